/*
 * Static helpers for Robolectric tests. idleUntil polls a condition while draining the main
 * looper. connectWifi fakes an active Wi-Fi connection in the shadow connectivity service. serve
 * and url run a JDK HttpServer with fixed bodies on a free loopback port. find searches a view
 * tree for a view of a given class.
 */
package online.dortetor.player.cast;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** Helpers the app's tests share: waiting for background work, Wi-Fi, a local HTTP server. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // 200 rounds with a 50 ms sleep between checks give the 10 s named in the error. The
        // looper is idled before each check, so results posted to the main thread count. The
        // condition runs on the test thread.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in 10 s");
    }

    /** Connects the device to Wi-Fi, the state in which the app opens the player and the web server. */
    public static void connectWifi(Context context) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Sets the type name field by reflection, so code that compares getTypeName sees WIFI, as
        // well as code that checks TYPE_WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
    }

    /** Starts a server on 127.0.0.1 that answers each path with the given body; stop it after use. */
    public static HttpServer serve(String... pathsAndBodies) throws IOException {
        // Port 0 lets the system choose a free port, which url reads back. A backlog of 0 means
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The arguments come in pairs of path and body. An odd count throws
        // ArrayIndexOutOfBoundsException on the last path. Each body is encoded as UTF-8 once,
        // before any request.
        for (int i = 0; i < pathsAndBodies.length; i += 2) {
            final byte[] body = pathsAndBodies[i + 1].getBytes(StandardCharsets.UTF_8);
            // createContext matches by path prefix, so a request for a longer path under a
            // registered one gets that path's body.
            server.createContext(pathsAndBodies[i], new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    // Every request, whatever its method, gets 200 and the exact body length.
                    // Closing the body stream ends the exchange.
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
            });
        }
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        // Uses the port the server actually bound to. path should start with a slash.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The first view of the given type in the tree under view (depth first), or null. */
    public static View find(View view, Class<?> type) {
        // The root itself counts, so a matching view is returned before its children are searched.
        if (type.isInstance(view)) {
            return view;
        }
        // The instanceof test in the loop condition makes the loop skip views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
