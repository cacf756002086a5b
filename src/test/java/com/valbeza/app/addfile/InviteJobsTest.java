/*
 * Tests choosing a partner for compatibility. Either a saved profile picked in
 * ChooseFriendActivity or a friend who answered the shared invite link ends in
 * LoveComHomeActivity, carrying that profile or that friend. Each test logs in a fresh user
 * through TestUsers, drives the screens with Robolectric, and borrows ProfileJobsTest's helpers to
 * start screens, read texts and swipe rows. answer stands in for the friend by posting straight to
 * the backend at the invite path, after which a newly built ChooseActivity lists that friend.
 */
package com.valbeza.app.addfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import backend.TestBackend;

import com.facebook.share.widget.ShareDialog;
import com.valbeza.app.AppHost;
import com.valbeza.app.R;
import com.valbeza.app.TestUsers;
import com.valbeza.app.addfile.entity.FriendItem;
import com.valbeza.app.addfile.views.DensityUtil;
import com.valbeza.app.addfile.views.SlideView;
import com.valbeza.app.compatibility.LoveComHomeActivity;
import com.valbeza.app.model.Profile;
import com.valbeza.app.util.AppSettings;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The partner jobs (issue 9): choosing a saved profile for compatibility, and inviting a friend,
 * whose profile then comes back as an invited friend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class InviteJobsTest {

    /**
     * Builds ChooseActivity through its whole start-up, then settles so the friend grid it loads
     * is filled before the caller looks at it.
     */
    static Activity choose() throws InterruptedException {
        Activity screen = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        AppHost.settle();
        return screen;
    }

    /** The friend fills in the page the invite link opens (the backend stands in for it). */
    static void answer(String path, String name) throws Exception {
        // TestBackend.start() gives the backend's base URL and path is appended to it. The
        // friend's gender, birth date (in epoch milliseconds) and places are fixed; only the name
        // varies. try-with-resources closes the response.
        try (Response answer = new OkHttpClient().newCall(new Request.Builder().url(TestBackend.start() + path)
                .post(new FormBody.Builder().add("name", name).add("gender", "Female").add("birthDate", "700000000000")
                        .add("birthPlace", "Tokyo,Japan").add("livePlace", "Tokyo,Japan").add("st", "0").build())
                .build()).execute()) {
            // The backend reports success with an error value of 0.
            assertEquals(0, new JSONObject(answer.body().string()).optInt("error"));
        }
    }

    @Test
    public void aSavedProfileChosenAsPartnerOpensCompatibilityWithIt() throws Exception {
        TestUsers.logIn("Ann");
        TestUsers.saveProfile("Ann", "Female", "1990-03-05 08:07", "Shanghai,China");
        TestUsers.saveProfile("Bob", "Male", "1985-11-20 22:15", "Paris,France");
        Activity invite = choose();
        // chooseProFile starts a plain activity, not one for a result, so next picks it up.
        assertTrue(invite.findViewById(R.id.chooseProFile).performClick());
        Activity friends = ProfileJobsTest.next(invite);
        assertEquals(ChooseFriendActivity.class, friends.getClass());
        AppHost.settle();
        List<String> names = ProfileJobsTest.texts(friends);
        assertTrue(names.toString(), names.contains("Ann") && names.contains("Bob"));

        ListView list = (ListView) friends.findViewById(R.id.choose_friend_lv);
        // Row 1 is Bob, because rows follow save order with Ann's own profile first. Child index
        // and position agree only while the list sits at its top.
        assertTrue(list.performItemClick(list.getChildAt(1), 1, 1));
        Intent partner = shadowOf(friends).getNextStartedActivity();
        assertEquals(LoveComHomeActivity.class.getName(), partner.getComponent().getClassName());
        // The picked profile travels as a Serializable extra under profile_pass_flag.
        assertEquals("Bob", ((Profile) partner.getSerializableExtra("profile_pass_flag")).getName());
    }

    @Test
    public void aProfileListRowReusedForAnotherKindOfProfileShowsThatProfilesButtons() throws Exception {
        TestUsers.logIn("Ann");
        // Zoe answers the invite before the list opens, so the list holds an invited friend's
        // profile as well as the user's saved ones.
        answer("/apph5/invite/" + AppSettings.getUserId(), "Zoe");
        ActivityController<ProfileListActivity> listScreen = ProfileJobsTest.profileList();
        ListView list = (ListView) listScreen.get().findViewById(R.id.lv_profile_list);
        TestUsers.saveProfile("Ann", "Female", "1990-03-05 08:07", "Shanghai,China");
        TestUsers.saveProfile("Bob", "Male", "1985-11-20 22:15", "Paris,France");
        // Ann and Bob were saved after the list opened, so they appear only once comeBack has run
        // the list through a restart, which reloads it.
        ProfileJobsTest.comeBack(listScreen);

        // Ann's own profile can be changed, not deleted; the friend's Zoe deleted, not changed.
        View ann = list.getChildAt(ProfileJobsTest.rowOf(list, "Ann"));
        assertTrue(ann.findViewById(R.id.modify).isShown());
        assertFalse(ann.findViewById(R.id.delete).isShown());

        // Deleting Zoe reshapes the list, so a row view shown for one kind of profile can come
        // back for Bob, who is another kind. Bob's row must then show both of his buttons.
        assertTrue(ProfileJobsTest.swipeOpen(list, "Zoe").findViewById(R.id.delete).performClick());
        AppHost.settle();
        SlideView bob = (SlideView) list.getChildAt(ProfileJobsTest.rowOf(list, "Bob"));
        assertTrue(bob.findViewById(R.id.modify).isShown() && bob.findViewById(R.id.delete).isShown());
        // The test pins the slid-out button area at 140 dp, converted to pixels for the screen,
        // when both buttons show.
        assertEquals(DensityUtil.dpToPx(bob.getContext(), 140f), bob.getMergeView().getWidth());
    }

    @Test
    public void theInviteLinkIsSharedAndTheFriendWhoAnswersItOpensCompatibility() throws Exception {
        TestUsers.logIn("Ann");
        TestUsers.saveProfile("Ann", "Female", "1990-03-05 08:07", "Shanghai,China");
        Activity invite = choose();
        // Nobody has answered the invite yet, so the friend grid starts empty.
        assertEquals(0, ((RecyclerView) invite.findViewById(R.id.friendRecyclerView)).getAdapter().getItemCount());

        assertTrue(invite.findViewById(R.id.chooseFriend).performClick());
        // The invite link is whatever was last handed to ShareDialog; its path ends in the
        // logged-in user's id.
        Uri link = ShareDialog.lastShared.getContentUrl();
        assertEquals("/apph5/invite/" + AppSettings.getUserId(), link.getPath());
        // The share screen was started for a result. back() hands that result to ChooseActivity,
        // which then shows the share-success toast.
        ProfileJobsTest.Opened facebook = new ProfileJobsTest.Opened(invite);
        facebook.back();
        assertEquals(invite.getString(R.string.share_sucess_text), ShadowToast.getTextOfLatestToast());

        // The friend answers at exactly the shared link's path.
        answer(link.getPath(), "Zoe");

        // A fresh ChooseActivity loads the friend list again, and this time it holds Zoe.
        invite = choose();
        assertTrue(ProfileJobsTest.texts(invite).contains("Zoe"));
        RecyclerView grid = (RecyclerView) invite.findViewById(R.id.friendRecyclerView);
        assertTrue(grid.getChildAt(0).findViewById(R.id.friendIcon).performClick());
        Intent partner = shadowOf(invite).getNextStartedActivity();
        assertEquals(LoveComHomeActivity.class.getName(), partner.getComponent().getClassName());
        // A friend goes to compatibility as a FriendItem under invite_friend_flag, not as a
        // Profile.
        assertEquals("Zoe", ((FriendItem) partner.getSerializableExtra("invite_friend_flag")).getTspName());
    }
}
