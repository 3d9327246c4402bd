/*
 * Shows a live web preview of a visitor's page next to a searchable, paged product list and
 * video-chat controls. Clicks, text changes, keyboard visibility, paging and the IME go action
 * become flows of intents, merged with one-time Init and RefreshProducts intents and dispatched to
 * DomViewModel, while camera and mic clicks become actions for VideoChatViewModel. State from both
 * view models is rendered through collectors, and DomViewModel events load URLs into the WebView
 * or hide the keyboard. A separate visitor list flow drives a tip banner about the visitor's
 * status and privacy permission. Fragment start and stop are reported with the visitor and agent
 * ids.
 */
package com.zendevia.oto.kit.monitor

import android.annotation.SuppressLint
import android.net.http.SslError
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendevia.oto.agent.AgentProvider
import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.agent.internal.AgentReporter
import com.zendevia.oto.agent.internal.entity.PrivacyPermission
import com.zendevia.oto.agent.internal.entity.VisitorStatus
import com.zendevia.oto.common.adapter.KAdapter
import com.zendevia.oto.common.adapter.bindViewBinding
import com.zendevia.oto.common.adapter.PagingBindTrigger
import com.zendevia.oto.common.adapter.addPagingBindTrigger
import com.zendevia.oto.common.adapter.removePagingBindTrigger
import com.zendevia.oto.common.ase.afterTextChanged
import com.zendevia.oto.common.ase.doOnClick
import com.zendevia.oto.common.ase.doOnItemClick
import com.zendevia.oto.common.base.BindingFragment
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.di.lazyVisit
import com.zendevia.oto.common.util.DiffDispatcher
import com.zendevia.oto.common.util.asSingleFlow
import com.zendevia.oto.common.util.launchCollect
import com.zendevia.oto.common.util.unbox
import com.zendevia.oto.commonui.R
import com.zendevia.oto.kit.databinding.OtoFragmentDomPreviewBinding
import com.zendevia.oto.kit.databinding.OtoItemProductBinding
import com.zendevia.oto.kit.videocall.OtoCallContainerActivity
import com.zendevia.oto.vc.internal.IVideoChat
import com.zendevia.oto.vc.internal.VideoChatViewModel
import com.zendevia.oto.vc.internal.util.collectEvent
import com.zendevia.oto.vc.internal.util.collectState
import com.velsalin.viewmodel.cachedViewModels
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.Product

/**
 * Meant to be created through newInstance so the visitor id argument is present; without it
 * visitorId becomes an empty string.
 */
class DomPreviewFragment : BindingFragment<OtoFragmentDomPreviewBinding>() {

    companion object {
        private const val VISITOR_ID = "VISITOR_ID"

        /**
         * Puts the visitor id in the arguments bundle, which onCreate reads back under the same
         * VISITOR_ID key.
         */
        fun newInstance(visitorId: String): DomPreviewFragment = DomPreviewFragment().apply {
            arguments = bundleOf(VISITOR_ID to visitorId)
        }
    }

    /**
     * Assigned in loadMoreIntent when that flow starts collecting, and null until then.
     */
    internal var trigger: PagingBindTrigger? = null

    private lateinit var visitorId: String

    internal val videoChatViewModel: VideoChatViewModel by cachedViewModels()

    private val viewModel: DomViewModel by viewModels { DomViewModelFactory(this) }

    private val agentServer: AgentServer by lazyVisit()
    private val reporter: AgentReporter by lazyVisit()

    /**
     * Backing list shared by productsAdapter and the item-click handler, which indexes it by
     * adapter position, so it has to match what the adapter shows.
     */
    internal val products = mutableListOf<Product>()

    internal val productsAdapter = KAdapter(products).apply {
        bindViewBinding(ProductItemBinder)
    }

    /**
     * Both lambdas defer access to the view lifecycle scope and the RecyclerView, which exist only
     * while the view does, so the dispatcher can be built with the fragment.
     */
    internal val dispatcher: DiffDispatcher<Product> = DiffDispatcher.create(
        { viewLifecycleOwner.lifecycleScope },
        { binding.productRecyclerView }
    )

    /**
     * A getter, so each read builds fresh click flows against the current binding.
     */
    private val actions: Flow<IVideoChat.Action>
        get() = videoChatActions()

