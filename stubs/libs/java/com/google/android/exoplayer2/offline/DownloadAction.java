// Stand-in for ExoPlayer 2.9's DownloadAction: download, or remove the download of, one URI.
package com.google.android.exoplayer2.offline;

import android.net.Uri;

public abstract class DownloadAction {

    public final Uri uri;
    public final boolean isRemoveAction;
    /** Data the app attaches, such as the item's name. */
    public final byte[] data;

    protected DownloadAction(Uri uri, boolean isRemoveAction, byte[] data) {
        this.uri = uri;
        this.isRemoveAction = isRemoveAction;
        this.data = data;
    }
}
