/*
 * Feeds a list of profiles to a list widget, one row per profile that shows only its name. Rows
 * are inflated once and reused through a holder tag, so each bind only sets the text.
 */
package com.valbeza.app.addfile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbeza.app.R;
import com.valbeza.app.model.Profile;

import java.util.List;

public class FriendChooseAdapter extends BaseAdapter {

    private Context context;
    private List<Profile> profiles;

    public FriendChooseAdapter(Context context) {
        this.context = context;
    }


    public void setItems(List<Profile> list) {
        profiles = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setItems is called, or after it is given null, the list shows no rows.
        return profiles == null ? 0 : profiles.size();
    }

    @Override
    public Object getItem(int position) {
        return profiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when its position changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder = null;
        if (convertView == null) {
            holder = new FriendViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.choose_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.choose_friend_name);
            // The holder is stored on the row, so a recycled row skips the lookup by id.
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }
        holder.nameView.setText(profiles.get(position).getName());

        return convertView;
    }

    private static final class FriendViewHolder {
        private TextView nameView;
    }
}
