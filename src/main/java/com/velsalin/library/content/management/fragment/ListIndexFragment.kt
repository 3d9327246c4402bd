/*
 * Hosts a video list screen under a floating create button that expands into upload short video,
 * create short video, create live stream and create playlist actions. The buttons come from the
 * host activity when it implements IListIndexActionCallback with enableCustom true, otherwise from
 * this fragment's own layout. setupView must run before any of those fields is used. onAttach
 * registers the result launchers, onViewCreated wires clicks and puts a child list fragment into
 * listContainer, and onDestroyView unregisters the broadcast receiver and drops the binding.
 */
package com.velsalin.library.content.management.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.transition.platform.Hold
import com.velsalin.library.camera.framework.auth.model.IAuthProvider
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.CreateLiveStreamActivity
import com.velsalin.library.content.management.activity.ListType
import com.velsalin.library.content.management.activity.PlayListEditingActivity
import com.velsalin.library.content.management.activity.VideoListContainerActivity
import com.velsalin.library.content.management.activity.wrapCMContext
import com.velsalin.library.content.management.databinding.CmFragmentListIndexBinding
import com.velsalin.library.content.management.fragment.callback.ActivityTitleDelegate
import com.velsalin.library.content.management.fragment.callback.IScrollDelegate
import com.velsalin.library.content.management.fragment.callback.ITitleDelegate
import com.velsalin.library.content.management.repo.PlaylistRepository
import com.velsalin.library.content.management.util.DialogUtil
import com.velsalin.library.content.management.util.ProviderUtil
import com.velsalin.library.content.management.video.post.VideoPostActivity
import com.velsalin.library.videocreation.GalleryContracts
import com.velsalin.library.videocreation.activity.capture.CaptureActivity
import com.velsalin.library.videocreation.model.MediaRequest
import kotlinx.coroutines.launch

/**
 * 摄像头/相册 fb扩展
 */
class ListIndexFragment : Fragment() {
    /**
     * Set only when the host context implements the callback and enableCustom() returns true; null
     * selects the fragment's own buttons in setupView.
     */
    private var listIndexActionCallback: IListIndexActionCallback? = null
    private var _binding: CmFragmentListIndexBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, since _binding is nulled in onDestroyView
     * and the getter would then throw.
     */
    private val binding: CmFragmentListIndexBinding
        get() = _binding!!

    private lateinit var playlistRepository: PlaylistRepository

    /**
     * Shared with the VideoIndexFragment child so both set titles through the same delegate.
     */
    var titleDelegate: ITitleDelegate = ActivityTitleDelegate()
    /**
     * The button and mask fields below are assigned in setupView, from the host or from the
     * binding; reading them before onViewCreated throws UninitializedPropertyAccessException.
     */
    private lateinit var createPlaylist: ExtendedFloatingActionButton
    private lateinit var fbCreate: FloatingActionButton
    private lateinit var mask: View
    private lateinit var uploadShortVideo: ExtendedFloatingActionButton
    private lateinit var createShortVideo: ExtendedFloatingActionButton
    private lateinit var createLiveStream: ExtendedFloatingActionButton
    private lateinit var videoCaptureLauncher: ActivityResultLauncher<MediaRequest.Capture?>
    private lateinit var videoGalleryLauncher: ActivityResultLauncher<MediaRequest.Gallery>

