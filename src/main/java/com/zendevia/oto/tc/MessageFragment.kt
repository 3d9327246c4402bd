/*
 * A chat message screen that hands its view-binding widgets to BaseMessageFragment through
 * abstract view properties. It copies the visitor's conversation from the view model into a shared
 * view model and pauses a shared count while the screen is started. When its view is destroyed, it
 * sends an end-text-chat action. newInstance creates it with the visitor id stored in its
 * arguments.
 */
package com.zendevia.oto.tc

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.oto.common.util.launchCollect
import com.zendevia.oto.tc.databinding.TcFragmentMessage2Binding
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Each view override is a getter that reads binding again on every access instead of caching a
 * view reference.
 */
internal class MessageFragment : BaseMessageFragment<TcFragmentMessage2Binding>() {
    override val messagesRv: RecyclerView
        get() = binding.recyclerView

    override val send: View
        get() = binding.send

    override val startSession: View
        get() = binding.startSession

    override val messageBox: ViewGroup
        get() = binding.messageBox

    override val textInput: EditText
        get() = binding.textInput

    override val attachmentContainer: ViewGroup
        get() = binding.attachmentContainer

    override val commonAttachmentRoot: ViewGroup
        get() = binding.commonAttachmentRoot

    override val addAttachment: View
        get() = binding.add

    override val clearAttachment: View
        get() = binding.clearAttachment

    override val attachmentIcon: ImageView
        get() = binding.icon

    override val attachmentFilename: TextView
        get() = binding.filename

    override val attachmentFileLength: TextView
        get() = binding.fileLength

    override val imageAttachmentPreview: ImageView
        get() = binding.imageAttachmentPreview

    override fun setupViewModel() {
        super.setupViewModel()

        // distinctUntilChanged means currentConversation is only rewritten when the visitor
        // changes. Collection follows viewLifecycleOwner at CREATED, so it keeps running while the
        // screen is stopped. A null visitor clears the conversation.
        viewModel.state.map { state -> state.visitor }.distinctUntilChanged().launchCollect(viewLifecycleOwner, Lifecycle.State.CREATED) { visitor ->
            sharedMessageViewModel.currentConversation = visitor?.conversation
        }
    }

    override fun onStart() {
        super.onStart()
        // Counting stays paused from onStart to onStop, and the count is reset each time the
        // screen starts.
        sharedMessageViewModel.pauseAndResetCount()
    }

    override fun onStop() {
        sharedMessageViewModel.resumeCounting()
        super.onStop()
    }

    override fun onDestroyView() {
        // The action is queued before the base teardown runs. trySend does not suspend; it returns
        // a result instead of waiting for channel space.
        actionChannel.trySend(IMessage.Action.EndTextChat())
        super.onDestroyView()
    }

    companion object {
        fun newInstance(visitorId: String): MessageFragment {
            // The initial capacity of one fits the single visitor id entry.
            val bundle = Bundle(1)
            bundle.putString("VISITOR_ID", visitorId)
            return MessageFragment().apply {
                this.arguments = bundle
            }
        }
    }
}
