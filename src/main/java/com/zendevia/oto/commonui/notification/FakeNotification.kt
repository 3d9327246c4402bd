/*
 * A frameless dialog fragment that shows a payload's title, content and time as a banner near the
 * top of the screen. newInstance puts the payload into the arguments and the callbacks into
 * fields. onCreate reads the payload back, onViewCreated binds the text and wires gestures, and
 * onStart positions the window. A tap, long press or swipe down dismisses the banner and then
 * hands the payload to the matching callback, and onDismiss reports the instance to its owner. An
 * instance the framework recreates gets its payload back from the arguments but starts with no
 * callbacks.
 */
package com.zendevia.oto.commonui.notification

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import com.zendevia.oto.commonui.GestureListener
import com.zendevia.oto.commonui.R
import com.zendevia.oto.commonui.databinding.LayoutPushAlertBinding
import com.zendevia.oto.commonui.setGestureListener

internal class FakeNotification : DialogFragment() {

    private val gestureListener = GestureListener()
    private var payload: FakeNotificationPayload? = null

    private var binding: LayoutPushAlertBinding? = null

    private var onClick: ((FakeNotificationPayload) -> Unit)? = null
    private var onLonClick: ((FakeNotificationPayload) -> Unit)? = null
    private var onSwipeDown: ((FakeNotificationPayload) -> Unit)? = null
    internal var onDismiss: ((FakeNotification) -> Unit) = {}

    /**
     * Empty when there is no payload; the manager uses this value as the map key.
     */
    internal val id: String
        get() = payload?.id ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is built, for it to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FakeNotification)
        payload = arguments?.getParcelable(FAKE_NOTIFICATION_PAYLOAD)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = LayoutPushAlertBinding.inflate(inflater, container, false)
        // binding was assigned on the line above, so the non-null assertion cannot fail here.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            title.text = payload?.title ?: ""
            content.text = payload?.content ?: ""
            time.text = payload?.time ?: ""

            setupGestureDetector()
        }
    }

    /**
     * Only three gestures get handlers, so up, left and right swipes report unconsumed flings.
     */
    private fun setupGestureDetector() {
        gestureListener.onClick = { performCallback(onClick) }
        gestureListener.onLongClick = { performCallback(onLonClick) }
        gestureListener.onSwipeDown = { performCallback(onSwipeDown) }

        binding?.root?.setGestureListener(gestureListener)
    }

    /**
     * A null callback leaves the banner showing; otherwise the banner is dismissed and the payload
     * is delivered only if one exists.
     */
    private fun performCallback(callback: ((FakeNotificationPayload) -> Unit)?) {
        if (callback != null) {
            dismiss()
            payload?.let { callback(it) }
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog exists by this point, so its window attributes can be changed.
        setupWindow()
    }

    // Pins the dialog to the top of the screen, 8dp below the edge.
    private fun setupWindow() {
        dialog?.window?.let { window ->
            val params: WindowManager.LayoutParams = window.attributes
            params.gravity = Gravity.TOP
            // Converts 8dp to whole pixels; at density 2.0 this gives 16.
            val offset = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                resources.displayMetrics
            ).toInt()
            params.y = offset
            params.windowAnimations = R.style.FakeNotificationAnimation
            window.attributes = params
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Resolves to the property's lambda rather than this override, because the argument is a
        // FakeNotification and not a DialogInterface.
        onDismiss(this@FakeNotification)
    }

    companion object {

        private const val FAKE_NOTIFICATION_PAYLOAD = "FAKE_NOTIFICATION_PAYLOAD"

        /**
         * The callbacks are not parcelled and live only on this instance.
         */
        fun newInstance(
            payload: FakeNotificationPayload,
            onClick: ((FakeNotificationPayload) -> Unit)?,
            onLongClick: ((FakeNotificationPayload) -> Unit)?,
            onSwipeDown: ((FakeNotificationPayload) -> Unit)?
        ) = FakeNotification().apply {
            val args = Bundle()
            args.putParcelable(FAKE_NOTIFICATION_PAYLOAD, payload)
            arguments = args
            this.onClick = onClick
            onLonClick = onLongClick
            this.onSwipeDown = onSwipeDown
        }
    }
}
