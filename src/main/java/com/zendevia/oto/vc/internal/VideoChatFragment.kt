/*
 * Runs a video call screen inside a host activity: it reads a VideoChatRequest, shows preview and
 * control views, and sends user and system actions to VideoChatViewModel. onCreate resolves the
 * request, onCreateView stores the binding, and onViewCreated sets up the picture-in-picture (PIP)
 * params and then the view model wiring. Taps, back presses, dialog confirmations and PIP changes
 * are merged into one flow, and each item goes to viewModel.dispatchAction. View model state is
 * bound to views one property at a time, and its one-shot events open dialogs, show toasts or
 * close the activity.
 */
package com.zendevia.oto.vc.internal

import android.app.PictureInPictureParams
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.Rational
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.zendevia.oto.vc.R
import com.zendevia.oto.vc.VideoChatClient
import com.zendevia.oto.vc.VideoChatRequest
import com.zendevia.oto.vc.databinding.VcFragmentVideoChatBinding
import com.zendevia.oto.vc.internal.IVideoChat.Action
import com.zendevia.oto.vc.internal.IVideoChat.Event.ExitPage
import com.zendevia.oto.vc.internal.IVideoChat.Event.ShowAnotherUserConnectedTip
import com.zendevia.oto.vc.internal.IVideoChat.Event.ShowNotConnectedYetTip
import com.zendevia.oto.vc.internal.IVideoChat.Event.ShowSelfHangUpTip
import com.zendevia.oto.vc.internal.IVideoChat.Event.ShowToast
import com.zendevia.oto.vc.internal.IVideoChat.State
import com.zendevia.oto.vc.internal.util.collectEvent
import com.zendevia.oto.vc.internal.util.collectState
import com.zendevia.oto.vc.internal.util.debounce2
import com.zendevia.oto.vc.internal.util.doOnBackPressed
import com.zendevia.oto.vc.internal.util.doOnClick
import com.zendevia.oto.vc.internal.util.isPipSupportInDevice
import com.zendevia.oto.vc.internal.util.KOptional
import com.zendevia.oto.vc.internal.util.showSystemAlert
import com.zendevia.oto.vc.internal.util.showToast
import com.velsalin.viewmodel.cachedViewModels
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import com.zendevia.oto.commonui.R as CommonUiR

class VideoChatFragment : Fragment() {

    /**
     * Use this object when communicating between [VideoChatFragment] and the activity.
     */
    interface VideoChatHost {

        /**
         * onCreate uses this only when the fragment arguments hold no request under KEY_REQUEST.
         */
        fun provideVideoRequest(): VideoChatRequest

        /**
         * Called when goToDom is tapped on a device that supports PIP; the GoToDom action is then
         * sent from onPictureInPictureModeChanged, not from the click.
         */
        fun enterPIPMode()

        /**
         * Called on ExitPage just before activity?.finish().
         */
        fun moveTaskToFront()
    }

    companion object {
        /**
         * Key for the Serializable request in the arguments Bundle; onCreate reads it back under
         * the same key.
         */
        private const val KEY_REQUEST = "video_chat_request"

        fun newInstance(params: VideoChatRequest) =
            VideoChatFragment().apply {
                arguments = Bundle().apply { putSerializable(KEY_REQUEST, params) }
            }
    }

    /**
     * Set in onCreateView; every binding.requireNotNull() in this class depends on that having run
     * first.
     */
    private val binding = KOptional.of<VcFragmentVideoChatBinding>(null)
    private val viewModel by cachedViewModels<VideoChatViewModel>()
    /**
     * Set once in onCreate, so the prepareAction getter can only be read after onCreate.
     */
    private val request = KOptional.of<VideoChatRequest>(null)

    // Actions raised outside of view clicks, such as dialog confirmations and PIP mode changes.
    private val actionChannel = Channel<Action>()

    /**
     * The getter builds a new one-item flow on each read, using the request, preview container and
     * viewLifecycleOwner current at that moment, so it only works once the view exists.
     */
    private val prepareAction
        get() = flowOf(
            Action.ConnectVideoChat(
                request = request.requireNotNull(),
                container = binding.requireNotNull().previewContainer,
                owner = viewLifecycleOwner
            )
        )

