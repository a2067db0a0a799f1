/*
 * Helpers for a terminal home-screen widget, plus assorted platform and runtime utilities that
 * share one abstract base type. `updateWidgets` drives the widget path: it reads the host list
 * through `loadHostIds` and the per-widget bindings from preferences. It snapshots the volatile
 * `bindingState`, draws either a centred placeholder or the tail of a session's cell grid into a
 * bitmap, and attaches a click intent from `createOpenSessionIntent`. Other members read and write
 * encrypted keysets, compute a Poly1305 tag through the little-endian helpers, and compare or hash
 * nested values. Further members route key events on older platform levels using reflection
 * results that are looked up once and cached in static fields. `createFailure` and
 * `throwOnFailure` form a pair: the first wraps a throwable as a value and the second rethrows it.
 */
package widget;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.hardware.biometrics.BiometricPrompt;
import android.icu.text.DecimalFormatSymbols;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.InputType;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.lifecycle.j0_2;

import app.conduit.platform.PlatformNotifications;
import app.conduit.platform.SessionGroup;
import terminal.TerminalCell;
import terminal.ThemeSettings;

import com.google.crypto.tink.shaded.protobuf.g0_2;
import com.google.crypto.tink.shaded.protobuf.s_2;
import com.google.crypto.tink.shaded.protobuf.y;
import com.draridor.conduit.KeepaliveNotificationReceiver;
import com.draridor.conduit.MainActivity;
import com.draridor.conduit.R;
import com.draridor.conduit.TerminalWidgetProvider;

import e0.f0_2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.Result;
import kotlin.collections.AbstractCollection;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import l.p0_2;

import o.q_2;

import org.json.JSONArray;
import org.json.JSONObject;

import t1.e0_2;

import y1.f1_2;
import y1.j1_2;
import y1.n0_2;

import y3.m_2;

/**
 * Mixes static utilities with instance members; the abstract members must be supplied by a
 * subclass, while `onError`, `onResult`, `onToggle` and `resolveIntentResult` have do-nothing
 * defaults.
 */
public abstract class WidgetRenderer {

    public static SharedState sharedState;
    public static boolean initialized;
    /**
     * Live terminal theme and session state. `updateWidgets` copies it into a local once per call,
     * so every widget in one pass sees the same snapshot even if another thread swaps it. When it
     * is null, theme values come from the "terminal_widget_theme" preferences and no session grid
     * is drawn.
     */
    public static volatile ThemeSettings bindingState;
    /**
     * Cache of the monospace typeface used for session grids. It is filled on first use and kept
     * even when it falls back to `Typeface.MONOSPACE`, so a failed font load is not retried.
     */
    public static Typeface nerdTypeface;
    /**
     * Set after the first reflective lookup of `onMenuKeyEvent`, whether or not it succeeded. A
     * null `onMenuKeyEventMethod` then means "not available" rather than "not yet looked up".
     */
    public static boolean menuMethodLookedUp;
    public static Method onMenuKeyEventMethod;
    /**
     * Same once-only pattern as `menuMethodLookedUp`, but for the dialog key-listener field.
     */
    public static boolean dialogFieldLookedUp;
    public static Field dialogKeyListenerField;
    public static Field keyListenerField;
    public static boolean keyListenerLookedUp;
    public static Class cachedClass;
    public static boolean loaded;
    public static Field keyDispatcherField;
    public static boolean keyDispatcherLookedUp;
    public static Field tagField;
    public static boolean tagFieldLookedUp;

