/*
 * Shows a full-height bottom sheet where the user searches visitor feeds and subscribes or
 * unsubscribes them, listed under a subscribed group and a more group. Query text, scroll-to-end
 * and row taps each become an IAction, and all of them are merged into one flow that feeds the
 * activity-scoped RealHomeViewModel. The feed list that comes back in the view model's state is
 * regrouped by subscription and diffed into the shared items map, which the adapter, the row
 * background logic and the divider decoration all read. If any row was tapped, pausing the sheet
 * sends a reload action.
 */
package com.zendevia.oto.kit.visitor

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.oto.agent.internal.entity.VisitorFeed
import com.zendevia.oto.common.BindableBaseBottomSheetDialogFragment
import com.zendevia.oto.common.adapter.BinderHolder
import com.zendevia.oto.common.adapter.BinderWrapper
import com.zendevia.oto.common.adapter.BindingBinder
import com.zendevia.oto.common.adapter.GroupProviderHelper
import com.zendevia.oto.common.adapter.KArrayMap
import com.zendevia.oto.common.adapter.KGroupAdapter
import com.zendevia.oto.common.adapter.TypeMatcher
import com.zendevia.oto.common.adapter.inflate
import com.zendevia.oto.common.ase.afterTextChanged
import com.zendevia.oto.common.ase.collectEvent
import com.zendevia.oto.common.ase.collectState
import com.zendevia.oto.common.util.DiffDispatcher
import com.zendevia.oto.common.util.screenHeight
import com.zendevia.oto.kit.R
import com.zendevia.oto.kit.channel.ChatChannel
import com.zendevia.oto.kit.databinding.OtoDialogFragmentManageFeedsBinding
import com.zendevia.oto.kit.databinding.OtoItemVisitorFeedEditBinding
import com.zendevia.oto.kit.databinding.OtoItemVisitorFeedGroupBinding
import com.zendevia.oto.kit.home.IRealHome.Action as IAction
import com.zendevia.oto.kit.home.IRealHome.Event
import com.zendevia.oto.kit.home.IRealHome.State
import com.zendevia.oto.kit.home.RealHomeViewModel
import com.zendevia.oto.tc.internal.RvLoadListener
import com.zendevia.oto.tc.internal.addRvLoadListener
import com.zendevia.oto.tc.internal.removeRvLoadListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow

