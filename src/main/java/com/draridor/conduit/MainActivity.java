/*
 * Hosts the Flutter engine and bridges it to native features through named method channels. The
 * constructor registers an activity-result launcher, which must happen before the activity is
 * started. `configureEngine` creates the channels, keeps the `ssh_link` and `terminal_widget` ones
 * in fields, then handles the launch intent. `ssh:` view links and session-open requests are
 * forwarded over those channels when their ready flags are set. Otherwise they are queued under a
 * lock in `pendingSshLinks` or `pendingSessionOpens`. `onNewIntent` routes later intents through
 * the same two handlers.
 */
package com.draridor.conduit;

import a2.Messenger;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import b.ResultRegistry;

import app.conduit.platform.FidoUsbTransport;

import d.LifecycleHolder;
import d.RegistrationObserver;
import d.SpeechRecognizerLauncher;

import e.RequestContract;

import j.EngineExecutor;

import java.util.ArrayList;
import java.util.HashMap;

import l2.EngineActivity;
import l2.EngineFragment;

import m0.FragmentHost;

import m2.Engine;

import p2.GeneratedPlugins;

import kotlin.jvm.internal.Intrinsics;

import io.flutter.plugin.common.MethodChannel;

import w2.ChannelBridge;

import app.conduit.platform.PlatformChannelHandler;

public final class MainActivity extends EngineActivity {
    public static final int DEFAULT_INDEX;
    public FidoUsbTransport fidoUsbTransport;
    public ChannelBridge sshLinkChannel;
    public boolean sshLinkReady;
    public ChannelBridge terminalWidgetChannel;
    public boolean terminalWidgetReady;
    public MethodChannel.Result voiceInputResult;
    public final ArrayList pendingSshLinks = new ArrayList<>();
    public final ArrayList pendingSessionOpens = new ArrayList<>();
    public final SpeechRecognizerLauncher launcher;

    static {
        DEFAULT_INDEX = 0;
    }

    public MainActivity() {
        RequestContract contract = new RequestContract(1);
        PlatformChannelHandler callback = new PlatformChannelHandler(this, 0);
        ResultRegistry registry = this.resultRegistry;
        // Each registration gets a unique key from the shared request-code counter, e.g. the first
        // becomes "activity_rq#0" if the counter starts at 0.
        String key = "activity_rq#" + nextLocalRequestCode.getAndIncrement();
        HashMap containers = registry.containers;
        LifecycleRegistry lifecycle = lifecycleRegistry;
        // Result callbacks must be registered before the activity is started
        if (lifecycle.c.compareTo(Lifecycle.State.STARTED) >= 0) {
            throw new IllegalStateException("LifecycleOwner " + this
                    + " is attempting to register while current state is " + lifecycle.c
                    + ". LifecycleOwners must call register before they are STARTED.");
        }
        registry.reserveKey(key);
        // Reuses an existing holder for this key if one exists, so all observers for the key share
        // one lifecycle holder.
        LifecycleHolder holder = (LifecycleHolder) containers.get(key);
        if (holder == null) {
            holder = new LifecycleHolder(lifecycle);
        }
        RegistrationObserver observer = new RegistrationObserver(registry, key, callback, contract);
        holder.lifecycle.a(observer);
        holder.observers.add(observer);
        containers.put(key, holder);
        // The launcher keeps the same registry, key and contract as the observer, so launches and
        // results are matched through that key.
        launcher = new SpeechRecognizerLauncher(registry, key, contract, 0);
    }

