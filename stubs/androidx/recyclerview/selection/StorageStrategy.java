// Stand-in for androidx.recyclerview:recyclerview-selection (not served here): the members the app calls, doing the
// real selecting (a tap on an item's selection hotspot toggles its key; observers and the adapter are told).
package androidx.recyclerview.selection;

import android.os.Parcelable;

/** The key type of a tracker. */
public class StorageStrategy<K> {
    private final Class<K> mType;

    StorageStrategy(Class<K> type) {
        mType = type;
    }

    public static StorageStrategy<String> createStringStorage() {
        return new StorageStrategy<>(String.class);
    }

    public static <K extends Parcelable> StorageStrategy<K> createParcelableStorage(Class<K> type) {
        return new StorageStrategy<>(type);
    }
}
