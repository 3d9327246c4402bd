/*
 * An activity that shows one image loaded from a URL passed in its launch intent, with an optional
 * drawable placeholder. start puts the URL and placeholder into extras. onCreate inflates the
 * layout, sets up a toolbar whose close icon acts as back, and then loads the image. The pbCover
 * progress view is hidden when the load either succeeds or fails.
 */
package com.velsalin.library.baseui.image

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.velsalin.camera.baseui.livestream.imageloader.loadRound
import com.velsalin.library.camera.baseui.R
import com.velsalin.library.camera.baseui.databinding.BaseUiActivityImageViewBinding

class FWImageViewActivity : AppCompatActivity() {

    companion object {
        const val KEY_URL = "url"
        const val KEY_DEFAULT_RESOURCE_ID = "default_resource_id"

        fun start(context: Context, url: String?, @DrawableRes placeholder: Int?) {
            val intent = Intent(context, FWImageViewActivity::class.java)
            intent.putExtra(KEY_URL, url)
            // The placeholder is a nullable Int, so null is stored as-is and read back as null in
            // setImageView.
            intent.putExtra(KEY_DEFAULT_RESOURCE_ID, placeholder)
            context.startActivity(intent)
        }
    }

    lateinit var binding: BaseUiActivityImageViewBinding
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BaseUiActivityImageViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        setImageView()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white)
    }

    private fun setImageView() {
        // The cast returns null for a missing extra but throws if the key holds a non-String
        // value.
        val imageUrl = intent.extras?.get(KEY_URL) as String?
        val resourceId = (intent.extras?.get(KEY_DEFAULT_RESOURCE_ID) as Int?)

        // With no URL nothing is loaded, and pbCover stays as the layout defines it.
        if (imageUrl != null) {
            // When no placeholder was given, -1 is passed instead.
            binding.iv.loadRound(
                imageUrl,
                placeholder = resourceId ?: -1,
                onImageLoad = {
                    binding.pbCover.visibility = View.GONE
                },
                onImageFail = {
                    binding.pbCover.visibility = View.GONE
                }
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home is routed through the back path, but super is still called and its result
            // returned.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
