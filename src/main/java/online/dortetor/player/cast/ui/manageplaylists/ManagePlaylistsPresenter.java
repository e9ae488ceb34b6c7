/*
 * Presenter for the playlist screen that reads and writes playlist entries in stored preferences
 * through SharedPreference. loadPlaylists builds one entry per distinct playlist URL and hands the
 * result to the attached view. updatePlaylists and deletePlaylist each write a single change, and
 * the activity runs them off the main thread.
 */
package online.dortetor.player.cast.ui.manageplaylists;

import android.content.Context;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import online.dortetor.player.cast.data.DataManager;
import online.dortetor.player.cast.data.local.SharedPreference;
import online.dortetor.player.cast.data.model.WebStream;
import online.dortetor.player.cast.ui.base.BasePresenter;

public class ManagePlaylistsPresenter extends BasePresenter<ManagePlaylistsMvpView> {

    private final DataManager mDataManager;
    private Disposable mDisposable;
    private ManagePlaylistsMvpView mMvpView;

    @Inject
    public ManagePlaylistsPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @Override
    public void attachView(ManagePlaylistsMvpView mvpView) {
        // The view is kept in this class's own field, which loadPlaylists uses, so attachView must
        // run before loadPlaylists.
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        super.detachView();
        if (mDisposable != null) mDisposable.dispose();
    }

    public void deletePlaylist(WebStream webStream, Context context) {
        SharedPreference sharedPreference = new SharedPreference();
        sharedPreference.deleteWebStream(context, webStream);
    }

    public void updatePlaylists(WebStream webStream, boolean isChecked, Context context) {
        SharedPreference sharedPreference = new SharedPreference();
        if (isChecked) {
            // The visibility flag is stored as 1L for checked and 0L for unchecked;
            // PlaylistAdapter shows a row as checked only for 1L.
            sharedPreference.updateWebStream(context, webStream, 1L);
        } else {
            sharedPreference.updateWebStream(context, webStream, 0L);
        }
    }

    /**
     * Runs on the caller's thread; the activity calls it from onCreate.
     */
    public void loadPlaylists(Context context) {
        SharedPreference sharedPreference = new SharedPreference();
        List<String> urls = new ArrayList<>();
        List<WebStream> playListNames = new ArrayList<>();
        List<WebStream> webStreams = sharedPreference.getWebStreams(context);
        // With no stored streams the view is never called, so the adapter keeps its empty list.
        if (webStreams == null) return;
        for (int i = 0; i < webStreams.size(); i++) {
            // Keeps only the first stream for each URL and takes its visibility flag; for example,
            // URLs A(1), A(0), B(0) give A with 1 and B with 0. contains scans the whole list, so
            // the loop is quadratic in the number of streams.
            if (!urls.contains(webStreams.get(i).getPlaylistUrl())) {
                urls.add(webStreams.get(i).getPlaylistUrl());
                WebStream webStream = new WebStream();
                webStream.setPlaylistUrl(webStreams.get(i).getPlaylistUrl());
                webStream.setisvisible(webStreams.get(i).getisvisible());
                playListNames.add(webStream);
            }
        }
        mMvpView.showPlaylists(playListNames);
    }

}
