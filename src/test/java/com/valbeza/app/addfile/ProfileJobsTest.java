/*
 * Tests the profile screens end to end: adding a profile field by field, editing, listing and
 * refreshing, deleting, the limit that brings up the buy dialog, the birth-time wheels and the
 * place pickers. Screens started for a result are wrapped in Opened, whose back() delivers the
 * result to the screen that asked for it; screens started plainly are built by next. drag and turn
 * feed synthetic touch streams so that wheels, swipes and pulls behave as they do under a finger.
 * idle or AppHost.settle then lets the work those gestures started finish. Each backend test logs
 * in a fresh user, saves profiles through TestUsers, then opens the list.
 */
package com.valbeza.app.addfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;

import com.valbeza.app.AppHost;
import com.valbeza.app.R;
import com.valbeza.app.TestUsers;
import com.valbeza.app.astro.AstroShowActivity;
import com.valbeza.app.model.Profile;
import com.valbeza.app.weight.EasyPickerView;
import com.valbeza.app.weight.sortlistview.SortModel;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The profile jobs (issue 9): add, edit, list, delete, the free-profile limit, as a logged-in user
 * reaches them, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class ProfileJobsTest {

    /** A screen started for a result, and the way its answer goes back to the screen that asked. */
    static final class Opened {
        final Activity parent;
        final int requestCode;
        final Activity screen;

        /**
         * Must be built right after the click that started the screen. It takes the next queued
         * for-result start from the parent, keeps its request code for back(), and builds the
         * started screen through its whole start-up.
         */
        Opened(Activity parent) {
            this.parent = parent;
            ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
            assertNotNull("nothing started for a result", started);
            requestCode = started.requestCode;
            screen = start(started.intent);
        }

        /** The screen has closed; its result reaches the screen that started it. */
        void back() {
            // A screen that is still open has given no result yet, so back() fails rather than
            // deliver a default.
            assertTrue(screen.getClass().getSimpleName() + " stayed open", screen.isFinishing());
            // Robolectric does not route results between activities built on their own. This hands
            // the screen's result code and intent to the parent's onActivityResult under the
            // original request code.
            shadowOf(parent).callOnActivityResult(requestCode, shadowOf(screen).getResultCode(),
                    shadowOf(screen).getResultIntent());
        }
    }

    static Activity start(Intent intent) {
        try {
            // The class is looked up from the intent's component name. The intent itself is passed
            // on so the screen sees its extras.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A component that names no loadable class fails the test.
            throw new AssertionError(e);
        }
    }

    /** The screen that this one started (not for a result). */
    static Activity next(Activity from) {
        // getNextStartedActivity takes the start off Robolectric's queue, so each started screen
        // can be fetched only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return start(intent);
    }

    static void done(Activity screen) {
        // Taps Done in the shared title bar; performClick returns true only when a click listener
        // ran.
        assertTrue(screen.findViewById(R.id.base_title_done).performClick());
    }

    static void idle(long millis) {
        // Advances the main looper's clock by millis, which runs tasks posted with delays up to
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger put down at (x, y) on the view, moved by (dx, dy) in ten steps, then lifted. */
    static void drag(View view, float x, float y, float dx, float dy) {
        // All events share downTime t and are spaced 10 ms apart. Move i lands at (x + dx*i/10, y
        // + dy*i/10), so with dx = -50 move 3 is 15 px left of the start. The lift comes at t +
        // 110 on the end point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // 400 ms of looper time lets any scroll or fling the gesture set off come to rest before
        // the caller checks.
        idle(400);
    }

    /** Turns a picker wheel by the given number of items (positive: later items). */
    static void turn(Activity screen, int wheel, int items) {
        EasyPickerView picker = (EasyPickerView) screen.findViewById(wheel);
        // The finger starts at the wheel's middle and moves a fifth of the wheel's height per
        // item, upward for positive counts. Turning 2 on a 200 px wheel drags 80 px up.
        drag(picker, picker.getWidth() / 2f, picker.getHeight() / 2f, 0, -items * picker.getHeight() / 5f);
    }

    /**
     * Returns the adapter position of the first Profile with that name, skipping the footer and
     * other items that are not profiles. Passing the result to getChildAt matches only while the
     * list is scrolled to its top.
     */
    static int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Profile && text.equals(((Profile) item).getName())) {
                return i;
            }
        }
        throw new AssertionError(text + " is not in the list");
    }

    /** Swipes a profile row to the left, as a user does to show its delete and modify buttons. */
    static View swipeOpen(ListView list, String name) {
        // Child views are counted from the first visible row, hence the subtraction.
        View row = list.getChildAt(rowOf(list, name) - list.getFirstVisiblePosition());
        // Starts at 80% of the width on the row's vertical middle and drags left by half the
        // list's width.
        drag(list, list.getWidth() * 0.8f, row.getTop() + row.getHeight() / 2f, -list.getWidth() / 2f, 0);
        return row;
    }

    /** Taps the place of that name in a country or city list. */
    static void pick(Activity places, String name) {
        ListView list = (ListView) places.findViewById(R.id.country_lvcountry);
        for (int i = 0; i < list.getCount(); i++) {
            // Items are SortModel entries and the first with that name is tapped. The click needs
            // its row among the children drawn on screen.
            if (name.equals(((SortModel) list.getItemAtPosition(i)).getName())) {
                assertTrue(list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i));
                return;
            }
        }
        throw new AssertionError(name + " is not in the list");
    }

    static List<String> texts(Activity screen) {
        // Idling first runs the UI updates posted to the main looper, so the returned texts
        // include them.
        shadowOf(Looper.getMainLooper()).idle();
        return AppHost.visibleTexts(screen);
    }

    static ActivityController<ProfileListActivity> profileList() throws InterruptedException {
        // setup() runs create, start, resume and visible; the settle lets the list's load finish.
        ActivityController<ProfileListActivity> controller = Robolectric.buildActivity(ProfileListActivity.class).setup();
        AppHost.settle();
        return controller;
    }

    /** Back on the list after another screen closed: it reloads. */
    static void comeBack(ActivityController<ProfileListActivity> controller) throws InterruptedException {
        // Runs the lifecycle an activity goes through when a screen in front of it closes. The
        // list reloads during it, and settle waits for that load.
        controller.pause().stop().restart().start().resume();
        AppHost.settle();
    }

    @Test
    public void addProfileThroughItsRowsSavesItAndTheListShowsIt() throws Exception {
        TestUsers.logIn("Ann");
        TestUsers.saveProfile("Ann", "Female", "1990-03-05 08:07", "Shanghai,China");
        ActivityController<ProfileListActivity> listScreen = profileList();
        // With one profile saved, the add button opens the form plainly rather than for a result.
        assertTrue(listScreen.get().findViewById(R.id.btn_add_profile).performClick());
        Activity add = next(listScreen.get());
        assertEquals(AddProfileActivity.class, add.getClass());
        AppHost.settle();

        assertTrue(add.findViewById(R.id.rl_profile_name).performClick());
        Opened name = new Opened(add);
        // Done with an empty name must keep the screen open and show the add_name_empty message.
        done(name.screen);
        assertFalse("an empty name was taken", name.screen.isFinishing());
        assertTrue(texts(name.screen).contains(name.screen.getString(R.string.add_name_empty)));
        ((EditText) name.screen.findViewById(R.id.et_add_name)).setText("Cleo");
        done(name.screen);
        name.back();

        assertTrue(add.findViewById(R.id.rl_profile_gender).performClick());
        Opened gender = new Opened(add);
        assertTrue(gender.screen.findViewById(R.id.rl_add_female).performClick());
        gender.back();

        assertTrue(add.findViewById(R.id.rl_profile_time).performClick());
        Opened time = new Opened(add);
        // Half a second lets the wheels lay out and come to rest on their defaults before any
        // turning.
        idle(500);
        // From the default June 15.1990 12:00: year +2 gives 1992, month -3 gives March, and
        // minute +7 gives 12:07. That is the March 15.1992 12:07 checked below.
        turn(time.screen, R.id.pv_select_year, 2);
        turn(time.screen, R.id.pv_select_month, -3);
        turn(time.screen, R.id.pv_select_minute, 7);
        // The daylight button is tapped before Done, and the form still shows 12:07 afterwards.
        assertTrue(time.screen.findViewById(R.id.tv_add_daylight).performClick());
        done(time.screen);
        time.back();

        assertTrue(add.findViewById(R.id.rl_profile_birth).performClick());
        // The birth place takes two screens. The form starts the country list for a result, and
        // picking a country starts the city list for a result from the country screen.
        Opened country = new Opened(add);
        AppHost.settle();
        pick(country.screen, "France");
        Opened city = new Opened(country.screen);
        AppHost.settle();
        pick(city.screen, "Lyon");
        // Results go back innermost first: the city list's to the country screen, then the country
        // screen's to the form.
        city.back();
        country.back();

        List<String> form = texts(add);
        assertTrue(form.toString(), form.contains("Cleo"));
        assertTrue(form.toString(), form.contains("Female"));
        assertTrue(form.toString(), form.contains("March 15.1992 12:07"));
        assertTrue(form.toString(), form.contains("Lyon,France"));

        // Done saves through the backend; settle waits for the answer before the form counts as
        // finishing.
        done(add);
        AppHost.settle();
        assertTrue(add.isFinishing());
        Profile handedBack = (Profile) shadowOf(add).getResultIntent().getSerializableExtra("profile");
        // The form hands the saved profile back under the profile extra with result code 1016, and
        // isSt is true on it.
        assertEquals(1016, shadowOf(add).getResultCode());
        assertEquals("Cleo", handedBack.getName());
        assertTrue(handedBack.isSt());

        // The list, restarted, reloads and now shows Cleo with the chosen time.
        comeBack(listScreen);
        List<String> rows = texts(listScreen.get());
        assertTrue(rows.toString(), rows.contains("Cleo"));
        assertTrue(rows.toString(), rows.contains("March 15.1992 12:07"));
    }

    @Test
    public void modifyOnARowOpensTheFormFilledInAndSavingUpdatesTheProfile() throws Exception {
        TestUsers.logIn("Ann");
        TestUsers.saveProfile("Ann", "Female", "1990-03-05 08:07", "Shanghai,China");
        TestUsers.saveProfile("Bob", "Male", "1985-11-20 22:15", "Paris,France");
        ActivityController<ProfileListActivity> listScreen = profileList();
        ListView list = (ListView) listScreen.get().findViewById(R.id.lv_profile_list);

        // Bob's modify button is shown only once his row has been swiped open.
        View row = swipeOpen(list, "Bob");
        assertTrue(row.findViewById(R.id.modify).isShown());
        assertTrue(row.findViewById(R.id.modify).performClick());
        // modify starts the form plainly, filled from Bob's stored profile.
        Activity edit = next(listScreen.get());
        List<String> form = texts(edit);
        assertTrue(form.toString(), form.contains("Bob"));
        assertTrue(form.toString(), form.contains("November 20.1985 22:15"));
        assertTrue(form.toString(), form.contains("Paris,France"));

        assertTrue(edit.findViewById(R.id.rl_profile_name).performClick());
        Opened name = new Opened(edit);
        EditText input = (EditText) name.screen.findViewById(R.id.et_add_name);
        // The name screen opens holding the current name, so editing starts from Bob.
        assertEquals("Bob", input.getText().toString());
        input.setText("Robert");
        done(name.screen);
        name.back();
        done(edit);
        AppHost.settle();
        assertTrue(edit.isFinishing());

        comeBack(listScreen);
        // Robert keeps Bob's place at row 1 and the count stays at two, so the save replaced Bob
        // rather than adding a profile.
        assertEquals(1, rowOf(list, "Robert"));
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    @Test
    public void theListShowsTheStoredProfilesAtOnceThenTheServersRefreshesOnAPullAndATapOpensTheChart() throws Exception {
        TestUsers.logIn("Ann");
        TestUsers.saveProfile("Ann", "Female", "1990-03-05 08:07", "Shanghai,China");
        // Opening the list once with only Ann saved lets the app store that list. Dan is then
        // saved on the server only.
        profileList();
        TestUsers.saveProfile("Dan", "Male", "2001-07-04 06:30", "Berlin,Germany");

        // Only create() runs here, so the list holds what was stored before: one row, and no Dan.
        ActivityController<ProfileListActivity> listScreen = Robolectric.buildActivity(ProfileListActivity.class).create();
        ListView list = (ListView) listScreen.get().findViewById(R.id.lv_profile_list);
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        // Finishing the start-up fetches from the server, which brings Dan in at row 1.
        listScreen.start().resume().visible();
        AppHost.settle();
        assertEquals(1, rowOf(list, "Dan"));

        TestUsers.saveProfile("Eve", "Female", "1979-01-30 17:45", "Tokyo,Japan");
        View refresh = listScreen.get().findViewById(R.id.swr_profile_list);
        // A downward pull of 80% of the view's height from near its top, as a user pulls to
        // refresh.
        drag(refresh, refresh.getWidth() / 2f, 20, 0, refresh.getHeight() * 0.8f);
        // The spinner's animation ends in a drawn frame, which Robolectric never draws; that end
        // (the view's onAnimationEnd) is what reloads the list.
        ViewGroup pull = (ViewGroup) refresh;
        // The spinner is taken to be the refresh view's last child.
        ReflectionHelpers.callInstanceMethod(pull.getChildAt(pull.getChildCount() - 1), "onAnimationEnd");
        AppHost.settle();
        // Eve, saved after the list loaded, can appear at row 2 only through this refresh.
        assertEquals(2, rowOf(list, "Eve"));
        assertTrue(texts(listScreen.get()).contains("January 30.1979 17:45"));

        int dan = rowOf(list, "Dan");
        // A plain tap on a row opens AstroShowActivity with that row's profile.
        assertTrue(list.performItemClick(list.getChildAt(dan), dan, dan));
        Intent chart = shadowOf(listScreen.get()).getNextStartedActivity();
        assertEquals(AstroShowActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("Dan", ((Profile) chart.getSerializableExtra("profile")).getName());
    }

    @Test
    public void fromTheHomeScreenTheListPicksAProfileAndHandsItBack() throws Exception {
        TestUsers.logIn("Ann");
        TestUsers.saveProfile("Ann", "Female", "1990-03-05 08:07", "Shanghai,China");
        TestUsers.saveProfile("Bob", "Male", "1985-11-20 22:15", "Paris,France");
        Activity home = AppHost.launch();
        // Tapping the name on the home screen opens the list for a result, so tapping a row picks
        // that profile instead of opening the chart.
        assertTrue(home.findViewById(R.id.tv_self_name).performClick());
        Opened picker = new Opened(home);
        assertEquals(ProfileListActivity.class, picker.screen.getClass());
        AppHost.settle();
        ListView list = (ListView) picker.screen.findViewById(R.id.lv_profile_list);
        int bob = rowOf(list, "Bob");
        assertTrue(list.performItemClick(list.getChildAt(bob), bob, bob));

        // The pick comes back with result code 999, the profile under choose_date_flag, and its
        // row position under choose_data_pos.
        assertEquals(999, shadowOf(picker.screen).getResultCode());
        Intent answer = shadowOf(picker.screen).getResultIntent();
        assertEquals("Bob", ((Profile) answer.getSerializableExtra("choose_date_flag")).getName());
        assertEquals(bob, answer.getIntExtra("choose_data_pos", -1));
        picker.back();
        AppHost.settle();
        // Once the result is delivered and settled, the home screen shows the picked name.
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.contains("Bob"));
    }

    @Test
    public void deleteOnARowRemovesItFromTheListAndTheServer() throws Exception {
        TestUsers.logIn("Ann");
        TestUsers.saveProfile("Ann", "Female", "1990-03-05 08:07", "Shanghai,China");
        TestUsers.saveProfile("Bob", "Male", "1985-11-20 22:15", "Paris,France");
        TestUsers.saveProfile("Cleo", "Female", "1992-03-15 12:07", "Lyon,France");
        ActivityController<ProfileListActivity> listScreen = profileList();
        ListView list = (ListView) listScreen.get().findViewById(R.id.lv_profile_list);

        View row = swipeOpen(list, "Bob");
        assertTrue(row.findViewById(R.id.delete).isShown());
        assertTrue(row.findViewById(R.id.delete).performClick());
        // The finger goes on to scroll the list before it has been drawn again.
        drag(list, list.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0, -row.getHeight());
        AppHost.settle();
        // Three children remain after the delete: Ann, Cleo and the footer, with Cleo moved up to
        // row 1.
        assertEquals(3, list.getChildCount());
        assertEquals(1, rowOf(list, "Cleo"));

        comeBack(listScreen);
        // After reloading from the server two profiles remain, so the delete reached the server.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals(1, rowOf(list, "Cleo"));
    }

    @Test
    public void withFiveProfilesAUserWhoIsNoMemberGetsTheBuyDialogInsteadOfTheForm() throws Exception {
        TestUsers.logIn("Ann");
        TestUsers.saveProfile("Ann", "Female", "1990-03-05 08:07", "Shanghai,China");
        // Ann's own profile plus four more makes five.
        for (String name : new String[] {"Bob", "Cleo", "Dan", "Eve"}) {
            TestUsers.saveProfile(name, "Male", "1985-11-20 22:15", "Paris,France");
        }
        ActivityController<ProfileListActivity> listScreen = profileList();
        assertTrue(listScreen.get().findViewById(R.id.btn_add_profile).performClick());
        // With five profiles, the add button starts nothing and shows the buy dialog instead.
        assertNull(shadowOf(listScreen.get()).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(listScreen.get().getString(R.string.dialog_buy_message),
                ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());

        // The server holds the same line for a form opened elsewhere (the chart's profile picker).
        dialog.dismiss();
        // A form built directly skips the list's check. Done then reaches the server, which
        // refuses the save, so the form stays open and a new dialog shows.
        Activity add = Robolectric.buildActivity(AddProfileActivity.class).setup().get();
        AppHost.settle();
        done(add);
        AppHost.settle();
        assertFalse(add.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() != dialog);
    }

    @Test
    public void theBirthTimeWheelsGiveBackTheTimeTheyShow() throws Exception {
        // A new profile: Done before the wheels have turned gives the default they show.
        Activity time = start(new Intent().setClassName("com.valbeza.app", AddBirthTimeActivity.class.getName())
                .putExtra("profile", new Profile()));
        // Done without turning any wheel returns the defaults they show, June 15.1990 12:00, in
        // the data extra.
        done(time);
        assertEquals("June 15.1990 12:00", shadowOf(time).getResultIntent().getStringExtra("data"));

        // A stored time comes back as it was; a turned minute as the one turned to.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        Profile stored = new Profile();
        stored.setBirthTime(format.parse("1988-09-10 07:45").getTime());
        Intent edit = new Intent().setClassName("com.valbeza.app", AddBirthTimeActivity.class.getName()).putExtra("profile", stored);
        time = start(edit);
        idle(500);
        done(time);
        // Compared in whole minutes by dividing by 60000, since the wheels show no seconds.
        assertEquals(stored.getBirthTime() / 60000, shadowOf(time).getResultIntent().getLongExtra("birth_time", 0) / 60000);

        time = start(edit);
        idle(500);
        // Three items on the minute wheel move 07:45 to 07:48.
        turn(time, R.id.pv_select_minute, 3);
        done(time);
        assertEquals("September 10.1988 07:48", shadowOf(time).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void theTwentyNinthOfFebruaryTurnedToACommonYearGivesTheTwentyEighth() throws Exception {
        Activity time = start(new Intent().setClassName("com.valbeza.app", AddBirthTimeActivity.class.getName())
                .putExtra("profile", new Profile()));
        idle(500);
        // June 15.1990 goes to 1992, a leap year. Month -4 gives February and day +14 goes from 15
        // to 29. Year +1 then gives 1993, which has no February 29, so the day becomes the 28th.
        turn(time, R.id.pv_select_year, 2);
        turn(time, R.id.pv_select_month, -4);
        turn(time, R.id.pv_select_day, 14);
        turn(time, R.id.pv_select_year, 1);
        done(time);
        assertEquals("February 28.1993 12:00", shadowOf(time).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void aPlacePickedOnANewProfileStaysWhenTheScreenIsTurned() throws Exception {
        TestUsers.logIn("Ann");
        ActivityController<AddProfileActivity> form = Robolectric.buildActivity(AddProfileActivity.class).setup();
        AppHost.settle();
        assertTrue(form.get().findViewById(R.id.rl_profile_birth).performClick());
        Opened country = new Opened(form.get());
        AppHost.settle();
        pick(country.screen, "France");
        Opened city = new Opened(country.screen);
        AppHost.settle();
        pick(city.screen, "Lyon");
        city.back();
        country.back();

        // recreate destroys the form and builds a new one, as turning the screen does; the picked
        // place must still show afterwards.
        form.recreate();
        AppHost.settle();
        assertEquals("Lyon,France", ((TextView) form.get().findViewById(R.id.tv_profile_birth)).getText().toString());
    }

    @Test
    public void aDeleteThatCannotReachTheServerLeavesTheRowInTheList() throws Exception {
        TestUsers.logIn("Ann");
        TestUsers.saveProfile("Ann", "Female", "1990-03-05 08:07", "Shanghai,China");
        TestUsers.saveProfile("Bob", "Male", "1985-11-20 22:15", "Paris,France");
        ActivityController<ProfileListActivity> listScreen = profileList();
        ListView list = (ListView) listScreen.get().findViewById(R.id.lv_profile_list);
        View row = swipeOpen(list, "Bob");

        // TestBackend.start() returns the current base URL, which is kept so it can be restored.
        String backend = TestBackend.start();
        // Port 1 on the loopback address is used so the delete's request finds no server. The
        // finally puts the real backend back for everything that follows.
        System.setProperty("api.base.url", "http://127.0.0.1:1");
        try {
            assertTrue(row.findViewById(R.id.delete).performClick());
            AppHost.settle();
        } finally {
            System.setProperty("api.base.url", backend);
        }
        // The failed delete leaves Bob in his row with his birth time still shown.
        assertEquals(1, rowOf(list, "Bob"));
        assertTrue(texts(listScreen.get()).contains("November 20.1985 22:15"));
    }

    @Test
    public void aSidewaysDragOnTheListFooterLeavesTheRowsAlone() throws Exception {
        TestUsers.logIn("Ann");
        TestUsers.saveProfile("Ann", "Female", "1990-03-05 08:07", "Shanghai,China");
        ActivityController<ProfileListActivity> listScreen = profileList();
        ListView list = (ListView) listScreen.get().findViewById(R.id.lv_profile_list);
        // The footer is the list's last child, a TextView holding profile_list_footer.
        View footer = list.getChildAt(list.getChildCount() - 1);
        assertEquals(listScreen.get().getString(R.string.profile_list_footer), ((TextView) footer).getText().toString());

        // The same swipe as swipeOpen, but aimed at the footer; afterwards the rows must be
        // unchanged, with Ann still shown.
        drag(list, list.getWidth() * 0.8f, footer.getTop() + footer.getHeight() / 2f, -list.getWidth() / 2f, 0);

        assertTrue(texts(listScreen.get()).contains("Ann"));
    }

    @Test
    public void touchingALetterOfThePlaceSideBarPicksThatLetter() throws Exception {
        TestUsers.logIn("Ann");
        Activity country = start(new Intent().setClassName("com.valbeza.app", AddCityActivity.class.getName())
                .putExtra("type", "birth_country").putExtra("profile", new Profile()));
        AppHost.settle();
        View sideBar = country.findViewById(R.id.sidrbar);
        // Finds the y at which the side bar draws "F" by drawing the bar once onto a Canvas that
        // records drawText calls.
        final float[] baseline = new float[1];
        sideBar.draw(new Canvas(Bitmap.createBitmap(sideBar.getWidth(), sideBar.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if ("F".equals(text)) {
                    baseline[0] = y;
                }
                super.drawText(text, x, y, paint);
            }
        });
        long t = SystemClock.uptimeMillis();
        // Touching 4 px above that baseline lands on the letter's glyph. After idling, the overlay
        // shows "F" and the country list has scrolled to its first F country, France.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sideBar.getWidth() / 2f, baseline[0] - 4, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("F", ((TextView) country.findViewById(R.id.dialog)).getText().toString());
        ListView countries = (ListView) country.findViewById(R.id.country_lvcountry);
        assertEquals("France", ((SortModel) countries.getItemAtPosition(countries.getFirstVisiblePosition())).getName());
    }
}

