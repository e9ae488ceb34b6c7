/*
 * Plain JUnit tests run AndroidWebServer on a free port and fetch a ten-byte temporary file
 * through HttpURLConnection. setUp writes the file and starts the server before each test, and
 * tearDown stops it, so no test inherits a running listener. Requests name the file in the
 * videofilepath query parameter as a file URL, and the tests check a whole response, a byte-range
 * response and the not-found cases.
 */
package online.dortetor.player.cast.ui.playercast;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

public class AndroidWebServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AndroidWebServer server;
    private File video;

    @Before
    public void setUp() throws IOException {
        video = folder.newFile("clip.mp4");
        Files.write(video.toPath(), "0123456789".getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system choose a free port; get reads the chosen one back through
        // getListeningPort.
        server = new AndroidWebServer(0, null);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HttpURLConnection get(String pathAndQuery) throws IOException {
        return (HttpURLConnection) new URL("http://127.0.0.1:" + server.getListeningPort() + pathAndQuery).openConnection();
    }

    private static String body(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        // The loop reads until end of stream, so the whole body is collected however the response
        // is chunked.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    @Test
    public void streamsTheFileWholeOrTheRequestedRange() throws IOException {
        HttpURLConnection whole = get("/video?videofilepath=file://" + video.getPath());
        assertEquals(200, whole.getResponseCode());
        assertEquals("video/mp4", whole.getContentType());
        assertEquals("0123456789", body(whole));

        HttpURLConnection range = get("/video?videofilepath=file://" + video.getPath());
        // bytes=2-5 is inclusive, so four of the ten bytes come back ("2345") with status 206 and
        // the range stated against the full length 10.
        range.setRequestProperty("Range", "bytes=2-5");
        assertEquals(206, range.getResponseCode());
        assertEquals("bytes 2-5/10", range.getHeaderField("Content-Range"));
        assertEquals("2345", body(range));
    }

    @Test
    public void anythingElseIsNotFound() throws IOException {
        // A path to a file that does not exist and an endpoint other than /video both answer 404.
        assertEquals(404, get("/video?videofilepath=file://" + video.getPath() + ".gone").getResponseCode());
        assertEquals(404, get("/other?videofilepath=file://" + video.getPath()).getResponseCode());
    }
}
