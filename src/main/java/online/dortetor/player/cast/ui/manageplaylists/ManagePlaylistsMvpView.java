/*
 * View side of the playlist screen: showPlaylists takes the loaded list, and the other two carry
 * one row's toggle or delete.
 */
package online.dortetor.player.cast.ui.manageplaylists;

import java.util.List;

import online.dortetor.player.cast.data.model.WebStream;
import online.dortetor.player.cast.ui.base.MvpView;

public interface ManagePlaylistsMvpView extends MvpView {

    void showPlaylists(List<WebStream> streams);

    void updatePlaylists(WebStream amazonMember, boolean isChecked);

    void deletePlaylist(WebStream amazonMember);

}
