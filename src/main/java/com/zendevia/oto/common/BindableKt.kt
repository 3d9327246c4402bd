/*
 * Inflates a component's ViewBinding through reflection. findViewBinding searches the component's
 * generic superclasses for a concrete ViewBinding type argument. Both autoInflate overloads then
 * call that class's static inflate method. One overload passes the activity's own layoutInflater,
 * and the other passes a caller-supplied inflater, container and attach flag.
 */
@file:JvmName("BindableKt")

package com.zendevia.oto.common

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import java.lang.reflect.ParameterizedType

/**
 * Inflates the activity's [ViewBinding] by calling its static `inflate(LayoutInflater)` method.
 */
fun <A, VB : ViewBinding> A.autoInflate(): VB where A : Activity, A : Bindable<VB> {
    val bindingClass = findViewBinding(this)
    val methodInflate = bindingClass.getMethod("inflate", LayoutInflater::class.java)
    // The receiver is null because inflate is static; the unchecked cast relies on findViewBinding
    // returning VB's class.
    return methodInflate.invoke(null, layoutInflater) as VB
}

/**
 * Inflates the component's [ViewBinding] by calling its static
 * `inflate(LayoutInflater, ViewGroup, boolean)` method.
 */
fun <VB : ViewBinding> Bindable<VB>.autoInflate(
    inflater: LayoutInflater,
    container: ViewGroup?,
    attachToRoot: Boolean
): VB {
    val bindingClass = findViewBinding(this)
    // Boolean::class.java is the primitive boolean class, so it matches an inflate(LayoutInflater,
    // ViewGroup, boolean) signature.
    val methodInflate = bindingClass.getMethod(
        "inflate",
        LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java
    )
    return methodInflate.invoke(null, inflater, container, attachToRoot) as VB
}

// Walks up the class hierarchy until a generic superclass declares a ViewBinding type argument.
private fun <VB : ViewBinding> findViewBinding(component: Bindable<VB>): Class<VB> {
    val clz = component.javaClass
    var genericSuperClz = clz.genericSuperclass
    var superClz = clz.superclass
    // For MainActivity extending BindableBaseActivity<MainBinding>, the first generic superclass
    // checked is BindableBaseActivity<MainBinding>, so MainBinding is returned. The walk stops
    // once a superclass no longer implements Bindable.
    while (superClz != null && Bindable::class.java.isAssignableFrom(superClz)) {
        if (genericSuperClz is ParameterizedType) {
            genericSuperClz.actualTypeArguments.forEach {
                // Only concrete Class arguments count; a type variable such as VB in an
                // intermediate generic base is skipped and the search moves up.
                if (it is Class<*> && ViewBinding::class.java.isAssignableFrom(it)) {
                    return it as Class<VB>
                }
            }
        }
        genericSuperClz = superClz.genericSuperclass
        superClz = superClz.superclass
    }
    // This is reached when no Bindable superclass has a concrete ViewBinding argument, for example
    // when a class implements Bindable directly and its superclass does not.
    throw RuntimeException("Could not find a generic parameter that is a subclass of ViewBinding.")
}