    override fun onAttach(context: Context) {
        super.onAttach(context)

        playlistRepository = PlaylistRepository(context)
        if (context is IListIndexActionCallback) {
            if (context.enableCustom()) listIndexActionCallback = context
        }
        // Registered in onAttach because activity result launchers must be registered before the
        // fragment reaches the created state; a non-null capture result is passed on as a string
        // to VideoPostActivity.
        videoCaptureLauncher = registerForActivityResult(CaptureActivity.CaptureContracts2()) {
            if (it != null) {
                VideoPostActivity.start(requireActivity(), it.toString())
            }
        }
        // A gallery pick takes the same path as a capture: a non-null result opens
        // VideoPostActivity with its string form.
        videoGalleryLauncher = registerForActivityResult(GalleryContracts()) {
            if (it != null) {
                VideoPostActivity.start(requireActivity(), it.toString())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key give true, so the Hold transitions apply unless a
        // caller explicitly stores false; newInstance never writes this key.
        if (arguments?.getBoolean("enableAnimation", true) != false) {
            exitTransition = Hold().apply {
                duration = 500L
            }

            reenterTransition = Hold().apply {
                duration = 500L
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating through the wrapped context lets the layout resolve against whatever
        // wrapCMContext supplies instead of the raw host context.
        val inflaterWrapper = LayoutInflater.from(inflater.context.wrapCMContext())
        _binding = CmFragmentListIndexBinding.inflate(inflaterWrapper)
        return binding.root
    }

    companion object {
        const val KEY_TYPE = "type"
        const val RC_CAPTURE_ACTIVITY = 8002
        const val RC_GALLERY_ACTIVITY = 8001
        /**
         * Arguments are created only for a non-null type; onViewCreated reads the same "type" key
         * and falls back to VideoIndexFragment when it is absent.
         */
        fun newInstance(type: ListType? = null) =
            ListIndexFragment().apply {
                if (type != null) {
                    val bundle = Bundle()
                    bundle.putSerializable(KEY_TYPE, type)
                    arguments = bundle
                }
            }
    }

    /**
     * Registered in onViewCreated for the refresh_tfm local broadcast; each broadcast re-reads
     * whether the live stream action may be shown.
     */
    private val uiRefreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkCreateLivestreamItemViewState()
        }
    }
    /**
     * fb 拓展按钮点击
     */
    private fun onButtonClick(view: View, handler: String) {
        (Class.forName(handler).newInstance() as View.OnClickListener).onClick(view)
    }

    /**
     * Both calls depend on the buttons set in setupView, which runs in onViewCreated before
     * onResume.
     */
    override fun onResume() {
        super.onResume()
        showFb()
        checkCreateLivestreamItemViewState()
    }

    //是否显示 直播视频
    private fun checkCreateLivestreamItemViewState() {
        // GONE rather than INVISIBLE, so the hidden action takes no space in the expanded group.
        val visible = ProviderUtil.isCanShowLivestream()
        if (visible) {
            createLiveStream.visibility = View.VISIBLE
        } else {
            createLiveStream.visibility = View.GONE
        }
    }

    /**
     * 探测用户配置
     */
    private fun setupView() {
        // Custom host path: the FAB, the expand group's four buttons and the mask all belong to
        // the host, and the fragment's own FAB is hidden so only one shows.
        listIndexActionCallback?.let {
            fbCreate = it.getFABView()
            val fabExpandGroup = it.getFABExpandGroup()
            uploadShortVideo = fabExpandGroup.findViewById(R.id.uploadShortVideo)
            createShortVideo = fabExpandGroup.findViewById(R.id.createShortVideo)
            createLiveStream = fabExpandGroup.findViewById(R.id.createLiveStream)
            createPlaylist = fabExpandGroup.findViewById(R.id.createPlaylist)
            mask = it.getMask()
            binding.fbCreate.visibility = View.GONE
        } ?: kotlin.run {
            fbCreate = binding.fbCreate
            mask = binding.mask
            uploadShortVideo = binding.uploadShortVideo
            createShortVideo = binding.createShortVideo
            createLiveStream = binding.createLiveStream
            createPlaylist = binding.createPlaylist
            parentFragmentManager.addOnBackStackChangedListener {
                fbCreate.hide()
                fbCreate.postDelayed({
                    showFb()
                }, 600)
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(
                uiRefreshReceiver,
                IntentFilter("com.velsalin.library.content.management.refresh_tfm")
            )
        setupView()
        // These three flags are read once per view creation and captured by the click handlers
        // below, so changes take effect only when the view is recreated.
        val liveSteamNotEnable = !ProviderUtil.isLiveEnable()
        val shortVideoHasPermission = ProviderUtil.isShortVideoEnabledOnSubscriptionPlan()
        val showSubscriptionBanner = ProviderUtil.isSubscriptionEnded()

        // Locked actions are dimmed to half alpha but stay clickable, so a tap can show the lock
        // dialog or run a custom handler.
        createLiveStream.transitionAlpha = if (liveSteamNotEnable) 0.5F else 1F
        createShortVideo.transitionAlpha = if (!shortVideoHasPermission) 0.5F else 1F
        uploadShortVideo.transitionAlpha = if (!shortVideoHasPermission) 0.5F else 1F
        createPlaylist.transitionAlpha = if (showSubscriptionBanner) 0.5F else 1F

        // Mask visibility doubles as the expanded state: visible means open, so a tap collapses;
        // otherwise the mask is shown and the FAB switches to the close tint and icon.
        fbCreate.setOnClickListener {
            if (mask.visibility == View.VISIBLE) {
                closeFb()
            } else {
                mask.visibility = View.VISIBLE
                fbCreate.backgroundTintList =
                    ColorStateList.valueOf(it.context.getColor(R.color.cm_fb_close))
                fbCreate.setImageResource(R.drawable.cm_ic_baseline_close_24)
                fbCreate.isExpanded = true
            }
        }

        // Tapping the dimming mask outside the actions collapses the menu.
        mask.setOnClickListener { closeFb() }

        uploadShortVideo.setOnClickListener {
            if (!shortVideoHasPermission) {
                DialogUtil.showLockFeatureDialog(requireContext())
                return@setOnClickListener
            }
            // The handler is a class name read from a theme attribute; if set, onButtonClick
            // instantiates it by reflection and calls onClick, and the menu closes 200 ms later;
            // otherwise the menu closes at once and the gallery opens.
            val handler =
                ProviderUtil.getCustomHandler(
                    requireContext().wrapCMContext(),
                    R.attr.cm_uploadShortVideoHandler
                )
            if (handler != null) {
                onButtonClick(it, handler)
                it.postDelayed({
                    closeFb()
                }, 200)
            } else {
                closeFb()
                startGalleryActivity()
            }
        }

        // Same flow as upload, but the fallback opens the capture screen instead of the gallery.
        createShortVideo.setOnClickListener {
            if (!shortVideoHasPermission) {
                DialogUtil.showLockFeatureDialog(requireContext())
                return@setOnClickListener
            }
            val handler =
                ProviderUtil.getCustomHandler(
                    requireContext().wrapCMContext(),
                    R.attr.cm_createShortVideoHandler
                )
            if (handler != null) {
                onButtonClick(it, handler)
                it.postDelayed({
                    closeFb()
                }, 200)
            } else {
                closeFb()
                startCaptureActivity()
            }
        }

        // When live streaming is disabled, a custom handler from cm_disableLiveStreamHandler takes
        // over if present, else the lock dialog shows; when enabled, CreateLiveStreamActivity
        // starts with the tapped view.
        createLiveStream.setOnClickListener {
            if (liveSteamNotEnable) {
                val handler =
                    ProviderUtil.getCustomHandler(
                        requireContext().wrapCMContext(),
                        R.attr.cm_disableLiveStreamHandler
                    )
                if (handler != null) {
                    onButtonClick(it, handler)
                    createLiveStream.postDelayed({
                        closeFb()
                    }, 200)
                } else {
                    DialogUtil.showLockFeatureDialog(requireContext())
                    closeFb()
                }
            } else {
                CreateLiveStreamActivity.start(requireActivity(), it)
                closeFb()
            }
        }

        createPlaylist.setOnClickListener {
            if (showSubscriptionBanner) {
                DialogUtil.showLockFeatureDialog(requireContext())
                return@setOnClickListener
            }
            // Runs in lifecycleScope, so the count-and-navigate work is cancelled if the fragment
            // is destroyed first.
            lifecycleScope.launch {
                val currentBusiness =
                    ARouter.getInstance()
                        .navigation(IAuthProvider::class.java)
                        .getCurrentBusiness()
                // No business or subscription means no limit. With maxPlaylists 5 and 4 existing
                // playlists, 5 > 4 opens the editor; with 5 existing, 5 > 5 is false and the limit
                // branch runs.
                val maxPlaylist = currentBusiness?.subscription?.maxPlaylists ?: Long.MAX_VALUE
                val playlistCount = playlistRepository.countPlaylist()
                if (maxPlaylist > playlistCount) {
                    PlayListEditingActivity.start(requireActivity() as AppCompatActivity, it)
                    closeFb()
                } else {
                    // At the limit, a custom handler from cm_createPlaylistHandler runs if
                    // present, else the max-playlists dialog shows.
                    val handler =
                        ProviderUtil.getCustomHandler(
                            requireContext(),
                            R.attr.cm_createPlaylistHandler
                        )
                    if (handler != null) {
                        onButtonClick(it, handler)
                        createPlaylist.postDelayed({
                            closeFb()
                        }, 200)
                    } else {
                        DialogUtil.showMaxPlaylistsReachedDialog(requireContext())
                        closeFb()
                    }
                }
            }
        }

        titleDelegate.setTitle(getString(R.string.cm_video), this)
        // Restores the video title whenever the back stack empties; runCatching swallows any
        // exception, such as getString throwing once the fragment is detached.
        parentFragmentManager.addOnBackStackChangedListener {
            runCatching {
                if (parentFragmentManager.backStackEntryCount == 0) {
                    titleDelegate.setTitle(getString(R.string.cm_video), this@ListIndexFragment)
                }
            }
        }
        // The child goes into listContainer through the parent fragment manager. A null type gives
        // VideoIndexFragment sharing this titleDelegate; otherwise the ListType's class is built
        // by reflection and given a scroll delegate.
        parentFragmentManager
            .beginTransaction().replace(
                R.id.listContainer,
                when (val type = arguments?.getSerializable("type")) {
                    null -> VideoIndexFragment.newInstance().apply {
                        titleDelegate = this@ListIndexFragment.titleDelegate
                    }
                    else -> (type as ListType).clazz.newInstance().apply {
                        setScrollYDelegate(object : IScrollDelegate {
                            override fun onScroll(posY: Int) {
                                // Any scroll below the top (posY > 0) hides the FAB, and returning
                                // to 0 shows it again through showFb.
                                if (posY > 0) {
                                    fbCreate.hide()
                                } else {
                                    showFb()
                                }
                            }
                        })
                    }
                }
            ).commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(uiRefreshReceiver)
        // fbCreate may never have been assigned if the view was torn down before setupView ran;
        // when it came from the host it outlives this view and is hidden here.
        if (this::fbCreate.isInitialized) {
            fbCreate.visibility = View.GONE
        }
        _binding = null
    }

    private fun closeFb() {
        // Guards the 200 ms delayed calls that can fire after detach, when requireActivity would
        // throw.
        if (!isAdded) return
        mask.visibility = View.GONE
        fbCreate.backgroundTintList =
            ColorStateList.valueOf(requireActivity().getColor(R.color.colorAccent))
        fbCreate.setImageResource(R.drawable.cm_ic_add)
        fbCreate.isExpanded = false
    }

    /**
     * 展示按钮
     */
    fun showFb() {
        // Under VideoListContainerActivity the FAB is always hidden, which overrides the show
        // calls from onResume, scrolling and back stack changes.
        if (requireActivity() is VideoListContainerActivity) {
            fbCreate.hide()

        } else {
            fbCreate.show()
        }
    }

    private fun startCaptureActivity() {
        // A null request starts capture with the contract's defaults; the result arrives in the
        // callback registered in onAttach.
        videoCaptureLauncher.launch(null)
    }

    //相册
    private fun startGalleryActivity() {
        // The gallery result goes to the launcher callback registered in onAttach.
        videoGalleryLauncher.launch(
            MediaRequest.newGalleryRequest(
                1
            )
        )
    }

}
