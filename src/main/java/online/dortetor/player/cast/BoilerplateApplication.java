/*
 * Sets up process-wide state at startup: Timber debug logging, the Dagger ApplicationComponent,
 * Firebase Analytics and the local web server. Other classes reach the component through
 * get(context).getComponent(). It also owns one ExoPlayer DownloadManager and its DownloadTracker,
 * which are built lazily by whichever getter is called first, so both getters always hand out the
 * same pair. The data source factory it builds is also the one the download manager reads with.
 */
package online.dortetor.player.cast;

import android.app.Application;
import android.content.Context;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

import online.dortetor.player.cast.injection.component.ApplicationComponent;
import online.dortetor.player.cast.injection.component.DaggerApplicationComponent;
import online.dortetor.player.cast.injection.module.ApplicationModule;
import online.dortetor.player.cast.ui.playercast.DownloadTracker;
import online.dortetor.player.cast.util.NetworkUtil;
import timber.log.Timber;

public class BoilerplateApplication extends Application {

    /**
     * Subfolder of the storage root that holds downloaded media.
     */
    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";

    ApplicationComponent mApplicationComponent;

    private DownloadManager downloadManager;
    private DownloadTracker downloadTracker;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        mApplicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Serves local files to cast devices, which reach them through the Wi-Fi address.
        NetworkUtil.startAndroidWebServer(this);
    }

    public FirebaseAnalytics getmFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    /**
     * Casts the application context, so any Context belonging to this app reaches the single
     * application instance.
     */
    public static BoilerplateApplication get(Context context) {
        return (BoilerplateApplication) context.getApplicationContext();
    }

    public ApplicationComponent getComponent() {
        return mApplicationComponent;
    }

    /**
     * Reads the media the player and the downloads fetch (file, http and https URIs).
     */
    public DataSource.Factory buildDataSourceFactory() {
        // Builds a new factory on every call, with the app name as the user agent string.
        return new DefaultDataSourceFactory(this, getString(R.string.app_name));
    }

    /**
     * Goes through initDownloadManager, so the manager and the tracker are always created
     * together, whichever getter runs first.
     */
    public DownloadManager getDownloadManager() {
        initDownloadManager();
        return downloadManager;
    }

    public DownloadTracker getDownloadTracker() {
        initDownloadManager();
        return downloadTracker;
    }

    /**
     * Synchronized so that two threads calling at once cannot build two managers, and the null
     * check makes later calls cheap. It prefers app-specific external storage and falls back to
     * internal files when getExternalFilesDir returns null because external storage is
     * unavailable.
     */
    private synchronized void initDownloadManager() {
        if (downloadManager == null) {
            File storage = getExternalFilesDir(null);
            if (storage == null) {
                storage = getFilesDir();
            }
            downloadManager = new DownloadManager(new File(storage, DOWNLOAD_CONTENT_DIRECTORY), buildDataSourceFactory());
            // The tracker is bound to this exact manager, so it has to be created right after it,
            // inside the same locked step.
            downloadTracker = new DownloadTracker(this, downloadManager);
        }
    }
}
