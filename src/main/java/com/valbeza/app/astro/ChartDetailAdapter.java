/*
 * Shows a list of chart readings, each with a title, body text, up to two icons and a button that
 * expands or collapses the body. setItems replaces the list and redraws it. getView reuses rows
 * through a holder stored in the view tag and lays out a row in one of two ways, depending on the
 * item's type code. The expanded state is kept on each item, so it survives scrolling and row
 * reuse.
 */
package com.valbeza.app.astro;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.data.image.ImageLoader;
import com.valbeza.app.model.DiceDetail;

import java.util.List;

public class ChartDetailAdapter extends BaseAdapter {
    private Context context;
    private List<DiceDetail> chartItems;

    public ChartDetailAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<DiceDetail> items) {
        this.chartItems = items;
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        // A null list counts as empty, so the list can be shown before setItems is called.
        return this.chartItems == null ? 0 : chartItems.size();

    }

    @Override public Object getItem(int position) {
        return this.chartItems.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        final ChartDetailViewHolder holder;
        // A new row looks up its child views once and stores them in the tag. A reused row reads
        // them back instead of searching again.
        if (convertView == null) {
            holder = new ChartDetailViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chart_detial, parent, false);

            holder.planetName = (TextView) convertView.findViewById(R.id.tv_chart_planet);
            holder.detail = (TextView) convertView.findViewById(R.id.tv_chart_detail);
            holder.icon1 = (ImageView) convertView.findViewById(R.id.iv_chart_icon1);
            holder.icon2 = (ImageView) convertView.findViewById(R.id.iv_chart_icon2);
            holder.position = (TextView) convertView.findViewById(R.id.tv_chart_pos);
            holder.time = (TextView) convertView.findViewById(R.id.tv_chart_time);
            holder.moreButton = (ImageView) convertView.findViewById(R.id.iv_chart_more);

            convertView.setTag(holder);
        } else {
            holder = (ChartDetailViewHolder) convertView.getTag();
        }

        holder.planetName.setText(chartItems.get(position).getTitle());
        holder.detail.setText(chartItems.get(position).getContent());

        // An icon with an empty or null URL is made INVISIBLE rather than GONE, so the row keeps
        // its spacing. Each branch sets visibility, so a reused row does not keep the previous
        // item's icon state.
        if (TextUtils.isEmpty(chartItems.get(position).getIcon1())) {
            holder.icon1.setVisibility(View.INVISIBLE);
        } else {
            ImageLoader.loadImage(holder.icon1, chartItems.get(position).getIcon1());
            holder.icon1.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(chartItems.get(position).getIcon2())) {
            holder.icon2.setVisibility(View.INVISIBLE);
        } else {
            holder.icon2.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(holder.icon2, chartItems.get(position).getIcon2());
        }

        // Type 1001 shows the title larger, puts the summary in the position slot and hides the
        // time. Type 1 puts the summary in the title slot, the time in the position slot and the
        // title in the time slot. Only these two types set the position and time views.
        if (chartItems.get(position).getType() == 1001) {
            holder.planetName.setTextSize(16);
            holder.planetName.setTextColor(context.getResources().getColor(R.color.miss_cc353535));
            holder.planetName.setText(chartItems.get(position).getTitle());
            holder.position.setText(chartItems.get(position).getSummary());
            holder.time.setVisibility(View.GONE);
        } else if (chartItems.get(position).getType() == 1) {
            holder.planetName.setText(chartItems.get(position).getSummary());
            holder.position.setText(chartItems.get(position).getTime());
            holder.time.setText(chartItems.get(position).getTitle());
            holder.time.setVisibility(View.VISIBLE);
        }
        // A reused row takes this item's expanded or collapsed state.
        holder.detail.setMaxLines(chartItems.get(position).isClick() ? Integer.MAX_VALUE : 2);
        holder.moreButton.setRotation(chartItems.get(position).isClick() ? 180 : 0);
        // The listener is replaced on every bind and captures this call's position and holder. A
        // tap therefore toggles the item the row shows now, updating the model flag, the rotation
        // and the line limit together.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (chartItems.get(position).isClick()) {
                    chartItems.get(position).setClick(false);
                    holder.moreButton.setRotation(0);
                    holder.detail.setMaxLines(2);
                } else {
                    chartItems.get(position).setClick(true);
                    holder.moreButton.setRotation(180);
                    holder.detail.setMaxLines(Integer.MAX_VALUE);
                }
            }
        });
        return convertView;
    }

    private static final class ChartDetailViewHolder {
        TextView planetName;
        TextView position;
        TextView time;
        TextView detail;
        ImageView icon1;
        ImageView icon2;
        ImageView moreButton;
    }
}
