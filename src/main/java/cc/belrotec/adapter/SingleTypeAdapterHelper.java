/*
 * Holds the item list for a single-type adapter and edits it in place by position. None of the
 * edit methods refresh anything, so the subclass's justRefreshUI has to be called after a change.
 * Subclasses also decide which SingleType adapters they can handle and how they are cloned.
 */
package cc.belrotec.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:SingleType Adapter 的数据列表；子类在每次变化后通知其 Adapter 刷新
 */
public abstract class SingleTypeAdapterHelper<T> implements Cloneable {
    private final List<T> mItems = new ArrayList<>();

    /**
     * Accepts any adapter and keeps no reference to it.
     */
    boolean attachAdapter(SingleType<T> singleType) {
        return true;
    }

    public void insert(int position, List<? extends T> items) {
        mItems.addAll(position, items);
    }

    public void insert(int position, T item) {
        mItems.add(position, item);
    }

    public void remove(int position) {
        mItems.remove(position);
    }

    public void remove(int fromPosition, int amount) {
        // Clearing the subList view removes [fromPosition, fromPosition + amount) from the backing
        // list; for example, remove(2, 3) drops indices 2, 3 and 4.
        mItems.subList(fromPosition, fromPosition + amount).clear();
    }

    public void move(int fromPosition, int toPosition) {
        // The item is removed before it is reinserted, so toPosition counts in the shortened list:
        // move(0, 2) on [a, b, c] gives [b, c, a].
        mItems.add(toPosition, mItems.remove(fromPosition));
    }

    public void replace(int position, T item) {
        mItems.set(position, item);
    }

    public void replace(int fromPosition, List<? extends T> items) {
        // Overwrites in place and never grows the list, so every item must land on an existing
        // index from fromPosition onward.
        for (int i = 0; i < items.size(); i++) {
            mItems.set(fromPosition + i, items.get(i));
        }
    }

    public void replaceAll(List<? extends T> items) {
        mItems.clear();
        mItems.addAll(items);
    }

    public void clear() {
        mItems.clear();
    }

    public abstract void justRefreshUI();

    public abstract boolean canHandle(SingleType<?> singleType);

    @Override
    public abstract SingleTypeAdapterHelper<T> clone();
}
