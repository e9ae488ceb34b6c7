/*
 * Runs downloads through the DownloadManager held by the application object, so every start of
 * this service uses that same manager.
 */
package online.dortetor.player.cast.ui.playercast;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;

import online.dortetor.player.cast.BoilerplateApplication;

/**
 * Runs the app's downloads.
 */
public class DemoDownloadService extends DownloadService {

    @Override
    protected DownloadManager getDownloadManager() {
        return ((BoilerplateApplication) getApplication()).getDownloadManager();
    }
}
