/*
 * Callback that fills a holder's views from one item.
 */
package cc.belrotec.adapter;

import androidx.annotation.NonNull;

/**
 * Description:Item 布局会发生变化时需要实现该接口完成数据的绑定
 */

public interface ViewBinder<T> {
    void bindView(@NonNull AdapterViewHolder<?> holder, @NonNull T item);
}