    private fun videoChatActions(): Flow<IVideoChat.Action> = merge(
        binding.muteCamera.doOnClick { trySend(IVideoChat.Action.ToggleCamera) },
        binding.flipCamera.doOnClick { trySend(IVideoChat.Action.FlipCamera) },
        binding.muteMic.doOnClick { trySend(IVideoChat.Action.ToggleMic) },
    )

    /**
     * Init carries the visitorId read in onCreate; RefreshProducts is emitted once so the list
     * loads without user input.
     */
    private val intents: Flow<IDom.Intent>
        get() = merge(
            IDom.Intent.Init(visitorId).asSingleFlow(),
            IDom.Intent.RefreshProducts.asSingleFlow(),
            domIntents(),
        )

    private fun domIntents(): Flow<IDom.Intent> = merge(
        binding.searchEditText.afterTextChanged(500L) {
            // toString copies the editable's current text into a String, so later edits do not
            // alter the sent query.
            trySend(IDom.Intent.UpdateQuery(query = it.toString()))
        },
        binding.productRecyclerView.doOnItemClick { _, position ->
            trySend(IDom.Intent.SelectProduct(products[position]))
        },
        binding.cleanQuery.doOnClick { trySend(IDom.Intent.ClearQuery) },
        detectKeyboardVisible(),
        loadMoreIntent(),
        navigationIntent(),
    )

