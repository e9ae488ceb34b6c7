/*
 * Shows a base adapter's items in a grid with header rows inserted between them. setSections sorts
 * the headers and gives each one its position in the combined list. Every other callback converts
 * a combined position to a base position by subtracting the headers that come before it, then
 * delegates to the base adapter. Headers use view type 0 and span the full grid width through a
 * span-size lookup installed on the GridLayoutManager. Any change reported by the base adapter
 * triggers a full refresh.
 */
package online.dortetor.player.cast.ui.main;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps the grid's adapter and puts a full-width header row before the first item of each
 * section. The base adapter sees its own positions only.
 */
public class SectionedGridRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int SECTION_TYPE = 0;

    private final Context mContext;
    private final int mSectionResourceId;
    private final int mTextResourceId;
    private final RecyclerView mRecyclerView;
    private final RecyclerView.Adapter mBaseAdapter;
    /** Sections keyed by their position in this adapter. */
    private final SparseArray<Section> mSections = new SparseArray<Section>();

    /**
     * Headers take every column so they sit on a row of their own; items take one column each.
     * With 3 columns, a header at position 0 has span 3, and items at positions 1 to 3 share the
     * next row.
     */
    private final GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return isSectionHeaderPosition(position)
                    ? ((GridLayoutManager) mRecyclerView.getLayoutManager()).getSpanCount() : 1;
        }
    };

    /**
     * Every base change, whatever its range, is forwarded as a full data-set change. Once headers
     * are inserted, base positions no longer map one-to-one onto this adapter's positions.
     */
    private final RecyclerView.AdapterDataObserver mBaseObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public SectionedGridRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId,
                                            RecyclerView recyclerView, RecyclerView.Adapter baseAdapter) {
        mContext = context;
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mRecyclerView = recyclerView;
        mBaseAdapter = baseAdapter;
    }

    public static class Section {
        int firstPosition;
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        SectionViewHolder(View view, int textResourceId) {
            super(view);
            title = view.findViewById(textResourceId);
        }
    }

    /**
     * Each header goes before the base item at its firstPosition; a firstPosition equal to the
     * base item count puts it after the last item.
     */
    public void setSections(Section[] sections) {
        mSections.clear();
        // Sorts the caller's array in place. The offset loop below relies on ascending
        // firstPosition.
        Arrays.sort(sections, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return Integer.compare(a.firstPosition, b.firstPosition);
            }
        });
        int offset = 0;
        for (Section section : sections) {
            // Each earlier header pushes later rows down by one. Headers at base positions 0 and 3
            // land at 0 and 4, and base item 3 moves to row 5. Two headers with the same
            // firstPosition land on consecutive rows.
            section.sectionedPosition = section.firstPosition + offset;
            // Keys arrive in ascending order, so append adds each one at the end, and valueAt(i)
            // later walks the headers in list order.
            mSections.append(section.sectionedPosition, section);
            offset++;
        }
        notifyDataSetChanged();
    }

    public boolean isSectionHeaderPosition(int position) {
        return mSections.get(position) != null;
    }

    public int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            return RecyclerView.NO_POSITION;
        }
        int offset = 0;
        // Counts the headers that lie before the row. With headers at 0 and 4, row 5 passes both
        // and maps to base position 3. The loop can stop at the first header at or after the row
        // because the headers are sorted.
        for (int i = 0; i < mSections.size() && mSections.valueAt(i).sectionedPosition < sectionedPosition; i++) {
            offset--;
        }
        return sectionedPosition + offset;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The observer is registered only while the adapter is attached, so base changes made
        // while detached cause no refresh here.
        mBaseAdapter.registerAdapterDataObserver(mBaseObserver);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mBaseAdapter.unregisterAdapterDataObserver(mBaseObserver);
    }

    @Override
    public int getItemCount() {
        // RecyclerView asks for the count at the start of every layout pass, before the layout
        // manager places anything; that also covers a GridLayoutManager swapped in on rotation
        // (MainActivityWithBottomNav.onConfigurationChanged) while this adapter stays.
        if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager.getSpanSizeLookup() != mSpanSizeLookup) {
                layoutManager.setSpanSizeLookup(mSpanSizeLookup);
            }
        }
        return mBaseAdapter.getItemCount() + mSections.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Base view types are shifted up by one so none can collide with SECTION_TYPE 0. For
        // example, base type 0 becomes 1 here and is shifted back in onCreateViewHolder.
        return isSectionHeaderPosition(position)
                ? SECTION_TYPE : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(mSectionResourceId, parent, false);
            return new SectionViewHolder(view, mTextResourceId);
        }
        return mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder) holder).title.setText(mSections.get(position).title);
        } else {
            mBaseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }
}
