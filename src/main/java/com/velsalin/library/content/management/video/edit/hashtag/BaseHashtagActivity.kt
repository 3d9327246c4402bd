/*
 * Runs a hashtag picker screen for a video. Text typed into the search field is sent as a query to
 * the view model, and the returned names fill a paged list. Tapping a list row, or ending the
 * typed text with a space, Done or Enter, moves a hashtag into a row of removable chips, up to
 * numberLimit of them. The selection is held in mhtHashtag and mcHashtagsSelected, and selected
 * names are kept out of mDataList. Subclasses supply initial data and the save action, and
 * autoSaveAndExit hands the chosen names back to the caller of EditHashtagsContracts.
 */
package com.velsalin.library.content.management.video.edit.hashtag

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.ActionBar
import com.velsalin.camera.baseui.livestream.extension.getDp
import com.velsalin.camera.baseui.livestream.views.XListView
import com.velsalin.library.camera.util.extensions.click
import com.velsalin.library.camera.util.extensions.launchMain
import com.velsalin.library.camera.util.extensions.showToast
import com.velsalin.library.camera.util.logger.Logger
import com.velsalin.library.camera.util.softinput.hasSoftInput
import com.velsalin.library.camera.util.softinput.setWindowSoftInput
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.BaseCMActivity
import com.velsalin.library.content.management.databinding.CmActivityHashtagCaptureBinding
import com.velsalin.library.content.management.video.edit.hashtag.adapter.HashtagAdapter
import com.velsalin.library.content.management.video.edit.hashtag.model.HashtagsResponse
import com.velsalin.library.content.management.video.edit.hashtag.vm.BaseHashtagViewModel
import com.velsalin.library.network.corutines.entity.ApiErrorResponse
import com.velsalin.library.network.corutines.entity.ApiSuccessResponse
import kotlin.reflect.KClass

/**
 * Subclasses must implement handleInitData and handleClickSaveButton. The XListView listener hooks
 * give paging through onLoadMore only, because pull-to-refresh is switched off in onCreate.
 */
abstract class BaseHashtagActivity<K : Parcelable>: BaseCMActivity(), XListView.IXListViewListener {
    companion object {
        /**
         * Result-intent key under which autoSaveAndExit stores the selected names and parseResult
         * reads them.
         */
        const val EDIT_HASHTAGS = "hashtags"
        /**
         * Intent key for the Parcelable input that EditHashtagsContracts.createIntent passes to
         * the activity.
         */
        const val KEY_INPUT = "video"
    }

    private var hashtagAdapter: HashtagAdapter? = null
    /**
     * Unselected suggestions shown by the adapter. Row i of the list view maps to mDataList[i -
     * 1].
     */
    private var mDataList: ArrayList<String>? = null
    /**
     * Buffer that handleResponse fills with new names and then empties into mDataList in one step.
     */
    private var mDataListTmp: ArrayList<String>? = null
    private var mNextPagePath: String? = null
    /**
     * Holds the current search text under QUERYKEY, so paging and autoSaveAndExit can reuse it.
     */
    private var param: MutableMap<String, String?>? = null
    protected val numberLimit = 10
    /**
     * Count of selection chips. addToSelection raises it and each chip's remove button lowers it.
     * It is checked against numberLimit before any add.
     */
    protected var mcHashtagsSelected = 0
    protected lateinit var binding: CmActivityHashtagCaptureBinding
    /**
     * Selected hashtag names mapped to an index. Keys are used for duplicate checks, for the
     * adapter's marks and for the result list.
     */
    protected val mhtHashtag: MutableMap<String, Int> = HashMap(numberLimit)
    /**
     * Next-page paths already requested since the last new query. A repeated path stops paging
     * instead of loading the same page twice.
     */
    private val urlSet: HashSet<String> = HashSet<String>()
    /**
     * Sequence number of search requests, so that only the newest search response is shown.
     */
    private var mHashtagRequest = 0

    open val viewModel: BaseHashtagViewModel<K> by viewModels()

    /**
     * Also used as an intent extra: the initial query on launch, and the query returned on save.
     */
    val QUERYKEY = "q"
    private val msEnterCharacters = " "
    private val msNumbers = "0123456789"

    abstract fun handleInitData()
    abstract fun handleClickSaveButton()

