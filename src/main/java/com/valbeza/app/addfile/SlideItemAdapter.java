/*
 * Shows profiles as sliding rows. Each row wraps a content view, with the profile's name and
 * formatted birth time, and a side panel of delete and modify buttons sized and filled by the
 * profile's self value. Button presses go to a listener with the row's position. Two view types
 * keep one-button and two-button rows from being recycled into each other, because a panel's width
 * is fixed when its row is created.
 */
package com.valbeza.app.addfile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.addfile.views.DensityUtil;
import com.valbeza.app.addfile.views.SlideView;
import com.valbeza.app.model.Profile;

import java.util.List;

public class SlideItemAdapter extends BaseAdapter {

    private Context context;
    private ProfileActionListener listener;

    /**
     * setItems keeps the caller's list by reference and removeItem shrinks it in place, so the
     * caller's list changes too.
     */
    private List<Profile> items;

    public SlideItemAdapter(Context context) {
        this.context = context;
    }


    public void setItems(List<Profile> list) {
        items = list;
        notifyDataSetChanged();
    }

    public void setListener(ProfileActionListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the row and tells the list, which would otherwise throw on its next layout.
     */
    public void removeItem(int pos) {
        // pos must be a valid index into a list already set, and the list passed to setItems must
        // support removal.
        items.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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

    /**
     * Rows with two buttons (self 0) and rows with one button have panels of different widths.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any self other than 0, including 1, 2 and unknown values, shares type 1.
        return items.get(position).getSelf() == 0 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SlideView slideView = null;
        SlideItemViewHolder holder = null;
        if (convertView == null) {
            holder = new SlideItemViewHolder();
            // Inflated with no parent; the SlideView is the row returned to the list.
            slideView = (SlideView) LayoutInflater.from(context).inflate(R.layout.item_slideview, null);
            // Inflated against the list for its layout parameters but not attached; the SlideView
            // hosts it.
            View mainView = LayoutInflater.from(context).inflate(R.layout.item_profile, parent, false);
            slideView.setContentView(mainView);
            View mergeView = LayoutInflater.from(context).inflate(R.layout.slide_view_merge, null);
            int width = 0;
            LinearLayout.LayoutParams params = null;
            // The panel width is fixed when the row view is first inflated. It is 140dp for self
            // 0, which shows both buttons, and 70dp for self 1 and 2, which show one button. A
            // row is recycled only for a profile with as many buttons (getItemViewType).
            int self = items.get(position).getSelf();
            if (self == 0) {
                width = DensityUtil.dpToPx(context, 140f);
                params = new LinearLayout.LayoutParams(width, DensityUtil.dpToPx(context, 50f));
            } else if (self == 1) {
                width = DensityUtil.dpToPx(context, 70f);
                params = new LinearLayout.LayoutParams(width, DensityUtil.dpToPx(context, 50f));
            } else if (self == 2) {
                width = DensityUtil.dpToPx(context, 70f);
                params = new LinearLayout.LayoutParams(width, DensityUtil.dpToPx(context, 50f));
            }
            mergeView.setLayoutParams(params);
            slideView.setMergeView(mergeView);

            // Only the content views are held; the panel buttons are reached through getMergeView
            // on each bind.
            holder.nameView = (TextView) mainView.findViewById(R.id.tv_profile_name);
            holder.timeView = (TextView) mainView.findViewById(R.id.tv_profile_time);

            slideView.setTag(holder);
        } else {
            slideView = (SlideView) convertView;
            holder = (SlideItemViewHolder) slideView.getTag();
        }
        // Read again on every bind because a recycled row keeps only its width. A type 1 row first
        // built for self 1 may now show a self 2 profile, so button visibility must be reset.
        int self = items.get(position).getSelf();
        if (self == 0) {
            slideView.getMergeView().findViewById(R.id.delete).setVisibility(View.VISIBLE);
            slideView.getMergeView().findViewById(R.id.modify).setVisibility(View.VISIBLE);
        } else if (self == 1) {
            // self 1 shows only modify and self 2 shows only delete. Other values leave visibility
            // as the recycled row had it.
            slideView.getMergeView().findViewById(R.id.delete).setVisibility(View.GONE);
            slideView.getMergeView().findViewById(R.id.modify).setVisibility(View.VISIBLE);
        } else if (self == 2) {
            slideView.getMergeView().findViewById(R.id.modify).setVisibility(View.GONE);
            slideView.getMergeView().findViewById(R.id.delete).setVisibility(View.VISIBLE);
        }
        holder.nameView.setText(items.get(position).getName());
        holder.timeView.setText(Profile.formatDate(items.get(position).getBirthTime()));

        // Listeners are created anew on each bind so the captured position matches the row now
        // shown. Delete reports onDelete and modify reports onEdit.
        slideView.getMergeView().findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The analytics agent is told of the click before the listener runs.
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    // The listener field is read at click time, so a listener set after binding
                    // still receives the press.
                    listener.onDelete(position);
                }
            }
        });

        slideView.getMergeView().findViewById(R.id.modify).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onEdit(position);
                }
            }
        });
        return slideView;
    }

    /**
     * Cached on the SlideView's tag; holds the two text views of the content part.
     */
    private static final class SlideItemViewHolder {
        private TextView nameView;
        private TextView timeView;
    }
}
