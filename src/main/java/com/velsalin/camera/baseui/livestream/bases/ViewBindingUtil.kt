/*
 * Creates a ViewBinding by reflection for an owner declared with a binding type argument.
 * findBindingClass climbs from the owner's class through its superclasses to the first ViewBinding
 * class found among their type arguments, and that class's static inflate(LayoutInflater,
 * ViewGroup, boolean) is invoked. The two shorter forms pass either no parent or the parent's own
 * inflater, and neither attaches.
 */
package com.velsalin.camera.baseui.livestream.bases

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Inflates the ViewBinding named by the first ViewBinding type argument found up the owner's
 * class hierarchy, through the binding's static inflate methods.
 */
object ViewBindingUtil {

    fun <VB : ViewBinding> inflateWithGeneric(owner: Any, layoutInflater: LayoutInflater): VB =
        inflateWithGeneric(owner, layoutInflater, null, false)

    /**
     * The parent supplies layout params, but the view is not added to it.
     */
    fun <VB : ViewBinding> inflateWithGeneric(owner: Any, parent: ViewGroup): VB =
        inflateWithGeneric(owner, LayoutInflater.from(parent.context), parent, false)

    @Suppress("UNCHECKED_CAST")
    fun <VB : ViewBinding> inflateWithGeneric(
        owner: Any,
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): VB = findBindingClass(owner).getMethod(
        "inflate",
        LayoutInflater::class.java,
        ViewGroup::class.java,
        Boolean::class.javaPrimitiveType
    ).invoke(null, layoutInflater, parent, attachToParent) as VB

    private fun findBindingClass(owner: Any): Class<*> {
        var clazz: Class<*>? = owner.javaClass
        while (clazz != null) {
            (clazz.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.forEach {
                if (it is Class<*> && ViewBinding::class.java.isAssignableFrom(it)) return it
            }
            clazz = clazz.superclass
        }
        // Thrown when no class up the chain names a concrete ViewBinding class.
        throw IllegalArgumentException("No ViewBinding type argument on ${owner.javaClass.name}")
    }
}
