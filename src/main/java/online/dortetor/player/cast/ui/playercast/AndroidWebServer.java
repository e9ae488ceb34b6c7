package online.dortetor.player.cast.ui.playercast;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves local video files to a cast device: GET /video?videofilepath=file://PATH streams the
 * file with its content type and honours a "bytes=start-[end]" Range request. Anything else is not found.
 */
public class AndroidWebServer extends NanoHTTPD {

    /**
     * Matches only a single range with an explicit start, such as bytes=100-199 or bytes=100-.
     * Suffix ranges like bytes=-500 and multi-range lists do not match, so those requests get the
     * whole file.
     */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final String FILE_SCHEME = "file://";

    public AndroidWebServer(int port, Context context) {
        super(port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getParms().get("videofilepath");
        if (!"/video".equals(session.getUri()) || path == null) {
            return notFound();
        }
        File file = new File(path.startsWith(FILE_SCHEME) ? path.substring(FILE_SCHEME.length()) : path);
        if (!file.isFile()) {
            return notFound();
        }
        String mimeType = getMimeTypeForFile(file.getName());
        long length = file.length();
        try {
            // NanoHTTPD stores header names in lower case, so the key must be lower case too.
            String range = session.getHeaders().get("range");
            Matcher matcher = range == null ? null : RANGE.matcher(range);
            if (matcher == null || !matcher.matches()) {
                Response response = newFixedLengthResponse(Response.Status.OK, mimeType, new FileInputStream(file), length);
                response.addHeader("Accept-Ranges", "bytes");
                return response;
            }
            long start = Long.parseLong(matcher.group(1));
            // An end past the file is clamped. For a 1000-byte file, bytes=900-5000 becomes
            // 900-999, and 100 bytes are sent.
            long end = matcher.group(2).isEmpty() ? length - 1 : Math.min(Long.parseLong(matcher.group(2)), length - 1);
            if (start >= length || start > end) {
                Response response = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "");
                response.addHeader("Content-Range", "bytes */" + length);
                return response;
            }
            InputStream in = new FileInputStream(file);
            in.skip(start);
            Response response = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mimeType, in, end - start + 1);
            response.addHeader("Accept-Ranges", "bytes");
            response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
            return response;
        } catch (IOException | NumberFormatException e) {
            // A start or end with too many digits for a long makes parseLong fail, and the request
            // ends here.
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
        }
    }

    private static Response notFound() {
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
    }
}
