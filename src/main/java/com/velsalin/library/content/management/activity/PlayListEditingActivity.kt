/*
 * Shows one text field for a playlist name and saves it through PlaylistEditViewModel. It creates
 * a playlist when the intent carries none and renames the given one otherwise. onCreate reads the
 * intent extra into playlist, fills the field and wires the save button. save picks the view-model
 * call from that same field, and on success returns the trimmed name as the result and closes.
 * EditPlaylistContract and the start methods open the screen, and they share the private extra
 * keys with it.
 */
package com.velsalin.library.content.management.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.vm.PlaylistEditViewModel
import com.velsalin.library.content.management.model.PlayListsResponse
import kotlinx.coroutines.launch

/**
 * Creates a playlist (no playlist in the intent) or renames the one it is given; a rename hands
 * the new name back through EditPlaylistContract.
 */
class PlayListEditingActivity : BaseCMActivity() {

    /**
     * The factory ignores modelClass and always builds a PlaylistEditViewModel from the
     * application, hence the unchecked cast.
     */
    private val viewModel: PlaylistEditViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = PlaylistEditViewModel(application) as T
        }
    }
    /**
     * Null means create mode. It is set once in onCreate from the intent and read again by save.
     */
    private var playlist: PlayListsResponse.Playlist? = null

    override fun supportMCT() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cm_activity_playlist_editing)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // EditPlaylistContract puts this extra and the first start method does not, so that method
        // opens the screen in create mode.
        playlist = intent.getParcelableExtra(KEY_PLAYLIST)
        setTitle(if (playlist == null) R.string.cm_create_playlist else R.string.cm_edit_playlist)
        val etName = findViewById<EditText>(R.id.etName)
        playlist?.let { etName.setText(it.name) }
        findViewById<Button>(R.id.btnSave).setOnClickListener {
            // Surrounding spaces are trimmed first, so "  Mix  " saves as "Mix". A name of only
            // spaces counts as empty and shows the error without saving.
            val name = etName.text.toString().trim()
            if (name.isEmpty()) {
                etName.error = getString(R.string.cm_playlist_name_required)
                return@setOnClickListener
            }
            save(name)
        }
    }

    private fun save(name: String) {
        val progress = findViewById<View>(R.id.pb)
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            runCatching {
                val current = playlist
                if (current == null) {
                    viewModel.createPlaylist(name)
                } else {
                    // The rename sends a copy with only the name changed, so every other field
                    // goes back as it was read from the intent.
                    viewModel.editPlaylist(current.copy(name = name))
                }
            }.onSuccess {
                // The name is returned in both modes. EditPlaylistContract.parseResult is where it
                // is read back.
                setResult(Activity.RESULT_OK, Intent().putExtra(KEY_NAME, name))
                finish()
            }.onFailure {
                // Hiding the bar again leaves the screen usable, so the same button can retry.
                progress.visibility = View.GONE
                Toast.makeText(this@PlayListEditingActivity, R.string.warning_internet_error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Opens the editor on a playlist and returns its new name, or null when nothing was saved.
     */
    class EditPlaylistContract : ActivityResultContract<PlayListsResponse.Playlist, String?>() {
        override fun createIntent(context: Context, input: PlayListsResponse.Playlist): Intent =
            Intent(context, PlayListEditingActivity::class.java).putExtra(KEY_PLAYLIST, input)

        /**
         * Any result other than RESULT_OK yields null. That includes leaving through the up
         * button, which finishes without setting a result.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): String? =
            if (resultCode == Activity.RESULT_OK) intent?.getStringExtra(KEY_NAME) else null
    }

    companion object {
        private const val KEY_PLAYLIST = "playlist"
        private const val KEY_NAME = "name"

        /** Creates a new playlist. */
        @JvmStatic
        fun start(activity: AppCompatActivity, view: View?) {
            // The options come from createActivityOptions with the given view. When that yields
            // null, the activity starts without options.
            activity.startActivity(
                Intent(activity, PlayListEditingActivity::class.java),
                createActivityOptions(activity, view)?.toBundle()
            )
        }

        /** Renames [playlist]; the launcher gets the new name. */
        @JvmStatic
        fun start(
            activity: AppCompatActivity,
            launcher: ActivityResultLauncher<PlayListsResponse.Playlist>,
            playlist: PlayListsResponse.Playlist
        ) {
            launcher.launch(playlist)
        }
    }
}
