/*
 * Lists saved profiles by name, one text row each. setProfiles replaces the list and redraws it,
 * and getView reuses rows through a holder kept in the view tag.
 */
package com.valbeza.app.astro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbeza.app.R;
import com.valbeza.app.model.Profile;

import java.util.List;

public class ProfileAdapter extends BaseAdapter {
    private Context context;
    private List<Profile> profiles;

    public ProfileAdapter(Context context) {
        this.context = context;
    }

    public void setProfiles(List<Profile> profiles) {
        this.profiles = profiles;
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        // A null list counts as empty, so the adapter reports no rows until setProfiles is called.
        // getItem has no such guard and relies on being called only for a counted row.
        return profiles == null ? 0 : profiles.size();
    }

    @Override public Object getItem(int position) {
        return profiles.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        final ProfileViewHolder holder;
        // Only a newly inflated row looks up its name view; a reused row reads it from the tag.
        if (convertView == null) {
            holder = new ProfileViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chart_profile, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_profile_name);
            convertView.setTag(holder);
        } else {
            holder = (ProfileViewHolder) convertView.getTag();
        }
        holder.nameView.setText(profiles.get(position).getName());
        return convertView;
    }

    private static final class ProfileViewHolder {
        private TextView nameView;
    }
}
