/*
 * Static helpers over Android system services, with no shared state. toggleComponent switches a
 * manifest component on or off through PackageManager. isServiceRunning scans ActivityManager's
 * running-service list for a class name. checkIsTablet measures the physical diagonal of an
 * Activity's screen.
 */
package online.dortetor.player.cast.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Android Component Toggle Class
 */

public final class AndroidComponentUtil {
    public static void toggleComponent(Context context, Class clazz, boolean enable) {
        ComponentName receiver = new ComponentName(context, clazz);
        PackageManager pm = context.getPackageManager();
        // DONT_KILL_APP keeps the app's process alive while the component state changes.
        pm.setComponentEnabledSetting(receiver,
                enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static boolean isServiceRunning(Context context, Class clazz) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry the system will report, and a match is by fully
        // qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
            if (clazz.getName().equals(service.service.getClassName()))
                return true;
        return false;

    }

    public static boolean checkIsTablet(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        float heightInches = metrics.heightPixels / metrics.ydpi;
        float widthInches = metrics.widthPixels / metrics.xdpi;
        // Inches are pixels divided by dots per inch, so a 1080x1920 screen at 480 dpi is 2.25 by
        // 4 inches, a 4.59 inch diagonal, which is below the 6.78 cutoff.
        double diagonalInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));

        if (diagonalInches >= 6.78) {
            return true;
        } else
            return false;
    }

}
