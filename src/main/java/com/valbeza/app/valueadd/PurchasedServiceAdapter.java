/*
 * Backs the purchase list view with the activity's product list, showing one product name per row.
 * updateProducts swaps in the list and refreshes the view, and rows are reused through a
 * ViewHolder kept in the view tag.
 */
package com.valbeza.app.valueadd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbeza.app.R;
import com.valbeza.app.model.Purchased;

import java.util.List;

public class PurchasedServiceAdapter extends BaseAdapter {

    private Context context;
    /**
     * A reference to the caller's list, not a copy. It is null until updateProducts runs, and
     * getCount reports that as zero rows.
     */
    private List<Purchased> products;

    public PurchasedServiceAdapter(Context context) {
        this.context = context;
    }

    public void updateProducts(List<Purchased> purchasedList) {
        products = purchasedList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout and stores its title view in the tag; a recycled row
        // reuses that holder and skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_purchased_service, parent, false);
            holder.titleText =  convertView.findViewById(R.id.tv_purchased_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleText.setText(products.get(position).getName());
        return convertView;
    }

    private static final class ViewHolder {
        private TextView titleText;
    }

}
