/*
 * Shows short messages to the user, either as an AlertBar at the bottom of an Activity or as a
 * Toast with a custom layout.
 */
package com.valbeza.common;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.valbeza.app.R;
import com.valbeza.view.AlertBar;

public class ToastUtil {

	public static void showMessage(Activity activity, CharSequence text) {
		// Called before make, so that bars from earlier calls are cleared before this one is
		// shown.
		AlertBar.removeAll();
		AlertBar alertBar = AlertBar.make(activity, text, AlertBar.transparentStyle);
		alertBar.setGravity(Gravity.BOTTOM);
		alertBar.show();
	}

	public static void showToast(Context context, CharSequence text, int duration) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.app_msg2, null);
		// The app_msg2 layout must contain a TextView with the id android.R.id.message; otherwise
		// setText fails with a null pointer.
		TextView tv = (TextView) v.findViewById(android.R.id.message);
		tv.setText(text);
		Toast toast = new Toast(context);
		toast.setDuration(duration);
		toast.setView(v);
		// The toast is displayed through VdsAgent.showToast, not by calling toast.show() here.
		VdsAgent.showToast(toast);
	}
}
