/*
 * Lists the visitor feeds of one chat channel, driven by the activity-scoped RealHomeViewModel.
 * The channel comes from the fragment arguments in onCreate. Once the view exists, the fragment
 * dispatches InitIfNot for that channel and collects the yourFeeds and showNoFeedTip state slices
 * into the list and the tip layout. Each row holder requests a count flow for its feed from the
 * view model, and the manage button or the tip's icon opens the manage-feeds dialog for the
 * channel.
 */
package com.zendevia.oto.kit.visitor

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.oto.agent.internal.entity.VisitorFeed
import com.zendevia.oto.common.BindableBaseFragment
import com.zendevia.oto.common.adapter.KAdapter
import com.zendevia.oto.common.adapter.TypeMatcher
import com.zendevia.oto.common.ase.collectState
import com.zendevia.oto.common.util.dp
import com.zendevia.oto.common.util.asSingleFlow
import com.zendevia.oto.commonui.R
import com.zendevia.oto.kit.channel.ChatChannel
import com.zendevia.oto.kit.databinding.OtoFragmentFeedsBinding
import com.zendevia.oto.kit.databinding.OtoItemVisitorFeedBinding
import com.zendevia.oto.kit.home.IRealHome
import com.zendevia.oto.kit.home.RealHomeViewModel
import com.zendevia.oto.tc.internal.SpaceItemDecoration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class FeedsFragment: BindableBaseFragment<OtoFragmentFeedsBinding>() {
    private var chatChannel: ChatChannel? = null
    internal val viewModel by activityViewModels<RealHomeViewModel>()

    /**
     * Backing list shared with the adapter and mutated in place, so the adapter must be notified
     * after each change.
     */
    private val feeds = ArrayList<VisitorFeed>()
    /**
     * Lazy and held by the fragment, so it outlives a destroyed view and is reattached by the next
     * setupView. Its holders are tied to the view lifecycle current at creation.
     */
    private val feedsAdapter: KAdapter by lazy {
        KAdapter(feeds).apply {
            register(TypeMatcher(VisitorFeed::class.java)) {
                val binding = OtoItemVisitorFeedBinding.inflate(LayoutInflater.from(it.context), it, false)
                VisitorFeedHolder(binding, viewLifecycleOwner) { visitorFeed ->
                    viewModel.countFeedRequestFlow(visitorFeed)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument, or one that is not a ChatChannel, throws a NullPointerException
        // here.
        chatChannel = (requireArguments().getParcelable<Parcelable>("OTO_KEY_CHAT_CHANNEL_MODEL") as? ChatChannel)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupViewModel()
    }

    override fun onDestroyView() {
        // Detaching the adapter keeps the fragment-held adapter from referencing the destroyed
        // RecyclerView.
        binding.yourFeeds.adapter = null
        super.onDestroyView()
    }

    private fun getActions(): Flow<IRealHome.Action> {
        val chatChannel = chatChannel!!
        // Wraps the one action in a single-element flow, dispatched each time the view is created.
        return IRealHome.Action.InitIfNot(chatChannel).asSingleFlow()
    }

    private fun setupView() {
        binding.yourFeeds.apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(SpaceItemDecoration(1, 0).apply {
                drawDivider(context.getColor(R.color.oto_visitor_feed_background), 16.dp, 0f)
            })
            adapter = feedsAdapter
        }

        binding.manageFeeds.setOnClickListener {
            showManageVisitorFeedsPage()
        }
        // The safe call covers a tip layout without an icon view.
        binding.tipLayout.findViewById<View>(android.R.id.icon)?.setOnClickListener {
            showManageVisitorFeedsPage()
        }
    }

    private fun setupViewModel() {
        viewModel.stateFlow.collectState(viewLifecycleOwner) {
            collectPartial(IRealHome.State::yourFeeds, ::updateVisitorFeeds)
            collectPartial(IRealHome.State::showNoFeedTip, binding.tipLayout::setTipVisible)
        }

        getActions()
            .onEach(viewModel::dispatch)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    internal fun updateVisitorFeeds(newFeeds: List<VisitorFeed>) {
        feeds.clear()
        feeds.addAll(newFeeds)
        // A full replacement, so every row rebinds on each state emission of yourFeeds.
        feedsAdapter.notifyDataSetChanged()
    }

    private fun showManageVisitorFeedsPage() {
        ManageFeedsDialogFragment.show(requireNotNull(chatChannel), requireActivity().supportFragmentManager)
    }
}
