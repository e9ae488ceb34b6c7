/*
 * Robolectric tests check the application's DownloadTracker against a loopback HttpServer with two
 * paths: one sends the full body, the other announces twice the body length and closes after
 * sending half. toggleDownload only starts DemoDownloadService, so runStartedService builds that
 * service from the recorded start intent and polls the download manager until it goes idle. A
 * listener counts onDownloadsChanged calls, and the cut handler counts its requests. Together
 * these show a completed download being stored and then removed, and a broken transfer leaving no
 * file and no notification.
 */
package online.dortetor.player.cast.ui.playercast;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import online.dortetor.player.cast.BoilerplateApplication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BoilerplateApplication.class)
public class DownloadTrackerTest {

    /**
     * The body is 18 bytes; only the byte count and the content matter, because the tests compare
     * the saved file byte for byte.
     */
    private static final byte[] VIDEO = "not really a video".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    private BoilerplateApplication app;
    private DownloadTracker tracker;
    private Activity activity;
    /**
     * One-element arrays let the anonymous listener and handler increment the counters that the
     * test methods read.
     */
    private final int[] changes = new int[1];
    private final int[] cutRequests = new int[1];

    @Before
    public void setUp() throws IOException {
        // Binding to the loopback address on port 0 takes a free port; served reads it back to
        // build each URI.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/clip.mp4", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, VIDEO.length);
                OutputStream body = exchange.getResponseBody();
                body.write(VIDEO);
                body.close();
            }
        });
        server.createContext("/cut.mp4", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                cutRequests[0]++;
                // announces more than it sends, then drops the connection
                exchange.sendResponseHeaders(200, VIDEO.length * 2);
                exchange.getResponseBody().write(VIDEO);
                exchange.getResponseBody().flush();
                exchange.close();
            }
        });
        server.start();
        app = (BoilerplateApplication) RuntimeEnvironment.getApplication();
        tracker = app.getDownloadTracker();
        tracker.addListener(new DownloadTracker.Listener() {
            @Override
            public void onDownloadsChanged() {
                changes[0]++;
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Uri served(String path) {
        return Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    /** Runs the service the tracker started, as the system would, and waits until its work is done. */
    private void runStartedService() throws InterruptedException {
        // startCommand(0, 1) passes no flags and start id 1, as the system would for a first
        // start.
        Robolectric.buildService(DemoDownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Up to 250 polls of 20 ms, about five seconds, idling the main looper each time so the
        // callbacks the service posts there run before the assertions.
        for (int i = 0; i < 250 && !app.getDownloadManager().isIdle(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsTheFileAndTheSecondToggleRemovesIt() throws Exception {
        Uri uri = served("/clip.mp4");
        // The target file is looked up before downloading so the test can check that it appears
        // and then disappears.
        File file = app.getDownloadManager().getDownloadFile(uri);

        tracker.toggleDownload(activity, "Clip", uri, "0");
        runStartedService();
        assertTrue(tracker.isDownloaded(uri));
        assertArrayEquals(VIDEO, Files.readAllBytes(file.toPath()));
        // One completed download produces exactly one change notification.
        assertEquals(1, changes[0]);

        // Toggling a URI that is already downloaded removes it, and that removal also goes through
        // the started service.
        tracker.toggleDownload(activity, "Clip", uri, "0");
        runStartedService();
        assertFalse(tracker.isDownloaded(uri));
        assertFalse(file.exists());
        assertEquals(2, changes[0]);
    }

    @Test
    public void cutTransferIsNotADownload() throws Exception {
        Uri uri = served("/cut.mp4");
        File file = app.getDownloadManager().getDownloadFile(uri);

        tracker.toggleDownload(activity, "Cut", uri, "1");
        runStartedService();
        // One request means the failed transfer was not retried before the manager went idle.
        assertEquals(1, cutRequests[0]);
        assertFalse(tracker.isDownloaded(uri));
        assertFalse(file.exists());
        // The transfer leaves neither the final file nor a file with the .part suffix.
        assertFalse(new File(file.getPath() + ".part").exists());
        // A failed download never notifies the listeners.
        assertEquals(0, changes[0]);
    }
}
