/*
 * Adapts a list of CardSummaryBean items for an AdapterView, each row showing a title, a subtitle
 * and a summary. getView inflates a row only when no recycled view is given and keeps its
 * ResultViewHolder in the view's tag, so lookups by id happen once per row view.
 */
package com.valbeza.app.tarot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbeza.app.R;
import com.valbeza.app.tarot.bean.CardSummaryBean;

import java.util.List;

/**
 * 塔罗结果列表 Adapter
 */
public class TarotResultAdapter extends BaseAdapter {

    private List<CardSummaryBean> items;
    private Context context;

    public TarotResultAdapter(List<CardSummaryBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView, which read items directly, are
        // not asked for any position.
        return (items != null ? items.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.res_show_item, parent, false);

        // A fresh view has no tag and gets a new holder; a recycled one reuses its own.
        ResultViewHolder holder = (ResultViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ResultViewHolder(convertView);
            convertView.setTag(holder);
        }

        CardSummaryBean item = items.get(position);
        holder.titleText.setText(item.getTitle());
        holder.subtitleText.setText(item.getSubtitle());
        holder.summaryText.setText(item.getSummary());

        return convertView;
    }

    class ResultViewHolder {

        private TextView titleText;
        private TextView subtitleText;
        private TextView summaryText;

        ResultViewHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.show_text_1);
            subtitleText = (TextView) view.findViewById(R.id.show_text_2);
            summaryText = (TextView) view.findViewById(R.id.show_text_3);
        }
    }

}
