/*
 * Adapts a list of LoveDetail entries to rows of a list view, one row per entry showing a title,
 * subtitle, body text and two round icons. setItems replaces the list and triggers a redraw, and
 * getView fills a row from the entry at its position, reusing recycled rows through a view holder.
 */
package com.valbeza.app.compatibility;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbeza.app.R;
import com.valbeza.app.data.image.ImageLoader;
import com.valbeza.app.model.LoveDetail;

import java.util.List;

public class DetailAdapter extends BaseAdapter {
    private Context context;
    private List<LoveDetail> items;

    public DetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself, not a copy, and notifies the list view so it asks for
     * its rows again.
     */
    public void setItems(List<LoveDetail> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list that has not been set yet counts as empty, so the list view draws no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailHolder holder;
        // A new row is inflated and its child views looked up once; the holder stored in the row's
        // tag spares later binds the lookups.
        if (convertView == null) {
            holder = new DetailHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_love_detail, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_love_title);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_item_love_subtitle);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_item_love_content);
            holder.icon1View = (ImageView) convertView.findViewById(R.id.iv_item_love_icon1);
            holder.icon2View = (ImageView) convertView.findViewById(R.id.iv_item_love_icon2);
            convertView.setTag(holder);
        } else {
            holder = (DetailHolder) convertView.getTag();
        }
        // An empty title or subtitle clears the text a recycled row already had.
        if (!TextUtils.isEmpty(items.get(position).getTitle())) {
            holder.titleView.setText(items.get(position).getTitle());

        } else {
            holder.titleView.setText("");
        }
        if (!TextUtils.isEmpty(items.get(position).getSubTitle())) {
            // A literal "null" text, which org.json's optString returns for a JSON null, is shown
            // as empty as well.
            if (items.get(position).getSubTitle().equals("null")) {
                holder.subtitleView.setText("");
            } else {
                holder.subtitleView.setText(items.get(position).getSubTitle());

            }
        } else {
            holder.subtitleView.setText("");
        }
        // Body text and icons are set on every bind, so a reused row never keeps the previous
        // entry's content.
        holder.contentView.setText(items.get(position).getContent());
        ImageLoader.loadCircle(holder.icon1View, items.get(position).getIcon1());
        ImageLoader.loadCircle(holder.icon2View, items.get(position).getIcon2());
        return convertView;
    }

    private static final class DetailHolder {
        private TextView titleView;
        private TextView subtitleView;
        private TextView contentView;
        private ImageView icon1View;
        private ImageView icon2View;
    }

}
