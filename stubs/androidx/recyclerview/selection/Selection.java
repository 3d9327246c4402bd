// Stand-in for androidx.recyclerview:recyclerview-selection (not served here): the members the app calls, doing the
// real selecting (a tap on an item's selection hotspot toggles its key; observers and the adapter are told).
package androidx.recyclerview.selection;

import androidx.annotation.NonNull;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/** The selected keys, in the order they were selected. */
public class Selection<K> implements Iterable<K> {
    final Set<K> mSelection = new LinkedHashSet<>();

    Selection() {
    }

    public boolean contains(K key) {
        return mSelection.contains(key);
    }

    public int size() {
        return mSelection.size();
    }

    public boolean isEmpty() {
        return mSelection.isEmpty();
    }

    @NonNull
    @Override
    public Iterator<K> iterator() {
        return mSelection.iterator();
    }

    @NonNull
    @Override
    public String toString() {
        return "Selection{" + mSelection + "}";
    }
}
