/*
 * Passes an AdapterView item's view on to ViewHolder, typed by itself so chained setters return
 * it.
 */
package cc.belrotec.adapter;

import android.view.View;

/**
 * Description:AdapterView（ListView 等）的 item Holder，T 为子类自身
 */
public class AdapterViewHolder<T extends AdapterViewHolder<T>> extends ViewHolder<T> {
    public AdapterViewHolder(View itemView) {
        super(itemView);
    }
}
