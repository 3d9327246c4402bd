@file:JvmName("ViewBinderKt")

package com.zendevia.oto.common.base

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Calls the binding class's static inflate(LayoutInflater); getMethod throws NoSuchMethodException
 * if it is absent.
 */
fun <T, VB : ViewBinding> T.inflateBinding(): VB where T : Activity, T : ViewBinder<VB> {
    val binding = findViewBinding()
    val method = binding.getMethod(
        "inflate",
        LayoutInflater::class.java
    )
    // The invoke receiver is null because inflate is static.
    @Suppress("UNCHECKED_CAST")
    return method.invoke(null, layoutInflater) as VB
}

/**
 * Fragment variant using the three-argument inflate, so layout params come from container.
 */
fun <VB : ViewBinding> ViewBinder<VB>.inflateBinding(
    inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean
): VB {
    val binding = findViewBinding()
    val method = binding.getMethod(
        "inflate",
        LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
    )
    @Suppress("UNCHECKED_CAST")
    return method.invoke(null, inflater, container, attachToRoot) as VB
}

@Suppress("UNCHECKED_CAST")
private fun <VB : ViewBinding> ViewBinder<VB>.findViewBinding(): Class<VB> {
    val klass = javaClass
    // Iterate through all super-classes.
    var type = klass.genericSuperclass
    var current = klass.superclass
    // Stops once a superclass no longer implements ViewBinder, so Fragment and Activity bases are
    // never scanned.
    while (current != null && ViewBinder::class.java.isAssignableFrom(current)) {
        if (type is ParameterizedType) {
            for (typeArgument in type.actualTypeArguments) {
                // Type variables are skipped; only a concrete class argument can name the binding.
                if (typeArgument is Class<*>) {
                    // Check if the concrete type argument is a sub-class of ViewBinding.
                    if (ViewBinding::class.java.isAssignableFrom(typeArgument)) {
                        return typeArgument as Class<VB>
                    }
                }
            }
        }
        type = current.genericSuperclass
        current = current.superclass
    }
    // Type argument of sub-classes of ViewBinder throughout class hierarchy need to be statically
    // known at compile time and it is a sub-class of ViewBinding.
    throw RuntimeException("Could not find a generic parameter that is a subclass of ViewBinding.")
}
