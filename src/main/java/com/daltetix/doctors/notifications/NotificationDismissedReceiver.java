/*
 * Handles the broadcast sent when a notification is swiped away and writes all of its extras as
 * one verbose log line.
 */
package com.daltetix.doctors.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.daltetix.doctors.BaseApplication;

/**
 * Logs the extras of a dismissed notification.
 */
public class NotificationDismissedReceiver extends BroadcastReceiver{

    final String receiverName = "Notification Dismissed Receiver";
    private BaseApplication application;

    @Override
    public void onReceive(Context context, Intent intent) {

        application = (BaseApplication) context.getApplicationContext();
        Bundle extras = intent.getExtras();
        StringBuilder msgStr = new StringBuilder();

        for (String key: extras.keySet())
        {
            // Each key adds " | key-value", so a type and a title give, for example, " |
            // type-launch_page | title-Hi".
            msgStr.append(" | " + key +"-"+ extras.getString(key));
        }

        Log.v("Extras", msgStr.toString());


    }
}
