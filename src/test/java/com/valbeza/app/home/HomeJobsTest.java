/*
 * Runs the home screen's tasks in Robolectric against the test backend: tab switching, back
 * handling, the profile header, daily luck pages and their alarm, forecast gating for members and
 * non-members, shortcuts, picking another profile, friend invites, and daily notices. Most tests
 * go through startHome, which logs a user in, saves an own profile and opens MainActivity, then
 * settles so server answers are applied. Helpers find the HomeFragment in the container, the
 * visible fragment, the luck ViewPager and its current page, and the class of the next started
 * activity. Expected luck values are computed with HomeModel.createDayItem on the same profile and
 * compared with what the pages show.
 */
package com.valbeza.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;

import com.valbeza.app.AppHost;
import com.valbeza.app.R;
import com.valbeza.app.TestUsers;
import com.valbeza.app.addfile.ChooseActivity;
import com.valbeza.app.addfile.ProfileListActivity;
import com.valbeza.app.astro.AstroDetailActivity;
import com.valbeza.app.astro.AstroShowActivity;
import com.valbeza.app.compatibility.LoveComHomeActivity;
import com.valbeza.app.data.api.ApiService;
import com.valbeza.app.dice.DiceAskActivity;
import com.valbeza.app.model.LuckyValue;
import com.valbeza.app.model.Profile;
import com.valbeza.app.notice.NotificationActivity;
import com.valbeza.app.notice.NotificationDetailActivity;
import com.valbeza.app.self.SelfActivity;
import com.valbeza.app.self.SelfInfoFragment;
import com.valbeza.app.self.SettingActivity;
import com.valbeza.app.tarot.TarotActivity;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.valueadd.PurchasedServiceActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home jobs (issue 8), each from the launcher as a logged-in user with a saved own profile
 * sees them, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class HomeJobsTest {

    /**
     * The saved birth date "1990-05-17 08:30" is what later gives the header's Taurus glyph and
     * "May 17.1990".
     */
    private static MainActivity startHome(String name) throws Exception {
        TestUsers.logIn(name);
        TestUsers.saveProfile(name, "Female", "1990-05-17 08:30", "Beijing,China");
        return openHome();
    }

    /** The home screen as the launcher opens it for a logged-in user. */
    private static MainActivity openHome() throws InterruptedException {
        // Every call builds a new MainActivity, so tests call it again to see how a fresh start
        // reads stored or cached state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle();
        return main;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HomeFragment home(MainActivity main) {
        // The fragment in the container is cast to HomeFragment, so this throws ClassCastException
        // while the self tab fills it.
        return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static Fragment shown(MainActivity main) {
        // Returns the first visible fragment in the manager's order, or null when none is visible.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    private static TextView text(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    private static ViewPager pager(MainActivity main) {
        return (ViewPager) home(main).getView().findViewById(R.id.vp_home_lucky);
    }

    private static Class<?> nextScreen(Activity activity) throws ClassNotFoundException {
        // getNextStartedActivity consumes the intent, so successive calls each see the next start;
        // with none, the assertion fails with its message.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", next);
        return Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void mainTabsShowHomeAndSelfAndOpenDice() throws Exception {
        MainActivity main = startHome("Tia");
        ImageView homeIcon = (ImageView) main.findViewById(R.id.iv_main_home);
        ImageView selfIcon = (ImageView) main.findViewById(R.id.iv_main_self);
        // Home is the selected tab at start.
        assertTrue(homeIcon.isSelected() && !selfIcon.isSelected());

        main.findViewById(R.id.rl_main_self).performClick();
        idle();
        assertTrue(shown(main) instanceof SelfInfoFragment);
        assertTrue(selfIcon.isSelected() && !homeIcon.isSelected());
        assertEquals("Tia", text(shown(main).getView(), R.id.tv_self_name).getText().toString());

        // settings open through the host, which closes for real after a logout (result 1002)
        shown(main).getView().findViewById(R.id.rl_self_setting).performClick();
        // Settings start for a result with request code 1001, so the host receives its answer.
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(1001, settings.requestCode);

        main.findViewById(R.id.rl_main_home).performClick();
        idle();
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(homeIcon.isSelected() && !selfIcon.isSelected());

        main.findViewById(R.id.rl_main_dice).performClick();
        // The dice tab starts an activity instead of swapping fragments.
        assertEquals(DiceAskActivity.class, nextScreen(main));

        // The result is delivered after the other tab clicks, with the settings intent captured
        // earlier.
        shadowOf(main).receiveResult(settings.intent, 1002, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsMovesTheTaskBackWithoutClosing() throws Exception {
        MainActivity main = startHome("Bo");

        // The first back press only shows the try-again toast and leaves the screen open.
        main.onBackPressed();
        assertEquals(main.getString(R.string.home_try_again),
                text(ShadowToast.getLatestToast().getView(), android.R.id.message).getText().toString());
        assertFalse(main.isFinishing());
        // what a passed-on back press ends in on a device: the task goes back, the screen stays
        main.finish();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
        // the second press within 2 s is passed on (the host's back handling then finishes at once)
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeHeaderShowsTheOwnProfileAndKeepsItForAFailingServer() throws Exception {
        TestUsers.logIn("Mia");
        TestUsers.saveProfile("Mia", "Female", "1990-05-17 08:30", "Beijing,China");
        // The secret is stored before launch, so any logging during start could expose it.
        AppSettings.putString("secret", "mia-secret");
        MainActivity main = (MainActivity) AppHost.launch();
        View header = home(main).getView();
        // the stored secret stays out of the device log
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // String.valueOf guards against a log item with a null message.
            assertFalse(item.msg, String.valueOf(item.msg).contains("mia-secret"));
        }

        assertEquals("Mia", text(header, R.id.tv_self_name).getText().toString());
        assertEquals("B", text(header, R.id.tv_self_astro).getText().toString()); // Taurus in the astro font
        assertEquals("May 17.1990", text(header, R.id.tv_self_birth).getText().toString());
        // A fresh user with no payment is not a member.
        assertFalse(AppSettings.isVip());
        // tarot is not offered in English
        assertFalse(header.findViewById(R.id.ll_home_tor).isShown());
        // the user's picture from the server, not the placeholder
        Bitmap shown = ((BitmapDrawable) ((ImageView) header.findViewById(R.id.tv_self_icon)).getDrawable()).getBitmap();
        Bitmap served;
        try (InputStream in = new URL(AppSettings.getUserIcon()).openStream()) {
            served = BitmapFactory.decodeStream(in);
        }
        // Only one pixel is compared, the served image's (48,48) against the centre of the shown
        // bitmap, so a differently sized shown bitmap still passes.
        assertEquals(served.getPixel(48, 48), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // the server no longer knows this user: the cached answer still fills the header
        AppSettings.putString("userId", "u-unknown");
        main = openHome();
        assertTrue(TestBackend.log().get(TestBackend.log().size() - 1).contains("Please log in first"));
        assertTrue(AppHost.visibleTexts(main).contains("May 17.1990"));
    }

    @Test
    public void dailyLuckPagesShowEachDaysValuesAndTheAlarmCarriesTomorrow() throws Exception {
        MainActivity main = startHome("Ada");
        ViewPager pager = pager(main);
        // The pager opens on item 1, the page the tests treat as today.
        assertEquals(1, pager.getCurrentItem());
        Profile own = Profile.loadHomeInfoCache();
        HomeModel model = new HomeModel();
        for (int day = 0; day < 3; day++) {
            // setCurrentItem without smooth scroll, followed by idle, leaves the page settled, so
            // shownPage finds it by scroll position.
            pager.setCurrentItem(day, false);
            idle();
            // The expected values are computed independently for each index 0..2 with the same
            // profile.
            LuckyValue expected = model.createDayItem(own, day);
            View page = shownPage(pager);
            assertEquals(expected.getLuckContent(), text(page, R.id.tv_user_lucky).getText().toString());
            assertEquals(expected.getLuckNum(), text(page, R.id.tv_user_number).getText().toString());
            GradientDrawable swatch = (GradientDrawable) page.findViewById(R.id.tv_user_color).getBackground();
            // The swatch must show the colour AppSettings.getLuckColor maps the luck colour value
            // to.
            assertEquals(AppSettings.getLuckColor(main, expected.getLuckColor()), swatch.getColor().getDefaultColor());
            assertNotNull(((ImageView) page.findViewById(R.id.iv_user_food)).getDrawable());
        }

        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // Expected trigger is tomorrow at 09:00:00 local time. The milliseconds left over from now
        // are dropped by comparing whole seconds.
        Calendar nine = Calendar.getInstance();
        nine.add(Calendar.DAY_OF_MONTH, 1);
        nine.set(Calendar.HOUR_OF_DAY, 9);
        nine.set(Calendar.MINUTE, 0);
        nine.set(Calendar.SECOND, 0);
        assertEquals(nine.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("alarm", fired.getAction());
        // The alarm carries day index 2, the item after today, as its message.
        assertEquals(model.createDayItem(own, 2).getLuckContent(), fired.getStringExtra("message"));
    }

    @Test
    public void forecastPageOffersMembershipToANonMember() throws Exception {
        MainActivity main = startHome("Noa");
        ViewPager pager = pager(main);

        // For a non-member, moving to page 3 opens the buy dialog instead of starting a screen.
        pager.setCurrentItem(3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.dialog_buy_message), ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The dialog's tv_dialog_cancle button sends the pager back to item 1 and starts the
        // purchase screen with type "report" and buy "month".
        dialog.findViewById(R.id.tv_dialog_cancle).performClick();
        assertEquals(1, pager.getCurrentItem());
        Intent buy = shadowOf(main).getNextStartedActivity();
        assertEquals(PurchasedServiceActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("report", buy.getStringExtra("type"));
        assertEquals("month", buy.getStringExtra("buy"));
    }

    @Test
    public void forecastPageOpensTheTransitChartForAMember() throws Exception {
        TestUsers.logIn("Max");
        TestUsers.saveProfile("Max", "Male", "1985-11-02 21:10", "Shanghai,China");
        // Paying before home opens lets the new MainActivity read member status at start.
        payMonth();
        MainActivity main = openHome();
        assertTrue(AppSettings.isVip());

        pager(main).setCurrentItem(3);
        Intent chart = shadowOf(main).getNextStartedActivity();
        assertEquals(AstroDetailActivity.class.getName(), chart.getComponent().getClassName());
        // A member gets the chart screen with chart_type 1 and the own profile as a Serializable
        // extra.
        assertEquals(1, chart.getIntExtra("chart_type", 0));
        assertEquals("Max", ((Profile) chart.getSerializableExtra("profile")).getName());
    }

    /** A month's membership paid and recorded at the backend, as the PayPal path reports it. */
    private static void payMonth() throws InterruptedException {
        // The order number from getOrders is passed to paySuccess with "vip_month"; a missing
        // order_num would give an empty string, because optString returns "" for absent keys.
        String order = TestUsers.answer(ApiService::getOrders).optString("order_num");
        TestUsers.answer(callback -> ApiService.paySuccess(order, "vip_month", "{\"state\":\"approved\"}", callback));
    }

    @Test
    @Config(qualifiers = "zh")
    public void shortcutsOpenChartLoveTarotDiceAndSelf() throws Exception {
        MainActivity main = startHome("Lin");
        View home = home(main).getView();

        home.findViewById(R.id.ll_home_chart).performClick();
        assertEquals(AstroShowActivity.class, nextScreen(main));
        home.findViewById(R.id.ll_home_love).performClick();
        assertEquals(LoveComHomeActivity.class, nextScreen(main));
        assertTrue(home.findViewById(R.id.ll_home_tor).isShown());
        home.findViewById(R.id.ll_home_tor).performClick();
        assertEquals(TarotActivity.class, nextScreen(main));
        home.findViewById(R.id.ll_home_dice).performClick();
        assertEquals(DiceAskActivity.class, nextScreen(main));
        // The icon with id my_enter_icon opens SelfActivity.
        home.findViewById(R.id.my_enter_icon).performClick();
        assertEquals(SelfActivity.class, nextScreen(main));
    }

    @Test
    public void pickingAnotherProfileChangesTheHomeProfileAndItsLuck() throws Exception {
        MainActivity main = startHome("Eva");
        // A second profile is saved after home is already open, so only the picker can bring it
        // in.
        Profile leoProfile = TestUsers.saveProfile("Leo", "Male", "1978-02-03 14:45", "Shanghai,China");

        home(main).getView().findViewById(R.id.tv_self_name).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // Tapping the name starts the profile list for a result with request code 789.
        assertEquals(789, pick.requestCode);
        // The list screen is built from the captured intent, so it gets the same extras the host
        // sent.
        ProfileListActivity list = (ProfileListActivity) Robolectric.buildActivity(ProfileListActivity.class, pick.intent).setup().get();
        AppHost.settle();
        ListView rows = (ListView) list.findViewById(R.id.lv_profile_list);
        // Finds the second profile's row by name; if several match, the last one wins.
        int leo = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof Profile && "Leo".equals(((Profile) item).getName())) {
                leo = i;
            }
        }
        rows.performItemClick(rows.getChildAt(leo), leo, leo);
        assertTrue(list.isFinishing());
        // Hands the list's result code and data back to home, as the system would after the list
        // finishes.
        shadowOf(main).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();

        View home = home(main).getView();
        assertEquals("Leo", text(home, R.id.tv_self_name).getText().toString());
        assertEquals("February 03.1978", text(home, R.id.tv_self_birth).getText().toString());
        // The luck shown must be day 1 computed for the picked profile, not for the own one.
        LuckyValue leoToday = new HomeModel().createDayItem(leoProfile, 1);
        assertEquals(leoToday.getLuckContent(), text(shownPage(pager(main)), R.id.tv_user_lucky).getText().toString());
        assertEquals(leoToday.getLuckNum(), text(shownPage(pager(main)), R.id.tv_user_number).getText().toString());
        // the own profile stays the user's own
        assertEquals("Eva", Profile.loadHomeInfoCache().getName());
    }

    @Test
    public void aFriendsInviteMarksTheLoveShortcutAndLeadsToTheInvites() throws Exception {
        MainActivity main = startHome("Zoe");
        View love = home(main).getView().findViewById(R.id.ll_home_love);
        // Drawables are compared by ConstantState, because each getDrawable call returns a new
        // instance.
        assertEquals(ContextCompat.getDrawable(main, R.drawable.item_click_love).getConstantState(), love.getBackground().getConstantState());

        // a friend fills in the page of the invite link
        RequestBody form = new FormBody.Builder().add("name", "Kai").add("gender", "Male")
                .add("birthDate", "631152000000").add("birthPlace", "Beijing,China").add("livePlace", "")
                .add("st", "0").add("imgUrl", "").build();
        // The friend's form is posted directly with OkHttp to the invite path for the current user
        // id, outside the app.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(TestBackend.start() + "/apph5/invite/" + AppSettings.getUserId()).post(form).build()).execute()) {
            assertTrue(response.isSuccessful());
        }
        // Home is reopened so it loads the new invite and switches the love shortcut to its marked
        // background.
        main = openHome();
        love = home(main).getView().findViewById(R.id.ll_home_love);
        assertEquals(ContextCompat.getDrawable(main, R.drawable.item_click_love_dian).getConstantState(), love.getBackground().getConstantState());
        love.performClick();
        // With an invite waiting, the love shortcut leads to ChooseActivity.
        assertEquals(ChooseActivity.class, nextScreen(main));
    }

    @Test
    public void dailyNoticeIsPostedListedReadAndDeleted() throws Exception {
        MainActivity main = startHome("Una");
        // Day index 1 is today's item, whose text the notice should carry.
        LuckyValue todayItem = new HomeModel().createDayItem(Profile.loadHomeInfoCache(), 1);
        String today = todayItem.getLuckContent();

        // the alarm that home set goes off
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarm = shadowOf(alarms).getNextScheduledAlarm().operation;
        // Sending the pending intent stands in for the alarm firing; idle lets its receiver post
        // the notification, read back with id 0.
        alarm.send();
        idle();
        NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notices).getNotification(0);
        assertEquals(main.getString(R.string.lucky_notice), shadowOf(posted).getContentTitle().toString());
        // The notification's text equals the message the alarm carried.
        assertEquals(shadowOf(alarm).getSavedIntent().getStringExtra("message"), shadowOf(posted).getContentText().toString());

        // the next time home opens, the bell shows today's unread notice
        main = openHome();
        View home = home(main).getView();
        // The unread dot shows until the bell is tapped, which hides it and starts
        // NotificationActivity.
        assertTrue(home.findViewById(R.id.view_msg_unread).isShown());
        home.findViewById(R.id.iv_self_notify).performClick();
        assertFalse(home.findViewById(R.id.view_msg_unread).isShown());
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        // The controller is kept so the list screen can be paused and resumed later.
        ActivityController<NotificationActivity> screen = Robolectric.buildActivity(NotificationActivity.class, open).setup();
        ListView rows = (ListView) screen.get().findViewById(R.id.lv_notify);
        assertEquals(1, rows.getCount());
        assertEquals(today, text(rows.getChildAt(0), R.id.tv_item_notify).getText().toString());
        // An unread notice is drawn in black.
        assertEquals(ContextCompat.getColor(main, R.color.black), text(rows.getChildAt(0), R.id.tv_item_notify).getCurrentTextColor());

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent read = shadowOf(screen.get()).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(NotificationDetailActivity.class, read).setup().get();
        assertEquals(today, text(detail.getWindow().getDecorView(), R.id.tv_notify_text).getText().toString());
        // The detail title is my_notify_lucky, a space, then the item's time parsed as a long and
        // formatted with style 2.
        assertEquals(detail.getString(R.string.my_notify_lucky) + " " + Profile.formatDateWithStyle(Long.parseLong(todayItem.getTime()), 2),
                text(detail.getWindow().getDecorView(), R.id.tv_notify_title).getText().toString());
        // Pausing and resuming reloads the list, so the read notice turns to the grey read colour.
        screen.pause().resume();
        idle();
        assertEquals(ContextCompat.getColor(main, R.color.miss_9b9b9b), text(rows.getChildAt(0), R.id.tv_item_notify).getCurrentTextColor());

        // The long-click listener is called directly; the first menu entry deletes the notice.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(menu.getListView().getChildAt(0), 0, 0);
        idle();
        assertEquals(0, rows.getCount());
        // A second pause and resume shows the deletion is stored, not just dropped from the
        // adapter.
        screen.pause().resume();
        assertEquals(0, rows.getCount());
    }

    /**
     * The current page is the child whose left edge equals the pager's scroll position; returns
     * null if none matches, for example mid-scroll.
     */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }
}
