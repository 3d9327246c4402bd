// Stand-in for androidx.recyclerview:recyclerview-selection (not served here): the members the app calls, doing the
// real selecting (a tap on an item's selection hotspot toggles its key; observers and the adapter are told).
package androidx.recyclerview.selection;

import android.view.MotionEvent;
import androidx.annotation.Nullable;

/** Finds the item under a touch. */
public abstract class ItemDetailsLookup<K> {
    @Nullable
    public abstract ItemDetails<K> getItemDetails(MotionEvent e);

    /** An item's position and key, and whether a touch at a point selects it. */
    public abstract static class ItemDetails<K> {
        public abstract int getPosition();

        @Nullable
        public abstract K getSelectionKey();

        public boolean inSelectionHotspot(MotionEvent e) {
            return false;
        }
    }
}
