/*
 * Backs a RecyclerView of stored streams and channels, with a full list that is searched and a
 * list that is shown. setDortetorPlayers fills both lists. onBindViewHolder fills each row card
 * and wires its click, key and focus handlers. getFilter narrows the full list into the shown
 * list. Rows whose title contains "===" act as category headers: choosing one runs the filter with
 * that title, and choosing any other row calls playitem, which starts PlayerCastActivityV2. Rows
 * of type "0" also get edit, delete, download and star controls that write through
 * SharedPreference. When the context is MainActivityWithBottomNav, filter results and download
 * requests are passed on to it.
 */
package online.dortetor.player.cast.ui.main;

import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import online.dortetor.player.cast.R;
import online.dortetor.player.cast.data.local.SharedPreference;
import online.dortetor.player.cast.data.model.DortetorPlayer;
import online.dortetor.player.cast.data.model.WebStream;
import online.dortetor.player.cast.injection.ActivityContext;
import online.dortetor.player.cast.ui.playercast.PlayerCastActivityV2;
import online.dortetor.player.cast.util.NetworkUtil;

/**
 * Dortetor Players adapter.
 */


public class DortetorPlayersAdapter extends RecyclerView.Adapter<DortetorPlayersAdapter.DortetorPlayerViewHolder> implements Filterable {

    /**
     * Injected activity context. It is used for the TV check and, when it is a
     * MainActivityWithBottomNav, for passing on filter results and download requests.
     */
    private Context mContext;
    /**
     * Full list searched by the filter. It starts empty, and only setDortetorPlayers replaces it,
     * with a non-empty list that is longer than the current one or arrives while the current one
     * is empty.
     */
    private List<DortetorPlayer> mDortetorPlayers;
    /**
     * List currently shown. It is null until setDortetorPlayers gets a non-empty list, and
     * getItemCount treats null as zero rows.
     */
    private List<DortetorPlayer> mDortetorPlayersFiltered;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Last title confirmed in the edit dialog; it is overwritten on each OK.
     */
    private String m_Text = "";

    /**
     * The full list starts empty while the shown list stays null, so no rows appear until
     * setDortetorPlayers supplies data.
     */
    @Inject
    public DortetorPlayersAdapter(@ActivityContext Context context) {
        mContext = context;
        mDortetorPlayers = new ArrayList<>();
    }

    /**
     * Null or empty input changes nothing. Otherwise the shown list becomes the given list, and
     * the full list is swapped only when the new list is longer. Example: with 10 stored rows, a
     * 4-row list is shown while all 10 stay searchable, and a 12-row list replaces both. Both
     * fields hold the caller's list itself. This method makes no notify call.
     */
    public void setDortetorPlayers(List<DortetorPlayer> DortetorPlayers) {
        if (DortetorPlayers != null && DortetorPlayers.size() > 0 ) {
            if (mDortetorPlayers == null || mDortetorPlayers.size() < 1) {
                mDortetorPlayers = DortetorPlayers;
            }
            else if (mDortetorPlayers != null && mDortetorPlayers.size() < DortetorPlayers.size()) {
                mDortetorPlayers = DortetorPlayers;
            }
            mDortetorPlayersFiltered = DortetorPlayers;
        }
    }

