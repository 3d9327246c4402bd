/*
 * Base for binding-backed dialog fragments that get an interaction id and a show-as-dialog flag
 * through their arguments Bundle. The companion builds a fragment by reflection, attaches those
 * arguments and shows it. onCreate reads them back into fields. Those fields then choose the
 * window width, the card style and which fragment dismissDialog closes.
 */
package com.velsalin.camera.pinnable

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.velsalin.camera.baseui.fragment.BindingDialogFragment
import com.velsalin.library.camera.baseui.R
import com.velsalin.library.camera.util.getDp
import com.velsalin.library.camera.util.extensions.getAvailableWindowSize
import kotlin.math.min

abstract class BaseInteractionDialogFragment<VB : ViewBinding> : BindingDialogFragment<VB>() {

    companion object {
        private const val INTERACTION_ID = "interaction_id"
        private const val SHOW_AS_DIALOG = "show_ad_dialog"

        inline fun <reified F : BaseInteractionDialogFragment<out ViewBinding>> show(
            manager: FragmentManager,
            interactionId: String,
            showAsDialog: Boolean = true
        ) {
            show(F::class.java, manager, interactionId, showAsDialog)
        }

        fun show(
            clazz: Class<out BaseInteractionDialogFragment<*>>,
            manager: FragmentManager,
            interactionId: String,
            showAsDialog: Boolean = true
        ) {
            // Subclasses need a public no-arg constructor, since getConstructor() throws
            // otherwise; the class's simple name becomes the fragment tag.
            clazz.getConstructor()
                .newInstance()
                .apply { arguments = ensureArgument(null, interactionId, showAsDialog) }
                .show(manager, clazz.simpleName)
        }

        fun ensureArgument(
            oldArgument: Bundle?,
            interactionId: String,
            showAsDialog: Boolean = false
        ): Bundle? {
            var re = oldArgument
            // A new Bundle replaces oldArgument when it is null or either value differs. For
            // example, a null oldArgument gives null != interactionId, so a new Bundle is built.
            // Other keys in oldArgument are not carried over. The default here is false, unlike
            // show's true.
            if (re?.getString(INTERACTION_ID) != interactionId ||
                re?.getBoolean(SHOW_AS_DIALOG, false) != showAsDialog
            ) {
                re = Bundle()
                re.putString(INTERACTION_ID, interactionId)
                re.putBoolean(SHOW_AS_DIALOG, showAsDialog)
            }
            return re
        }
    }

    /**
     * Filled by extractArguments in onCreate; both keep their defaults when there are no
     * arguments.
     */
    protected var interactionId: String? = null
    protected var showAsDialog = false

    private fun extractArguments() {
        arguments?.apply {
            interactionId = getString(INTERACTION_ID)
            showAsDialog = getBoolean(SHOW_AS_DIALOG, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        extractArguments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCardViewStyle()
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.apply {
                setBackgroundDrawableResource(android.R.color.transparent)
                attributes = attributes.also {
                    val size = context.getAvailableWindowSize()
                    it.gravity = Gravity.BOTTOM
                    // verticalMargin is a fraction of the window height, so getDp(60) is divided
                    // by the available height; e.g. 180 over 1800 gives 0.1.
                    it.verticalMargin = getDp(60) / size.height
                    // Only dialog mode caps the width, at 90% of the shorter side; e.g. a
                    // 1080x2340 size gives 972.
                    if (showAsDialog)
                        it.width = (min(size.width, size.height) * 0.9f).toInt()
                }
            }
        }
    }

    protected abstract fun getCardView(): CardView?

    protected fun dismissDialog() {
        // In embedded mode the enclosing DialogFragment is closed, and nothing happens if the
        // parent is not one.
        if (showAsDialog) dismiss()
        else (parentFragment as? DialogFragment)?.dismiss()
    }

    private fun setCardViewStyle() {
        getCardView()?.apply {
            // Dialog mode gets a larger radius and the background colour; embedded mode gets 6 and
            // the divider colour.
            val (cornerRadius, colorRes) = if (showAsDialog) {
                getDp(16) to R.color.grey_background_color
            } else {
                getDp(6) to R.color.grey_divider
            }
            setCardBackgroundColor(context.getColor(colorRes))
            radius = cornerRadius.toFloat()
        }
    }
}
