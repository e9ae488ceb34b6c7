/*
 * Network helpers plus one process-wide embedded web server. isStarted and androidWebServer are
 * static, so every caller shares one server on DEFAULT_PORT. startAndroidWebServer and
 * stopAndroidWebServer read and write that shared state, and getIpAccess gives the Wi-Fi address
 * prefix to which a port is appended.
 */
package online.dortetor.player.cast.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import online.dortetor.player.cast.ui.playercast.AndroidWebServer;

import retrofit2.HttpException;

public class NetworkUtil {
    public static final int DEFAULT_PORT = 4321;
    public static boolean isStarted;
    public static AndroidWebServer androidWebServer;
    public String localIpAdress;
    public BroadcastReceiver broadcastReceiverNetworkState;


    public static boolean isHttpStatusCode(Throwable throwable, int statusCode) {
        // Returns false for any other throwable type, so non-HTTP failures never match a status
        // code.
        return throwable instanceof HttpException
                && ((HttpException) throwable).code() == statusCode;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network means null and so false, and a network that is still connecting counts
        // as connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();

    }

    public static boolean isConnectedInWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if(activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected() && wifiManager.isWifiEnabled() &&
                activeNetwork.getTypeName().equals("WIFI")){
            return true;
        }
        return false;
    }

    public static boolean startAndroidWebServer(Context context) {
        // A start is attempted only while isStarted is false; a started server sets it.
        if (!isStarted) {
            try {
                // If construction or start throws, isStarted stays false, so a later call tries
                // again.
                androidWebServer = new AndroidWebServer(DEFAULT_PORT,context);
                androidWebServer.start();
                isStarted = true;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean stopAndroidWebServer() {
        if (isStarted) {
            if (androidWebServer != null) {
                // Returns true only when isStarted is set and a server object exists, and
                // isStarted is left unchanged.
                androidWebServer.stop();
                return true;
            }
        }
        return false;
    }


    public static String getIpAccess(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int ip = wm.getConnectionInfo().getIpAddress();

        // the address int is little-endian: lowest byte is the first octet
        String ipString = String.format(
                "%d.%d.%d.%d",
                (ip & 0xff),
                (ip >> 8 & 0xff),
                (ip >> 16 & 0xff),
                (ip >> 24 & 0xff));

        return "http://" + ipString + ":";
    }

}
