package online.dortetor.player.cast.ui.playercast;

import android.content.Context;

import fi.iki.elonen.NanoHTTPD;

/**
 * Placeholder for the local-file server that hands files to a Cast device; it answers 404 to
 * everything until the full server replaces it.
 */
public class AndroidWebServer extends NanoHTTPD {

    public AndroidWebServer(int port, Context context) {
        super(port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
    }
}
