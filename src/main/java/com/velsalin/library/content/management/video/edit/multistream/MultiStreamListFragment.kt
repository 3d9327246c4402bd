/*
 * Builds a list with one row for each entry in MULTI_STREAM_CONFIGS and nests a row for each
 * configured stream from the activity-scoped MultiStreamViewModel under the row for its provider.
 * The disabled flag is read from the arguments inside the setArguments override, so it is set
 * before onCreateView uses it to show the locked banner and disable the add and edit links.
 * Provider rows are tagged "provider_<provider>" so that stream rows can find their parent by tag.
 * Stream rows share one tag so that each new emission removes them before rebuilding. Both kinds
 * of link push MultiStreamEditingFragment into R.id.container and onto the back stack, and refresh
 * runs once at view creation and again on each swipe.
 */
package com.velsalin.library.content.management.video.edit.multistream

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.BaseContainerActivity
import com.velsalin.library.content.management.databinding.CmFragmentMultistreamListBinding
import com.velsalin.library.content.management.databinding.CmItemDividerBinding
import com.velsalin.library.content.management.databinding.CmItemMultiStreamBinding
import com.velsalin.library.content.management.databinding.CmItemMultiStreamConfigBinding
import com.velsalin.library.content.management.util.slideIn
import com.velsalin.library.content.management.video.edit.multistream.vm.MultiStreamViewModel
import kotlin.properties.Delegates
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class MultiStreamListFragment : Fragment() {

    companion object {
        const val KEY_DISABLED = "DISABLED"

        /**
         * Storing the flag in the arguments routes it through the setArguments override, which
         * parses it straight away.
         */
        fun newInstance(disabled: Boolean) = MultiStreamListFragment().apply {
            arguments = Bundle().apply {
                putBoolean(KEY_DISABLED, disabled)
            }
        }
    }

    internal lateinit var binding: CmFragmentMultistreamListBinding

    internal val viewModel by activityViewModels<MultiStreamViewModel>()

    /**
     * Delegates.notNull throws IllegalStateException if this is read before setArguments has
     * assigned it.
     */
    private var disabled by Delegates.notNull<Boolean>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = CmFragmentMultistreamListBinding.inflate(inflater)

        // Only the disabled case changes visibility; otherwise the layout's defaults stay as they
        // are.
        if (disabled) {
            binding.apply {
                llLocked.visibility = View.VISIBLE
                tvHint.visibility = View.GONE
            }
        }

        // Each config appends its row and then a divider to llList, in config order; attachToRoot
        // true adds the rows directly.
        MULTI_STREAM_CONFIGS.forEach {
            CmItemMultiStreamConfigBinding
                .inflate(layoutInflater, binding.llList, true).apply {
                    // This tag is the lookup key the collector uses to find the parent row for
                    // streams of this provider.
                    root.tag = "provider_${it.provider}"
                    tvName.text = getString(it.name)

                    tvAdd.paintFlags = tvAdd.paintFlags or Paint.UNDERLINE_TEXT_FLAG

                    tvName.setCompoundDrawablesWithIntrinsicBounds(
                        ResourcesCompat.getDrawable(
                            requireContext().resources,
                            it.icon,
                            requireContext().theme
                        ),
                        null,
                        null,
                        null
                    )

                    tvAdd.isEnabled = !disabled
                    // The click parameter is named _, so it here is still the forEach config, and
                    // its name is passed to the editor.
                    tvAdd.setOnClickListener { _ ->
                        parentFragmentManager.beginTransaction().apply {
                            slideIn()
                            add(
                                R.id.container,
                                MultiStreamEditingFragment.newInstance(it.name),
                                "addSimucast"
                            )
                            addToBackStack("default")
                            commit()
                        }
                    }

                }

            CmItemDividerBinding.inflate(layoutInflater, binding.llList, true)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // flowWithLifecycle collects only while the view is at least STARTED, and collectLatest
        // cancels an unfinished rebuild when a newer list arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.multiStreamListsStateFlow
                .flowWithLifecycle(
                    viewLifecycleOwner.lifecycle,
                    Lifecycle.State.STARTED
                )
                .collectLatest { lists ->
                    // Drop previously added stream rows before adding the current ones
                    while (true) {
                        // findViewWithTag returns only the first match, so the loop repeats until
                        // none is left; each row is removed from its own parent because it sits
                        // inside a provider row.
                        val child = binding.root.findViewWithTag<View>("provider_multi_stream")
                        if (child != null) {
                            (child.parent as ViewGroup).removeView(child)
                        } else {
                            break
                        }
                    }

                    lists.forEach { stream ->
                        CmItemMultiStreamBinding
                            .inflate(
                                layoutInflater,
                                binding.root.findViewWithTag("provider_${stream.provider}"),
                                true
                            ).apply {
                                // Giving the row the shared tag lets the removal loop on the next
                                // emission find it.
                                root.tag = "provider_multi_stream"

                                tvEdit.paintFlags = tvEdit.paintFlags or Paint.UNDERLINE_TEXT_FLAG

                                // Mask all but the last four characters of the key
                                tvKey.text = if ((stream.streamKey?.length ?: 0) > 4) {
                                    // Example: a ten-character key ending in "ghij" becomes six
                                    // bullets followed by "ghij"; takeLast(26) caps the result at
                                    // 22 bullets plus four characters, while keys of four
                                    // characters or fewer and null keys pass through unchanged.
                                    stream.streamKey?.let {
                                        it.subSequence(it.length - 4, it.length)
                                        .padStart(it.length, '\u2022')
                                            .takeLast(26)
                                    }
                                } else {
                                    stream.streamKey
                                }

                                tvEdit.isEnabled = !disabled
                                tvEdit.setOnClickListener { _ ->
                                    parentFragmentManager.beginTransaction().apply {
                                        slideIn()
                                        add(
                                            R.id.container,
                                            MultiStreamEditingFragment.newInstance(
                                                MULTI_STREAM_CONFIGS.first { config ->
                                                    config.provider == stream.provider
                                                }.name, stream
                                            ),
                                            "addSimucast"
                                        )
                                        addToBackStack("default")
                                        commit()
                                    }
                                }
                            }
                    }
                }
        }

        // The initial load goes through runCatching, so a failed refresh leaves the list as it is
        // instead of crashing.
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching {
                viewModel.refresh()
            }
        }

        binding.swipeRefresh.setOnRefreshListener {
            viewLifecycleOwner.lifecycleScope.launch {
                runCatching {
                    viewModel.refresh()
                }
                // This runs after refresh returns or fails, so the spinner always stops.
                binding.swipeRefresh.isRefreshing = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // Null arguments leave the fragment enabled.
        disabled = args?.getBoolean(KEY_DISABLED) ?: false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity() as BaseContainerActivity).getToolbar().setTitle(R.string.cm_video_multi_stream)
    }

}
