/*
 * Hosts a playlist screen whose bottom button either opens an add-video screen or runs the current
 * action of whichever fragment is on top of the back stack. The playlist arrives as an intent
 * extra, is stored in the shared view model, and is shown by a PlayListFragment that is created
 * once and reused after recreation. Fragments on the back stack must be added with a tag equal to
 * their back stack name and implement IActionFragment, because the button and submit find them
 * that way. When the back stack empties, a listener restores the button text, the toolbar title
 * and the up icon.
 */
package com.velsalin.library.content.management.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmActivityPlaylistVideoBinding
import com.velsalin.library.content.management.fragment.AddVideoToPlaylistFragment
import com.velsalin.library.content.management.fragment.DeleteVideoFragment
import com.velsalin.library.content.management.fragment.PlayListFragment
import com.velsalin.library.content.management.fragment.PlayListTitleCallback
import com.velsalin.library.content.management.fragment.vm.PlayListVideoEditVM
import com.velsalin.library.content.management.model.PlayListsResponse.Playlist
import com.velsalin.library.content.management.util.slideIn
import kotlinx.coroutines.launch

/**
 * Receives title and action-button updates from fragments through PlayListTitleCallback and
 * IActionCallback.
 */
internal class PlayListVideoActivity : BaseCMActivity(), PlayListTitleCallback, IActionCallback {

    /**
     * Activity-scoped, so it keeps the playlist and snapshot across configuration changes.
     */
    private val playListVideoEditVM: PlayListVideoEditVM by viewModels()
    private lateinit var binding: CmActivityPlaylistVideoBinding
    private lateinit var playlistFragment: PlayListFragment

    companion object {

        @JvmStatic
        fun start(activity: Activity, playlist: Playlist, sharedView: View?) {
            val intent =
                Intent(activity, PlayListVideoActivity::class.java).putExtra(
                    "playlist",
                    playlist
                )
            // The options bundle may be null, in which case the activity starts without a
            // transition.
            activity.startActivity(intent, createActivityOptions(activity, sharedView)?.toBundle())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CmActivityPlaylistVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.let {
            it.setDisplayShowTitleEnabled(true)
            it.setDisplayOptions(
                ActionBar.DISPLAY_HOME_AS_UP
            )
            it.setHomeActionContentDescription("Back")
        }
        // A missing extra is treated as a programming error and stops the activity immediately.
        val playlist =
            intent.getParcelableExtra<Playlist>("playlist")
                ?: throw java.lang.IllegalArgumentException("playlist must not be null")
        playListVideoEditVM.playlist = playlist
        supportFragmentManager.run {
            // After recreation the fragment manager has already restored the fragment, so reusing
            // it avoids stacking a second PlayListFragment over the first.
            val restored = fragments.filterIsInstance<PlayListFragment>().firstOrNull()
            if (restored != null) {
                playlistFragment = restored
            } else beginTransaction().let {
                playlistFragment = PlayListFragment.newInstance(playlist)
                it.replace(R.id.container, playlistFragment)
                it.commit()
            }
        }
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                binding.btnAddVideo.text = getString(R.string.cm_add_video)
                binding.btnAddVideo.isEnabled = true
                binding.toolbar.title = getString(R.string.cm_playlist)
                // Passing 0 makes the action bar fall back to the theme's default up indicator.
                supportActionBar?.setHomeAsUpIndicator(0)
            }
        }
        // The button opens the add-video screen from the playlist, otherwise it runs the top fragment's action
        binding.btnAddVideo.setOnClickListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                // The current list is saved to the view model before the add screen opens.
                playListVideoEditVM.snapshotList = playlistFragment.snapshot()
                supportFragmentManager.run {
                    beginTransaction().let {
                        it.slideIn()
                        it.add(
                            R.id.container,
                            AddVideoToPlaylistFragment.newInstance(),
                            "addVideo"
                        )
                        // The back stack name matches the tag so the lookup below can find this
                        // fragment again.
                        it.addToBackStack("addVideo")
                        it.commit()
                    }
                }
            } else {
                // The top entry's name is used as a fragment tag. The cast throws if that fragment
                // does not implement IActionFragment.
                supportFragmentManager.run {
                    (findFragmentByTag(getBackStackEntryAt(backStackEntryCount - 1).name)
                            as IActionFragment).let {
                            // Deletion asks for confirmation first. Its confirm button then calls
                            // submit, which acts on this same top fragment.
                            if (it is DeleteVideoFragment) deleteVideo()
                            else submit()
                        }
                }
            }
        }
    }

    /**
     * Runs the top fragment's suspend action while showing progress and disabling the button to
     * block repeated taps.
     */
    private fun submit() {
        val fragment =
            supportFragmentManager.run {
                findFragmentByTag(
                    getBackStackEntryAt(backStackEntryCount - 1).name
                ) as IActionFragment
            }
        lifecycleScope.launch {
            binding.pb.visibility = android.view.View.VISIBLE
            binding.btnAddVideo.isEnabled = false
            try {
                fragment.submit()
            } catch (ex: Exception) {
                ex.printStackTrace()
                binding.pb.visibility = android.view.View.GONE
                binding.btnAddVideo.isEnabled = true
                return@launch
            }
            // On success the screen is closed and the playlist reloads to show the change.
            supportFragmentManager.popBackStack()
            playlistFragment.refresh()
            binding.pb.visibility = android.view.View.GONE
            binding.btnAddVideo.isEnabled = true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button is handled like a back press, which pops the top fragment or closes the
        // activity if the stack is empty.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setTitle(title: String, subtitle: String?) {
        binding.toolbar.title = title
        // A null subtitle leaves the current subtitle unchanged rather than clearing it.
        subtitle?.let { binding.toolbar.subtitle = it }
    }

    override fun setActionName(actionName: String) {
        binding.btnAddVideo.text = actionName
    }

    override fun setActionEnabled(enabled: Boolean) {
        binding.btnAddVideo.isEnabled = enabled
    }

    /**
     * Builds a confirm dialog whose Delete button calls submit, while Cancel or an outside tap
     * only dismiss it.
     */
    fun deleteVideo() {
        val dialog =
            MaterialAlertDialogBuilder(
                ContextThemeWrapper(this, R.style.ContentManagementTheme_Dialog)
            )
                .setTitle(resources.getString(R.string.cm_delete_from_playlist))
                .setMessage(resources.getString(R.string.cm_delete_from_playlist_desc))
                .setPositiveButton(getString(R.string.cm_delete)) { _, _ ->
                    submit()
                }
                .setNegativeButton(getString(R.string.cm_cancel)) { dialog, _ ->
                    dialog.cancel()
                }
                .setCancelable(true)
                .create()

        // The positive button is only available once the dialog is shown, so its colour is set
        // here.
        dialog.setOnShowListener {
            val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            button.setTextColor(getColor(R.color.cm_alert_color))
        }
        dialog.show()
    }
}
