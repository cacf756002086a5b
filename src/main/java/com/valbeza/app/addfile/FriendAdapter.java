/*
 * Binds a list of FriendItem to a RecyclerView, and each cell shows an icon loaded from its URL
 * and a name. Tapping the icon opens LoveComHomeActivity with that friend under
 * "invite_friend_flag". The list is held by reference, so the owner changes it and calls
 * notifyDataSetChanged to refresh.
 */
package com.valbeza.app.addfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.addfile.entity.FriendItem;
import com.valbeza.app.compatibility.LoveComHomeActivity;
import com.valbeza.app.data.image.ImageLoader;
import com.valbeza.common.ActivityNavigator;

import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<FriendItem> friends;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

     // The cast holds because createHolder only makes FriendViewHolder.
     bindHolder((FriendViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  createHolder( parent,  viewType);
    }

    public FriendAdapter(Context context, List<FriendItem> friends) {
        this.context = context;
        this.friends = friends;
    }


    @Override
    public int getItemCount() {
        return friends.size();
    }

    public FriendViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.friend_item, parent, false);
        return new FriendViewHolder(view);
    }

    /**
     * The click listener captures position at bind time and reads friends.get(position) when
     * tapped.
     */
    public void bindHolder(FriendViewHolder holder, final int position) {

        ImageLoader.loadWithPlaceholder(context, friends.get(position).getIconUrl(), holder.iconView, R.mipmap.tou_icon);
        holder.textView.setText(friends.get(position).getTspName());


        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(context, LoveComHomeActivity.class);
                intent.putExtra("invite_friend_flag", friends.get(position));
                // context must be an Activity for this cast to succeed.
                ActivityNavigator.startIntent((Activity) context,intent);
            }
        });
    }



  class FriendViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView textView;

       public  FriendViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.friendIcon);
            textView = (TextView) itemView.findViewById(R.id.friendText);
        }



    }



}
