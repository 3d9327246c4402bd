/*
 * Binder that also supplies the one layout resource its items use.
 */
package cc.belrotec.adapter;

import androidx.annotation.LayoutRes;

/**
 * Description:Item ResID 不会改变时可使用该接口完成布局的赋予和绑定数据
 */

public interface ViewBinder2<T> extends ViewBinder<T> {
    @LayoutRes
    int itemLayout();
}
