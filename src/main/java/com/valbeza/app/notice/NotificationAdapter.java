/*
 * Binds a list of LuckyValue notices to item_notify rows, one text view per row showing the notice
 * content. The text is grey when getNotice returns 1 and black otherwise. setNotices swaps in a
 * list and redraws.
 */
package com.valbeza.app.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbeza.app.R;
import com.valbeza.app.model.LuckyValue;

import java.util.List;

public class NotificationAdapter extends BaseAdapter {

    private Context context;
    private List<LuckyValue> notices;

    public NotificationAdapter(Context context) {
        this.context = context;
    }

    /**
     * The reference is kept as given, so later edits to that list show after the next
     * notifyDataSetChanged.
     */
    public void setNotices(List<LuckyValue> notices) {
        this.notices = notices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before the first setNotices call the count is zero, so the list draws empty.
        return notices == null ? 0 : notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when a row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and its text view cached in a holder tag only when no recycled view is
        // offered.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notify, parent, false);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_item_notify);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (notices.get(position).getNotice() == 1) {
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.miss_9b9b9b));
        } else {
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.black));
        }
        viewHolder.titleView.setText(notices.get(position).getLuckContent());

        return convertView;
    }

    private static final class ViewHolder {
        private TextView titleView;
    }
}
