/*
 * Holds a view's background tint state and applies it to the background drawable. Tint can come
 * from three places: a support tint set by resource id or list, an explicit tint list or mode, or
 * the view's own platform tint. applyTint picks which one reaches the drawable, and each setter
 * calls it. A second constructor fills the same untyped fields with a USB connection, interface,
 * endpoints and packet size. That object is what TaskRunnable reads as the transport's connection.
 */
package app.conduit.platform;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.util.AttributeSet;
import android.view.View;

import e0.f0_2;

import l.g2_2;
import l.t_2;
import l.y0_2;

public final class ViewBackgroundTintHelper {
    public final Object view;

    /**
     * Holds the provider (t_2) that resolves a tint resource id to a ColorStateList.
     */
    public final Object tintCache;

    /**
     * Support tint state. It is non-null only while a tint list is set through setSupportTintList.
     */
    public Object backgroundTint;

    /**
     * Explicit tint list and mode, created on first use by setExternalTintList or
     * setExternalTintMode.
     */
    public Object secondaryTint;

    /**
     * Current tint resource id. -1 means none.
     */
    public int tintResId;

    /**
     * Scratch g2_2 reused by applyTint to hold the view's own tint, so a new object is not
     * allocated on each call.
     */
    public Object combinedTint;

    public ViewBackgroundTintHelper(View view) {
        this.tintResId = -1;
        this.view = view;
        this.tintCache = t_2.a();
    }

    public void applyTint() {
        View view = (View) this.view;
        Drawable background = view.getBackground();
        // With no background drawable there is nothing to tint, so the method returns before any
        // state is read.
        if (background == null) return;
        // While a support tint is set, the view's own platform tint list or mode takes priority
        // over it if either is present.
        if (backgroundTint != null) {
            if (combinedTint == null) {
                combinedTint = new g2_2();
            }
            g2_2 standard = (g2_2) combinedTint;
            // The reused state is cleared first, so values from an earlier call cannot carry over.
            standard.a = null;
            standard.d = false;
            standard.b = null;
            standard.c = false;
            ColorStateList viewTint = view.getBackgroundTintList();
            if (viewTint != null) {
                standard.d = true;
                standard.a = viewTint;
            }
            PorterDuff.Mode viewTintMode = view.getBackgroundTintMode();
            if (viewTintMode != null) {
                standard.c = true;
                standard.b = viewTintMode;
            }
            // Field d marks that a list was copied into a, and c marks that a mode was copied into
            // b. The view tint is used if at least one was found.
            if (standard.d || standard.c) {
                t_2.d(background, standard, view.getDrawableState());
                return;
            }
        }
        // Next in priority is the explicit tint. The support tint is applied only when neither the
        // view tint nor the explicit tint applies.
        g2_2 explicit = (g2_2) secondaryTint;
        if (explicit != null) {
            t_2.d(background, explicit, view.getDrawableState());
            return;
        }
        g2_2 support = (g2_2) backgroundTint;
        if (support != null) {
            t_2.d(background, support, view.getDrawableState());
        }
    }

    /**
     * Returns only the explicit tint list, not the support or view tint. It returns null when no
     * explicit tint was ever set.
     */
    public ColorStateList getBackgroundTintList() {
        g2_2 explicit = (g2_2) secondaryTint;
        return (explicit == null) ? null : explicit.a;
    }