    /**
     * The listener is added only while the view is RESUMED. repeatOnLifecycle cancels the block on
     * leaving that state, and the finally removes the listener, so each resume adds one listener
     * instead of piling them up.
     */
    private fun detectKeyboardVisible(): Flow<IDom.Intent> = callbackFlow {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                val root = binding.root
                // Reports the IME visibility whenever the layout changes while resumed
                val listener = ViewTreeObserver.OnGlobalLayoutListener {
                    val visible = ViewCompat.getRootWindowInsets(root)
                        ?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
                    trySend(IDom.Intent.UpdateKeyboardVisible(visible))
                }
                root.viewTreeObserver.addOnGlobalLayoutListener(listener)
                try {
                    awaitCancellation()
                } finally {
                    root.viewTreeObserver.removeOnGlobalLayoutListener(listener)
                }
            }
        }
        // Keeps the callbackFlow open; the listener's lifetime follows the view lifecycle job
        // launched above, not this block.
        awaitClose { }
    }

    private fun loadMoreIntent(): Flow<IDom.Intent> = callbackFlow {
        val trigger = productsAdapter.addPagingBindTrigger { trySend(IDom.Intent.LoadNextPageProducts) }
        // Only the next-page direction is wanted, so previous-page loading is turned off.
        trigger.isLoadPrevEnabled = false
        this@DomPreviewFragment.trigger = trigger
        // Unregisters when the collector is cancelled with the view lifecycle scope, so a
        // recreated view leaves no stale trigger on the adapter.
        awaitClose { productsAdapter.removePagingBindTrigger(trigger) }
    }

    private fun navigationIntent(): Flow<IDom.Intent> = callbackFlow {
        binding.searchEditText.setOnEditorActionListener { _, actionId, event ->
            if (isTriggerNavigation(actionId, event)) {
                trySend(IDom.Intent.Navigate)
                // Returning true consumes the editor action so the field does not also run its
                // default handling.
                true
            } else {
                false
            }
        }
        awaitClose { binding.searchEditText.setOnEditorActionListener(null) }
    }

    /**
     * Accepts the IME Go action or a hardware Enter key-down. For example, Enter with ACTION_DOWN
     * gives true, while the matching ACTION_UP gives false, so one key press sends Navigate once.
     */
    private fun isTriggerNavigation(actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            return true
        }
        return event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupNavigationBar()
        // visitorId is needed by setupViewModel and reportMonitorEvent; a missing argument yields
        // an empty string, which matches no visitor.
        visitorId = arguments?.getString(VISITOR_ID, "").orEmpty()
    }

    private fun setupNavigationBar() {
        activity?.run {
            window.navigationBarColor = getColor(R.color.bg_search_product)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupViewModel()
    }

    private fun setupView() {
        binding.webView.apply {
            settings.javaScriptEnabled = true
            webViewClient = DomWebClient()
            // Pinch zoom stays available while the on-screen zoom buttons are hidden.
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
        }

        binding.goToVideoChat.setOnClickListener {
            OtoCallContainerActivity.restorePip(requireContext(), false)
        }

        binding.productRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = productsAdapter
        }
    }

    private fun setupViewModel() {
        videoChatViewModel.state.collectState(viewLifecycleOwner) {
            StateCollectorSetup(this@DomPreviewFragment)(this)
            // goToVideoChat is shown as selected while the client state is streaming.
            collectPartial(IVideoChat.State::clientState) { binding.goToVideoChat.isSelected = it.isStreaming }
        }

        agentServer.allVisitorsFlow.unbox().launchCollect(viewLifecycleOwner) { allVisitors ->
            val currentVisitor = allVisitors.firstOrNull { it.visitorId == visitorId }
            when (currentVisitor?.status) {
                null -> {
                    showVisitorTip(R.string.oto_visitor_is_offline)
                }

                VisitorStatus.VISITOR_STATUS_UNSPECIFIED, VisitorStatus.VISITOR_STATUS_ACTIVE -> {
                    hideVisitorTip()
                }

                VisitorStatus.VISITOR_STATUS_INACTIVE -> {
                    showVisitorTip(R.string.oto_visitor_is_in_another_tab)
                }

                VisitorStatus.VISITOR_STATUS_OFFLINE -> {
                    showVisitorTip(R.string.oto_visitor_is_offline)
                }

                else -> Unit
            }

            // Runs after the status branch and overrides it. An active visitor without granted
            // permission first hides the tip, then shows the opt-out text. A missing visitor has a
            // null permission and so also ends on the opt-out text.
            if (currentVisitor?.privacyPermission != PrivacyPermission.PRIVACY_PERMISSION_GRANTED) {
                showVisitorTip(R.string.oto_visitor_opts_out_from_live_preview)
            }
        }

        viewModel.state.collectState(viewLifecycleOwner) {
            DomPreviewStateCollector(this@DomPreviewFragment)(this)
            collectPartial(IDom.State::products, ProductListUpdater(this@DomPreviewFragment))
        }

        viewModel.event.collectEvent(viewLifecycleOwner) {
            collectParticular(IDom.Event.LoadWeb::class) { event ->
                binding.webView.loadUrl(event.url)
            }
            collectParticular(IDom.Event.HideKeyboard::class) {
                // Uses the search field's window token with no flags to close the soft keyboard.
                requireContext().getSystemService(InputMethodManager::class.java)
                    ?.hideSoftInputFromWindow(binding.searchEditText.windowToken, 0)
            }
        }

        // Both pipelines run in the view lifecycle scope, so they stop when the view is destroyed
        // and are rebuilt on the next onViewCreated.
        actions.onEach { action ->
            videoChatViewModel.dispatchAction(action)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        intents.onEach { intent ->
            viewModel.dispatch(intent)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun showVisitorTip(textResId: Int) {
        binding.visitorTip.setText(textResId)
        binding.visitorTipContainer.isVisible = true
    }

    private fun hideVisitorTip() {
        binding.visitorTipContainer.isGone = true
        // Clears the old message so a later show starts from the new resource text.
        binding.visitorTip.text = ""
    }

    override fun onStart() {
        super.onStart()

        // Reported after super.onStart, once the fragment is started.
        reportMonitorEvent(reporter::reportStartMonitor)
    }

    override fun onStop() {
        // Reported before super.onStop, so the stop is sent while the fragment is still in the
        // started state.
        reportMonitorEvent(reporter::reportStopMonitor)

        super.onStop()
    }

    override fun onDestroyView() {
        // The WebView is destroyed before super.onDestroyView, while the binding can still be
        // reached.
        binding.webView.destroy()

        super.onDestroyView()
    }

    /**
     * Looks up the agent id on every call and sends nothing if visitorId was never set or the
     * agent id is blank; the reporter takes visitorId then agentId.
     */
    private fun reportMonitorEvent(reporter: (String, String) -> Unit) {
        val agentId = Humming.visit(AgentProvider::class, null, emptyArgs()).provide().id
        if (::visitorId.isInitialized && agentId.isNotBlank()) {
            reporter(visitorId, agentId)
        }
    }

    /**
     * WebView client installed in setupView; its is_debug flag is resolved lazily through
     * lazyVisit when first read.
     */
    private class DomWebClient : WebViewClient() {
        private val isDebug: Boolean by lazyVisit("is_debug")

        @SuppressLint("WebViewClientOnReceivedSslError")
        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler,
            error: SslError?
        ) {
            if (isDebug) {
                handler.proceed()
            } else {
                super.onReceivedSslError(view, handler, error)
            }
        }
    }
}
