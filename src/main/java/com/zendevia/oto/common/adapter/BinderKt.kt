@file:JvmName("BinderKt")

package com.zendevia.oto.common.adapter

import android.view.View
import android.view.ViewGroup

/**
 * A function for binding a view source to an item type on a [KAdapter].
 *
 * @param createViewSource a function that returns a [V] instance to be used for binding the data.
 * @param itemView a function that returns the root view of the view holder.
 * @param bind a function to bind the view source to the data object.
 * @return the registered [TypeMatcher].
 */
inline fun <V, reified T : Any> KAdapter.bindViewSource(
    noinline createViewSource: (ViewGroup) -> V,
    noinline itemView: (V) -> View,
    noinline bind: (V, T) -> Unit
): TypeMatcher<T> = bindViewSource(createViewSource, itemView, { _, _ -> true }, bind)

/**
 * A function for binding a view source to an item type on a [KAdapter] based on a
 * provided [predicate].
 *
 * @param createViewSource a function that returns a [V] instance to be used for binding the data.
 * @param itemView a function that returns the root view of the view holder.
 * @param predicate a function to filter items based on their type.
 * @param bind a function to bind the view source to the data object.
 * @return the registered [TypeMatcher].
 */
inline fun <V, reified T : Any> KAdapter.bindViewSource(
    noinline createViewSource: (ViewGroup) -> V,
    noinline itemView: (V) -> View,
    noinline predicate: (T, Int) -> Boolean,
    noinline bind: (V, T) -> Unit
): TypeMatcher<T> = withBinder(createViewSource, itemView, predicate, BinderWrapper(itemView, bind))

/**
 * A function for binding a view source to an item type on a [KAdapter].
 *
 * @param createViewSource a function that returns a [V] instance to be used for binding the data.
 * @param itemView a function that returns the root view of the view holder.
 * @param binder a Binder object used for binding the data.
 * @return the registered [TypeMatcher].
 */
inline fun <V, reified T : Any> KAdapter.withBinder(
    noinline createViewSource: (ViewGroup) -> V,
    noinline itemView: (V) -> View,
    binder: Binder<V, in T>
): TypeMatcher<T> = withBinder(createViewSource, itemView, { _, _ -> true }, binder)

/**
 * A function for binding a view source to an item type on a [KAdapter] based on a
 * provided [predicate].
 *
 * @param createViewSource a function that returns a [V] instance to be used for binding the data.
 * @param itemView a function that returns the root view of the view holder.
 * @param predicate a function to filter items based on their type.
 * @param binder a Binder object used for binding the data.
 * @return the registered [TypeMatcher].
 */
inline fun <V, reified T : Any> KAdapter.withBinder(
    noinline createViewSource: (ViewGroup) -> V,
    noinline itemView: (V) -> View,
    noinline predicate: (T, Int) -> Boolean,
    binder: Binder<V, in T>
): TypeMatcher<T> {
    // T is reified, so matching uses T's erased runtime class: List<String> and List<Int> both
    // match List. The predicate can narrow the match by item and position.
    val matcher = TypeMatcher(T::class.java, predicate)
    // The factory calls createViewSource once for each new holder. The single binder instance is
    // shared by all holders of this type, so it must not keep per-item state.
    register(matcher) { BinderHolder<V, T>(createViewSource(it), itemView, binder) }
    // The caller gets back the same matcher instance that was registered.
    return matcher
}
