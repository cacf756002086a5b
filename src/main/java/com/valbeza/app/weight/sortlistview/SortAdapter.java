/*
 * Adapts a list of SortModel rows for a list view: each row shows the name, a check icon when the
 * item is checked, and a letter header on the first row of its letter group. Headers come from the
 * SectionIndexer methods, where a section is the char code of the first character of sortLetters.
 * The list must therefore be grouped by that letter for each header to appear once.
 */
package com.valbeza.app.weight.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valbeza.app.R;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private final Context context;
    private List<SortModel> list = null;

    public SortAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
        this.notifyDataSetChanged();
    }

    public void setList(List<SortModel> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public List<SortModel> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Every item needs a non-empty sortLetters string, because getSectionForPosition and
        // getPositionForSection both read its first character.
        final SortModel item = list.get(position);
        // A recycled row reuses the ViewHolder stored in its tag, which skips the findViewById
        // lookups.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_city_list, viewGroup, false);
            viewHolder.titleView = (TextView) view.findViewById(R.id.title);
            viewHolder.catalogView = (TextView) view.findViewById(R.id.catalog);
            viewHolder.checkView = (ImageView) view.findViewById(R.id.iv_city_check);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        int section = getSectionForPosition(position);

        // The header appears only on the first matching row. With sortLetters B, B, C, section 66
        // maps back to position 0, so rows 0 and 2 get headers and row 1 hides its header.
        if (position == getPositionForSection(section)) {
            viewHolder.catalogView.setVisibility(View.VISIBLE);
            viewHolder.catalogView.setText(item.getSortLetters());
        } else {
            viewHolder.catalogView.setVisibility(View.GONE);
        }

        viewHolder.titleView.setText(this.list.get(position).getName());
        // Both branches set the visibility because a recycled row keeps whatever state the
        // previous item left on it.
        if (this.list.get(position).isChecked()) {
            viewHolder.checkView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkView.setVisibility(View.GONE);
        }
        return view;

    }

    @Override
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the top that returns the first row whose uppercased first character
        // equals section, or -1 if no row does.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    final static class ViewHolder {
        TextView catalogView;
        TextView titleView;
        ImageView checkView;
    }
}
