/*
 * Caches an item's child views by id so that repeated lookups skip findViewById, and offers
 * setters that return the concrete holder for chaining.
 */
package cc.belrotec.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

/**
 * Description:缓存 item 的子 View，以链式调用为其赋值；VH 为子类自身，使链式调用返回子类
 */
public abstract class ViewHolder<VH extends ViewHolder<VH>> {
    private final SparseArray<View> mViews = new SparseArray<>();
    public final View itemView;

    protected ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int viewId) {
        // The first lookup of an id searches the item view and stores the result, including null.
        // A stored null reads back as missing, so that search repeats on every call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    @SuppressWarnings("unchecked")
    public VH setText(@IdRes int viewId, CharSequence text) {
        // The id must name a TextView or a subclass of it. Otherwise the unchecked cast from
        // getView fails here with a ClassCastException.
        TextView view = getView(viewId);
        view.setText(text);
        return (VH) this;
    }
}
