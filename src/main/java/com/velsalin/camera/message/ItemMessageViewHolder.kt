/*
 * Binds a plain chat message to its row: the message text, the trimmed username, and a role badge
 * drawn after the username. The badge is chosen by matching userType against LiveStreamUserType
 * strings. Host and moderator get their own icons, and any other value, including null, gets no
 * badge.
 */
package com.velsalin.camera.message

import android.util.TypedValue

import androidx.appcompat.content.res.AppCompatResources

import com.velsalin.camera.baseui.livestream.bases.BindingViewDelegate
import com.velsalin.camera.livestream.R
import com.velsalin.camera.livestream.databinding.ItemMessageBinding
import com.velsalin.library.chat.bean.ChatMessage

class ItemMessageViewHolder : BindingViewDelegate<ChatMessage, ItemMessageBinding>() {
    override fun onBindViewHolder(
        vb: ItemMessageBinding,
        message: ChatMessage,
        position: Int
    ) {
        vb.messageContent.text = message.text

        // Trimming keeps surrounding whitespace from sitting between the name and the badge drawn
        // at its end.
        vb.username.text = message.username.trim()
        setDrawableEndForUsername(vb, message.userType)
    }


    private fun setDrawableEndForUsername(
        vb: ItemMessageBinding,
        userType: String?
    ) {
        val context = vb.username.context
        val drawableEnd = when (userType) {
            LiveStreamUserType.HOST.type -> AppCompatResources.getDrawable(
                context,
                R.drawable.ic_host
            )

            LiveStreamUserType.MODERATOR.type -> AppCompatResources.getDrawable(
                context,
                R.drawable.ic_moderator
            )

            else -> null
        }
        // A badge gets a 5 dp gap from the text, and no badge gets 0, so a recycled row does not
        // keep an earlier row's gap.
        val paddingDp = if (drawableEnd != null) 5 else 0
        // Passing null for the end drawable also clears a badge left from an earlier binding of
        // this recycled view.
        vb.username.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            drawableEnd,
            null
        )
        // Converts dp to pixels using the screen density: 5 dp at density 2.0 gives 10 px, and
        // toInt drops any fraction, so 5 dp at 1.5 gives 7.
        val paddingPixel = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            paddingDp.toFloat(),
            context.resources.displayMetrics
        )
        vb.username.compoundDrawablePadding =
            paddingPixel.toInt()
    }


}
