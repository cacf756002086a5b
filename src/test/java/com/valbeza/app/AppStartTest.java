/*
 * Checks what a user sees on first launch, through AppHost: the manifest's Application is created,
 * a user who is not logged in ends on the login guide, and a logged-in user ends on the home
 * screen. Each test starts the test backend first, then launches and follows screens and inspects
 * the one left in front.
 */
package com.valbeza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import backend.TestBackend;

import com.valbeza.app.home.HomeFragment;
import com.valbeza.app.home.MainActivity;
import com.valbeza.app.login.LoginUserActivity;
import com.valbeza.app.util.AppSettings;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app starts through the manifest's launcher: the Application runs, a new user sees the guide,
 * a logged-in user goes on to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class AppStartTest {

    @Before
    public void setUp() {
        // The app's requests need a running backend before anything launches.
        TestBackend.start();
    }

    @Test
    public void newUserSeesTheGuidePagerWithItsLoginButtons() throws Exception {
        // Robolectric builds the manifest's Application before the test body runs.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ValbezaApplication);

        Activity screen = AppHost.launch();

        // With no login stored, the launcher's chain of screens must end on the login screen.
        assertEquals(LoginUserActivity.class, screen.getClass());
        ViewPager guide = (ViewPager) screen.findViewById(R.id.vp_user_login);
        assertTrue(guide.isShown() && guide.getAdapter().getCount() > 0);
        List<String> texts = AppHost.visibleTexts(screen);
        // Both login options must be among the visible texts, read from the English resources that
        // the "en" qualifier selects.
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.login_user_facebook)));
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.login_user_phone)));
    }

    @Test
    public void loggedInUserGoesOnToTheHomeScreen() throws Exception {
        // The login must be stored before launch, so the launcher routes straight to the home
        // screen.
        TestUsers.logIn("Ann");
        assertTrue(AppSettings.isLoggedIn());

        Activity screen = AppHost.launch();

        assertEquals(MainActivity.class, screen.getClass());
        // The home screen shows HomeFragment in its fragment container.
        assertTrue(((AppCompatActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof HomeFragment);
        List<String> texts = AppHost.visibleTexts(screen);
        // The logged-in user's name and the add-profile entry must be visible.
        assertTrue(texts.toString(), texts.contains("Ann"));
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.home_add_profile)));
    }
}
