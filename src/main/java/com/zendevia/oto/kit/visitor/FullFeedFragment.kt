/*
 * Shows the visitors of one feed in a vertical list whose rows can answer calls. onCreateView
 * builds the binding and adapter first, because onViewCreated then takes the feed from the host
 * activity and starts collecting flows that use both. Visitors flagged showInFeeds go to the
 * adapter, which reports emptiness back through the activity-scoped view model so the empty tip
 * and list can switch visibility. The view model's event stream and the progress indicator back
 * the video signal UI interface.
 */
package com.zendevia.oto.kit.visitor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.oto.agent.AgentEvent
import com.zendevia.oto.agent.internal.entity.VisitorFeed
import com.zendevia.oto.agent.internal.entity.showInFeeds
import com.zendevia.oto.common.util.launchCollect
import com.zendevia.oto.common.util.unbox
import com.zendevia.oto.kit.databinding.OtoFragmentFeedListV2Binding
import com.zendevia.oto.kit.shared.IHandleVideoSignalEventUi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class FullFeedFragment : Fragment(), IHandleVideoSignalEventUi {

    /**
     * Scoped to the activity, so this instance outlives the fragment's view and is the same object
     * the adapter receives.
     */
    private val viewModel: FullFeedListViewModel by activityViewModels()

    private lateinit var adapter: FullFeedListAdapter
    private lateinit var rv: RecyclerView
    /**
     * Set in onViewCreated; launchCommonJob reads it, so that call must come after the assignment.
     */
    private lateinit var feed: VisitorFeed

    lateinit var binding: OtoFragmentFeedListV2Binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OtoFragmentFeedListV2Binding.inflate(inflater)

        rv = binding.visitorlist
        rv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rv.setItemAnimator(null)

        // The bound reference lets each row start an answer through this fragment's
        // lifecycleScope.
        adapter = FullFeedListAdapter(viewModel, ::clickAnswerCall)
        rv.adapter = adapter

        return binding.root
    }

    private fun clickAnswerCall(id: String) {
        // Delegates to the overload that takes a scope, so answering runs in this fragment's
        // lifecycleScope.
        clickAnswerCall(lifecycleScope, id, viewModel)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the host activity does not implement FullFeedHost.
        feed = (requireActivity() as FullFeedHost).getFeed()

        binding.title.text = feed.name

        launchCommonJob()
    }


    private fun launchCommonJob() {
        // The adapter sets this emptiness on each submit, so the tip and the list always show
        // opposite visibility.
        viewModel.listStateIsEmptyFlow.launchCollect(viewLifecycleOwner) { isEmpty ->
            binding.tvEmptyListTips.visibility = if (isEmpty) View.VISIBLE else View.GONE
            binding.visitorlist.visibility = if (isEmpty) View.GONE else View.VISIBLE
        }

        // Only visitors flagged showInFeeds reach the adapter, which then drops those taken by
        // other agents.
        viewModel.agentServer.getVisitorsFlow(feed)
            .unbox()
            .map { list ->
                list.filter { it.showInFeeds }
            }
            .launchCollect(viewLifecycleOwner) {
                adapter.submitDataFromList(it)
            }

    }


    /**
     * Forwards the view model's events to the video signal handling.
     */
    override val event: Flow<AgentEvent>
        get() = viewModel.event

    override fun showPb() {
        binding.pbIndicator.show()
    }

    override fun hidePb() {
        binding.pbIndicator.hide()
    }


    /**
     * Implemented by the hosting activity to supply the feed this fragment lists.
     */
    interface FullFeedHost {
        fun getFeed(): VisitorFeed
    }


    companion object {
        private const val TAG = "FullFeedFragment"

        /**
         * Stores the feed as a Parcelable under "FEED_MODEL" in the fragment arguments.
         */
        fun newInstance(channel: VisitorFeed): FullFeedFragment {
            val args = Bundle()
            args.putParcelable("FEED_MODEL", channel)
            val fragment = FullFeedFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
