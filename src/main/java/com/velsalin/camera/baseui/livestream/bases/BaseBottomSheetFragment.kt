/*
 * Base bottom sheet dialog fragment. onCreate picks a dark or light dialog style, and onCreateView
 * inflates the binding from the generic type. Once the view exists it runs initView, then
 * initViewModel. When the dialog shows, it finds the sheet view, sets its height to wrap content,
 * applies the peek height and collapses the sheet. The binding lives from onCreateView to
 * onDestroyView. mPeekHeight and mBehavior are shared between the show listener and subclasses.
 */
package com.velsalin.camera.baseui.livestream.bases

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleObserver
import androidx.viewbinding.ViewBinding

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velsalin.camera.baseui.livestream.getHeight
import com.velsalin.library.camera.baseui.R

@Deprecated(
    level = DeprecationLevel.WARNING,
    message = "This implementation has serious lifecycle issues and unsafe context handling that can lead to crashes. " +
            "Use standard BottomSheetDialogFragment with proper lifecycle awareness instead. " +
            "Will be removed in a future version."
)
abstract class BaseBottomSheetFragment<VB : ViewBinding> : BottomSheetDialogFragment(),
    IFwUi<VB> {

    /**
     * Whether the dark style (`true`, default) or the light style (`false`) is used
     */
    private var themeDark: Boolean = true

    protected var vb: VB? = null
    val binding: VB
        get() = vb!!

    /**
     * Zero or less means no explicit peek height. getPeekHeight then falls back to getHeight of
     * the activity.
     */
    var mPeekHeight = -1
    /**
     * Set only by the show listener, so it stays null until the dialog has been shown.
     */
    var mBehavior: BottomSheetBehavior<View>? = null

    fun setThemeType(theme: Boolean) {
        this.themeDark = theme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (themeDark)
            setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialogDark)
        else
            setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialogLight)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        vb = ViewBindingUtil.inflateWithGeneric(this, inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A subclass that implements LifecycleObserver is registered on its own fragment
        // lifecycle.
        if (this is LifecycleObserver) {
            lifecycle.addObserver(this)
        }
        initView()
        initViewModel()
    }

    override fun onStart() {
        super.onStart()
        // initDialogAttr runs on every start, before the parent's height is set.
        initDialogAttr()
        // If the view's parent is not a ViewGroup, the wrap-content step is skipped.
        val parent = requireView().parent as? ViewGroup ?: return
        parent.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        Log.e(TAG, javaClass.simpleName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vb = null
    }

    protected open fun initDialogAttr() {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // this.theme is the style chosen with setStyle in onCreate.
        return BottomSheetDialog(requireActivity(), this.theme).apply {
            setOnShowListener { dialog ->
                if (!isAdded) return@setOnShowListener
                // Any exception while finding or configuring the sheet is caught. The dialog then
                // keeps its default sheet setup.
                runCatching {
                    val bottomSheet = (dialog as BottomSheetDialog).findViewById<View>(
                        com.google.android.material.R.id.design_bottom_sheet
                    )
                    if (bottomSheet != null) {
                        mBehavior = BottomSheetBehavior.from(bottomSheet)
                        setupFullHeight(bottomSheet)
                        mBehavior?.peekHeight = getPeekHeight()
                        // Collapsed shows the sheet at the peek height just set. For example, an
                        // mPeekHeight of 600 shows 600 pixels until the sheet is dragged up.
                        mBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }
            }
        }
    }

    /**
     * Returns mPeekHeight when it is positive. Otherwise it returns getHeight of the hosting
     * activity, or WRAP_CONTENT if the fragment is not added or has no activity.
     */
    protected fun getPeekHeight(): Int {
        var peekHeight = this.mPeekHeight
        if (peekHeight <= 0) {
            if (!isAdded) {
                return ViewGroup.LayoutParams.WRAP_CONTENT
            }
            val context = activity ?: return ViewGroup.LayoutParams.WRAP_CONTENT
            peekHeight = getHeight(context)
        }
        return peekHeight
    }

    /**
     * Applied only in the show listener, so a new value takes effect the next time the dialog is
     * shown.
     */
    open fun setPeekHeight(peekHeight: Int) {
        mPeekHeight = peekHeight
    }

    /**
     * Sets the sheet's height to WRAP_CONTENT so it sizes to its content.
     */
    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        bottomSheet.layoutParams = layoutParams
    }

    companion object {
        val TAG = "javaClass"
    }

}
