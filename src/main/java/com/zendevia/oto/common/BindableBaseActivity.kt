/*
 * Activity base that inflates its ViewBinding from the class's type argument and sets the
 * binding's root as its content view.
 */
package com.zendevia.oto.common

import android.os.Bundle

import androidx.viewbinding.ViewBinding

abstract class BindableBaseActivity<VB : ViewBinding> : BaseActivity(), Bindable<VB> {
    /**
     * The binding is built on first access, which here is onCreate; NONE skips any locking.
     */
    protected val binding: VB by lazy(LazyThreadSafetyMode.NONE) {
        autoInflate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }
}
