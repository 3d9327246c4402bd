/*
 * Shows a language picker whose list and save button follow the state flow of LanguageViewModel.
 * When the view is created, the adapter is linked to the view model, two collectors start on the
 * view lifecycle scope, and updateList fills the state from LanguagePref.locale.
 * selectLanguageItem rebuilds the three-item list around the chosen locale tag. save stores the
 * selected locale and restarts into HomeActivity. The adapter must exist before the collectors
 * emit, because updateData calls notifyDataSetChanged on it.
 */
package com.velsalin.library.camera.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.velsalin.camera.baseui.livestream.language.LanguagePref
import com.velsalin.library.camera.account.vm.DisplayLanguage
import com.velsalin.library.camera.activity.home.HomeActivity
import com.velsalin.library.camera.databinding.FragmentLanguageBinding
import com.velsalin.library.camera.language.adapter.LanguageAdapter
import com.velsalin.library.camera.language.vm.LanguageItem
import com.velsalin.library.camera.language.vm.LanguageState
import com.velsalin.library.camera.language.vm.LanguageViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class LanguageFragment : Fragment() {

    lateinit var binding: FragmentLanguageBinding
        private set
    private val viewModel: LanguageViewModel by viewModels()
    lateinit var adapter: LanguageAdapter

    companion object {
        fun newInstance() = LanguageFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLanguageBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
        updateUI()
    }

    private fun initAdapter() {
        adapter = LanguageAdapter()
        binding.list.adapter = adapter
        adapter.viewModel = viewModel
    }

    private fun updateUI() {
        // The click listener is set again on every state emission, so it always uses the latest
        // selectedLocale; collection pauses while the view is below STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest { bindAccountStateToView(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Only list changes reach updateData, and distinctUntilChanged drops a list equal to
            // the one before it.
            viewModel.stateFlow.map { it.list }.distinctUntilChanged().collectLatest { updateData(it) }
        }
        // Runs after both collectors are launched, so the state it seeds reaches the view through
        // them.
        updateList(LanguagePref.locale)
    }


    internal fun bindAccountStateToView(state: LanguageState) {
        binding.saveButton.setOnClickListener {
            save(state.selectedLocale)
        }
    }

    private fun updateList(locale: String?) {
        viewModel.updateSelectedLocale(locale)

        // Tags are compared as lang + "-" + region. A tag matching neither Chinese entry,
        // including null, selects English.
        val currentLanguage = when (locale) {
            DisplayLanguage.ChineseSimplified.lang + "-" + DisplayLanguage.ChineseSimplified.region -> DisplayLanguage.ChineseSimplified
            DisplayLanguage.ChineseTraditional.lang + "-" + DisplayLanguage.ChineseTraditional.region -> DisplayLanguage.ChineseTraditional
            else -> DisplayLanguage.English
        }

        // The three items always appear in this fixed order, and exactly one of them is flagged as
        // selected.
        viewModel.updateList(
            listOf(
                LanguageItem(
                    DisplayLanguage.English,
                    currentLanguage == DisplayLanguage.English
                ),
                LanguageItem(
                    DisplayLanguage.ChineseSimplified,
                    currentLanguage == DisplayLanguage.ChineseSimplified
                ),
                LanguageItem(
                    DisplayLanguage.ChineseTraditional,
                    currentLanguage == DisplayLanguage.ChineseTraditional
                ),
            )
        )
    }

    internal fun updateData(list: List<LanguageItem>?) {
        list ?: return
        adapter.notifyDataSetChanged()
        // The list built in updateList always has three items, so size > 1 shows the bottom bar.
        binding.clBottomButton.visibility =
            if (list.size > 1) View.VISIBLE else View.GONE
        // Save stays disabled while the pending selection equals the stored locale.
        binding.saveButton.isEnabled =
            viewModel.stateFlow.value.selectedLocale != LanguagePref.locale
    }


    fun selectLanguageItem(languageItem: LanguageItem?) {
        languageItem ?: return
        // An item with no displayLanguage is ignored and leaves the selection unchanged.
        val displayLanguage = languageItem.displayLanguage ?: return

        updateList(displayLanguage.lang + "-" + displayLanguage.region)
    }

    private fun save(locale: String?) {
        // The locale is stored first and the restart is called after it.
        LanguagePref.changeLanguage(requireContext(), locale)
        LanguagePref.restartToActivity(requireContext(), HomeActivity::class.java)
    }
}