    @Override
    public DortetorPlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_tidoxplayer without attaching it, because RecyclerView attaches the row
        // view itself.
        return new DortetorPlayerViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tidoxplayer, parent, false));
    }

    @Override
    public void onBindViewHolder(final DortetorPlayerViewHolder holder, final int position) {

        // A position outside the shown list leaves the holder as it was, with its earlier content
        // and listeners.
        if (mDortetorPlayersFiltered != null && mDortetorPlayersFiltered.size() > 0 && mDortetorPlayersFiltered.size() > position) {
            final DortetorPlayer dortetorPlayer = mDortetorPlayersFiltered.get(position);
            // A delete hides the holder it was shown in; the recycled holder shows this row again.
            holder.cardView.setVisibility(View.VISIBLE);
            holder.itemView.setVisibility(View.VISIBLE);

            // Glide loads the item's image into hexColorView with a centre crop, using the row's
            // context.
            Glide.with(holder.itemView.getContext())
                    .load( dortetorPlayer.videoItem().imageurl())
                    .centerCrop()
                    .into(holder.hexColorView);

            // add click listener
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A header title goes to the filter whole, and performFiltering treats a query
                    // containing "===" as a category search. Every other row starts playback at
                    // this position.
                    if (dortetorPlayer.videoItem().title().contains("===")) {
                        Log.d("etido","inside holder.itemView.setOnClickListener");
                        getFilter().filter(dortetorPlayer.videoItem().title());
                    }
                    else
                    {
                        playitem(holder, dortetorPlayer, position);
                    }
                }
            });

            // A key-down of Enter or D-pad centre acts like a click and consumes the event. Back
            // clears the row's focus but returns false, so the key still passes on.
            holder.itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {

                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_ENTER:
                            case KeyEvent.KEYCODE_DPAD_CENTER:

                                if (dortetorPlayer.videoItem().title().contains("===")) {
                                    getFilter().filter(dortetorPlayer.videoItem().title());
                                }
                                else
                                {
                                    playitem(holder, dortetorPlayer, position);
                                }

                                return true;
                            default:
                                break;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        holder.itemView.clearFocus();

                        return false;
                    }
                    return false;
                }
            });


            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, boolean hasFocus) {

                    if (hasFocus) {

                        Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.scale_in_tv);
                        v.startAnimation(animation);
                        animation.setFillAfter(true);

                        // Elevation goes up to 2 on focus and back to 0 on blur, so the focused
                        // card draws above its neighbours.
                        ViewCompat.setElevation(v, 2.0f);

                        holder.cardView.setCardBackgroundColor(
                                ContextCompat.getColor(holder.cardView.getContext(),
                                        R.color.primary_dark));

                        holder.hexColorView.setBackgroundColor(ContextCompat.getColor(holder.hexColorView.getContext(),
                                R.color.primary_dark));
                    } else {

                        Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.scale_out_tv);
                        v.startAnimation(animation);
                        animation.setFillAfter(true);

                        ViewCompat.setElevation(v, 0.0f);

                        holder.cardView.setCardBackgroundColor(
                                ContextCompat.getColor(holder.cardView.getContext(),
                                        R.color.black));

                        holder.hexColorView.setBackgroundColor(ContextCompat.getColor(holder.hexColorView.getContext(),
                                R.color.black));
                    }
                }
            });

            // The subtitle always shows the plain title. The title view below adds the current
            // programme when there is one.
            holder.subTitleTextView.setText(dortetorPlayer.videoItem().title());

            // Only an empty programme title takes the else branch. Any other value makes the title
            // two lines, the item title and then the programme, and shows the progress bar.
            if (!"".equals(dortetorPlayer.videoItem().currentprogramtitle())) {
                StringBuilder stb = new StringBuilder(100);
                stb.append(dortetorPlayer.videoItem().title())
                        .append(System.getProperty("line.separator"))
                        .append(dortetorPlayer.videoItem().currentprogramtitle());

                holder.titleTextView.setText(stb.toString(), TextView.BufferType.SPANNABLE);

                // show how far the current programme has run
                holder.contentProgressBar.setVisibility(View.VISIBLE);

                // Times stay long, so programmes of any length give no overflow.
                long totalTime =  dortetorPlayer.videoItem().endtimeutcmillis() - dortetorPlayer.videoItem().starttimeutcmillis();
                // currentTime is the time left until the programme ends, not the time elapsed.
                long currentTime = dortetorPlayer.videoItem().endtimeutcmillis() - System.currentTimeMillis();

                // Percent of the programme already elapsed. Example: a 3 600 000 ms programme with
                // 900 000 ms left gives (2 700 000 * 100) / 3 600 000 = 75. A programme with no
                // length shows 0.
                int progress = totalTime > 0 ? (int) ((totalTime - currentTime) * 100 / totalTime) : 0;

                // A programme that has not started gives a negative value, and one that has
                // already ended gives more than 100; both are passed to the bar as computed.
                holder.contentProgressBar.setProgress(progress);
            }
            else
            {
                // The bar is reset as well as hidden, so a recycled holder cannot carry another
                // row's progress.
                holder.contentProgressBar.setProgress(0);
                holder.contentProgressBar.setVisibility(View.GONE);

                holder.titleTextView.setText(dortetorPlayer.videoItem().title());
            }


            // Type "0" items get the edit, delete, download and star controls. Every other type
            // has these hidden and its remove and download listeners cleared in the else branch.
            if ("0".equals(dortetorPlayer.videoItem().type())) {

                // On a TV the edit button is hidden, though its listener is still set below.
                if (isAndroidSTB(null)) {
                    holder.imageEditImageView.setVisibility(View.GONE);
                } else {
                    holder.imageEditImageView.setVisibility(View.VISIBLE);
                }

                // The listener keeps the values this row was bound with, so the dialog edits the
                // stream as it was at bind time.
                holder.imageEditImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // edit window
                        showEditDialog(holder, dortetorPlayer.videoItem().offset(),
                                dortetorPlayer.videoItem().type(),
                                dortetorPlayer.videoItem().videourl(),
                                dortetorPlayer.videoItem().title(), position);

                    }
                });

                // On a TV, remove and download are both hidden. Elsewhere remove is shown, and
                // download is shown only for non-header rows whose URL looks downloadable.
                if (isAndroidSTB(null)) {
                    holder.imageDownloadImageView.setVisibility(View.GONE);
                    holder.imageRemoveImageView.setVisibility(View.GONE);
                }
                else
                {
                    holder.imageRemoveImageView.setVisibility(View.VISIBLE);

                    if (dortetorPlayer.videoItem().title().contains("===")) {
                        holder.imageDownloadImageView.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        // check if downable link
                        if ((isAndroidSTB(null) == false) &&
                                ((dortetorPlayer.videoItem().videourl().toLowerCase().contains("file://") == false)) &&
                                (
                                        dortetorPlayer.videoItem().videourl().toLowerCase().contains(".avi") ||
                                                dortetorPlayer.videoItem().videourl().toLowerCase().contains(".mov") ||
                                                dortetorPlayer.videoItem().videourl().toLowerCase().contains(".mp4") ||
                                                dortetorPlayer.videoItem().videourl().toLowerCase().contains(".mkv") ||
                                                dortetorPlayer.videoItem().videourl().toLowerCase().contains(".3gp"))
                                ) {
                            holder.imageDownloadImageView.setVisibility(View.VISIBLE);
                            // hide edit button
                            holder.imageEditImageView.setVisibility(View.INVISIBLE);
                            // let the remove button for the case of downloaded videos
                            holder.imageRemoveImageView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            holder.imageDownloadImageView.setVisibility(View.INVISIBLE);
                        }
                    }
                }


                // Delete asks for confirmation first. Only offset, type, URL and title are passed
                // on to identify the stored stream.
                holder.imageRemoveImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // delete warning dialog
                        showDeleteWarningDialog(holder, dortetorPlayer.videoItem().offset(),
                                dortetorPlayer.videoItem().type(),
                                dortetorPlayer.videoItem().videourl(),
                                dortetorPlayer.videoItem().title());
                    }
                });

                // Toggles the downloaded mark using the flag the item had when the row was bound.
                // The stored downloaded record is removed first; then it is re-added with the flag
                // set to 1, or removed again with the flag set to 0. The item's own flag is not
                // changed here, and the toast asks the user to refresh the list.
                holder.imageDownloadImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A fresh SharedPreference helper is created on each click; no helper is
                        // kept on the adapter.
                        final SharedPreference sharedPreference = new SharedPreference();

                        WebStream removeStream = new WebStream();

                        removeStream.setOffset(dortetorPlayer.videoItem().offset());
                        removeStream.setType(dortetorPlayer.videoItem().type());
                        removeStream.setVideoUrl(dortetorPlayer.videoItem().videourl());
                        removeStream.setTitle(dortetorPlayer.videoItem().title());
                        removeStream.setisstarred(dortetorPlayer.videoItem().isstarred());
                        removeStream.setisdownloaded(dortetorPlayer.videoItem().isdownloaded());
                        removeStream.setisvisible(dortetorPlayer.videoItem().isvisible());
                        removeStream.setPlaylistUrl(dortetorPlayer.videoItem().playlisturl());
                        removeStream.setItemId(dortetorPlayer.videoItem().itemid());

                        // The old record is removed before the branch below, built from the item's
                        // current values, whichever way the toggle goes.
                        sharedPreference.removeDownloadedItem(holder.itemView.getContext(), removeStream);

                        WebStream addStream = new WebStream();
                        addStream.setOffset(dortetorPlayer.videoItem().offset());
                        addStream.setType(dortetorPlayer.videoItem().type());
                        addStream.setVideoUrl(dortetorPlayer.videoItem().videourl());
                        addStream.setTitle(dortetorPlayer.videoItem().title());
                        addStream.setTitle(dortetorPlayer.videoItem().title());
                        addStream.setisstarred(dortetorPlayer.videoItem().isstarred());
                        addStream.setisdownloaded(dortetorPlayer.videoItem().isdownloaded());
                        addStream.setisvisible(dortetorPlayer.videoItem().isvisible());
                        addStream.setPlaylistUrl(dortetorPlayer.videoItem().playlisturl());
                        addStream.setItemId(dortetorPlayer.videoItem().itemid());

                        // When the flag is not 1, the record is stored as downloaded, the button
                        // turns green_downloaded and, if the host is MainActivityWithBottomNav,
                        // the item is handed to it to download. When the flag is 1, the record is
                        // stored with the flag at 0 and the button turns transparent.
                        if (dortetorPlayer.videoItem().isdownloaded() != 1L) {
                            addStream.setisdownloaded(1L);
                            holder.imageDownloadImageView.setBackgroundColor(ContextCompat.getColor(holder.hexColorView.getContext(),
                                    R.color.green_downloaded));
                            sharedPreference.addDownloadedItem(holder.itemView.getContext(), addStream);

                            // download by file url
                            if (mContext instanceof MainActivityWithBottomNav) {
                                MainActivityWithBottomNav mainActivityWithBottomNav = (MainActivityWithBottomNav) mContext;
                                mainActivityWithBottomNav.downloadItemByVideoItem(dortetorPlayer.videoItem());
                            }
                        }
                        else
                        {
                            addStream.setisdownloaded(0L);
                            holder.imageDownloadImageView.setBackgroundColor(ContextCompat.getColor(holder.hexColorView.getContext(),
                                    R.color.transparent));
                            sharedPreference.removeDownloadedItem(holder.itemView.getContext(), addStream);
                        }

                        Toast.makeText(holder.itemView.getContext(), "Pull to refresh downloaded list", Toast.LENGTH_LONG).show();

                        // Rebinds every row from the adapter's current items, which this listener
                        // has not changed.
                        notifyDataSetChanged();
                    }
                });

                // At bind time the button background follows the stored flag: exactly 1 shows
                // green_downloaded, and any other value shows transparent.
                if (dortetorPlayer.videoItem().isdownloaded() != 1L) {
                    holder.imageDownloadImageView.setBackgroundColor(ContextCompat.getColor(holder.hexColorView.getContext(),
                            R.color.transparent));
                }
                else
                {
                    holder.imageDownloadImageView.setBackgroundColor(ContextCompat.getColor(holder.hexColorView.getContext(),
                            R.color.green_downloaded));
                }

                // The star icon follows the same rule: only a flag of exactly 1 shows the enabled
                // star.
                if (dortetorPlayer.videoItem().isstarred() != 1L) {
                    holder.imageStarredImageView.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_image_star_disabled));
                }
                else
                {
                    holder.imageStarredImageView.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_image_star_enabled));
                }


                // On a TV the star is hidden, though its click listener is still set below.
                if (isAndroidSTB(null)) {
                    holder.imageStarredImageView.setVisibility(View.GONE);
                } else {
                    holder.imageStarredImageView.setVisibility(View.VISIBLE);
                }

                // Toggles the starred mark with the same remove-then-toggle steps used for
                // download, against the starred record. Starring sets both the starred and the
                // visible flags to 1. Unstarring sets starred to 0 and no visible flag, and
                // neither path copies the downloaded flag.
                holder.imageStarredImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final SharedPreference sharedPreference = new SharedPreference();

                        WebStream removeStream = new WebStream();

                        removeStream.setOffset(dortetorPlayer.videoItem().offset());
                        removeStream.setType(dortetorPlayer.videoItem().type());
                        removeStream.setVideoUrl(dortetorPlayer.videoItem().videourl());
                        removeStream.setTitle(dortetorPlayer.videoItem().title());
                        removeStream.setisstarred(dortetorPlayer.videoItem().isstarred());
                        removeStream.setisvisible(dortetorPlayer.videoItem().isvisible());
                        removeStream.setPlaylistUrl(dortetorPlayer.videoItem().playlisturl());
                        removeStream.setItemId(dortetorPlayer.videoItem().itemid());

                        sharedPreference.removeStarredItem(holder.itemView.getContext(), removeStream);

                        WebStream addStream = new WebStream();
                        addStream.setOffset(dortetorPlayer.videoItem().offset());
                        addStream.setType(dortetorPlayer.videoItem().type());
                        addStream.setVideoUrl(dortetorPlayer.videoItem().videourl());
                        addStream.setPlaylistUrl(dortetorPlayer.videoItem().playlisturl());
                        addStream.setTitle(dortetorPlayer.videoItem().title());
                        addStream.setItemId(dortetorPlayer.videoItem().itemid());

                        if (dortetorPlayer.videoItem().isstarred() != 1L) {
                            addStream.setisstarred(1L);
                            addStream.setisvisible(1L);
                            holder.imageStarredImageView.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_image_star_enabled));
                            // The add runs after the earlier remove, so the new record carries the
                            // flags set just above.
                            sharedPreference.addStarredItem(holder.itemView.getContext(), addStream);
                        }
                        else
                        {
                            addStream.setisstarred(0L);
                            holder.imageStarredImageView.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_image_star_disabled));
                            sharedPreference.removeStarredItem(holder.itemView.getContext(), addStream);
                        }

                        Toast.makeText(holder.itemView.getContext(), "Pull to refresh favourites list", Toast.LENGTH_LONG).show();

                        notifyDataSetChanged();
                    }
                });
            }
            else
            {
                // Non-"0" rows hide all four controls. The block below may still show download and
                // remove again.
                holder.imageRemoveImageView.setVisibility(View.INVISIBLE);
                holder.imageDownloadImageView.setVisibility(View.INVISIBLE);
                holder.imageEditImageView.setVisibility(View.INVISIBLE);
                holder.imageStarredImageView.setVisibility(View.INVISIBLE);
                // A recycled holder still carries the listeners of the stored stream it showed.
                holder.imageRemoveImageView.setOnClickListener(null);
                holder.imageDownloadImageView.setOnClickListener(null);
            }

            // Runs for every item type after the block above, so it overrides the download, edit
            // and remove visibility set there. This also shows non-"0" items a download and a
            // remove button, without listeners, when their URL looks downloadable.
            if (dortetorPlayer.videoItem().title().contains("===")) {
                holder.imageDownloadImageView.setVisibility(View.INVISIBLE);
            }
            else
            {
                // check if downable link
                if ((isAndroidSTB(null) == false) &&
                        ((dortetorPlayer.videoItem().videourl().toLowerCase().contains("file://") == false)) &&
                        (
                                dortetorPlayer.videoItem().videourl().toLowerCase().contains(".avi") ||
                                dortetorPlayer.videoItem().videourl().toLowerCase().contains(".mov") ||
                                dortetorPlayer.videoItem().videourl().toLowerCase().contains(".mp4") ||
                                dortetorPlayer.videoItem().videourl().toLowerCase().contains(".mkv") ||
                                dortetorPlayer.videoItem().videourl().toLowerCase().contains(".3gp"))
                        ) {
                    holder.imageDownloadImageView.setVisibility(View.VISIBLE);
                    // hide edit button
                    holder.imageEditImageView.setVisibility(View.INVISIBLE);
                    // let the remove button for the case of downloaded videos
                    holder.imageRemoveImageView.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.imageDownloadImageView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mDortetorPlayersFiltered != null) {
            return mDortetorPlayersFiltered.size();
        } else {
            return 0;
        }
    }

    /**
     * Each call builds a new Filter over the full list, so no filter state is kept between calls.
     * filter() runs performFiltering off the main thread and publishResults on it.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                Log.d("etido","performFiltering: ");
                String charString = charSequence.toString();
                // Runs off the main thread, so the shown list is left to publishResults.
                List<DortetorPlayer> filteredPlayers;
                // An empty query restores the full list itself, not a copy.
                if (charString.isEmpty()) {
                    filteredPlayers = mDortetorPlayers;
                } else {
                    List<DortetorPlayer> filteredList = new ArrayList<>();
                    for (DortetorPlayer teaser : mDortetorPlayers) {

                        // A query containing tidoxdownloaded keeps downloaded items. Items that
                        // are not downloaded fall through to the rules below, so the same query
                        // can still match them by text.
                        if (charString.contains("tidoxdownloaded") && teaser.videoItem().isdownloaded() == 1L) {
                            filteredList.add(teaser);
                        }
                        // if the search filter is a category (tag contains ===)
                        else if (charString.contains("===") &&
                                teaser.videoItem() != null && teaser.videoItem().categoryname() != null
                                && teaser.videoItem().categoryname() != "" &&
                                teaser.videoItem().categoryname().toLowerCase().contains(charString.toLowerCase()) &&
                                teaser.videoItem().title().toLowerCase().contains("===") == false)
                        {
                            // Reached for a category query, as sent by a header click. A
                            // non-header item is kept when its category name contains the whole
                            // query, case ignored: for a header titled "===News===", the category
                            // name must contain "===news===".
                            filteredList.add(teaser);

                        }
                        // if the search filter is not a category
                        else if (charString.contains("===") == false) {

                            // Plain query: the title and programme-title checks ignore case,
                            // while the URL check is case-sensitive.
                            if ((teaser.videoItem().title() != null &&
                                    teaser.videoItem().title().toLowerCase().contains(charString.toLowerCase()))
                                    || teaser.videoItem().videourl().contains(charSequence) ||
                                    (teaser.videoItem().currentprogramtitle() != null &&
                                            teaser.videoItem().currentprogramtitle() != "" &&
                                            teaser.videoItem().currentprogramtitle().toLowerCase().contains(charString.toLowerCase())))
                            {
                                filteredList.add(teaser);
                            }
                        }

                        if (charString.contains("file://") && teaser.videoItem().isdownloaded() == 1L) {
                            filteredList.add(teaser);
                        }

                    }
                    filteredPlayers = filteredList;
                }

                // The chosen list is handed to publishResults through values; nothing here touches
                // the adapter's fields.
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredPlayers;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                Log.d("etido","publishResults of: " + charSequence);

                // isSearched is true for any non-empty query, a header title included.
                boolean isSearched = false;
                if (charSequence.length() > 0) {
                    isSearched = true;
                }

                // Only the shown list is replaced, so a later query still searches the full list.
                mDortetorPlayersFiltered = (ArrayList<DortetorPlayer>) filterResults.values;
                notifyDataSetChanged();

                // The host activity receives the new shown list, the search flag and the query
                // text; the three zeros are passed as they stand.
                if (mContext instanceof MainActivityWithBottomNav) {
                    MainActivityWithBottomNav mainActivityWithBottomNav = (MainActivityWithBottomNav) mContext;
                    mainActivityWithBottomNav.showDortetorPlayers(mDortetorPlayersFiltered, 0,
                            0, 0, isSearched, charSequence.toString());
                }

            }
        };
    }

    /**
     * Builds the launch intent for the chosen row. It carries the row's URL and MIME type, plus
     * parallel lists of URLs, titles, images and MIME types covering the first 500 shown
     * non-header rows, so the player can move between entries.
     */
    private void playitem(final DortetorPlayerViewHolder holder, final DortetorPlayer dortetorPlayer, final int position)
    {
        String videoUrl = dortetorPlayer.videoItem().videourl();
        if (NetworkUtil.isConnectedInWifi(holder.itemView.getContext()) && isAndroidSTB(null) == false) {
            videoUrl = videoUrl.replace("file://", NetworkUtil.getIpAccess(holder.itemView.getContext()) + NetworkUtil.DEFAULT_PORT + "/video?videofilepath=file://");
        }

        // The MIME type comes from the URL. An .mp4 ending gives video/mp4; otherwise .mpd
        // anywhere gives DASH, .m3u8 gives HLS, .mkv gives video/x-unknown, and anything else
        // stays video/mp4. Only .mp4 is tested with endsWith.
        String mediaType = "video/mp4";

        if (videoUrl.endsWith(".mp4")) {
            mediaType = "video/mp4";
        } else if (videoUrl.contains(".mpd")) {
            mediaType = "application/dash+xml";
        } else if (videoUrl.contains(".m3u8")) {
            mediaType = "application/x-mpegURL";
        }
        else if (videoUrl.contains(".mkv")) {
            mediaType = "video/x-unknown";
        }
        // Both image extras get the same image URL.
        String imageContent = dortetorPlayer.videoItem().imageurl();
        String bigImageContent = dortetorPlayer.videoItem().imageurl();
        long contentOffset = dortetorPlayer.videoItem().offset();

        ArrayList<String> listuri = new ArrayList<>();
        ArrayList<String> listtitle = new ArrayList<>();
        ArrayList<String> listimage = new ArrayList<>();
        ArrayList<String> listbigimage = new ArrayList<>();
        ArrayList<String> listmimetype = new ArrayList<>();

        // At most the first 500 shown rows are scanned, so a list of 800 rows yields at most 500
        // entries.
        int maxsel = mDortetorPlayersFiltered.size();
        if (maxsel > 500)
            maxsel = 500;
        for (int i = 0; i < maxsel; i++) {
            // Header rows are skipped, so list indices need not match adapter positions. With a
            // header at position 0, the row at position 1 becomes list entry 0.
            if ((mDortetorPlayersFiltered.get(i).videoItem().title().contains("===")== false) &&
                    mDortetorPlayersFiltered.get(i) != null &&
                    mDortetorPlayersFiltered.get(i).videoItem() != null &&
                    mDortetorPlayersFiltered.get(i).videoItem().videourl() != null)
            {
                listuri.add(mDortetorPlayersFiltered.get(i).videoItem().videourl());

                // Each title joins the item title and the current programme with a space, the same
                // way title_item is built for the chosen row.
                listtitle.add(mDortetorPlayersFiltered.get(i).videoItem().title() + " " + mDortetorPlayersFiltered.get(i).videoItem().currentprogramtitle());
                listimage.add(mDortetorPlayersFiltered.get(i).videoItem().imageurl());
                listbigimage.add(mDortetorPlayersFiltered.get(i).videoItem().imageurl());

                // One MIME type per entry, video/mp4 when no known extension matches, so the list
                // stays parallel to listuri.
                if (mDortetorPlayersFiltered.get(i).videoItem().videourl().endsWith(".mp4")) {
                    listmimetype.add("video/mp4");
                } else if (mDortetorPlayersFiltered.get(i).videoItem().videourl().contains(".mpd")) {
                    listmimetype.add("application/dash+xml");
                } else if (mDortetorPlayersFiltered.get(i).videoItem().videourl().contains(".m3u8")) {
                    listmimetype.add("application/x-mpegURL");
                }
                else if (mDortetorPlayersFiltered.get(i).videoItem().videourl().contains(".mkv")) {
                    listmimetype.add("video/x-unknown");
                } else {
                    listmimetype.add("video/mp4");
                }
            }
        }


        Intent intent = null;

        // TV devices open PlayerCastActivityV2 with the demo VIEW action and extension decoders
        // off; other devices open it without them. The extra keys must match what it reads.
        if (isAndroidSTB(null)) {
            intent = new Intent(holder.itemView.getContext(), PlayerCastActivityV2.class)
                    .setData(Uri.parse(videoUrl))
                    .putExtra("uri_list", listuri)
                    .putExtra("title_list", listtitle)
                    .putExtra("image_list", listimage)
                    .putExtra("big_image_list", listbigimage)
                    .putExtra("mime_type_list", listmimetype)
                    .putExtra("link_item", videoUrl)
                    .putExtra("image_item", imageContent)
                    .putExtra("big_image_item", bigImageContent)
                    .putExtra("offset", contentOffset)
                    .putExtra("mime_type", mediaType)
                    .putExtra("title_item", dortetorPlayer.videoItem().title() + " " + dortetorPlayer.videoItem().currentprogramtitle())
                    .putExtra("prefer_extension_decoders", false)
                    .setAction("com.google.android.exoplayer.demo.action.VIEW");
            // The intent is started from the row's context rather than mContext.
            holder.itemView.getContext().startActivity(intent);
        } else {
            intent = new Intent(holder.itemView.getContext(), PlayerCastActivityV2.class)
                    .setData(Uri.parse(videoUrl))
                    .putExtra("uri_list", listuri)
                    .putExtra("title_list", listtitle)
                    .putExtra("image_list", listimage)
                    .putExtra("big_image_list", listbigimage)
                    .putExtra("mime_type_list", listmimetype)
                    .putExtra("link_item", videoUrl)
                    .putExtra("image_item", imageContent)
                    .putExtra("big_image_item", bigImageContent)
                    .putExtra("offset", contentOffset)
                    .putExtra("mime_type", mediaType)
                    .putExtra("title_item", dortetorPlayer.videoItem().title() + " " + dortetorPlayer.videoItem().currentprogramtitle());
            holder.itemView.getContext().startActivity(intent);
        }
    }

    /**
     * Shows a text box prefilled with the current title. OK replaces the stored stream record with
     * one that carries the new title; Cancel closes the dialog with no change.
     */
    private void showEditDialog (final DortetorPlayerViewHolder holder, final long offset,
                                 final String type, final String videourl, final String title, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.itemView.getContext());
        builder.setTitle("Edit video title");

        // Set up the input
        final EditText input = new EditText(holder.itemView.getContext());
        input.setText(title);
        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_Text = input.getText().toString();

                final SharedPreference sharedPreference = new SharedPreference();

                WebStream removeStream = new WebStream();

                removeStream.setOffset(offset);
                removeStream.setType(type);
                removeStream.setVideoUrl(videourl);
                removeStream.setTitle(title);

                // The old record is identified only by offset, type, URL and old title, so it must
                // be removed before the new title is stored. The added record carries just those
                // four values, with the new title.
                sharedPreference.removeWebStream(holder.itemView.getContext(), removeStream);


                WebStream addStream = new WebStream();
                addStream.setOffset(offset);
                addStream.setType(type);
                addStream.setVideoUrl(videourl);
                addStream.setTitle(m_Text);

                sharedPreference.addWebStream(holder.itemView.getContext(), addStream);
                // The row's title view shows the new text at once, before the rebind below.
                holder.titleTextView.setText(m_Text);

                notifyDataSetChanged();

                Toast.makeText(holder.itemView.getContext(), "Pull to refresh", Toast.LENGTH_LONG).show();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Asks for confirmation before deleting. Ok removes the stored record identified by offset,
     * type, URL and title and hides the row; Cancel only closes the dialog.
     */
    private void showDeleteWarningDialog (final DortetorPlayerViewHolder holder, final long offset,
                                 final String type, final String videourl, final String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.itemView.getContext());

        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());

        builder.setIcon(R.drawable.ic_dialog_close_dark);
        builder.setTitle("Delete Stream Video");

        // set up dialog message
        builder.setMessage("Press ok to delete the item.");


        // Set up the buttons
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                    final SharedPreference sharedPreference = new SharedPreference();

                    WebStream removeStream = new WebStream();

                    removeStream.setOffset(offset);
                    removeStream.setType(type);
                    removeStream.setVideoUrl(videourl);
                    removeStream.setTitle(title);

                    sharedPreference.removeWebStream(holder.itemView.getContext(), removeStream);

                    // The row is hidden without being removed from either list, so getItemCount
                    // stays the same.
                    holder.cardView.setVisibility(View.GONE);
                    holder.itemView.setVisibility(View.GONE);

                    Toast.makeText(holder.itemView.getContext(), "Pull to refresh", Toast.LENGTH_LONG).show();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    /**
     * Narrows a long to an int and throws ArithmeticException when the value does not fit. For
     * example, 2147483648L casts to -2147483648, which no longer equals the input, so it throws;
     * 42L comes back as 42.
     */
    public static int toIntExact(long value) {
        int casted = (int) value;
        if ((long) casted != value) {
            throw new ArithmeticException("integer overflow");
        }
        return casted;
    }

    // check android device type
    private boolean isAndroidSTB(PackageManager packageManager) {
        // Queries the UI mode service on every call, and television mode counts as a set-top box.
        // Each call site therefore sees the current mode.
        UiModeManager uiModeManager = (UiModeManager) mContext.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        }
        else
        {
            return false;
        }

    }

    class DortetorPlayerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.progressBar_contentduration)
        ProgressBar contentProgressBar;

        @BindView(R.id.view_hex_color)
        ImageView hexColorView;

        @BindView(R.id.card_view)
        CardView cardView;

        @BindView(R.id.title)
        TextView titleTextView;

        @BindView(R.id.subtitle)
        TextView subTitleTextView;

        @BindView(R.id.image_remove)
        ImageView imageRemoveImageView;

        @BindView(R.id.image_edit)
        ImageView imageEditImageView;

        @BindView(R.id.image_download)
        ImageView imageDownloadImageView;

        @BindView(R.id.image_starred)
        ImageView imageStarredImageView;


        public DortetorPlayerViewHolder(View itemView) {
            super(itemView);
            // Binding must happen here, before the holder is returned from onCreateViewHolder,
            // because every bind step dereferences these fields.
            ButterKnife.bind(this, itemView);
        }
    }

}
