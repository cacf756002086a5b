/*
 * Lists the notices kept as a JSON array in the "notice" setting, last stored entry first, and
 * lets the user open or delete them. Each onResume rebuilds the list from storage, so flags
 * written by the handlers show once the user returns. A tap sets isNotice to 1 on the matching
 * stored entry and opens NotificationDetailActivity with that notice's text and time. A long press
 * opens a menu whose first option sets delete to 1 on the stored entry and drops the row from the
 * list. Stored entries are always matched by id, never by row position.
 */
package com.valbeza.app.notice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.model.LuckyValue;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.util.DialogHelper;
import com.valbeza.common.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends BasePresenterActivity {

    private ListView listView;
    private NotificationAdapter adapter;
    /**
     * The adapter holds this same list object, so a row position is an index into it; loadNotices
     * replaces it with a new list each time.
     */
    private List<LuckyValue> notifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // initView must run before onResume, because loadNotices hands its result to the adapter
        // created here.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate picks up read or delete flags written while another
        // screen was in front.
        loadNotices();
    }

    private void initView() {
        setTitle(getString(R.string.my_notify));
        listView = (ListView) findViewById(R.id.lv_notify);
        adapter = new NotificationAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                VdsAgent.onItemClick(this, adapterView, view, position, id);
                // The whole stored array is read, edited in memory and written back as one string.
                String notice = AppSettings.getString("notice");
                try {
                    JSONArray array = new JSONArray(notice);
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject object = array.optJSONObject(j);
                        // Every stored entry whose id equals the tapped notice's id gets the read
                        // flag, so duplicate ids are all marked.
                        if (TextUtils.equals(object.optString("id"), notifications.get(position).getId())) {
                            object.put("isNotice", 1);
                            array.put(j, object);
                        }
                    }
                    AppSettings.putString("notice", array.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both extras come from the in-memory notice, not from the array just saved.
                Intent intent = new Intent(NotificationActivity.this, NotificationDetailActivity.class);
                intent.putExtra("notify_text", notifications.get(position).getLuckContent());
                intent.putExtra("notify_time", notifications.get(position).getTime());
                ActivityNavigator.startIntent(NotificationActivity.this, intent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                DialogHelper.showItemMenu(NotificationActivity.this, 2, new DialogHelper.OptionListener() {
                    @Override
                    public void first() {
                        String notice = AppSettings.getString("notice");
                        try {
                            JSONArray array = new JSONArray(notice);
                            // The list is shown in reverse order, so find the stored entry by its id
                            String id = notifications.get(position).getId();
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject object = array.optJSONObject(j);
                                if (object != null && TextUtils.equals(object.optString("id"), id)) {
                                    object.put("delete", 1);
                                    array.put(j, object);
                                }
                            }
                            // The array is saved first; the row is then removed from the shared
                            // list, and setNotices passes that same list back so the adapter
                            // redraws.
                            AppSettings.putString("notice", array.toString());
                            notifications.remove(position);
                            adapter.setNotices(notifications);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void second() {

                    }
                });
                // Returning true consumes the long press, so the tap handler does not also open
                // the detail screen.
                return true;
            }
        });
    }

    private void loadNotices() {
        String notice = AppSettings.getString("notice");
        notifications = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(notice);
            // Walks the array backwards so the last stored entry comes first: a stored [A, B, C]
            // shows as C, B, A.
            for (int i = array.length() - 1; i >= 0; i--) {
                JSONObject object = array.optJSONObject(i);
                // Entries that are not objects, or for which fromJson returns null, are skipped.
                if (object != null && LuckyValue.fromJson(object) != null) {
                    notifications.add(LuckyValue.fromJson(object));
                }
            }
        } catch (JSONException e) {
            // If the stored text does not parse as a JSON array, the list stays empty and no rows
            // are shown.
            e.printStackTrace();
        }
        adapter.setNotices(notifications);
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }
}
