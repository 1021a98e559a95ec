/*
 * Service that, when created, forces the global setting setting.duraspeed.enabled to 0 and shows a
 * toast, then on each start command posts a notification and moves itself to the foreground. If
 * writing the setting fails, it shows an error toast and stops itself.
 */
package com.example.taskkillerdisable;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.widget.Toast;

public class TestService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so any bind request throws instead of returning a binder.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notificationの生成
        Context context = getApplicationContext();
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channelName = getString(R.string.app_name);
        String channelId = "default";
        NotificationChannel channel = new NotificationChannel(
                channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT
        );
        // Without a notification manager, nothing is posted and the service stays in the
        // background, but it still returns START_STICKY.
        if (nm != null) {
            nm.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(context, channelId)
                    .setContentTitle(channelName)
                    .setSmallIcon(android.R.drawable.ic_media_play)
                    .setContentText("Service is running")
                    .build();

// foregroundで起動
            startForeground(1, notification);
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and rewrites the setting.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            int duraspeedEnable = 0;
            // An absent setting reads as the default 0.
            duraspeedEnable = Settings.Global.getInt(getApplicationContext().getContentResolver(), "setting.duraspeed.enabled", duraspeedEnable);
            if (duraspeedEnable != 0) {
                Settings.Global.putInt(getApplicationContext().getContentResolver(), "setting.duraspeed.enabled", 0);
                Toast.makeText(getApplicationContext(), "無効にしました。", Toast.LENGTH_SHORT).show();
            } else {
                // Writing 1 and then 0 leaves the stored value at 0, the same as the other branch.
                Settings.Global.putInt(getApplicationContext().getContentResolver(), "setting.duraspeed.enabled", 1);
                Settings.Global.putInt(getApplicationContext().getContentResolver(), "setting.duraspeed.enabled", 0);
                Toast.makeText(getApplicationContext(), "無効にしました。", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Writing global settings needs WRITE_SECURE_SETTINGS, so without it putInt throws a
            // SecurityException and lands here.
            Toast.makeText(getApplicationContext(), "異常終了します。", Toast.LENGTH_SHORT).show();
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }
}
