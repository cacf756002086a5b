/*
 * Edits one Profile through a form of five rows (name, gender, birth time, birth place and living
 * place) and sends it to the server when Done is tapped. The profile comes from the "profile"
 * intent extra or starts as a blank one. A blank one can be prefilled from a "name" extra and an
 * IP lookup, and after recreation the saved instance state replaces it. Each row opens its own
 * editor activity with the current profile and a request code, and onActivityResult writes the
 * returned value into both the profile and the matching TextView. The single profile field is the
 * state every step reads and writes, so the model and the views are kept in step by hand.
 */
package com.valbeza.app.addfile;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.data.api.ApiService;
import com.valbeza.app.home.MainActivity;
import com.valbeza.app.model.Profile;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.util.DialogHelper;
import com.valbeza.app.util.Logger;
import com.valbeza.common.ActivityNavigator;
import com.valbeza.common.ToastUtil;

import org.json.JSONObject;

public class AddProfileActivity extends BasePresenterActivity implements View.OnClickListener {

    private TextView nameView, genderView, livingView, timeView, birthView;
    /**
     * The profile being edited; every click handler, result handler and the save request use this
     * one object, and it is written to the saved state under "profile".
     */
    private Profile profile;
    /**
     * Set to 1 when no profile extra was passed and a blank Profile was created, and to 0 when a
     * passed one is edited; only initViews reads it, to decide on the IP prefill.
     */
    private int newProfileFlag =0;
    private TextView skipView ,noticeView;

