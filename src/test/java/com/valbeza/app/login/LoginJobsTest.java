/*
 * Drives the app's login screens under Robolectric against a local test backend, from the launcher
 * or by building a login activity directly, and checks what each one saves, shows and starts. Each
 * test clicks or types, then calls AppHost.settle() so server answers reach the screen before
 * assertions run. Started screens are read from Robolectric's queue of started intents, which each
 * read also empties. The helpers at the end turn that queue, the latest dialog and view texts into
 * simple values, and newMobile() gives each test a phone number the server has not seen.
 */
package com.valbeza.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;

import com.valbeza.app.AppHost;
import com.valbeza.app.R;
import com.valbeza.app.addfile.AddCityActivity;
import com.valbeza.app.addfile.AddProfileActivity;
import com.valbeza.app.home.MainActivity;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.util.Constants;
import com.valbeza.app.weight.sortlistview.SortModel;
import com.valbeza.app.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login jobs, from the launcher (or the screen a user reaches them from) against the backend
 * replacement and the sign-in SDK's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class LoginJobsTest {

    @Before
    public void setUp() {
        // start() also returns the backend's base URL; the connection test calls it again to get
        // that URL so it can restore it later.
        TestBackend.start();
    }

    // ---- jobs

    /** A logged-out user with a "zh" locale gets the China login (AppStartTest covers the other two ways). */
    @Test
    @Config(qualifiers = "zh")
    public void chineseLocaleGoesToTheChinaLogin() throws Exception {
        Activity screen = AppHost.launch();

        assertEquals(LoginChinaActivity.class, screen.getClass());
        // The WeChat row being shown is how this test tells the China login apart from the other
        // login screen.
        assertTrue(screen.findViewById(R.id.re_login_wenxi).isShown());
    }

    @Test
    public void guidePagerPagesAndItsPrivacyLinkOpensThePrivacyPage() throws Exception {
        Activity screen = AppHost.launch();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_user_login);
        View privacy = screen.findViewById(R.id.tv_user_privacy);
        String link = screen.getString(R.string.login_user_privacy);
        // At launch the pager is on a page where the privacy link is not visible.
        assertFalse(AppHost.visibleTexts(screen).contains(link));

        // Idling the main looper runs the page-change callbacks, so the link's visibility and the
        // dot backgrounds are updated before they are checked.
        pager.setCurrentItem(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, privacy.getVisibility());
        assertFalse(AppHost.visibleTexts(screen).contains(link));
        // On page 100 the second dot is drawn black and the first gray.
        assertEquals(R.drawable.black_guide_round,
                shadowOf(screen.findViewById(R.id.view_guide_2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.gray_guide_round,
                shadowOf(screen.findViewById(R.id.view_guide_1).getBackground()).getCreatedFromResId());

        pager.setCurrentItem(101);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 101 is the one where the privacy link appears.
        assertTrue(privacy.isShown());
        privacy.performClick();
        // assertViewed takes the intent off the queue, so the next assertViewed must find a new
        // one from the page's own region.
        assertViewed(Constants.WebUrls.privacyUrl);

        // The region over the third page's picture opens the same page.
        pageFragment(screen, 101).getView().findViewById(R.id.view_policy).performClick();
        assertViewed(Constants.WebUrls.privacyUrl);
    }

    @Test
    public void facebookLoginSavesTheUserAndOpensTheHomeScreen() throws Exception {
        Activity screen = AppHost.launch();

        // The panel is searched first because each guide page fragment also has a view with the
        // tv_user_login id.
        screen.findViewById(R.id.ll_user_login_panel).findViewById(R.id.tv_user_login).performClick();
        AppHost.settle();

        assertSignedInWithTheStandInUser(screen);
    }

    @Test
    public void facebookLoginFromAGuidePageSavesTheUserAndOpensTheHomeScreen() throws Exception {
        Activity screen = AppHost.launch();

        // This clicks the login button in page 99's own fragment view, not the one in the panel.
        pageFragment(screen, 99).getView().findViewById(R.id.tv_user_login).performClick();
        AppHost.settle();

        assertSignedInWithTheStandInUser(screen);
    }

    @Test
    public void phoneLoginWithAPickedCountryAndTheCodeFromTheServer() throws Exception {
        Activity guide = AppHost.launch();
        guide.findViewById(R.id.tv_user_phone).performClick();
        Activity screen = AppHost.follow(guide);
        assertEquals(LoginPhoneActivity.class, screen.getClass());
        // The country found by the address: the backend's home city is in China.
        assertEquals("+86", text(screen, R.id.tv_login_code));
        assertEquals("China", text(screen, R.id.tv_login_country));

        screen.findViewById(R.id.rl_login_country).performClick();
        // Robolectric only records the start, so the picker is built by hand from the same intent
        // and its result is handed back below.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals("phone_code", pick.getStringExtra("type"));
        Activity picker = Robolectric.buildActivity(AddCityActivity.class, pick).setup().get();
        AppHost.settle();
        ListView list = (ListView) picker.findViewById(R.id.country_lvcountry);
        int japan = position(list, "Japan");
        // performItemClick needs a real item view, so one is made from the adapter for Japan's
        // position.
        list.performItemClick(list.getAdapter().getView(japan, null, list), japan, japan);
        assertTrue(picker.isFinishing());
        // receiveResult delivers the picker's result code and intent to the login screen as if the
        // picker had returned.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("+81", text(screen, R.id.tv_login_code));
        assertEquals("Japan", text(screen, R.id.tv_login_country));

        // A fresh number makes the server treat this as a first login, which is what
        // assertFirstLogin expects.
        String mobile = newMobile();
        ((EditText) screen.findViewById(R.id.et_login_phone)).setText(mobile);
        screen.findViewById(R.id.tv_login_get_code).performClick();
        AppHost.settle();
        assertEquals("A code was sent to +81 " + mobile, ShadowToast.getTextOfLatestToast());
        // After a code is sent, the get-code button can no longer be clicked.
        assertFalse(screen.findViewById(R.id.tv_login_get_code).isClickable());

        // The fourth digit logs in.
        ((EditText) screen.findViewById(R.id.et_login_verification)).setText(TestBackend.lastCode("81", mobile));
        AppHost.settle();

        assertEquals(mobile, AppSettings.getUserName());
        assertTrue(AppSettings.isLoggedIn());
        // The new user is named by the phone number, so the profile screen gets the mobile as its
        // name extra.
        assertFirstLogin(screen, mobile);
        assertFalse(loadingShown());
    }

    @Test
    public void phoneLoginShowsTheServersErrors() throws Exception {
        Activity screen = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        AppHost.settle();

        screen.findViewById(R.id.tv_login_get_code).performClick();
        AppHost.settle();
        // With the number field empty the screen shows this message and leaves the button
        // clickable.
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.tv_login_get_code).isClickable());

        String mobile = newMobile();
        ((EditText) screen.findViewById(R.id.et_login_phone)).setText(mobile);
        screen.findViewById(R.id.tv_login_get_code).performClick();
        AppHost.settle();
        String code = TestBackend.lastCode("86", mobile);
        ((EditText) screen.findViewById(R.id.et_login_verification)).setText(code.equals("0000") ? "1111" : "0000");
        AppHost.settle();

        assertEquals("The code is wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(AppSettings.isLoggedIn());
        // A wrong code starts no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(loadingShown());
    }

    /** The number is typed with a trailing space; the code is asked for and checked for the same number. */
    @Test
    @Config(qualifiers = "zh")
    public void chinaPhoneLoginWithTheCodeFromTheServer() throws Exception {
        Activity screen = AppHost.launch();
        String mobile = newMobile();
        ((EditText) screen.findViewById(R.id.china_login_phone)).setText(mobile + " ");

        screen.findViewById(R.id.tv_login_get_code).performClick();
        AppHost.settle();
        assertEquals("A code was sent to +86 " + mobile, ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.china_check_code)).setText(TestBackend.lastCode("86", mobile));
        // Unlike the other phone screen, this one checks the code only when the check button is
        // clicked.
        screen.findViewById(R.id.tv_login_check).performClick();
        AppHost.settle();

        assertTrue(AppSettings.isLoggedIn());
        assertFirstLogin(screen, mobile);
    }

    @Test
    @Config(qualifiers = "zh")
    public void weChatLoginSavesTheUserAndOpensTheHomeScreen() throws Exception {
        Activity screen = AppHost.launch();

        screen.findViewById(R.id.re_login_wenxi).performClick();
        AppHost.settle();

        assertSignedInWithTheStandInUser(screen);
    }

    @Test
    public void wxEntryActivityIsRegisteredAndOpens() throws Exception {
        // The activity is looked up by its class name string, so this checks the manifest entry
        // and that it is exported.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), "com.valbeza.app.wxapi.WXEntryActivity"), 0);
        assertTrue(info.exported);

        Activity screen = Robolectric.buildActivity(WXEntryActivity.class).setup().get();

        // Set up with no extras, the activity finishes at once.
        assertTrue(screen.isFinishing());
    }

    // ---- error paths

    /**
     * Without a connection the phone screen falls back to the United States, and a Facebook or
     * WeChat login closes its loading dialog and says why.
     */
    @Test
    public void withoutAConnectionTheLoginScreensCloseTheirLoadingDialog() throws Exception {
        String backend = TestBackend.start();
        // Points the API base URL property at an address nothing answers on, so every request
        // fails to connect; finally puts the backend's URL back for later tests.
        System.setProperty("api.base.url", "http://127.0.0.1:1");
        try {
            Activity guide = AppHost.launch();
            guide.findViewById(R.id.ll_user_login_panel).findViewById(R.id.tv_user_login).performClick();
            AppHost.settle();
            assertFalse(loadingShown());
            assertEquals("Connect Error. Please check your internet.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(guide).getNextStartedActivity());

            Activity phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
            AppHost.settle();
            // With no lookup answer, the phone screen shows the United States and "+1".
            assertEquals("+1", text(phone, R.id.tv_login_code));
            assertEquals("United States", text(phone, R.id.tv_login_country));
            assertFalse(loadingShown());

            Activity china = Robolectric.buildActivity(LoginChinaActivity.class).setup().get();
            china.findViewById(R.id.re_login_wenxi).performClick();
            AppHost.settle();
            assertFalse(loadingShown());
            assertEquals("Connect Error. Please check your internet.", ShadowToast.getTextOfLatestToast());
            assertFalse(AppSettings.isLoggedIn());
            assertNull(shadowOf(china).getNextStartedActivity());
        } finally {
            System.setProperty("api.base.url", backend);
        }
    }

    /**
     * Answers the backend replacement never gives: an address lookup without a country falls back
     * to the United States, a home town without a country part is shown whole, and a refused
     * Facebook or WeChat login logs nobody in.
     */
    @Test
    public void unusualServerAnswersReachTheLoginScreens() throws Exception {
        // answering() serves this fixed body to every request until closed; try-with-resources
        // closes it before the next case.
        try (AutoCloseable server = TestBackend.answering("{\"error\":0}")) {
            Activity phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
            AppHost.settle();
            // The body has no list, so there is no country, and the screen falls back to the
            // United States.
            assertEquals("United States", text(phone, R.id.tv_login_country));
            assertFalse(loadingShown());
        }
        try (AutoCloseable server = TestBackend.answering("{\"error\":0,\"list\":{\"tel_code\":33,\"birthTown\":\"France\"}}")) {
            Activity phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
            AppHost.settle();
            // The numeric tel_code 33 is shown as "+33", and a birthTown with no country part is
            // shown as it is.
            assertEquals("+33", text(phone, R.id.tv_login_code));
            assertEquals("France", text(phone, R.id.tv_login_country));
        }
        // status 2 is treated as a refused login, and the server's message is shown as a toast.
        try (AutoCloseable server = TestBackend.answering("{\"error\":0,\"status\":2,\"message\":\"This account is closed\"}")) {
            Activity guide = AppHost.launch();
            guide.findViewById(R.id.ll_user_login_panel).findViewById(R.id.tv_user_login).performClick();
            AppHost.settle();
            assertEquals("This account is closed", ShadowToast.getTextOfLatestToast());
            assertFalse(AppSettings.isLoggedIn());
            assertNull(shadowOf(guide).getNextStartedActivity());
            assertFalse(loadingShown());

            Activity china = Robolectric.buildActivity(LoginChinaActivity.class).setup().get();
            china.findViewById(R.id.re_login_wenxi).performClick();
            AppHost.settle();
            assertNull(shadowOf(china).getNextStartedActivity());
            assertFalse(loadingShown());
        }
    }

    /** A login screen left before the server answers its request (a code, a check, the country) takes no answer. */
    @Test
    public void aLoginScreenLeftBeforeTheServerAnswersTakesNoAnswer() throws Exception {
        // The loop runs once with an empty number and once with a valid one, so both the
        // invalid-input path and the request path run.
        for (String mobile : new String[] {"", newMobile()}) {
            ActivityController<LoginChinaActivity> china = Robolectric.buildActivity(LoginChinaActivity.class).setup();
            ((EditText) china.get().findViewById(R.id.china_login_phone)).setText(mobile);
            china.get().findViewById(R.id.tv_login_get_code).performClick();
            china.get().findViewById(R.id.tv_login_check).performClick();
            // The screen is destroyed before settle(), so any answer comes back only after it is
            // gone.
            china.pause().stop().destroy();
            AppHost.settle();

            ActivityController<LoginPhoneActivity> phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup();
            ((EditText) phone.get().findViewById(R.id.et_login_phone)).setText(mobile);
            phone.get().findViewById(R.id.tv_login_get_code).performClick();
            phone.get().findViewById(R.id.iv_login_confirm).performClick();
            phone.pause().stop().destroy();
            AppHost.settle();
        }
        // No toast at all, not even the empty number's message, shows that neither screen acted on
        // an answer.
        assertNull(ShadowToast.getLatestToast());
    }

    // ----

    private static void assertViewed(String url) {
        // Reads the application's queue, which these tests use both for the guide screen's link
        // and for the page fragment's region.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(url), intent.getData());
    }

    /**
     * The stand-in signs in one user ("Test User") for every test, so the server answers a first
     * login only while that user has no own profile: then AddProfileActivity opens on top.
     */
    private static void assertSignedInWithTheStandInUser(Activity screen) {
        assertTrue(AppSettings.isLoggedIn());
        assertEquals("Test User", AppSettings.getUserName());
        List<Intent> started = started(screen);
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
        // The same user signs in across tests, so an earlier test may already have given it a
        // profile; then only MainActivity is started.
        if (AppSettings.isVerified()) {
            assertEquals(1, started.size());
        } else {
            assertEquals(AddProfileActivity.class.getName(), started.get(1).getComponent().getClassName());
            assertEquals("Test User", started.get(1).getStringExtra("name"));
        }
        // The login screen finishes once it has started the home screen.
        assertTrue(screen.isFinishing());
        assertFalse(loadingShown());
    }

    /** A new user: MainActivity, then AddProfileActivity on top with the user's name. */
    private static void assertFirstLogin(Activity screen, String name) {
        List<Intent> started = started(screen);
        // Exactly two starts: a third intent, or a missing profile screen, fails here.
        assertEquals(2, started.size());
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(AddProfileActivity.class.getName(), started.get(1).getComponent().getClassName());
        assertEquals(name, started.get(1).getStringExtra("name"));
        assertTrue(screen.isFinishing());
    }

    /** The screens this one started, in the order it started them. */
    private static List<Intent> started(Activity screen) {
        List<Intent> started = new ArrayList<>();
        Intent intent;
        // Each call removes and returns the latest remaining intent, so adding at index 0 gives
        // start order. For example, starts A then B are read as B, A and stored as [A, B]. The
        // queue is empty afterward.
        while ((intent = shadowOf(screen).getNextStartedActivity()) != null) {
            started.add(0, intent);
        }
        return started;
    }

    private static Fragment pageFragment(Activity screen, int position) {
        Fragment page = ((AppCompatActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_user_login + ":" + position);
        assertNotNull(page);
        return page;
    }

    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is cast to SortModel and matched on its exact name.
            if (name.equals(((SortModel) list.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        // A name not in the list fails the test rather than returning an index.
        throw new AssertionError(name + " is not in the list");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean loadingShown() {
        // Only the most recently created dialog is checked; with no dialog the result is false.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    private static String newMobile() {
        // The nanoTime remainder is zero-padded to eight digits after a three-digit prefix, so the
        // result has 11 digits. For example, nanoTime 123456789012 leaves 56789012, giving
        // "13956789012", and a remainder of 42 gives "13900000042".
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }
}
