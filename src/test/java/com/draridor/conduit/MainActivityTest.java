package com.draridor.conduit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a2.Messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsAndAnswersOnItsChannels() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Messenger messenger = activity.engine.messenger();
        assertEquals(6, messenger.handlers.size());
        Messenger.Reply reply = messenger.send("conduit/app_info", "deviceInfo", null);
        assertTrue(reply.await());
        assertTrue(((String) reply.value).startsWith("Android "));
    }
}