internal class ManageFeedsDialogFragment :
    BindableBaseBottomSheetDialogFragment<OtoDialogFragmentManageFeedsBinding>() {
    companion object {
        /**
         * Stores the channel under the same key that onCreate reads back, so this is the way to
         * open the sheet with valid arguments.
         */
        fun show(channel: ChatChannel, manager: FragmentManager) {
            val arguments = Bundle()
            arguments.putParcelable("OTO_KEY_CHAT_CHANNEL_MODEL", channel)
            ManageFeedsDialogFragment().apply {
                this.arguments = arguments
            }.show(manager, "managed_feeds_dialog_fragment")
        }
    }

    /**
     * Set in onCreate and first read when the actions flow is built in setupViewModel.
     */
    private lateinit var chatChannel: ChatChannel
    /**
     * Only ever set to true by a row tap, so once set it makes every later onPause send a reload.
     */
    private var subscribeChanged = false
    /**
     * Group names serve both as keys in the items map and as header row text. They are lazy
     * because getString needs the fragment to be attached.
     */
    private val subscribedGroupName: String by lazy(LazyThreadSafetyMode.NONE) {
        getString(com.zendevia.oto.commonui.R.string.oto_subscribed_feeds)
    }
    private val moreGroupName: String by lazy(LazyThreadSafetyMode.NONE) {
        getString(com.zendevia.oto.commonui.R.string.oto_more_existing_feeds)
    }
    /**
     * Ordered map from group name to that group's feeds. The adapter is built on this same
     * instance, so new data is copied into it (clear, then putAll) instead of assigning a new map.
     */
    private val items = KArrayMap<String, List<VisitorFeed>>()
    private val adapter: KGroupAdapter by lazy {
        KGroupAdapter(items)
    }

    /**
     * Diffs the old and new grouped rows with areItemSame and areContentSame before swapping the
     * data. It runs in the view lifecycle scope.
     */
    private val dispatcher: DiffDispatcher<Any> by lazy {
        DiffDispatcher.create(
            provideScope = { viewLifecycleOwner.lifecycleScope },
            provideRecyclerView = { requireNotNull(binding).feeds },
            areItemsSame = ::areItemSame,
            areContentsSame = ::areContentSame
        )
    }
    /**
     * Loading of earlier pages is turned off, so only reaching the end of the list fires a
     * callback.
     */
    private val loadMoreListener = RvLoadListener().apply {
        loadPrevEnabled = false
    }
    private val viewModel by activityViewModels<RealHomeViewModel>()
    /**
     * Unbuffered channel, so trySend only delivers while the actions flow is being collected in
     * the view lifecycle scope.
     */
    private val actionSender = Channel<IAction>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the argument is missing or not a ChatChannel.
        chatChannel = (requireArguments()
            .getParcelable<Parcelable>("OTO_KEY_CHAT_CHANNEL_MODEL") as? ChatChannel)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            // Gives the sheet the screen's height even when the list is short or empty.
            minimumHeight = inflater.context.screenHeight
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupViewModel()
    }

    private fun setupView() = with(binding) {
        // Binders are registered before the adapter is attached to the RecyclerView at the next
        // lines.
        setupAdapterBind()
        cancel.setOnClickListener { dismiss() }
        done.setOnClickListener { dismiss() }
        cleanQuery.setOnClickListener {
            // Clearing the text also goes through the debounced watcher in userActions, which
            // re-queries with an empty string.
            binding.query.setText("")
        }
        feeds.layoutManager = LinearLayoutManager(requireContext())
        feeds.adapter = adapter
        feeds.addItemDecoration(DividerDecoration())

        query.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) = Unit

            override fun afterTextChanged(editable: Editable?) {
                // The clear button shows only while there is text, whitespace included.
                binding.cleanQuery.isVisible = !editable.isNullOrEmpty()
            }
        })
    }

    /**
     * Query edits are debounced by 600 ms, trimmed, and null text becomes an empty string. For
     * example, typing "  news " sends QueryVisitorFeeds("news") once typing pauses.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun userActions(): Flow<IAction> =
        merge(
            loadNextAction(),
            binding.query.afterTextChanged(debounceTimeoutMillis = 600) {
                trySend(IAction.QueryVisitorFeeds(it?.toString()?.trim() ?: ""))
            },
        )

    /**
     * The load listener is attached when the flow is collected and removed by awaitClose when
     * collection is cancelled, so it lives only as long as the collecting scope.
     */
    private fun loadNextAction(): Flow<IAction> = callbackFlow {
        loadMoreListener.onLoadNext = {
            trySend(IAction.QueryNextVisitorFeeds)
        }
        binding.feeds.addRvLoadListener(loadMoreListener)
        awaitClose {
            binding.feeds.removeRvLoadListener(loadMoreListener)
        }
    }

    /**
     * Two row types are registered: String rows are group headers and VisitorFeed rows are
     * editable feeds. Both predicates return true, so the item's class alone picks the view type.
     */
    private fun setupAdapterBind() {
        val groupBinder = BinderWrapper(
            itemView = OtoItemVisitorFeedGroupBinding::getRoot,
            bind = { binding: OtoItemVisitorFeedGroupBinding, data: String ->
                binding.groupName.text = data
            }
        )
        adapter.register(
            matcher = TypeMatcher(
                String::class.java,
                predicate = { _, _ -> true }
            ),
            createHolder = { parent ->
                BinderHolder(
                    inflate(OtoItemVisitorFeedGroupBinding::class.java, parent),
                    OtoItemVisitorFeedGroupBinding::getRoot,
                    groupBinder
                )
            }
        )
        val visitorBinder = object : BindingBinder<OtoItemVisitorFeedEditBinding, VisitorFeed> {
            override fun onBind(
                binding: OtoItemVisitorFeedEditBinding,
                data: VisitorFeed,
                position: Int,
                payloads: List<Any>
            ) {
                binding.visitorFeedName.text = data.name
                // Recomputed on every bind, because the row's corners depend on where it currently
                // sits in its group.
                binding.root.setBackgroundResource(getItemBackground(position))
                binding.editIndicator.setImageResource(getEditIcon(data))
                binding.root.setOnClickListener {
                    // Captures the feed as bound, so the toggle uses the subscribed flag from the
                    // last bind.
                    handleSubscribeVisitorFeed(data)
                }
            }
        }

        adapter.register(
            matcher = TypeMatcher(
                VisitorFeed::class.java,
                predicate = { _, _ -> true }
            ),
            createHolder = { parent ->
                BinderHolder(
                    inflate(OtoItemVisitorFeedEditBinding::class.java, parent),
                    OtoItemVisitorFeedEditBinding::getRoot,
                    visitorBinder
                )
            }
        )
    }

    /**
     * calculateGroupItemPosition gives [group index, index within group], with -1 for a header. In
     * a group of three feeds, index 0 gets top corners, 1 plain white and 2 bottom corners. The
     * size check comes first, because a single feed is both first and last and would otherwise get
     * only the top corners.
     */
    @DrawableRes
    private fun getItemBackground(position: Int): Int {
        val groupPosition = adapter.calculateGroupItemPosition(position)
        return when {
            items.valueAt(groupPosition[0]).size == 1 -> {
                R.drawable.oto_bg_round_corner_rectangle_white
            }

            isFirstGroupItem(groupPosition) -> {
                R.drawable.oto_bg_top_round_corner_rectangle_white
            }

            isLastGroupItem(groupPosition) -> {
                R.drawable.oto_bg_bottom_round_corner_rectangle_white
            }

            else -> com.zendevia.oto.commonui.R.color.oto_white
        }
    }

    @DrawableRes
    private fun getEditIcon(item: VisitorFeed): Int {
        // The icon shows the action a tap will perform: remove for subscribed feeds, add for the
        // rest.
        return if (item.subscribed) {
            R.drawable.oto_ic_visitor_edit_remove
        } else {
            R.drawable.oto_ic_visitor_edit_add
        }
    }

    /**
     * Only sends the opposite action. The row itself changes when the view model emits an updated
     * feed list.
     */
    private fun handleSubscribeVisitorFeed(item: VisitorFeed) {
        val action = if (item.subscribed) {
            IAction.UnsubscribeVisitorFeed(item)
        } else {
            IAction.SubscribeVisitorFeed(item)
        }
        actionSender.trySend(action)
        subscribeChanged = true
    }

    /**
     * Each feed list in state is regrouped and diffed. Each QueryVisitorFeedsCompleted event ends
     * the pending load-next, and is collected from CREATED onward. All actions are dispatched
     * until the view's lifecycle scope is cancelled.
     */
    private fun setupViewModel() {
        viewModel.stateFlow
            .collectState(viewLifecycleOwner) {
                collectPartial(State::notDefaultQueriedFeeds) {
                    submitAdapterItems(it)
                }
            }
        viewModel.eventFlow
            .collectEvent(viewLifecycleOwner, Lifecycle.State.CREATED) {
                collectParticular<Event.QueryVisitorFeedsCompleted> {
                    loadMoreListener.completeLoadNext()
                }
            }
        actions
            .onEach { viewModel.dispatch(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * The getter builds a new merged flow, and with it a new load listener, on each read, so it is
     * read once in setupViewModel. InitIfNot is emitted before the initial empty query.
     */
    private val actions: Flow<IAction>
        get() = merge(
            flowOf(
                IAction.InitIfNot(chatChannel),
                IAction.QueryVisitorFeeds("")
            ),
            userActions(),
            actionSender.receiveAsFlow()
        )

    /**
     * Both groups are inserted before any feeds, so the subscribed group always comes first and
     * both keys exist even when empty. For example, A (subscribed), B and C give {subscribed: [A],
     * more: [B, C]}.
     */
    private fun submitAdapterItems(collection: List<VisitorFeed>) {
        val newItems = KArrayMap<String, List<VisitorFeed>>()
        newItems[subscribedGroupName] = mutableListOf()
        newItems[moreGroupName] = mutableListOf()
        collection.forEach { visitorFeed ->
            val groupName = if (visitorFeed.subscribed) {
                subscribedGroupName
            } else {
                moreGroupName
            }
            if (newItems.contains(groupName)) {
                (newItems.getValue(groupName) as MutableList).add(visitorFeed)
            } else {
                newItems[groupName] = mutableListOf(visitorFeed)
            }
        }
        dispatcher.dispatch(
            oldItemProvider = GroupProviderHelper(items),
            newItemProvider = GroupProviderHelper(newItems),
            replaceItems = {
                items.clear()
                items.putAll(newItems)
            },
            onDispatched = {
                // Row backgrounds depend on the row's place in its group, so all rows are rebound.
                adapter.notifyItemRangeChanged(0, adapter.itemCount, Unit)
                updateBodyVisible()
            }
        )
    }

    /**
     * No feeds and a blank query shows the no-feeds tip, while no feeds with a query shows both
     * search tips. Whitespace-only text counts as blank, which matches the trimmed query that is
     * sent.
     */
    private fun updateBodyVisible() {
        val itemsNotEmpty = items.values.any { it.isNotEmpty() }
        val hasQuery = !binding.query.text.isNullOrBlank()
        binding.feeds.isVisible = itemsNotEmpty
        binding.noAvailableFeedsTip.isVisible = !itemsNotEmpty && !hasQuery
        binding.noSearchResultsTip.isVisible = !itemsNotEmpty && hasQuery
        binding.searchAgainTip.isVisible = !itemsNotEmpty && hasQuery
    }

    override fun onPause() {
        if (subscribeChanged) {
            // Sent before super.onPause, while the view's scope is still collecting actionSender.
            actionSender.trySend(IAction.ReloadVisitorFeeds)
        }
        super.onPause()
    }

    /**
     * Draws a 1 dp divider under each feed row except the last one in its group; headers get none.
     * The line is white from the row's left edge across the icon area, then the background colour
     * up to the right edge.
     */
    private inner class DividerDecoration : RecyclerView.ItemDecoration() {

        private val startLineWidth: Int
        private val thickness: Int
        private val startLineColor: Int
        private val endLineColor: Int
        private val paint: Paint

        init {
            val context = requireContext()
            val resource = context.resources
            // Twice the item spacing plus the icon size. For example, 12 px spacing and a 24 px
            // icon give a 48 px white segment.
            startLineWidth =
                (resource.getDimension(R.dimen.oto_visitor_feed_item_space).toInt() shl 1) +
                    resource.getDimension(R.dimen.oto_visitor_feed_edit_ic_size).toInt()
            thickness = TypedValue
                .applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    1F,
                    resource.displayMetrics
                )
                .toInt()
            startLineColor = context.getColor(com.zendevia.oto.commonui.R.color.oto_white)
            endLineColor = context.getColor(com.zendevia.oto.commonui.R.color.oto_visitor_feed_background)
            paint = Paint().apply {
                style = Paint.Style.FILL
                strokeWidth = thickness.toFloat()
            }
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            val groupPosition = adapter.calculateGroupItemPosition(position)
            // Reserves the divider's height below the row, only where onDraw will paint a line.
            if (!isGroup(groupPosition) && !isLastGroupItem(groupPosition)) {
                outRect.set(0, 0, 0, thickness)
            }
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
            c.save()
            for (pos in 0 until parent.childCount) {
                val child = parent.getChildAt(pos)
                val groupPosition = adapter.calculateGroupItemPosition(
                    parent
                        .getChildAdapterPosition(child)
                )
                if (!isGroup(groupPosition) && !isLastGroupItem(groupPosition)) {
                    // The vertical centre of the reserved gap. For example, bottom 100 and
                    // thickness 3 give y = 101.5.
                    val top = (child.bottom + child.bottom + thickness) / 2F
                    val startX = child.left.toFloat()
                    val endX = startX + startLineWidth
                    val endX2 = child.right.toFloat()
                    paint.color = startLineColor
                    c.drawLine(startX, top, endX, top, paint)
                    paint.color = endLineColor
                    c.drawLine(endX, top, endX2, top, paint)
                }
            }
            c.restore()
        }
    }

    /**
     * Feeds keep their identity by id across updates, so a toggled feed is treated as changed
     * rather than removed and re-added. Headers compare by their group name.
     */
    private fun areItemSame(oldItem: Any, newItem: Any): Boolean {
        return if (oldItem is VisitorFeed && newItem is VisitorFeed) {
            oldItem.id == newItem.id
        } else {
            oldItem == newItem
        }
    }

    /**
     * Name and subscribed state are the only feed fields that a row displays.
     */
    private fun areContentSame(oldItem: Any, newItem: Any): Boolean {
        return if (oldItem is VisitorFeed && newItem is VisitorFeed) {
            oldItem.name == newItem.name && oldItem.subscribed == newItem.subscribed
        } else {
            oldItem == newItem
        }
    }

    /**
     * For a header (-1) this is true only when its group is empty, which is why callers test
     * isGroup first.
     */
    private fun isLastGroupItem(groupPosition: IntArray) =
        groupPosition[1] == items.valueAt(groupPosition[0]).lastIndex

    /**
     * A child index of -1 marks the group's header row.
     */
    private fun isGroup(groupPosition: IntArray) = groupPosition[1] == -1

    private fun isFirstGroupItem(groupPosition: IntArray) = groupPosition[1] == 0
}
