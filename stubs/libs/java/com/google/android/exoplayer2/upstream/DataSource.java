// Stand-in for ExoPlayer 2.9's DataSource: reads the data a DataSpec names.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }

    /** Opens the data and returns its length in bytes, or -1 when it is not known. */
    long open(DataSpec dataSpec) throws IOException;

    /** Reads up to readLength bytes, or returns C.RESULT_END_OF_INPUT at the end of the data. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    /**
     * ExoPlayer's interface also has getUri, which is absent here.
     */
    void close() throws IOException;
}
