/*
 * Callbacks for tapping a row and for its delete action.
 */
package com.valbeza.app.compatibility;

/**
 * Row actions from RecordAdapter. Positions index the list last given to the adapter.
 */
public interface RecordListener {
    void onItemClick(int position);

    void onDeleteClick(int position);
}
