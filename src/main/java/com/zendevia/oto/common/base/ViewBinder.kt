package com.zendevia.oto.common.base

import androidx.viewbinding.ViewBinding

/**
 * Implementers must give a concrete ViewBinding subclass as the type argument, because
 * inflateBinding finds it reflectively.
 */
interface ViewBinder<VB : ViewBinding> {

    /**
     * Returns the current [ViewBinding] instance.
     *
     * ⚠️ **Warning:** Ensure this is accessed only when the binding is properly initialized, typically:
     * - **Activities:** From `onCreate()` onwards.
     * - **Fragments:** From between `onViewCreated()` and `onDestroyView()`.
     *
     * For safe access in asynchronous contexts (e.g., callbacks), use [withBinding] instead.
     */
    val binding: VB

    /**
     * Safely executes a block of code using the [binding] instance.
     *
     * If the binding is `null` (e.g., due to lifecycle state), this returns `null`.
     */
    fun <R> withBinding(block: VB.() -> R): R?
}
