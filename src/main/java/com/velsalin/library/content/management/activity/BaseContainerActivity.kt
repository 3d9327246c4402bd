/*
 * Serves as the base for activities that show a toolbar above one container layout. onCreate first
 * runs the transition setup in BaseCMActivity. initBinding then inflates the layout and makes its
 * toolbar the action bar. initContent comes last, so the subclass can rely on binding. The home
 * button and back both go through supportFinishAfterTransition, which plays the shared-element
 * transition in reverse.
 */
package com.velsalin.library.content.management.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import com.velsalin.library.content.management.databinding.CmActivityContainerBinding

abstract class BaseContainerActivity : BaseCMActivity() {

    lateinit var binding: CmActivityContainerBinding
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This order is required because initContent uses views created here.
        initBinding()
        initContent()
    }

    open fun initBinding() {
        binding = CmActivityContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)
        supportActionBar?.setHomeActionContentDescription("Back")
    }

    abstract fun initContent()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Every item is reported as handled, so no selection reaches the default menu handling.
        return true
    }

    override fun onBackPressed() {
        supportFinishAfterTransition()
    }

    fun getToolbar(): Toolbar {
        return binding.toolbar
    }
}
