/*
 * Answers Flutter method-channel calls for several channels, with the group number fixed at
 * construction choosing which set of method names onMethodCall understands: background service
 * control, a USB FIDO key transport, storage environment, pending SSH links, home-screen widgets
 * with notifications and shortcuts, and a default set for voice input, links and device info. Each
 * branch works through the MainActivity it was built with and shares that activity's fields, such
 * as the pending link and session-open queues, the FIDO transport and the saved voice-input reply.
 * Most calls reply at once through the MethodChannel.Result. USB open and transceive hand the
 * reply to a worker thread or a broadcast receiver, and voice input replies later from
 * onActivityResult when the speech activity returns. Method names a branch does not know get
 * notImplemented.
 */
package app.conduit.platform;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.draridor.conduit.BackgroundConnectionService;
import com.draridor.conduit.MainActivity;
import com.draridor.conduit.R;
import com.draridor.conduit.TerminalWidgetProvider;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Pair;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import shortcut.ShortcutFactory;

import terminal.TerminalCell;
import terminal.ThemeSettings;

import unnamed.PackageStrings;

import widget.WidgetRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the method-channel handler and the activity-result callback, so an instance can
 * also serve as the callback of the activity's result launcher; onActivityResult then completes
 * the reply that the voiceInput branch saved on the activity.
 */
public final class PlatformChannelHandler implements ActivityResultCallback, MethodChannel.MethodCallHandler {
    /**
     * Selects the method set: 1 to 5 pick the specific branches, and any other value falls to the
     * default branch with voice input, links and device info.
     */
    public final int group;
    /**
     * Activity every branch works through, both as the Context for system services and as the
     * holder of shared state such as voiceInputResult, fidoUsbTransport and the pending queues.
     */
    public final MainActivity activity;

    /**
     * Stores both values unchanged; group is not checked here, so an unknown number simply selects
     * the default branch.
     */
    public PlatformChannelHandler(MainActivity activity, int group) {
        this.group = group;
        this.activity = activity;
    }

