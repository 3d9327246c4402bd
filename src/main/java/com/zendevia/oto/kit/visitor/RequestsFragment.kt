/*
 * Shows the visitors waiting in a chat channel and lets the user answer one of them. onCreate
 * reads the ChatChannel from the arguments, and each view creation sets up the RecyclerView and
 * subscribes to the activity-scoped RealHomeViewModel. State updates diff requestingVisitors into
 * the shared items list and toggle the no-request tip. Actions go back to the view model through
 * one merged flow: a one-off InitIfNot for this channel, plus AnswerCall actions that are sent
 * only after camera and audio permissions are granted.
 */
package com.zendevia.oto.kit.visitor

import android.Manifest
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.velsalin.library.camera.util.forPermissions
import com.zendevia.oto.agent.internal.entity.Visitor
import com.zendevia.oto.common.BindableBaseFragment
import com.zendevia.oto.common.adapter.KAdapter
import com.zendevia.oto.common.adapter.TypeMatcher
import com.zendevia.oto.common.ase.collectState
import com.zendevia.oto.common.util.DiffDispatcher
import com.zendevia.oto.common.util.asSingleFlow
import com.zendevia.oto.common.util.dp
import com.zendevia.oto.common.util.toast
import com.zendevia.oto.commonui.R
import com.zendevia.oto.kit.channel.ChatChannel
import com.zendevia.oto.kit.databinding.OtoFragmentRequestsBinding
import com.zendevia.oto.kit.home.IRealHome
import com.zendevia.oto.kit.home.RealHomeViewModel
import com.zendevia.oto.tc.internal.SpaceItemDecoration
import kotlin.LazyThreadSafetyMode.NONE
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class RequestsFragment : BindableBaseFragment<OtoFragmentRequestsBinding>() {

    private lateinit var chatChannel: ChatChannel

    private val permissionsLauncher =
        forPermissions(this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))

    /**
     * The adapter and the dispatcher share this one list instance, so the dispatcher's changes are
     * what the adapter renders.
     */
    internal val items: MutableList<Visitor> = mutableListOf()
    private val adapter: KAdapter by lazy(NONE) {
        KAdapter(items).apply {
            // The matcher accepts every Visitor, so every row uses VisitorViewHolderV3, and its
            // answer action calls onAnswerCall with the visitor id.
            register(TypeMatcher(Visitor::class.java) { _, _ -> true }) {
                VisitorViewHolderV3(it, ::onAnswerCall)
            }
        }
    }
    /**
     * The lambdas defer the lookup of the scope and the RecyclerView until dispatch time.
     * lazy(NONE) is unsynchronized, so first access must not race across threads.
     */
    internal val dispatcher: DiffDispatcher<Visitor> by lazy(NONE) {
        DiffDispatcher.create(
            { viewLifecycleOwner.lifecycleScope },
            { binding.recyclerView },
            { old, new -> old.areSame(new) },
            { old, new -> old.areContentSame(new) }
        )
    }
    private val viewModel: RealHomeViewModel by activityViewModels()

    private val actionChannel = Channel<IRealHome.Action>()

    private fun getActions(): Flow<IRealHome.Action> = merge(
        IRealHome.Action.InitIfNot(chatChannel).asSingleFlow(),
        actionChannel.receiveAsFlow(),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        // The safe cast yields null when the key is missing or holds another type, and !! then
        // throws, so the fragment cannot start without a channel.
        chatChannel = (
            arguments.getParcelable<Parcelable>("OTO_KEY_CHAT_CHANNEL_MODEL") as? ChatChannel
        )!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupViewModel()
    }

    override fun onDestroyView() {
        // The adapter lives in the fragment and outlives the view, so it is detached here to drop
        // its link to the destroyed RecyclerView.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun setupView() {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpaceItemDecoration(6.dp.toInt(), 0))
            adapter = this@RequestsFragment.adapter
            itemAnimator = null
        }
    }

    private fun setupViewModel() {
        viewModel.stateFlow.collectState(viewLifecycleOwner) {
            collectPartial(IRealHome.State::requestingVisitors) {
                // Compares the new list with items using areSame and areContentSame, then applies
                // the differences.
                dispatcher.dispatch(items, it.unbox)
            }
            collectPartial(IRealHome.State::showNoRequestTip, binding.tipLayout::setTipVisible)
        }

        // Collection is tied to the view lifecycle, so every new view emits InitIfNot again.
        getActions()
            .onEach { viewModel.dispatch(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    internal fun onAnswerCall(visitorId: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            // launch() yields the permissions that were denied
            val denials = permissionsLauncher.launch()
            if (denials.isEmpty()) {
                // A Channel with no capacity is a rendezvous, so send suspends until the actions
                // collector takes it.
                actionChannel.send(IRealHome.AnswerCall(visitorId))
            } else {
                // context can be null if the fragment detached while the permission result was
                // pending.
                context?.toast(R.string.oto_missing_permissions)
            }
        }
    }
}
