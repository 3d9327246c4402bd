/*
 * Shows a list of chat channels in a RecyclerView, with one row per channel showing its name. The
 * adapter builds a holder from the item layout for each row. Binding a holder sets the row text
 * and a click listener. The listener opens RealHomeActivity for that channel inside the host
 * activity's lifecycle coroutine scope.
 */
package com.zendevia.oto.kit.channel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.zendevia.oto.kit.R
import com.zendevia.oto.kit.home.RealHomeActivity

import kotlinx.coroutines.launch

class ChatChannelAdapter(
    private val channelList: List<ChatChannel>
) : RecyclerView.Adapter<ChatChannelAdapter.ChannelViewHolder>() {

    /**
     * Parent is passed so the row's layout params resolve, while attaching is left to
     * RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        // Inflate the layout for each channel item
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.oto_item_channel, parent, false)
        return ChannelViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        // RecyclerView passes positions from 0 up to getItemCount minus one, so this index stays
        // in range while the list is unchanged.
        holder.bind(channelList[position])
    }

    override fun getItemCount(): Int = channelList.size

    inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder and reused each time the holder is rebound to another channel.
         */
        private val channelTextView: TextView = itemView.findViewById(R.id.channelTextView)

        fun bind(channel: ChatChannel) {
            channelTextView.text = channel.name
            // Each bind replaces the earlier listener, so a recycled row opens the channel it now
            // shows; the cast requires the row's context to be an AppCompatActivity.
            itemView.setOnClickListener {
                (itemView.context as AppCompatActivity).lifecycleScope.launch {
                    try {
                        RealHomeActivity.launch(itemView.context, channel)
                    } catch (e: Exception) {
                        // Any exception thrown while launching ends here and is shown as the same
                        // short toast.
                        Toast.makeText(itemView.context, "Network error", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