    /**
     * Checks each edit of the search field before it is applied. Returning "" discards the
     * inserted text, and returning null accepts it.
     */
    private val mFilter = InputFilter { source, start, end, dest, dstart, dend ->
        if (msNumbers.contains(source) && dend == 0) {
            return@InputFilter ""
        }

        // A space commits the typed text as a hashtag; a leading space is dropped
        if (msEnterCharacters.contains(source)) {
            // An empty source range, as on a deletion, is accepted unchanged.
            if (start == 0 && end == 0) {
                return@InputFilter null
            } else  if (dend == 0) {
                return@InputFilter ""
            } else {
                // The limit is checked before committing, so the space is swallowed and the text
                // stays in the field.
                if (mcHashtagsSelected == numberLimit){
                    showToast(getString(R.string.hashtag_no_more_number, numberLimit))
                    return@InputFilter ""
                }

                // Commits the current field text, not including the space, with index 0.
                addToSelection(binding.etSearch.text.toString(), true, 0)
                binding.listView.setEmptyView(null)

                // Clearing the field fires afterTextChanged, which starts a new search for "".
                binding.etSearch.setText("")
                closeKeyboard()
                return@InputFilter ""
            }
        }
        return@InputFilter null
    }

    /**
     * Hides the soft keyboard for whichever view has focus. It does nothing when no view is
     * focused.
     */
    private fun closeKeyboard() {
        currentFocus?.let { view ->
            val inputManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(
                view.windowToken,
                0
            )
        }
    }

    /**
     * The binding must be inflated first, because every later step and both abstract hooks use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CmActivityHashtagCaptureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.let { actionBar ->
            actionBar.setDisplayShowTitleEnabled(true)
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)
        }


        setWindowSoftInput(binding.btnSave,
            small = 20.getDp(),
            showEffect = true) {
            Log.d("SoftInput", "visibility = ${this.hasSoftInput()}")
        }

        handleInitData()

        // This runs before the filter and the TextWatcher are attached, so the prefilled query is
        // neither filtered nor auto-searched.
        intent.getStringExtra(QUERYKEY)?.takeIf { it.isNotEmpty() }?.let {
            binding.etSearch.setText(it)
        }
        binding.btnSave.click {
            handleClickSaveButton()
        }


        binding.etSearch.requestFocus()
        binding.etSearch.isFocusableInTouchMode = true

        // The filter replaces any filters set on the field before this point.
        binding.etSearch.filters = arrayOf(mFilter)
        binding.etSearch.setOnEditorActionListener { _, actionId, event
            ->
            if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                // A space key press commits the hashtag through the input filter
                dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE))
                dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE))
                // Returning true consumes the action, so the default Done handling does not also
                // run.
                return@setOnEditorActionListener true
            }
            false
        }

        param = HashMap()

        binding.etSearch.let { edit->
            edit.isCursorVisible = true
            // Removes the multi-line flag from the type reported to the keyboard, so Enter acts as
            // an editor action instead of inserting a newline.
            edit.setRawInputType(edit.inputType and (InputType.TYPE_TEXT_FLAG_MULTI_LINE.inv()))
            edit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        // Every text change, including clearing after a commit, restarts the
                        // search from the first page.
                        getHashtag(it.toString())
                    }
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                               after: Int) {
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }

        // Searches once for the prefilled text, because no watcher was attached when it was set.
        // mDataList and the adapter are still null at this point, so the clear and notify steps
        // inside getHashtag have no effect.
        getHashtag(binding.etSearch.text.toString())

        binding.listView.setXListViewListener(this)
        binding.listView.setPullLoadEnable(false)
        binding.listView.setPullRefreshEnable(false)
        binding.listView.setOnItemClickListener { adapterView, view, i, _ ->
            if (i == 0) {
                Log.d("Firework.ChallengeAct", "illegal item clicked")
                return@setOnItemClickListener
            }
            if (mcHashtagsSelected == numberLimit){
                showToast(getString(R.string.hashtag_no_more_number, numberLimit))
                return@setOnItemClickListener
            }
            mDataList?.let { data->
                if (data.size >= i) {
                    data[i-1].let {hashTag->
                        if (mhtHashtag.containsKey(hashTag)) {
                            showToast(getString(R.string.hashtag_duplicate_tag)+" "+hashTag)
                        } else {
                            addToSelection(hashTag, true, 0)
                            // Shows the checkmark on the tapped row at once. addToSelection has
                            // already removed the name from mDataList.
                            view.findViewById<View>(R.id.checkmark).visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        mDataList = ArrayList()
        mDataListTmp = ArrayList()
        // The adapter shares mDataList and mhtHashtag by reference, so later changes show after
        // notifyDataSetChanged.
        hashtagAdapter = HashtagAdapter(this, mDataList!!, mhtHashtag)
        binding.listView.setAdapter(hashtagAdapter)
    }

    override fun onRefresh() {
    }

    /**
     * Requests the stored next page. urlSet is cleared only by a new search, so each path is
     * fetched at most once per query.
     */
    override fun onLoadMore() {
        mNextPagePath?.let { nextPath ->
            if (urlSet.contains(nextPath)) {
                binding.listView.setPullLoadEnable(false)
                return
            } else {
                urlSet.add(nextPath)
            }
            launchMain {
                // The query is read before the request, so the page is merged under the query that
                // was current when it was asked for.
                val currentQuery = param?.get(QUERYKEY)
                    val apiResponse: com.velsalin.library.network.corutines.entity.ApiResponse<HashtagsResponse>? =
                        viewModel.getNextHashtagsPage(nextPath)
                    Logger.default.e("ApiResponse: $apiResponse")
                    when (apiResponse) {
                        is ApiSuccessResponse -> {
                            handleResponse(
                                apiResponse.response,
                                currentQuery
                            )
                        }
                        else -> showToast(
                            getString(R.string.warning_internet_error),
                            Toast.LENGTH_LONG
                        )
                    }
            }?.let {
                // When launchMain yields a non-null value, paging is switched off here.
                // handleResponse turns it back on only if the page carries a non-empty next path.
                binding.listView.setPullLoadEnable(false)
            }
        }
    }

