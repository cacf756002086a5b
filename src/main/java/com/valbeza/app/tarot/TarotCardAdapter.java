/*
 * Binds a list of SlotBean entries into RecyclerView rows, each showing an icon, a top text and a
 * bottom text, and opens StartTarotActivity when a row is tapped. onCreateViewHolder and
 * onBindViewHolder only forward to inflateViewHolder and bindItem, which do the real work. A tap
 * sends the item's type, its text as the title and the row position as Intent extras. The context
 * given to the constructor is cast to Activity on each tap, so it must be an Activity.
 */
package com.valbeza.app.tarot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.tarot.bean.SlotBean;
import com.valbeza.common.ActivityNavigator;

import java.util.List;

/**
 * 塔罗类型列表 Adapter
 */
public class TarotCardAdapter extends RecyclerView.Adapter<TarotCardAdapter.CardViewHolder> {

    /**
     * Used to inflate rows and, cast to Activity, to start the next screen; a context that is not
     * an Activity makes a tap throw ClassCastException.
     */
    private Context context;
    /**
     * Held by reference, and getItemCount reads its size directly, so it must not be null.
     */
    private List<SlotBean> cards;

    public TarotCardAdapter(Context context, List<SlotBean> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * 填充 viewholder
     *
     * @param parent   parent
     * @param viewType viewType
     * @return 当前 viewholder
     */
    public CardViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row gets layout params from parent while RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.zr_item, parent, false);
        return new CardViewHolder(view);
    }

    /**
     * 绑定 viewholder
     *
     * @param holder   当前 viewholder
     * @param position 顺序
     */
    public void bindItem(CardViewHolder holder, final int position) {
        final SlotBean item = cards.get(position);

        holder.icon.setImageResource(item.getImageRes());
        holder.topText.setText(item.getText());
        holder.bottomText.setText(item.getBottomText());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(context, StartTarotActivity.class);
                // getText() also supplies the title extra, so the list text and the next
                // screen's title stay the same.
                intent.putExtra("zr_type", item.getType());
                intent.putExtra("zr_title", item.getText());
                // position is the value captured when this row was bound, e.g. the third row sends
                // 2.
                intent.putExtra("zr_re_kind", position);
                ActivityNavigator.startIntent((Activity) context, intent);
            }
        });
    }

    /**
     * Finds the four row views once per inflated row so bindItem only has to set data.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {

        private TextView topText;
        private ImageView icon;
        private TextView bottomText;
        private RelativeLayout container;

        public CardViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.type_icon);
            topText = (TextView) view.findViewById(R.id.type_top_text);
            bottomText = (TextView) view.findViewById(R.id.type_btm_text);
            container = (RelativeLayout) view.findViewById(R.id.zr_container);
        }
    }
}
