// Stand-in for ExoPlayer 2.9's ProgressiveDownloadAction: a download action for a single media file.
package com.google.android.exoplayer2.offline;

import android.net.Uri;

public final class ProgressiveDownloadAction extends DownloadAction {

    ProgressiveDownloadAction(Uri uri, boolean isRemoveAction, byte[] data) {
        super(uri, isRemoveAction, data);
    }

    /**
     * customCacheKey is ignored here, in both factories; ExoPlayer keeps it on the action.
     */
    public static ProgressiveDownloadAction createDownloadAction(Uri uri, byte[] data, String customCacheKey) {
        return new ProgressiveDownloadAction(uri, false, data);
    }

    public static ProgressiveDownloadAction createRemoveAction(Uri uri, byte[] data, String customCacheKey) {
        return new ProgressiveDownloadAction(uri, true, data);
    }
}
