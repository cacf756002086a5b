/*
 * Builds the planet, house and aspect tables shown under the chart wheel. loadChartData runs
 * parseChartData in a background AsyncTask, which calls TransitReport.calculateChartDefault. It
 * turns the reply's "data" object into two planet lists, a house list and a map of aspect cells
 * keyed by grid position. onPostExecute then hands these to the four adapters on the main thread
 * and dismisses the host's dialog. Planets are addressed by letter: id 1 is 'a' with JSON key
 * "a_1", and the same letter-to-number rule places aspects in the grid.
 */
package com.valbeza.app.astro;

import app.astro.AstroTables;
import app.astro.SymbolTranslator;
import app.astro.TransitReport;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.base.BaseFragment;
import com.valbeza.app.model.HouseDetail;
import com.valbeza.app.model.MorePhase;
import com.valbeza.app.model.PhaseDetail;
import com.valbeza.app.model.PlanetDetail;
import com.valbeza.app.util.Logger;
import com.valbeza.app.weight.GridViewInScroll;
import com.valbeza.app.weight.ListViewInScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreDetailParamasFragment extends BaseFragment {
    private ScrollView scrollView;
    private ListViewInScroll planetListView;
    private ListViewInScroll planetSmallListView;
    private ListViewInScroll houseListView;
    private GridViewInScroll aspectGrid;
    private PlanetDetailAdapter planetAdapter;
    private PlanetDetailAdapter planetSmallAdapter;
    private HouseAdapter houseAdapter;
    private AspectAdapter aspectAdapter;
    /**
     * Keys are "row.column" strings in the form of the degreeList titles; row 0 and column 0 hold
     * letter headers, and the other keys hold aspects.
     */
    private Map<String, PhaseDetail> signMap;
    private List<PlanetDetail> planetList;
    private List<PlanetDetail> planetSmallList;
    private List<HouseDetail> houseList;
    /**
     * The 121 cells of the 11 by 11 aspect grid, titled "0.0" through "10.10".
     */
    private List<MorePhase> degreeList;


    public static MoreDetailParamasFragment newInstance() {
        return new MoreDetailParamasFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail_paramas, container, false);
    }

    @Override
    protected void initViews(View rootView) {
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        planetListView = (ListViewInScroll) rootView.findViewById(R.id.list_view_planet);
        planetSmallListView = (ListViewInScroll) rootView.findViewById(R.id.list_view_planet_small);
        houseListView = (ListViewInScroll) rootView.findViewById(R.id.list_view_gongwei);
        aspectGrid = (GridViewInScroll) rootView.findViewById(R.id.grid_view);
        setupViews();
    }

    @Override
    protected void initData() {
    }


    private void setupViews() {
        bindAdapters();
    }

    public void loadChartData(final String dataId, final String spec, final String point) {
        // Each call starts a new task on a new cached thread pool; onPostExecute uses the adapters
        // and scrollView, so initViews must have run by the time the task finishes.
        new ChartLoadTask(dataId, spec, point).executeOnExecutor(Executors.newCachedThreadPool());
    }

    private void parseChartData(String dataId, String spec, String point) {
        List<String> planetIds = new ArrayList<>();
        // Ids 1 to 25 are added in two runs; later, list index rather than id decides which planet
        // list each one joins.
        for (int i = 1; i < 15; i++) {
            planetIds.add("" + i);
        }
        for (int i = 15; i < 26; i++) {
            planetIds.add("" + i);
        }

        degreeList = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            for (int j = 0; j < 11; j++) {
                MorePhase morePhase = new MorePhase();
                morePhase.setTitle(i + "." + j);
                degreeList.add(morePhase);
            }
        }


        signMap = new HashMap<>();

        //row and column headers of the aspect grid
        for (int i = 1; i < 11; i++) {
            PhaseDetail phaseDetail = new PhaseDetail();
            // 96 + i gives 'a' for i = 1 up to 'j' for i = 10, so the header at "0.3" reads "c".
            phaseDetail.setTitle("" + (char) (96 + i));
            phaseDetail.setPosition("0." + i);
            signMap.put(phaseDetail.getPosition(), phaseDetail);
        }

        for (int i = 1; i < 11; i++) {
            PhaseDetail phaseDetail = new PhaseDetail();
            phaseDetail.setTitle("" + (char) (96 + i));
            phaseDetail.setPosition(i + ".0");
            signMap.put(phaseDetail.getPosition(), phaseDetail);
        }

        // A null reply skips all parsing: the grid and headers above are rebuilt empty, while the
        // planet and house lists keep their earlier values.
        String json_data = TransitReport.calculateChartDefault(dataId, null, point, spec);
        Logger.info("classical", "json_data:" + json_data);

        if (json_data != null) {
            try {
                JSONObject object = new JSONObject(json_data);

                JSONObject dataObj = object.getJSONObject("data");

                JSONObject p = dataObj.getJSONObject("p");

                planetList = new ArrayList<>();
                planetSmallList = new ArrayList<>();
                for (int i = 0; i < planetIds.size(); i++) {
                    // Id 1 gives 'a' and id 25 gives 'y'; 'u', from id 21, is skipped, so 24
                    // planets are read, 14 into the main list and 10 into the small one.
                    char letter = (char) (97 + Integer.parseInt(planetIds.get(i)) - 1);
                    if (letter != 'u') {
                        // A missing key throws JSONException, which the catch below absorbs, so
                        // parsing stops there and the lists after it are not rebuilt.
                        JSONObject planetObject = p.getJSONObject(letter + "_1");
                        PlanetDetail planetDetail = new PlanetDetail();
                        planetDetail.setAspect(planetObject.getString("a"));
                        planetDetail.setAspectDegree(planetObject.getString("ad"));
                        planetDetail.setDegree(planetObject.getString("d"));
                        planetDetail.setHouse(planetObject.getString("h"));
                        planetDetail.setLongitude(planetObject.getString("l"));
                        planetDetail.setMode(planetObject.getString("m"));
                        planetDetail.setMinute(planetObject.getString("mm"));
                        planetDetail.setName(planetObject.getString("n"));
                        planetDetail.setRelation(planetObject.getString("r"));
                        planetDetail.setSign(planetObject.getString("s"));
                        // Indexes 0 to 13, which are ids 1 to 14, fill the main list; the rest go
                        // to the small list.
                        if (i < 14) {
                            planetList.add(planetDetail);
                        } else {
                            planetSmallList.add(planetDetail);
                        }
                    }

                }


                JSONArray hhArray = dataObj.getJSONArray("hh");
                houseList = new ArrayList<>();
                for (int i = 0; i < hhArray.length(); i++) {
                    HouseDetail houseDetail = new HouseDetail();
                    JSONObject jsonObject = hhArray.getJSONObject(i);
                    String s = jsonObject.getString("s");
                    String d = jsonObject.getString("d");
                    String m = jsonObject.getString("m");
                    // The house sign goes through zodiacAbbrev and rulerOfSign, and the numeric
                    // code of the result picks the planet letter, code 1 giving "a_1"; that planet
                    // supplies the name, house and sign read below.
                    String abbreviation = AstroTables.rulerOfSign(AstroTables.zodiacAbbrev(s));
                    JSONObject object1 = p.getJSONObject((char) (SymbolTranslator.numericCodes.get(abbreviation) + 97 - 1) + "_1");
                    String n = object1.getString("n");
                    String h = object1.getString("h");
                    String s1 = object1.getString("s");
                    houseDetail.setDegree(d);
                    // The house number stored is the ruler planet's "h" value, not the house's own
                    // index.
                    houseDetail.setHouseNumber(h);
                    houseDetail.setMinute(m);
                    houseDetail.setRuler(n);
                    houseDetail.setSign(s);
                    houseDetail.setRulerSign(s1);
                    houseList.add(houseDetail);

                }


                //获取相位角
                JSONArray aArray = dataObj.getJSONArray("a");
                for (int i = 0; i < aArray.length(); i++) {
                    JSONObject a = aArray.getJSONObject(i);
                    String f = a.getString("f");
                    String t = a.getString("t");
                    String d = a.getString("d");
                    // Only the first character of "f" and "t", the planet letter, is used.
                    String from = f.substring(0, 1);
                    String to = t.substring(0, 1);


                    char[] fromChars = from.toCharArray();

                    char[] toChars = to.toCharArray();

                    char fc = fromChars[0];

                    char tc = toChars[0];

                    PhaseDetail phaseDetail = new PhaseDetail();
                    phaseDetail.setAngle(d);
                    // The row comes from the "to" letter and the column from the "from" letter:
                    // from "b" to "d" gives "4.2", and a later aspect with the same key replaces
                    // an earlier one.
                    phaseDetail.setPosition(tc - 97 + 1 + "." + (fc - 97 + 1));
                    phaseDetail.setFrom(from);
                    phaseDetail.setTo(to);
                    signMap.put(phaseDetail.getPosition(), phaseDetail);


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void bindAdapters() {
        //行星适配器
        planetAdapter = new PlanetDetailAdapter(activity);
        planetSmallAdapter = new PlanetDetailAdapter(activity);
        //宫位适配器
        houseAdapter = new HouseAdapter(activity);
        //相位角(十一乘十一的格子)
        aspectAdapter = new AspectAdapter(activity);

        planetListView.setAdapter(planetAdapter);
        planetSmallListView.setAdapter(planetSmallAdapter);
        houseListView.setAdapter(houseAdapter);
        aspectGrid.setAdapter(aspectAdapter);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    private class ChartLoadTask extends AsyncTask<Void, Void, Void> {
        private String dataId;
        private String spec;
        private String point;

        public ChartLoadTask(String dataId, String spec, String point) {
            this.dataId = dataId;
            this.spec = spec;
            this.point = point;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // parseChartData writes the fields that onPostExecute reads; AsyncTask runs the two in
            // that order and makes the writes visible on the main thread.
            parseChartData(dataId, spec, point);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Swaps entries 12 and 13, the planets with ids 13 and 14 ("m_1" and "n_1"), before
            // display; the size check skips the swap when the list is missing or short.
            if (planetList != null && planetList.size() >= 14) {
                PlanetDetail father = planetList.get(13);
                PlanetDetail mother = planetList.get(12);
                planetList.set(13, mother);
                planetList.set(12, father);

            }
            planetAdapter.setPlanets(planetList);
            planetSmallAdapter.setPlanets(planetSmallList);
            houseAdapter.setHouses(houseList);
            aspectAdapter.setAspects(degreeList, signMap);
            scrollView.setVisibility(View.VISIBLE);
            // Runs whether or not parsing succeeded, since any JSONException was already caught in
            // the background step.
            activity.dismissDialog();
        }
    }

}
