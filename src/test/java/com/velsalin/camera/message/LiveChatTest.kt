package com.velsalin.camera.message

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.velsalin.camera.bottom.BottomBarFragment
import com.velsalin.camera.livestream.LiveStreamActivity
import com.velsalin.camera.livestream.LiveStreamTestBase
import com.velsalin.camera.livestream.R
import com.velsalin.camera.moderation.ContentModerationDialog
import androidx.lifecycle.ViewModelProvider
import com.velsalin.camera.pinnable.InteractionDialogFragment
import com.velsalin.camera.pinnable.InteractionListFragment
import com.velsalin.camera.pinnable.LiveProductControlDialogFragment
import com.velsalin.camera.pinnable.PinnableViewModel
import com.velsalin.camera.pinnable.PollPreviewDialogFragment
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ChatViewer
import stubs.server.str
import java.time.Duration

/** Live chat, moderation and pinned products of a live stream that has gone live, with a viewer on the stand-in's chat topic. */
@RunWith(RobolectricTestRunner::class)
class LiveChatTest : LiveStreamTestBase() {

    private fun <T> live(block: (LiveStreamActivity) -> T): T = openLiveStream("ls903") { controller ->
        val activity = controller.get()
        goLive(activity)
        waitFor { server.chat.subscriberCount("live_stream_admin:ls903") > 0 }
        block(activity)
    }

    private inline fun <reified F : Fragment> LiveStreamActivity.fragment(): F =
        supportFragmentManager.fragments.filterIsInstance<F>().last()

    private fun sent(event: String) = server.chat.messagesOn("live_stream_admin:ls903").filter { it.event == event }

    @Test
    fun aViewersMessageReachesTheFeedAndTheHostsCommentReachesTheTopic() = live { activity ->
        ChatViewer(server.chat, "ls903", "sam", 2002).say("hello from sam")
        val feed = activity.supportFragmentManager.findFragmentById(R.id.chatContainer)!!.requireView()
            .findViewById<RecyclerView>(R.id.rv_messages)!!
        waitFor { (feed.adapter?.itemCount ?: 0) >= 1 }

        activity.fragment<BottomBarFragment>().requireView().findViewById<View>(R.id.saySthTextView)!!.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("CommentDialogFragment")?.view != null }
        val comment = activity.supportFragmentManager.findFragmentByTag("CommentDialogFragment")!!.requireView()
        comment.findViewById<EditText>(R.id.etMessage)!!.text.append("welcome!") // typed into the field's own text
        comment.findViewById<View>(R.id.tvPostMessage)!!.performClick()
        waitFor { sent("message").any { (it.payload.asJsonObject.str("text")) == "welcome!" } }
        waitFor { feed.adapter!!.itemCount >= 2 }
    }

    @Test
    fun aFlaggedViewerIsBannedFromTheModerationDialog() = live { activity ->
        ChatViewer(server.chat, "ls903", "sam", 2002).flagged()
        waitFor { activity.supportFragmentManager.findFragmentByTag("ContentModerationDialog")?.view != null }
        activity.fragment<ContentModerationDialog>().requireView().findViewById<View>(R.id.bt_ban)!!.performClick()
        waitFor { sent("content_moderation_admin_action").any { it.payload.asJsonObject.str("content_moderation_admin_action") == "content_moderation_kick" } }
        assertEquals(2002, sent("content_moderation_admin_action").last().payload.asJsonObject["uid"].asInt)
    }

    @Test
    fun aProductOfTheStreamIsPinnedFromTheShoppingBag() = live { activity ->
        row("ls903").add("products", JsonArray().apply { add(server.data.find("products", "p701")!!.deepCopy()) })
        activity.fragment<BottomBarFragment>().requireView().findViewById<View>(R.id.ivBag)!!.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("live_product_operation")?.view != null }
        val list = activity.fragment<LiveProductControlDialogFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        waitFor { list.adapter?.itemCount == 1 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.content)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the toggle's debounce
        waitFor { row("ls903").getAsJsonArray("highlighted_entities").any { it.asJsonObject.str("entity_id") == "p701" } }
        waitFor { sent("highlight_entity").isNotEmpty() }
    }

    @Test
    fun aNewPollIsListedWithTheInteractionsAndLaunchedFromItsPreview() = live { activity ->
        server.data.insert("interactions", com.google.gson.JsonParser.parseString(
            """{"id":"in961","live_stream_id":"ls903","interaction_type":"poll","prompt":"Which size?","options":[{"text":"S"},{"text":"L"}],"tally":[0,0]}"""
        ).asJsonObject)
        server.chat.broadcast("live_stream_admin:ls903", "create_interaction", com.google.gson.JsonObject())
        val bar = activity.fragment<BottomBarFragment>().requireView()
        waitFor { // the refresh waits out its debounce on the main clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            ViewModelProvider(activity)[PinnableViewModel::class.java].stateFlow.value.supportedInteractions.isNotEmpty()
        }
        bar.findViewById<View>(R.id.ivInteraction)!!.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("InteractionDialogFragment")?.view != null }
        val dialog = activity.fragment<InteractionDialogFragment>()
        waitFor { dialog.childFragmentManager.findFragmentById(R.id.container) is InteractionListFragment }
        val list = dialog.childFragmentManager.findFragmentById(R.id.container)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        waitFor { list.adapter?.itemCount == 2 } // the active group's header and the poll

        dialog.showPollPreview(ViewModelProvider(activity)[PinnableViewModel::class.java].stateFlow.value.interactions.single())
        waitFor { dialog.childFragmentManager.findFragmentById(R.id.container) is PollPreviewDialogFragment }
        waitFor { dialog.childFragmentManager.findFragmentById(R.id.container)!!.view != null }
        dialog.childFragmentManager.findFragmentById(R.id.container)!!.requireView().findViewById<View>(R.id.launch)!!.performClick()
        waitFor { row("ls903").getAsJsonArray("highlighted_entities").any { it.asJsonObject.str("entity_id") == "in961" } }
        waitFor { sent("highlight_entity").any { it.payload.asJsonObject.getAsJsonObject("payload").str("entity_type") == "poll" } }
    }
}
