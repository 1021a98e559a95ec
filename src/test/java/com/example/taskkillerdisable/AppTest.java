/*
 * Robolectric tests check the app's start-up chain. Both the launcher intent and the boot
 * broadcast lead to MainActivity, and MainActivity starts TestService. On creation the service
 * writes the DuraSpeed global setting to 0 and shows a toast. A final test drives the service
 * through create, start and destroy to check its foreground notification and sticky mode.
 */
package com.example.taskkillerdisable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensMainActivityWhichStartsTestService() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs onCreate, so the startService call is already recorded on the application
        // shadow when the next line reads it.
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertEquals(TestService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootOpensMainActivityInNewTask() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot receiver runs only once the main looper is idled; before that no activity start
        // is queued.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Flags are compared exactly, so any extra flag on the boot intent fails.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    }

    @Test
    public void createTurnsDuraSpeedOffFromAbsentAndFromOn() {
        // The first pass starts with the setting absent, where the -1 default would expose a
        // missing write; the putInt below makes the second pass start from 1.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            Robolectric.setupService(TestService.class);
            assertEquals(0, Settings.Global.getInt(app.getContentResolver(), "setting.duraspeed.enabled", -1));
            assertEquals("無効にしました。", ShadowToast.getTextOfLatestToast());
            Settings.Global.putInt(app.getContentResolver(), "setting.duraspeed.enabled", 1);
        }
    }

    @Test
    public void startKeepsServiceInForegroundUntilDestroyed() {
        ServiceController<TestService> controller = Robolectric.buildService(TestService.class).create();
        // onStartCommand is called directly so its return value can be checked; START_STICKY lets
        // the system recreate the service after killing it.
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(null, 0, 1));
        ShadowService shadow = shadowOf(controller.get());
        Notification notification = shadow.getLastForegroundNotification();
        assertEquals("default", notification.getChannelId());
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Service is running", notification.extras.getString(Notification.EXTRA_TEXT));
        controller.destroy();
        assertTrue(shadow.isForegroundStopped());
    }
}
