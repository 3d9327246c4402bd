/*
 * Lazily supplies ViewModel creation extras, preferring the given producer and falling back to the
 * host activity's defaults.
 */
package com.velsalin.library.content.management.video.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class ActivityCreationExtrasProvider(private val extrasProducer: (() -> CreationExtras)?,
                                             private val fragment: Fragment) : () -> CreationExtras {
    /**
     * requireActivity throws when the fragment is not attached.
     */
    public override fun invoke(): CreationExtras = this.extrasProducer?.invoke() ?: this.fragment.requireActivity().defaultViewModelCreationExtras
}
