// Stand-in for androidx.recyclerview:recyclerview-selection (not served here): the members the app calls, doing the
// real selecting (a tap on an item's selection hotspot toggles its key; observers and the adapter are told).
package androidx.recyclerview.selection;

import androidx.annotation.Nullable;

/** Maps adapter positions to selection keys and back. */
public abstract class ItemKeyProvider<K> {
    public static final int SCOPE_MAPPED = 0;
    public static final int SCOPE_CACHED = 1;

    private final int mScope;

    protected ItemKeyProvider(int scope) {
        mScope = scope;
    }

    final boolean hasAccess(int scope) {
        return scope == mScope;
    }

    @Nullable
    public abstract K getKey(int position);

    public abstract int getPosition(K key);
}
