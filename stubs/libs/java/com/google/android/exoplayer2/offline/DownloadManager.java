// Stand-in for ExoPlayer 2.9's DownloadManager: fetches progressive media (one file per URI) into a
// folder of the app's storage, or deletes it again, one action at a time on a background thread,
// and tells its listeners on the main thread when each action completed or failed.
package com.google.android.exoplayer2.offline;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadManager {

    public interface Listener {
        void onTaskStateChanged(DownloadManager downloadManager, TaskState taskState);

        /** Called when no action is left to run. */
        default void onIdle(DownloadManager downloadManager) {
        }
    }

    public static final class TaskState {
        public static final int STATE_COMPLETED = 2;
        public static final int STATE_FAILED = 4;

        public final DownloadAction action;
        public final int state;
        public final Throwable error;

        TaskState(DownloadAction action, int state, Throwable error) {
            this.action = action;
            this.state = state;
            this.error = error;
        }
    }

    private static final String TAG = "DownloadManager";

    private final File downloadDirectory;
    private final DataSource.Factory dataSourceFactory;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int pendingActions;

    public DownloadManager(File downloadDirectory, DataSource.Factory dataSourceFactory) {
        this.downloadDirectory = downloadDirectory;
        this.dataSourceFactory = dataSourceFactory;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Where the media of this URI is kept once its download has completed. */
    public File getDownloadFile(Uri uri) {
        String name = uri.getLastPathSegment() == null ? "media" : uri.getLastPathSegment();
        return new File(downloadDirectory, Integer.toHexString(uri.toString().hashCode()) + "_" + name);
    }

    public boolean isIdle() {
        return pendingActions == 0;
    }

    /** Must be called on the main thread. */
    public void handleAction(final DownloadAction action) {
        pendingActions++;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Throwable error = null;
                try {
                    if (action.isRemoveAction) {
                        File file = getDownloadFile(action.uri);
                        if (file.exists() && !file.delete()) {
                            throw new IOException("cannot delete " + file);
                        }
                    } else {
                        download(action.uri);
                    }
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "action on " + action.uri + " failed", e);
                    error = e;
                }
                // Only completed or failed is reported here; the real manager also reports tasks
                // as queued and started.
                final TaskState taskState = new TaskState(action,
                        error == null ? TaskState.STATE_COMPLETED : TaskState.STATE_FAILED, error);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pendingActions--;
                        for (Listener listener : listeners) {
                            listener.onTaskStateChanged(DownloadManager.this, taskState);
                        }
                        if (pendingActions == 0) {
                            for (Listener listener : listeners) {
                                listener.onIdle(DownloadManager.this);
                            }
                        }
                    }
                });
            }
        });
    }

    private void download(Uri uri) throws IOException {
        File file = getDownloadFile(uri);
        // written under another name first, so the file only exists once complete
        File partFile = new File(file.getPath() + ".part");
        if (!downloadDirectory.isDirectory() && !downloadDirectory.mkdirs()) {
            throw new IOException("cannot create " + downloadDirectory);
        }
        DataSource dataSource = dataSourceFactory.createDataSource();
        try {
            long length = dataSource.open(new DataSpec(uri));
            long written = 0;
            OutputStream out = new FileOutputStream(partFile);
            try {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = dataSource.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
                    out.write(buffer, 0, read);
                    written += read;
                }
            } finally {
                out.close();
            }
            if (length != -1 && written != length) {
                throw new IOException("got " + written + " of " + length + " bytes");
            }
            if (!partFile.renameTo(file)) {
                throw new IOException("cannot save " + file);
            }
        } finally {
            dataSource.close();
            partFile.delete();
        }
    }
}
