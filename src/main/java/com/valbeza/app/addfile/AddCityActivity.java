/*
 * Presents a searchable, letter-indexed list of countries, cities or phone-code countries, chosen
 * by the "type" extra, and returns the picked entry to the caller as a result intent. initViews
 * reads the extras, starts one of three ApiService loads and pre-fills the current choice from the
 * profile's "city,country" place string. Each load callback builds sorted SortModel items and
 * posts message 0 to the handler, which installs the adapter and checks the preselected row.
 * Picking a country starts a second instance of this activity for that country's cities, and
 * onActivityResult joins the returned city with the stored country.
 */
package com.valbeza.app.addfile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.data.api.ApiService;
import com.valbeza.app.model.Profile;
import com.valbeza.app.util.Logger;
import com.valbeza.app.weight.sortlistview.SideBar;
import com.valbeza.app.weight.sortlistview.SortAdapter;
import com.valbeza.app.weight.sortlistview.SortModel;
import com.valbeza.common.ActivityNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddCityActivity extends BasePresenterActivity {

    private ListView cityListView;
    private EditText searchInput;
    private SideBar sideBar;
    private SortAdapter cityAdapter;
    /**
     * Full sorted list from the last load; filterItems always filters from this list, so narrowing
     * the search never drops entries for good.
     */
    private List<SortModel> cityItems;
    private RelativeLayout emptyView;

    /**
     * Value of the "type" extra: birth_country, living_country, birth_city, living_city or
     * phone_code decide the list, the title and the result code, and any other value loads
     * nothing.
     */
    private String pickType;

    /**
     * Both hold the preselection parsed from the profile (or the "city" extra) and are overwritten
     * with the user's pick; onActivityResult combines them.
     */
    private String selectedCity;
    private String selectedCountry;
    private Profile profile;
    /**
     * Country name to dialling code, filled only by loadTelCodes; it stays null for other types,
     * which makes the click handler pass -1.
     */
    private Map<String, Integer> telCodes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_city);
        initViews();
        // Must run after initViews, because the listeners attach to the list, side bar and search
        // field that initViews looks up.
        initListeners();
    }

    /**
     * Scrolls to the first exact name match, marks it checked and records it as selectedPosition
     * so the next click can uncheck it; no match leaves everything unchanged. Indexing the adapter
     * list with a cityItems position lines up because the handler calls this right after building
     * the adapter from cityItems.
     */
    private void selectItemByName(String itemName) {
        for (int i = 0; i < cityItems.size(); i++) {
            if (TextUtils.equals(cityItems.get(i).getName(), itemName)) {
                cityListView.setSelection(i);
                selectedPosition = i;
                cityAdapter.getList().get(i).setChecked(true);
                break;
            }
        }
    }
    private void initViews() {
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty_view);
        searchInput = (EditText) findViewById(R.id.et_city_list);
        pickType = getIntent().getStringExtra("type");

        ((ImageView) findViewById(R.id.iv_clear)).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                searchInput.setText("");
            }
        });
        sideBar = (SideBar) findViewById(R.id.sidrbar);

        TextView dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        cityListView = (ListView) findViewById(R.id.country_lvcountry);
        profile = (Profile) getIntent().getSerializableExtra("profile");
        selectedCity = getIntent().getStringExtra("city");
        // The loads only finish by posting to handler, which runs on this main thread after
        // initViews returns, so the preselection parsed below is already set when the list is
        // shown.
        if (TextUtils.equals(pickType, "birth_country") ||
                TextUtils.equals(pickType, "living_country")) {
            loadCountries();
            setTitle(getResources().getString(R.string.sort_country_title));
        } else if (TextUtils.equals(pickType, "birth_city") ||
                TextUtils.equals(pickType, "living_city")) {
            String country = getIntent().getStringExtra("country");
            loadCities(country);
            setTitle(getResources().getString(R.string.sort_city_title));
        } else if (TextUtils.equals(pickType, "phone_code")) {
            loadTelCodes();
            setTitle(getResources().getString(R.string.sort_country_title));
        }

        // Birth types read the birth place; every other type, phone_code included, reads the
        // living place.
        if (profile != null) {
            if (TextUtils.equals(pickType, "birth_country") ||
                    TextUtils.equals(pickType, "birth_city")) {
                parseCityInfo(profile.getBirthPlace());
            } else {
                parseCityInfo(profile.getLivingPlace());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The done button is wired only when a preselection exists; otherwise the user must tap a
        // row. Country types pass the preselected country as the pick and the preselected city for
        // the next screen, while the other types return selectedCity with tel -1.
        if (!TextUtils.isEmpty(selectedCountry) || !TextUtils.isEmpty(selectedCity)) {
            setDoneClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (TextUtils.equals(pickType, "birth_country") ||
                            TextUtils.equals(pickType, "living_country")) {
                        selectCity(selectedCountry, selectedCity);
                    } else {
                        selectCity(selectedCity, null);
                    }
                }
            });

        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Expects "city,country": "Lyon,France" sets selectedCity to "Lyon" and selectedCountry to
     * "France". Null or empty input leaves both fields as they were.
     */
    private void parseCityInfo(String cityInfo) {
        if (!TextUtils.isEmpty(cityInfo)) {
            String[] parts = cityInfo.split(",");
            selectedCountry = parts[1];
            selectedCity = parts[0];
        }
    }

    private void initListeners() {
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Positions refer to the adapter's current list, which may be filtered, not to
                // cityItems; after filtering shrinks it, selectedPosition can be past the end,
                // hence the size check.
                List<SortModel> items = cityAdapter.getList();
                if (items != null) {
                    if (selectedPosition < items.size()) {
                        items.get(selectedPosition).setChecked(false);
                    }
                    items.get(position).setChecked(true);
                    selectedPosition = position;
                    cityAdapter.notifyDataSetChanged();
                    // -1 stands for "no code"; telCodes is only filled for phone_code.
                    int tel = -1;
                    if (telCodes != null) {
                        tel = telCodes.get(items.get(position).getName());
                    }
                    // The stored city is passed along so a following city screen can preselect it.
                    returnSelection(items.get(position).getName(), selectedCity, tel);
                }
            }
        });

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onLetterChanged(String s) {
                //该字母首次出现的位置
                if (cityAdapter != null) {
                    // Jumps the list to the position the adapter reports for the first character
                    // of the touched letter; before a load finishes there is no adapter and the
                    // touch is ignored.
                    int position = cityAdapter.getPositionForSection(s.charAt(0));
                    cityListView.setSelection(position);
                }
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering reruns on the full text after every edit.
                filterItems(s.toString());
            }
        });

    }

    /**
     * Each "list" entry supplies "country" and "tel_code"; a duplicate country keeps the last code
     * in the map but still appears twice in the list.
     */
    private void loadTelCodes() {
        ApiService.getTelCode(new ResultCallback() {
            @Override
            public void onFailure(Object o) {
                // Forwards to the String overload below, which does nothing, so on failure no
                // adapter is installed and the list stays blank.
                onFailure((String) o);
            }

            @Override
            public void onSuccess(Object o) {
                onSuccess((JSONObject) o);
            }

            public void onSuccess(final JSONObject jsonObject) {
                List<String> countries = new ArrayList<>();
                telCodes = new HashMap<>();
                JSONArray list = jsonObject.optJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject object = list.optJSONObject(i);
                    countries.add(object.optString("country"));
                    telCodes.put(object.optString("country"), object.optInt("tel_code"));
                }
                cityItems = buildSortedItems(countries);
                // cityItems is assigned before the post, so the handler builds the adapter from
                // the new list on the main thread.
                handler.sendEmptyMessage(0);
            }

            public void onFailure(String errorMsg) {

            }
        });
    }
    /**
     * Countries arrive as a plain array of name strings under "list".
     */
    private void loadCountries() {
        ApiService.getCountries(new ResultCallback() {
            @Override
            public void onFailure(Object o) {
                onFailure((String) o);
            }

            @Override
            public void onSuccess(Object o) {
                onSuccess((JSONObject) o);
            }

            public void onSuccess(final JSONObject jsonObject) {
                List<String> countries = new ArrayList<>();
                JSONArray list = jsonObject.optJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    countries.add(list.optString(i));
                }
                cityItems = buildSortedItems(countries);
                handler.sendEmptyMessage(0);
            }

            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * Cities of the country from the "country" extra, also a plain string array under "list".
     */
    private void loadCities(String country) {
        ApiService.getCities(country, new ResultCallback() {
            @Override
            public void onFailure(Object o) {
                onFailure((String) o);
            }

            @Override
            public void onSuccess(Object o) {
                onSuccess((JSONObject) o);
            }

            public void onSuccess(final JSONObject jsonObject) {
                List<String> cities = new ArrayList<>();
                JSONArray list = jsonObject.optJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    cities.add(list.optString(i));
                }
                cityItems = buildSortedItems(cities);
                handler.sendEmptyMessage(0);
            }

            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * Index of the checked row in the adapter's current list; it starts at 0, so with no
     * preselection the first click unchecks row 0.
     */
    private int selectedPosition = 0;

    /**
     * Orders items by sort letter, with "#" items placed after the others.
     */
    public class CityComparator implements Comparator {

        @Override
        public int compare(Object arg0, Object arg1) {
            return compareLetters((SortModel) arg0, (SortModel) arg1);
        }


        public int compareLetters(SortModel entry0, SortModel entry1) {
            // A "#" on either side puts that item after the other; all other letters compare as
            // plain strings.
            if (entry1.getSortLetters().equals("#")) {
                return -1;
            } else if (entry0.getSortLetters().equals("#")) {
                return 1;
            } else {
                return entry0.getSortLetters().compareTo(entry1.getSortLetters());
            }
        }
    }

    /**
     * Message 0 is the only case handled. A city screen started by returnSelection gets no
     * profile, so only its "city" extra drives the preselection there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cityAdapter = new SortAdapter(AddCityActivity.this, cityItems);
                    cityListView.setAdapter(cityAdapter);
                    cityListView.setEmptyView(emptyView);
                    if (!TextUtils.isEmpty(selectedCountry)) {
                        selectItemByName(selectedCountry);
                    } else if (!TextUtils.isEmpty(selectedCity)) {
                        selectItemByName(selectedCity);
                    }
                    break;
            }
        }
    };

    /**
     * The name itself serves as pinyin; Collections.sort is stable, so names sharing a first
     * letter keep the server's order.
     */
    private List<SortModel> buildSortedItems(List<String> countries) {
        List<SortModel> sortList = new ArrayList<>();
        for (int i = 0; i < countries.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(countries.get(i));
            String pinyin = countries.get(i);
            sortModel.setPinyin(pinyin);
            // Only names longer than one character get a sort letter, e.g. "paris" gets "P".
            if (!TextUtils.isEmpty(pinyin) && pinyin.length() > 1) {
                sortModel.setSortLetters(pinyin.substring(0, 1).toUpperCase());
            }
            // Keeps the first character in its original case; filterItems compares it against the
            // whole lowercased filter.
            sortModel.setPinyinShort(pinyin.substring(0, 1));

            sortList.add(sortModel);
        }
        // 根据a-z进行排序源数据
        Collections.sort(sortList, new CityComparator());
        return sortList;
    }

    /**
     * Matches when the name starts with the lowercased filter (case as stored), the lowercased
     * pinyin starts with it, or the first character equals it exactly. Typing "Fr" becomes "fr",
     * so "France" matches through its pinyin while the name check alone would fail.
     */
    private void filterItems(String filterStr) {
        List<SortModel> filterList = new ArrayList<>();
        //为空时显示完整数据，否则筛选数据
        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter hands back the full list itself.
            filterList = cityItems;
        } else {
            filterList.clear();
            Logger.debug("filter", filterStr.toLowerCase());
            filterStr = filterStr.toLowerCase();
            if (cityItems != null && cityItems.size() > 0) {
                for (SortModel sortModel : cityItems) {
                    String name = sortModel.getName();
                    if (name.startsWith(filterStr) || sortModel.getPinyin().toLowerCase().startsWith(filterStr)
                            || sortModel.getPinyinShort().toLowerCase().equals(filterStr)) {
                        filterList.add(sortModel);
                    }
                }
            }

        }
        // While a load is pending there is no adapter, so typing has no effect yet.
        if (filterList != null && cityAdapter != null) {
            cityAdapter.setList(filterList);
        }
    }

    /**
     * Country types start another instance for that country's cities with request 1011 (birth) or
     * 1013 (living) and keep the country for onActivityResult. City types return the name under
     * "data" with 1012 or 1014, and phone_code adds "code" and uses 1020. On city types the
     * newCountry parameter carries the city name.
     */
    private void returnSelection(String newCountry, String oldCity, int tel) {
        if (TextUtils.equals(pickType, "birth_country")) {
            selectedCountry = newCountry;
            Intent intent = new Intent(AddCityActivity.this, AddCityActivity.class);
            intent.putExtra("type", "birth_city");
            intent.putExtra("country", newCountry);
            intent.putExtra("city", oldCity);
            ActivityNavigator.startIntentForResult(AddCityActivity.this, intent, 1011);
        } else if (TextUtils.equals(pickType, "living_country")) {
            selectedCountry = newCountry;
            Intent intent = new Intent(AddCityActivity.this, AddCityActivity.class);
            intent.putExtra("type", "living_city");
            intent.putExtra("country", newCountry);
            intent.putExtra("city", oldCity);
            ActivityNavigator.startIntentForResult(AddCityActivity.this, intent, 1013);
        } else if (TextUtils.equals(pickType, "birth_city")) {
            selectedCity = newCountry;
            Intent intent = new Intent();
            intent.putExtra("data", newCountry);
            setResult(1012, intent);
            finish();
        } else if (TextUtils.equals(pickType, "living_city")) {
            selectedCity = newCountry;
            Intent intent = new Intent();
            intent.putExtra("data", newCountry);
            setResult(1014, intent);
            finish();
        } else if (TextUtils.equals(pickType, "phone_code")) {
            selectedCountry = newCountry;
            Intent intent = new Intent();
            intent.putExtra("data", newCountry);
            intent.putExtra("code", tel);
            setResult(1020, intent);
            finish();
        }
    }

    /**
     * Done-button path; no phone code is known here, so tel is -1.
     */
    private void selectCity(String country, String city) {
        returnSelection(country, city, -1);
    }

    /**
     * Any non-null data ends this screen with "city,country", e.g. returned "Lyon" and stored
     * "France" give "Lyon,France", the same form parseCityInfo reads. The result is only set for
     * the 1011/1012 and 1013/1014 pairs, mapped to 1002 and 1004; other pairs finish without one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            selectedCity = data.getStringExtra("data");
            Intent intent = new Intent();
            intent.putExtra("data", selectedCity + "," + selectedCountry);
            if (requestCode == 1011 && resultCode == 1012) {
                setResult(1002, intent);
            } else if (requestCode == 1013 && resultCode == 1014) {
                setResult(1004, intent);
            }
            finish();
        }
    }
}
