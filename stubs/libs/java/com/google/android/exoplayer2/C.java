// Stand-in for ExoPlayer 2.9's constants class C (only the constant the stand-ins use).
package com.google.android.exoplayer2;

public final class C {
    /** What DataSource.read returns at the end of the data. */
    public static final int RESULT_END_OF_INPUT = -1;

    private C() {
    }
}