    /**
     * Launches the concrete subclass T with the input under KEY_INPUT and returns the names saved
     * by autoSaveAndExit.
     */
    class EditHashtagsContracts<K : Parcelable, T: BaseHashtagActivity<K>>(private val targetActivity: KClass<T>) : ActivityResultContract<K, List<String>?>() {
        override fun createIntent(context: Context, input: K): Intent {
            return Intent(context, targetActivity.java).apply {
                putExtra(KEY_INPUT, input)
            }
        }

        /**
         * Any result other than RESULT_OK with an intent, such as back navigation, gives null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): List<String>? {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                return intent.getStringArrayListExtra(EDIT_HASHTAGS)
            }
            return null
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home ->
                onBackPressed()
        }
        // Returns true for every item, so no menu selection is passed on to the superclass.
        return true
    }

    /**
     * Stores the query and restarts the list. The list is emptied before the new request, so stale
     * rows do not stay visible.
     */
    private fun getHashtag(aString: String?) {
        param?.put(QUERYKEY, aString)
        runOnUiThread {
            mDataList?.clear()
            hashtagAdapter?.notifyDataSetChanged()
            getHashTags()
        }
    }

    /**
     * Returns the selected names in the order of the map's keys, which need not be the order they
     * were picked.
     */
    protected fun autoSaveAndExit() {
        // Result = mhtHashtag
        val hashtags = ArrayList<String>()
        for (key  in mhtHashtag.keys) {
            hashtags.add(key)
        }
        // Writes into the activity's own launch intent, which already carries KEY_INPUT, and sends
        // it back as the result.
        intent.putExtra(EDIT_HASHTAGS, hashtags)
        // The query is returned only when at least one hashtag is selected.
        if (mcHashtagsSelected > 0)
            intent.putExtra(QUERYKEY, param?.get(QUERYKEY))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }


