/*
 * ButterKnife binding for PlaylistAdapter's row holder. The constructor looks up each row view by
 * id in the inflated item layout and stores it in the matching holder field, and unbind clears
 * those fields again. It is reached through ButterKnife.bind in PlaylistHolder's constructor.
 */
package online.dortetor.player.cast.ui.manageplaylists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import online.dortetor.player.cast.R;

public class PlaylistAdapter$PlaylistHolder_ViewBinding<T extends PlaylistAdapter.PlaylistHolder> implements Unbinder {
    protected T target;

    @UiThread
    public PlaylistAdapter$PlaylistHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted field name goes into that error message.
        target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", RelativeLayout.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'name'", TextView.class);
        target.location = Utils.findRequiredViewAsType(source, R.id.text_location, "field 'location'", TextView.class);
        target.brandxselect = Utils.findRequiredViewAsType(source, R.id.brand_select, "field 'brandxselect'", AppCompatCheckBox.class);
        target.imageplaylistdelete = Utils.findRequiredViewAsType(source, R.id.image_playlist_delete, "field 'imageplaylistdelete'", ImageView.class);
        target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pb_Progress, "field 'mPbProgress'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.layoutContainer = null;
        target.name = null;
        target.location = null;
        target.brandxselect = null;
        target.imageplaylistdelete = null;
        target.mPbProgress = null;

        // Dropping the target lets the holder be released and marks this binding as spent.
        this.target = null;
    }
}
