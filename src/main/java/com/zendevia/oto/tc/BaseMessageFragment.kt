/*
 * Shows a chat message list with a text box and one pending attachment, and drives a view model
 * through a single stream of actions while redrawing from its state and events. After
 * onViewCreated confirms a visitor id, setupView binds each state field to one widget, and
 * setupViewModel routes each event type into the shared items list, whose insert and remove
 * callbacks notify the adapter. Items mix time label strings, timestamped messages and pending
 * attachment placeholders, kept in display order with a label before each group. Clicks, text
 * changes, picker results, paging requests, the pause event and actionChannel are merged and
 * dispatched in the view's scope.
 */
package com.zendevia.oto.tc

import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zendevia.oto.agent.internal.entity.Message
import com.zendevia.oto.agent.internal.entity.TimeStamped
import com.zendevia.oto.common.BaseActivity
import com.zendevia.oto.common.BindableBaseFragment
import com.zendevia.oto.common.adapter.KAdapter
import com.zendevia.oto.common.ase.afterTextChanged
import com.zendevia.oto.common.ase.doOnClick
import com.zendevia.oto.common.ase.doOnEvent
import com.zendevia.oto.common.ase.onTextChanged
import com.zendevia.oto.common.di.lazyVisit
import com.zendevia.oto.common.file.FileMeta
import com.zendevia.oto.common.file.loader.load
import com.zendevia.oto.common.util.asSingleFlow
import com.zendevia.oto.common.util.dp
import com.zendevia.oto.common.util.totalHorizontalMargin
import com.zendevia.oto.common.util.totalHorizontalPadding
import com.zendevia.oto.common.util.launchCollect
import com.zendevia.oto.common.util.launchRepeat
import com.zendevia.oto.common.util.showSystemAlert
import com.zendevia.oto.common.util.toast
import com.zendevia.oto.commonui.DocumentPicker
import com.zendevia.oto.commonui.R as CR
import com.zendevia.oto.tc.file.PendingAttachment
import com.zendevia.oto.tc.internal.LimitedContainer
import com.zendevia.oto.tc.internal.RvLoadListener
import com.zendevia.oto.tc.internal.SpaceItemDecoration
import com.zendevia.oto.tc.internal.addRvLoadListener
import com.zendevia.oto.tc.internal.removeRvLoadListener
import com.zendevia.oto.tc.internal.timeLabel
import com.zendevia.oto.tc.snippet.TextSnippet
import com.velsalin.viewmodel.cachedViewModels
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow

internal abstract class BaseMessageFragment<VB : ViewBinding> : BindableBaseFragment<VB>() {
    protected val viewModel: MessageViewModel by viewModels()
    protected val sharedMessageViewModel: SharedMessageViewModel by cachedViewModels()
    /**
     * The file provider authority is read by key and handed to the document picker when the
     * add-attachment button is clicked.
     */
    private val fileProviderAuthorities: String by lazyVisit("file_provider_authorities")
    /**
     * Holds everything the list shows. Each insert or removal reports its position and count to
     * onAdded or onRemoved, which notify the adapter, so rows must only be changed through this
     * container's methods.
     */
    internal val items = LimitedContainer<Any>(2000, ::onRemoved, ::onAdded)
    /**
     * The adapter reads size and rows straight from items, and pending attachment rows call back
     * into confirmed removal or sending.
     */
    private val adapter = KAdapter(items::size, items::get).apply {
        setupRegisterMessages()
        setupRegisterPendingAttachment(
            ::confirmAndRemovePendingAttachmentFromItems,
            ::sendMediaMessage,
        )
    }
    /**
     * Only paging toward older messages is used; next-page loading stays off, and loadPrevMessages
     * installs the handler.
     */
    internal val loadListener = RvLoadListener().apply {
        loadNextEnabled = false
    }
    /**
     * Copy of the last snippet list seen, so an equal list from a later state does not reopen the
     * popup.
     */
    private val textSnippetItems = mutableListOf<TextSnippet>()
    /**
     * Lets callbacks outside the merged flows, such as sendMediaMessage, put actions into the same
     * dispatch stream.
     */
    protected val actionChannel = Channel<IMessage.Action>()
    protected var visitorId: String? = null

