/*
 * Lists the planets of a chart, one row per planet. Each row shows the planet's name, sign, degree
 * and minute, house, and whether it is retrograde. setPlanets replaces the list and redraws it,
 * and getView reuses rows through a holder kept in the view tag.
 */
package com.valbeza.app.astro;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbeza.app.R;
import com.valbeza.app.model.PlanetDetail;
import com.valbeza.common.AstroData;

import java.util.List;

public class PlanetDetailAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private Context context;
    private List<PlanetDetail> planets;

    /**
     * The Activity serves both the inflater and the lookups of strings and the typeface.
     */
    public PlanetDetailAdapter(Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setPlanets(List<PlanetDetail> planets) {
        this.planets = planets;
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        // A null list counts as empty, so the list can be shown before setPlanets is called.
        return planets != null ? planets.size() : 0;
    }

    @Override public Object getItem(int position) {
        return planets.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        PlanetViewHolder holder;
        if (convertView == null) {
            holder = new PlanetViewHolder();
            convertView = inflater.inflate(R.layout.more_detail_planet, parent, false);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_left1);
            holder.signView = (TextView) convertView.findViewById(R.id.tv_left2);
            holder.degreeView = (TextView) convertView.findViewById(R.id.tv_left3);
            holder.houseView = (TextView) convertView.findViewById(R.id.tv_left4);
            holder.retrogradeView = (TextView) convertView.findViewById(R.id.tv_left5);

            // Name and sign use the astrology typeface. It is set once when the row is created,
            // and reused rows keep it.
            holder.nameView.setTypeface(AstroData.getTypeface(context));
            holder.signView.setTypeface(AstroData.getTypeface(context));
            convertView.setTag(holder);
        } else {
            holder = (PlanetViewHolder) convertView.getTag();
        }

        PlanetDetail planet = planets.get(position);
        holder.nameView.setText(planet.getName());
        holder.signView.setText(planet.getSign());

        // Degree and minute strings are parsed as floats and truncated, so "7.8" and "45.2" show
        // as "7°45′". A house of "10.0" shows as the house label followed by 10.
        int degree = (int) Float.parseFloat(planet.getDegree());
        int minute = (int) Float.parseFloat(planet.getMinute());
        String degreeText = degree + "°" + minute + "′";
        holder.degreeView.setText(degreeText);
        holder.houseView.setText((context.getString(R.string.astro_show_house)) + " " + (int) Float.parseFloat(planet.getHouse()));

        // Only a relation of exactly "0" shows a dash; any other value, null included, shows the
        // retrograde label.
        if ("0".equals(planet.getRelation())) {
            holder.retrogradeView.setText("－");
        } else {
            holder.retrogradeView.setText(context.getString(R.string.astro_show_retrog));
        }
        return convertView;
    }

    public class PlanetViewHolder {
        TextView nameView;
        TextView signView;
        TextView degreeView;
        TextView houseView;
        TextView retrogradeView;
    }
}
