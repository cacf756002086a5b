/*
 * Turns an "alarm" broadcast into a system notification showing the broadcast's message extra,
 * unless the "notify" setting is true. SettingActivity writes true there when its switch is turned
 * off. Tapping the notification opens LoginUserActivity.
 */
package com.valbeza.app.notice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.valbeza.app.R;
import com.valbeza.app.login.LoginUserActivity;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.util.Logger;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (TextUtils.equals(intent.getAction(), "alarm")) {
            if (!AppSettings.getBoolean("notify")) {
                Logger.error("alarm", "alarm: " + intent.getStringExtra("message"));
                //消息通知
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Intent loginIntent = new Intent(context, LoginUserActivity.class);
                // Request code and flags are both 0.
                PendingIntent pi = PendingIntent.getActivity(context, 0, loginIntent, 0);
                Notification notification = new NotificationCompat.Builder(context)
                        .setContentTitle(context.getString(R.string.lucky_notice))
                        .setContentText(intent.getStringExtra("message"))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(pi)
                        .build();
                // A fixed id of 0 makes each new alarm replace the notification already shown
                // instead of adding a second one.
                int notificationID = 0;
                nm.notify(notificationID, notification);
            }
        }
    }
}