    public final void handleOpenSessionIntent(Intent intent) {
        if (intent != null && Intrinsics.areEqual(intent.getAction(), "com.example.conduit.OPEN_SESSION")) {
            String stringExtra = intent.getStringExtra("host_id");
            if (stringExtra == null) {
                stringExtra = "";
            }
            // The action and extra are cleared before use, so the same intent handled again (e.g.
            // by both `configureEngine` and `onNewIntent`) does not open the session twice.
            intent.setAction(null);
            intent.removeExtra("host_id");
            // A missing `host_id` was turned into "", so both missing and empty ids end here
            // without side effects.
            if (stringExtra.length() == 0) {
                return;
            }
            ChannelBridge channelBridge = this.terminalWidgetChannel;
            if (channelBridge != null && this.terminalWidgetReady) {
                channelBridge.invoke("open", stringExtra, null);
                return;
            }
            // Synchronized because the queue is also touched outside this method and may be
            // accessed from another thread.
            synchronized (this.pendingSessionOpens) {
                this.pendingSessionOpens.add(stringExtra);
            }
        }
    }

    public final void handleSshIntent(Intent intent) {
        if (intent != null && Intrinsics.areEqual(intent.getAction(), "android.intent.action.VIEW")) {
            Uri data = intent.getData();
            if (data != null && "ssh".equalsIgnoreCase(data.getScheme())) {
                // Clearing the data consumes the link, so re-handling the same intent does not
                // deliver it again.
                intent.setData(null);
                String link = data.toString();
                Intrinsics.checkNotNullExpressionValue(link, "toString(...)");
                ChannelBridge channelBridge = this.sshLinkChannel;
                if (channelBridge != null && this.sshLinkReady) {
                    channelBridge.invoke("link", link, null);
                    return;
                }
                synchronized (this.pendingSshLinks) {
                    this.pendingSshLinks.add(link);
                }
            }
        }
    }

    public final boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30, reading shared storage needs all-files access rather than the read
            // permission.
            return Environment.isExternalStorageManager();
        }
        return checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public final void configureEngine(Engine flutterEngine) {
        Intrinsics.checkNotNullParameter(flutterEngine, "flutterEngine");
        EngineExecutor executor = flutterEngine.executor;
        EngineFragment fragment = flutterFragment;
        if (fragment == null) {
            fragment = (EngineFragment) ((FragmentHost) fragments.host).fragmentManager.findByTag("flutter_fragment");
        }
        // Generated plugins are registered here only when there is no Flutter fragment or its
        // delegate is not ready.
        if (fragment == null || !fragment.delegate.ready) {
            GeneratedPlugins.registerAll(flutterEngine);
        }
        this.fidoUsbTransport = new FidoUsbTransport(this);
        Messenger messenger = (Messenger) executor.messenger;
        // Each channel gets a `PlatformChannelHandler` whose second argument (1 to 6 here, 0 in
        // the constructor) selects which behaviour it provides.
        new ChannelBridge(messenger, "conduit/background_keepalive", 1).setHandler(new PlatformChannelHandler(this, 1));
        new ChannelBridge(messenger, "conduit/fido_usb", 1).setHandler(new PlatformChannelHandler(this, 2));
        new ChannelBridge(messenger, "conduit/local_shell", 1).setHandler(new PlatformChannelHandler(this, 3));
        ChannelBridge channelBridge = new ChannelBridge(messenger, "conduit/ssh_link", 1);
        channelBridge.setHandler(new PlatformChannelHandler(this, 4));
        this.sshLinkChannel = channelBridge;
        ChannelBridge channelBridge2 = new ChannelBridge(messenger, "conduit/terminal_widget", 1);
        channelBridge2.setHandler(new PlatformChannelHandler(this, 5));
        this.terminalWidgetChannel = channelBridge2;
        new ChannelBridge(messenger, "conduit/app_info", 1).setHandler(new PlatformChannelHandler(this, 6));
        // Runs after both channel fields are assigned, so a launch intent can be forwarded at once
        // if the ready flags are already set, and queued otherwise.
        handleSshIntent(getIntent());
        handleOpenSessionIntent(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // Replacing the stored intent means later `getIntent` calls see this one, not the original
        // launch intent.
        setIntent(intent);
        handleSshIntent(intent);
        handleOpenSessionIntent(intent);
    }
}
