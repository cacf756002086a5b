/*
 * Runs the app once without assertions: it starts the backend, launches and follows the screens,
 * prints the application class, the front screen and its visible texts, and saves a PNG of that
 * screen.
 */
package com.valbeza.app;

import android.app.Activity;

import backend.TestBackend;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): runs the app in Robolectric with the backend replacement on a
 * loopback port, prints the texts on the launcher's screen and writes a PNG of it to target/screens/.
 * Its name keeps it out of the normal test set.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Starts the backend before launch, so the app's first requests reach it.
        System.out.println("Backend: " + TestBackend.start());
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity screen = AppHost.launch();
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppHost.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        // The file is named after the front screen's class.
        File png = AppHost.screenshot(screen, screen.getClass().getSimpleName());
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