    /**
     * Below API 28 the parameters are rebuilt by hand from the view. The paint is copied, the
     * break strategy and hyphenation are read, and the direction is derived from the view's
     * text-direction setting.
     */
    public static c0.b_2 getParams(p0_2 textView) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.P) {
            return new c0.b_2(e0.e_2.j(textView));
        }
        // Copying the paint means the returned parameters do not change if the view's paint is
        // mutated later.
        TextPaint textPaint = new TextPaint(textView.getPaint());
        // Start from first-strong-LTR; the first-strong-LTR case keeps this value, and the
        // default branch keeps it
        // unless the layout is right-to-left.
        TextDirectionHeuristic textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        int breakStrategy = textView.getBreakStrategy();
        int hyphenationFrequency = textView.getHyphenationFrequency();
        // Password fields are always laid out left-to-right, whatever the view's direction
        // settings say.
        if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
            textDirectionHeuristic = TextDirectionHeuristics.LTR;
        } else if (sdk >= Build.VERSION_CODES.P && (textView.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE) {
            byte directionality = Character.getDirectionality(
                    e0.e_2.b(DecimalFormatSymbols.getInstance(textView.getTextLocale()))[0].codePointAt(0));
            textDirectionHeuristic = (directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR;
        } else {
            // An RTL layout direction flips the default heuristic to first-strong-RTL in the
            // switch's default branch.
            boolean isRtlLayout = textView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            switch (textView.getTextDirection()) {
                case View.TEXT_DIRECTION_ANY_RTL:
                    textDirectionHeuristic = TextDirectionHeuristics.ANYRTL_LTR;
                    break;
                case View.TEXT_DIRECTION_LTR:
                    textDirectionHeuristic = TextDirectionHeuristics.LTR;
                    break;
                case View.TEXT_DIRECTION_RTL:
                    textDirectionHeuristic = TextDirectionHeuristics.RTL;
                    break;
                case View.TEXT_DIRECTION_LOCALE:
                    textDirectionHeuristic = TextDirectionHeuristics.LOCALE;
                    break;
                case View.TEXT_DIRECTION_FIRST_STRONG_LTR:
                    break;
                case View.TEXT_DIRECTION_FIRST_STRONG_RTL:
                    textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    break;
                default:
                    if (isRtlLayout) {
                        textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    }
                    break;
            }
        }
        return new c0.b_2(textPaint, textDirectionHeuristic, breakStrategy, hyphenationFrequency);
    }

    /**
     * Reads the stored host list as a JSON array of objects, such as [{"id":"a1","name":"Box"}].
     * It returns one (id, name) `Pair` per object. A missing or unparsable "hosts" string
     * returns an empty list instead.
     */
    public static List loadHostIds(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("terminal_widget_bindings", Context.MODE_PRIVATE);
        String hostsRaw = prefs.getString("hosts", null);
        if (hostsRaw == null) return EmptyList.INSTANCE;
        Object arrParsed;
        try {
            // Parse errors are turned into a failure value by `createFailure` and then mapped to
            // null, so a bad JSON string takes the same early return as a missing one.
            arrParsed = new JSONArray(hostsRaw);
        } catch (Throwable t) {
            arrParsed = createFailure(t);
        }
        if (arrParsed instanceof Result.Failure) arrParsed = null;
        JSONArray arr = (JSONArray) arrParsed;
        if (arr == null) return EmptyList.INSTANCE;
        IntRange range = RangesKt.until(0, arr.length());
        ArrayList result = new ArrayList<>();
        IntIterator indices = range.iterator();
        while (true) {
            // The loop ends when the range iterator has no next index, after every index has
            // been visited.
            if (!indices.hasNext()) {
                return result;
            }
            JSONObject obj = arr.optJSONObject(indices.nextInt());
            Pair hostEntry = null;
            if (obj != null) {
                String hid = obj.optString("id");
                // An empty "id" is treated as absent, so that element is skipped rather than added
                // with a blank key.
                hid = (hid.length() > 0) ? hid : null;
                if (hid != null) {
                    // The display name falls back to the id, so {"id":"a1"} yields the pair (a1,
                    // a1).
                    String name = obj.optString("name", hid);
                    hostEntry = new Pair(hid, name);
                }
            }
            if (hostEntry != null) result.add(hostEntry);
        }
    }

    /**
     * Memoises the intercepted form of a continuation in the implementation's `i` field. The
     * context's interceptor is then consulted only on the first call for that continuation.
     * Continuations of any other type are returned unchanged.
     */
    public static h3.c_2 interceptContinuation(h3.c_2 continuation) {
        j3.b_2 impl = (continuation instanceof j3.b_2) ? (j3.b_2) continuation : null;
        if (impl != null) {
            h3.c_2 cached = impl.i;
            if (cached == null) {
                h3.h_2 context = impl.h;
                h3.e_2 interceptor = (h3.e_2) context.c(h3.d_2.g);
                h3.c_2 intercepted;
                if (interceptor != null) {
                    // With an interceptor in the context, the implementation is wrapped. Without
                    // one, the implementation itself is cached, so the null check still
                    // short-circuits later calls.
                    intercepted = new d4.f_2((m_2) interceptor, impl);
                } else {
                    intercepted = impl;
                }
                impl.i = intercepted;
                return intercepted;
            }
            return cached;
        }
        return continuation;
    }

    /**
     * Reads a boolean flag from the application's manifest meta-data. It returns false when the
     * meta-data bundle is absent, the key is missing, or the package lookup fails; a failed lookup
     * is logged.
     */
    public static boolean isContentSizingEnabled(Context context) {
        Context appContext = context.getApplicationContext();
        Bundle bundle = null;
        try {
            bundle = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ContentSizingFlag", "Could not get metadata", e);
        }
        if (bundle != null) {
            return bundle.getBoolean("io.flutter.embedding.android.EnableContentSizing", false);
        }
        return false;
    }

    // True unless the byte is a UTF-8 continuation byte (10xxxxxx).
    public static boolean isNotTrailingByte(byte b2) {
        return b2 > -65;
    }

    public static List singletonList(Object element) {
        return Collections.singletonList(element);
    }

    /**
     * Assembles four bytes starting at `offset` into an unsigned 32-bit value, least significant
     * byte first. For example, bytes 01 02 03 04 give 0x04030201. The final mask keeps results with
     * a high byte of 0x80 or more positive, and the caller must ensure `offset + 3` is inside the
     * array.
     */
    public static long readLittleEndianInt(byte[] bytes, int offset) {
        int low = (bytes[offset] & 255) | ((bytes[1 + offset] & 255) << 8) | ((bytes[2 + offset] & 255) << 16);
        return (((bytes[3 + offset] & 255) << 24) | low) & 0xffffffffL;
    }

    /**
     * Returns `h3.i_2.g` when the element's own key equals the given key; otherwise the element is
     * returned unchanged.
     */
    public static h3.h_2 minusKey(h3.f_2 element, h3.g_2 key) {
        return Intrinsics.areEqual(element.getKey(), key) ? h3.i_2.g : element;
    }

    public static void walkParentViews(InputConnection inputConnection, EditorInfo editorInfo, TextView textView) {
        if (inputConnection != null && editorInfo.hintText == null) {
            for (ViewParent parent = textView.getParent(); parent instanceof View; parent = parent.getParent()) {
            }
        }
    }

    /**
     * Builds the widget's tap action that opens the main activity for one host. With a null host,
     * the data URI ends in an empty segment, no "host_id" extra is added, and request code 0 is
     * used.
     */
    public static PendingIntent createOpenSessionIntent(Context context, String hostId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("com.example.conduit.OPEN_SESSION");
        // The host-specific data URI makes each host's intent distinct, so `FLAG_UPDATE_CURRENT`
        // replaces only the pending intent for the same host instead of merging taps for different
        // hosts.
        intent.setData(Uri.parse("conduit-widget://open/" + Uri.encode(hostId == null ? "" : hostId)));
        if (hostId != null) {
            intent.putExtra("host_id", hostId);
        }
        // `SINGLE_TOP` lets a running top instance of the activity receive the intent instead of a
        // new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The request code is the host id's hash, or 0 for no host. Two hosts whose ids share a
        // hash are still told apart by their data URIs.
        return PendingIntent.getActivity(context, hostId != null ? hostId.hashCode() : 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Reads the encrypted keyset message from the reader's byte stream and checks that it carries
     * ciphertext. The ciphertext is passed with the associated data through `aead.b`, and the
     * output is parsed as a keyset that must hold at least one key. The result is wrapped by
     * `e0_2.T`.
     */
    public static e0_2 readEncryptedKeyset(k1.c_2 reader, s1.b_2 aead, byte[] associatedData)
            throws IOException, GeneralSecurityException {
        ByteArrayInputStream stream = (ByteArrayInputStream) reader.b;
        n0_2 encryptedKeyset;
        try {
            encryptedKeyset = n0_2.D(stream, s_2.a());
        } finally {
            stream.close();
        }
        // A message with zero ciphertext bytes is rejected before any decryption is attempted.
        if (encryptedKeyset.B().size() == 0) {
            throw new GeneralSecurityException("empty keyset");
        }
        f1_2 keyset;
        try {
            keyset = f1_2.H(aead.b(encryptedKeyset.B().f(), associatedData), s_2.a());
            if (keyset == null || keyset.C() <= 0) {
                throw new GeneralSecurityException("empty keyset");
            }
        } catch (g0_2 e) {
            throw new GeneralSecurityException("invalid keyset, corrupted key material");
        }
        return e0_2.T(keyset);
    }

    public static h3.h_2 plus(h3.f_2 f_2Var, h3.h_2 h_2Var) {
        return a.a_2.Z(f_2Var, h_2Var);
    }

    /**
     * Redraws each given widget, or every widget of this provider when `widgetIds` is null; an
     * empty id array returns at once. Each widget gets its own bitmap, sized from the
     * host-reported dimensions and painted with the live theme or stored theme. The bitmap shows a
     * placeholder or the last rows of the bound session and is pushed through `RemoteViews` with a
     * tap intent.
     */
    public static void updateWidgets(Context ctx, int[] widgetIds) {
        Context appCtx = ctx;
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(appCtx);
        if (widgetIds == null) {
            widgetIds = AppWidgetManager.getInstance(appCtx).getAppWidgetIds(
                    new ComponentName(appCtx, TerminalWidgetProvider.class));
        }
        if (widgetIds.length == 0) {
            return;
        }
        ThemeSettings ts = bindingState;

        // Host names are loaded once per call and turned into an id-to-name map, which every
        // widget in the loop shares.
        Map<String, String> hostNames = MapsKt.toMap(loadHostIds(appCtx));
        for (int widgetId : widgetIds) {
            // Each widget's binding is stored under "w" plus its id; for example, widget 42 reads
            // key "w42". An empty stored value counts as unbound.
            String widgetHostId_ = appCtx.getSharedPreferences("terminal_widget_bindings", Context.MODE_PRIVATE).getString("w" + widgetId, null);
            if (widgetHostId_ == null || widgetHostId_.length() <= 0) widgetHostId_ = null;
            // Unbound widgets follow the live state's active host, so they show whatever session
            // is current; a bound widget always sticks to its own host.
            String resolvedHostId = (widgetHostId_ != null) ? widgetHostId_
                    : (ts != null) ? ts.activeHostId
                    : null;
            // A session group exists only when a host resolves and the live state holds a session
            // for it. Without one, the placeholder branch is drawn.
            SessionGroup group = (resolvedHostId != null && ts != null)
                    ? (SessionGroup) ts.sessions.get(resolvedHostId)
                    : null;

            String title;
            String subtitle;
            // The title text is only drawn in the placeholder branch. A bound host missing from
            // the host list shows "Host removed".
            if (widgetHostId_ != null) {
                String displayName = hostNames.get(widgetHostId_);
                if (displayName == null) displayName = "Host removed";
                title = displayName;
                subtitle = "Tap to connect";
            } else {
                title = "No open session";
                subtitle = "Tap to open Conduit";
            }

            float density = appCtx.getResources().getDisplayMetrics().density;
            Bundle opts = widgetManager.getAppWidgetOptions(widgetId);
            float logicalWidth, logicalHeight;
            // On API 31 and later the host reports a list of candidate sizes. Earlier levels fall
            // straight through to the min-width and max-height options below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                List<SizeF> selectedSize = opts.getParcelableArrayList("appWidgetSizes");
                SizeF picked = null;
                if (selectedSize != null) {
                    // Pick the tallest of the reported sizes.
                    Iterator<SizeF> sizeIterator = selectedSize.iterator();
                    if (sizeIterator.hasNext()) {
                        picked = sizeIterator.next();
                        float maxHeight = picked.getHeight();
                        while (sizeIterator.hasNext()) {
                            SizeF candidate = sizeIterator.next();
                            float candidateHeight = candidate.getHeight();
                            if (Float.compare(maxHeight, candidateHeight) < 0) {
                                maxHeight = candidateHeight;
                                picked = candidate;
                            }
                        }
                    }
                }
                logicalWidth = (picked != null) ? picked.getWidth() : 0f;
                logicalHeight = (picked != null) ? picked.getHeight() : 0f;
            } else {
                logicalWidth = 0f;
                logicalHeight = 0f;
            }
            // If either reported dimension is missing or zero, both come from the options bundle.
            // The defaults are 250 by 110 dp, reapplied if those values are also non-positive.
            if (logicalWidth <= 0f || logicalHeight <= 0f) {
                logicalWidth = opts.getInt("appWidgetMinWidth", 250);
                logicalHeight = opts.getInt("appWidgetMaxHeight", 110);
            }
            if (logicalWidth <= 0f) logicalWidth = 250f;
            if (logicalHeight <= 0f) logicalHeight = 110f;
            // Sizes are in dp and are scaled to pixels. For example, at density 2.0 the default
            // 250 by 110 dp becomes 500 by 220 px.
            float scaledWidth = logicalWidth * density;
            if (Float.isNaN(scaledWidth)) {
                throw new IllegalArgumentException("Cannot round NaN value.");
            }
            int widthPx = Math.round(scaledWidth);
            float scaledHeight = logicalHeight * density;
            if (Float.isNaN(scaledHeight)) {
                throw new IllegalArgumentException("Cannot round NaN value.");
            }
            int heightPx = Math.round(scaledHeight);

            RemoteViews views = new RemoteViews(appCtx.getPackageName(), R.layout.terminal_widget);

            // `createBitmap` rejects a zero dimension, so each side is clamped to at least one
            // pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(widthPx, 1), Math.max(heightPx, 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            float pxD = appCtx.getResources().getDisplayMetrics().density;
            SharedPreferences themePrefs = appCtx.getSharedPreferences("terminal_widget_theme", Context.MODE_PRIVATE);
            // Theme values come from the live state when it is present, otherwise from the stored
            // theme preferences with fixed defaults.
            int bgColor = (ts != null) ? ts.backgroundColor : themePrefs.getInt("bg", -15921390);
            int fgColor = (ts != null) ? ts.foregroundColor : themePrefs.getInt("fg", -1644826);
            boolean nerdFont = (ts != null) ? ts.nerdFont : themePrefs.getBoolean("nerd", true);

            Path clip = new Path();
            // Radius and padding scale with density. At density 2.0 the corners are 36 px and the
            // padding 20 px, leaving a 460 by 180 px content area in a 500 by 220 px bitmap.
            float cornerR = 18 * pxD;
            clip.addRoundRect(new RectF(0f, 0f, widthPx, heightPx), cornerR, cornerR, Path.Direction.CW);
            // Clipping before `drawColor` keeps the fill, and every later draw, inside the rounded
            // rectangle.
            canvas.clipPath(clip);
            canvas.drawColor(bgColor);
            float padding = 10 * pxD;
            float contentW = widthPx - 2f * padding;
            float contentH = heightPx - padding - padding;

            if (group == null) {
                float displayDensity = appCtx.getResources().getDisplayMetrics().density;
                // Placeholder text size is a tenth of the shorter side, held between 9 and 16 dp.
                // For 500 by 220 px at density 2.0 this gives 22 px, inside the range of 18 to 32
                // px.
                int minDim = Math.min(widthPx, heightPx);
                float emptyTextPx = minDim / 10f;
                float minTextPx = 9 * displayDensity;
                float maxTextPx = 16 * displayDensity;
                if (minTextPx > maxTextPx) {
                    throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maxTextPx
                            + " is less than minimum " + minTextPx + ".");
                }
                if (emptyTextPx < minTextPx) {
                    emptyTextPx = minTextPx;
                } else if (emptyTextPx > maxTextPx) {
                    emptyTextPx = maxTextPx;
                }

                Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                titlePaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                titlePaint.setTextSize(emptyTextPx * 1.15f);
                titlePaint.setColor(fgColor);
                Paint subPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                subPaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                subPaint.setTextSize(emptyTextPx * 0.9f);
                // Keeps the foreground's colour channels but forces alpha to 0x80, so the subtitle
                // is half-transparent.
                subPaint.setColor((fgColor & 0x00FFFFFF) | 0x80000000);

                Paint.FontMetrics titleM = titlePaint.getFontMetrics();
                float titleH = titleM.descent - titleM.ascent;
                Paint.FontMetrics subM = subPaint.getFontMetrics();
                float subH = subM.descent - subM.ascent;
                float cx = widthPx / 2f;
                // The title block is the title's line height plus a gap of 0.35 times the base
                // size. The title block and the subtitle height are then centred vertically as one
                // unit.
                float titleBlockH = titleH + (emptyTextPx * 0.35f);
                float y0 = (heightPx - (subH + titleBlockH)) / 2f;
                // `drawText` takes a baseline, so the negative ascent is subtracted to put the
                // glyph tops at `y0`. Each string is also centred horizontally by half its
                // measured width.
                canvas.drawText(title, cx - titlePaint.measureText(title) / 2f, y0 - titlePaint.getFontMetrics().ascent, titlePaint);
                canvas.drawText(subtitle, cx - subPaint.measureText(subtitle) / 2f,
                        y0 + titleBlockH - subPaint.getFontMetrics().ascent, subPaint);
            } else {
                // Columns to fit are the group's `index` but never fewer than 20, so narrow
                // sessions are not drawn oversized. For example, 80 columns across 460 px gives a
                // cell width of 5.75 px.
                int targetCols = Math.max(group.index, 20);
                float charW = contentW / targetCols;
                Paint textPaint = new Paint(
                        Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
                Typeface face;
                if (!nerdFont) {
                    face = Typeface.MONOSPACE;
                } else if (nerdTypeface != null) {
                    face = nerdTypeface;
                } else {
                    Object loaded;
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // Build the bundled Nerd Font through the Font/FontFamily builders.
                            io.flutter.plugin.platform.i_2.x();
                            Font font = j0_2.d(appCtx.getAssets()).build();
                            j0_2.p();
                            io.flutter.plugin.platform.i_2.m();
                            loaded = j0_2.c(io.flutter.plugin.platform.i_2.c(io.flutter.plugin.platform.i_2.g(font)
                                    .build())).build();
                        } else {
                            loaded = Typeface.createFromAsset(appCtx.getAssets(),
                                    "flutter_assets/assets/fonts/AtkynsonMonoNerdFontMono-Regular.otf");
                        }
                    } catch (Throwable thrown) {
                        // Any failure while building the font becomes a failure value, which is
                        // mapped to null and then to `Typeface.MONOSPACE`.
                        loaded = createFailure(thrown);
                    }
                    if (loaded instanceof Result.Failure) {
                        loaded = null;
                    }
                    Typeface resolved = (Typeface) loaded;
                    if (resolved == null) resolved = Typeface.MONOSPACE;
                    nerdTypeface = resolved;
                    face = resolved;
                }
                textPaint.setTypeface(face);
                // The size is set by measuring "M" at 100 px and scaling so one glyph spans
                // exactly `charW`. For example, if "M" measures 60 px at size 100, a 5.75 px cell
                // needs a text size of about 9.58.
                textPaint.setTextSize(100f);
                float baseW = textPaint.measureText("M");
                textPaint.setTextSize(100f * charW / baseW);
                Paint.FontMetrics rowM2 = textPaint.getFontMetrics();
                float rowH = rowM2.descent - rowM2.ascent;
                // Row count is how many full line heights fit in the content height, with a
                // minimum of 1. For example, 180 px of content with 12 px rows gives 15 rows.
                int visRows = Math.max((int) (float) Math.floor(contentH / rowH), 1);
                List<List<TerminalCell>> allRows = group.items;
                Iterable rows;
                if (visRows < 0) {
                    throw new IllegalArgumentException("Requested element count " + visRows + " is less than zero.");
                }
                if (visRows == 0) {
                    rows = EmptyList.INSTANCE;
                } else if (visRows >= allRows.size()) {
                    rows = CollectionsKt.toList(allRows);
                } else if (visRows == 1) {
                    rows = singletonList(CollectionsKt.last(allRows));
                } else {
                    ArrayList<List<TerminalCell>> result = new ArrayList<>(visRows);
                    int startRow = allRows.size() - visRows;
                    int endRow = allRows.size();
                    for (int i2 = startRow; i2 < endRow; i2++) {
                        result.add(allRows.get(i2));
                    }
                    rows = result;
                }
                Paint bgPaint2 = new Paint();
                int rowIndex = 0;
                for (Object rowObj : rows) {
                    if (rowIndex < 0) {
                        throw new ArithmeticException("Index overflow has happened.");
                    }
                    List<TerminalCell> row = (List<TerminalCell>) rowObj;
                    // Rows are stacked from the top padding. Row 2 with 12 px rows and 20 px
                    // padding starts at y = 44, and its baseline sits below that by the ascent.
                    float y = rowIndex * rowH + padding;
                    float baseline = y - rowM2.ascent;
                    for (TerminalCell cell : row) {
                        int col = cell.column;
                        int fgPlane = cell.foregroundColor;
                        String s = cell.text;
                        int attrs = cell.attributes;
                        // Cells are placed by their own column number, not by their position in
                        // the row list, so gaps between cells stay blank.
                        float x = col * charW + padding;
                        int cpCount = s.codePointCount(0, s.length());
                        // A cell with bit 65536 set spans two columns. Any other cell spans one
                        // column per code point, so "ab" covers two cell widths.
                        float cellW = 0 != (attrs & 65536) ? 2f * charW : cpCount * charW;
                        int bg = cell.backgroundColor;
                        // A background colour of 0 means no fill, so only cells with a set colour
                        // get a rectangle.
                        if (bg != 0) {
                            bgPaint2.setColor(bg);
                            canvas.drawRect(x, y, x + cellW, y + rowH, bgPaint2);
                        }
                        // The background is still drawn for these cells, but the text draw is
                        // skipped when bit 64 is set or the text is blank.
                        boolean onlySpace = (attrs & 64) != 0 || StringsKt.isBlank(s);
                        if (!onlySpace) {
                            // Every text style is set again for each cell because one paint is
                            // shared. Otherwise a previous cell's bold, skew, underline or strike
                            // would carry over. Bit 2 halves alpha the same way as the placeholder
                            // subtitle.
                            int paintFg = 0 != (attrs & 2) ? (fgPlane & 0x00FFFFFF) | 0x80000000 : fgPlane;
                            textPaint.setColor(paintFg);
                            textPaint.setFakeBoldText(0 != (attrs & 1));
                            textPaint.setTextSkewX(0 != (attrs & 4) ? -0.2f : 0f);
                            textPaint.setUnderlineText(0 != (attrs & 8));
                            textPaint.setStrikeThruText(0 != (attrs & 128));
                            canvas.drawText(s, x, baseline, textPaint);
                        }
                    }
                    rowIndex++;
                }
            }

            // The bitmap and tap intent are both bound to the same image view, so tapping anywhere
            // on the rendered image opens the resolved host.
            views.setImageViewBitmap(R.id.terminal_widget_image, bitmap);
            views.setOnClickPendingIntent(R.id.terminal_widget_image,
                    createOpenSessionIntent(appCtx, resolvedHostId));
            widgetManager.updateAppWidget(widgetId, views);
        }
    }

    /**
     * Clears the half-open range from `fromIndex` up to, but not including, `toIndex`. If
     * `fromIndex` is at or beyond `toIndex`, nothing is written.
     */
    public static final void fillNulls(Object[] array, int fromIndex, int toIndex) {
        while (fromIndex < toIndex) {
            array[fromIndex] = null;
            fromIndex++;
        }
    }

    /**
     * Serialises the keyset, passes it with the associated data through `aead.a`, and wraps the
     * output together with the keyset info from `k1.j_2.a` in one message. The encoded message is
     * stored in the `writer.h` editor under the key held in `writer.i`.
     */
    public static void writeEncryptedKeyset(e0_2 keysetHandle, e0_2 writer, s1.b_2 aead, byte[] associatedData)
            throws IOException, GeneralSecurityException {
        f1_2 keyset = keysetHandle.X();
        byte[] encrypted = aead.a(keyset.e(), associatedData);
        y builder = n0_2.C();
        com.google.crypto.tink.shaded.protobuf.i_2 encryptedBytes = com.google.crypto.tink.shaded.protobuf.j_2.d(encrypted, 0, encrypted.length);
        // The builder's `e()` runs before each field set on `builder.h`, and `b()` produces the
        // finished message only after both fields are set.
        builder.e();
        n0_2.z((n0_2) builder.h, encryptedBytes);
        j1_2 keysetInfo = k1.j_2.a(keyset);
        builder.e();
        n0_2.A((n0_2) builder.h, keysetInfo);
        com.google.crypto.tink.shaded.protobuf.a_2 message = (n0_2) builder.b();
        // `commit` writes synchronously and reports the outcome, so a failed write surfaces here
        // as an `IOException` instead of being lost.
        if (!((SharedPreferences.Editor) writer.h).putString((String) writer.i, p2.c_2.j(message.e())).commit()) {
            throw new IOException("Failed to write to SharedPreferences");
        }
    }

    /**
     * Picks the decor-fits-system-windows call by platform level. Below API 30, the three layout
     * flags in the decor view's system UI visibility are cleared when `decorFitsSystemWindows` is
     * true and set when it is false, leaving all other bits as they were.
     */
    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            a0.b_2.d(window, decorFitsSystemWindows);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            a0.b_2.c(window, decorFitsSystemWindows);
        } else {
            View decorView = window.getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(decorFitsSystemWindows ? systemUiVisibility & ~layoutFlags : systemUiVisibility | layoutFlags);
        }
    }

    /**
     * Below API 28 the top padding is set so the first line's top lands `i2` pixels below the
     * view's top. The font's top is used when font padding is included, otherwise the ascent. For
     * example, with top = -20 and `i2` = 24 the padding becomes 4; if `i2` is 20 or less, nothing
     * changes.
     */
    public static void setFontPaddingTop(TextView textView, int i2) {
        if (i2 < 0) {
            throw new IllegalArgumentException();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            e0.e_2.k(textView, i2);
            return;
        }
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        int i3 = fontMetricsInt.top;
        if (!textView.getIncludeFontPadding()) {
            i3 = fontMetricsInt.ascent;
        }
        if (i2 <= Math.abs(i3)) {
            return;
        }
        textView.setPadding(textView.getPaddingLeft(), i2 + i3, textView.getPaddingRight(), textView.getPaddingBottom());
    }

    /**
     * Mirror of `setFontPaddingTop` for the last line, with no API-level shortcut. For example,
     * with bottom = 6 and `i2` = 10 the bottom padding becomes 4; if `i2` is 6 or less, the view
     * is untouched.
     */
    public static void setFontPaddingBottom(TextView textView, int i2) {
        if (i2 < 0) {
            throw new IllegalArgumentException();
        }
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        int i3 = fontMetricsInt.bottom;
        if (!textView.getIncludeFontPadding()) {
            i3 = fontMetricsInt.descent;
        }
        if (i2 <= Math.abs(i3)) {
            return;
        }
        textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), i2 - i3);
    }

    /**
     * Counterpart to `createFailure`: a failure value has its stored throwable rethrown unchecked,
     * and any other value passes silently.
     */
    public static final void throwOnFailure(Object result) {
        if (result instanceof Result.Failure) {
            throw WidgetRenderer.<RuntimeException>sneakyThrow(((Result.Failure) result).exception);
        }
    }

    /**
     * Looks up one attribute in the `Animation_Activity` style and returns its resource id, or -1
     * when that attribute is not set. The typed array is recycled before returning.
     */
    public static int resolveStyleResourceId(Context context, int attr) {
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{attr});
        int resourceId = typedArrayObtainStyledAttributes.getResourceId(0, -1);
        typedArrayObtainStyledAttributes.recycle();
        return resourceId;
    }

    /**
     * Writes the low 32 bits of `value` into four bytes at `offset`, least significant byte first.
     * Any higher bits are dropped, so this reverses `readLittleEndianInt`.
     */
    public static void writeLittleEndianInt(byte[] dst, long value, int offset) {
        int i2 = 0;
        while (i2 < 4) {
            dst[offset + i2] = (byte) (value & 255);
            i2++;
            value >>= 8;
        }
    }

    public static ActionMode.Callback wrapActionModeCallback(ActionMode.Callback callback, TextView textView) {
        // Wraps the callback only on API 26 and 27, and only when it is non-null and not already
        // wrapped. This prevents double wrapping if the same callback passes through again.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 || (callback instanceof h0.h_2) || callback == null) ? callback : new h0.h_2(callback, textView);
    }

    /**
     * Formats `length` elements starting at `offset` as "[a, b]". An element that is the
     * collection itself prints as "(this Collection)", which stops endless recursion through its
     * own `toString`.
     */
    public static final String collectionToString(Object[] elements, int offset, int length, AbstractCollection collection) {
        StringBuilder builder = new StringBuilder(length * 3 + 2);
        builder.append("[");
        for (int index = 0; index < length; index++) {
            if (index > 0) {
                builder.append(", ");
            }
            Object element = elements[offset + index];
            if (element == collection) {
                builder.append("(this Collection)");
            } else {
                builder.append(element);
            }
        }
        return builder.append("]").toString();
    }

    /**
     * Builds the ongoing notification: tapping it opens the main activity, and dismissing it
     * broadcasts to the keepalive receiver. Both pending intents use request code 0, so repeated
     * calls update the same two intents.
     */
    public static Notification buildNotification(Context context, int cellCount) {
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntentActivity = PendingIntent.getActivity(
                context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Intent stopIntent = new Intent(context, KeepaliveNotificationReceiver.class);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(
                context, 0, stopIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = PlatformNotifications.createSshSessionBuilder(context);
        } else {
            builder = new Notification.Builder(context);
        }

        // Pluralises by exact count, so 1 gives "1 active session" and 0 or 3 give "0 active
        // sessions" and "3 active sessions".
        String noun = (cellCount == 1) ? "session" : "sessions";
        String text = cellCount + " active " + noun;

        return builder
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Conduit")
                .setContentText(text)
                .setContentIntent(pendingIntentActivity)
                .setDeleteIntent(deletePendingIntent)
                .setOngoing(true)
                .build();
    }

    /**
     * Each pair's first value is used as the key and the second as the value. The first matching
     * type in the chain decides how the value is stored, and a value matching none throws
     * `IllegalArgumentException`.
     */
    public static final Bundle bundleOf(Pair... pairs) {
        Bundle bundle = new Bundle(pairs.length);
        for (Pair pair : pairs) {
            String key = (String) pair.getFirst();
            Object value = pair.getSecond();
            if (value == null) {
                bundle.putString(key, null);
            } else if (value instanceof Boolean) {
                // Boxed primitives are tested before the `Serializable` check further down.
                // Otherwise an `Integer` would be stored as a serializable object instead of an
                // int.
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Byte) {
                bundle.putByte(key, ((Number) value).byteValue());
            } else if (value instanceof Character) {
                bundle.putChar(key, (Character) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Float) {
                bundle.putFloat(key, ((Number) value).floatValue());
            } else if (value instanceof Integer) {
                bundle.putInt(key, ((Number) value).intValue());
            } else if (value instanceof Long) {
                bundle.putLong(key, ((Number) value).longValue());
            } else if (value instanceof Short) {
                bundle.putShort(key, ((Number) value).shortValue());
            } else if (value instanceof Bundle) {
                bundle.putBundle(key, (Bundle) value);
            } else if (value instanceof CharSequence) {
                bundle.putCharSequence(key, (CharSequence) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) value);
            } else if (value instanceof boolean[]) {
                bundle.putBooleanArray(key, (boolean[]) value);
            } else if (value instanceof byte[]) {
                bundle.putByteArray(key, (byte[]) value);
            } else if (value instanceof char[]) {
                bundle.putCharArray(key, (char[]) value);
            } else if (value instanceof double[]) {
                bundle.putDoubleArray(key, (double[]) value);
            } else if (value instanceof float[]) {
                bundle.putFloatArray(key, (float[]) value);
            } else if (value instanceof int[]) {
                bundle.putIntArray(key, (int[]) value);
            } else if (value instanceof long[]) {
                bundle.putLongArray(key, (long[]) value);
            } else if (value instanceof short[]) {
                bundle.putShortArray(key, (short[]) value);
            } else if (value instanceof Object[]) {
                // Object arrays are sorted by element type. String arrays are tried before
                // `CharSequence` arrays because `String` is itself a `CharSequence`. Any other
                // element type must be serializable, or the call throws.
                Class componentType = value.getClass().getComponentType();
                if (Parcelable.class.isAssignableFrom(componentType)) {
                    bundle.putParcelableArray(key, (Parcelable[]) value);
                } else if (String.class.isAssignableFrom(componentType)) {
                    bundle.putStringArray(key, (String[]) value);
                } else if (CharSequence.class.isAssignableFrom(componentType)) {
                    bundle.putCharSequenceArray(key, (CharSequence[]) value);
                } else {
                    if (!Serializable.class.isAssignableFrom(componentType)) {
                        String canonicalName = componentType.getCanonicalName();
                        throw new IllegalArgumentException("Illegal value array type " + canonicalName + " for key \""
                                + key + "\"");
                    }
                    bundle.putSerializable(key, (Serializable) value);
                }
            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            } else if (value instanceof IBinder) {
                bundle.putBinder(key, (IBinder) value);
            } else if (value instanceof Size) {
                bundle.putSize(key, (Size) value);
            } else {
                if (!(value instanceof SizeF)) {
                    String canonicalName = value.getClass().getCanonicalName();
                    throw new IllegalArgumentException("Illegal value type " + canonicalName + " for key \"" + key + "\"");
                }
                bundle.putSizeF(key, (SizeF) value);
            }
        }
        return bundle;
    }

    /**
     * Checks a sublist range. A negative start or an end past `size` gives
     * `IndexOutOfBoundsException`, and a start after the end gives `IllegalArgumentException`. For
     * example, (2, 5, 4) fails the bound, (3, 2, 4) fails the order, and (2, 2, 4) passes as an
     * empty range.
     */
    public static void checkRange(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex <= toIndex) {
            return;
        }
        throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
    }

    /**
     * Computes a 16-byte Poly1305 tag. The first 16 key bytes form the clamped multiplier `r`, and
     * the last 16 are added at the end. The accumulator is kept as five 26-bit limbs in longs, so
     * products and sums fit without overflow.
     */
    public static byte[] computePoly1305Tag(byte[] key, byte[] data) {
        if (key.length != 32) {
            throw new IllegalArgumentException("The key length in bytes must be 32.");
        }
        // Clamped r split into 26-bit limbs.
        long r0 = readLittleEndianInt(key, 0) & 0x3ffffffL;
        long r1 = readLittleEndianInt(key, 3) >> 2 & 0x3ffff03L;
        long r2 = readLittleEndianInt(key, 6) >> 4 & 0x3ffc0ffL;
        long r3 = readLittleEndianInt(key, 9) >> 6 & 0x3f03fffL;
        long r4 = readLittleEndianInt(key, 12) >> 8 & 0xfffffL;
        // Since 2^130 is congruent to 5 modulo 2^130 - 5, any product term that would land above
        // limb 4 is folded back by multiplying by 5. These premultiplied values serve that
        // purpose.
        long s1 = r1 * 5L;
        long s2 = r2 * 5L;
        long s3 = r3 * 5L;
        long s4 = r4 * 5L;
        byte[] block = new byte[17];
        long acc1 = 0L;
        long acc2 = 0L;
        long acc3 = 0L;
        long acc4 = 0L;
        long acc0 = 0L;
        int offset = 0;
        // Each pass takes up to 16 message bytes. With no data the loop never runs, and the tag is
        // just the last 16 key bytes.
        while (offset < data.length) {
            int min = Math.min(16, data.length - offset);
            System.arraycopy(data, offset, block, 0, min);
            // A 1 byte is placed right after the message bytes. For a full block this fills byte
            // 16, adding 2^128. For a short block, the bytes after the marker are zeroed, which
            // also clears stale data from the previous block in the reused buffer.
            block[min] = 1;
            if (min != 16) {
                min++;
                Arrays.fill(block, min, 17, (byte) 0);
            }
            long t0 = acc0 + (readLittleEndianInt(block, 0) & 0x3ffffffL);
            long t1 = acc1 + (readLittleEndianInt(block, 3) >> 2 & 0x3ffffffL);
            long t2 = acc2 + (readLittleEndianInt(block, 6) >> 4 & 0x3ffffffL);
            long t3 = acc3 + (readLittleEndianInt(block, 9) >> 6 & 0x3ffffffL);
            // Byte 16, the marker for a full block, becomes bit 24 of the top limb, which is bit
            // 128 overall.
            long t4 = acc4 + (readLittleEndianInt(block, 12) >> 8 & 0x3ffffffL | block[16] << 24);
            // Multiplies the accumulator by `r`. Each `d` limb collects its partial products,
            // using the times-5 values for wrapped terms, and carries the bits above 26 into the
            // next limb.
            long d0 = t4 * s1 + (t3 * s2 + (t2 * s3 + (t1 * s4 + t0 * r0)));
            long d1 = t4 * s2 + (t3 * s3 + (t2 * s4 + (t1 * r0 + t0 * r1))) + (d0 >> 26);
            long d2 = t4 * s3 + (t3 * s4 + (t2 * r0 + (t1 * r1 + t0 * r2))) + (d1 >> 26);
            long d3 = t4 * s4 + (t3 * r0 + (t2 * r1 + (t1 * r2 + t0 * r3))) + (d2 >> 26);
            long d4 = t4 * r0 + (t3 * r1 + (t2 * r2 + (t1 * r3 + t0 * r4))) + (d3 >> 26);
            acc4 = d4 & 0x3ffffffL;
            // The carry out of the top limb is worth 2^130, so it re-enters at limb 0 multiplied
            // by 5; any overflow from that goes into limb 1.
            long carry = (d4 >> 26) * 5L + (d0 & 0x3ffffffL);
            offset += 16;
            acc2 = d2 & 0x3ffffffL;
            acc3 = d3 & 0x3ffffffL;
            acc0 = carry & 0x3ffffffL;
            acc1 = (d1 & 0x3ffffffL) + (carry >> 26);
        }
        // After the last block the carries are propagated fully once more, so every limb fits in
        // 26 bits before the final comparison.
        long carry2 = acc2 + (acc1 >> 26);
        long g2 = carry2 & 0x3ffffffL;
        long carry3 = acc3 + (carry2 >> 26);
        long g3 = carry3 & 0x3ffffffL;
        long carry4 = acc4 + (carry3 >> 26);
        long g4 = carry4 & 0x3ffffffL;
        long carry0 = (carry4 >> 26) * 5L + acc0;
        long g0 = carry0 & 0x3ffffffL;
        long g1 = (acc1 & 0x3ffffffL) + (carry0 >> 26);
        // Compute acc + 5 - 2^130 and select it if non-negative (final reduction).
        long p0 = g0 + 5L;
        long p1 = g1 + (p0 >> 26);
        long p2 = g2 + (p1 >> 26);
        long p3 = g3 + (p2 >> 26);
        long p4 = g4 + (p3 >> 26) - 67108864L;
        // `mask` is all ones when the subtraction went negative, meaning the accumulator was
        // already below 2^130 - 5, and all zeros otherwise. The selection therefore runs without
        // branching on the value.
        long mask = p4 >> 63;
        long notMask = ~mask;
        long sel1 = g1 & mask | p1 & 0x3ffffffL & notMask;
        long sel2 = g2 & mask | p2 & 0x3ffffffL & notMask;
        long sel3 = g3 & mask | p3 & 0x3ffffffL & notMask;
        // Repacks the selected 26-bit limbs into four 32-bit words and adds the key's second half
        // word by word. Each carry passes upward, and the top carry is dropped, giving the sum
        // modulo 2^128.
        long out0 = readLittleEndianInt(key, 16) + ((g0 & mask | p0 & 0x3ffffffL & notMask | sel1 << 26) & 0xffffffffL);
        long out1 = readLittleEndianInt(key, 20) + ((sel1 >> 6 | sel2 << 20) & 0xffffffffL) + (out0 >> 32);
        long out2 = readLittleEndianInt(key, 24) + ((sel2 >> 12 | sel3 << 14) & 0xffffffffL) + (out1 >> 32);
        long out3 = readLittleEndianInt(key, 28) + ((sel3 >> 18 | (g4 & mask | p4 & notMask) << 8) & 0xffffffffL) + (out2 >> 32) & 0xffffffffL;
        byte[] tag = new byte[16];
        writeLittleEndianInt(tag, out0 & 0xffffffffL, 0);
        writeLittleEndianInt(tag, out1 & 0xffffffffL, 4);
        writeLittleEndianInt(tag, out2 & 0xffffffffL, 8);
        writeLittleEndianInt(tag, out3, 12);
        return tag;
    }

    /**
     * Wraps a throwable as a value, so code can catch and then test with `instanceof` instead of
     * letting the exception escape, as in `loadHostIds` and the font load.
     */
    public static final Result.Failure createFailure(Throwable th) {
        return new Result.Failure(th);
    }

    /**
     * For example, (5, "count") gives "count value: 5".
     */
    public static String formatValueMessage(Object obj, String str) {
        return str + " value: " + obj;
    }

    /**
     * Structural equality across arrays, lists and maps, recursing into elements. Any pairing not
     * covered, such as an `int[]` against a `long[]`, falls back to `equals`.
     */
    public static boolean deepEquals(Object obj, Object obj2) {
        if (obj == obj2) {
            return true;
        }
        if (obj == null || obj2 == null) {
            return false;
        }
        if ((obj instanceof byte[]) && (obj2 instanceof byte[])) {
            return Arrays.equals((byte[]) obj, (byte[]) obj2);
        }
        if ((obj instanceof int[]) && (obj2 instanceof int[])) {
            return Arrays.equals((int[]) obj, (int[]) obj2);
        }
        if ((obj instanceof long[]) && (obj2 instanceof long[])) {
            return Arrays.equals((long[]) obj, (long[]) obj2);
        }
        // Floating-point elements go through `doubleEquals` and `floatEquals`, so 0.0 matches -0.0
        // and NaN matches NaN. Plain `==` treats both cases the other way.
        if ((obj instanceof double[]) && (obj2 instanceof double[])) {
            double[] dArr = (double[]) obj;
            if (dArr.length == ((double[]) obj2).length) {
                int length = dArr.length;
                for (int i2 = 0; i2 < length; i2++) {
                    if (!doubleEquals(dArr[i2], ((double[]) obj2)[i2])) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        if ((obj instanceof float[]) && (obj2 instanceof float[])) {
            float[] fArr = (float[]) obj;
            if (fArr.length == ((float[]) obj2).length) {
                int length2 = fArr.length;
                for (int i3 = 0; i3 < length2; i3++) {
                    if (!floatEquals(fArr[i3], ((float[]) obj2)[i3])) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        if ((obj instanceof Object[]) && (obj2 instanceof Object[])) {
            Object[] objArr = (Object[]) obj;
            if (objArr.length == ((Object[]) obj2).length) {
                int length3 = objArr.length;
                for (int i4 = 0; i4 < length3; i4++) {
                    if (!deepEquals(objArr[i4], ((Object[]) obj2)[i4])) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        if ((obj instanceof List) && (obj2 instanceof List)) {
            List list = (List) obj;
            if (list.size() == ((List) obj2).size()) {
                Iterator it2 = list.iterator();
                Iterator it3 = ((List) obj2).iterator();
                while (it2.hasNext() && it3.hasNext()) {
                    if (!deepEquals(it2.next(), it3.next())) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        if ((obj instanceof Map) && (obj2 instanceof Map)) {
            Map map = (Map) obj;
            if (map.size() == ((Map) obj2).size()) {
                // Each key is found by scanning the other map's entries with `deepEquals` rather
                // than by lookup. Array keys therefore match by content, and the cost grows with
                // the square of the map size.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    Object key = entry.getKey();
                    Iterator it4 = ((Map) obj2).entrySet().iterator();
                    Map.Entry entry2;
                    do {
                        if (!it4.hasNext()) {
                            return false;
                        }
                        entry2 = (Map.Entry) it4.next();
                    } while (!deepEquals(key, entry2.getKey()));
                    if (!deepEquals(entry.getValue(), entry2.getValue())) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return (!(obj instanceof Double) || !(obj2 instanceof Double)) ? (!(obj instanceof Float) || !(obj2 instanceof Float)) ? obj.equals(obj2) : floatEquals(((Number) obj).floatValue(), ((Number) obj2).floatValue()) : doubleEquals(((Number) obj).doubleValue(), ((Number) obj2).doubleValue());
    }

    /**
     * Hash that agrees with `deepEquals`: values it treats as equal give the same hash. Zeros are
     * normalised so -0.0 hashes like 0.0, and `doubleToLongBits` and `floatToIntBits` collapse
     * every NaN to one bit pattern.
     */
    public static int deepHashCode(Object obj) {
        if (obj == null) {
            return 0;
        }
        if (obj instanceof byte[]) {
            return Arrays.hashCode((byte[]) obj);
        }
        if (obj instanceof int[]) {
            return Arrays.hashCode((int[]) obj);
        }
        if (obj instanceof long[]) {
            return Arrays.hashCode((long[]) obj);
        }
        if (obj instanceof double[]) {
            int i2 = 1;
            for (double d2 : (double[]) obj) {
                long bits = Double.doubleToLongBits(d2 == 0.0d ? 0.0d : d2);
                i2 = (i2 * 31) + ((int) (bits ^ (bits >>> 32)));
            }
            return i2;
        }
        if (obj instanceof float[]) {
            int i3 = 1;
            for (float f2 : (float[]) obj) {
                i3 = (i3 * 31) + Float.floatToIntBits(f2 == 0.0f ? 0.0f : f2);
            }
            return i3;
        }
        if (obj instanceof Object[]) {
            int i4 = 1;
            for (Object obj2 : (Object[]) obj) {
                i4 = (i4 * 31) + deepHashCode(obj2);
            }
            return i4;
        }
        if (obj instanceof List) {
            int i5 = 1;
            Iterator it2 = ((List) obj).iterator();
            while (it2.hasNext()) {
                i5 = (i5 * 31) + deepHashCode(it2.next());
            }
            return i5;
        }
        if (obj instanceof Map) {
            int i6 = 0;
            // Entries are combined by addition, so the result does not depend on iteration order,
            // just as `deepEquals` does not depend on it.
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                int keyHash = deepHashCode(entry.getKey()) * 31;
                i6 += deepHashCode(entry.getValue()) ^ keyHash;
            }
            return i6;
        }
        if (obj instanceof Double) {
            double dDoubleValue = ((Number) obj).doubleValue();
            long bits = Double.doubleToLongBits(dDoubleValue != 0.0d ? dDoubleValue : 0.0d);
            return (int) (bits ^ (bits >>> 32));
        }
        if (!(obj instanceof Float)) {
            return obj.hashCode();
        }
        float fFloatValue = ((Number) obj).floatValue();
        return Float.floatToIntBits(fFloatValue != 0.0f ? fFloatValue : 0.0f);
    }

    /**
     * On API 28 and later this returns false. Below that, a per-view manager kept in a view tag
     * tracks which view took each key code, and the return value says whether the event was
     * claimed.
     */
    public static boolean dispatchUnhandledKey(View v, KeyEvent event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return false;
        }
        e0.e0_2 manager = (e0.e0_2) v.getTag(R.id.tag_unhandled_key_event_manager);
        if (manager == null) {
            manager = new e0.e0_2();
            manager.a = null;
            manager.b = null;
            manager.c = null;
            v.setTag(R.id.tag_unhandled_key_event_manager, manager);
        }
        Reference lastEvent = manager.c;
        // The same event object arriving a second time is ignored. The weak reference lets the
        // event be collected without the manager holding it.
        if (lastEvent != null && lastEvent.get() == event) {
            return false;
        }
        manager.c = new WeakReference<>(event);
        if (manager.b == null) {
            manager.b = new SparseArray<>();
        }
        SparseArray sparseArray = manager.b;
        Reference viewReference = null;
        // On a key-up the key-code entry is removed as it is read, so the mapping lasts
        // only until its key is released.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int indexOfKey = sparseArray.indexOfKey(event.getKeyCode());
            if (indexOfKey >= 0) {
                viewReference = (WeakReference) sparseArray.valueAt(indexOfKey);
                sparseArray.removeAt(indexOfKey);
            }
        }
        if (viewReference == null) {
            viewReference = (WeakReference) sparseArray.get(event.getKeyCode());
        }
        if (viewReference == null) {
            return false;
        }
        View view = (View) viewReference.get();
        // When a mapped view is gone or detached, the event still counts as handled, so it is not
        // routed elsewhere.
        if (view == null || !view.isAttachedToWindow()) {
            return true;
        }
        ArrayList listeners = (ArrayList) view.getTag(R.id.tag_unhandled_key_listeners);
        if (listeners == null) {
            return true;
        }
        for (int size = listeners.size() - 1; size >= 0; size--) {
            if (((f0_2.OnUnhandledKeyEventListenerCompat) listeners.get(size)).onUnhandledKeyEvent(view, event)) {
                break;
            }
        }
        return true;
    }

    /**
     * Routes a key event through the window callback the way the platform does below API 28; on
     * API 28 and later the dispatcher handles it directly. Activities and dialogs are dispatched
     * step by step, and any other callback tries the view first, then the dispatcher. A null
     * dispatcher always gives false.
     */
    public static boolean dispatchKeyEvent(e0.i_2 dispatcher, View view, Window.Callback callback, KeyEvent event) {
        boolean handled = false;
        if (dispatcher != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return dispatcher.c(event);
            }
            KeyEvent.DispatcherState state = null;
            boolean result = true;
            if (callback instanceof Activity) {
                Activity activity = (Activity) callback;
                // The activity is told about the interaction before dispatch starts, as the
                // platform does for every key event.
                activity.onUserInteraction();
                Window window = activity.getWindow();
                if (window.hasFeature(Window.FEATURE_ACTION_BAR)) {
                    ActionBar actionBar = activity.getActionBar();
                    if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && actionBar != null) {
                        // The lookup runs at most once per process. A missing method leaves the
                        // field null, and later calls skip straight to normal dispatch.
                        if (!menuMethodLookedUp) {
                            try {
                                onMenuKeyEventMethod = actionBar.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                            } catch (NoSuchMethodException e) {
                                // method not available on this action bar
                            }
                            menuMethodLookedUp = true;
                        }
                        Method method = onMenuKeyEventMethod;
                        if (method != null) {
                            try {
                                Object invoked = method.invoke(actionBar, event);
                                if (invoked != null) {
                                    handled = (Boolean) invoked;
                                }
                            } catch (IllegalAccessException | InvocationTargetException e) {
                                // treat as not handled
                            }
                        }
                        // Only a true result from the action bar ends dispatch early; false, null
                        // or a reflection failure continues to the window.
                        if (handled) {
                            return result;
                        }
                    }
                }
                // Order matters: window views first, then the decor view's unhandled-key path
                // through `f0_2.c`, and finally `KeyEvent.dispatch` with the activity as receiver.
                if (!window.superDispatchKeyEvent(event)) {
                    View decorView = window.getDecorView();
                    if (!f0_2.c(decorView, event)) {
                        result = event.dispatch(activity, decorView != null ? decorView.getKeyDispatcherState() : state,
                                activity);
                    }
                }
                return result;
            }
            if (callback instanceof Dialog) {
                Dialog dialog = (Dialog) callback;
                // Reads the dialog's private key-listener field once per process, made accessible
                // by reflection; if the field is missing, no listener is used.
                if (!dialogFieldLookedUp) {
                    try {
                        dialogKeyListenerField = Dialog.class.getDeclaredField("mOnKeyListener");
                        dialogKeyListenerField.setAccessible(true);
                    } catch (NoSuchFieldException e) {
                        // field not present on this platform
                    }
                    dialogFieldLookedUp = true;
                }
                Field field = dialogKeyListenerField;
                DialogInterface.OnKeyListener listener;
                if (field != null) {
                    try {
                        listener = (DialogInterface.OnKeyListener) field.get(dialog);
                    } catch (IllegalAccessException e) {
                        listener = null;
                    }
                } else {
                    listener = null;
                }
                // A listener that consumes the key stops dispatch. Otherwise the dialog follows
                // the same window, decor and dispatch order as the activity branch.
                if (listener == null || !listener.onKey(dialog, event.getKeyCode(), event)) {
                    Window window = dialog.getWindow();
                    if (!window.superDispatchKeyEvent(event)) {
                        View decorView = window.getDecorView();
                        if (!f0_2.c(decorView, event)) {
                            result = event.dispatch(dialog, decorView != null ? decorView.getKeyDispatcherState() : state,
                                    dialog);
                        }
                    }
                }
                return result;
            }
            // For other callbacks the view's unhandled-key path is tried before the dispatcher;
            // either one handling the event returns true.
            if (view != null && f0_2.c(view, event) || dispatcher.c(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Treats 0.0 and -0.0 as equal, and NaN as equal to NaN, unlike `==`. For example, (-0.0, 0.0)
     * and (NaN, NaN) both return true.
     */
    public static boolean doubleEquals(double a2, double b2) {
        if ((a2 == 0.0d ? 0.0d : a2) == (b2 == 0.0d ? 0.0d : b2)) {
            return true;
        }
        return Double.isNaN(a2) && Double.isNaN(b2);
    }

    public static boolean floatEquals(float a2, float b2) {
        float f2 = a2 == 0.0f ? 0.0f : a2;
        float f3 = b2 == 0.0f ? 0.0f : b2;
        if (f2 == f3) {
            return true;
        }
        return Float.isNaN(f2) && Float.isNaN(f3);
    }

    /**
     * Maps a numeric error code to a localised message. Both lockout codes share one string, and any
     * code not listed is logged and gets the default message. A null context returns an empty
     * string without checking the code.
     */
    public static String getBiometricErrorString(Context context, int errorCode) {
        if (context == null) {
            return "";
        }
        switch (errorCode) {
            case BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED:
                return context.getString(R.string.fingerprint_error_user_canceled);
            case BiometricPrompt.BIOMETRIC_ERROR_NO_BIOMETRICS:
                return context.getString(R.string.fingerprint_error_no_fingerprints);
            case BiometricPrompt.BIOMETRIC_ERROR_HW_NOT_PRESENT:
                return context.getString(R.string.fingerprint_error_hw_not_present);
            default:
                switch (errorCode) {
                    case BiometricPrompt.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                        return context.getString(R.string.fingerprint_error_hw_not_available);
                    case BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT:
                    case BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT:
                        return context.getString(R.string.fingerprint_error_lockout);
                    default:
                        Log.e("BiometricUtils", "Unknown error code: " + errorCode);
                        return context.getString(R.string.default_error_msg);
                }
        }
    }

    /**
     * Default does nothing; subclasses override it to react to an error.
     */
    public void onError(int code, CharSequence message) {
    }

    public void onResult(q_2 result) {
    }

    public void onToggle(boolean enabled) {
    }

    /**
     * Default returns null; a subclass may return a result directly instead of going through
     * `createIntent` and `parseResult`.
     */
    public a2.b_2 resolveIntentResult(m0.y binding, Intent data) {
        return null;
    }

    public abstract Object parseResult(int resultCode, Intent intent);

    public abstract WidgetRenderer withCallback(String key, Function1 callback);

    public abstract void setEnabled(boolean enabled);

    public abstract Object getValue();

    public abstract Intent createIntent(m0.y binding, Intent intent);

    public abstract Integer getCode();

    public abstract k1.i_2 getHandle();

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased at run time, so checked exceptions pass through
        // unchanged, even though callers declare nothing.
        throw (T) thrown;
    }
}
