/*
 * Keeps a PagerAdapter in step with the list held by the base helper. Each insert, remove, move,
 * replace or clear first changes the data through the superclass, then calls notifyDataSetChanged
 * on the attached adapter, since a PagerAdapter offers no finer-grained change notices.
 * attachAdapter must succeed before any of these calls, because they all use the adapter it
 * stores.
 */
package cc.belrotec.adapter;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class SingleTypePagerAdapterHelper<T> extends SingleTypeAdapterHelper<T> {
    /**
     * Stays null until attachAdapter receives a PagerAdapter.
     */
    private PagerAdapter mAdapter;

    @Override
    boolean attachAdapter(SingleType<T> singleType) {
        if (singleType instanceof PagerAdapter) {
            super.attachAdapter(singleType);
            mAdapter = (PagerAdapter) singleType;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void insert(int position, List<? extends T> items) {
        super.insert(position, items);
        // The notify comes after the superclass change so the pager reads the new count and items.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void insert(int position, T item) {
        super.insert(position, item);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void remove(int position) {
        super.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void remove(int fromPosition, int amount) {
        super.remove(fromPosition, amount);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void move(int fromPosition, int toPosition) {
        super.move(fromPosition, toPosition);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void replace(int position, T item) {
        super.replace(position, item);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void replace(int fromPosition, List<? extends T> items) {
        super.replace(fromPosition, items);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void replaceAll(List<? extends T> items) {
        super.replaceAll(items);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void clear() {
        super.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void justRefreshUI() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean canHandle(SingleType<?> singleType) {
        return singleType instanceof PagerAdapter;
    }

    @Override
    public SingleTypeAdapterHelper<T> clone() {
        return new SingleTypePagerAdapterHelper<>();
    }
}