    public PorterDuff.Mode getBackgroundTintMode() {
        g2_2 explicit = (g2_2) secondaryTint;
        return (explicit == null) ? null : explicit.b;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        View view = (View) this.view;
        Context context = view.getContext();
        int[] attrIds = g.a_2.z;
        // Reads this view's attributes from g.a_2.z. Indexes 0, 1 and 2 below are positions in
        // that array.
        c2.f_2 localAttrs = c2.f_2.C(context, attrs, attrIds, defStyleAttr);
        TypedArray styledAttrs = (TypedArray) localAttrs.i_3;
        // Passes the same attributes and typed array to f0_2.d before any values are read.
        f0_2.d(
                view, view.getContext(), attrIds, attrs, styledAttrs, defStyleAttr
        );
        try {
            if (styledAttrs.hasValue(0)) {
                // The resource id is stored even if it resolves to no list. In that case the
                // support tint is left unchanged.
                tintResId = styledAttrs.getResourceId(0, -1);
                t_2 provider = (t_2) tintCache;
                Context tintContext = view.getContext();
                int resId = tintResId;
                ColorStateList tintList;
                // Lookups go through the provider's lock, the same one setTintResId uses.
                synchronized (provider) {
                    tintList = provider.a.f(tintContext, resId);
                }
                if (tintList != null) {
                    setSupportTintList(tintList);
                }
            }
            if (styledAttrs.hasValue(1)) {
                view.setBackgroundTintList(
                        localAttrs.u(1)
                );
            }
            if (styledAttrs.hasValue(2)) {
                int tintMode = styledAttrs.getInt(2, -1);
                view.setBackgroundTintMode(
                        y0_2.b(tintMode, null)
                );
            }
        } finally {
            // Runs even when reading an attribute throws, so the typed array is always released.
            localAttrs.F();
        }
    }

    /**
     * Clears the resource id and the support tint. The explicit and view tints stay in place.
     */
    public void resetTint() {
        tintResId = -1;
        setSupportTintList(null);
        applyTint();
    }

    public void setTintResId(int resId) {
        tintResId = resId;
        t_2 provider = (t_2) tintCache;
        ColorStateList tintList;
        // With no provider, the tint list resolves to null, and setSupportTintList(null) then
        // drops the support tint.
        if (provider != null) {
            Context context = ((View) view).getContext();
            synchronized (provider) {
                tintList = provider.a.f(context, resId);
            }
        } else {
            tintList = null;
        }
        // setSupportTintList already calls applyTint, so the call on the next line applies the
        // tint a second time.
        setSupportTintList(tintList);
        applyTint();
    }

    public void setSupportTintList(ColorStateList tintList) {
        // A null list removes the support tint state entirely, rather than storing a null list.
        if (tintList != null) {
            if (backgroundTint == null) {
                backgroundTint = new g2_2();
            }
            g2_2 state = (g2_2) backgroundTint;
            state.a = tintList;
            state.d = true;
        } else {
            backgroundTint = null;
        }
        applyTint();
    }

    /**
     * Setting a list keeps any explicit mode already stored, because the two share one g2_2.
     */
    public void setExternalTintList(ColorStateList textTint) {
        if (secondaryTint == null) {
            secondaryTint = new g2_2();
        }
        g2_2 explicit = (g2_2) secondaryTint;
        explicit.a = textTint;
        explicit.d = true;
        applyTint();
    }

    public void setExternalTintMode(PorterDuff.Mode tintMode) {
        if (secondaryTint == null) {
            secondaryTint = new g2_2();
        }
        g2_2 explicit = (g2_2) secondaryTint;
        explicit.b = tintMode;
        explicit.c = true;
        applyTint();
    }

    /**
     * Builds the USB variant. The connection, interface, input and output endpoints and max packet
     * size go into the view, tintCache, backgroundTint, secondaryTint and tintResId fields.
     * combinedTint is set to FidoUsbTransport.defaultChannel.
     */
    public ViewBackgroundTintHelper(
            UsbDeviceConnection connection,
            UsbInterface usbInterface,
            UsbEndpoint input,
            UsbEndpoint output,
            int maxPacketSize
    ) {
        this.view = connection;
        this.tintCache = usbInterface;
        this.backgroundTint = input;
        this.secondaryTint = output;
        this.tintResId = maxPacketSize;
        this.combinedTint = FidoUsbTransport.defaultChannel;
    }
}