    /**
     * Completes a voiceInput request with the first recognized phrase, or with null when the
     * activity returned no data, no list or an empty list, for example after the user cancels.
     */
    @Override
    public void onActivityResult(Object obj) {
        ActivityResult activityResultData = (ActivityResult) obj;
        Intent intent = activityResultData.getData();
        String str = null;
        // getData is null when the activity returned no intent, so this null check keeps a
        // cancelled recognition from throwing.
        List<String> stringArrayListExtra = intent != null ? intent.getStringArrayListExtra("android.speech.extra.RESULTS") : null;
        if (stringArrayListExtra != null) {
            // Only index 0 is sent; any further entries in the recognizer's list are ignored.
            if (!stringArrayListExtra.isEmpty()) {
                str = stringArrayListExtra.get(0);
            }
        }
        MainActivity mainActivity = this.activity;
        MethodChannel.Result methodResult = mainActivity.voiceInputResult;
        // voiceInputResult is null when no voiceInput call is waiting, and the phrase is then
        // dropped.
        if (methodResult != null) {
            methodResult.success(str);
        }
        // Cleared after answering so a second result or a later voiceInput cannot reply twice to
        // the same MethodChannel.Result, which the Flutter channel does not allow.
        mainActivity.voiceInputResult = null;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result methodResult) {
        // Dispatches on the channel group first, then on methodCall.method inside each branch;
        // each path that does not throw either replies before returning or hands the reply on to a
        // thread, receiver or activity result.
        switch (this.group) {
            case 1:
                MainActivity mainActivity2 = this.activity;
                Intrinsics.checkNotNullParameter(methodCall, "call");
                String serviceMethod = methodCall.method;
                // String switch done by hashCode, with each hash match confirmed by equals, so
                // another name with an equal hash still reaches notImplemented.
                int hashCode = serviceMethod.hashCode();
                if (hashCode != -830276983) {
                    if (hashCode != 3540994) {
                        if (hashCode == 109757538 && serviceMethod.equals("start")) {
                            // sessionCount is optional; a missing value becomes 0 and is forwarded
                            // to the service as the session_count extra.
                            Integer num = (Integer) methodCall.argument("sessionCount");
                            int intValue = num != null ? num.intValue() : 0;
                            Intent intent2 = new Intent(mainActivity2, BackgroundConnectionService.class);
                            intent2.putExtra("session_count", intValue);
                            // From API 26 a service started from the app has to be started as a
                            // foreground service, so that path goes through PlatformNotifications;
                            // older releases use plain startService.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                PlatformNotifications.startForegroundService(mainActivity2, intent2);
                            } else {
                                mainActivity2.startService(intent2);
                            }
                            // Replies as soon as the start is requested, without waiting for the
                            // service to come up.
                            methodResult.success(null);
                            return;
                        }
                    } else if (serviceMethod.equals("stop")) {
                        Intent intent3 = new Intent(mainActivity2, BackgroundConnectionService.class);
                        // stopService is called whether or not the service is running, and its
                        // boolean result is ignored; the reply is success either way.
                        mainActivity2.stopService(intent3);
                        methodResult.success(null);
                        return;
                    }
                } else if (serviceMethod.equals("requestNotificationPermission")) {
                    // POST_NOTIFICATIONS is a runtime permission only from API 33, so the dialog
                    // is requested only when the permission is missing; the outcome is delivered
                    // to the activity under
                    // request code 2001, not in this reply.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && mainActivity2.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                        mainActivity2.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 2001);
                    }
                    // Sent at once and carries no grant status.
                    methodResult.success(null);
                    return;
                }
                methodResult.notImplemented();
                return;
            case 2:
                MainActivity mainActivity3 = this.activity;
                Intrinsics.checkNotNullParameter(methodCall, "call");
                // fidoUsbTransport holds the activity's FIDO USB transport; when it is not set, the
                // branch throws Kotlin's uninitialized-property error instead of replying.
                FidoUsbTransport fidoUsbTransport = mainActivity3.fidoUsbTransport;
                if (fidoUsbTransport != null) {
                    switch (methodCall.method) {
                        case "close":
                            // Holding the transport lock keeps this teardown from interleaving
                            // with other code that uses connection under the same lock.
                            synchronized (fidoUsbTransport.lock) {
                                ViewBackgroundTintHelper usbConnectionHolder = fidoUsbTransport.connection;
                                if (usbConnectionHolder != null) {
                                    UsbDeviceConnection usbDeviceConnection = (UsbDeviceConnection) usbConnectionHolder.view;
                                    try {
                                        Object obj = usbConnectionHolder.tintCache;
                                        // The interface is released before the connection is
                                        // closed, and the finally makes close run even if
                                        // releaseInterface throws.
                                        usbDeviceConnection.releaseInterface((UsbInterface) obj);
                                    } finally {
                                        usbDeviceConnection.close();
                                    }
                                }
                                // Cleared even when no connection was open, so close on an idle
                                // transport still replies success.
                                fidoUsbTransport.connection = null;
                            }
                            methodResult.success(null);
                            return;
                        case "hasDevice":
                            // findDevice runs afresh on each call; the reply is true when it
                            // returns a candidate.
                            methodResult.success(fidoUsbTransport.findDevice() != null);
                            return;
                        case "isSupported":
                            // Always true for this branch; whether a key is actually attached is
                            // reported by hasDevice.
                            methodResult.success(Boolean.TRUE);
                            return;
                        case "open":
                            UsbManager usbManager = fidoUsbTransport.usbManager;
                            // The device is searched again here rather than reused from hasDevice,
                            // so a key removed in between yields the no_device error.
                            UsbCandidate usbCandidateFindDevice = fidoUsbTransport.findDevice();
                            if (usbCandidateFindDevice == null) {
                                methodResult.error("no_device", "No USB FIDO security key was found.", null);
                                return;
                            }
                            final UsbDevice usbDevice = usbCandidateFindDevice.device;
                            // With permission already held, the open runs on a new thread and
                            // UsbOpenRunnable owns the reply from then on.
                            if (usbManager.hasPermission(usbDevice)) {
                                new Thread(new UsbOpenRunnable(fidoUsbTransport, usbCandidateFindDevice, methodResult, 0)).start();
                                return;
                            }
                            // Shared flag handed to the receiver together with the reply and
                            // device; it starts false.
                            final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                            final MainActivity mainActivity4 = fidoUsbTransport.activity;
                            // Action string built by PackageStrings from the package name and a
                            // fixed suffix; the same string feeds the receiver, its IntentFilter
                            // and the PendingIntent, so the permission broadcast matches the
                            // filter.
                            final String strPermissionAction = PackageStrings.permissionAction(mainActivity4.getPackageName(), ".USB_PERMISSION");
                            final UsbPermissionReceiver usbPermissionReceiver = new UsbPermissionReceiver(strPermissionAction, atomicBoolean, methodResult, fidoUsbTransport, usbCandidateFindDevice);
                            IntentFilter intentFilter = new IntentFilter(strPermissionAction);
                            int sdk = Build.VERSION.SDK_INT;
                            // Receiver registration takes a separate path from API 33.
                            if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                                PlatformNotifications.registerPermissionReceiver(mainActivity4, usbPermissionReceiver, intentFilter);
                            } else {
                                mainActivity4.registerReceiver(usbPermissionReceiver, intentFilter);
                            }
                            // PendingIntent flags: a base flag, plus a second bit from API 31,
                            // where every PendingIntent must state its mutability.
                            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
                            if (sdk >= Build.VERSION_CODES.S) {
                                flags = flags | PendingIntent.FLAG_MUTABLE;
                            }
                            // setPackage limits the broadcast to this app; the system sends it
                            // once the user answers the permission dialog, and since the reply was
                            // handed to the receiver this branch returns without answering.
                            usbManager.requestPermission(usbDevice, PendingIntent.getBroadcast(mainActivity4, 3001, new Intent(strPermissionAction).setPackage(mainActivity4.getPackageName()), flags));
                            return;
                        case "transceive":
                            Object arguments = methodCall.arguments;
                            // Only a byte array is accepted, which is how a Dart Uint8List arrives
                            // through the standard codec; anything else gets bad_arguments.
                            byte[] command = arguments instanceof byte[] ? (byte[]) arguments : null;
                            if (command != null) {
                                // Each command starts its own thread, and TaskRunnable answers the
                                // reply there, off the thread that delivered the call.
                                new Thread(new TaskRunnable(fidoUsbTransport, command, methodResult, 0)).start();
                                return;
                            } else {
                                methodResult.error("bad_arguments", "Expected a Uint8List CTAP command.", null);
                                return;
                            }
                    }
                } else {
                    // throwUninitializedPropertyAccessException never returns, so the throw null
                    // after it is unreachable.
                    Intrinsics.throwUninitializedPropertyAccessException("fidoUsbCtapTransport");
                    throw null;
                }
                // Reached only when no case matched the method name.
                methodResult.notImplemented();
                return;
            case 3:
                MainActivity mainActivity5 = this.activity;
                Intrinsics.checkNotNullParameter(methodCall, "call");
                String shellMethod = methodCall.method;
                // Builds one snapshot map: native library and files directories, the external
                // storage root, whether storage access is granted, and the device ABIs in the
                // platform's preference order.
                if (shellMethod.equals("environment")) {
                    String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                    // Storage access is read through the activity at call time, so the map
                    // reflects the state when asked.
                    Boolean boolValueOf = Boolean.valueOf(mainActivity5.hasStoragePermission());
                    String[] strArr = Build.SUPPORTED_ABIS;
                    Intrinsics.checkNotNullExpressionValue(strArr, "SUPPORTED_ABIS");
                    // sharedStorageFeatureEnabled is a constant true here; only
                    // sharedStorageAccessGranted varies.
                    methodResult.success(MapsKt.mapOf(
                        new Pair("nativeLibraryDir", mainActivity5.getApplicationInfo().nativeLibraryDir),
                        new Pair("filesDir", mainActivity5.getFilesDir().getAbsolutePath()),
                        new Pair("sharedStorageFeatureEnabled", Boolean.TRUE),
                        new Pair("sharedStorageDir", absolutePath),
                        new Pair("sharedStorageAccessGranted", boolValueOf),
                        new Pair("supportedAbis", ArraysKt.toList(strArr))
                    ));
                    return;
                } else if (shellMethod.equals("requestSharedStorageAccess")) {
                    // Nothing is requested when access is already granted.
                    if (!mainActivity5.hasStoragePermission()) {
                        // From API 30 broad file access is granted in a system settings screen for
                        // this package, addressed by a package: URI; earlier releases ask for
                        // READ_EXTERNAL_STORAGE at runtime with request code 2002.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            mainActivity5.startActivity(new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", Uri.parse("package:" + mainActivity5.getPackageName())));
                        } else {
                            mainActivity5.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2002);
                        }
                    }
                    // Both requests finish asynchronously, so this reply reports the status as it
                    // stands now, normally the value before the user acts; a later environment
                    // call shows any change.
                    methodResult.success(Boolean.valueOf(mainActivity5.hasStoragePermission()));
                    return;
                } else {
                    methodResult.notImplemented();
                    return;
                }
            case 4:
                MainActivity mainActivity6 = this.activity;
                Intrinsics.checkNotNullParameter(methodCall, "call");
                if (methodCall.method.equals("takePendingLinks")) {
                    // sshLinkReady is set to true on every call and is not reset here.
                    mainActivity6.sshLinkReady = true;
                    // A copy is taken before clearing, so the returned list does not empty with
                    // the queue, and each queued link is handed out once.
                    List list = CollectionsKt.toList(mainActivity6.pendingSshLinks);
                    mainActivity6.pendingSshLinks.clear();
                    methodResult.success(list);
                    return;
                }
                methodResult.notImplemented();
                return;
            case 5:
                MainActivity mainActivity7 = this.activity;
                // Shared empty fallback for list arguments that are missing or of the wrong type;
                // setHosts reassigns it to the given list.
                List defaultList = EmptyList.INSTANCE;
                Intrinsics.checkNotNullParameter(methodCall, "call");
                String widgetMethod = methodCall.method;
                switch (widgetMethod) {
                    case "notifyWaiting": {
                        Context applicationContext = mainActivity7.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                        String hostId = (String) methodCall.argument("hostId");
                        if (hostId == null) {
                            hostId = "";
                        }
                        String str5 = (String) methodCall.argument("title");
                        // title falls back to Session, while hostId and line fall back to empty
                        // strings; message and heading stay nullable and pick the layout below.
                        String title = "Session";
                        if (str5 != null) {
                            title = str5;
                        }
                        String text = (String) methodCall.argument("line");
                        if (text == null) {
                            text = "";
                        }
                        String lastAgent = (String) methodCall.argument("message");
                        String lastCommand = (String) methodCall.argument("heading");
                        // When the notification service is unavailable nothing is posted, yet the
                        // call still replies success.
                        NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(NotificationManager.class);
                        if (notificationManager != null) {
                            // Channels exist only from API 26; the channel is prepared and
                            // registered on every call, and registering an existing channel again
                            // keeps it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                PlatformNotifications.placeholder();
                                NotificationChannel channel = PlatformNotifications.createSessionWaitingChannel();
                                PlatformNotifications.setWaitingChannelDescription(channel);
                                notificationManager.createNotificationChannel(channel);
                            }

                            // On API 26 and later the builder comes from
                            // PlatformNotifications.createSessionWaitingBuilder; older releases use the
                            // constructor without a channel.
                            Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? PlatformNotifications.createSessionWaitingBuilder(applicationContext) : new Notification.Builder(applicationContext);

                            builder.setSmallIcon(R.mipmap.ic_launcher);
                            // Tapping opens the session for hostId through WidgetRenderer's
                            // intent, and setAutoCancel removes the notification on that tap.
                            builder.setContentIntent(WidgetRenderer.createOpenSessionIntent(applicationContext, hostId)).setAutoCancel(true);
                            // Without a non-blank message the short form is used, e.g. title prod
                            // with a blank line gives "prod is waiting" with the fallback text;
                            // otherwise heading, or title when heading is null, becomes the title
                            // and the full message is shown in expandable big-text style.
                            if (lastAgent == null || StringsKt.isBlank(lastAgent)) {
                                Intrinsics.checkNotNull(builder.setContentTitle(title.concat(" is waiting")).setContentText(StringsKt.isBlank(text) ? "Output stopped. Tap to open the session." : text));
                            } else {
                                builder.setContentTitle(lastCommand == null ? title : lastCommand).setContentText(lastAgent).setStyle(new Notification.BigTextStyle().bigText(lastAgent));
                                // The subtext carries the session title only when heading has
                                // taken its place as the title.
                                if (lastCommand != null) {
                                    builder.setSubText(title);
                                }
                            }

                            Notification notificationBuild = builder.build();
                            Intrinsics.checkNotNullExpressionValue(notificationBuild, "build(...)");
                            // The id is the low 16 bits of the hostId hash plus 3000, so ids stay
                            // within 3000 to 68535; a hash of -1 masks to 65535 and gives 68535.
                            // Posting again for the same hostId replaces the earlier notification.
                            notificationManager.notify((hostId.hashCode() & 65535) + 3000, notificationBuild);
                        }
                        methodResult.success(null);
                        return;
                    }
                    case "takePendingOpens": {
                        // Marks the widget side ready, then hands out a copy of the queued session
                        // opens and clears the queue, so each queued open is returned once.
                        mainActivity7.terminalWidgetReady = true;
                        List list2 = CollectionsKt.toList(mainActivity7.pendingSessionOpens);
                        mainActivity7.pendingSessionOpens.clear();
                        methodResult.success(list2);
                        return;
                    }
                    case "hasWidgets": {
                        Context applicationContext2 = mainActivity7.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext2, "getApplicationContext(...)");
                        // True when at least one TerminalWidgetProvider instance is placed; every
                        // count above zero is reported the same way.
                        int[] appWidgetIds = AppWidgetManager.getInstance(applicationContext2).getAppWidgetIds(new ComponentName(applicationContext2, (Class<?>) TerminalWidgetProvider.class));
                        Intrinsics.checkNotNullExpressionValue(appWidgetIds, "getAppWidgetIds(...)");
                        methodResult.success(Boolean.valueOf(appWidgetIds.length != 0));
                        return;
                    }
                    case "cancelWaiting": {
                        Context applicationContext3 = mainActivity7.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext3, "getApplicationContext(...)");
                        String hostId2 = (String) methodCall.argument("hostId");
                        if (hostId2 == null) {
                            hostId2 = "";
                        }
                        NotificationManager notificationManager2 = (NotificationManager) applicationContext3.getSystemService(NotificationManager.class);
                        if (notificationManager2 != null) {
                            // Same id formula as notifyWaiting, so this removes the notification
                            // posted for that hostId; a missing hostId becomes an empty string on
                            // both sides.
                            notificationManager2.cancel((hostId2.hashCode() & 65535) + 3000);
                        }
                        methodResult.success(null);
                        return;
                    }
                    case "setHosts": {
                        Object obj3 = methodCall.arguments;
                        // A non-list argument is treated as an empty host list, which stores an
                        // empty array and disables every pinned host- shortcut below.
                        List list3 = obj3 instanceof List ? (List) obj3 : null;
                        if (list3 != null) {
                            defaultList = list3;
                        }
                        Context applicationContext4 = mainActivity7.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext4, "getApplicationContext(...)");
                        JSONArray jSONArray = new JSONArray();
                        try {
                            Iterator it = defaultList.iterator();
                            while (it.hasNext()) {
                                Object next = it.next();
                                // Entries that are not maps or lack a String id are skipped; a
                                // missing or non-String name falls back to the id.
                                Map map = next instanceof Map ? (Map) next : null;
                                if (map != null) {
                                    Object obj4 = map.get("id");
                                    String str6 = obj4 instanceof String ? (String) obj4 : null;
                                    if (str6 != null) {
                                        JSONObject jPut = new JSONObject().put("id", str6);
                                        Object obj5 = map.get("name");
                                        String str7 = obj5 instanceof String ? (String) obj5 : null;
                                        if (str7 == null) {
                                            str7 = str6;
                                        }
                                        jSONArray.put(jPut.put("name", str7));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // JSONObject.put declares a checked exception; it is passed on unchanged
                            throw sneakyThrow(e);
                        }
                        // apply updates the in-memory preferences at once and writes to disk
                        // later, so the widget redraw that follows already sees the new hosts.
                        applicationContext4.getSharedPreferences("terminal_widget_bindings", Context.MODE_PRIVATE).edit().putString("hosts", jSONArray.toString()).apply();
                        WidgetRenderer.updateWidgets(applicationContext4, null);

                        Context applicationContext5 = mainActivity7.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext5, "getApplicationContext(...)");
                        // Pinned-shortcut sync runs only from API 26 and only when the shortcut
                        // service exists; the stored bindings above are written regardless.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ShortcutManager shortcutManager = (ShortcutManager) applicationContext5.getSystemService(ShortcutManager.class);
                            if (shortcutManager != null) {
                                ArrayList arrayList = new ArrayList();
                                Iterator it2 = defaultList.iterator();
                                while (true) {
                                    if (!it2.hasNext()) {
                                        break;
                                    }
                                    Object next2 = it2.next();
                                    Map map2 = next2 instanceof Map ? (Map) next2 : null;
                                    if (map2 != null) {
                                        arrayList.add(map2);
                                    }
                                }
                                // Builds id to name pairs with the same rules as the JSON above:
                                // name defaults to the id and entries without a String id are
                                // dropped.
                                ArrayList arrayList2 = new ArrayList();
                                Iterator it3 = arrayList.iterator();
                                while (true) {
                                    if (!it3.hasNext()) {
                                        break;
                                    }
                                    Map map3 = (Map) it3.next();
                                    Object obj6 = map3.get("id");
                                    String str9 = obj6 instanceof String ? (String) obj6 : null;
                                    Pair pair = null;
                                    if (str9 != null) {
                                        Object obj7 = map3.get("name");
                                        String str10 = obj7 instanceof String ? (String) obj7 : null;
                                        if (str10 == null) {
                                            str10 = str9;
                                        }
                                        pair = new Pair(str9, str10);
                                    }
                                    if (pair != null) {
                                        arrayList2.add(pair);
                                    }
                                }
                                // With duplicate ids, the later pair wins in toMap.
                                Map hostNames = MapsKt.toMap(arrayList2);
                                // Only pinned shortcuts whose id begins with host- are reconciled;
                                // all other shortcuts are left as they are.
                                Iterable<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
                                Intrinsics.checkNotNullExpressionValue(pinnedShortcuts, "getPinnedShortcuts(...)");
                                ArrayList arrayList3 = new ArrayList();
                                for (ShortcutInfo shortcutInfo : pinnedShortcuts) {
                                    String id = shortcutInfo.getId();
                                    Intrinsics.checkNotNullExpressionValue(id, "getId(...)");
                                    if (id.startsWith("host-")) {
                                        arrayList3.add(shortcutInfo);
                                    }
                                }
                                ArrayList arrayList4 = new ArrayList();
                                ArrayList arrayList5 = new ArrayList();
                                Iterator it4 = arrayList3.iterator();
                                while (it4.hasNext()) {
                                    ShortcutInfo shortcutInfo2 = (ShortcutInfo) it4.next();
                                    String id2 = shortcutInfo2.getId();
                                    Intrinsics.checkNotNullExpressionValue(id2, "getId(...)");
                                    String hostId = id2;
                                    if (hostId.startsWith("host-")) {
                                        // Strips the five-character host- prefix, e.g. host-abc
                                        // becomes abc, to look the host up in the map.
                                        hostId = hostId.substring(5);
                                        Intrinsics.checkNotNullExpressionValue(hostId, "substring(...)");
                                    }
                                    String name = (String) hostNames.get(hostId);
                                    // A pinned shortcut whose host is no longer listed is queued
                                    // for disabling.
                                    if (name == null) {
                                        String id3 = shortcutInfo2.getId();
                                        Intrinsics.checkNotNullExpressionValue(id3, "getId(...)");
                                        arrayList5.add(id3);
                                    } else {
                                        String label = null;
                                        CharSequence shortLabel = shortcutInfo2.getShortLabel();
                                        if (shortLabel != null) {
                                            label = shortLabel.toString();
                                        }
                                        // A listed host is rebuilt only when its label differs
                                        // from the new name or the shortcut is disabled; e.g.
                                        // host-abc labelled Old with name New is rebuilt with
                                        // label New, while a matching enabled one is left
                                        // untouched.
                                        if (!name.equals(label) || !shortcutInfo2.isEnabled()) {
                                            arrayList4.add(ShortcutFactory.createHostShortcut(applicationContext5, hostId, name));
                                        }
                                    }
                                }
                                try {
                                    if (!arrayList4.isEmpty()) {
                                        // The rebuilt ids are enabled first, then the new
                                        // ShortcutInfo objects are applied through ShortcutHelper.
                                        ArrayList arrayList6 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList4, 10));
                                        Iterator it5 = arrayList4.iterator();
                                        while (it5.hasNext()) {
                                            arrayList6.add(((ShortcutInfo) it5.next()).getId());
                                        }
                                        shortcutManager.enableShortcuts(arrayList6);
                                        ShortcutHelper.updateShortcuts(shortcutManager, arrayList4);
                                    }
                                    if (!arrayList5.isEmpty()) {
                                        ShortcutHelper.disableShortcuts(shortcutManager, arrayList5);
                                    }
                                } catch (Throwable th2) {
                                    // A failure from any shortcut call is wrapped and dropped, so
                                    // the stored bindings and widget redraw stand and the call
                                    // still replies success.
                                    WidgetRenderer.createFailure(th2);
                                }
                            }
                        }
                        methodResult.success(null);
                        return;
                    }
                    case "canPinShortcut": {
                        Context applicationContext6 = mainActivity7.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext6, "getApplicationContext(...)");
                        boolean pinSupported = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ShortcutManager shortcutManager2 = (ShortcutManager) applicationContext6.getSystemService(ShortcutManager.class);
                            if (shortcutManager2 != null) {
                                // false below API 26 or without the service; otherwise the
                                // launcher's support decides.
                                pinSupported = shortcutManager2.isRequestPinShortcutSupported();
                            }
                        }
                        methodResult.success(Boolean.valueOf(pinSupported));
                        return;
                    }
                    case "pinShortcut": {
                        Context applicationContext7 = mainActivity7.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext7, "getApplicationContext(...)");
                        String hostId3 = (String) methodCall.argument("hostId");
                        if (hostId3 == null) {
                            hostId3 = "";
                        }
                        String str12 = (String) methodCall.argument("name");
                        if (str12 == null) {
                            str12 = "";
                        }
                        boolean pinned = false;
                        // An empty or missing hostId is refused with false before any system call.
                        if (hostId3.length() != 0) {
                            boolean pinSupported = false;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ShortcutManager shortcutManager3 = (ShortcutManager) applicationContext7.getSystemService(ShortcutManager.class);
                                if (shortcutManager3 != null) {
                                    pinSupported = shortcutManager3.isRequestPinShortcutSupported();
                                }
                            }
                            if (pinSupported) {
                                ShortcutManager shortcutManager4 = (ShortcutManager) applicationContext7.getSystemService(ShortcutManager.class);
                                if (shortcutManager4 != null) {
                                    Object requested;
                                    try {
                                        // The helper's Boolean result becomes the reply; if
                                        // building or requesting the shortcut throws, the Failure
                                        // is turned into false below.
                                        requested = PlatformNotifications.requestPinShortcut(shortcutManager4, ShortcutFactory.createHostShortcut(applicationContext7, hostId3, str12));
                                    } catch (Throwable th3) {
                                        requested = WidgetRenderer.createFailure(th3);
                                    }
                                    Boolean bool = Boolean.FALSE;
                                    if (requested instanceof Failure) {
                                        requested = bool;
                                    }
                                    pinned = ((Boolean) requested).booleanValue();
                                }
                            }
                        }
                        methodResult.success(Boolean.valueOf(pinned));
                        return;
                    }
                    // Replaces the widget theme and session snapshot from one map argument; a
                    // missing or non-map argument acts as an empty map, which yields defaults
                    // everywhere.
                    case "update": {
                        Object obj9 = methodCall.arguments;
                        Map map4 = obj9 instanceof Map ? (Map) obj9 : null;
                        if (map4 == null) {
                            map4 = MapsKt.emptyMap();
                        }
                        Context applicationContext8 = mainActivity7.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext8, "getApplicationContext(...)");
                        Object obj10 = map4.get("sessions");
                        List list4 = obj10 instanceof List ? (List) obj10 : null;
                        List list5 = list4 == null ? defaultList : list4;

                        ArrayList arrayList7 = new ArrayList();
                        for (Iterator it6 = list5.iterator(); it6.hasNext(); ) {
                            Object next3 = it6.next();
                            Map map5 = next3 instanceof Map ? (Map) next3 : null;
                            if (map5 != null) {
                                Object obj11 = map5.get("hostId");
                                // Sessions without a String hostId are dropped; cols defaults to
                                // 80 when missing or not a number.
                                String sessionHostId = obj11 instanceof String ? (String) obj11 : null;
                                SessionGroup sessionGroup;
                                if (sessionHostId != null) {
                                    Object obj12 = map5.get("cols");
                                    Number number = obj12 instanceof Number ? (Number) obj12 : null;
                                    int cols = number != null ? number.intValue() : 80;
                                    Object obj13 = map5.get("lines");
                                    List list6 = obj13 instanceof List ? (List) obj13 : null;
                                    // A missing or non-list lines value gives a session with no
                                    // rows.
                                    List list7 = list6 == null ? defaultList : list6;

                                    int sizeOrDefault = CollectionsKt.collectionSizeOrDefault(list7, 10);
                                    ArrayList arrayList8 = new ArrayList(sizeOrDefault);
                                    for (Iterator it7 = list7.iterator(); it7.hasNext(); ) {
                                        Object next4 = it7.next();
                                        Map map6 = next4 instanceof Map ? (Map) next4 : null;
                                        // A row that is not a map is kept as an empty row, so row
                                        // positions stay aligned with the terminal lines.
                                        if (map6 == null) {
                                            arrayList8.add(defaultList);
                                        } else {
                                            Object obj14 = map6.get("t");
                                            List list8 = obj14 instanceof List ? (List) obj14 : null;
                                            // t holds the text runs of a row and s their style
                                            // ints; either may be missing.
                                            List list9 = list8 == null ? defaultList : list8;

                                            Object obj15 = map6.get("s");
                                            // s must arrive as an int array, which is how the
                                            // standard codec delivers an Int32List; any other type
                                            // leaves no styles, so every run in the row is
                                            // dropped.
                                            int[] styles = obj15 instanceof int[] ? (int[]) obj15 : null;
                                            if (styles == null) {
                                                styles = new int[0];
                                            }

                                            // each text run has four style ints in the flat "s" array
                                            ArrayList arrayList9 = new ArrayList();
                                            Iterator it8 = list9.iterator();
                                            int run = 0;
                                            while (it8.hasNext()) {
                                                Object next5 = it8.next();
                                                int nextRun = run + 1;
                                                // Guards the run counter against wrapping past
                                                // Integer.MAX_VALUE.
                                                if (run < 0) {
                                                    throw new ArithmeticException("Index overflow has happened.");
                                                }
                                                int styleOffset = run * 4;
                                                // Run k uses s[4k] to s[4k+3] and is kept only when
                                                // it is a String and all four ints exist, e.g. run 2
                                                // needs s to hold at least 12 ints; skipped runs
                                                // still advance k, so later runs keep their offsets.
                                                TerminalCell terminalCell = (!(next5 instanceof String) || styleOffset + 3 >= styles.length) ? null : new TerminalCell(styles[styleOffset], styles[styleOffset + 1], styles[styleOffset + 2], styles[styleOffset + 3], (String) next5);
                                                if (terminalCell != null) {
                                                    arrayList9.add(terminalCell);
                                                }
                                                run = nextRun;
                                            }
                                            arrayList8.add(arrayList9);
                                        }
                                    }
                                    // The group carries the hostId, the column count and its rows
                                    // of cells.
                                    sessionGroup = new SessionGroup(sessionHostId, cols, arrayList8);
                                } else {
                                    sessionGroup = null;
                                }
                                if (sessionGroup != null) {
                                    arrayList7.add(sessionGroup);
                                }
                            }
                        }
                        Object obj16 = map4.get("active");
                        String activeHostId = obj16 instanceof String ? (String) obj16 : null;
                        // An empty active value is stored as null, the same as a missing one.
                        if (activeHostId == null || activeHostId.length() <= 0) {
                            activeHostId = null;
                        }
                        Object obj17 = map4.get("bg");
                        Number number2 = obj17 instanceof Number ? (Number) obj17 : null;
                        // bg and fg fall back to fixed default ints when missing or not numbers.
                        int bg = number2 != null ? number2.intValue() : -15921390;
                        Object obj18 = map4.get("fg");
                        Number number3 = obj18 instanceof Number ? (Number) obj18 : null;
                        int fg = number3 != null ? number3.intValue() : -1644826;
                        // Only the exact string nerd turns the font flag on; anything else,
                        // including null, leaves it off.
                        boolean nerdFont = Intrinsics.areEqual(map4.get("font"), "nerd");
                        // Capacity comes from mapCapacity of the group count, with a floor of 16.
                        int iMapCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(arrayList7, 10));
                        if (iMapCapacity < 16) {
                            iMapCapacity = 16;
                        }
                        LinkedHashMap linkedHashMap = new LinkedHashMap(iMapCapacity);
                        Iterator it9 = arrayList7.iterator();
                        while (it9.hasNext()) {
                            Object next6 = it9.next();
                            // Keyed by group name in insertion order; a later group with the same
                            // name replaces the earlier value and keeps the earlier position.
                            linkedHashMap.put(((SessionGroup) next6).name, next6);
                        }

                        // The theme lives in a static field on WidgetRenderer that later widget
                        // redraws in this process read; only bg, fg and nerd are persisted next,
                        // and the session contents are not written to preferences.
                        WidgetRenderer.bindingState = new ThemeSettings(activeHostId, bg, fg, nerdFont, linkedHashMap);
                        applicationContext8.getSharedPreferences("terminal_widget_theme", Context.MODE_PRIVATE).edit().putInt("bg", bg).putInt("fg", fg).putBoolean("nerd", nerdFont).apply();
                        WidgetRenderer.updateWidgets(applicationContext8, null);
                        methodResult.success(null);
                        return;
                    }
                    default:
                        break;
                }
                methodResult.notImplemented();
                return;
            default:
                MainActivity mainActivity8 = this.activity;
                Intrinsics.checkNotNullParameter(methodCall, "call");
                String appInfoMethod = methodCall.method;
                switch (appInfoMethod) {
                    case "voiceInput": {
                        // A voiceInput still waiting is answered with null first, because there is
                        // one reply slot and every Result must be answered.
                        MethodChannel.Result methodResult2 = mainActivity8.voiceInputResult;
                        if (methodResult2 != null) {
                            methodResult2.success(null);
                        }
                        // The new reply is saved before launching so onActivityResult can find it.
                        mainActivity8.voiceInputResult = methodResult;
                        Object obj19 = Unit.INSTANCE;
                        try {
                            ActivityResultLauncher speechRecognizerLauncher = mainActivity8.launcher;
                            // Asks for free-form recognition and prefers an offline recognizer;
                            // the intent matches the one voiceInputAvailable checks.
                            Intent intentPutExtra2 = new Intent("android.speech.action.RECOGNIZE_SPEECH").putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form").putExtra("android.speech.extra.PREFER_OFFLINE", true);
                            Intrinsics.checkNotNullExpressionValue(intentPutExtra2, "putExtra(...)");
                            speechRecognizerLauncher.launch(intentPutExtra2);
                        } catch (Throwable th4) {
                            obj19 = WidgetRenderer.createFailure(th4);
                        }
                        // If launching threw, for example with no recognizer installed, the slot
                        // is cleared and the caller gets null now; otherwise the reply waits for
                        // onActivityResult.
                        if (obj19 instanceof Failure) {
                            mainActivity8.voiceInputResult = null;
                            methodResult.success(null);
                            return;
                        }
                        return;
                    }
                    case "supportLinks":
                        // Always true for this branch.
                        methodResult.success(Boolean.TRUE);
                        return;
                    case "openUrl": {
                        Object obj20 = methodCall.arguments;
                        String str15 = obj20 instanceof String ? (String) obj20 : null;
                        if (str15 != null && str15.startsWith("https://")) {
                            Object obj21 = Unit.INSTANCE;
                            try {
                                mainActivity8.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str15)));
                            } catch (Throwable th5) {
                                obj21 = WidgetRenderer.createFailure(th5);
                            }
                            // true only when startActivity did not throw, e.g. false when no app
                            // handles the link; it does not report whether the page loaded.
                            methodResult.success(Boolean.valueOf(!(obj21 instanceof Failure)));
                            return;
                        }
                        methodResult.success(Boolean.FALSE);
                        return;
                    }
                    case "voiceInputAvailable": {
                        PackageManager packageManager = mainActivity8.getPackageManager();
                        Intent intentPutExtra = new Intent("android.speech.action.RECOGNIZE_SPEECH").putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form").putExtra("android.speech.extra.PREFER_OFFLINE", true);
                        Intrinsics.checkNotNullExpressionValue(intentPutExtra, "putExtra(...)");
                        // Available when at least one activity resolves the same recognition
                        // intent that voiceInput launches.
                        List<ResolveInfo> listQueryIntentActivities = packageManager.queryIntentActivities(intentPutExtra, 0);
                        Intrinsics.checkNotNullExpressionValue(listQueryIntentActivities, "queryIntentActivities(...)");
                        methodResult.success(Boolean.valueOf(!listQueryIntentActivities.isEmpty()));
                        return;
                    }
                    case "deviceInfo":
                        // One summary string of release name, SDK level, manufacturer and model,
                        // ending with a fixed full build suffix.
                        methodResult.success("Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + "), " + Build.MANUFACTURER + " " + Build.MODEL + ", full build");
                        return;
                    default:
                        break;
                }
                methodResult.notImplemented();
                return;
        }
    }

    /**
     * Rethrows any Throwable without declaring it: the cast to T is erased at runtime, so a
     * checked exception such as JSONException leaves unchanged, and the RuntimeException return
     * type only lets callers write throw sneakyThrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
