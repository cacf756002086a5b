/*
 * Runs the dice screens in Robolectric as a logged-in test user. Each test seeds history through
 * the real ApiService.saveDices, opens DiceAskActivity or DiceDetailActivity, and checks visible
 * texts, list items and the backend's request log. saveDices sends one save at a time and waits
 * for each before sending the next. saveCount counts save POSTs in TestBackend's log, so tests
 * compare before and after values. faces turns a "PxSxH" value into the three glyph texts DiceView
 * is expected to show. leftFill reads a dice row's colour, and pull imitates a pull-to-refresh
 * that Robolectric cannot draw.
 */
package com.valbeza.app.dice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valbeza.app.AppHost;
import com.valbeza.app.R;
import com.valbeza.app.TestUsers;
import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.data.api.ApiService;
import com.valbeza.app.model.AskModel;
import com.valbeza.app.share.ShareHomeActivity;
import com.valbeza.view.DiceView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dice jobs of a logged-in user against the backend replacement: history, ask and roll,
 * older pages, the detail of a roll and its share card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class DiceJobsTest {

    @Test
    public void historyFromHomeShowsEachAskedQuestionWithItsStoredDice() throws Exception {
        TestUsers.logIn("Hana");
        // Two question and dataUrl pairs are stored before home opens, so the ask screen starts
        // with their history.
        saveDices("Should I take the job in Munich?", "dice:1x2x3", "Is it love?", "dice:12x11x10");
        Activity home = AppHost.launch();

        home.findViewById(R.id.ll_home_dice).performClick();
        Activity screen = AppHost.follow(home);

        assertEquals(DiceAskActivity.class, screen.getClass());
        List<String> texts = AppHost.visibleTexts(screen);
        int first = texts.indexOf("Should I take the job in Munich?");
        assertTrue(texts.toString(), first > 0);
        // Each saved ask shows as its question, the system line, then three glyphs. For "1x2x3"
        // faces gives 'a', 'B', "3". For "12x11x10" the planet is 'a'+11 = 'l', shown as 'u'; the
        // sign is 'A'+10 = 'K'; the house is "10".
        assertEquals(Arrays.asList("Should I take the job in Munich?", screen.getString(R.string.dice_ask_system), "a", "B", "3",
                "Is it love?", screen.getString(R.string.dice_ask_system), "u", "K", "10"),
                texts.subList(first, first + 10));
        // With history present, the first suggested question is not among the visible texts.
        assertFalse(texts.contains(screen.getString(R.string.dice_ask_ask1)));
        // a long question's bubble stays inside its row, left of the icon
        View row = ((ListView) screen.findViewById(R.id.lv_dice_ask)).getChildAt(0);
        View bubble = row.findViewById(R.id.tv_ask_text);
        // The bubble must start inside the row's left padding and end before the icon's left edge,
        // even for a long question.
        assertTrue(bubble.getLeft() >= row.getPaddingLeft());
        assertTrue(bubble.getRight() <= row.findViewById(R.id.iv_ask_icon).getLeft());
    }

    @Test
    public void askRefusesAnEmptyQuestionThenRollsAndSavesATypedOne() throws Exception {
        TestUsers.logIn("Ivo");
        Activity screen = openAsk();
        // Advances the main looper's clock by four seconds so delayed posts run before the
        // suggested questions are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(AppHost.visibleTexts(screen).containsAll(Arrays.asList(screen.getString(R.string.dice_ask_ask1),
                screen.getString(R.string.dice_ask_ask2), screen.getString(R.string.dice_ask_ask3))));

        // Baseline of save POSTs, since the backend log also holds saves from earlier steps.
        int saves = saveCount();
        screen.findViewById(R.id.ll_dice_send).performClick();
        AppHost.settle();
        // An empty question shows the prompt text and sends no save, so the count stays the same.
        assertTrue(AppHost.visibleTexts(screen).contains(screen.getString(R.string.dice_ask_empty)));
        assertEquals(saves, saveCount());

        ((EditText) screen.findViewById(R.id.et_dice_text)).setText("Shall I travel?");
        screen.findViewById(R.id.ll_dice_send).performClick();
        AppHost.settle();
        ListView list = screen.findViewById(R.id.lv_dice_ask);
        // The roll's result is not known in advance, so the expected glyphs come from the last
        // adapter item's dataUrl.
        AskModel rolled = (AskModel) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        String[] faces = faces(rolled.getDataUrl());
        List<String> texts = AppHost.visibleTexts(screen);
        // The window ends one text before the last visible one and covers question, system line
        // and three glyphs.
        assertEquals(Arrays.asList("Shall I travel?", screen.getString(R.string.dice_ask_system), faces[0], faces[1],
                faces[2]), texts.subList(texts.size() - 6, texts.size() - 1));
        assertEquals(saves + 1, saveCount());

        // A fresh screen reloads history from the backend; the glyphs sit two texts after the
        // question, past the system line.
        Activity again = openAsk();
        List<String> history = AppHost.visibleTexts(again);
        int question = history.indexOf("Shall I travel?");
        assertEquals(Arrays.asList(faces), history.subList(question + 2, question + 5));
    }

    @Test
    public void pullingTheListLoadsTheOlderPageAbove() throws Exception {
        TestUsers.logIn("Jun");
        // 21 pairs fill 42 slots; the house cycles 1..12 through i % 12 + 1.
        String[] asks = new String[42];
        for (int i = 0; i < 21; i++) {
            asks[2 * i] = "Question " + i;
            asks[2 * i + 1] = "dice:1x1x" + (i % 12 + 1);
        }
        saveDices(asks);
        Activity screen = openAsk();
        ListView list = screen.findViewById(R.id.lv_dice_ask);
        // Each ask takes two adapter items, so 40 items are the newest 20 asks; "Question 0" is
        // left on the older page.
        assertEquals(40, list.getAdapter().getCount());
        assertEquals("Question 1", ((AskModel) list.getAdapter().getItem(0)).getText());

        // Scrolling to the top makes canChildScrollUp false, which is the condition for a pull to
        // start a refresh.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        SwipeRefreshLayout refresh = screen.findViewById(R.id.srf_dice);
        assertFalse(refresh.canChildScrollUp());
        pull(refresh);
        AppHost.settle();

        // After the older page arrives the spinner is off, and 42 items hold all 21 asks, with the
        // oldest ask first.
        assertFalse(refresh.isRefreshing());
        assertEquals(42, list.getAdapter().getCount());
        assertEquals("Question 0", ((AskModel) list.getAdapter().getItem(0)).getText());
        assertEquals("Question 1", ((AskModel) list.getAdapter().getItem(2)).getText());
    }

    @Test
    public void tappingARollOpensItsMeaningFromTheServer() throws Exception {
        TestUsers.logIn("Kai");
        saveDices("What now?", "dice:5x6x7");
        Activity ask = openAsk();
        ListView list = ask.findViewById(R.id.lv_dice_ask);
        // Child 1 is the dice row of the only ask, right after its question row; position and id
        // are both 1.
        list.performItemClick(list.getChildAt(1), 1, 1);

        Activity screen = AppHost.follow(ask);

        assertEquals(DiceDetailActivity.class, screen.getClass());
        // The extra holds the bare "5x6x7" value, without the "dice:" prefix stored with the ask.
        assertEquals("5x6x7", screen.getIntent().getStringExtra("dice_url"));
        List<String> texts = AppHost.visibleTexts(screen);
        int planet = texts.indexOf("Mars");
        assertTrue(texts.toString(), planet > 0);
        // After the planet name come its text, then the house at +2 and the sign at +4.
        assertEquals("House 7", texts.get(planet + 2));
        assertEquals("Virgo", texts.get(planet + 4));
        assertTrue(texts.get(planet + 1).startsWith("Mars is the force behind your question"));
        // Before the planet name the three glyphs show: 5 gives 'e', 6 gives 'F', house "7".
        assertTrue(texts.subList(0, planet).containsAll(Arrays.asList("e", "F", "7")));
    }

    @Test
    public void aMeaningAnswerWithoutDetailsClosesTheLoading() throws Exception {
        TestUsers.logIn("Noa");
        // a server that answers every request with success and no list
        try (AutoCloseable server = TestBackend.answering("{\"error\":0}")) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiceDetailActivity.class)
                    .putExtra("dice_url", "4x5x6");
            Activity screen = Robolectric.buildActivity(DiceDetailActivity.class, intent).setup().get();
            AppHost.settle();

            // Even with no detail list in the answer, the loading dialog is closed, and the glyphs
            // for "4x5x6" ('d', 'E', "6") still show from the intent's value.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(AppHost.visibleTexts(screen).containsAll(Arrays.asList("d", "E", "6")));
        }
    }

    @Test
    public void sharingARollHandsItsCardToTheShareSdk() throws Exception {
        TestUsers.logIn("Lea");
        // Clears the static record so a share from an earlier test cannot satisfy the checks.
        ShareAction.lastShared = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiceDetailActivity.class)
                .putExtra("dice_url", "3x4x9");
        Activity detail = Robolectric.buildActivity(DiceDetailActivity.class, intent).setup().get();
        AppHost.settle();
        // The write-storage permission is granted before the tap on the share icon.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        detail.findViewById(R.id.iv_dice_share).performClick();
        Activity screen = AppHost.follow(detail);

        assertEquals(ShareHomeActivity.class, screen.getClass());
        assertEquals("dice", screen.getIntent().getStringExtra("type"));
        // The card for "3x4x9" shows the planet for 3, house 9 and the sign for 4.
        assertTrue(AppHost.visibleTexts(screen).containsAll(Arrays.asList("Mercury", "House 9", "Cancer")));
        assertNotNull(ShareAction.lastShared);
        // The share is handed over with the expected platform constant and a media object
        // attached.
        assertSame(SHARE_MEDIA.FACEBOOK, ShareAction.lastShared.getPlatform());
        assertNotNull(ShareAction.lastShared.getMedia());
    }

    @Test
    public void eachDiceRowKeepsTheColoursOfItsOwnPlanet() throws Exception {
        TestUsers.logIn("Mia");
        saveDices("First?", "dice:1x1x1", "Second?", "dice:2x2x2");
        Activity screen = openAsk();
        ListView list = screen.findViewById(R.id.lv_dice_ask);

        int sun = screen.getResources().getColor(R.color.dice_a2);
        int moon = screen.getResources().getColor(R.color.dice_b2);
        // Children 1 and 3 are the dice rows of the first and second asks; planet 1 must use
        // dice_a2 and planet 2 dice_b2, so rows do not share colours.
        assertEquals(sun, leftFill(list.getChildAt(1)));
        assertEquals(moon, leftFill(list.getChildAt(3)));
    }

    private static Activity openAsk() throws InterruptedException {
        // setup runs the full start lifecycle, and settle then lets the history request complete
        // before the screen is returned.
        Activity screen = Robolectric.buildActivity(DiceAskActivity.class).setup().get();
        AppHost.settle();
        return screen;
    }

    /** Saves question/dataUrl pairs through the app's API, as the ask screen does. */
    private static void saveDices(String... asks) throws InterruptedException {
        // A one-element array lets the anonymous callback change the count.
        final int[] saved = new int[1];
        // Walks the arguments as pairs; an odd number of arguments would make asks[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < asks.length; i += 2) {
            ApiService.saveDices(asks[i], asks[i + 1], new ResultCallback<JSONObject, String>() {
                @Override
                public void onSuccess(JSONObject result) {
                    saved[0]++;
                }

                @Override
                public void onFailure(String error) {
                    // A failed save throws while the looper is idled, which fails the calling test
                    // at once.
                    throw new AssertionError(error);
                }
            });
            // one at a time, so the history keeps the order of the asks
            for (int wait = 0; saved[0] < i / 2 + 1 && wait < 100; wait++) {
                // Waits up to 100 × 20 ms = 2 s per save, until the count reaches the pairs sent
                // so far; for the third pair (i = 4) it waits for 3.
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // If any wait timed out, the count falls short and the test fails here.
        assertEquals(asks.length / 2, saved[0]);
    }

    /**
     * Counts every log line that starts with a save POST, including saves from earlier steps of
     * the same test.
     */
    private static int saveCount() {
        int count = 0;
        for (String line : TestBackend.log()) {
            if (line.startsWith("POST /dice/save_dices")) {
                count++;
            }
        }
        return count;
    }

    /** The glyph letters DiceView shows for "PxSxH": planet a..j, t, u; sign A..L; house as is. */
    private static String[] faces(String dataUrl) {
        // The value must have no "dice:" prefix, or parseInt throws. Worked: "11x1x5" gives 'a'+10
        // = 'k', shown as 't', plus 'A' and "5".
        String[] values = dataUrl.split("x");
        char planet = (char) ('a' + Integer.parseInt(values[0]) - 1);
        planet = planet == 'k' ? 't' : planet == 'l' ? 'u' : planet;
        return new String[]{String.valueOf(planet), String.valueOf((char) ('A' + Integer.parseInt(values[1]) - 1)), values[2]};
    }

    /**
     * Reads the fill colour of the left face's background, which must be a GradientDrawable or the
     * cast throws.
     */
    private static int leftFill(View row) {
        DiceView dice = row.findViewById(R.id.dv_ask_dice);
        TextView left = dice.findViewById(R.id.dice_left);
        return ((GradientDrawable) left.getBackground()).getColor().getDefaultColor();
    }

    /**
     * What SwipeRefreshLayout does when a finger pulls the list down from its top: it shows the
     * spinner and calls the screen's refresh listener (its animation does not run without drawing).
     */
    private static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // SwipeRefreshLayout has no getter for its listener, so the private field is read by
        // reflection; a different field name would throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on before the listener runs, so the later isRefreshing check shows
        // that the screen turned it off.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
