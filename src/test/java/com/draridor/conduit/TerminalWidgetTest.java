/*
 * Robolectric tests drive the terminal home-screen widget in three ways: through the engine's
 * "conduit/terminal_widget" method channel, through the widget configure activity, and through the
 * provider's delete broadcast. They then check what lands in the "terminal_widget_bindings" and
 * "terminal_widget_theme" preferences and which colours appear in the bitmap the widget shows. The
 * fields and helpers give every test the application context, the shadow widget manager, the
 * bindings preferences, a way to read the drawn bitmap back, and a way to open the configure
 * screen for a widget id.
 */
package com.draridor.conduit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a2.Messenger;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TerminalWidgetTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
    /**
     * Robolectric starts each test with fresh preferences, so each test sees only the values it
     * wrote or seeded itself.
     */
    private final SharedPreferences bindings = context.getSharedPreferences("terminal_widget_bindings", 0);

    /**
     * Each call builds and sets up a new MainActivity, and the tests send channel calls to the
     * messenger of its engine.
     */
    private static Messenger engine() {
        return Robolectric.buildActivity(MainActivity.class).setup().get().engine.messenger();
    }

    /**
     * Samples only every second pixel in each direction, so a 100x100 bitmap takes 50*50 = 2500
     * reads, and a colour that fills only isolated odd pixels can be missed.
     */
    private static Set<Integer> colours(Bitmap bitmap) {
        Set<Integer> found = new HashSet<>();
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                found.add(bitmap.getPixel(x, y));
            }
        }
        return found;
    }

    /**
     * Reads back the bitmap the provider placed in the widget's image view; the cast assumes the
     * drawable is a BitmapDrawable.
     */
    private Bitmap drawn(int widgetId) {
        ImageView image = widgets.getViewFor(widgetId).findViewById(R.id.terminal_widget_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /**
     * Supplies the widget id extra that the launcher would pass when it opens the configure
     * screen.
     */
    private static TerminalWidgetConfigureActivity configure(int widgetId) {
        return Robolectric.buildActivity(TerminalWidgetConfigureActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
    }

    @Test
    public void storesHostsAndDrawsTheActiveSession() throws Exception {
        Messenger messenger = engine();
        assertEquals(false, messenger.send("conduit/terminal_widget", "hasWidgets", null).value);
        // The third host has no "id" and the second has no "name".
        messenger.send("conduit/terminal_widget", "setHosts",
                List.of(Map.of("id", "a1", "name", "Prod"), Map.of("id", "b2"), Map.of("name", "no id")));
        // Entries without an id are dropped, and a missing name falls back to the id, so "b2" is
        // stored with the name "b2".
        assertEquals("[{\"id\":\"a1\",\"name\":\"Prod\"},{\"id\":\"b2\",\"name\":\"b2\"}]", bindings.getString("hosts", null));

        int widgetId = widgets.createWidget(TerminalWidgetProvider.class, R.layout.terminal_widget);
        // hasWidgets turns true only once the manager holds a widget for the provider.
        assertEquals(true, messenger.send("conduit/terminal_widget", "hasWidgets", null).value);
        // Before any update the widget draws a placeholder: its background colour plus at least
        // two other colours.
        Set<Integer> placeholder = colours(drawn(widgetId));
        assertTrue(placeholder.contains(0xff0d0f12));
        assertTrue(placeholder.size() > 2);

        Map<String, Object> line = Map.of("t", List.of("$ ls -la", "README"), "s", new int[] {0, 0xffffff00, 0, 0, 9, 0xff00ff00, 0xff000080, 1});
        // The theme values are stored separately; the font "nerd" becomes the boolean "nerd" set
        // to true.
        messenger.send("conduit/terminal_widget", "update", Map.of("active", "a1", "bg", 0xff202020, "fg", 0xffdddddd,
                "font", "nerd", "sessions", List.of(Map.of("hostId", "a1", "cols", 40, "lines", List.of(line)))));
        SharedPreferences theme = context.getSharedPreferences("terminal_widget_theme", 0);
        assertEquals(0xff202020, theme.getInt("bg", 0));
        assertEquals(0xffdddddd, theme.getInt("fg", 0));
        assertTrue(theme.getBoolean("nerd", false));
        Set<Integer> session = colours(drawn(widgetId));
        assertTrue(session.contains(0xff202020));
        // The colour 0xff000080 comes from the line's "s" array, so the spans are drawn as well as
        // the background.
        assertTrue(session.contains(0xff000080));
        // After an update, the placeholder background no longer appears anywhere in the drawing.
        assertFalse(session.contains(0xff0d0f12));
    }

    @Test
    public void bindsAWidgetToTheChosenHostAndForgetsItWhenDeleted() {
        // Seeds the same JSON form that setHosts stores, so this test does not need the engine.
        bindings.edit().putString("hosts", "[{\"id\":\"a1\",\"name\":\"Prod\"},{\"id\":\"b2\",\"name\":\"b2\"}]").commit();
        int widgetId = widgets.createWidget(TerminalWidgetProvider.class, R.layout.terminal_widget);
        TerminalWidgetConfigureActivity configured = configure(widgetId);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Show which host?", shadowOf(dialog).getTitle());
        // "Follow active tab" is always first, followed by the host names in stored order.
        assertArrayEquals(new CharSequence[] {"Follow active tab", "Prod", "b2"}, shadowOf(dialog).getItems());
        // Item 1 is "Prod", so its id "a1" is stored under "w" plus the widget id.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("a1", bindings.getString("w" + widgetId, null));
        // A configure activity has to return RESULT_OK with the widget id for the launcher to keep
        // the widget.
        assertEquals(Activity.RESULT_OK, shadowOf(configured).getResultCode());
        assertEquals(widgetId, shadowOf(configured).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        // The broadcast is addressed to the provider directly so that its delete handling runs.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setComponent(new ComponentName(context, TerminalWidgetProvider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        // Delivers the queued broadcast before the binding is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bindings.contains("w" + widgetId));
    }

    @Test
    public void configureScreenWithoutAWidgetOrHosts() {
        // Without a widget id extra, the screen finishes at once with RESULT_CANCELED.
        TerminalWidgetConfigureActivity noWidget = Robolectric.buildActivity(TerminalWidgetConfigureActivity.class).setup().get();
        assertTrue(noWidget.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noWidget).getResultCode());
        // Widget 7 is never created and no hosts are stored, so the dialog offers only the follow
        // option.
        configure(7);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Open Conduit once to list your hosts", shadowOf(dialog).getTitle());
        assertArrayEquals(new CharSequence[] {"Follow active tab"}, shadowOf(dialog).getItems());
    }
}
