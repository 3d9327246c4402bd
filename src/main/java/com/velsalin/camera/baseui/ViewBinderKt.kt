/*
 * Creates a view binding by reflection. findViewBinding reads the binding class from the
 * receiver's generic superclass chain. Each inflateBinding then looks up that class's static
 * inflate method and invokes it with a null receiver.
 */
@file:JvmName("ViewBinderKt")

package com.velsalin.camera.baseui

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Helpers to inflate a [ViewBinding] via reflection.
 */
fun <T, VB: ViewBinding> T.inflateBinding(): VB
    where T: Activity, T: ViewBinder<VB> {
  // Uses the one-argument inflate overload with the activity's own layoutInflater.
  val method = findViewBinding(this).getMethod("inflate", LayoutInflater::class.java)
  @Suppress("UNCHECKED_CAST")
  return method.invoke(null, layoutInflater) as VB
}

fun <VB : ViewBinding> ViewBinder<VB>.inflateBinding(
    inflater: LayoutInflater,
    container: ViewGroup?,
    attachToRoot: Boolean
): VB {
  // The primitive boolean type is required so getMethod matches inflate(LayoutInflater, ViewGroup,
  // boolean).
  val method = findViewBinding(this).getMethod(
      "inflate",
      LayoutInflater::class.java,
      ViewGroup::class.java,
      Boolean::class.javaPrimitiveType
  )
  @Suppress("UNCHECKED_CAST")
  return method.invoke(null, inflater, container, attachToRoot) as VB
}

// Walks up the class hierarchy while the superclass is still a ViewBinder, looking for a
// ViewBinding type argument in each generic superclass.
private fun <VB : ViewBinding> findViewBinding(viewBinder: ViewBinder<VB>): Class<VB> {
  // For class A : Base<FooBinding>(), the first pass reads Base<FooBinding> and returns FooBinding
  // if Base implements ViewBinder.
  var superType: Type? = viewBinder.javaClass.genericSuperclass
  var superClass: Class<*>? = viewBinder.javaClass.superclass
  while (superClass != null && ViewBinder::class.java.isAssignableFrom(superClass)) {
    (superType as? ParameterizedType)?.actualTypeArguments?.forEach { arg ->
      if (arg is Class<*> && ViewBinding::class.java.isAssignableFrom(arg)) {
        @Suppress("UNCHECKED_CAST")
        return arg as Class<VB>
      }
    }
    superType = superClass.genericSuperclass
    superClass = superClass.superclass
  }
  // Reached when no class argument in the chain is a ViewBinding, e.g. only type variables.
  throw RuntimeException(
      "Could not find a generic parameter that is a subclass of ViewBinding."
  )
}
