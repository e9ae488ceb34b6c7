/*
 * Checks the catalogue sync against a local HTTP server that serves a stub players file. The
 * DataManager uses a real database helper on a trampoline scheduler. One test syncs and checks two
 * players and their fields. It then switches the server to 503 and checks that the error carries
 * that status and that the stored rows survive. The other test starts SyncService with no network.
 * It checks that the service stops itself and enables a connectivity receiver, and that once Wi-Fi
 * is up the receiver disables itself and starts the service again.
 */
package online.dortetor.player.cast.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import online.dortetor.player.cast.data.local.DatabaseHelper;
import online.dortetor.player.cast.data.local.DbOpenHelper;
import online.dortetor.player.cast.data.local.PreferencesHelper;
import online.dortetor.player.cast.data.model.DortetorPlayer;
import online.dortetor.player.cast.data.remote.DortetorPlayersService;
import online.dortetor.player.cast.util.NetworkUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The players list from the players API lands in the database; offline, SyncService waits. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueSyncTest {

    private HttpServer server;
    /**
     * The response status for every request. It is volatile because the server's handler thread
     * reads it while the test thread changes it mid-test.
     */
    private volatile int status = 200;
    private DataManager dataManager;
    private DbOpenHelper dbOpenHelper;

    @Before
    public void setUp() throws IOException {
        // Read relative to the working directory. The same bytes are sent for every request,
        // whatever the status.
        final byte[] catalogue = Files.readAllBytes(Paths.get("stubs/players-api/catalogue.json"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/players", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The body is sent even with an error status, so a failed sync gets a 503 with
                // content, not an empty response.
                exchange.sendResponseHeaders(status, catalogue.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(catalogue);
                }
            }
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        dbOpenHelper = new DbOpenHelper(context);
        // The service points at the local server's port. The trailing slash ends the base URL that
        // the API paths are resolved against.
        dataManager = new DataManager(
                DortetorPlayersService.Creator.newDortetorPlayersService("http://127.0.0.1:" + server.getAddress().getPort() + "/"),
                new PreferencesHelper(context),
                new DatabaseHelper(dbOpenHelper, Schedulers.trampoline()));
    }

    @After
    public void tearDown() {
        server.stop(0);
        dbOpenHelper.close();
    }

    @Test
    public void syncFillsDatabaseAndFailedSyncKeepsIt() {
        dataManager.syncDortetorPlayers().test().awaitDone(10, TimeUnit.SECONDS).assertValueCount(2).assertComplete();
        List<DortetorPlayer> players = dataManager.getDortetorPlayers().blockingFirst();
        assertEquals(2, players.size());
        // Row order is not assumed: the Big Buck Bunny player is picked by title from either
        // position.
        DortetorPlayer bunny = players.get(0).videoItem().title().equals("Big Buck Bunny") ? players.get(0) : players.get(1);
        // The expected values are those in the stub file, stored as is, including the URL host and
        // the category text.
        assertEquals("http://127.0.0.1:8000/big-buck-bunny.mp4", bunny.videoItem().videourl());
        assertEquals("2018-11-02 10:00:00", bunny.videoItem().date());
        assertEquals("=== Films ===", bunny.videoItem().categoryname());

        // From here on every request is answered with 503, which the handler reads through the
        // volatile field.
        status = 503;
        Throwable error = dataManager.syncDortetorPlayers().test().awaitDone(10, TimeUnit.SECONDS).errors().get(0);
        // isHttpStatusCode must match only the exact status of an HTTP error: 503 matches, 404
        // doesn't, and a plain IOException carries no status.
        assertTrue(NetworkUtil.isHttpStatusCode(error, 503));
        assertFalse(NetworkUtil.isHttpStatusCode(error, 404));
        assertFalse(NetworkUtil.isHttpStatusCode(new IOException(), 503));
        // The failed sync must leave the two rows from the first sync in place.
        assertEquals(2, dataManager.getDortetorPlayers().blockingFirst().size());
    }

    @Test
    public void offlineSyncServiceWaitsForConnection() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ComponentName receiver = new ComponentName(app, SyncService.SyncOnConnectionAvailable.class);
        // A null active network is how the test makes the device offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        // startCommand(0, 1) passes no flags and start id 1.
        ServiceController<SyncService> controller = Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(receiver));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast is delivered to the enabled receiver once the main looper is idled on the
        // next line.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncService.class.getName(), started.getComponent().getClassName());
    }
}
