/*
 * Base activity that, in onCreate, sets layoutId as content through data binding and puts
 * viewModel into bindingVariable. It then makes the activity the binding's lifecycle owner.
 * Subclasses supply layoutId and viewModel, and must set bindingVariable before super.onCreate,
 * because it is read there. The base context is wrapped by wrapLang before use.
 */
package com.velsalin.library.camera.base

import android.os.Bundle
import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.velsalin.camera.baseui.livestream.language.wrapLang
import com.velsalin.library.camera.R

abstract class BaseActivity<T : ViewDataBinding, V : BaseViewModel<*>>: AppCompatActivity() {

    /**
     * Binding variable id the view model is set to
     */
    var bindingVariable: Int = 0

    /**
     * @return layout resource id
     */
    @get:LayoutRes
    abstract val layoutId: Int

    /**
     * Override for set view model
     *
     * @return view model instance
     */
    abstract val viewModel: V

    var viewDataBinding: T? = null
        private set
    private var mViewModel: V? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        performDataBinding()
        window.navigationBarColor = resources.getColor(R.color.back_ground_color)
    }

    fun hasPermission(permission: String): Boolean {
        // True only when the permission is currently granted.
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermissionsSafely(permissions: Array<String>, requestCode: Int) {
        requestPermissions(permissions, requestCode)
    }

    private fun performDataBinding() {
        this.viewDataBinding = DataBindingUtil.setContentView(this, layoutId)
        // The viewModel getter is read at most once per activity, and its result is kept in
        // mViewModel.
        this.mViewModel = if (mViewModel == null) viewModel else mViewModel
        viewDataBinding!!.setVariable(bindingVariable, mViewModel)
        viewDataBinding!!.lifecycleOwner = this
        // Applies the bound values immediately instead of waiting for the next frame.
        viewDataBinding!!.executePendingBindings()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wrapping here, before the activity uses its context, makes its resources follow
        // wrapLang's result.
        super.attachBaseContext(newBase?.wrapLang())
    }
}
