/*
 * Runs the love-compatibility screens end to end under Robolectric, from the home screen's love
 * shortcut through picking a partner, the detail result, the kept record list, deleting and
 * sharing. Before each test setUp logs Ann in and saves her own profile and Bob's. Helpers open
 * the love home, open the detail screen directly for a partner, wait out the score animation,
 * collect the readings without header rows and build a picture's address on the backend.
 * acceptInvite posts the invite form straight to the backend over HTTP, so the app finds a new
 * invite when it launches.
 */
package com.valbeza.app.compatibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valbeza.app.AppHost;
import com.valbeza.app.R;
import com.valbeza.app.TestUsers;
import com.valbeza.app.addfile.ChooseActivity;
import com.valbeza.app.addfile.ChooseFriendActivity;
import com.valbeza.app.model.LoveDetail;
import com.valbeza.app.model.LoveRecord;
import com.valbeza.app.model.Profile;
import com.valbeza.app.share.ShareHomeActivity;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.util.Constants;
import com.valbeza.app.weight.RadarChartView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The compatibility jobs, run as a user reaches them from the home screen, against the backend
 * replacement and the engine's native stand-in: the love home, opening a result, the detail with
 * its score, radar, relation and readings, deleting a record, and sharing a result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class CompatibilityJobsTest {
    /** The dimension keys in the order of Constants.RelationTags.moodNames (LoveComDetailActivity.animateRadar). */
    private static final List<String> DIMENSIONS = Arrays.asList("qinmi", "jiqing", "wanle", "moqi", "chengnuo", "jiban");

    /**
     * Bob's saved profile, created again before each test; most tests compare Ann with him.
     */
    private Profile bob;

    @Before
    public void setUp() throws Exception {
        // Ann is logged in before her profile is saved, so it becomes the user's own; a test that
        // logs someone else in leaves that user without one.
        TestUsers.logIn("Ann");
        TestUsers.saveProfile("Ann", "Female", "1990-08-07 08:07", "Paris,France");
        bob = TestUsers.saveProfile("Bob", "Male", "1988-03-15 14:30", "London,United Kingdom");
    }

    @Test
    public void loveHomeListsTheCelebritiesAndAChosenProfileOpensANewComparison() throws Exception {
        Activity main = AppHost.launch();
        Activity love = openLoveHome(main);
        LinearLayout stars = (LinearLayout) love.findViewById(R.id.ll_love_star);
        // Four celebrity entries, one of them Albert Einstein.
        assertEquals(4, stars.getChildCount());
        assertTrue(AppHost.visibleTexts(love).contains("Albert Einstein"));

        love.findViewById(R.id.iconChoose).performClick();
        Activity choose = AppHost.follow(love);
        assertEquals(ChooseActivity.class, choose.getClass());
        choose.findViewById(R.id.chooseProFile).performClick();
        Activity pick = AppHost.follow(choose);
        assertEquals(ChooseFriendActivity.class, pick.getClass());
        ListView profiles = (ListView) pick.findViewById(R.id.choose_friend_lv);
        int position = 0;
        // Scans the adapter's items until Bob's profile turns up, then uses the same index for the
        // row view, which holds while every row is on screen.
        while (!"Bob".equals(((Profile) profiles.getAdapter().getItem(position)).getName())) {
            position++;
        }
        profiles.performItemClick(profiles.getChildAt(position), position, position);
        Activity partner = AppHost.follow(pick);
        assertEquals(LoveComHomeActivity.class, partner.getClass());
        assertEquals("Bob", ((TextView) partner.findViewById(R.id.tv_love_invite)).getText().toString());

        partner.findViewById(R.id.re_bt).performClick();
        Activity detail = AppHost.follow(partner);
        assertEquals(LoveComDetailActivity.class, detail.getClass());
        // The detail screen gets Bob's profile, matched by id.
        assertEquals(bob.getId(), ((Profile) detail.getIntent().getSerializableExtra("profile")).getId());
        // The partner came as a profile without a picture: the readings carry the server's
        // pictures of both, not a made-up icon.
        List<String> pictures = Arrays.asList(AppSettings.getUserIcon(), picture(bob.getId()));
        List<LoveDetail> readings = readings(detail);
        assertTrue(readings.size() > 1);
        for (LoveDetail reading : readings) {
            assertTrue(reading.getIcon2(), pictures.contains(reading.getIcon1()) && pictures.contains(reading.getIcon2()));
        }
    }

    @Test
    public void anInvitedFriendOpensANewComparison() throws Exception {
        // The friend's form is posted before launch so the app finds the new invite when it
        // starts.
        String friendId = acceptInvite("Cleo", "1992-05-20 06:40", "Tokyo,Japan");
        Activity main = AppHost.launch();
        // A new invite sends the love shortcut to the invite screen, which lists the friend.
        main.findViewById(R.id.ll_home_love).performClick();
        Activity choose = AppHost.follow(main);
        assertEquals(ChooseActivity.class, choose.getClass());
        RecyclerView friends = (RecyclerView) choose.findViewById(R.id.friendRecyclerView);
        // Only the invited friend is listed; tapping their icon opens the love home for that
        // friend.
        assertEquals(1, friends.getAdapter().getItemCount());
        friends.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.friendIcon).performClick();

        Activity love = AppHost.follow(choose);
        assertEquals(LoveComHomeActivity.class, love.getClass());
        assertEquals("Cleo", ((TextView) love.findViewById(R.id.tv_love_invite)).getText().toString());
        love.findViewById(R.id.re_bt).performClick();
        Activity detail = AppHost.follow(love);
        assertEquals(LoveComDetailActivity.class, detail.getClass());
        assertEquals(friendId, ((Profile) detail.getIntent().getSerializableExtra("profile")).getId());
        // The detail carries the friend's backend picture as user_icon and shows her name in the
        // second header slot.
        assertEquals(picture(friendId), detail.getIntent().getStringExtra("user_icon"));
        assertEquals("Cleo", ((TextView) detail.findViewById(R.id.tv_header_name2)).getText().toString());
        assertTrue(readings(detail).size() > 1);
    }

    @Test
    public void aCelebrityAndAKeptRecordOpenTheirResult() throws Exception {
        Activity main = AppHost.launch();
        Activity love = openLoveHome(main);
        LinearLayout stars = (LinearLayout) love.findViewById(R.id.ll_love_star);
        // Tapping the first celebrity opens its result straight away.
        stars.getChildAt(0).findViewById(R.id.ll_love_user).performClick();
        Activity detail = AppHost.follow(love);
        assertEquals(LoveComDetailActivity.class, detail.getClass());
        assertEquals("Albert Einstein", ((Profile) detail.getIntent().getSerializableExtra("profile")).getName());
        assertEquals(picture("c1"), detail.getIntent().getStringExtra("user_icon"));
        // The score is read after the 3 s animation, so it is the final value.
        String score = shownScore(detail);
        detail.finish();
        // Finishing reports 1018 with position -1; the default of 0 in getIntExtra proves the
        // extra was really set.
        assertEquals(1018, shadowOf(detail).getResultCode());
        assertEquals(-1, shadowOf(detail).getResultIntent().getIntExtra("position", 0));

        // The comparison was kept: the love home lists it, and its row opens it again.
        love = openLoveHome(main);
        ListView list = (ListView) love.findViewById(R.id.lv_love_list);
        // Two entries, with the kept Einstein record at position 1 carrying the same score.
        assertEquals(2, list.getAdapter().getCount());
        LoveRecord record = (LoveRecord) list.getAdapter().getItem(1);
        assertEquals("Albert Einstein", record.getName2());
        assertEquals(score, record.getScore());
        list.getChildAt(1).findViewById(R.id.re_item).performClick();
        detail = AppHost.follow(love);
        assertEquals("c1", ((Profile) detail.getIntent().getSerializableExtra("profile")).getId());
        // Opening a kept row passes its position, 0 here; the default of -1 proves the extra was
        // set.
        assertEquals(0, detail.getIntent().getIntExtra("position", -1));
        assertEquals(score, shownScore(detail));
        detail.finish();
        // The detail's result is passed back to the love home and the looper run, after which the
        // score still shows there.
        shadowOf(love).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.visibleTexts(love).contains(score));
    }

    @Test
    public void theDetailShowsScoreRadarRelationAndReadingsAndKeepsTheRecord() throws Exception {
        Activity main = AppHost.launch();
        Activity detail = compare(bob);

        int total = Integer.parseInt(shownScore(detail));
        // The total is a whole number strictly between 0 and 100.
        assertTrue(total > 0 && total < 100);
        Map<String, Float> axis = ((RadarChartView) detail.findViewById(R.id.rv_love_score)).getAxis();
        // The radar has exactly one axis per mood name, keyed by those names.
        assertEquals(Arrays.asList(Constants.RelationTags.moodNames).size(), axis.size());
        assertTrue(axis.keySet().containsAll(Arrays.asList(Constants.RelationTags.moodNames)));
        // Each dimension is rescaled against the strongest one, which gets the total score.
        assertEquals(total, Collections.max(axis.values()), 0f);
        // Even the weakest dimension reads at least 1.
        assertTrue(Collections.min(axis.values()) >= 1);
        String relation = ((TextView) detail.findViewById(R.id.tv_header_love_relation)).getText().toString();
        boolean strongest = false;
        // The relation label must equal two_relation followed by the first code of a dimension
        // whose radar value equals the total; DIMENSIONS and moodNames share index order, so index
        // i pairs them.
        for (int i = 0; i < DIMENSIONS.size(); i++) {
            String text = detail.getString(R.string.two_relation) + new CodeTable().getCodes().get(DIMENSIONS.get(i)).get(0);
            strongest |= text.equals(relation) && axis.get(Constants.RelationTags.moodNames[i]) == total;
        }
        assertTrue(relation, strongest);
        List<LoveDetail> readings = readings(detail);
        assertTrue(readings.size() > 1);
        boolean named = false;
        for (LoveDetail reading : readings) {
            // Every reading's subtitle names both people, and at least one has a title containing
            // Bob's and some text.
            assertEquals("Ann & Bob", reading.getSubTitle());
            named |= reading.getTitle().contains("Bob's") && !reading.getContent().isEmpty();
        }
        assertTrue(named);

        // Back on the love home, the comparison is kept, its score the same total.
        ListView list = (ListView) openLoveHome(main).findViewById(R.id.lv_love_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bob", ((LoveRecord) list.getAdapter().getItem(1)).getName2());
        assertEquals(total + "", ((LoveRecord) list.getAdapter().getItem(1)).getScore());
    }

    @Test
    public void aReadingWithoutTitleOrSummaryShowsNoneInARecycledRow() throws Exception {
        AppHost.launch();
        LoveComDetailActivity detail = (LoveComDetailActivity) compare(bob);
        List<LoveDetail> shown = readings(detail);
        // A reading with an empty title and subtitle and only content, appended and shown through
        // showRecords.
        LoveDetail bare = new LoveDetail();
        bare.setTitle("");
        bare.setSubTitle("");
        bare.setContent("Only a text");
        shown.add(bare);
        detail.showRecords(shown);
        ListView list = (ListView) detail.findViewById(R.id.lv_love_detail);
        // The list wraps its adapter to add header views; the inner adapter is addressed by
        // reading index, without headers.
        Adapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // the list scrolls the first reading's row out and binds it again to the bare reading
        View row = adapter.getView(shown.size() - 1, adapter.getView(0, null, list), list);
        // The reused row must clear the first reading's title and subtitle rather than keep them.
        assertEquals("", ((TextView) row.findViewById(R.id.tv_item_love_title)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_item_love_subtitle)).getText().toString());
        assertEquals("Only a text", ((TextView) row.findViewById(R.id.tv_item_love_content)).getText().toString());
    }

    @Test
    public void aComparisonWithoutTheOwnProfileEndsItsLoadingWithAMessage() throws Exception {
        // Dan is logged in with no saved profile, so the comparison lacks the user's own side.
        TestUsers.logIn("Dan");
        compare(bob);
        // The loading dialog is closed and a toast reads data error.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("data error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingARecordTakesItOffTheList() throws Exception {
        Activity main = AppHost.launch();
        compare(bob);
        Activity love = openLoveHome(main);
        ListView list = (ListView) love.findViewById(R.id.lv_love_list);
        assertEquals(2, list.getAdapter().getCount());

        list.getChildAt(1).findViewById(R.id.btnDelete).performClick();
        // The row leaves the list at once, before the delete request has run.
        assertEquals(1, list.getAdapter().getCount());
        AppHost.settle();
        // After settling, the backend log shows the delete call succeeded, and a fresh love home
        // lists only the remaining entry.
        assertTrue(TestBackend.log().contains("GET /doc/del_friend_file -> ok"));
        list = (ListView) openLoveHome(main).findViewById(R.id.lv_love_list);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void sharingAResultHandsTheCardToTheShareSdk() throws Exception {
        AppHost.launch();
        Activity detail = compare(bob);
        ShareAction.lastShared = null;

        // Without the storage permission the share stops at a dialog.
        detail.findViewById(R.id.iv_love_share).performClick();
        // peek leaves the start queue untouched, so the later follow still finds the share screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.iv_love_share).performClick();
        Activity share = AppHost.follow(detail);
        assertEquals(ShareHomeActivity.class, share.getClass());
        // The share screen repeats both names, the final score and the same radar values as the
        // detail.
        assertEquals("Ann", ((TextView) share.findViewById(R.id.tv_header_name1)).getText().toString());
        assertEquals("Bob", ((TextView) share.findViewById(R.id.tv_header_name2)).getText().toString());
        assertEquals(shownScore(detail), ((TextView) share.findViewById(R.id.tv_header_number)).getText().toString());
        assertEquals(((RadarChartView) detail.findViewById(R.id.rv_love_score)).getAxis(),
                ((RadarChartView) share.findViewById(R.id.rv_love_score)).getAxis());
        assertNotNull(ShareAction.lastShared);
        // The share goes to Facebook with a bitmap as its media.
        assertEquals(SHARE_MEDIA.FACEBOOK, ShareAction.lastShared.getPlatform());
        assertTrue(ShareAction.lastShared.getMedia().getSource() instanceof Bitmap);
    }

    /** The love shortcut on the home screen, as a user with no new invite taps it. */
    private static Activity openLoveHome(Activity main) throws Exception {
        // When an invite is pending the shortcut goes to the invite screen instead, so the class
        // check fails right here.
        main.findViewById(R.id.ll_home_love).performClick();
        Activity love = AppHost.follow(main);
        assertEquals(LoveComHomeActivity.class, love.getClass());
        return love;
    }

    /** The detail screen with the extras the love home gives for a partner slot profile. */
    private static Activity compare(Profile partner) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoveComDetailActivity.class);
        intent.putExtra("profile", partner);
        // position -1 marks a new comparison rather than a kept record.
        intent.putExtra("position", -1);
        Activity detail = Robolectric.buildActivity(LoveComDetailActivity.class, intent).setup().get();
        AppHost.settle();
        return detail;
    }

    /** The total score once the counting number and the radar have run their 3 s. */
    private static String shownScore(Activity detail) {
        // Runs 3 s of main-looper time so the counting number and the radar reach their end
        // values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return ((TextView) detail.findViewById(R.id.tv_header_number)).getText().toString();
    }

    private static List<LoveDetail> readings(Activity detail) {
        ListView list = (ListView) detail.findViewById(R.id.lv_love_detail);
        List<LoveDetail> readings = new ArrayList<>();
        // Starts after the header views so only readings are collected; the list's adapter
        // includes the headers, so its indexes count them too.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            readings.add((LoveDetail) list.getAdapter().getItem(i));
        }
        return readings;
    }

    private static String picture(String id) {
        // Pictures are served at /img/<id>.png under the address TestBackend.start returns.
        return TestBackend.start() + "/img/" + id + ".png";
    }

    /** The friend fills in the page the invite link opens; returns the profile id the user gets. */
    private static String acceptInvite(String name, String date, String place) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The birth time is read as Shanghai time and sent as epoch milliseconds.
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        // The place is URL-encoded but the name is sent as given, so names with spaces or
        // ampersands would break the form.
        String form = "name=" + name + "&gender=Female&birthDate=" + format.parse(date).getTime()
                + "&birthPlace=" + URLEncoder.encode(place, "UTF-8") + "&livePlace=&st=0&imgUrl=";
        // The invite page is addressed by the logged-in user's id, which ties the new friend to
        // that user.
        HttpURLConnection connection = (HttpURLConnection) new URL(TestBackend.start() + "/apph5/invite/"
                + AppSettings.getUserId()).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Closing the output stream sends the whole form body before the reply is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The reply's fileId is the profile id the app will use for the friend.
        return new JSONObject(answer).getString("fileId");
    }
}
