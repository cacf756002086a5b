/*
 * Renders one cell per list item of a grid of planet pairs. setAspects supplies the ordered cell
 * titles and a lookup table keyed by the same dotted pair titles. getView turns each title into a
 * grey dash for a planet paired with itself, a note title or an aspect letter with colours when
 * the table has an entry, or empty text when it has none. Each call inflates a new cell, so no
 * colour or text carries over from an earlier row.
 */
package com.valbeza.app.astro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.astro.StringUtil;

import com.valbeza.app.R;
import com.valbeza.app.model.MorePhase;
import com.valbeza.app.model.PhaseDetail;
import com.valbeza.common.AstroData;

import java.util.List;
import java.util.Map;

public class AspectAdapter extends BaseAdapter {
    private final Context context;
    private List<MorePhase> aspects;
    private Map<String, PhaseDetail> aspectTable;

    public AspectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both arguments are stored as given and the grid redraws at once. The table must be non-null
     * whenever the list holds a title whose two halves differ, because getView reads it without a
     * null check.
     */
    public void setAspects(List<MorePhase> aspects, Map<String, PhaseDetail> aspectsTable) {
        this.aspects = aspects;
        this.aspectTable = aspectsTable;
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        // A null list counts as empty, so the grid can be shown before setAspects is called.
        return this.aspects == null ? 0 : this.aspects.size();
    }

    @Override public Object getItem(int position) {
        return this.aspects.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.more_detail_phase_textview, parent, false);
        TextView textView = (TextView) itemView.findViewById(R.id.tv_item);
        textView.setTypeface(AstroData.getTypeface(context));

        String title = aspects.get(position).getTitle();
        // Every title must contain a dot, because without one indexOf returns -1 and substring
        // throws. For "3.7", first is "3" and afterFirst is "7".
        String first = title.substring(0, title.indexOf("."));
        String afterFirst = title.substring(title.indexOf(".") + 1);
        // A title with matching halves, such as "4.4", is a diagonal cell and shows a grey dash.
        // "0.0" is exempt and goes through the table lookup like any other pair.
        if (first.equals(afterFirst) && !"0".equals(first)) {
            textView.setText("－");
            textView.setTextColor(context.getResources().getColor(R.color.miss_line_e5e5e5));
        } else {
            PhaseDetail planetAspect = aspectTable.get(title);
            if (planetAspect == null) {
                // the pair may be stored with its two parts swapped
                String swappedTitle = title.substring(title.indexOf(".") + 1) + "." + title.substring(0, title.indexOf("."));
                planetAspect = aspectTable.get(swappedTitle);
            }

            if (planetAspect != null) {
                String markTitle = planetAspect.getTitle();
                // A non-empty note title on the entry is shown in grey in place of an aspect
                // letter, and the angle is then never read.
                if (!StringUtil.isEmpty(markTitle)) {
                    textView.setText(markTitle);
                    textView.setTextColor(context.getResources().getColor(R.color.miss_8f8f8f));
                } else {
                    // The angle is parsed and truncated. Only 0, 60, 90, 120 and 180 get a
                    // letter and colours; any other value leaves the cell as inflated.
                    int code = (int) Double.parseDouble(planetAspect.getAngle());
                    // For an angle of "90.6" the cast gives 90, so the cell shows "P". A
                    // non-numeric angle makes parseDouble throw.
                    if (code == 0) {
                        textView.setText("M");
                        textView.setTextColor(context.getResources().getColor(R.color.he_xiang_text));
                        textView.setBackgroundColor(context.getResources().getColor(R.color.he_xiang_bg));
                    } else if (code == 60) {
                        textView.setText("Q");
                        textView.setTextColor(context.getResources().getColor(R.color.liu_he_text));
                        textView.setBackgroundColor(context.getResources().getColor(R.color.liu_he_bg));
                    } else if (code == 120) {
                        textView.setText("O");
                        textView.setTextColor(context.getResources().getColor(R.color.gong_he_text));
                        textView.setBackgroundColor(context.getResources().getColor(R.color.gong_he_bg));
                    } else if (code == 90) {
                        textView.setText("P");
                        textView.setTextColor(context.getResources().getColor(R.color.xing_xiang_text));
                        textView.setBackgroundColor(context.getResources().getColor(R.color.xing_xiang_bg));
                    } else if (code == 180) {
                        textView.setText("N");
                        textView.setTextColor(context.getResources().getColor(R.color.chong_xiang_text));
                        textView.setBackgroundColor(context.getResources().getColor(R.color.chong_xiang_bg));
                    }
                }
            } else {
                // Neither order of the pair is in the table, so the cell is left blank.
                textView.setText("");
            }
        }
        return itemView;
    }
}
