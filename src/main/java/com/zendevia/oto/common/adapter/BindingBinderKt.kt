/*
 * Registers item types on a KAdapter that are shown through a ViewBinding. Each helper builds a
 * TypeMatcher from the reified item class and a predicate, then registers it with a factory. That
 * factory reflectively inflates the reified binding class into the parent and wraps it in a
 * BinderHolder. The helper then returns the matcher. The overloads without a predicate match every
 * item of class T. bindViewBinding wraps a plain lambda in a BinderWrapper, while
 * withBindingBinder passes a given BindingBinder straight through.
 */
package com.zendevia.oto.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

inline fun <reified VB : ViewBinding, reified T : Any> KAdapter.bindViewBinding(
    noinline bind: (VB, T) -> Unit
): TypeMatcher<T> {
    // The predicate ignores item and position, so every item of class T matches.
    return bindViewBinding(predicate = { _, _ -> true }, bind)
}

inline fun <reified VB : ViewBinding, reified T : Any> KAdapter.bindViewBinding(
    noinline predicate: (T, Int) -> Boolean,
    noinline bind: (VB, T) -> Unit
): TypeMatcher<T> {
    val itemViewProvider: (ViewBinding) -> View = { binding -> binding.root }
    // One wrapper is built per registration and shared by every holder the factory creates.
    val binder = BinderWrapper(itemViewProvider, bind)
    val matcher = TypeMatcher(T::class.java, predicate)
    // The factory inflates a new VB binding for the given parent each time it is invoked.
    register(
        matcher,
        { parent ->
            val binding = inflate(VB::class.java, parent)
            BinderHolder(binding, itemViewProvider, binder)
        }
    )
    return matcher
}

inline fun <reified VB : ViewBinding, reified T : Any> KAdapter.withBindingBinder(
    binder: BindingBinder<VB, in T>
): TypeMatcher<T> {
    return withBindingBinder({ _, _ -> true }, binder)
}

inline fun <reified VB : ViewBinding, reified T : Any> KAdapter.withBindingBinder(
    noinline predicate: (T, Int) -> Boolean,
    binder: BindingBinder<VB, in T>
): TypeMatcher<T> {
    val itemViewProvider: (ViewBinding) -> View = { it.root }
    val matcher = TypeMatcher(T::class.java, predicate)
    register(
        matcher,
        { parent ->
            val binding = inflate(VB::class.java, parent)
            BinderHolder(binding, itemViewProvider, binder)
        }
    )
    return matcher
}

/**
 * Calls the generated static `inflate(LayoutInflater, ViewGroup, boolean)` of the binding class.
 */
@Suppress("UNCHECKED_CAST")
fun <VB : ViewBinding> inflate(clazz: Class<VB>, parent: ViewGroup): VB {
    // The lookup uses Boolean::class.java, which is the primitive boolean type the generated
    // signature declares. The receiver is null because the method is static. Passing false
    // inflates with the parent's layout params without attaching the view. A binding class without
    // this method makes getMethod throw NoSuchMethodException.
    return clazz.getMethod(
        "inflate",
        LayoutInflater::class.java,
        ViewGroup::class.java,
        Boolean::class.java
    ).invoke(null, LayoutInflater.from(parent.context), parent, false) as VB
}
