/*
 * Drives the tarot screens in order under the zh qualifier: the home tile opens the category list,
 * a category opens its spreads, a spread opens the start screen, and its shuffle button starts the
 * animation screen that later opens the reading. Most tests build their screen straight from an
 * Intent carrying the extras that spread makes, and they advance the main looper's clock to reach
 * the delayed step. The last test asserts that TarotLoader holds no card data, so the reading is
 * checked only for its face-down layout.
 */
package com.valbeza.app.tarot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valbeza.app.AppHost;
import com.valbeza.app.R;
import com.valbeza.app.TestUsers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The tarot jobs in Chinese (the home tile is hidden for English): categories, spreads, the
 * shuffle, and the reading as far as its hidden data allows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class TarotJobsTest {

    @Test
    public void homeTileOpensTheThreeCategories() throws Exception {
        TestUsers.logIn("Tian");
        Activity home = AppHost.launch();
        View tile = home.findViewById(R.id.ll_home_tor);
        // Visibility is checked before the tap because performClick fires even on a hidden view,
        // so the tap alone would not reveal a hidden tile.
        assertEquals(View.VISIBLE, tile.getVisibility());

        tile.performClick();
        Activity screen = AppHost.follow(home);

        assertEquals(TarotActivity.class, screen.getClass());
        assertTrue(AppHost.visibleTexts(screen).containsAll(Arrays.asList(screen.getString(R.string.love_zhan_title),
                screen.getString(R.string.shi_zhan_title), screen.getString(R.string.money_zhan_title))));
    }

    @Test
    public void aCategoryOffersThreeSpreadsAndATapStartsTheChosenOne() throws Exception {
        Activity tarot = Robolectric.buildActivity(TarotActivity.class).setup().get();
        // re_money is the money category; the spreads screen is expected to show its title and
        // three pairs of text and button labels.
        tarot.findViewById(R.id.re_money).performClick();
        Activity spreads = AppHost.follow(tarot);

        assertEquals(ZBrectActivity.class, spreads.getClass());
        List<String> texts = AppHost.visibleTexts(spreads);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(spreads.getString(R.string.money_zhan_title),
                spreads.getString(R.string.money_text_1), spreads.getString(R.string.money_btm_1),
                spreads.getString(R.string.money_text_2), spreads.getString(R.string.money_btm_2),
                spreads.getString(R.string.money_text_3), spreads.getString(R.string.money_btm_3))));

        RecyclerView grid = spreads.findViewById(R.id.zb_recycler);
        // getChildAt counts laid-out rows from the top, so child 2 is the third spread; the start
        // screen is expected to get type 2 for the money category and kind 2 for that row, and to
        // show money_text_3.
        grid.getChildAt(2).findViewById(R.id.zr_container).performClick();
        Activity start = AppHost.follow(spreads);

        assertEquals(StartTarotActivity.class, start.getClass());
        assertEquals(2, start.getIntent().getIntExtra("zr_type", -1));
        assertEquals(2, start.getIntent().getIntExtra("zr_re_kind", -1));
        assertTrue(AppHost.visibleTexts(start).contains(start.getString(R.string.money_text_3)));
    }

    @Test
    public void shufflePlaysTheAnimationThenOpensTheReading() throws Exception {
        // The start screen is built directly with category 1 and spread 2.
        Activity start = Robolectric.buildActivity(StartTarotActivity.class, spread(1, 2)).setup().get();
        start.findViewById(R.id.bt_xi).performClick();
        Intent shuffle = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AnimActivity.class.getName(), shuffle.getComponent().getClassName());
        // The animation screen is built from the very intent the button started, so the extras
        // checked later are the ones the start screen passed on.
        Activity anim = Robolectric.buildActivity(AnimActivity.class, shuffle).setup().get();

        assertTrue(AppHost.visibleTexts(anim).contains("Title"));
        assertTrue(((AnimationDrawable) anim.findViewById(R.id.ani_icon).getBackground()).isRunning());
        assertFalse(anim.isFinishing());

        // Trace: nothing has started after 3500 ms and the reading has started after 3600 ms, so
        // the delayed start is expected to fire after 3500 ms and no later than 3600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The reading gets the same category, spread and title that the animation screen was
        // given.
        assertEquals(1, result.getIntExtra("zr_type", -1));
        assertEquals(2, result.getIntExtra("zr_re_kind", -1));
        assertEquals("Title", result.getStringExtra("zr_title"));
        assertTrue(anim.isFinishing());
    }

    @Test
    public void backingOutOfTheShuffleOpensNoReadingLater() {
        ActivityController<AnimActivity> controller = Robolectric.buildActivity(AnimActivity.class, spread(0, 0)).setup();
        // The back button finishes the screen; pause, stop and destroy then run as Android runs
        // them when a screen leaves.
        controller.get().findViewById(R.id.ani_back).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();

        // Four seconds is past the 3.6 s by which the reading opens in the test above, so a
        // delayed start still pending after destroy would show up here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theReadingShowsItsSpreadFaceDownButHasNoCardData() throws Exception {
        Robolectric.buildActivity(TarotActivity.class).setup();
        // Building the category screen is expected to leave TarotLoader with no info and no data.
        assertNull(TarotLoader.info);
        assertTrue(TarotLoader.isEmpty());

        Activity screen = Robolectric.buildActivity(ResultActivity.class, spread(0, 1)).setup().get();
        // settle lets posted work run before the texts are read.
        AppHost.settle();

        List<String> texts = AppHost.visibleTexts(screen);
        // The texts are compared from Title to the end and in order, so an extra, missing or
        // reordered label fails; anything before Title is ignored.
        assertEquals(Arrays.asList("Title", screen.getString(R.string.tarot_flip_hint),
                screen.getString(R.string.heart_1), screen.getString(R.string.heart_2), screen.getString(R.string.heart_3),
                screen.getString(R.string.heart_4), screen.getString(R.string.heart_5), screen.getString(R.string.heart_6)),
                texts.subList(texts.indexOf("Title"), texts.size()));
        // The first card icon is expected to be visible while the share area stays hidden, as for
        // a spread still face down.
        assertTrue(screen.findViewById(R.id.six_icon_1).isShown());
        assertFalse(screen.findViewById(R.id.share_container).isShown());
    }

    /** The extras each tarot screen hands on to the next: category, spread and its title. */
    private static Intent spread(int type, int kind) {
        // zr_title is fixed to Title, so every screen can be searched for a text that does not
        // come from resources.
        return new Intent().putExtra("zr_type", type).putExtra("zr_re_kind", kind).putExtra("zr_title", "Title");
    }
}
