/*
 * Robolectric tests for the MainActivity channels. They check that six handlers are registered and
 * that deviceInfo answers. They cover the queueing of ssh links and session-open intents until
 * Dart takes them, and the pushing of later ones. They also cover voice input through the speech
 * recognizer, opening of https links only, and the local shell environment with its shared-storage
 * request.
 */
package com.draridor.conduit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a2.Messenger;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static Intent openSession(String hostId) {
        // Uses the same action and extra that ShortcutFactory puts in host shortcuts.
        return new Intent("com.example.conduit.OPEN_SESSION").putExtra("host_id", hostId);
    }

    @Test
    public void startsAndAnswersOnItsChannels() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Messenger messenger = activity.engine.messenger();
        // Exactly six channel handlers are registered once setup finishes.
        assertEquals(6, messenger.handlers.size());
        Messenger.Reply reply = messenger.send("conduit/app_info", "deviceInfo", null);
        assertTrue(reply.await());
        assertTrue(((String) reply.value).startsWith("Android "));
    }

    @Test
    public void queuesSshLinksUntilTheDartSideTakesThem() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ssh://user@host"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup();
        Messenger messenger = controller.get().engine.messenger();
        // The link from the launch intent is queued, and taking the queue empties it.
        assertEquals(List.of("ssh://user@host"), messenger.send("conduit/ssh_link", "takePendingLinks", null).value);
        assertEquals(List.of(), messenger.send("conduit/ssh_link", "takePendingLinks", null).value);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ssh://admin@backup")));
        // A link arriving later through a new intent is pushed to Dart as a "link" call instead of
        // being queued.
        assertArrayEquals(new Object[] {"conduit/ssh_link", "link", "ssh://admin@backup"}, messenger.sentToDart.get(0));
    }

    @Test
    public void queuesSessionOpensAndDropsAnEmptyHost() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, openSession("prod")).setup();
        Messenger messenger = controller.get().engine.messenger();
        // An intent with an empty host id is dropped, so only "prod" from the launch intent is
        // queued.
        controller.newIntent(openSession(""));
        assertEquals(List.of("prod"), messenger.send("conduit/terminal_widget", "takePendingOpens", null).value);
        assertEquals(List.of(), messenger.send("conduit/terminal_widget", "takePendingOpens", null).value);
        controller.newIntent(openSession(""));
        controller.newIntent(openSession("staging"));
        // Only one message reached Dart, so the second empty host was dropped as well.
        assertEquals(1, messenger.sentToDart.size());
        assertArrayEquals(new Object[] {"conduit/terminal_widget", "open", "staging"}, messenger.sentToDart.get(0));
    }

    @Test
    public void answersVoiceInputWithTheFirstPhrase() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Messenger messenger = activity.engine.messenger();
        ShadowActivity shadow = shadowOf(activity);
        Intent recognize = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        // Voice input counts as available only when some activity resolves the recognize-speech
        // intent.
        assertEquals(false, messenger.send("conduit/app_info", "voiceInputAvailable", null).value);
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "speech";
        recognizer.activityInfo.name = "speech.Recognizer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(recognize, recognizer);
        assertEquals(true, messenger.send("conduit/app_info", "voiceInputAvailable", null).value);

        Messenger.Reply heard = messenger.send("conduit/app_info", "voiceInput", null);
        Intent launched = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(recognize.getAction(), launched.getAction());
        // The recognizer is launched with the free-form language model.
        assertEquals("free_form", launched.getStringExtra("android.speech.extra.LANGUAGE_MODEL"));
        Intent results = new Intent().putStringArrayListExtra("android.speech.extra.RESULTS",
                new java.util.ArrayList<>(Arrays.asList("open prod", "open product")));
        shadow.receiveResult(launched, Activity.RESULT_OK, results);
        assertTrue(heard.await());
        // Of the recognizer's results, only the first phrase is returned.
        assertEquals("open prod", heard.value);

        Messenger.Reply cancelled = messenger.send("conduit/app_info", "voiceInput", null);
        // A cancelled result gives a null value instead of an error.
        shadow.receiveResult(launched, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.await());
        assertNull(cancelled.value);
    }

    @Test
    public void opensOnlyHttpsLinks() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Messenger messenger = activity.engine.messenger();
        assertEquals(true, messenger.send("conduit/app_info", "supportLinks", null).value);
        assertEquals(true, messenger.send("conduit/app_info", "openUrl", "https://example.com/help").value);
        assertEquals(Uri.parse("https://example.com/help"), shadowOf(activity).getNextStartedActivity().getData());
        // A plain http URL is refused without starting anything.
        assertEquals(false, messenger.send("conduit/app_info", "openUrl", "http://example.com").value);
        // With activity checks on, a URL that no activity resolves makes openUrl return false.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(false, messenger.send("conduit/app_info", "openUrl", "https://example.com/help").value);
    }

    @Test
    public void describesTheLocalShellAndAsksForStorage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Messenger messenger = activity.engine.messenger();
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        // With the all-files-access app op set to MODE_ERRORED, shared storage counts as not
        // granted.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                activity.getApplicationInfo().uid, activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        Map environment = (Map) messenger.send("conduit/local_shell", "environment", null).value;
        assertEquals(activity.getFilesDir().getAbsolutePath(), environment.get("filesDir"));
        assertEquals(false, environment.get("sharedStorageAccessGranted"));
        assertTrue(!((List) environment.get("supportedAbis")).isEmpty());
        // The request returns false at once and opens the all-files-access settings page for this
        // package.
        assertEquals(false, messenger.send("conduit/local_shell", "requestSharedStorageAccess", null).value);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", settings.getAction());
        assertEquals(Uri.parse("package:com.draridor.conduit"), settings.getData());
    }
}
