package com.growingio.android.sdk.agent;

import android.content.DialogInterface;
import android.location.Location;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Toast;

/**
 * Stand-in for the GrowingIO analytics SDK's event hooks: records nothing. showToast still shows
 * the toast, as the SDK's hook does.
 */
public class VdsAgent {

    public static void onClick(Object listener, View view) {
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean isChecked) {
    }

    public static void onLocationChanged(Object listener, Location location) {
    }

    public static void showToast(Toast toast) {
        toast.show();
    }
}
