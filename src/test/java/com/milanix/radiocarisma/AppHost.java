package com.milanix.radiocarisma;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part that a device's installer and system do and Robolectric does not, then
 * starts the app through the launcher intent that the manifest declares.
 */
final class AppHost {

    /**
     * Set by launch. Tests reach the bound service's player through it.
     */
    static PlayStreamingService service;

    @SuppressWarnings("unchecked")
    static ActivityController<MainActivity> launch() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // SoLoader, started by Fresco.initialize, reads the folder that the installer would set.
        application.getApplicationInfo().nativeLibraryDir = application.getFilesDir().getPath();

        Intent serviceIntent = new Intent(application, PlayStreamingService.class);
        // Robolectric does not create a service on bind. This instance is made here and handed to
        // every bind to its component.
        service = Robolectric.setupService(PlayStreamingService.class);
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, PlayStreamingService.class), service.onBind(serviceIntent));

        // Starting from the launcher intent checks the manifest's launcher entry instead of naming
        // MainActivity.
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Class<? extends Activity> activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast holds only while the launcher activity is MainActivity.
        return (ActivityController<MainActivity>) Robolectric.buildActivity(activity, launcher).setup();
    }

    /** Player callbacks are posted to the main looper from the player's thread. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Waits at most 200 × 50 ms = 10 s and idles the main looper each round so posted
        // callbacks run. A timeout returns silently, so callers assert afterwards.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