    /**
     * Follows the container's visibility, which state.showAttachmentContainer drives; sendMessage
     * uses it to choose between attachment and text.
     */
    private val hasAttachment: Boolean
        get() = attachmentContainer.isVisible

    /**
     * The non-null assertion holds because actions are only collected after onViewCreated has
     * found visitorId not blank. Subclasses may replace this first action.
     */
    protected open val setupAction: Flow<IMessage.Action>
        get() = IMessage.Action.Setup(visitorId!!).asSingleFlow()

    /**
     * Each access builds a fresh merged flow; it is collected once, in setupViewModel. Pausing the
     * view marks messages as read.
     */
    private val actions: Flow<IMessage.Action>
        get() = merge(
            setupAction,
            userActions(),
            actionChannel.receiveAsFlow(),
            loadPrevMessages(),
            doOnEvent(Lifecycle.Event.ON_PAUSE) { trySend(IMessage.Action.MarkMessageAsRead) },
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument leaves the id null, which onViewCreated treats like a blank one.
        visitorId = arguments?.getString("VISITOR_ID")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no id the page only offers to exit; no widget or view model wiring happens, so no
        // action is ever dispatched.
        if (visitorId.isNullOrBlank()) {
            showMissingArgumentsDialog()
        } else {
            setupView()
            setupViewModel()
        }
    }

    private fun showMissingArgumentsDialog() {
        context?.let {
            it.showSystemAlert(CR.string.tc_missing_parameters, CR.string.tc_you_are_about_to_exit_this_page) {
                activity?.finish()
            }
        }
    }

    private fun setupView() {
        // stackFromEnd keeps a short list anchored at the bottom, next to the message box.
        messagesRv.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        messagesRv.addItemDecoration(SpaceItemDecoration(8.dp.toInt(), 0))
        messagesRv.adapter = adapter
        setupAttachmentNameMaxWidth()
        viewLifecycleOwner.run {
            // Every state field is mapped and deduplicated, so each widget is touched only when
            // its own value changes.
            viewModel.state.map { it.showStartSession }.distinctUntilChanged()
                .launchCollect(this) { show -> startSession.isVisible = show }
            viewModel.state.map { it.showMessageBox }.distinctUntilChanged()
                .launchCollect(this) { show -> messageBox.isInvisible = !show }
            viewModel.state.map { it.startSessionEnabled }.distinctUntilChanged()
                .launchCollect(this) { enable -> startSession.isEnabled = enable }
            viewModel.state.map { it.showTextInput }.distinctUntilChanged()
                .launchCollect(this) { enabled -> textInput.isVisible = enabled }
            viewModel.state.map { it.showAttachmentContainer }.distinctUntilChanged()
                .launchCollect(this) { show -> attachmentContainer.isVisible = show }
            // Null metadata is skipped, so the preview keeps the last attachment; hiding goes
            // through showAttachmentContainer instead.
            viewModel.state.map { it.attachmentMeta }.filterNotNull().distinctUntilChanged()
                .launchCollect(this) { asset -> showAttachment(asset) }
            viewModel.state.map { it.addAttachmentAvailable }.distinctUntilChanged()
                .launchCollect(this) { enable -> addAttachment.isEnabled = enable }
            viewModel.state.map { it.showAddAttachment }.distinctUntilChanged()
                .launchCollect(this) { show -> addAttachment.isVisible = show }
            // The filter compares by list equality against textSnippetItems, which is refreshed
            // before the popup opens.
            viewModel.state.map { it.textSnippets }.filter { it != textSnippetItems }
                .launchCollect(this) {
                    textSnippetItems.clear()
                    textSnippetItems.addAll(it)
                    // An empty list only resets the compared list; no empty popup opens.
                    if (it.isNotEmpty()) showTextSnippets(it)
                }
        }
    }

    private fun showTextSnippets(textSnippets: List<TextSnippet>) {
        val activity = activity ?: return
        // Picking a snippet replaces the whole input and puts the cursor after it.
        val w = TextSnippetsPopupWindow(activity).apply {
            setItemSelectedCallback {
                textInput.setText(it.content)
                textInput.setSelection(it.content.length)
            }
        }
        w.updateItems(textSnippets)
        w.show(messageBox)
    }

