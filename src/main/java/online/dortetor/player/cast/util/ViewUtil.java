/*
 * Reads the display metrics from the context's resources and returns the screen width and height
 * in pixels as a two-element array.
 */
package online.dortetor.player.cast.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ViewUtil {

    /**
     * The screen size in pixels: {width, height}.
     */
    public static int[] getScreenWidthHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
