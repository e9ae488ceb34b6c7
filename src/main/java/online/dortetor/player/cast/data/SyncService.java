/*
 * Runs the players sync as a started Service. onStartCommand checks connectivity, subscribes to
 * DataManager.syncDortetorPlayers on the io scheduler, and stops the service with its start id
 * once the stream ends. The DataManager is injected in onCreate, which always runs before any
 * start command. mDisposable holds the running sync, so a later start or onDestroy can cancel it.
 */
package online.dortetor.player.cast.data;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;

import javax.inject.Inject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import online.dortetor.player.cast.BoilerplateApplication;
import online.dortetor.player.cast.data.model.DortetorPlayer;
import online.dortetor.player.cast.util.AndroidComponentUtil;
import online.dortetor.player.cast.util.NetworkUtil;
import online.dortetor.player.cast.util.RxUtil;
import timber.log.Timber;

/**
 * Copies the players list from the players API into the database, then stops. Offline, it
 * enables SyncOnConnectionAvailable, which starts it again once a connection is there.
 */
public class SyncService extends Service {

    @Inject
    DataManager mDataManager;
    private Disposable mDisposable;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, SyncService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fills mDataManager from ApplicationComponent; onStartCommand relies on it already being
        // set.
        BoilerplateApplication.get(this).getComponent().inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Timber.i("Starting sync...");

        // When offline, START_NOT_STICKY keeps the system from restarting the service for this
        // start, so the receiver alone decides when the sync runs again.
        if (!NetworkUtil.isNetworkConnected(this)) {
            Timber.i("Sync canceled, connection not available");
            AndroidComponentUtil.toggleComponent(this, SyncOnConnectionAvailable.class, true);
            // stopSelf(startId) stops the service only if no newer start has arrived since this
            // one.
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        // Cancels a sync still running from an earlier start, so only the latest start goes on
        // writing to the database.
        RxUtil.dispose(mDisposable);
        // No observeOn is set, so the callbacks below run on the io thread.
        mDataManager.syncDortetorPlayers()
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<DortetorPlayer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    // Each stored player is ignored here; only completion or failure matters.
                    @Override
                    public void onNext(DortetorPlayer dortetorPlayer) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.w(e, "Error syncing.");
                        // Failure stops the service just as success does, and no retry is
                        // scheduled.
                        stopSelf(startId);
                    }

                    @Override
                    public void onComplete() {
                        Timber.i("Synced successfully!");
                        stopSelf(startId);
                    }
                });

        // Asks the system to recreate the service if its process is killed while the sync is
        // running.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Ends an unfinished sync together with the service.
        RxUtil.dispose(mDisposable);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only ever started, never bound.
        return null;
    }

    /**
     * SyncService enables this receiver, and the receiver disables itself as soon as it fires with
     * a connection, so each failed sync leads to at most one restart.
     */
    public static class SyncOnConnectionAvailable extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores other broadcasts, and connectivity changes that still leave the device
            // offline.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                    && NetworkUtil.isNetworkConnected(context)) {
                Timber.i("Connection is now available, triggering sync...");
                AndroidComponentUtil.toggleComponent(context, SyncOnConnectionAvailable.class, false);
                // Avoids a second start while a sync is already running.
                if (!AndroidComponentUtil.isServiceRunning(context, SyncService.class)) {
                    context.startService(getStartIntent(context));
                }
            }
        }
    }
}