    private fun setupAttachmentNameMaxWidth() {
        // Recomputed on every layout of the message box so the name fits the room left: a 1000 px
        // box with 32 px padding, 16 px of container spacing, 16 px of root spacing, a 48 px icon
        // with 8 px margin and an 8 px name margin leaves 872 px.
        messageBox.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            attachmentFilename.maxWidth = messageBox.width - messageBox.totalHorizontalPadding -
                    attachmentContainer.totalHorizontalMargin - attachmentContainer.totalHorizontalPadding -
                    commonAttachmentRoot.totalHorizontalMargin - commonAttachmentRoot.totalHorizontalPadding -
                    attachmentIcon.width - attachmentIcon.totalHorizontalMargin -
                    attachmentFilename.totalHorizontalMargin
        }
    }

    protected open fun setupViewModel() {
        viewLifecycleOwner.run {
            viewModel.event.filterIsInstance<IMessage.Event.UpdateMessages>()
                .launchCollect(this, Lifecycle.State.CREATED) { event ->
                    val list = handleMessages(event.messages.reversed())
                    items.clear()
                    items.addAllLast(list)
                }
            viewModel.event.filterIsInstance<IMessage.Event.IncomingMessages>()
                .launchCollect(this, Lifecycle.State.CREATED) { event ->
                    val messages = event.messages
                    val size = messages.size
                    if (size > 0) {
                        // Measured before inserting, because afterwards the last visible row would
                        // no longer be the last index; batches never auto-scroll.
                        val shouldScroll = size == 1 && needScrollToLastItem()
                        if (size == 1) {
                            handleSingleIncomingMessage(messages.first())
                        } else {
                            handleMultiIncomingMessage(messages)
                        }
                        if (shouldScroll) {
                            scrollToLastItem()
                        }
                    }
                }
            viewModel.event.filterIsInstance<IMessage.Event.PrevMessages>()
                .launchCollect(this, Lifecycle.State.CREATED) { event ->
                    if (event.messages.isNotEmpty()) {
                        // An older page goes to the top. When its labels include the current
                        // topmost label, that label is removed so it shows once: page ["T", A]
                        // before ["T", B] yields ["T", A, B].
                        val items = handleMessages(event.messages.reversed()).toMutableList()
                        this@BaseMessageFragment.items.findFirst { it is String }
                            ?.let { if (items.contains(it)) this@BaseMessageFragment.items.remove(it) }
                        this@BaseMessageFragment.items.addAllFirst(items)
                    }
                    // Called for empty pages too, so the paging listener hears that every request
                    // has finished.
                    loadListener.completeLoadPrev()
                }
            viewModel.event.filterIsInstance<IMessage.Event.ShowPositiveAlert>()
                .launchCollect(this, Lifecycle.State.CREATED) { alert ->
                    context?.showSystemAlert(
                        alert.title,
                        alert.message,
                        alert.cancelable
                    )
                }
            viewModel.event.filterIsInstance<IMessage.Event.PendingAttachmentMessage>()
                .launchCollect(this, Lifecycle.State.CREATED) { message ->
                    handleSingleIncomingMessage(message.attachment)
                    scrollToLastItem()
                }
            viewModel.event.filterIsInstance<IMessage.Event.SendTextFailed>()
                .launchCollect(this, Lifecycle.State.CREATED) { failed ->
                    context?.toast(failed.message)
                }
            viewModel.event.filterIsInstance<IMessage.Event.SendTextSucceed>()
                .launchCollect(this, Lifecycle.State.CREATED) {
                    textInput.setText("")
                }
            viewModel.event.filterIsInstance<IMessage.Event.AttachmentTooLarge>()
                .launchCollect(this, Lifecycle.State.CREATED) {
                    showAttachmentTooLargeAlert()
                }
            // Snippets are requested each time this repeating block starts at the CREATED state;
            // the result comes back through state.textSnippets.
            launchRepeat(Lifecycle.State.CREATED) {
                viewModel.dispatch(IMessage.Action.UpdateTextSnippets)
            }
        }
        // Collected in the view's scope: the actions listen to the view's widgets, and the paging
        // listener is removed from the message list when collection ends, while the view exists.
        actions
            .onEach { action -> viewModel.dispatch(action) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun needScrollToLastItem(): Boolean {
        // Auto-scroll follows the newest item only while the page is shown and the user already
        // sees the bottom row.
        if (isResumed.not() || isVisible.not()) return false
        val layoutManager = messagesRv.layoutManager as? LinearLayoutManager ?: return false
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        return lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == items.size - 1
    }

    private fun scrollToLastItem() {
        // Holds the last index: with 5 items it scrolls to 4; a single item at index 0 needs no
        // scroll.
        val itemCount = items.size - 1
        if (itemCount > 0) {
            messagesRv.scrollToPosition(itemCount)
        }
    }

    /**
     * Places one item by time: into an empty list with its label; after an older or equal last
     * message it is appended, with its label only when that label is not yet present; when older
     * than the last message, it goes right after the last earlier message, or at the top with its
     * label. Behind a label or placeholder it is simply appended.
     */
    private fun handleSingleIncomingMessage(item: TimeStamped) {
        val context = context ?: return

        if (item is Message) {
            removeMatchedPendingAttachment(item)
        }

        val label = item.timeLabel(context)
        when (val lastItem = items.lastOrNull()) {
            null -> items.addAllLast(listOf(label, item))
            is TimeStamped -> {
                if (item.createAt.time > lastItem.createAt.time) {
                    if (items.any(true) { it == label }) {
                        items.addLast(item)
                    } else {
                        items.addAllLast(listOf(label, item))
                    }
                } else if (item.createAt.time == lastItem.createAt.time) {
                    items.addLast(item)
                } else {
                    // No label is added here: the item joins the group of the earlier message it
                    // follows.
                    val previousMessageIndex =
                        items.indexOfLast { it is TimeStamped && it.createAt.time < item.createAt.time }
                    if (previousMessageIndex != -1) {
                        items.add(previousMessageIndex + 1, item)
                    } else {
                        items.addAllFirst(listOf(label, item))
                    }
                }
            }
            else -> {
                items.addLast(item)
            }
        }
    }

    private fun handleMultiIncomingMessage(messages: List<TimeStamped>) {
        val items = handleMessages(messages.reversed()).toMutableList()
        // The batch opens with its first label; if that label is already shown it is dropped so
        // the batch continues the existing group.
        if (items.first().let { found -> this.items.findLast { it == found } != null }) {
            items.removeAt(0)
        }
        this.items.addAllLast(items)
    }

    // Groups messages under their time label, keeping the label before each group.
    private fun handleMessages(messages: List<TimeStamped>): List<Any> {
        val context = context ?: return emptyList()
        // mutableMapOf keeps insertion order, so groups follow the order their labels first occur
        // and a later message with an earlier label joins that group: [A in L1, B in L2, C in L1]
        // becomes [L1, A, C, L2, B].
        val map = mutableMapOf<String, MutableList<TimeStamped>>()
        messages.forEach {
            val label = it.timeLabel(context)
            val list = map.getOrPut(label) { mutableListOf() }
            // Each arriving message also clears its own pending placeholder from the list.
            removeMatchedPendingAttachment(it)
            list.add(it)
        }
        val list = mutableListOf<Any>()
        map.forEach { list.addAll(listOf(it.key) + it.value) }

        return list
    }

    private fun showAttachmentTooLargeAlert() {
        activity?.showSystemAlert(
            getString(CR.string.file_is_too_big),
            resources.getString(CR.string.max_file_size_limit_tip, 128),
            positiveButtonTitle = getString(CR.string.oto_done)
        )
    }

    private fun removeMatchedPendingAttachment(msg: TimeStamped) {
        if (msg !is Message) return
        val attachment = msg.provide() ?: return
        // Matching is by the attachment's file key. Only the last matching placeholder is removed
        // per message.
        val index = items.indexOfLast { it is PendingAttachment && it.fileKey == attachment.fileKey }
        if (index >= 0) items.removeAt(index)
    }

    /**
     * Removes the entry with removeLast only after the user confirms; without an activity nothing
     * happens.
     */
    internal fun confirmAndRemovePendingAttachmentFromItems(attachment: PendingAttachment) {
        val activity = activity
        if (activity != null) {
            activity.showSystemAlert(
                CR.string.tc_delete,
                CR.string.tc_delete_message_prompt,
                CR.string.tc_no,
                CR.string.tc_yes
            ) {
                items.removeLast(attachment)
            }
        }
    }

    internal fun sendMediaMessage(attachment: PendingAttachment) {
        // trySend does not suspend, so adapter click callbacks can call this; the action then
        // joins the merged stream.
        actionChannel.trySend(IMessage.Action.SendMediaMessage(attachment))
    }

    internal fun onRemoved(position: Int, itemCount: Int) {
        // Exact ranges let the RecyclerView update only the changed rows instead of rebinding the
        // whole list.
        adapter.notifyItemRangeRemoved(position, itemCount)
    }

    internal fun onAdded(position: Int, itemCount: Int) {
        adapter.notifyItemRangeInserted(position, itemCount)
    }

    /**
     * Paging requests exist only while this flow is collected; the handler receives this producer
     * scope so it can emit load actions.
     */
    private fun loadPrevMessages(): Flow<IMessage.Action> = callbackFlow {
        loadListener.onLoadPrev = BaseMessageFragmentLoadPrevMessages(this@BaseMessageFragment, this)
        messagesRv.addRvLoadListener(loadListener)
        awaitClose { messagesRv.removeRvLoadListener(loadListener) }
    }

    private fun userActions(): Flow<IMessage.Action> {
        return merge(
            startSession.doOnClick { trySend(IMessage.Action.StartSession) },
            send.doOnClick { sendMessage { trySend(it) } },
            addAttachment.doOnClick<IMessage.Action> { DocumentPicker.show(childFragmentManager, fileProviderAuthorities) },
            DocumentPicker.results(childFragmentManager, viewLifecycleOwner).mapNotNull { uri -> uri?.let { IMessage.Action.PrepareSendFile(it) } },
            clearAttachment.doOnClick { trySend(IMessage.Action.RemoveSendFile) },
            textInput.onTextChanged(3000) { trySend(IMessage.Action.AgentIsTyping) },
            textInput.afterTextChanged { trySend(IMessage.Action.UpdateUserInput(it.toString().trim())) }
        )
    }

    private fun sendMessage(block: (IMessage.Action) -> Unit) {
        // A shown attachment takes priority, so text typed beside it is not sent by this click;
        // empty input sends nothing.
        if (hasAttachment) {
            block(IMessage.Action.SendPendingAttachment)
        } else {
            textInput.text?.toString()
                ?.takeIf { it.isNotEmpty() }
                ?.let { block(IMessage.Action.SendTextMessage(it)) }
        }
    }

    private fun showAttachment(asset: FileMeta) {
        // Only the exact type "image" gets the inline preview; other files show an icon, their
        // name and their size.
        val isImage = asset.type == "image"
        imageAttachmentPreview.isVisible = isImage
        commonAttachmentRoot.isGone = isImage
        if (isImage) {
            imageAttachmentPreview.load(asset.uri)
        } else {
            attachmentIcon.setImageResource(asset.icon)
            attachmentFilename.text = asset.name
            // Formatter turns the byte length into a localized size string.
            attachmentFileLength.text = Formatter.formatFileSize(requireContext(), asset.length)
        }
    }

    override fun handleBackPressed(): Boolean {
        if (hasPendingAttachment()) {
            // ask before leaving while an attachment is still pending
            activity?.showSystemAlert(
                CR.string.tc_exit,
                CR.string.tc_upload_not_complete_prompt,
                CR.string.tc_no,
                CR.string.tc_yes
            ) {
                (activity as? BaseActivity)?.handleBackPressed()
            }
            // Returning true consumes the back press; the activity's own back handling runs only
            // after the user confirms.
            return true
        }
        return false
    }

    private fun hasPendingAttachment(): Boolean {
        // Pending means an attachment entry still in the list; it leaves once its message arrives.
        return items.any(true) {
            it is PendingAttachment
        }
    }

    /**
     * Subclasses return these from their own binding; setupView and later code read them, so they
     * must be valid once the view exists.
     */
    protected abstract val messageBox: ViewGroup
    internal abstract val messagesRv: RecyclerView
    protected abstract val startSession: View
    protected abstract val textInput: EditText
    protected abstract val send: View
    protected abstract val addAttachment: View
    protected abstract val clearAttachment: View
    protected abstract val imageAttachmentPreview: ImageView
    protected abstract val commonAttachmentRoot: ViewGroup
    protected abstract val attachmentIcon: ImageView
    protected abstract val attachmentFilename: TextView
    protected abstract val attachmentFileLength: TextView
    protected abstract val attachmentContainer: ViewGroup
}
