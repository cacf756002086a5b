/*
 * Row callbacks to delete or edit the profile at a list position.
 */
package com.valbeza.app.addfile;

public interface ProfileActionListener {

    void onDelete(int position);

    void onEdit(int position);
}
