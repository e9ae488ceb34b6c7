// Stand-in for ExoPlayer 2.9's BaseMediaSource: what the stand-in sources share, their URI and
// data source factory (the stand-in player decodes nothing).
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public abstract class BaseMediaSource implements MediaSource {

    protected final Uri uri;
    protected final DataSource.Factory dataSourceFactory;

    protected BaseMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }
}
