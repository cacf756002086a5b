/*
 * Adapts the list of friend pairs to rows showing both names and the score, and reports taps on a
 * row or its delete button to a RecordListener by position. It keeps the caller's list, so
 * removeItem changes that list too, and rows are reused through a view holder.
 */
package com.valbeza.app.compatibility;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.model.LoveRecord;

import java.util.List;

public class RecordAdapter extends BaseAdapter {
    private Context context;
    private List<LoveRecord> items;
    /**
     * May be null; taps are then ignored.
     */
    private RecordListener listener;

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public RecordAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<LoveRecord> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Removes from the list object passed to setItems, then redraws; the position must be in
     * range.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list that has not been set yet counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecordHolder holder;
        if (convertView == null) {
            holder = new RecordHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.frind_record_item, parent, false);
            holder.nameView1 = (TextView) convertView.findViewById(R.id.tv_item_love_name1);
            holder.nameView2 = (TextView) convertView.findViewById(R.id.tv_item_love_name2);
            holder.scoreView = (TextView) convertView.findViewById(R.id.tv_item_love_score);
            holder.deleteButton = (Button) convertView.findViewById(R.id.btnDelete);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.re_item);
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
        holder.nameView1.setText(items.get(position).getName1());
        holder.nameView2.setText(items.get(position).getName2());
        String score = items.get(position).getScore();
        // A score of "0", which a missing server score becomes, is shown as "?"; any other text is
        // shown as it is.
        if (TextUtils.equals(score, "0")) {
            holder.scoreView.setText("?");
        } else {
            holder.scoreView.setText(score);
        }
        // Listeners are set again on every bind because a reused row must report its new position,
        // not the one it was first created for.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    // The listener receives the data position; the activity uses it both to find
                    // the hpId and to remove the row.
                    listener.onDeleteClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds a row's child views, kept in the row's tag after the first lookup.
     */
    private static final class RecordHolder {
        private TextView nameView1;
        private TextView nameView2;
        private TextView scoreView;
        private Button deleteButton;
        private RelativeLayout itemLayout;
    }

}