    /**
     * Adds a chip for hashTag and updates the count and the toolbar title. The name is recorded in
     * mhtHashtag only when bAdd is true.
     */
    protected fun addToSelection(
        hashTag: String,
        bAdd: Boolean,
        index: Int,
    ) {
        // A duplicate add is ignored before any state changes, so the count stays in step with the
        // chips.
        if (bAdd && mhtHashtag.keys.contains(hashTag)) {
            return
        }

        binding.selectedHashtags.visibility = View.VISIBLE
        mcHashtagsSelected++

        binding.toolbar.title = getString(R.string.post_video_hashtag_title,
            " (" + mcHashtagsSelected + "/" + numberLimit + ")")
        // Selected names are taken out of the suggestion list, and a remove puts them back at the
        // top.
        mDataList?.remove(hashTag)
        hashtagAdapter?.notifyDataSetChanged()

        val added = LayoutInflater.from(this).inflate(R.layout.cm_selected_hashtag_item,
            binding.selectedHashtags, false) as LinearLayout
        added.findViewById<TextView>(R.id.hashtag)?.run {
            text = "# $hashTag"
        }
        // The chip's tag holds its name, and the remove button's tag holds the chip. This lets the
        // shared click handler find both.
        added.tag = hashTag

        if (bAdd) {
            mhtHashtag[hashTag] = index
        }

        binding.selectedHashtags.addView(added)
        val remove = added.findViewById<View>(R.id.remove)
        remove.setOnClickListener { view ->
            val selected = view.tag as View
            val hashTag = selected.tag as String
            // The name returns to the list only if it was recorded in mhtHashtag, meaning added
            // with bAdd set to true.
            if (mhtHashtag.containsKey(hashTag))
                mDataList?.add(0, hashTag)
            mhtHashtag.remove(hashTag)
            binding.selectedHashtags.removeView(selected)
            // The count drops for every removed chip, keeping it equal to the number of chips
            // shown.
            mcHashtagsSelected--
            binding.toolbar.title = getString(R.string.post_video_hashtag_title,
                " (" + mcHashtagsSelected + "/" + numberLimit + ")")
            hashtagAdapter?.notifyDataSetChanged()
        }
        remove.tag = added
    }

    /**
     * Runs a first-page search for the stored query and resets the record of requested pages.
     */
    private fun getHashTags() {
        // An empty query is sent as null.
        val query: String? = param?.get(QUERYKEY)?.takeIf {key-> key.isNotEmpty() }
        urlSet.clear()
        // For example, typing "ca" then "cat" issues requests 1 and 2. If request 1 returns late,
        // it fails the check below and is dropped. An error still shows its toast.
        val request = ++mHashtagRequest
        launchMain {
            val apiResponse: com.velsalin.library.network.corutines.entity.ApiResponse<HashtagsResponse> =
                viewModel.getHashtags(query)
            Logger.default.e("ApiResponse: $apiResponse")
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    if (request == mHashtagRequest) handleResponse(apiResponse.response, query)
                }
                is ApiErrorResponse -> showToast(
                    getString(R.string.warning_internet_error),
                    Toast.LENGTH_LONG
                )
                else -> showToast(
                    getString(R.string.warning_internet_error),
                    Toast.LENGTH_LONG
                )
            }
        }
        binding.listView.setEmptyView(null)
    }

    /**
     * Merges one page of names into mDataList and records whether a further page exists.
     */
    internal fun handleResponse(resp: HashtagsResponse, query: String?) {
        binding.listView.stopLoadMore()
        val hashtags = resp.hashtags
        for (i in 0 until hashtags.size) {
            val name = hashtags[i].name ?: continue
            // An already selected name is not listed again. Its stored index becomes 1 if the list
            // is empty, otherwise the list size, such as 4 for four rows.
            if (mhtHashtag.containsKey(name)) {
                mhtHashtag[name] = if (mDataList?.isEmpty() == true) 1 else if (mDataList != null) mDataList!!.size else (mDataListTmp?.size ?: 0) - 1
            } else {
                // New names are buffered so that all of them are appended to mDataList together.
                mDataListTmp?.add(name)
            }
        }
        mDataListTmp?.let { mDataList?.addAll(it) }
        mDataListTmp?.clear()
        if (mDataList?.isEmpty() == true && !query.isNullOrEmpty()) {
            mDataList?.add(query) // 若hashtag清單為空直接提供及時hashtag
        }
        hashtagAdapter?.notifyDataSetChanged()
        // Paging is turned off unless the response gives a non-empty next path, so the last page
        // ends loading.
        binding.listView.setPullLoadEnable(false)
        resp.page?.next?.let {next->
            if (next.isNotEmpty()) {
                mNextPagePath = next
                binding.listView.setPullLoadEnable(true)
            }
        }
    }

    /**
     * The save button is enabled only while the progress bar is hidden, which blocks a second save
     * during one in progress.
     */
    protected fun hidePb() {
        binding.pb.visibility = View.GONE
        binding.btnSave.isEnabled = true
    }

    /**
     * Shows progress and disables saving until hidePb is called.
     */
    protected fun showPb() {
        binding.pb.visibility = View.VISIBLE
        binding.btnSave.isEnabled = false
    }
}
