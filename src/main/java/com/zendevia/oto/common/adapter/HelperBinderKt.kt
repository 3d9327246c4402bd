package com.zendevia.oto.common.adapter

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes

/**
 * Inject a new item-view type which supports every data item of type [T].
 *
 * @param itemLayout The id of resource of layout of the item-view.
 * @param bind The binding to bind data to the item-view.
 *
 * @return The matcher matched the new item-view type.
 */
inline fun <reified T> KAdapter.bindHelper(
    @LayoutRes itemLayout: Int,
    noinline bind: Helper.(item: T) -> Unit,
): TypeMatcher<T> {
    // This predicate accepts every item, so any item of type T matches.
    return bindHelper(itemLayout, { true }, bind)
}

/**
 * Inject a new item-view type.
 *
 * @param itemLayout The id of resource of layout of the item-view.
 * @param predicate The predicate to tell the a data item if support the item-view or not.
 * @param bind The binding to bind data to the item-view.
 *
 * @return The matcher matched the new item-view type.
 */
inline fun <reified T> KAdapter.bindHelper(
    @LayoutRes itemLayout: Int,
    noinline predicate: T.(position: Int) -> Boolean,
    noinline bind: Helper.(item: T) -> Unit,
): TypeMatcher<T> {
    // A holder's item view is always the root of its Helper.
    val itemView: (Helper) -> View = { it.root }
    val binder = BinderWrapper(itemView, bind)
    // The reified T gives a runtime class check; generic arguments of T are erased and not
    // checked.
    val matcher = TypeMatcher(T::class.java, predicate)
    register(matcher) {
        // The parent supplies layout params, but attachToRoot stays false because RecyclerView
        // attaches item views itself.
        val view = LayoutInflater.from(it.context).inflate(itemLayout, it, false)
        // Each holder gets its own Helper, so cached child views belong to one item view.
        BinderHolder(Helper(view), itemView, binder)
    }
    return matcher
}

/**
 * Inject a new item-view type bound by the given [HelperBinder].
 *
 * @param itemLayout The id of resource of layout of the item-view.
 * @param binder The binder to bind data to the item-view.
 *
 * @return The matcher matched the new item-view type.
 */
inline fun <reified T> KAdapter.withHelperBinder(
    @LayoutRes itemLayout: Int,
    binder: HelperBinder<T>,
): TypeMatcher<T> {
    return withHelperBinder(itemLayout, { true }, binder)
}

/**
 * Inject a new item-view type bound by the given [HelperBinder].
 *
 * @param itemLayout The id of resource of layout of the item-view.
 * @param predicate The predicate to tell the a data item if support the item-view or not.
 * @param binder The binder to bind data to the item-view.
 *
 * @return The matcher matched the new item-view type.
 */
inline fun <reified T> KAdapter.withHelperBinder(
    @LayoutRes itemLayout: Int,
    noinline predicate: T.(position: Int) -> Boolean,
    binder: HelperBinder<T>,
): TypeMatcher<T> {
    val itemView: (Helper) -> View = { it.root }
    val matcher = TypeMatcher(T::class.java, predicate)
    // One binder instance serves every holder, so per-view state belongs in the Helper, not in the
    // binder.
    register(matcher) {
        val view = LayoutInflater.from(it.context).inflate(itemLayout, it, false)
        BinderHolder(Helper(view), itemView, binder)
    }
    return matcher
}
