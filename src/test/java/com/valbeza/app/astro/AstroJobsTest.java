/*
 * Walks each chart-screen job end to end under Robolectric, starting where a user would and
 * checking what the screens then show. Package-visible static helpers open the chart screen for a
 * freshly logged-in user, pull the drawn wheel bitmap, count its colours and read labels and
 * dialog text; AstroFaultsTest reuses them. Navigation goes through AppHost.follow, and
 * AppHost.settle follows each step that starts drawing or network work, so results land before any
 * assert. Tests that change shared static state, the paid flag and the last shared item, reset it
 * so the next test starts from the same place.
 */
package com.valbeza.app.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.paypal.android.sdk.payments.PaymentActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valbeza.app.AppHost;
import com.valbeza.app.R;
import com.valbeza.app.TestUsers;
import com.valbeza.app.addfile.AddProfileActivity;
import com.valbeza.app.home.MainActivity;
import com.valbeza.app.model.Profile;
import com.valbeza.app.share.ShareHomeActivity;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.valueadd.PurchasedServiceActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The chart screens' jobs, each from where a user reaches it: the wheel, its tables, transits,
 * switching profile, the report, tips in the notice bar, and sharing the chart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class AstroJobsTest {

    /** A new user with one own profile, on the chart screen as the home screen opens it. */
    static AstroShowActivity openChart(String name) throws Exception {
        TestUsers.logIn(name);
        Profile profile = TestUsers.saveProfile(name, "Female", "1990-08-07 08:07", "Beijing,China");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AstroShowActivity.class);
        intent.putExtra("profile", profile);
        // setup runs create, start, resume and visible, and settle lets the chart's requests
        // finish so the wheel and tables are drawn before returning.
        AstroShowActivity chart = Robolectric.buildActivity(AstroShowActivity.class, intent).setup().get();
        AppHost.settle();
        return chart;
    }

    /**
     * Returns the bitmap the wheel's inner image view shows right now; the drawable must be a
     * BitmapDrawable or the cast throws, and callers copy it when the pixels must outlive a later
     * render.
     */
    static Bitmap wheel(Activity screen) {
        ImageView image = (ImageView) screen.findViewById(R.id.av_astro_show).findViewById(R.id.iv_astro);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /**
     * Counts distinct ARGB values on every second pixel in both directions, a quarter of all
     * pixels; a 600 by 600 bitmap gives 90,000 samples, plenty to tell a drawn wheel from a flat
     * fill.
     */
    static int colours(Bitmap bitmap) {
        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                colours.add(bitmap.getPixel(x, y));
            }
        }
        return colours.size();
    }

    /**
     * Reads a TextView's current text by id; an id missing from the screen gives a
     * NullPointerException.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Gives the text of a view in the latest dialog, or null when no dialog was shown or it was
     * dismissed, so an assertEquals against expected text fails with a message instead of
     * throwing.
     */
    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(id)).getText().toString() : null;
    }

    @Test
    public void homeChartOpensTheDrawnBirthWheel() throws Exception {
        TestUsers.logIn("Ann");
        TestUsers.saveProfile("Ann", "Female", "1990-08-07 08:07", "Beijing,China");
        // AppHost.launch starts the app as a user would; with a saved profile it must land on the
        // home screen.
        Activity home = AppHost.launch();
        assertEquals(MainActivity.class, home.getClass());

        home.findViewById(R.id.ll_home_chart).performClick();
        // follow brings up whatever screen the home screen just started, here the chart screen.
        Activity chart = AppHost.follow(home);

        assertEquals(AstroShowActivity.class, chart.getClass());
        assertTrue(AppHost.visibleTexts(chart).contains("Ann"));
        Bitmap wheel = wheel(chart);
        // The wheel bitmap is exactly as wide in pixels as the x628 dimension resolves to.
        int size = chart.getResources().getDimensionPixelSize(R.dimen.x628);
        assertEquals(size, wheel.getWidth());
        // The placeholder is one flat disc; the wheel has rings, glyphs and aspect lines.
        assertTrue(colours(wheel) > 40);
        // A corner pixel, outside the round wheel, must be fully transparent, ARGB value 0.
        assertEquals(0, wheel.getPixel(1, 1));
        AppHost.screenshot(chart, "AstroShowActivity");
    }

    @Test
    public void tablesUnderTheWheelListPlanetsHousesAndAspects() throws Exception {
        AstroShowActivity chart = openChart("Bea");
        Profile profile = (Profile) chart.getIntent().getSerializableExtra("profile");

        ListView planets = (ListView) chart.findViewById(R.id.list_view_planet);
        // The main planet table holds 14 rows, the small one 10 and the house table 12.
        assertEquals(14, planets.getAdapter().getCount());
        assertEquals(10, ((ListView) chart.findViewById(R.id.list_view_planet_small)).getAdapter().getCount());
        ListView houses = (ListView) chart.findViewById(R.id.list_view_gongwei);
        assertEquals(12, houses.getAdapter().getCount());
        View sun = planets.getAdapter().getView(0, null, planets);
        assertEquals("a", ((TextView) sun.findViewById(R.id.tv_left1)).getText().toString());
        // The server worked out the Sun's sign on its own; the engine's table agrees.
        assertEquals(AppSettings.getZodiacLetter(profile.getSun()), ((TextView) sun.findViewById(R.id.tv_left2)).getText().toString());
        // The position column reads whole degrees then minutes, with any number of digits in each.
        assertTrue(((TextView) sun.findViewById(R.id.tv_left3)).getText().toString().matches("\\d+°\\d+′"));
        View house = houses.getAdapter().getView(11, null, houses);
        // Positions are zero-based, so position 11 is labelled as the twelfth house.
        assertEquals("12 House", ((TextView) house.findViewById(R.id.tv_left1)).getText().toString());

        GridView grid = (GridView) chart.findViewById(R.id.grid_view);
        // 121 cells, 11 times 11; a cell whose text is a single letter from M to Q counts as an
        // aspect, and at least one must exist.
        assertEquals(121, grid.getAdapter().getCount());
        int aspects = 0;
        for (int i = 0; i < 121; i++) {
            String cell = ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_item)).getText().toString();
            if (cell.matches("[MNOPQ]")) {
                aspects++;
            }
        }
        assertTrue(aspects > 0);
        // Position 12 must hold the full-width dash rather than an aspect letter.
        assertEquals("－", ((TextView) grid.getAdapter().getView(12, null, grid).findViewById(R.id.tv_item)).getText().toString());
    }

    @Test
    public void transitTabAndArrowsStepTheDateAndTheChart() throws Exception {
        AstroShowActivity chart = openChart("Cid");
        // The birth wheel as first drawn, for the comparison once the transit tab is shown; sameAs
        // compares pixels.
        Bitmap birth = wheel(chart);
        SimpleDateFormat label = new SimpleDateFormat("yyyy-M-d");
        Calendar day = Calendar.getInstance();

        // The transit tab shows the date bar with today's date, month and day without leading
        // zeros, and a wheel that differs from the birth one.
        chart.findViewById(R.id.tv_astro_transit).performClick();
        AppHost.settle();
        assertTrue(chart.findViewById(R.id.ll_astro_date).isShown());
        assertEquals(label.format(day.getTime()), text(chart, R.id.tv_astro_date));
        Bitmap today = wheel(chart);
        assertFalse(today.sameAs(birth));

        // One step right moves exactly one day ahead and redraws the wheel.
        chart.findViewById(R.id.iv_astro_right).performClick();
        AppHost.settle();
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(label.format(day.getTime()), text(chart, R.id.tv_astro_date));
        assertFalse(wheel(chart).sameAs(today));

        // Two steps left from tomorrow land on yesterday, checked after a single settle.
        chart.findViewById(R.id.iv_astro_left).performClick();
        chart.findViewById(R.id.iv_astro_left).performClick();
        AppHost.settle();
        day.add(Calendar.DAY_OF_MONTH, -2);
        assertEquals(label.format(day.getTime()), text(chart, R.id.tv_astro_date));
        AppHost.screenshot(chart, "AstroShowActivity-transit");
    }

    @Test
    public void titleOpensThePickerWhoseAddAndPickWork() throws Exception {
        AstroShowActivity chart = openChart("Dan");
        // Eve is saved under Dan's login, so the picker should list both.
        TestUsers.saveProfile("Eve", "Female", "1985-03-21 14:30", "Paris,France");

        chart.findViewById(R.id.base_title_center).performClick();
        Activity picker = AppHost.follow(chart);
        assertEquals(AstroSelectProfileAcitiviy.class, picker.getClass());
        List<String> names = AppHost.visibleTexts(picker);
        assertTrue(names.toString(), names.contains("Dan") && names.contains("Eve"));

        // Below the free limit "add" opens the profile form.
        picker.findViewById(R.id.iv_chart_add).performClick();
        assertEquals(AddProfileActivity.class.getName(),
                shadowOf(picker).getNextStartedActivityForResult().intent.getComponent().getClassName());

        ListView list = (ListView) picker.findViewById(R.id.lv_chatr_select);
        // Eve's list position is her index among the visible texts minus Dan's, which holds only
        // if the picker's rows start with Dan and show names in list order.
        int eve = names.indexOf("Eve") - names.indexOf("Dan");
        // The item click returns the chosen profile: the picker finishes with code 1002, and that
        // result is handed to the chart as Android would deliver it.
        list.performItemClick(list.getChildAt(eve), eve, eve);
        assertTrue(picker.isFinishing());
        assertEquals(1002, shadowOf(picker).getResultCode());
        // Passing the chart's own started intent lets Robolectric match the result to the chart's
        // request.
        shadowOf(chart).receiveResult(shadowOf(chart).getNextStartedActivityForResult().intent, 1002, shadowOf(picker).getResultIntent());
        AppHost.settle();

        assertTrue(AppHost.visibleTexts(chart).contains("Eve"));
        ListView planets = (ListView) chart.findViewById(R.id.list_view_planet);
        // Eve's Sun is in Aries (B would be Taurus): the tables were worked out again for her.
        assertEquals("A", ((TextView) planets.getAdapter().getView(0, null, planets).findViewById(R.id.tv_left2)).getText().toString());
    }

    @Test
    public void birthReportListsReadingsThatExpandAndCollapse() throws Exception {
        AstroShowActivity chart = openChart("Gus");

        chart.findViewById(R.id.tv_astro_report).performClick();
        Activity report = AppHost.follow(chart);

        assertEquals(AstroDetailActivity.class, report.getClass());
        // The report opens in its birth form, titled with the interpretation string and carrying a
        // non-empty summary.
        assertEquals(report.getString(R.string.astro_show_interpretation), text(report, R.id.tv_chart_title));
        assertTrue(text(report, R.id.tv_birth_summarize).length() > 0);
        ListView list = (ListView) report.findViewById(R.id.lv_chart_detail);
        // More than 2 entries: the header at position 0, then at least two readings.
        assertTrue(list.getAdapter().getCount() > 2);
        View row = list.getChildAt(1);
        TextView detail = (TextView) row.findViewById(R.id.tv_chart_detail);
        // A reading starts at 2 lines; each tap on the arrow toggles between Integer.MAX_VALUE and
        // 2.
        assertEquals(2, detail.getMaxLines());
        row.findViewById(R.id.iv_chart_more).performClick();
        assertEquals(Integer.MAX_VALUE, detail.getMaxLines());
        row.findViewById(R.id.iv_chart_more).performClick();
        assertEquals(2, detail.getMaxLines());
        AppHost.screenshot(report, "AstroDetailActivity");
    }

    @Test
    public void transitReportIsForMembersAPaymentOpensIt() throws Exception {
        TestUsers.logIn("Hal");
        TestUsers.saveProfile("Hal", "Male", "1979-11-02 23:15", "Beijing,China");
        Activity home = AppHost.launch();
        home.findViewById(R.id.ll_home_chart).performClick();
        Activity chart = AppHost.follow(home);
        // Switching to transit before tapping report makes the report one for members only.
        chart.findViewById(R.id.tv_astro_transit).performClick();
        AppHost.settle();

        chart.findViewById(R.id.tv_astro_report).performClick();
        // An unpaid user gets no new screen, only the buy dialog.
        assertNull(shadowOf(chart).getNextStartedActivity());
        assertEquals(chart.getString(R.string.dialog_buy_message), dialogText(R.id.tv_dialog_message));

        // The monthly plan, paid through the PayPal stand-in.
        PaymentActivity.setPaid(true);
        // setPaid is static, so the finally block resets it even when an assert fails, leaving
        // later tests unpaid.
        try {
            // The button with id tv_dialog_cancle is the one that goes on to buying; it must start
            // PurchasedServiceActivity.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancle).performClick();
            Intent buy = shadowOf(chart).getNextStartedActivity();
            assertEquals(PurchasedServiceActivity.class.getName(), buy.getComponent().getClassName());
            Activity purchase = Robolectric.buildActivity(PurchasedServiceActivity.class, buy).setup().get();
            AppHost.settle();
            // The purchase screen starts the payment for a result; that screen is run by hand and
            // its result code and data passed back to the purchase screen.
            Intent pay = shadowOf(purchase).getNextStartedActivityForResult().intent;
            Activity paypal = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
            shadowOf(purchase).receiveResult(pay, shadowOf(paypal).getResultCode(), shadowOf(paypal).getResultIntent());
            AppHost.settle();
            // After payment the transit report may be started by any screen, so started searches
            // every start recorded on the application.
            Activity report = started(AstroDetailActivity.class);

            assertEquals(AstroDetailActivity.class, report.getClass());
            assertEquals(report.getString(R.string.astro_show_tran), text(report, R.id.tv_chart_title));
            ListView list = (ListView) report.findViewById(R.id.lv_chart_detail);
            // More than the header row: the paying user now gets readings.
            assertTrue(list.getAdapter().getCount() > 1);
            System.out.println(AppHost.visibleTexts(report));
        } finally {
            PaymentActivity.setPaid(false);
        }
    }

    /** The last screen of that kind started so far, started as Android would. */
    static <T extends Activity> T started(Class<T> screen) throws Exception {
        Intent intent;
        Intent found = null;
        // Drains every start recorded on the application, keeping the last one aimed at the wanted
        // class; the queue is empty afterwards, so later lookups see only newer starts.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(screen.getName())) {
                found = intent;
            }
        }
        // Fails with the class name when nothing of that kind was started.
        assertNotNull(screen.getName(), found);
        // Built and settled like a real start, so the caller gets a screen with its data loaded.
        T started = Robolectric.buildActivity(screen, found).setup().get();
        AppHost.settle();
        return started;
    }

    @Test
    public void tappingAChartPointShowsItsTipInTheNoticeBarUntilItHides() throws Exception {
        AstroShowActivity chart = openChart("Ida");
        ImageView image = (ImageView) chart.findViewById(R.id.iv_astro);
        // Tap points are worked out on a 430-unit square scaled to the image's width, with centre
        // 215 and the glyph ring at radius 181; at 860 pixels wide the scale is 2, so degree 0
        // taps at (792, 430), and the height is taken to equal the width.
        float scale = image.getWidth() / 430f;

        // Around the wheel along the ring of the planets' glyphs, as a finger would feel for one.
        TextView bar = null;
        // Stops at the first tap that brings up the notice bar; stepping 2 degrees gives at most
        // 180 taps.
        for (int degree = 0; degree < 360 && bar == null; degree += 2) {
            double angle = Math.toRadians(degree);
            // The sine is subtracted because screen y grows downward, so the angle runs
            // counter-clockwise on screen.
            tap(image, (float) (215 + 181 * Math.cos(angle)) * scale, (float) (215 - 181 * Math.sin(angle)) * scale);
            // The notice bar's text view uses the framework's message id and is only found while
            // the bar is shown.
            bar = (TextView) chart.findViewById(android.R.id.message);
        }
        assertNotNull(bar);
        assertTrue(bar.isShown());
        String tip = bar.getText().toString();
        // The tip must carry that house character and a degree sign; the assert message shows the
        // tip when it doesn't.
        assertTrue(tip, tip.contains("宫") && tip.contains("°"));

        // After 3.1 s of looper time the bar must have been taken out of the view tree.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(chart.findViewById(android.R.id.message));
    }

    /**
     * Sends a down and then an up event 50 ms later at the same point, a plain tap; both carry the
     * same down time, as one gesture needs.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void shareDrawsTheChartCardAndHandsItToTheShareSdk() throws Exception {
        AstroShowActivity chart = openChart("Joe");
        // The storage permission is granted first so the share goes straight on without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // lastShared is static; clearing it makes the later checks prove this click shared
        // something.
        ShareAction.lastShared = null;

        chart.findViewById(R.id.iv_astro_share).performClick();
        Activity share = AppHost.follow(chart);

        assertEquals(ShareHomeActivity.class, share.getClass());
        // The share screen draws its own wheel, and the card handed to the share SDK is a
        // non-empty bitmap with more than 40 colours.
        assertTrue(colours(wheel(share)) > 40);
        assertNotNull(ShareAction.lastShared);
        assertEquals(SHARE_MEDIA.FACEBOOK, ShareAction.lastShared.getPlatform());
        Bitmap card = (Bitmap) ShareAction.lastShared.getMedia().getSource();
        assertTrue(card.getWidth() > 0 && colours(card) > 40);
        AppHost.screenshot(share, "ShareHomeActivity-chart");
    }
}
