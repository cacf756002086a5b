/*
 * Pins down the edge cases behind the chart screens, each driven under Robolectric from where a
 * user would reach it. Most tests borrow AstroJobsTest's helpers: openChart logs a user in, saves
 * one profile and returns a settled chart screen, while wheel, text and dialogText read back the
 * drawn wheel bitmap, a label and the latest dialog's message. Each test clicks, feeds results or
 * swaps the backend's answer, then waits with AppHost.settle so queued drawing and network work
 * lands before it asserts. The membership tests open screens directly for a logged-in user who
 * never paid, and expect the buy dialog in place of readings or a new profile form.
 */
package com.valbeza.app.astro;

import static com.valbeza.app.astro.AstroJobsTest.dialogText;
import static com.valbeza.app.astro.AstroJobsTest.openChart;
import static com.valbeza.app.astro.AstroJobsTest.text;
import static com.valbeza.app.astro.AstroJobsTest.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeza.app.AppHost;
import com.valbeza.app.R;
import com.valbeza.app.TestUsers;
import com.valbeza.app.model.Profile;
import com.valbeza.view.astro.AstroView;
import com.valbeza.view.astro.ChartSpec;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.astro.TransitReport;

import backend.TestBackend;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules and slips the chart jobs rest on: the transit date label, the tabs after a profile
 * switch, recycled report rows, renders one after another, a recreated screen, a reply without
 * readings, and the membership checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class AstroFaultsTest {

    @Test
    public void transitLabelKeepsTheSteppedDateAfterTheBirthTab() throws Exception {
        AstroShowActivity chart = openChart("Kim");
        // Transit tab first, then one step forward, so the transit date is one day past today
        // before the birth tab is shown.
        chart.findViewById(R.id.tv_astro_transit).performClick();
        chart.findViewById(R.id.iv_astro_right).performClick();
        chart.findViewById(R.id.tv_astro_birth).performClick();

        // Coming back to transit must bring back the stepped date, not reset it to today.
        chart.findViewById(R.id.tv_astro_transit).performClick();

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The label has no leading zeros in month or day, so the expected value is today plus one
        // day, formatted in the same pattern.
        assertEquals(new SimpleDateFormat("yyyy-M-d").format(tomorrow.getTime()), text(chart, R.id.tv_astro_date));
    }

    @Test
    public void profilePickedInTransitModeShowsTheBirthTab() throws Exception {
        AstroShowActivity chart = openChart("Lou");
        // A second profile is saved under the same login so the picker has someone else to return.
        Profile other = TestUsers.saveProfile("Max", "Male", "1985-03-21 14:30", "Paris,France");
        chart.findViewById(R.id.tv_astro_transit).performClick();
        // The title opens the profile picker for a result while the transit tab is still selected.
        chart.findViewById(R.id.base_title_center).performClick();

        Intent picked = new Intent().putExtra("profile", other);
        // The result is delivered against the very intent the chart started, so Robolectric routes
        // it to the chart's request; 1002 is the code the picker returns with a chosen profile.
        shadowOf(chart).receiveResult(shadowOf(chart).getNextStartedActivityForResult().intent, 1002, picked);

        // Picking a profile must drop back to the birth view: the date bar hidden, the birth tab's
        // text white and the new name on screen.
        assertFalse(chart.findViewById(R.id.ll_astro_date).isShown());
        assertEquals(chart.getResources().getColor(R.color.white), ((TextView) chart.findViewById(R.id.tv_astro_birth)).getCurrentTextColor());
        assertTrue(AppHost.visibleTexts(chart).contains("Max"));
    }

    @Test
    public void aReportRowReusedForAnotherItemShowsThatItemCollapsed() throws Exception {
        AstroShowActivity chart = openChart("Ned");
        // Opens the birth report, whose rows expand and turn their arrow when the more button is
        // tapped.
        chart.findViewById(R.id.tv_astro_report).performClick();
        Activity report = AppHost.follow(chart);
        ListView list = (ListView) report.findViewById(R.id.lv_chart_detail);
        // Child 1 is the first reading row, since position 0 is the report's header; expanding it
        // raises its line limit and turns the arrow.
        View row = list.getChildAt(1);
        row.findViewById(R.id.iv_chart_more).performClick();

        // The list hands the scrolled-off row back to the adapter for another reading.
        View reused = list.getAdapter().getView(2, row, list);

        // Rebinding must reset both the line limit to 2 and the arrow's rotation to 0, or the
        // other item would appear already expanded.
        assertEquals(2, ((TextView) reused.findViewById(R.id.tv_chart_detail)).getMaxLines());
        assertEquals(0f, reused.findViewById(R.id.iv_chart_more).getRotation(), 0f);
    }

    @Test
    public void twoChartsGivenInARowEndOnTheWheelOfTheSecond() throws Exception {
        AstroShowActivity chart = openChart("Oda");
        // The profile the chart was opened with, read back from its intent so the engine is asked
        // about the same person.
        Profile profile = (Profile) chart.getIntent().getSerializableExtra("profile");
        AstroView view = (AstroView) chart.findViewById(R.id.av_astro_show);
        JSONObject birth = chartData(profile, 0);
        JSONObject transit = chartData(profile, 1);
        // The reference picture is the transit chart drawn on its own, copied so later renders
        // can't change the pixels being compared.
        view.setAstroData(transit);
        AppHost.settle();
        Bitmap alone = wheel(chart).copy(Bitmap.Config.ARGB_8888, false);

        // As the "trans" start does: the birth chart, then at once the transit chart.
        view.setAstroData(birth);
        view.setAstroData(transit);
        // Both renders are requested back to back and settled only afterwards, so the later
        // request must be what ends up drawn.
        AppHost.settle();

        Bitmap shown = wheel(chart).copy(Bitmap.Config.ARGB_8888, false);
        // Only pixels inside a disc of nine tenths of the half width are compared, leaving out the
        // corners and outer edge; for a 600-pixel wheel the centre is 300 and the radius 270, and
        // the same centre is used for x and y.
        int centre = alone.getWidth() / 2;
        int radius = centre * 9 / 10;
        int differing = 0;
        for (int x = 0; x < alone.getWidth(); x++) {
            for (int y = 0; y < alone.getHeight(); y++) {
                int dx = x - centre;
                int dy = y - centre;
                // Squared distances avoid a square root; any pixel inside the disc that differs at
                // all counts.
                if (dx * dx + dy * dy < radius * radius && alone.getPixel(x, y) != shown.getPixel(x, y)) {
                    differing++;
                }
            }
        }
        // No differing pixel means the shown wheel matches the transit chart drawn alone.
        assertEquals(0, differing);
    }

    /** The engine's chart data, asked for as the chart screen asks (0 birth, 1 transit). */
    private static JSONObject chartData(Profile profile, int type) throws Exception {
        ChartSpec spec = new ChartSpec();
        // ct carries the chart type as text, 0 for birth and 1 for transit, and the point name
        // below is chosen from the same type.
        spec.applyField("ct", String.valueOf(type));
        spec.applyField("cat", "xp");
        spec.applyField("id", profile.getId());
        // The engine takes the profile as JSON text, null, the point name and the spec as a
        // string, and replies with JSON whose data object is what setAstroData takes.
        String json = TransitReport.calculateChart(profile.toJson().toString(), null, TransitReport.getPointName(type), spec.toString());
        return new JSONObject(json).getJSONObject("data");
    }

    @Test
    public void aRecreatedChartScreenShowsOneSetOfTables() throws Exception {
        TestUsers.logIn("Rex");
        Profile profile = TestUsers.saveProfile("Rex", "Male", "1988-06-06 06:06", "Beijing,China");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AstroShowActivity.class).putExtra("profile", profile);
        // setup takes the screen through create, start, resume and visible; the controller is kept
        // so the same screen can be recreated.
        ActivityController<AstroShowActivity> controller = Robolectric.buildActivity(AstroShowActivity.class, intent).setup();
        AppHost.settle();

        // As a rotation does.
        controller.recreate();
        AppHost.settle();

        // After recreate the controller holds the new screen instance, which is the one checked.
        AstroShowActivity chart = controller.get();
        // One child in the fragment container shows the fragment wasn't added a second time, and
        // the planet table still has its 14 rows.
        assertEquals(1, ((ViewGroup) chart.findViewById(R.id.fl_fragment_container)).getChildCount());
        assertEquals(14, ((ListView) chart.findViewById(R.id.list_view_planet)).getAdapter().getCount());
    }

    @Test
    public void aReportReplyWithoutReadingsEndsTheLoading() throws Exception {
        TestUsers.logIn("Sal");
        Profile profile = TestUsers.saveProfile("Sal", "Female", "1991-01-01 01:01", "Beijing,China");
        // The backend is set to answer with this body, which has an error field of 0 and no
        // readings; closing it at the end of the block ends the override.
        try (AutoCloseable server = TestBackend.answering("{\"error\":0,\"code\":1}")) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AstroDetailActivity.class).putExtra("profile", profile);
            Activity report = Robolectric.buildActivity(AstroDetailActivity.class, intent).setup().get();
            AppHost.settle();

            // The loading dialog must be dismissed and the report screen left open, neither
            // hanging on the spinner nor closing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(report.isFinishing());
        }
    }

    @Test
    public void transitReportOpenedWithoutMembershipIsRefusedByTheServer() throws Exception {
        TestUsers.logIn("Pia");
        Profile profile = TestUsers.saveProfile("Pia", "Female", "1992-12-12 12:12", "Beijing,China");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AstroDetailActivity.class);
        // chart_type 1 asks for the transit report and chart_time sets its moment in epoch
        // milliseconds; the report is opened straight away, without passing through the chart
        // screen.
        intent.putExtra("chart_time", Calendar.getInstance().getTimeInMillis());
        intent.putExtra("chart_type", 1);
        intent.putExtra("profile", profile);

        Activity report = Robolectric.buildActivity(AstroDetailActivity.class, intent).setup().get();
        AppHost.settle();

        // Only the header: no readings.
        assertEquals(1, ((ListView) report.findViewById(R.id.lv_chart_detail)).getAdapter().getCount());
        // The server's refusal shows the same buy dialog that the chart screen shows.
        assertEquals(report.getString(R.string.dialog_buy_message), dialogText(R.id.tv_dialog_message));
    }

    @Test
    public void pickerOffersMembershipInsteadOfASixthProfile() throws Exception {
        TestUsers.logIn("Quy");
        // Five saved profiles fill the free limit; months 1 to 5 give each a distinct birth date.
        for (int i = 1; i <= 5; i++) {
            TestUsers.saveProfile("Quy" + i, "Female", "1990-0" + i + "-07 08:07", "Beijing,China");
        }
        Activity picker = Robolectric.buildActivity(AstroSelectProfileAcitiviy.class).setup().get();
        AppHost.settle();

        picker.findViewById(R.id.iv_chart_add).performClick();

        // No profile form is started; the buy dialog takes its place.
        assertNull(shadowOf(picker).getNextStartedActivityForResult());
        assertEquals(picker.getString(R.string.dialog_buy_message), dialogText(R.id.tv_dialog_message));
    }
}
