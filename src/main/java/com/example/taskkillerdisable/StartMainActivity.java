/*
 * Broadcast receiver that logs each broadcast it gets and opens MainActivity; it never checks the
 * intent's action, so any broadcast delivered to it launches the activity.
 */
package com.example.taskkillerdisable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StartMainActivity extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("test", "broad");
        Intent MyIntent = new Intent(context, MainActivity.class);
        MyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Activity外のContextから起動するため
        context.startActivity(MyIntent);
    }
}
