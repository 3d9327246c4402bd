/*
 * Supplies ViewModel creation extras for a fragment, falling back to its host activity's defaults.
 */
package com.velsalin.library.content.management.activity.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

@Suppress("PropertyName")
internal class ActivityViewModelExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment) : Function0<CreationExtras> {
    /**
     * requireActivity throws if the fragment is not attached yet.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