    /**
     * Reading this calls userActions() again, so clicks go through debounce2(500) but channel
     * items do not. actionChannel is a rendezvous Channel, so its trySend calls deliver only while
     * this merged flow is being collected.
     */
    private val actions
        get() = merge(
            prepareAction,
            actionChannel.receiveAsFlow(),
            userActions().debounce2(500)
        )

    /**
     * Marks that PIP was entered through the goToDom button; onPictureInPictureModeChanged resets
     * it after sending GoToDom, so PIP entered any other way sends only SetPipMode.
     */
    private var isGoToDom = false

    /**
     * -1 means no colour was saved yet; onDetach restores the colour only when this was
     * overwritten.
     */
    private var statusBarColorBak = -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The screen stays on and the call background colour fills the status bar for as long as
        // the fragment is attached; onDetach undoes both.
        requireActivity().window.also {
            it.addFlags(FLAG_KEEP_SCREEN_ON)
            statusBarColorBak = it.statusBarColor
            it.statusBarColor = context.getColor(R.color.vc_video_chat_background)
        }
    }

    override fun onDetach() {
        // The activity may already be gone at detach, hence the safe calls instead of
        // requireActivity().
        activity?.window?.also {
            it.clearFlags(FLAG_KEEP_SCREEN_ON)
            if (statusBarColorBak != -1) {
                it.statusBarColor = statusBarColorBak
            }
        }
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resolution order is arguments first, then the host activity; if neither supplies a
        // request, error() throws IllegalStateException.
        request.set(
            arguments?.getSerializable(KEY_REQUEST) as? VideoChatRequest
                ?: (requireActivity() as? VideoChatHost)?.provideVideoRequest()
                ?: error("The activity which ${VideoChatFragment::class} attaching must be implement ${VideoChatHost::class}.")
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager adds the returned root view itself.
        return VcFragmentVideoChatBinding.inflate(inflater, container, false).also {
            binding.set(it)
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupViewModel()
    }

    private fun setupView() {
        // PictureInPictureParams and setPictureInPictureParams need API 26 (O).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Keep the PIP source rect hint in sync with the preview container's visible bounds.
            val previewContainer = binding.requireNotNull().previewContainer
            previewContainer.addOnLayoutChangeListener { _, left, top, right, bottom,
                                                         oldLeft, oldTop, oldRight, oldBottom ->
                // Only update when the bounds actually change.
                if (left != oldLeft || right != oldRight
                    || top != oldTop || bottom != oldBottom
                ) {
                    // The visible bounds in window coordinates become the source rect hint, so the
                    // PIP transition starts from where the preview is on screen.
                    val visibleRect = Rect()
                    previewContainer.getGlobalVisibleRect(visibleRect)

                    // The aspect ratio is fixed at 9:16 portrait, whatever size the container has.
                    val builder = PictureInPictureParams.Builder()
                        .setAspectRatio(Rational(9, 16))
                        .setSourceRectHint(visibleRect)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // setSeamlessResizeEnabled exists only from API 31 (S).
                        builder.setSeamlessResizeEnabled(false)
                    }
                    requireActivity().setPictureInPictureParams(builder.build())
                }
            }
        }
    }

    private fun setupViewModel() {
        // Each event type maps to one handler; for ExitPage, the cast throws ClassCastException if
        // the activity does not implement VideoChatHost.
        viewModel.event.collectEvent(viewLifecycleOwner, Lifecycle.State.CREATED) {
            collectParticular<ShowSelfHangUpTip> { showSelfHangUpDialog() }
            collectParticular<ShowNotConnectedYetTip> { showNotConnectedYetDialog() }
            collectParticular<ShowAnotherUserConnectedTip> { showAnotherUserConnectedDialog() }
            collectParticular<ShowToast> {
                context?.showToast(it.text)
            }
            collectParticular<ExitPage> {
                (requireActivity() as VideoChatHost).moveTaskToFront()
                activity?.finish()
            }
        }

        binding.requireNotNull().also { vb ->
            viewModel.state.collectState(viewLifecycleOwner) {
                collectPartial(State::avatarText) { vb.previewContainer.setAvatarText(it) }
                collectPartial(State::cameraEnabled) { vb.muteCamera.isActivated = it }
                collectPartial(State::micEnabled) { vb.muteMic.isActivated = it }

                collectPartial(State::connectingVisible) { vb.connecting.isVisible = it }
                collectPartial(State::waitingVisible) { vb.waitting.isVisible = it }
                collectPartial(State::draggableContainerVisible) {
                    vb.previewContainer.setDraggableContainerVisible(it)
                }
                collectPartial(State::bottomDecoratorVisible) {
                    vb.bottomDecorator.isVisible = it
                }
                collectPartial(State::inviteIconVisible) {
                    vb.inviteVisitorTurnOnCamera.isVisible = it
                }
            }
        }

        // The job runs in viewLifecycleOwner.lifecycleScope, so it is cancelled with the view and
        // started again on the next onViewCreated.
        actions
            .onEach { viewModel.dispatchAction(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Every click becomes one Action except goToDom. With PIP support, a tap sets isGoToDom and
     * asks the host for PIP, and the PIP callback later sends GoToDom then SetPipMode(true).
     * Without PIP support, GoToDom is sent at once.
     */
    private fun userActions(): Flow<Action> = with(binding.requireNotNull()) {
        merge(
            hangUp.doOnClick { trySend(Action.SelfTryHangUp) },
            muteCamera.doOnClick { trySend(Action.ToggleCamera) },
            flipCamera.doOnClick { trySend(Action.FlipCamera) },
            muteMic.doOnClick { trySend(Action.ToggleMic) },
            goToDom.doOnClick {
                if (requireContext().isPipSupportInDevice()) {
                    isGoToDom = true
                    (requireActivity() as VideoChatHost).enterPIPMode()
                } else {
                    trySend(Action.GoToDom)
                }
            },
            inviteVisitorTurnOnCamera.doOnClick {
                trySend(Action.InviteVisitorTurnOnCamera)
            },
            doOnBackPressed {
                // The back button sends the same action as the hang-up button.
                trySend(Action.SelfTryHangUp)
            }
        )
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        // VideoChatClient is told about the PIP change before any action goes to the view model.
        VideoChatClient.onPipModeChanged(isInPictureInPictureMode)
        if (isInPictureInPictureMode && isGoToDom) {
            // GoToDom is queued before SetPipMode, so the view model receives it first.
            actionChannel.trySend(Action.GoToDom)
            isGoToDom = false
        }
        actionChannel.trySend(Action.SetPipMode(isInPictureInPictureMode))
    }

    override fun onDestroyView() {
        // The view model is released when the view is destroyed, not when the fragment is.
        viewModel.release()
        super.onDestroyView()
    }

    fun showSelfHangUpDialog() {
        context?.showSystemAlert(
            title = CommonUiR.string.vc_hang_up,
            content = CommonUiR.string.vc_the_call_will_end,
            negativeButtonTitle = android.R.string.cancel,
            positiveButtonTitle = CommonUiR.string.oto_dialog_text_button_end
        ) {
            // Only the positive button sends ConfirmStopVideoChat, with isSelfHangup set to true.
            actionChannel.trySend(Action.ConfirmStopVideoChat(isSelfHangup = true))
        }
    }

    fun showNotConnectedYetDialog() {
        // negativeButtonTitle is null here; the callback sends ExceptionHangUp through the
        // channel.
        context?.showSystemAlert(
            title = CommonUiR.string.vc_tip,
            content = CommonUiR.string.vc_not_connected_yet,
            negativeButtonTitle = null
        ) {
            actionChannel.trySend(Action.ExceptionHangUp)
        }
    }

    fun showAnotherUserConnectedDialog() {
        // Built the same way as the not-connected dialog, with only the message text different.
        context?.showSystemAlert(
            title = CommonUiR.string.vc_tip,
            content = CommonUiR.string.vc_another_user_is_connected,
            negativeButtonTitle = null
        ) {
            actionChannel.trySend(Action.ExceptionHangUp)
        }
    }
}
