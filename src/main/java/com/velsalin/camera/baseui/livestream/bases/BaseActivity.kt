/*
 * Base activity that inflates its ViewBinding from the subclass's generic type and sets it as
 * content. It then runs the setup hooks in a fixed order: initViewModel, then initFragment, then
 * initView after the navigation bar color is set. The binding and a main-thread Handler live as
 * long as the activity. onDestroy clears pending messages and drops the binding.
 */
package com.velsalin.camera.baseui.livestream.bases

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

import com.velsalin.camera.baseui.livestream.language.wrapLang
import com.velsalin.library.camera.baseui.R

abstract class BaseActivity<VB : ViewBinding> protected constructor() : AppCompatActivity(), IFwUi<VB> {

    protected var vb: VB? = null
    /**
     * Throws if read before onCreate has inflated vb or after onDestroy has cleared it.
     */
    protected val binding: VB
        get() = vb!!

    protected var handler: Handler? = null

    /**
     * For screens without fragments: initFragment does nothing and cannot be overridden again.
     */
    abstract class BaseNoFragmentActivity<VB : ViewBinding> : BaseActivity<VB>() {
        final override fun initFragment(savedInstanceState: Bundle?) = Unit
    }


    abstract fun initFragment(savedInstanceState: Bundle?)

    override fun attachBaseContext(newBase: Context?) {
        // Passes the context through wrapLang before the base activity receives it.
        super.attachBaseContext(newBase?.wrapLang())

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb =  ViewBindingUtil.inflateWithGeneric(this, layoutInflater)
        setContentView(vb?.root)
        initViewModel()
        initFragment(savedInstanceState)
        window.navigationBarColor = resources.getColor(R.color.back_ground_color)
        initView()
        // The handler is created after initView, so the setup hooks still see handler as null.
        handler = Handler(Looper.getMainLooper())
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message on this handler.
        handler?.removeCallbacksAndMessages(null)
        vb = null
    }

}
