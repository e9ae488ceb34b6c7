// Stand-in for ExoPlayer 2.9's DownloadService: a service that hands the download actions it is
// started with to the subclass's DownloadManager and stops once that manager is idle. Started in
// the foreground (where a background start is not allowed), it shows a notification meanwhile.
package com.google.android.exoplayer2.offline;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

public abstract class DownloadService extends Service {

    private static final String KEY_URI = "download_action_uri";
    private static final String KEY_REMOVE = "download_action_remove";
    private static final String KEY_DATA = "download_action_data";
    private static final String KEY_FOREGROUND = "foreground";
    private static final String CHANNEL_ID = "download_channel";
    private static final int FOREGROUND_NOTIFICATION_ID = 1;

    private DownloadManager downloadManager;
    private final DownloadManager.Listener idleListener = new DownloadManager.Listener() {
        @Override
        public void onTaskStateChanged(DownloadManager downloadManager, DownloadManager.TaskState taskState) {
        }

        @Override
        public void onIdle(DownloadManager downloadManager) {
            stop();
        }
    };

    protected abstract DownloadManager getDownloadManager();

    public static void start(Context context, Class<? extends DownloadService> clazz) {
        context.startService(new Intent(context, clazz));
    }

    public static void startForeground(Context context, Class<? extends DownloadService> clazz) {
        ContextCompat.startForegroundService(context, new Intent(context, clazz).putExtra(KEY_FOREGROUND, true));
    }

    public static void startWithAction(Context context, Class<? extends DownloadService> clazz,
                                       DownloadAction downloadAction, boolean foreground) {
        // Only the URI, remove flag and data travel in this intent, so the action's type and any
        // cache key are lost on the way; ExoPlayer 2.9 puts the whole serialised action in the
        // intent instead.
        Intent intent = new Intent(context, clazz)
                .putExtra(KEY_URI, downloadAction.uri.toString())
                .putExtra(KEY_REMOVE, downloadAction.isRemoveAction)
                .putExtra(KEY_DATA, downloadAction.data);
        if (foreground) {
            ContextCompat.startForegroundService(context, intent.putExtra(KEY_FOREGROUND, true));
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadManager = getDownloadManager();
        downloadManager.addListener(idleListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra(KEY_FOREGROUND, false)) {
            startForeground(FOREGROUND_NOTIFICATION_ID, buildNotification());
        }
        if (intent != null && intent.hasExtra(KEY_URI)) {
            // the stand-in manager downloads progressive media only
            downloadManager.handleAction(new ProgressiveDownloadAction(Uri.parse(intent.getStringExtra(KEY_URI)),
                    intent.getBooleanExtra(KEY_REMOVE, false), intent.getByteArrayExtra(KEY_DATA)));
        }
        if (downloadManager.isIdle()) {
            stop();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        downloadManager.removeListener(idleListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void stop() {
        stopForeground(true);
        stopSelf();
    }

    /**
     * The notification here is fixed, with one title and the platform download icon; in ExoPlayer
     * 2.9 the subclass supplies it through getForegroundNotification.
     */
    private Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("Downloading")
                .build();
    }
}
