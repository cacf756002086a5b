/*
 * Backs the ask screen's chat-like list with two row layouts, chosen by each AskModel's type. Type
 * 0 rows show the launcher icon and either plain text or a DiceView, and type 1 rows show the
 * user's text and icon. The caller owns the list and hands it in through setItems, which redraws
 * the list. A dice row rolls on its first bind while its enabled flag is false, and the adapter
 * then sets the flag. Later binds redraw the stored value instead of rolling again.
 */
package com.valbeza.app.dice;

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
import com.valbeza.app.model.AskModel;
import com.valbeza.app.util.AppSettings;
import com.valbeza.view.DiceView;

import java.util.List;

public class DiceAdapter extends BaseAdapter {

    private List<AskModel> items;
    private Context context;

    public DiceAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<AskModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<AskModel> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getViewTypeCount() {
        // There are two layouts: 0 for dice and system rows, 1 for user text rows. ListView needs
        // every getItemViewType result to be below this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The model's type picks the layout, so ListView only hands back a recycled view of the
        // same type, and the holder cast from its tag matches.
        return items.get(position).getType();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when showDices inserts older rows at the top.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        DiceHolder diceHolder = null;
        TextHolder textHolder = null;

        // A new view gets its child views looked up once and cached in a holder on its tag. A
        // recycled view already carries that holder.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.item_ask_dice, parent, false);
                    diceHolder = new DiceHolder();
                    diceHolder.icon = (ImageView) convertView.findViewById(R.id.iv_ask_icon);
                    diceHolder.text = (TextView) convertView.findViewById(R.id.tv_ask_dice);
                    diceHolder.diceView = (DiceView) convertView.findViewById(R.id.dv_ask_dice);
                    convertView.setTag(diceHolder);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.item_ask_text, parent, false);
                    textHolder = new TextHolder();
                    textHolder.icon = (ImageView) convertView.findViewById(R.id.iv_ask_icon);
                    textHolder.text = (TextView) convertView.findViewById(R.id.tv_ask_text);
                    convertView.setTag(textHolder);
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    diceHolder = (DiceHolder) convertView.getTag();
                    break;
                case 1:
                    textHolder = (TextHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }

        switch (type) {
            case 0:
                // Dice and system rows always show the launcher icon.
                ImageLoader.loadResource(context, diceHolder.icon, R.mipmap.ic_launcher);
                String dataUrl = items.get(position).getDataUrl();
                // A type 0 row with no dataUrl is a plain system message, as made by
                // createSystemMessage. The DiceView is hidden and the model's text is shown.
                if (TextUtils.isEmpty(dataUrl)) {
                    diceHolder.diceView.setVisibility(View.GONE);
                    diceHolder.text.setText(items.get(position).getText());
                } else {
                    diceHolder.diceView.setData(dataUrl);
                    diceHolder.diceView.setVisibility(View.VISIBLE);
                    // roll only once per item, afterwards show the stored result
                    if (!items.get(position).isEnabled()) {
                        // The callback stores the rolled result in this row's model, so later
                        // rebinds show it instead of rolling again, even after rows were inserted
                        // above it during the roll.
                        final AskModel item = items.get(position);
                        diceHolder.diceView.roll(true, new DiceView.DataCallback() {
                            @Override
                            public void onDataReady(String data) {
                                 item.setDataUrl(data);
                            }
                        });
                        // The flag is set as soon as the roll starts, not in the callback, so a
                        // rebind while the roll is still running does not start a second roll.
                        items.get(position).setEnabled(true);
                    } else {
                        if (!TextUtils.isEmpty(items.get(position).getDataUrl())) {
                            diceHolder.diceView.setDataUrl(items.get(position).getDataUrl());
                        }
                    }
                    // Dice rows show a fixed system string instead of the model's text.
                    diceHolder.text.setText(context.getString(R.string.dice_ask_system));


                }
                break;
            case 1:
                textHolder.text.setText(items.get(position).getText());
                // User rows always show the icon from AppSettings, whichever user wrote the text.
                ImageLoader.loadTransformed(textHolder.icon, AppSettings.getUserIcon());
                break;
            default:
                break;
        }


        return convertView;
    }


    /**
     * Holders cache the child views of recycled rows. The tag holds a TextHolder or a DiceHolder,
     * depending on the row type.
     */
    private static final class TextHolder {
        TextView text;
        ImageView icon;
    }

    private static final class DiceHolder {
        TextView text;
        ImageView icon;
        DiceView diceView;
    }
}
