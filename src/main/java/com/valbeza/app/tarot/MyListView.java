/*
 * Only passes its constructor arguments to ListViewInScroll and overrides nothing. The two
 * constructors cover creation in code and inflation from XML.
 */
package com.valbeza.app.tarot;

import android.content.Context;
import android.util.AttributeSet;

import com.valbeza.app.weight.ListViewInScroll;

/**
 * The reading's result list: it sits in the screen's ScrollView and shows all its rows.
 */
public class MyListView extends ListViewInScroll {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
