/*
 * Shows a scrollable list of chat channels, with an empty view that covers the list until data
 * arrives. Once the view exists, the view model is asked to load channels. Each list it emits
 * replaces the contents of the fragment's shared list, and then the adapter is told to redraw. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.zendevia.oto.kit.channel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendevia.oto.common.util.launchCollect
import com.zendevia.oto.kit.databinding.OtoFragmentChannelsBinding

class ChannelsFragment : Fragment() {

    companion object {
        fun newInstance(): ChannelsFragment {
            return ChannelsFragment()
        }
    }

    private var binding: OtoFragmentChannelsBinding? = null
    private val viewModel: ChannelsViewModel by viewModels()
    /**
     * The adapter holds this same list, so it must be refilled in place, not reassigned, for new
     * data to appear.
     */
    private val channels = mutableListOf<ChatChannel>()
    private var adapter: ChatChannelAdapter = ChatChannelAdapter(channels)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = OtoFragmentChannelsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initViewModel()
    }

    override fun onDestroyView() {
        // Detaching the adapter and dropping the binding lets the destroyed view be released while
        // the fragment lives on.
        binding?.rvChannels?.adapter = null
        binding = null
        super.onDestroyView()
    }

    private fun initView() {
        binding?.emptyView?.show(true)
        binding?.rvChannels?.adapter = adapter
        binding?.rvChannels?.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun initViewModel() {
        viewModel.loadChatChannels()
        // Collection is scoped to viewLifecycleOwner, and binding calls stay null-safe.
        viewModel.channels.launchCollect(viewLifecycleOwner) { res ->
            channels.clear()
            channels.addAll(res)
            adapter.notifyDataSetChanged()
            // An empty result turns off loading and shows a "No Channels" message; otherwise the
            // empty view is hidden.
            if (channels.isEmpty()) {
                binding?.emptyView?.setLoadingShowing(false)
                binding?.emptyView?.show("No Channels", null)
            } else {
                binding?.emptyView?.hide()
                binding?.emptyView?.setLoadingShowing(false)
            }
        }
    }
}
