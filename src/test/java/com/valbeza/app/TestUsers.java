/*
 * Sets up a logged-in user and that user's saved profiles against the backend replacement, for the
 * job tests. logIn and saveProfile both go through answer, which hands an ApiService call a
 * callback and pumps the main looper until the callback has stored a result. logIn is the step
 * that starts TestBackend, so tests call it before anything else.
 */
package com.valbeza.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.TestBackend;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.data.api.ApiService;
import com.valbeza.app.model.Profile;
import com.valbeza.app.util.AppSettings;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * Test set-up shared by the jobs' tests: a user logged in at the backend replacement (through
 * ApiService, as the login screens do), and profiles saved for that user (as AddProfileActivity
 * saves them). The first profile a user saves is the user's own.
 */
public final class TestUsers {
    private TestUsers() {
    }

    /** Logs a new user in with the sign-in stand-in's kind of id and stores the login as the app does. */
    public static void logIn(String name) throws InterruptedException {
        TestBackend.start();
        // The nanoTime suffix makes every id new, so each call logs in a fresh user even when
        // names repeat across tests.
        JSONObject answer = answer(callback -> ApiService.login("fb-" + name + "-" + System.nanoTime(), name, "", callback));
        // The answer's userId, imgUrl, facebookId and code are stored with the name, so later
        // calls act as this user.
        AppSettings.saveUser(answer.optString("userId"), answer.optString("imgUrl"), name,
                answer.optString("facebookId"), answer.optInt("code"));
    }

    /**
     * Saves a profile for the logged-in user and returns the server's copy. date is
     * "yyyy-MM-dd HH:mm" in Beijing time; place is "City,Country" from stubs/data/cities.csv.
     */
    public static Profile saveProfile(String name, String gender, String date, String place) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Parsing in Asia/Shanghai makes "1990-03-05 08:07" mean 00:07 UTC that day, whatever the
        // machine's own zone is.
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        Profile profile = new Profile();
        profile.setName(name);
        profile.setGender(gender);
        profile.setBirthTime(format.parse(date).getTime());
        profile.setBirthTimeStr(date);
        profile.setBirthPlace(place);
        // The living place is set to the birth place, so one argument fills both.
        profile.setLivingPlace(place);
        // The saved profile comes back under the answer's "json" key and is rebuilt from it.
        return Profile.fromJson(answer(callback -> ApiService.saveOwnFile(profile, callback)).getJSONObject("json"));
    }

    /**
     * Makes one backend call through ApiService and lets the main thread run until its answer has
     * arrived; a refusal fails the test.
     */
    public static JSONObject answer(Consumer<ResultCallback<JSONObject, String>> call) throws InterruptedException {
        // A one-slot array, because the anonymous callback cannot assign a local variable but can
        // write into this slot.
        final JSONObject[] answer = new JSONObject[1];
        call.accept(new ResultCallback<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject result) {
                answer[0] = result;
            }

            @Override
            public void onFailure(String error) {
                // A refusal throws AssertionError from the callback, carrying the error text.
                throw new AssertionError(error);
            }
        });
        // At most 1000 rounds of a 10 ms sleep plus a main-looper idle, so about ten seconds. The
        // idle runs callbacks posted to the main thread. With no answer by then the method returns
        // null.
        for (int i = 0; i < 1000 && answer[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }
}
