/*
 * Finds the playlist RecyclerView in the activity's layout and stores it in the activity's
 * mPlaylistRecycler field. unbind nulls that field and drops the activity reference, after which
 * the binding cannot be used again.
 */
package online.dortetor.player.cast.ui.manageplaylists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import online.dortetor.player.cast.R;

/**
 * ButterKnife binding applied by ButterKnife.bind(activity), which looks up the (target, View)
 * constructor and passes the window's decor view.
 */
public class ManagePlaylistsActivity_ViewBinding<T extends ManagePlaylistsActivity> implements Unbinder {
  /**
   * Kept so that unbind can reach the activity's field. A null value marks a binding that has
   * already been unbound.
   */
  protected T target;

  @UiThread
  public ManagePlaylistsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if activity_manage_playlists lacks the id or it is not a RecyclerView.
    target.mPlaylistRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_view_playlist, "field 'mPlaylistRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPlaylistRecycler = null;

    this.target = null;
  }
}
