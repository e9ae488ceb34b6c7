// Stand-in for ExoPlayer 2.9's DefaultDataSourceFactory: makes DefaultDataSources.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final String userAgent;

    /**
     * The context is ignored here; ExoPlayer's factory uses it.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public DefaultDataSource createDataSource() {
        return new DefaultDataSource(userAgent);
    }
}
