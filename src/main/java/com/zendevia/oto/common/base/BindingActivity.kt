/*
 * Inflates the activity's view binding in onCreate, sets its root as the content view, and drops
 * the reference in onDestroy.
 */
package com.zendevia.oto.common.base

import android.os.Bundle
import androidx.viewbinding.ViewBinding

abstract class BindingActivity<VB : ViewBinding> : BaseActivity(), ViewBinder<VB> {

    /**
     * Non-null only from onCreate until onDestroy; outside that span binding throws and
     * withBinding returns null.
     */
    private var _binding: VB? = null

    override val binding: VB
        get() = _binding ?: throw IllegalStateException(
            "${this::class.simpleName} binding is null. Ensure proper lifecycle access."
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(inflateBinding().also { _binding = it }.root)
    }

    override fun <R> withBinding(block: VB.() -> R): R? =
        _binding?.block()

    override fun onDestroy() {
        // Cleared before super.onDestroy so that later callbacks see null.
        _binding = null
        super.onDestroy()
    }
}
