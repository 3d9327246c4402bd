/*
 * Hosts the language-selection screen. It prepares window transitions, inflates its binding, sets
 * a toolbar titled with change_language and places a LanguageFragment in the content container.
 * Selections made from elsewhere reach that fragment through selectLanguageItem.
 */
package com.velsalin.library.camera.language

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.Window

import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import com.velsalin.camera.baseui.activity.BaseAppCompatActivity
import com.velsalin.library.camera.R
import com.velsalin.library.camera.databinding.ActivityLanguageBinding
import com.velsalin.library.camera.language.vm.LanguageItem

class LanguageActivity : BaseAppCompatActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, LanguageActivity::class.java)
            context.startActivity(intent)
        }
    }

    lateinit var binding: ActivityLanguageBinding
        private set

    /**
     * Built lazily, once; onCreate and selectLanguageItem share this same instance.
     */
    private val languageFragment: LanguageFragment by lazy {
        LanguageFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature and shared-element callback are set before super.onCreate and
        // setContentView, because window features must be requested before content is added.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        setExitSharedElementCallback(MaterialContainerTransformSharedElementCallback())
        window.sharedElementsUseOverlay = false

        super.onCreate(savedInstanceState)
        binding = ActivityLanguageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()

        // Swaps the lazily built fragment into the R.id.content container.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, languageFragment)
            .commit()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayOptions(0x04)
        }
        binding.toolbar.title = getString(R.string.change_language)
    }

    fun selectLanguageItem(item: LanguageItem?) {
        languageFragment.selectLanguageItem(item)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home (toolbar up) item triggers back navigation, and the event still goes on to the
        // superclass.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
