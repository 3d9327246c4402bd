/*
 * Hosts a selectable video list fragment and a bottom action button, taking the toolbar texts,
 * preselected keys, maximum count and limit-hint strings from intent extras. The fragment is added
 * under the tag "VideoList", and the button hands submission to it through ISelectFragment. The
 * callback overrides let the hosted screen set the button's label, enabled state and visibility.
 * Callers launch it either with start, which uses startActivityForResult, or with
 * StartSelectableVideoListContract, which sends only the keys and toolbar texts.
 */
package com.velsalin.library.content.management.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmActivitySelectVideoBinding
import com.velsalin.library.content.management.fragment.SelectableVideoListFragment
import com.velsalin.library.content.management.fragment.vm.SelectableVideoListViewModel
import com.velsalin.library.content.management.model.VideoListResponse
import java.util.ArrayList

class SelectVideoActivity : BaseCMActivity(), IActionCallback, ISelectActivityCallback {

    private val selectableVideoListViewModel: SelectableVideoListViewModel by viewModels()

    private lateinit var binding: CmActivitySelectVideoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CmActivitySelectVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)

        // Missing extras give null, which leaves the title or subtitle blank.
        binding.toolbar.title = intent.getStringExtra(KEY_TITLE)
        binding.toolbar.subtitle = intent.getStringExtra(KEY_SUBTITLE)

        // Null when the caller passed no list; it goes to the fragment as is.
        val selectedKeys = intent.getStringArrayListExtra("selected_keys")

        supportFragmentManager.beginTransaction().replace(
            R.id.container,
            SelectableVideoListFragment.newInstance(
                selectedKeys,
                intent.getIntExtra("max_count", 10),
                intent.getStringExtra("maxcount_title") ?: "",
                intent.getStringExtra("maxcount_msg") ?: ""
            ), "VideoList"
        ).commit()

        binding.btnAddVideo.setOnClickListener {
            // The tag must match the one used in the transaction above, and the fragment found
            // must implement ISelectFragment or the cast fails.
            val fragment = supportFragmentManager.findFragmentByTag("VideoList")
            (fragment as ISelectFragment).submit()
        }
    }

    override fun setActionName(actionName: String) {
        binding.btnAddVideo.text = actionName
    }

    override fun setActionEnabled(enabled: Boolean) {
        binding.btnAddVideo.isEnabled = enabled
    }

    /**
     * Returns true for every item, so all menu selections count as handled, but only the home
     * arrow acts, by going back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    override fun emptyList(empty: Boolean) {
        // GONE also frees the button's layout space while the list is empty.
        binding.btnAddVideo.visibility = if (empty) View.GONE else View.VISIBLE

    }

    companion object {

        const val KEY_TITLE = "title"
        const val KEY_SUBTITLE = "subtitle"

        @JvmStatic
        fun start(
            activity: Activity,
            view: View?,
            list: ArrayList<String>?,
            title: String,
            subtitle: String,
            maxCountHintTitle: String,
            maxCountHitMsg: String,
            maxCount: Int,
            requestCode: Int,
        ) {
            // These extra keys must match the ones onCreate reads.
            val intent =
                Intent(activity, SelectVideoActivity::class.java).apply {
                    // Leaving the extra out makes onCreate read null instead of an empty list.
                    if (list != null) {
                        putStringArrayListExtra("selected_keys", list)
                    }
                    putExtra(KEY_TITLE, title)
                    putExtra(KEY_SUBTITLE, subtitle)
                    putExtra("max_count", maxCount)

                    putExtra("maxcount_title", maxCountHintTitle)
                    putExtra("maxcount_msg", maxCountHitMsg)
                }
            // When options is null, the call below passes no options bundle.
            val options = createActivityOptions(activity, view)
            activity.startActivityForResult(
                intent,
                requestCode,
                options?.toBundle()
            )
        }

    }

    data class SelectVideoListInput(
        val list: List<String>?,
        val title: String,
        val subtitle: String
    )

    /**
     * Builds the launch intent from SelectVideoListInput and turns the returned intent into the
     * chosen videos.
     */
    class StartSelectableVideoListContract :
        ActivityResultContract<SelectVideoListInput, List<VideoListResponse.Video>>() {
        override fun createIntent(context: Context, input: SelectVideoListInput): Intent {
            val intent = Intent(context, SelectVideoActivity::class.java)

            if (input.list != null) {
                intent.putStringArrayListExtra(
                    "selected_keys",
                    ArrayList(input.list)
                )
            }

            intent.putExtra(KEY_TITLE, input.title)
            intent.putExtra(KEY_SUBTITLE, input.subtitle)
            return intent
        }

        /**
         * The result code is not checked, so the videos come from any returned intent. A null
         * intent or a missing extra gives an empty list.
         */
        override fun parseResult(
            resultCode: Int,
            intent: Intent?
        ): List<VideoListResponse.Video> {
            intent?.let {
                return it.getParcelableArrayListExtra<VideoListResponse.Video>(
                    "selected_keys"
                ) ?: emptyList()
            }
            return emptyList()
        }

    }

}
