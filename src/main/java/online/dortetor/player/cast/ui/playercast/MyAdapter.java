/*
 * Binds a fixed array of RelatedItem to rows inflated from item_related. Each row shows the item's
 * title and its image, which Glide loads and center-crops. A click sends the item's video URL to
 * the listener given at construction. The array and the listener are kept for the adapter's whole
 * life, and the row count is always the array's length.
 */
package online.dortetor.player.cast.ui.playercast;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import online.dortetor.player.cast.R;
import online.dortetor.player.cast.data.model.RelatedItem;

/**
 * The player's related-items row: image and title of each item; a tap hands the item's video URL
 * to MyInterface.onRelatedItemSelected.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    public interface MyInterface {
        void onRelatedItemSelected(String url);
    }

    private final MyInterface mListener;
    /**
     * The array is held by reference, not copied. getItemCount reads its length, so it must not be
     * null.
     */
    private final RelatedItem[] mDataset;

    public MyAdapter(MyInterface listener, RelatedItem[] dataset) {
        mListener = listener;
        mDataset = dataset;
    }

    /**
     * Finds the image and title views once for each inflated row, so rebinding a row on scroll
     * needs no new lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.related_image);
            titleView = itemView.findViewById(R.id.related_title);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // still passed so the layout's params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // item is final so the click listener below captures the item bound now. A recycled holder
        // gets a new listener on its next bind, which replaces this one.
        final RelatedItem item = mDataset[position];
        holder.titleView.setText(item.getTitle());
        // Glide ties the load to the view's context, and loading into the same ImageView replaces
        // its earlier request when the holder is reused.
        Glide.with(holder.imageView.getContext())
                .load(item.getImageUrl())
                .centerCrop()
                .into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRelatedItemSelected(item.getVideoUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.length;
    }
}
