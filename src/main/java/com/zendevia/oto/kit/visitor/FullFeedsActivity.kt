/*
 * Shows a single VisitorFeed on its own screen. launchFullFeedActivity packs the feed into the
 * intent under FEED_MODEL, and onCreate unpacks it before inflating the layout. getFeed then hands
 * it to FullFeedFragment through the FullFeedHost interface. The toolbar serves as the action bar,
 * and its up button routes to back navigation.
 */
package com.zendevia.oto.kit.visitor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.zendevia.oto.agent.internal.entity.VisitorFeed
import com.zendevia.oto.kit.databinding.OtoActivityVisitorFullFeedsBinding

internal class FullFeedsActivity : AppCompatActivity(), FullFeedFragment.FullFeedHost {

    companion object {
        fun launchFullFeedActivity(
            context: Context,
            feed: VisitorFeed
        ) {
            val intent = Intent(context, FullFeedsActivity::class.java)
            // If the context is not an activity context, we need to add FLAG_ACTIVITY_NEW_TASK
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The key must match the one read in onCreate.
            intent.putExtra("FEED_MODEL", feed)
            context.startActivity(intent)
        }
    }

    private lateinit var feedModel: VisitorFeed

    private val binding by lazy {
        OtoActivityVisitorFullFeedsBinding.inflate(LayoutInflater.from(this))
    }

    override fun getFeed(): VisitorFeed = feedModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra, or one of another type, becomes null and the non-null assertion then
        // throws, so the activity has to be started through launchFullFeedActivity.
        feedModel = intent.getParcelableExtra<Parcelable>("FEED_MODEL")
            .let { it as? VisitorFeed }
            .run { this!! }

        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)
        binding.toolbar.title = "1:1"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
        }
        return false
    }
}
