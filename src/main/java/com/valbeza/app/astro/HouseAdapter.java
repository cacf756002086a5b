/*
 * Lists the houses of a chart, one row per house. Each row shows the house's sign, cusp degree and
 * minute, its ruler, the ruler's sign and the house the ruler occupies. setHouses replaces the
 * list and redraws it, and getView reuses rows through a holder kept in the view tag.
 */
package com.valbeza.app.astro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.astro.AstroTables;

import com.valbeza.app.R;
import com.valbeza.app.model.HouseDetail;
import com.valbeza.common.AstroData;

import java.util.List;

public class HouseAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private Context context;
    private List<HouseDetail> houses;

    public HouseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setHouses(List<HouseDetail> houses) {
        this.houses = houses;
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        return houses != null ? houses.size() : 0;
    }

    @Override public Object getItem(int position) {
        return houses.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        HouseViewHolder holder;
        if (convertView == null) {
            holder = new HouseViewHolder();
            convertView = inflater.inflate(R.layout.more_detail_gongwei, parent, false);

            holder.numberView = (TextView) convertView.findViewById(R.id.tv_left1);
            holder.signView = (TextView) convertView.findViewById(R.id.tv_left2);
            holder.degreeView = (TextView) convertView.findViewById(R.id.tv_left3);
            holder.rulerView = (TextView) convertView.findViewById(R.id.tv_left4);
            holder.rulerSignView = (TextView) convertView.findViewById(R.id.tv_left5);
            holder.rulerHouseView = (TextView) convertView.findViewById(R.id.tv_left6);

            // The sign typeface is set only when a row is created, because reused rows keep it.
            holder.signView.setTypeface(AstroData.getTypeface(context));
            convertView.setTag(holder);
        } else {
            holder = (HouseViewHolder) convertView.getTag();
        }

        HouseDetail house = houses.get(position);

        // Rows are numbered from their position, so the list must be in house order. Position 0 is
        // labelled "1" followed by the house label.
        holder.numberView.setText((position + 1) + " " + context.getString(R.string.astro_show_house));
        holder.signView.setText(house.getSign());

        // Degree and minute are numeric strings parsed as floats and truncated, so "12.9" and
        // "30.4" give "12°30′". A non-numeric or null value makes parsing throw.
        int degree = (int) Float.parseFloat(house.getDegree());
        int minute = (int) Float.parseFloat(house.getMinute());
        String degreeText = degree + "°" + minute + "′";
        holder.degreeView.setText(degreeText);

        // AstroTables turns the ruler code and the ruler's sign into display text.
        String rulerName = AstroTables.lookupDescription(house.getRuler());
        holder.rulerView.setText(rulerName);

        String rulerSign = AstroTables.zodiacAbbrev(house.getRulerSign());
        holder.rulerSignView.setText(rulerSign);
        // The house number is truncated the same way, so "5.0" shows as "5".
        holder.rulerHouseView.setText("" + ((int) Float.parseFloat(house.getHouseNumber())));
        return convertView;
    }

    public class HouseViewHolder {
        TextView numberView;
        TextView signView;
        TextView degreeView;
        TextView rulerView;
        TextView rulerSignView;
        TextView rulerHouseView;
    }
}
