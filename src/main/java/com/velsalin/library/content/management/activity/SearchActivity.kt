/*
 * Runs the search screen. Each change to the search box's text is stored in the activity-scoped
 * SearchViewModel, and on the first change a SearchListFragment is placed into the container.
 * showEmpty, from SearchCallback, switches the two no-result labels. The back button and the
 * toolbar's up arrow both close the activity. start launches it with options built from an
 * optional view.
 */
package com.velsalin.library.content.management.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.SearchView
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmActivitySearchBinding
import com.velsalin.library.content.management.fragment.SearchCallback
import com.velsalin.library.content.management.fragment.SearchListFragment

class SearchActivity : BaseCMActivity(), SearchCallback {
    private lateinit var binding: CmActivitySearchBinding
    private val searchViewModel: SearchViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CmActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            // Submitting does nothing more: the query is already updated on every keystroke.
            override fun onQueryTextSubmit(query: String?): Boolean = true

            override fun onQueryTextChange(newText: String?): Boolean {
                // Null text is reported as unhandled and the stored query stays as it was.
                if (newText == null) return false
                // The result list is attached on the first query change
                if (binding
                        .container.childCount == 0) {
                    // replace keeps at most one list fragment in the container.
                    supportFragmentManager.beginTransaction().apply {
                        replace(R.id.container, SearchListFragment.newInstance())
                        commit()
                    }
                }
                // This also runs on the change that schedules the fragment, because commit is
                // asynchronous and the text must still be stored.
                searchViewModel.updateQuery(newText)
                return true
            }
        })
        binding.searchView.requestFocus()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item counts as handled, but only home does anything.
        if (item.itemId == android.R.id.home) onBackPressed()
        return true
    }

    override fun onBackPressed() {
        finish()
    }

    override fun showEmpty(show: Boolean) {
        // Both labels always share one visibility, and GONE also removes them from the layout.
        val value = if(show) View.VISIBLE else View.GONE
        binding.tvNoResult.visibility = value
        binding.tvNoResult2.visibility = value
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, view: View?) {
            val intent = Intent(activity, SearchActivity::class.java)
            val options = createActivityOptions(activity, view)
            activity.startActivity(intent, options?.toBundle())
        }
    }
}
