/*
 * RecyclerView adapter for the playlist screen, where each row shows one playlist URL, a checkbox
 * for its visibility flag and a delete icon. Row actions call back into ManagePlaylistsActivity,
 * which runs the stored-preference change in the background. The delete path also removes the row
 * from this adapter's list at once. The list is set from outside by setPlaylistMembers.
 */
package online.dortetor.player.cast.ui.manageplaylists;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import online.dortetor.player.cast.R;
import online.dortetor.player.cast.data.model.WebStream;
import online.dortetor.player.cast.injection.ActivityContext;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistHolder> {

    private List<WebStream> mPlaylistMembers;
    private Context mContext;

    @Inject
    public PlaylistAdapter(@ActivityContext Context context) {
        mContext = context;
        // Starts empty, so getItemCount returns 0 until setPlaylistMembers supplies data.
        mPlaylistMembers = new ArrayList<>();
    }

    @Override
    public PlaylistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_playlist, parent, false);
        return new PlaylistHolder(view);
    }

    @Override
    public void onBindViewHolder(final PlaylistHolder holder, final int position) {
        // Drop the listener of a recycled holder so setting the state below does not report a change
        holder.brandxselect.setOnCheckedChangeListener(null);
        // A delete hides the holder it was shown in; the recycled holder shows this row again.
        holder.itemView.setVisibility(View.VISIBLE);
        // The box is checked only when the URL is non-empty and the flag equals 1L; a null or
        // empty URL always shows unchecked, whatever its flag.
        if(mPlaylistMembers.get(position).getPlaylistUrl()!=null&&!mPlaylistMembers.get(position).getPlaylistUrl().isEmpty()){
            if(mPlaylistMembers.get(position).getisvisible()==1L)
            {
                holder.brandxselect.setChecked(true);
            }
            else
            {
                holder.brandxselect.setChecked(false);
            }
        }else {
            holder.brandxselect.setChecked(false);
        }

        holder.name.setText(mPlaylistMembers.get(position).getPlaylistUrl());
        holder.location.setText(mPlaylistMembers.get(position).getPlaylistUrl());
        if (position == 0) {
            holder.layoutContainer.setAlpha(1f);
        } else {
            holder.layoutContainer.setAlpha(1f);
        }

        // The listener captures this bind's position; it stays correct after a delete only because
        // notifyItemRangeChanged below rebinds the shifted rows.
        holder.brandxselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Acts only when the adapter was built with ManagePlaylistsActivity as its
                // context, since that activity is the one that handles these calls.
                if(mContext instanceof ManagePlaylistsActivity) {
                    holder.brandxselect.setVisibility(View.GONE);
                    holder.mPbProgress.setVisibility(View.VISIBLE);
                    ((ManagePlaylistsActivity)mContext).updatePlaylists(mPlaylistMembers.get(position),isChecked);
                    // updatePlaylists returns as soon as the background task starts, so this
                    // restores the checkbox before the write finishes.
                    holder.mPbProgress.setVisibility(View.GONE);
                    holder.brandxselect.setVisibility(View.VISIBLE);
                }
        }});

        holder.imageplaylistdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mContext instanceof ManagePlaylistsActivity) {
                    holder.imageplaylistdelete.setVisibility(View.GONE);
                    holder.mPbProgress.setVisibility(View.VISIBLE);
                    ((ManagePlaylistsActivity)mContext).deletePlaylist(mPlaylistMembers.get(position));
                    // The row is removed only after the delete call, which received the entry
                    // while it was still in the list.
                    mPlaylistMembers.remove(position);
                    notifyItemRemoved(position);
                    // Rebinds every row from the removed position on, refreshing their captured
                    // positions; for example, with three rows, deleting row 0 leaves two, and (0,
                    // 2) rebinds the new rows 0 and 1.
                    notifyItemRangeChanged(position, mPlaylistMembers.size());
                    holder.imageplaylistdelete.setVisibility(View.VISIBLE);
                    holder.mPbProgress.setVisibility(View.GONE);
                    holder.itemView.setVisibility(View.GONE);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return mPlaylistMembers.size();
    }

    /**
     * Stores the caller's list itself, not a copy, so deletes above also remove from it; the
     * caller must report the change, as showPlaylists does.
     */
    public void setPlaylistMembers(List<WebStream> PlaylistMember) {
        mPlaylistMembers = PlaylistMember;
    }

    /**
     * Fields stay non-private so the ButterKnife binding class can assign them.
     */
    class PlaylistHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_container)
        public RelativeLayout layoutContainer;
        @BindView(R.id.text_name)
        public TextView name;
        @BindView(R.id.text_location)
        public TextView location;
        @BindView(R.id.brand_select)
        public AppCompatCheckBox brandxselect;
        @BindView(R.id.image_playlist_delete)
        public ImageView imageplaylistdelete;
        @BindView(R.id.pb_Progress)
        public ProgressBar mPbProgress;

        public PlaylistHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from the item layout; a missing view throws here.
            ButterKnife.bind(this, itemView);
        }
    }
}
