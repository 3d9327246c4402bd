/*
 * Shows a paged list of inbox visitors in a RecyclerView, backed by a view model shared with the
 * activity. Once the view exists, state flows in: each new visitor list is diffed into the local
 * items list, and a tip flag toggles the tip layout. Actions flow out: an init request, the first
 * page load, paging triggers from the adapter and user answer-call requests are merged and sent to
 * the view model while the view lives. onCreate must set the chat channel first, because
 * getActions reads it.
 */
package com.zendevia.oto.kit.inbox

import android.Manifest
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.velsalin.library.camera.util.forPermissions
import com.zendevia.oto.agent.internal.entity.PartialVisitor
import com.zendevia.oto.common.BindableBaseFragment
import com.zendevia.oto.common.adapter.KAdapter
import com.zendevia.oto.common.adapter.TypeMatcher
import com.zendevia.oto.common.adapter.addPagingBindTrigger
import com.zendevia.oto.common.adapter.removePagingBindTrigger
import com.zendevia.oto.common.ase.collectState
import com.zendevia.oto.common.util.DiffDispatcher
import com.zendevia.oto.common.util.asSingleFlow
import com.zendevia.oto.common.util.dp
import com.zendevia.oto.common.util.toast
import com.zendevia.oto.commonui.R
import com.zendevia.oto.kit.channel.ChatChannel
import com.zendevia.oto.kit.databinding.OtoFragmentInboxBinding
import com.zendevia.oto.kit.home.IRealHome
import com.zendevia.oto.kit.home.RealHomeViewModel
import com.zendevia.oto.tc.internal.SpaceItemDecoration
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

internal class InboxFragment : BindableBaseFragment<OtoFragmentInboxBinding>() {
    private val permissionsLauncher = forPermissions(
        this,
        arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    )

    // actions triggered by the user
    private val actionChannel = Channel<IRealHome.Action>()
    /**
     * Set in onCreate, which runs before onViewCreated, so getActions always sees it initialized.
     */
    private lateinit var chatChannel: ChatChannel
    /**
     * Adapter's backing list, also handed to the dispatcher with each new visitor list from state.
     */
    private val items: MutableList<PartialVisitor> = mutableListOf()
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        KAdapter(items).apply {
            // The matcher accepts every PartialVisitor, so all rows use PartialVisitorHolder,
            // whose answer callback leads to onAnswerCall.
            register(TypeMatcher(PartialVisitor::class.java) { _, _ -> true }) {
                PartialVisitorHolder(it, this@InboxFragment::onAnswerCall)
            }
        }
    }

    private val dispatcher by lazy(LazyThreadSafetyMode.NONE) {
        // Scope and RecyclerView are passed as lambdas so they are read only when dispatching,
        // after the view exists; items count as the same by areSame and unchanged by
        // areContentSame.
        DiffDispatcher.create(
            { viewLifecycleOwner.lifecycleScope },
            { binding.recyclerView },
            { old: PartialVisitor, new: PartialVisitor -> old.areSame(new) },
            { old: PartialVisitor, new: PartialVisitor -> old.areContentSame(new) },
        )
    }

    private val viewModel by activityViewModels<RealHomeViewModel>()

    private fun getActions(): Flow<IRealHome.Action> {
        val initAction =
            IRealHome.Action.InitIfNot(chatChannel).asSingleFlow()
        val firstLoadInboxAction = IRealHome.Action.LoadInboxPage.asSingleFlow()
        val loadMoreInboxAction = loadMoreActions()
        val userActions = actionChannel.receiveAsFlow()
        return merge(
            initAction,
            firstLoadInboxAction,
            loadMoreInboxAction,
            userActions
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails fast with a NullPointerException if the argument is missing or is not a
        // ChatChannel.
        chatChannel = (requireArguments().getParcelable<Parcelable>("OTO_KEY_CHAT_CHANNEL_MODEL") as? ChatChannel)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupViewModel()
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so it is detached here.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun setupView() {
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpaceItemDecoration(6.dp.toInt(), 0))
            adapter = this@InboxFragment.adapter
            itemAnimator = null
        }
    }

    private fun setupViewModel() {
        viewModel.stateFlow.collectState(viewLifecycleOwner) {
            collectPartial(IRealHome.State::partialVisitors) {
                dispatcher.dispatch(items, it.unbox)
            }
            collectPartial(IRealHome.State::showNoInboxTip, binding.tipLayout::setTipVisible)
        }
        // Bound to the view lifecycle, so each recreated view sends InitIfNot and LoadInboxPage
        // again.
        getActions().onEach { viewModel.dispatch(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * The paging trigger is registered when collection starts and removed when it is cancelled;
     * trySend does not suspend, so if the buffer is full a next-page request is dropped.
     */
    private fun loadMoreActions(): Flow<IRealHome.Action> = callbackFlow {
        val trigger = adapter.addPagingBindTrigger {
            trySend(IRealHome.Action.LoadNextInboxPage)
        }
        awaitClose { adapter.removePagingBindTrigger(trigger) }
    }

    private fun onAnswerCall(visitorId: String) {
        // Runs on the view scope; the channel has no buffer, so send suspends until the merged
        // action flow takes the action.
        viewLifecycleOwner.lifecycleScope.launch {
            // an empty result means no permission was refused
            if (permissionsLauncher.launch().isEmpty()) {
                actionChannel.send(IRealHome.AnswerCall(visitorId))
            } else {
                context?.toast(R.string.oto_missing_permissions)
            }
        }
    }
}
