/*
 * Hosts VisitorFeedsFragment in a container and hands it the ChatChannel passed in the launch
 * intent. launch stores the channel under a key, and onCreate reads it back and sets the content
 * view. onCreate then has replaceFragment build the fragment's arguments through a lambda that
 * guarantees this channel is present.
 */
package com.zendevia.oto.kit.visitor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater

import androidx.appcompat.app.AppCompatActivity

import com.zendevia.oto.common.util.replaceFragment
import com.zendevia.oto.kit.R
import com.zendevia.oto.kit.channel.ChatChannel
import com.zendevia.oto.kit.databinding.OtoActivityVisitorFeedsBinding

internal class VisitorFeedsActivity : AppCompatActivity() {
    private val binding by lazy {
        OtoActivityVisitorFeedsBinding.inflate(LayoutInflater.from(this))
    }
    private lateinit var chatChannel: ChatChannel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The non-null assertion throws if the extra is missing or is not a ChatChannel.
        chatChannel = (intent.getParcelableExtra<Parcelable>("OTO_KEY_CHAT_CHANNEL_MODEL") as? ChatChannel)!!

        setContentView(binding.root)
        supportFragmentManager.replaceFragment(
            R.id.container,
            VisitorFeedsFragment::class.java,
            false,
            false
        ) { bundle: Bundle? ->
            val channel = bundle?.getParcelable<Parcelable>("OTO_KEY_CHAT_CHANNEL_MODEL") as? ChatChannel
            // If the incoming bundle is null or holds a different channel, it is replaced by a
            // fresh bundle holding only this activity's channel, so any other keys are dropped.
            if (channel != chatChannel) {
                return@replaceFragment Bundle().apply {
                    putParcelable("OTO_KEY_CHAT_CHANNEL_MODEL", chatChannel)
                }
            }
            return@replaceFragment bundle
        }
    }

    companion object {
        fun launch(context: Context, channel: ChatChannel) {
            val intent = Intent(context, VisitorFeedsActivity::class.java).apply {
                // A non-Activity context has no task to start into, so a new task is requested.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("OTO_KEY_CHAT_CHANNEL_MODEL", channel)
            }
            context.startActivity(intent)
        }
    }
}