    // Only logs location updates; not registered anywhere in this class
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            VdsAgent.onLocationChanged(this, location);
            Logger.error("loaction", "onProviderDisabled.location = " + location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Logger.error("loaction",
                    "onStatusChanged() called with provider = [" + provider + "], status = [" + status + "], extras = [" + extras
                    + "]");
            // Each of the three provider states is logged by name; any other status value is
            // ignored.
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    Logger.error("loaction", "OUT_OF_SERVICE");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Logger.error("loaction", "TEMPORARILY_UNAVAILABLE");
                    break;
                case LocationProvider.AVAILABLE:
                    Logger.error("loaction", "AVAILABLE");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            Logger.error("loaction", "onProviderEnabled() called with provider = [" + provider + "]");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Logger.error("loaction", "onProviderDisabled() called with provider = [" + provider + "]");
        }
    };

    public AddProfileActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_profile);

        // initViews must run first because it finds the TextViews that bindClicks and fillViews
        // use; restoreProfile then replaces whatever profile initViews took from the intent.
        initViews(savedInstanceState);
        bindClicks();
        restoreProfile(savedInstanceState);
    }

    private void restoreProfile(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the key onSaveInstanceState writes; if it is absent, the profile chosen by
            // initViews stays.
            profile = (Profile) savedInstanceState.getSerializable("profile");
            if (profile != null) {
                fillViews(profile);
            }
        }
    }


    private void initViews(Bundle savedInstanceState) {
        birthView = (TextView) findViewById(R.id.tv_profile_birth);
        genderView = (TextView) findViewById(R.id.tv_profile_gender);
        livingView = (TextView) findViewById(R.id.tv_profile_living);
        nameView = (TextView) findViewById(R.id.tv_profile_name);
        timeView = (TextView) findViewById(R.id.tv_profile_time);

        skipView = (TextView) findViewById(R.id.tv_profile_skip);
        noticeView = (TextView) findViewById(R.id.tv_profile_notice);

        setTitle(getString(R.string.add_profile_title));

        // With no extra this is null, and the form starts from a blank Profile.
        this.profile = (Profile) getIntent().getSerializableExtra("profile");
        if (this.profile == null) {
            this.profile = new Profile();
            newProfileFlag = 1;
        } else {
            newProfileFlag =0 ;
            fillViews(this.profile);
        }

        // A non-empty name extra overrides the name and also sets gender to the male string,
        // whether the profile is new or passed in.
        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            this.profile.setName(name);
            nameView.setText(profile.getName());
            this.profile.setGender(getString(R.string.add_gender_male));
            genderView.setText(this.profile.getGender());
        }

        // The skip link and notice show only while the user is unverified and show_first is unset.
        // For example, on the first open both are shown and showSkip sets show_first, so every
        // later open takes the hideSkip branch.
        if(AppSettings.isVerified() || AppSettings.getBoolean("show_first")){
            hideSkip();
        }
        else {
            showSkip();
        }
        // Only a new profile is prefilled from the IP lookup, and only when the form first opens.
        // Edits of an existing profile, and a recreated form's restored profile, keep their values.
        if(newProfileFlag ==1 && savedInstanceState == null){
            prefillFromIp();
        }

    }

    private void prefillFromIp() {
        // Failure is ignored and the fields stay as they are. A success that comes after the user
        // has picked a birth time or place overwrites it.
        ApiService.getInfoByIp(new ResultCallback<JSONObject, String>() {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Birthday is read from the top level of the response and the place fields from
                // its "list" object, and each part applies on its own, so a response without
                // "list" can still set the birth time.
                JSONObject object = jsonObject.optJSONObject("list");

                if(jsonObject.optLong("birthday") > 0){
                    profile.setBirthTime(jsonObject.optLong("birthday"));
                    // birthTimeStr is recomputed from the new time so that the text the form shows
                    // matches the stored value.
                    profile.setBirthTimeStr(Profile.formatDate(profile.getBirthTime()));
                    timeView.setText(profile.getBirthTimeStr());
                }
                if(object != null){
                // The same latitude and longitude go to both setClatitude/setLatitude and
                // setClongitude/setLongitude, and birthTown fills both the living place and the
                // birth place.
                profile.setClatitude(object.optString("latitude"));
                profile.setLatitude(object.optString("latitude"));
                profile.setClongitude(object.optString("longitude"));
                profile.setLongitude(object.optString("longitude"));
                profile.setLivingPlace(object.optString("birthTown"));
                profile.setBirthPlace(object.optString("birthTown"));
                profile.setZone(object.optInt("zone"));
                livingView.setText(object.optString("birthTown"));
                birthView.setText(object.optString("birthTown"));
                }
            }
        });

    }

    private void showSkip() {
        skipView.setVisibility(View.VISIBLE);
        noticeView.setVisibility(View.VISIBLE);
        // Setting show_first here is what sends later opens down the hideSkip branch.
        AppSettings.putBoolean("show_first", true);

    }

    private void hideSkip(){
        skipView.setVisibility(View.GONE);
        noticeView.setVisibility(View.GONE);
    }
    /**
     * Copies all five fields into their views; the parameter shadows the field, so callers pass in
     * the profile to show.
     */
    private void fillViews(Profile profile) {
        birthView.setText(profile.getBirthPlace());
        livingView.setText(profile.getLivingPlace());
        nameView.setText(profile.getName());
        timeView.setText(Profile.formatDate(profile.getBirthTime()));
        genderView.setText(profile.getGender());
        // Keeps birthTimeStr derived from birthTime, so the stored string matches what timeView
        // shows.
        profile.setBirthTimeStr(Profile.formatDate(profile.getBirthTime()));
    }

    /**
     * The row layouts and the skip link all go to this activity's onClick, while Done gets its own
     * listener that saves.
     */
    private void bindClicks() {
        RelativeLayout nameLayout = (RelativeLayout) findViewById(R.id.rl_profile_name);
        RelativeLayout genderLayout = (RelativeLayout) findViewById(R.id.rl_profile_gender);
        RelativeLayout timeLayout = (RelativeLayout) findViewById(R.id.rl_profile_time);
        RelativeLayout birthLayout = (RelativeLayout) findViewById(R.id.rl_profile_birth);
        RelativeLayout livingLayout = (RelativeLayout) findViewById(R.id.rl_profile_living);

        nameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        birthLayout.setOnClickListener(this);
        livingLayout.setOnClickListener(this);
        skipView.setOnClickListener(this);

        setDoneClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The loading dialog stays up until one of the two callbacks calls dismissDialog.
                showLoading();
                Logger.error("profile", "profile: " + String.valueOf(profile));
                ApiService.saveOwnFile(profile, new ResultCallback<JSONObject, String>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        dismissDialog();
                        // Code 0 keeps the form open and shows the buy dialog. Any other code
                        // shows the message, sets a result and closes the form.
                        if(jsonObject.optInt("code") == 0) {
                            DialogHelper.showBuyDialog(AddProfileActivity.this, "profile_chart", null);
                        }
                            else {
                            ToastUtil.showMessage(AddProfileActivity.this, jsonObject.optString("message"));

                            // The result intent gets the profile as it was sent, before the next
                            // line replaces the field with the server's "json" object.
                            Intent intent = new Intent();
                            intent.putExtra("profile",profile);
                            profile = Profile.fromJson(jsonObject.optJSONObject("json"));
                            Logger.error("profile", "profile: " + String.valueOf(profile));
                            // Logged-out users are sent to MainActivity; for logged-in ones,
                            // refersh_home is set only when the returned profile has self equal to
                            // 1.
                            if(!AppSettings.isLoggedIn()){
                                ActivityNavigator.startActivity(AddProfileActivity.this, MainActivity.class);
                            }
                            else {
                            if (profile.getSelf() == 1){
                                AppSettings.putInt("refersh_home", 1);
                            }
                        }
                        // Result 1016 with the "profile" extra reaches the caller only if the
                        // caller started this screen for a result.
                        setResult(1016, intent);
                        closeActivity();
                            AppSettings.putInt("code",1);
                        }
                        }

                    @Override
                    public void onFailure(String msg) {
                        dismissDialog();
                        ToastUtil.showMessage(AddProfileActivity.this, msg);
                    }
                });
                // This runs as soon as the request is started, before either callback.
                Logger.error("profile", "profile: " + profile.toString());
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter; it calls ApiService directly.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key restoreProfile reads, so edits survive recreation.
        outState.putSerializable("profile", profile);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Each row opens its editor with the current profile and its own request code, and
        // onActivityResult accepts only the matching result code; for example, a 1001 request must
        // come back as 1002.
        switch (v.getId()) {
            case R.id.rl_profile_name:
                Intent intent = new Intent(this, AddNameAcitiviy.class);
                intent.putExtra("profile", this.profile);
                ActivityNavigator.startIntentForResult(this, intent, 1005);
                break;
            case R.id.rl_profile_gender:
                Intent genderIntent = new Intent(this, AddGenderActivity.class);
                genderIntent.putExtra("profile", this.profile);
                ActivityNavigator.startIntentForResult(this, genderIntent, 1007);
                break;
            case R.id.rl_profile_time:
                Intent timeIntent = new Intent(this, AddBirthTimeActivity.class);
                timeIntent.putExtra("profile", this.profile);
                ActivityNavigator.startIntentForResult(this, timeIntent, 1009);
                break;
            case R.id.rl_profile_birth:
                Intent birthIntent = new Intent(this, AddCityActivity.class);
                // Birth place and living place share AddCityActivity, and the "type" extra and the
                // request code tell them apart.
                birthIntent.putExtra("type", "birth_country");
                birthIntent.putExtra("profile", this.profile);
                ActivityNavigator.startIntentForResult(this, birthIntent, 1001);
                break;
            case R.id.rl_profile_living:
                Intent livingIntent = new Intent(this, AddCityActivity.class);
                livingIntent.putExtra("type", "living_country");
                livingIntent.putExtra("profile", this.profile);
                ActivityNavigator.startIntentForResult(this, livingIntent, 1003);
                break;

            case R.id.tv_profile_skip:
                // Skip closes the form without setting a result.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The accepted pairs are 1001/1002 birth place, 1003/1004 living place, 1005/1006 name,
        // 1009/1010 birth time and 1007/1008 gender; any other pair leaves the profile unchanged.
        if (requestCode == 1001 && resultCode == 1002) {
            profile.setBirthPlace(data.getStringExtra("data"));
            birthView.setText(profile.getBirthPlace());
        } else if (requestCode == 1003
                && resultCode == 1004) {
            profile.setLivingPlace(data.getStringExtra("data"));
            livingView.setText(profile.getLivingPlace());
        } else if (requestCode == 1005
                && resultCode == 1006) {
            profile.setName(data.getStringExtra("data"));
            nameView.setText(profile.getName());
        } else if (requestCode == 1009
                && resultCode == 1010) {
            // Birth time arrives as three extras: the time value (0 if missing), the st flag
            // (false if missing) and the display string in "data".
            profile.setBirthTime(data.getLongExtra("birth_time", 0));
            profile.setSt(data.getBooleanExtra("st", false));
            profile.setBirthTimeStr(data.getStringExtra("data"));
            timeView.setText(profile.getBirthTimeStr());
        } else if (requestCode == 1007
                && resultCode == 1008) {
            profile.setGender(data.getStringExtra("data"));
            genderView.setText(profile.getGender());
        }
    }

    @Override
    public void finish() {
            super.finish();
    }

    /**
     * Calls the base finish directly instead of going through this class's finish override.
     */
    private void closeActivity(){
        super.finish();
    }


}
