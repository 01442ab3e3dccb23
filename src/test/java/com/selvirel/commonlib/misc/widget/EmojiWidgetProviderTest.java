/*
 * Tests the emoji home-screen widgets and their update service on Robolectric's clock. Each
 * provider keeps static animation state and a static service flag, so @Before resets them as a
 * fresh process would. The place helper binds a widget id and sends ENABLED then UPDATE. frame
 * reads the drawable the widget shows. The tests check frame stepping and holding, that the
 * service broadcasts every 150 ms and stops only when no widget type is left, and that a click
 * opens MainActivity.
 */
package com.selvirel.commonlib.misc.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.hi.emojisetting.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/** The widget classes run on Robolectric's clock, so the frame hold can be timed. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selvirel.commonlib.misc.widget")
public class EmojiWidgetProviderTest {
    /**
     * This is the action of the service's periodic broadcasts, which the manifest routes to the
     * providers.
     */
    private static final String UPDATE = "com.selvirel.commonlib.WIDGET_UPDATE";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow records bound ids and builds a view for each id from the RemoteViews last pushed
     * to it.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Before
    public void newProcess() {
        // The animation states are static and outlive a test.
        EmojiWidgetProvider.serviceStarted = false;
        // Each state goes back to frame 0, holding, and not enabled, as in a new process.
        for (AnimationState state : EmojiWidgetProvider.animationStates) {
            state.frameIndex = 0;
            state.holdingFrame = true;
            state.enabled = false;
        }
    }

    @Test
    public void placedWidgetAnimatesWhileServiceRunsAndOpensApp() throws Exception {
        // The system hands the service's broadcasts to the receivers the manifest names for them.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(new Intent(UPDATE), 0)) {
            // Each receiver named in the manifest is made with its no-argument constructor and
            // registered for UPDATE, so broadcasts from the service's thread reach it.
            app.registerReceiver((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance(),
                    new IntentFilter(UPDATE));
        }
        // Enabling the first widget type shows frame 01 and starts the update service.
        place(new EmojiWidgetProvider4(), 3);
        assertEquals("animate_wink_01", frame(3));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(EmojiWidgetUpdateService.class.getName(), started.getComponent().getClassName());

        ServiceController<EmojiWidgetUpdateService> service =
                Robolectric.buildService(EmojiWidgetUpdateService.class, started).create().startCommand(0, 1);
        Thread.sleep(600); // the service's thread broadcasts every 150 ms; the last frame then holds
        // Broadcasts the thread sent are queued on the main looper and are delivered here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("animate_wink_04", frame(3));

        // Clicking the widget view fires its pending intent, which starts MainActivity.
        widgets.getViewFor(3).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        new EmojiWidgetProvider4().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        // Disabling the only placed type stops the service.
        assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle(); // updates still queued must not restart it
        assertNull(shadowOf(app).getNextStartedService());
        int sent = shadowOf(app).getBroadcastIntents().size();
        Thread.sleep(300);
        // Waiting two 150 ms periods without a new broadcast shows the service's thread has ended.
        assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void framesStepToTheLastAndHoldIt() {
        EmojiWidgetProvider provider = new EmojiWidgetProvider2();
        place(provider, 7);
        StringBuilder shown = new StringBuilder(frame(7));
        for (int i = 0; i < 8; i++) {
            if (i == 5) {
                SystemClock.sleep(200); // the hold ends once more than 150 ms passed
            }
            provider.onReceive(app, new Intent(UPDATE));
            shown.append(' ').append(frame(7));
        }
        // Starting from 01, updates step to 02, 03 and 04, then hold 04 three times. The first
        // update after the 200 ms sleep still shows 04, and the next two wrap round to 01 and 02.
        assertEquals("animate_hearteyes_01 02 03 04 04 04 04 01 02",
                shown.toString().replace(" animate_hearteyes_", " "));
    }

    @Test
    public void serviceStopsOnlyWhenNoWidgetTypeIsLeft() {
        // Two widget types are placed, so two animation states are enabled.
        place(new EmojiWidgetProvider1(), 1);
        place(new EmojiWidgetProvider3(), 2);
        newProcess(); // the process restarts; the restarted service's update reaches the widgets
        new EmojiWidgetProvider3().onReceive(app, new Intent(UPDATE));
        // Type 3 is still placed, so disabling type 1 must not stop the service.
        new EmojiWidgetProvider1().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertNull(shadowOf(app).getNextStoppedService());
        new EmojiWidgetProvider3().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertEquals(EmojiWidgetUpdateService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** Places a widget as the host does: binds the id, then sends the enabled and update broadcasts. */
    private void place(EmojiWidgetProvider provider, int id) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, provider.getClass());
        // The provider must be installed before its id can be bound to it.
        widgets.addInstalledProvider(info);
        widgets.bindAppWidgetId(id, info.provider);
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
    }

    /** The name of the drawable the widget shows. */
    private String frame(int id) {
        // This reads the private resource id from the view built for the widget and turns it into
        // the resource's entry name.
        int shown = ReflectionHelpers.getField(widgets.getViewFor(id), "mResource");
        return app.getResources().getResourceEntryName(shown);
    }
}
