/*
 * Callbacks a main-screen presenter uses to show players together with channel, favourite and
 * download counts, to show an empty state or an error, and to ask the view to download one video
 * item.
 */
package online.dortetor.player.cast.ui.main;

import java.util.List;

import online.dortetor.player.cast.data.model.DortetorPlayer;
import online.dortetor.player.cast.data.model.VideoItem;
import online.dortetor.player.cast.ui.base.MvpView;

public interface MainMvpView extends MvpView {

    void showDortetorPlayers(List<DortetorPlayer> featuredDortetorPlayers, int channels, int favorites, int downloads, boolean isSubCategory, String videoUrl);

    void showDortetorPlayersEmpty();

    void showError();

    void downloadItemByVideoItem(VideoItem videoItem);
}
