/*
 * Drives the app's Me screen, its settings and the share screen through Robolectric; each test
 * first logs a user in and saves an own profile through TestUsers. After a tap, the test reads the
 * started intent from the shadow of the activity or the application, and uses AppHost.follow to
 * get the screen the tap opened. The share helper clears ShareAction.lastShared before it builds
 * the share screen, so each card check sees only what that screen handed to the share SDK. Started
 * intents, toasts, dialogs and the scheduled alarm are read in the order the taps produce them.
 */
package com.valbeza.app.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valbeza.app.AppHost;
import com.valbeza.app.R;
import com.valbeza.app.TestUsers;
import com.valbeza.app.addfile.ProfileListActivity;
import com.valbeza.app.dice.DiceDetailActivity;
import com.valbeza.app.home.MainActivity;
import com.valbeza.app.login.LoginUserActivity;
import com.valbeza.app.model.DiceDetail;
import com.valbeza.app.share.ShareHomeActivity;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.util.Constants.WebUrls;
import com.valbeza.app.valueadd.PurchasedServiceActivity;
import com.valbeza.common.AstroData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The "Me" screens, settings and sharing a card, for a logged-in user with an own profile
 * (born 1990-05-10 in Beijing: a Taurus, glyph letter "B"), against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class SelfShareJobsTest {

    @Test
    public void meFromHomeShowsTheUserAndOpensProfilesMembershipAndSettings() throws Exception {
        // launchHomeAs saves the same own profile for every name, so the sign glyph is expected to
        // be the same letter in every test of this class.
        Activity home = launchHomeAs("Tess");
        home.findViewById(R.id.my_enter_icon).performClick();
        // AppHost.follow yields the screen the tap opened; the class check below fails if the tap
        // started anything else.
        Activity self = AppHost.follow(home);

        assertEquals(SelfActivity.class, self.getClass());
        List<String> texts = AppHost.visibleTexts(self);
        assertTrue(texts.toString(), texts.contains("Tess"));
        TextView glyph = (TextView) self.findViewById(R.id.tv_self_astro);
        assertEquals("B", glyph.getText().toString());
        // The letter alone would pass in any font, so the typeface is compared too: the glyph
        // counts as right only when it uses the font AstroData gives for this context.
        assertEquals(AstroData.getTypeface(self), glyph.getTypeface());
        // the login's picture from the server (96 px), not the 64 px placeholder
        ImageView picture = (ImageView) self.findViewById(R.id.iv_self_icon);
        // The cast fails with a ClassCastException rather than an assertion message if the view
        // holds another kind of drawable.
        assertEquals(96, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        // Each assertStarts call takes the next intent from the application's started-activity
        // queue, so every row must be checked right after its own click.
        assertStarts(self, R.id.rl_self_profile, ProfileListActivity.class);
        assertStarts(self, R.id.rl_self_service, PurchasedServiceActivity.class);
        self.findViewById(R.id.rl_self_setting).performClick();
        // Settings is started for a result, so its intent is read from the activity's for-result
        // queue rather than through assertStarts.
        ShadowActivity.IntentForResult settings = shadowOf(self).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(1001, settings.requestCode);
    }

    @Test
    public void settingsFromTheMeTabSwitchTheDailyAlarmOpenPagesAndLogOut() throws Exception {
        MainActivity main = (MainActivity) launchHomeAs("Sam");
        // The Me tab's content, added as MainActivity adds a tab's fragment.
        SelfInfoFragment me = new SelfInfoFragment();
        // commitNow attaches the fragment and builds its view before returning, so getView below
        // is not null.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, me).commitNow();
        assertEquals("Sam", ((TextView) me.getView().findViewById(R.id.tv_self_name)).getText().toString());
        assertEquals("B", ((TextView) me.getView().findViewById(R.id.tv_self_astro)).getText().toString());
        me.getView().findViewById(R.id.rl_self_setting).performClick();
        // The request is kept so that its intent can later be answered on main with the result
        // that settings sets.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1001, request.requestCode);
        Activity settings = AppHost.follow(main);
        assertEquals(SettingActivity.class, settings.getClass());

        // The switch shows the inverse of the stored "notify"; the alarm home set posts only while it is on.
        SwitchCompat daily = (SwitchCompat) settings.findViewById(R.id.sw_time_unkonw);
        assertTrue(daily.isChecked());
        // Trace: the switch starts checked with notify false; the first tap unchecks it and stores
        // notify true, so the alarm posts 0; the second tap checks it again, stores false, and the
        // alarm posts 1.
        daily.performClick();
        assertTrue(AppSettings.getBoolean("notify"));
        assertEquals(0, notificationsAfterTheDailyAlarm());
        daily.performClick();
        assertFalse(AppSettings.getBoolean("notify"));
        assertEquals(1, notificationsAfterTheDailyAlarm());

        // Each row is expected to open an ACTION_VIEW intent on the page's address with ?lang=en
        // added, which matches the en qualifier the class runs under.
        assertOpensPage(settings, R.id.rl_setting_about, WebUrls.aboutUrl + "?lang=en");
        assertOpensPage(settings, R.id.rl_setting_contact, WebUrls.contactUrl + "?lang=en");
        assertOpensPage(settings, R.id.rl_setting_terms, WebUrls.termsUrl + "?lang=en");
        assertOpensPage(settings, R.id.rl_setting_privacy, WebUrls.privacyUrl + "?lang=en");

        settings.findViewById(R.id.rl_setting_loginout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.dialog_log_out),
                ((TextView) ask.findViewById(R.id.tv_dialog_message)).getText().toString());
        // The user is still logged in while the dialog shows, which proves the logout comes from
        // the confirm tap and not from opening the dialog.
        assertTrue(AppSettings.isLoggedIn());
        ask.findViewById(R.id.tv_dialog_confirm).performClick();
        assertFalse(ask.isShowing());
        assertFalse(AppSettings.isLoggedIn());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginUserActivity.class.getName(), login.getComponent().getClassName());
        // The flags must equal NEW_TASK | CLEAR_TASK exactly; any other flag set on the intent
        // fails this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals(1002, shadowOf(settings).getResultCode());
        // receiveResult matches the kept request's intent and hands main result 1002 with no data;
        // main is expected to finish on it.
        shadowOf(main).receiveResult(request.intent, 1002, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeAndChartCardsAskForStorageThenAreSharedAndTheScreenClosesAfterTheShare() throws Exception {
        Activity home = launchHomeAs("Cleo");
        Application app = RuntimeEnvironment.getApplication();

        // WRITE_EXTERNAL_STORAGE is not granted yet, so the share tap is expected to ask first and
        // to start nothing.
        home.findViewById(R.id.iv_home_share).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.dialog_to_share),
                ((TextView) ask.findViewById(R.id.tv_dialog_message)).getText().toString());
        assertNull(shadowOf(app).peekNextStartedActivity());
        ask.findViewById(R.id.tv_dialog_confirm).performClick();
        // Confirming sends the user to the system's details page for the app, where the permission
        // can be granted.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission granted, the same tap goes straight to the share screen with no
        // dialog in between.
        home.findViewById(R.id.iv_home_share).performClick();
        ShareHomeActivity card = share(shadowOf(app).getNextStartedActivity(), R.id.ll_share_image);
        // The ready toast is checked after share returns, because the card is captured and shared
        // during the setup and settle inside share.
        assertEquals(home.getString(R.string.share_reday), ShadowToast.getTextOfLatestToast());
        List<String> texts = AppHost.visibleTexts(card);
        assertTrue(texts.toString(), texts.contains("Cleo") && texts.contains(home.getString(R.string.share_card_title)));

        home.findViewById(R.id.ll_home_chart).performClick();
        Activity chart = AppHost.follow(home);
        chart.findViewById(R.id.iv_astro_share).performClick();
        Intent chartCard = shadowOf(app).getNextStartedActivity();
        // Only the type extra tells the chart card apart from the home card.
        assertEquals("chart", chartCard.getStringExtra("type"));
        share(chartCard, R.id.ll_share_image);
    }

    @Test
    public void diceAndLoveCardsAreSharedAsTheirScreensHandThemOn() throws Exception {
        // No home screen is launched here: the share screen is built directly from hand-made
        // intents, and the saved own profile supplies the own name that the love card must show.
        TestUsers.logIn("Dora");
        TestUsers.saveProfile("Dora", "Female", "1990-05-10 08:30", "Beijing,China");
        Context context = RuntimeEnvironment.getApplication();
        List<DiceDetail> dices = new ArrayList<>();
        for (String title : new String[]{"Venus", "5th house", "Leo"}) {
            DiceDetail dice = new DiceDetail();
            dice.setTitle(title);
            dice.setContent(title + " says yes");
            dices.add(dice);
        }
        // The dice card's text comes from this static list, as the check for "5th house says yes"
        // shows; it is cleared in finally so that a failed check cannot leave the list set for
        // later tests in the same JVM.
        DiceDetailActivity.dices = dices;
        try {
            ShareHomeActivity card = share(new Intent(context, ShareHomeActivity.class)
                    .putExtra("type", "dice").putExtra("dice_url", "3x5x4"), R.id.sv_dice_share);
            assertTrue(AppHost.visibleTexts(card).contains("5th house says yes"));
        } finally {
            DiceDetailActivity.dices = null;
        }

        HashMap<String, Float> love = new HashMap<>();
        love.put("Love", 80f);
        love.put("Talk", 60f);
        love.put("Trust", 70f);
        // The card is expected to show the own name, love_name and love_score as the text 77;
        // love_icon is left empty.
        ShareHomeActivity card = share(new Intent(context, ShareHomeActivity.class).putExtra("type", "love")
                .putExtra("love_data", love).putExtra("love_name", "Eli").putExtra("love_icon", "")
                .putExtra("love_score", 77), R.id.ll_share_image);
        List<String> texts = AppHost.visibleTexts(card);
        assertTrue(texts.toString(), texts.contains("Dora") && texts.contains("Eli") && texts.contains("77"));
    }

    private static Activity launchHomeAs(String name) throws Exception {
        TestUsers.logIn(name);
        TestUsers.saveProfile(name, "Female", "1990-05-10 08:30", "Beijing,China");
        return AppHost.launch();
    }

    /**
     * Opens the share screen with its caller's intent; checks that the card (the view with this id)
     * was captured and handed to the share SDK for Facebook, and that the screen closes once the
     * share hands back to it (paused and resumed).
     */
    private static ShareHomeActivity share(Intent intent, int cardId) throws InterruptedException {
        // Cleared first so that a card shared by an earlier call cannot satisfy the checks below.
        ShareAction.lastShared = null;
        ActivityController<ShareHomeActivity> screen = Robolectric.buildActivity(ShareHomeActivity.class, intent).setup();
        // The checks below expect the share to be made by the time settle returns, so settle must
        // run before lastShared is read.
        AppHost.settle();
        ShareHomeActivity card = screen.get();
        // The type extra is the failure message, so a missing share names the kind of card that
        // failed.
        assertNotNull(intent.getStringExtra("type"), ShareAction.lastShared);
        assertEquals(SHARE_MEDIA.FACEBOOK, ShareAction.lastShared.getPlatform());
        Bitmap image = (Bitmap) ShareAction.lastShared.getMedia().getSource();
        // Equal widths show that the bitmap was taken from the card view at its laid-out size;
        // capturing another view would in general give another width.
        assertEquals(card.findViewById(cardId).getWidth(), image.getWidth());
        assertTrue(image.getHeight() > 0);
        assertFalse(card.isFinishing());
        screen.pause().resume();
        assertTrue(card.isFinishing());
        return card;
    }

    private static void assertStarts(Activity screen, int rowId, Class<? extends Activity> next) {
        screen.findViewById(rowId).performClick();
        // getNextStartedActivity removes the intent it returns and gives null if the click started
        // nothing, which here fails with a NullPointerException.
        assertEquals(next.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertOpensPage(Activity screen, int rowId, String url) {
        screen.findViewById(rowId).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // getDataString compares the whole address, query included.
        assertEquals(url, page.getDataString());
    }

    /** Fires the daily alarm that home scheduled; returns how many notifications are then posted. */
    private static int notificationsAfterTheDailyAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cleared first so that the count covers only what this firing posts, not the notification
        // from a previous call.
        notifications.cancelAll();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm();
        // Sending the alarm's PendingIntent delivers its broadcast; idling the main looper then
        // runs the receiver before the count is taken.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notifications).size();
    }
}
