// Stand-in for androidx.recyclerview:recyclerview-selection (not served here): the members the app calls, doing the
// real selecting (a tap on an item's selection hotspot toggles its key; observers and the adapter are told).
package androidx.recyclerview.selection;

import android.view.GestureDetector;
import android.view.MotionEvent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

/** Holds the selected keys of a RecyclerView and changes them on taps and calls. */
public class SelectionTracker<K> {
    public static final String SELECTION_CHANGED_MARKER = "Selection-Changed";

    private final Selection<K> mSelection = new Selection<>();
    private final List<SelectionObserver<K>> mObservers = new ArrayList<>();
    private final RecyclerView mRecyclerView;
    private final ItemKeyProvider<K> mKeyProvider;
    private final SelectionPredicate<K> mPredicate;

    SelectionTracker(RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
            SelectionPredicate<K> predicate) {
        mRecyclerView = recyclerView;
        mKeyProvider = keyProvider;
        mPredicate = predicate;
    }

    public void addObserver(@NonNull SelectionObserver<K> observer) {
        mObservers.add(observer);
    }

    public boolean hasSelection() {
        return !mSelection.isEmpty();
    }

    @NonNull
    public Selection<K> getSelection() {
        return mSelection;
    }

    public boolean isSelected(K key) {
        return mSelection.contains(key);
    }

    public boolean select(@NonNull K key) {
        if (mSelection.contains(key) || !mPredicate.canSetStateForKey(key, true)) {
            return false;
        }
        if (!mPredicate.canSelectMultiple()) {
            clearSelection();
        }
        mSelection.mSelection.add(key);
        onItemStateChanged(key, true);
        notifySelectionChanged();
        return true;
    }

    public boolean deselect(@NonNull K key) {
        if (!mSelection.contains(key) || !mPredicate.canSetStateForKey(key, false)) {
            return false;
        }
        mSelection.mSelection.remove(key);
        onItemStateChanged(key, false);
        notifySelectionChanged();
        return true;
    }

    public boolean clearSelection() {
        if (mSelection.isEmpty()) {
            return false;
        }
        for (K key : new ArrayList<>(mSelection.mSelection)) {
            mSelection.mSelection.remove(key);
            onItemStateChanged(key, false);
        }
        notifySelectionChanged();
        return true;
    }

    private void onItemStateChanged(K key, boolean selected) {
        int position = mKeyProvider.getPosition(key);
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        if (adapter != null && position != RecyclerView.NO_POSITION) {
            adapter.notifyItemChanged(position, SELECTION_CHANGED_MARKER);
        }
        for (SelectionObserver<K> observer : new ArrayList<>(mObservers)) {
            observer.onItemStateChanged(key, selected);
        }
    }

    private void notifySelectionChanged() {
        for (SelectionObserver<K> observer : new ArrayList<>(mObservers)) {
            observer.onSelectionChanged();
        }
    }

    /** A tap on an item's hotspot toggles its selection. */
    boolean onTap(ItemDetailsLookup.ItemDetails<K> details, MotionEvent e) {
        if (details == null || !details.inSelectionHotspot(e)) {
            return false;
        }
        K key = details.getSelectionKey();
        if (key == null) {
            return false;
        }
        boolean next = !isSelected(key);
        if (!mPredicate.canSetStateAtPosition(details.getPosition(), next)) {
            return false;
        }
        return next ? select(key) : deselect(key);
    }

    /** Decides which keys and positions may change state. */
    public abstract static class SelectionPredicate<K> {
        public abstract boolean canSetStateForKey(@NonNull K key, boolean nextState);

        public abstract boolean canSetStateAtPosition(int position, boolean nextState);

        public abstract boolean canSelectMultiple();
    }

    /** Told of each key that changes state and of every change of the selection. */
    public abstract static class SelectionObserver<K> {
        public void onItemStateChanged(@NonNull K key, boolean selected) {
        }

        public void onSelectionChanged() {
        }

        public void onSelectionRefresh() {
        }

        public void onSelectionRestored() {
        }
    }

    /** Builds a tracker and attaches its tap handling to the RecyclerView. */
    public static final class Builder<K> {
        private final RecyclerView mRecyclerView;
        private final ItemKeyProvider<K> mKeyProvider;
        private final ItemDetailsLookup<K> mDetailsLookup;
        private SelectionPredicate<K> mPredicate = SelectionPredicates.createSelectAnything();

        public Builder(@NonNull String selectionId, @NonNull RecyclerView recyclerView,
                @NonNull ItemKeyProvider<K> keyProvider, @NonNull ItemDetailsLookup<K> detailsLookup,
                @NonNull StorageStrategy<K> storage) {
            // The selection id and storage strategy are ignored in this stub. Nothing is saved or
            // restored, so onSelectionRestored is never called. In the library, these two let a
            // tracker keep its selection across instance-state saves.
            mRecyclerView = recyclerView;
            mKeyProvider = keyProvider;
            mDetailsLookup = detailsLookup;
        }

        @NonNull
        public Builder<K> withSelectionPredicate(@NonNull SelectionPredicate<K> predicate) {
            mPredicate = predicate;
            return this;
        }

        @NonNull
        public SelectionTracker<K> build() {
            final SelectionTracker<K> tracker = new SelectionTracker<>(mRecyclerView, mKeyProvider, mPredicate);
            // In this stub, only a single tap that lands in an item's selection hotspot changes
            // the selection. The library also starts a selection on a long press. Once items are
            // selected, it toggles an item on a tap anywhere on it.
            final GestureDetector detector = new GestureDetector(mRecyclerView.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(@NonNull MotionEvent e) {
                            return tracker.onTap(mDetailsLookup.getItemDetails(e), e);
                        }
                    });
            mRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    return detector.onTouchEvent(e);
                }
            });
            return tracker;
        }
    }
}
