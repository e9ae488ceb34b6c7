/*
 * Binds the child views of one player row to the fields of a DortetorPlayerViewHolder, and later
 * clears them. The constructor looks up each required view by id in the given source view and
 * stores it in the matching holder field. unbind sets those fields to null and drops the holder
 * reference. Create it on the UI thread once per holder; unbind can succeed only once.
 */
package online.dortetor.player.cast.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import online.dortetor.player.cast.R;

public class DortetorPlayersAdapter$DortetorPlayerViewHolder_ViewBinding<T extends DortetorPlayersAdapter.DortetorPlayerViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DortetorPlayersAdapter$DortetorPlayerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup names its field in the quoted description. Butter Knife uses that text in the
    // error it raises when the view is missing or has the wrong type.
    target.hexColorView = Utils.findRequiredViewAsType(source, R.id.view_hex_color, "field 'hexColorView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.subTitleTextView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subTitleTextView'", TextView.class);
    target.imageRemoveImageView = Utils.findRequiredViewAsType(source, R.id.image_remove, "field 'imageRemoveImageView'", ImageView.class);
    target.imageEditImageView = Utils.findRequiredViewAsType(source, R.id.image_edit, "field 'imageEditImageView'", ImageView.class);
    target.imageStarredImageView = Utils.findRequiredViewAsType(source, R.id.image_starred, "field 'imageStarredImageView'", ImageView.class);
    target.imageDownloadImageView = Utils.findRequiredViewAsType(source, R.id.image_download, "field 'imageDownloadImageView'", ImageView.class);
    target.contentProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_contentduration, "field 'contentProgressBar'", ProgressBar.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hexColorView = null;
    target.titleTextView = null;
    target.subTitleTextView = null;
    target.imageRemoveImageView = null;
    target.imageEditImageView = null;
    target.imageStarredImageView = null;
    target.imageDownloadImageView = null;
    target.contentProgressBar = null;
    target.cardView = null;

    // Clearing the reference marks the binding as cleared for the check above and stops the
    // binding from holding the holder.
    this.target = null;
  }
}
