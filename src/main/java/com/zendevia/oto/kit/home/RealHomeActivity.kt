/*
 * Shows a home screen for one chat channel by hosting RealHomeFragment in a fragment container.
 * `launch` puts the channel into the intent, and `onCreate` reads it back and forwards it into the
 * fragment's arguments.
 */
package com.zendevia.oto.kit.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.zendevia.oto.common.BindableBaseActivity
import com.zendevia.oto.common.util.replaceFragment
import com.zendevia.oto.kit.R
import com.zendevia.oto.kit.channel.ChatChannel
import com.zendevia.oto.kit.databinding.OtoActivityFragmentContainerBinding

internal class RealHomeActivity :
    BindableBaseActivity<OtoActivityFragmentContainerBinding>() {

    private lateinit var chatChannel: ChatChannel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // launch(context, ChatChannel) func is responsible for passing chatChannel arg into the activity
        @Suppress("DEPRECATION")
        val chatChannelTemp = intent.getParcelableExtra<Parcelable>("OTO_KEY_CHAT_CHANNEL_MODEL") as? ChatChannel

        // Throws when the extra is missing or is not a ChatChannel, so the activity must be
        // started through `launch` or with the same extra key.
        chatChannel = chatChannelTemp!!
        replaceFragment(
            manager = supportFragmentManager,
            containerViewId = R.id.container,
            fragmentClass = RealHomeFragment::class.java,
            updateArguments = {
                // pass arg only if the bundle doesn't have it yet, or is a different channel
                val fragmentChannel = it?.getParcelable<Parcelable>("OTO_KEY_CHAT_CHANNEL_MODEL") as? ChatChannel
                if (fragmentChannel != chatChannel) {
                    // A new bundle holding only the channel replaces the fragment's old arguments
                    // when they hold no channel or a channel that is not equal to this one.
                    Bundle().apply { putParcelable("OTO_KEY_CHAT_CHANNEL_MODEL", chatChannel) }
                } else {
                    it
                }
            },
        )
    }

    companion object {
        /**
         * Launches the activity for the given channel.
         */
        fun launch(context: Context, channel: ChatChannel) {
            val intent = Intent(context, RealHomeActivity::class.java).run {
                // An activity can be started from a non-Activity context, such as an application
                // or service, only with NEW_TASK.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("OTO_KEY_CHAT_CHANNEL_MODEL", channel)
            }
            context.startActivity(intent)
        }
    }
}
