/*
 * Wraps a DownloadManager. At construction the tracker registers itself as the manager's listener.
 * It reports whether a URI is downloaded by checking for the manager's file for that URI, and
 * starts download or remove actions through DemoDownloadService. Its own listeners hear about
 * every task state change except failures, which are only logged.
 */
package online.dortetor.player.cast.ui.playercast;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.offline.ProgressiveDownloadAction;
import com.google.android.exoplayer2.offline.StreamKey;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Knows which media have been downloaded, starts and removes downloads through
 * DemoDownloadService, and tells its listeners when the set of downloads changes.
 */
public class DownloadTracker implements DownloadManager.Listener {

    /**
     * Told when a download has been added or removed.
     */
    public interface Listener {
        void onDownloadsChanged();
    }

    private static final String TAG = "DownloadTracker";

    private final Context context;
    private final DownloadManager downloadManager;
    /**
     * A copy-on-write set, so listeners can be added or removed while onTaskStateChanged is
     * iterating. Adding the same listener twice keeps a single entry.
     */
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

    public DownloadTracker(Context context, DownloadManager downloadManager) {
        // Only the application context is kept, so passing an activity does not tie the tracker to
        // that activity's lifetime.
        this.context = context.getApplicationContext();
        this.downloadManager = downloadManager;
        downloadManager.addListener(this);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean isDownloaded(Uri uri) {
        return downloadManager.getDownloadFile(uri).exists();
    }

    /**
     * Downloads are single progressive files, which have no streams to name.
     */
    public List<StreamKey> getOfflineStreamKeys(Uri uri) {
        return Collections.emptyList();
    }

    /**
     * Removes the download of uri if it has completed, else starts it. The media are fetched as one
     * progressive file whatever extension says (callers pass the item's type there).
     */
    public void toggleDownload(Activity activity, String name, Uri uri, String extension) {
        // A URI whose file exists gets a remove action; any other URI gets a download action, with
        // the name encoded as UTF-8 bytes as the action's data. The final false starts the service
        // without putting it in the foreground.
        if (isDownloaded(uri)) {
            DownloadService.startWithAction(activity, DemoDownloadService.class,
                    ProgressiveDownloadAction.createRemoveAction(uri, null, null), false);
        } else {
            DownloadService.startWithAction(activity, DemoDownloadService.class,
                    ProgressiveDownloadAction.createDownloadAction(uri, name.getBytes(Charset.forName("UTF-8")), null), false);
        }
    }

    // DownloadManager.Listener

    @Override
    public void onTaskStateChanged(DownloadManager downloadManager, DownloadManager.TaskState taskState) {
        // A failed task is logged with its URI and error, and listeners are not told. Every other
        // state reaches every listener.
        if (taskState.state == DownloadManager.TaskState.STATE_FAILED) {
            Log.w(TAG, "download action failed: " + taskState.action.uri, taskState.error);
            return;
        }
        for (Listener listener : listeners) {
            listener.onDownloadsChanged();
        }
    }
}
