/*
 * Drives the home screen: a header for the current profile, a four-page pager of lucky values with
 * tabs, shortcut tiles and a notification bell. initViews prepares the pages and calls the
 * presenter's load, and results come back through the HomeView methods. showProfile asks the
 * presenter to loadItems for the profile, and showLucky attaches the pages and schedules a
 * next-morning alarm. Every click goes through one onClick switch, and most tiles go ahead only
 * when AppSettings.requireProfile returns false. A profile picked in the list screen returns
 * through MainActivity, which forwards result code 999 to onActivityResult here.
 */
package com.valbeza.app.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.addfile.ChooseActivity;
import com.valbeza.app.addfile.ProfileListActivity;
import com.valbeza.app.astro.AstroDetailActivity;
import com.valbeza.app.astro.AstroShowActivity;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterFragment;
import com.valbeza.app.compatibility.LoveComHomeActivity;
import com.valbeza.app.data.image.ImageLoader;
import com.valbeza.app.dice.DiceAskActivity;
import com.valbeza.app.model.LuckyValue;
import com.valbeza.app.model.Profile;
import com.valbeza.app.notice.NotificationActivity;
import com.valbeza.app.notice.NotificationReceiver;
import com.valbeza.app.self.SelfActivity;
import com.valbeza.app.share.ShareHomeActivity;
import com.valbeza.app.tarot.TarotActivity;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.util.DialogHelper;
import com.valbeza.app.util.Logger;
import com.valbeza.common.ActivityNavigator;
import com.valbeza.common.AstroData;
import com.valbeza.common.CircularRevealHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BasePresenterFragment implements HomeContract.HomeView {
    private LinearLayout chartLayout;
    private LinearLayout diceLayout;
    private LinearLayout loveLayout;
    private LinearLayout tarotLayout;
    private ViewPager luckyPager;
    private TabLayout luckyTabs;
    private TextView birthText;
    private TextView astroText;
    private ImageView notifyIcon;
    private View unreadDot;
    private TextView nameText;
    private TextView addText;
    private LinearLayout emptyLayout;
    private TextView emptyClickText;
    private ImageView avatarIcon;
    private ImageView enterIcon;
    private ImageView shareIcon;
    /**
     * Page titles that getPageTitle reads at the pager position, so the array needs one entry for
     * each view in luckyPages.
     */
    private String[] dayTitles;
    /**
     * The four page views, inflated once and reused by every adapter that showLucky creates; a
     * page's index here is also its index into luckyData and dayTitles.
     */
    private List<View> luckyPages;
    private LuckyPagerAdapter luckyAdapter;
    /**
     * Stays -1 until setLoveState runs; the love tile opens ChooseActivity only when this is 1,
     * and LoveComHomeActivity for any other value, -1 included.
     */
    private int loveState = -1;
    private ObjectAnimator notifyAnimator;
    /**
     * Assigned only in onActivityResult from the profile list's reply, and passed unchanged to
     * AstroShowActivity by the chart tile, so it holds null there until a profile has been chosen.
     */
    private Profile chosenProfile;
    /**
     * The last list given to showLucky, null before that; the adapter's binding and the share
     * button both check it before reading entries.
     */
    private List<LuckyValue> luckyData;

    @Override
    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomePresenter) presenter).loadStatus();
        if (AppSettings.getInt("refersh_home") == 1) {
            ((HomePresenter) presenter).load();
            AppSettings.putInt("refersh_home", 0);
        }
        if (luckyPager != null) {
            // Selecting page 3 opens a dialog or another screen. Coming back to that page moves
            // the pager to page 1 without animation, and because onPageSelected fires only on a
            // page change, selecting page 3 again triggers it again.
            if (luckyPager.getCurrentItem() == 3) {
                luckyPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    protected void initViews(View view) {
        chartLayout = (LinearLayout) view.findViewById(R.id.ll_home_chart);
        diceLayout = (LinearLayout) view.findViewById(R.id.ll_home_dice);
        loveLayout = (LinearLayout) view.findViewById(R.id.ll_home_love);
        tarotLayout = (LinearLayout) view.findViewById(R.id.ll_home_tor);
        // Hides the tarot tile when the default language is English; initData still sets its
        // listener, but a GONE view gets no taps.
        if ("en".equals(Locale.getDefault().getLanguage())) {
            tarotLayout.setVisibility(View.GONE);
        }
        luckyPager = (ViewPager) view.findViewById(R.id.vp_home_lucky);
        luckyTabs = (TabLayout) view.findViewById(R.id.tb_home_lucky);
        birthText = (TextView) view.findViewById(R.id.tv_self_birth);
        nameText = (TextView) view.findViewById(R.id.tv_self_name);
        shareIcon = (ImageView) view.findViewById(R.id.iv_home_share);
        astroText = (TextView) view.findViewById(R.id.tv_self_astro);
        notifyIcon = (ImageView) view.findViewById(R.id.iv_self_notify);
        unreadDot = view.findViewById(R.id.view_msg_unread);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_user_empty);
        emptyClickText = (TextView) view.findViewById(R.id.tv_empty_click);
        addText = (TextView) view.findViewById(R.id.tv_self_add);
        // The header starts from the stored user name. The avatar is loaded only when a stored
        // icon value exists, and otherwise the layout's own image stays; showProfile later
        // replaces the name with the profile's name.
        nameText.setText(AppSettings.getUserName());
        avatarIcon = (ImageView) view.findViewById(R.id.tv_self_icon);
        if (!TextUtils.isEmpty(AppSettings.getUserIcon())) {
            ImageLoader.loadWithPlaceholder(getContext(), AppSettings.getUserIcon(), avatarIcon, R.mipmap.tou_icon);
        }
        enterIcon = (ImageView) view.findViewById(R.id.my_enter_icon);

        // The pages must exist before showLucky builds an adapter over them, so they are created
        // before the load starts.
        initLuckyPages();
        ((HomePresenter) presenter).load();
        // A cached profile, when one exists, fills the header at once, and showProfile also starts
        // loadItems for it.
        if (Profile.loadHomeInfoCache() != null) {
            showProfile(Profile.loadHomeInfoCache());
        }
        checkNotification();
        CircularRevealHelper.startCircularReveal(shareIcon);
    }

    /**
     * Inflates the same item layout four times, using luckyPager as parent only for layout
     * parameters (attach is false); LuckyPagerAdapter adds and removes these views itself.
     */
    private void initLuckyPages() {
        dayTitles = new String[]{
                getString(R.string.home_yesterday),
                getString(R.string.home_today),
                getString(R.string.home_tommrrow),
                getString(R.string.home_forec)};
        luckyPages = new ArrayList<>();
        View page1 = LayoutInflater.from(activity).inflate(R.layout.item_home_lucky, luckyPager, false);
        View page2 = LayoutInflater.from(activity).inflate(R.layout.item_home_lucky, luckyPager, false);
        View page3 = LayoutInflater.from(activity).inflate(R.layout.item_home_lucky, luckyPager, false);
        View page4 = LayoutInflater.from(activity).inflate(R.layout.item_home_lucky, luckyPager, false);
        luckyPages.add(page1);
        luckyPages.add(page2);
        luckyPages.add(page3);
        luckyPages.add(page4);
    }

    /**
     * Runs only when the "notify" setting is false. The stored "notice" string is parsed as a JSON
     * array. The first entry that has delete and isNotice both 0 and a timeKey equal to today's
     * key shows the unread dot and starts the bell swing. Bad JSON is caught and printed, and the
     * views stay as they were.
     */
    private void checkNotification() {
        if (!AppSettings.getBoolean("notify")) {
            String notice = AppSettings.getString("notice");
            try {
                if (!TextUtils.isEmpty(notice)) {
                    JSONArray array = new JSONArray(notice);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        Logger.debug("notice", (object.optInt("delete") == 0 && object.optInt("isNotice") == 0) + " " + object.toString());
                        // optInt gives 0 for a missing key, so an entry with no "delete" or
                        // "isNotice" field passes this test the same way as one holding 0.
                        if (object.optInt("delete") == 0 && object.optInt("isNotice") == 0) {
                            String time = object.optString("timeKey");
                            Calendar calendar = Calendar.getInstance();
                            // The key joins year, month as Calendar returns it (zero-based), and
                            // day; month and day are padded to two digits. "timeKey" must be
                            // written the same way to match.
                            String today = String.format(Locale.US, "%d%02d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                            Logger.debug("notice", time + " " + today);
                            if (TextUtils.equals(time, today)) {
                                unreadDot.setVisibility(View.VISIBLE);
                                // Swings the bell from -45 to 45 degrees at 700 ms per pass. Five
                                // repeats in REVERSE make six passes, about 4.2 s, which end back
                                // at -45, so the end listener sets the rotation to 0.
                                notifyAnimator = ObjectAnimator.ofFloat(notifyIcon, "rotation", -45f, 45f).setDuration(700);
                                notifyAnimator.setRepeatCount(5);
                                notifyAnimator.setRepeatMode(ValueAnimator.REVERSE);
                                notifyAnimator.start();
                                notifyAnimator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        notifyIcon.setRotation(0f);
                                    }
                                });
                                // Stops at the first match, so only one animator runs even when
                                // several entries carry today's key.
                                break;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initData() {
        // Every listener here is the fragment itself, so each clickable view needs a matching case
        // in onClick; without one, its taps reach the empty default branch.
        chartLayout.setOnClickListener(this);
        diceLayout.setOnClickListener(this);
        loveLayout.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        notifyIcon.setOnClickListener(this);
        addText.setOnClickListener(this);
        emptyClickText.setOnClickListener(this);
        enterIcon.setOnClickListener(this);
        tarotLayout.setOnClickListener(this);
        nameText.setOnClickListener(this);
        luckyPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.debug("lucky", "onPageScrolled " + position + " ");
            }

            @Override
            public void onPageSelected(int position) {
                Logger.debug("lucky", "onPageSelected " + position + " " + AppSettings.isVip());
                // Page 3 is gated. A non-VIP user gets the buy dialog, which is handed the pager.
                // A VIP user whose requireProfile check returns false opens AstroDetailActivity
                // with chart_type 1, the current time as chart_time and the cached home profile.
                // Other pages only log.
                if (position == 3 && !AppSettings.isVip()) {
                    DialogHelper.showBuyDialog(activity, "report", luckyPager);
                } else if (position == 3 && AppSettings.isVip()) {
                    if (!AppSettings.requireProfile(activity)) {
                        Intent intent = new Intent(activity, AstroDetailActivity.class);
                        intent.putExtra("chart_time", Calendar.getInstance().getTimeInMillis());
                        intent.putExtra("chart_type", 1);
                        intent.putExtra("profile", Profile.loadHomeInfoCache());
                        ActivityNavigator.startIntent(activity, intent);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_self_name:
                // Starts the profile list through the host activity with request code 789, so the
                // reply reaches MainActivity.onActivityResult, which forwards result code 999
                // here.
                Intent intent = new Intent(getContext(), ProfileListActivity.class);
                intent.putExtra("profile_coming_type", 1);
                ActivityNavigator.startIntentForResult(getActivity(), intent, 789);
                break;
            case R.id.my_enter_icon:
                ActivityNavigator.startActivity(getActivity(), SelfActivity.class);
                break;
            case R.id.iv_self_notify:
                // clearAnimation does not stop a property animator, so the animator is also
                // cancelled and the rotation is reset to 0 by hand before the notification list
                // opens.
                notifyIcon.clearAnimation();
                unreadDot.setVisibility(View.GONE);
                if (notifyAnimator != null) {
                    notifyAnimator.cancel();
                }
                notifyIcon.setRotation(0);
                ActivityNavigator.startActivity(activity, NotificationActivity.class);
                break;
            case R.id.tv_empty_click:
                AppSettings.requireProfile(activity);
                break;
            case R.id.iv_home_share:
                if (!AppSettings.requireProfile(activity)) {
                    // Sharing needs a profile, storage permission and loaded lucky data; it sends
                    // entry 1, the page that showLucky opens the pager on.
                    if (DialogHelper.checkStoragePermission(activity)&&luckyData!=null) {
                        Intent shareIntent = new Intent(activity, ShareHomeActivity.class);
                        shareIntent.putExtra("type", "home");
                        shareIntent.putExtra("lucky", luckyData.get(1));
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(shareIntent);
                    }

                }
                break;
            case R.id.tv_self_add:
                AppSettings.requireProfile(activity);
                break;
            case R.id.ll_home_chart:
                if (!AppSettings.requireProfile(activity)) {
                    Intent chartIntent = new Intent(activity, AstroShowActivity.class);
                    chartIntent.putExtra("profile", chosenProfile);
                    ActivityNavigator.startIntent(activity, chartIntent);
                }
                break;
            case R.id.ll_home_love:
                if (!AppSettings.requireProfile(activity)) {
                    if (loveState == 1) {
                        ActivityNavigator.startActivity(activity, ChooseActivity.class);
                    } else {
                        ActivityNavigator.startActivity(activity, LoveComHomeActivity.class);
                    }
                }
                break;
            case R.id.ll_home_tor:
                ActivityNavigator.startActivity(activity, TarotActivity.class);
                break;
            case R.id.ll_home_dice:
                ActivityNavigator.startActivity(activity, DiceAskActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void showProfile(Profile profile) {
        if (profile != null) {
            ((HomePresenter) presenter).loadItems(profile);
            birthText.setText(Profile.formatDateWithStyle(profile.getBirthTime(), 2));
            nameText.setText(profile.getName());
            // The sun sign is shown as the letter that getZodiacLetter returns, drawn in the
            // AstroData typeface set on this line.
            astroText.setTypeface(AstroData.getTypeface(activity));
            astroText.setText(AppSettings.getZodiacLetter(profile.getSun()));
            showContent();
        } else {
            showEmptyState();
        }
    }

    /**
     * Mirrors showContent over the same five views, and neither touches the name or the avatar, so
     * a new view that depends on the profile must be toggled in both.
     */
    private void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyClickText.setVisibility(View.VISIBLE);
        astroText.setVisibility(View.GONE);
        birthText.setVisibility(View.GONE);
        notifyIcon.setVisibility(View.GONE);
    }

    private void showContent() {
        emptyLayout.setVisibility(View.GONE);
        emptyClickText.setVisibility(View.GONE);
        astroText.setVisibility(View.VISIBLE);
        birthText.setVisibility(View.VISIBLE);
        notifyIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLucky(List<LuckyValue> datas) {
        luckyData = datas;
        luckyAdapter = new LuckyPagerAdapter(luckyPages);
        luckyPager.setAdapter(luckyAdapter);
        // Runs after setAdapter, so the tabs are built from the new adapter's getPageTitle values.
        luckyTabs.setupWithViewPager(luckyPager);
        luckyPager.setCurrentItem(1, false);

        Logger.debug("lucky", "datas: " + datas.toString());

        // 运势推送
        Calendar calendar = Calendar.getInstance();
        // Moves the time to 09:00:00 on the next day. A lenient Calendar rolls overflow, so at
        // 22:15 on the 31st of a 31-day month, DAY_OF_MONTH 32 becomes the 1st of the next month
        // at 09:00. Milliseconds keep their current value.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        AlarmManager manager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("alarm");
        intent.setClass(activity, NotificationReceiver.class);
        intent.putExtra("message", datas.get(2).getLuckContent());
        // The fixed request code 1000 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
        // replaces its message extra, and set with a matching PendingIntent replaces the earlier
        // alarm, so each call leaves a single pending alarm that carries the latest content.
        PendingIntent pi = PendingIntent.getBroadcast(activity, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);//设置警报管理器
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 999) {
            chosenProfile = (Profile) data.getSerializableExtra("choose_date_flag");
            int position = (Integer) data.getSerializableExtra("choose_data_pos");
            if (avatarIcon != null) {
                if (position == 0) {
                    ImageLoader.loadWithPlaceholder(getContext(), AppSettings.getUserIcon(), avatarIcon, R.mipmap.tou_icon);
                } else {
                    avatarIcon.setImageResource(R.mipmap.tou_icon);
                }
            }
            showProfile(chosenProfile);
        }
    }

    @Override
    public void setLoveState(int result) {
        loveState = result;
        switch (result) {
            case 1:
                loveLayout.setBackgroundResource(R.drawable.item_click_love_dian);
                break;
            case 0:
                loveLayout.setBackgroundResource(R.drawable.item_click_love);
                break;
        }
    }

    /**
     * Serves the fixed views in luckyPages instead of creating new ones. instantiateItem adds the
     * page and binds the outer luckyData entry at the same index, and destroyItem removes the
     * page, so a page is bound again each time it comes back into the pager's kept range.
     */
    class LuckyPagerAdapter extends PagerAdapter {
        private List<View> pages;

        public LuckyPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position);
            container.addView(view);
            if (luckyData != null) {
                TextView luckyText = (TextView) view.findViewById(R.id.tv_user_lucky);
                TextView numText = (TextView) view.findViewById(R.id.tv_user_number);
                TextView colorText = (TextView) view.findViewById(R.id.tv_user_color);
                ImageView foodIcon = (ImageView) view.findViewById(R.id.iv_user_food);
                numText.setText("" + luckyData.get(position).getLuckNum());
                luckyText.setText(luckyData.get(position).getLuckContent());
                // mutate gives this background its own state, so recolouring one page's swatch
                // leaves other views that share the drawable unchanged.
                GradientDrawable rectangle = (GradientDrawable) colorText.getBackground().mutate();
                // The icon, colour and stroke need the activity and its resources, so they are set
                // only while the fragment is attached; the texts are set either way.
                if (isAdded()) {
                    foodIcon.setImageResource(AppSettings.getFruitIcon(luckyData.get(position).getLuckFood()));
                    rectangle.setColor(AppSettings.getLuckColor(activity, luckyData.get(position).getLuckColor()));
                    rectangle.setStroke((int) activity.getResources().getDimension(R.dimen.x2),
                            AppSettings.getLuckStrokeColor(activity, luckyData.get(position).getLuckColor()));
                }
            }
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return dayTitles[position];
        }
    }
}
