/*
 * Drives a live stream screen through its chat, moderation, product pinning, a Bluetooth barcode
 * scanner and polls and questions. Each check is made against both the UI and the state of the
 * local server. Most tests go through `live`, which opens stream ls903, takes it live and waits
 * for a subscriber on the admin topic before running its block. Assertions then read the stream's
 * stored row through `row` and `entities`, and the events sent on that topic through `sent`. Many
 * waits idle the main looper for a set time, because debounces and timers run on the main clock.
 */
package com.velsalin.camera.message

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.location.LocationManager
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.BleManager
import com.velsalin.library.camera.framework.auth.model.IAuthProvider
import host.offMain
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.velsalin.camera.pinnable.PollStatsDialogFragment
import com.velsalin.camera.pinnable.QuestionEndDialogFragment
import com.velsalin.library.scanner.BleDeviceContainerFragment
import com.velsalin.library.scanner.devicelist.BleScannerListFragment
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowToast
import java.util.UUID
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
import com.velsalin.library.camera.util.extensions.chunked
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import host.NewProcessTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ChatViewer
import stubs.server.str
import java.time.Duration

/** Live chat, moderation and pinned products of a live stream that has gone live, with a viewer on the stand-in's chat topic. */
@RunWith(NewProcessTestRunner::class)
class LiveChatTest : LiveStreamTestBase() {

    /**
     * Runs a block against stream ls903 after it has gone live. The wait for a subscriber on the
     * topic means that pushes and broadcasts made later by the test are sent only once the
     * activity is listening.
     */
    private fun <T> live(block: (LiveStreamActivity) -> T): T = openLiveStream("ls903") { controller ->
        val activity = controller.get()
        goLive(activity)
        waitFor { server.chat.subscriberCount("live_stream_admin:ls903") > 0 }
        block(activity)
    }

    /**
     * Looks only at the activity's top-level fragments, not at child fragments, and takes the last
     * match, which is the most recently added one. `last()` throws if no fragment of that type is
     * attached.
     */
    private inline fun <reified F : Fragment> LiveStreamActivity.fragment(): F =
        supportFragmentManager.fragments.filterIsInstance<F>().last()

    /**
     * Re-reads everything recorded on the topic on each call, so a `waitFor` that calls this sees
     * events sent after the wait began.
     */
    private fun sent(event: String) = server.chat.messagesOn("live_stream_admin:ls903").filter { it.event == event }

    @Test
    fun aViewersMessageReachesTheFeedAndTheHostsCommentReachesTheTopic() = live { activity ->
        ChatViewer(server.chat, "ls903", "sam", 2002).say("hello from sam")
        // This is the chat container's message list. Waiting for one item shows that the viewer's
        // message arrived.
        val feed = activity.supportFragmentManager.findFragmentById(R.id.chatContainer)!!.requireView()
            .findViewById<RecyclerView>(R.id.rv_messages)!!
        waitFor { (feed.adapter?.itemCount ?: 0) >= 1 }

        activity.fragment<BottomBarFragment>().requireView().findViewById<View>(R.id.saySthTextView)!!.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("CommentDialogFragment")?.view != null }
        val comment = activity.supportFragmentManager.findFragmentByTag("CommentDialogFragment")!!.requireView()
        comment.findViewById<EditText>(R.id.etMessage)!!.apply { setText("welcom"); setText("welcome!") } // the whole text replaced
        comment.findViewById<View>(R.id.tvPostMessage)!!.performClick()
        // The host's comment must reach the topic with exactly the final text. The feed then holds
        // at least two items: the viewer's message and the host's comment.
        waitFor { sent("message").any { (it.payload.asJsonObject.str("text")) == "welcome!" } }
        waitFor { feed.adapter!!.itemCount >= 2 }

        // a moderator pins a message, then takes it off
        val chat = activity.supportFragmentManager.findFragmentById(R.id.chatContainer)!!.requireView()
        // The pin event carries its text in a nested payload. The banner must show that text and
        // its layout must become visible.
        server.chat.push("live_stream_admin:ls903", "pin_message", JsonParser.parseString("""{"payload":{"text":"Free shipping today"}}"""))
        waitFor { chat.findViewById<TextView>(R.id.pinMessage)!!.text.toString() == "Free shipping today" }
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.pinMessageLayout)!!.visibility)
        // Unpinning carries an empty object, and the banner layout must then be GONE, not
        // INVISIBLE.
        server.chat.push("live_stream_admin:ls903", "unpin_message", JsonObject())
        waitFor { chat.findViewById<View>(R.id.pinMessageLayout)!!.visibility == View.GONE }
    }

    @Test
    fun aFlaggedViewerIsBannedFromTheModerationDialog() = live { activity ->
        ChatViewer(server.chat, "ls903", "sam", 2002).flagged()
        waitFor { activity.supportFragmentManager.findFragmentByTag("ContentModerationDialog")?.view != null }
        activity.fragment<ContentModerationDialog>().requireView().findViewById<View>(R.id.bt_ban)!!.performClick()
        waitFor { sent("content_moderation_admin_action").any { it.payload.asJsonObject.str("content_moderation_admin_action") == "content_moderation_kick" } }
        // The last admin action names the flagged viewer by the uid given to ChatViewer, 2002.
        assertEquals(2002, sent("content_moderation_admin_action").last().payload.asJsonObject["uid"].asInt)
    }

    @Test
    fun aKeptViewerIsToldToTheTopicAndAnUnansweredFlagClosesItselfWhenTheTimerRunsOut() = live { activity ->
        val sam = ChatViewer(server.chat, "ls903", "sam", 2002)
        sam.flagged()
        waitFor { activity.supportFragmentManager.findFragmentByTag("ContentModerationDialog")?.view != null }
        // Choosing to keep the viewer sends ignore_content_flags and also dismisses the dialog.
        activity.fragment<ContentModerationDialog>().requireView().findViewById<View>(R.id.bt_donotremove)!!.performClick()
        waitFor { sent("content_moderation_admin_action").any { it.payload.asJsonObject.str("content_moderation_admin_action") == "ignore_content_flags" } }
        waitFor { activity.supportFragmentManager.findFragmentByTag("ContentModerationDialog") == null }

        // The second flag is left unanswered, so only the passage of main-looper time can close
        // the dialog. The test checks that it closes, not which action is sent.
        sam.flagged()
        waitFor { activity.supportFragmentManager.findFragmentByTag("ContentModerationDialog")?.view != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)) // the stream's auto-ban timer
        waitFor { activity.supportFragmentManager.findFragmentByTag("ContentModerationDialog") == null }
    }

    /** The shopping bag's product list, laid out, with the stream's products [ids]. */
    private fun productList(activity: LiveStreamActivity, vararg ids: String): RecyclerView {
        // Writes deep copies of the catalog products into the stream's row before the bag is
        // opened, so the list loads exactly these ids. Later edits to the row then leave the
        // catalog entries unchanged.
        row("ls903").add("products", JsonArray().apply { ids.forEach { add(server.data.find("products", it)!!.deepCopy()) } })
        activity.fragment<BottomBarFragment>().requireView().findViewById<View>(R.id.ivBag)!!.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("live_product_operation")?.view != null }
        val list = activity.fragment<LiveProductControlDialogFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // Returns only once the adapter holds one item for each id passed in.
        waitFor { list.adapter?.itemCount == ids.size }
        return list
    }

    /**
     * Clicks a view inside one row of the list. The list must be measured and laid out first, or
     * `findViewHolderForAdapterPosition` returns null and the `!!` throws.
     */
    private fun RecyclerView.tap(position: Int, viewId: Int) {
        scrollToPosition(position)
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(viewId)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the toggle's debounce
    }

    /**
     * Collects the entity ids of one of the stream row's arrays as a set, so order and duplicates
     * do not affect comparisons.
     */
    private fun entities(list: String) = row("ls903").getAsJsonArray(list).map { it.asJsonObject.str("entity_id") }.toSet()

    @Test
    fun withMultiPinThreeProductsArePinnedButNotAFourthAndOneIsMarkedSoldOut() = live { activity ->
        for (n in 3..4) server.data.insert("products", server.data.find("products", "p701")!!.deepCopy().apply { addProperty("id", "p79$n") })
        val list = productList(activity, "p701", "p702", "p793", "p794")
        activity.fragment<LiveProductControlDialogFragment>().requireView().findViewById<View>(R.id.multiPin)!!.performClick()
        // Multi-pin mode must be on in the shared view model before the taps, or each new pin
        // could replace the previous one.
        waitFor { ViewModelProvider(activity)[PinnableViewModel::class.java].stateFlow.value.multiHighlightEnabled }
        // Each tap must raise the highlighted count by one: position 0 gives 1, position 1 gives
        // 2, position 2 gives 3.
        for (position in 0..2) {
            list.tap(position, R.id.content)
            waitFor { entities("highlighted_entities").size == position + 1 }
        }
        // A fourth pin is refused with the maximum-of-three toast, and the highlighted set stays
        // at the first three products.
        list.tap(3, R.id.content)
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.maximum_of_3_products_pinned) }
        assertEquals(setOf("p701", "p702", "p793"), entities("highlighted_entities"))

        // The row's operate control marks p794 as disabled in the row and sends a disable_entity
        // event.
        list.tap(3, R.id.operate)
        waitFor { entities("disabled_entities") == setOf("p794") }
        waitFor { sent("disable_entity").isNotEmpty() }
    }

    @Test
    fun aBarcodeScannedWithTheScannerFromTheBroadcastScreenAddsItsProductToTheStreamAndPinsIt() = live { activity ->
        offMain { ARouter.getInstance().navigation(IAuthProvider::class.java).changeCurrentBusinessAsync("bHg71") } // as signing in picks it
        productList(activity, "p702") // the stream's store is known from its products
        // The product sheet was opened only so that the stream's products load. It is closed
        // before the broadcast screen's Bluetooth button is used.
        activity.supportFragmentManager.findFragmentByTag("live_product_operation")!!.let { (it as DialogFragment).dismiss() }
        // Grants the location and Bluetooth permissions, turns GPS on and enables the shadow
        // adapter, all before the scan starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // Creates a named shadow device. When a GATT connection is made, it offers one primary
        // service with a single notify characteristic. Both UUIDs are random on each run.
        val scanner = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        shadowOf(scanner).setName("Barcode Scanner")
        shadowOf(scanner).setGattConnectionInterceptor { gatt ->
            shadowOf(gatt).addDiscoverableService(BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
                addCharacteristic(BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0))
            })
        }
        BleManager.getInstance().addDevice(scanner)
        // The `finally` block tears down the BleManager singleton even when a wait fails.
        try {
            activity.supportFragmentManager.findFragmentById(R.id.broadcast)!!.requireView().findViewById<View>(R.id.im_bluetooth)!!.performClick()
            waitFor { activity.supportFragmentManager.findFragmentByTag("BleDeviceContainerFragment")?.view != null }
            val sheet = activity.fragment<BleDeviceContainerFragment>()
            // The device list sits two levels down: the sheet's nav host, then that host's primary
            // navigation fragment.
            val nav = sheet.childFragmentManager.findFragmentById(com.velsalin.library.scanner.R.id.nav_host_fragment_ble) as NavHostFragment
            val devices = nav.childFragmentManager.primaryNavigationFragment as BleScannerListFragment
            waitFor { devices.bleAdapter.itemCount == 1 }
            // Looks up the row's view holder again on each call, because the holder can be rebound
            // or missing between waits.
            val device = { devices.binding.rvDevices.findViewHolderForAdapterPosition(0)?.itemView }
            device()!!.performClick() // connects
            waitFor { device()?.findViewById<TextView>(com.velsalin.library.scanner.R.id.tvState)?.text == app.getString(com.velsalin.library.scanner.R.string.connected) }

            BleManager.getInstance().scanBarcode("0012345678905") // Canvas Tote, p701
            // The scanned product is appended after the stream's existing product, not placed
            // first, and it becomes the only highlighted entity.
            waitFor { row("ls903").getAsJsonArray("products").map { it.asJsonObject.str("id") } == listOf("p702", "p701") }
            waitFor { entities("highlighted_entities") == setOf("p701") }
        } finally {
            BleManager.getInstance().destroy()
        }
    }

    @Test
    fun aLaunchedPollShowsTheViewersVotesAndIsEndedAndALaunchedQuestionIsEnded() = live { activity ->
        fun launched(json: String) { // the interaction made and launched on the dashboard
            val interaction = server.data.insert("interactions", JsonParser.parseString(json).asJsonObject)
            row("ls903").getAsJsonArray("highlighted_entities").add(JsonObject().apply {
                addProperty("entity_type", interaction.str("interaction_type")); addProperty("entity_id", interaction.str("id"))
            })
            server.chat.broadcast("live_stream_admin:ls903", "create_interaction", JsonObject())
        }
        val pinnable = ViewModelProvider(activity)[PinnableViewModel::class.java]
        launched("""{"id":"in961","live_stream_id":"ls903","interaction_type":"poll","prompt":"Which size?","options":[{"text":"S"},{"text":"L"}],"tally":{}}""")
        val strip = activity.supportFragmentManager.findFragmentById(R.id.fragmentPinnableContent)!!.requireView()
        // Each check first idles the main looper for 200 ms, so the refresh can pass its debounce
        // before the strip is inspected.
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            strip.findViewById<View>(R.id.interactionContainer)!!.isShown
        }
        strip.findViewById<View>(R.id.interactionContainer)!!.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("PollStatsDialogFragment")?.view != null }
        val stats = activity.fragment<PollStatsDialogFragment>().requireView()
        // Once the viewer answers "L", the total must read "1 " followed by the vote string.
        ChatViewer(server.chat, "ls903", "sam", 2002).answer("in961", "L")
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            stats.findViewById<TextView>(R.id.totalVotes)!!.text.toString() == "1 " + app.getString(R.string.vote)
        }
        // Ending the poll from the stats dialog removes in961 from the row's highlighted entities.
        stats.findViewById<View>(R.id.endInteraction)!!.performClick()
        waitFor { "in961" !in entities("highlighted_entities") }

        // With a highlighted question, the interaction button opens the question's end dialog
        // instead of the list.
        launched("""{"id":"in962","live_stream_id":"ls903","interaction_type":"question","prompt":"What next?","options":[]}""")
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            pinnable.stateFlow.value.highlightedInteraction?.id == "in962"
        }
        activity.fragment<BottomBarFragment>().requireView().findViewById<View>(R.id.ivInteraction)!!.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("QuestionEndDialogFragment")?.view != null }
        activity.fragment<QuestionEndDialogFragment>().requireView().findViewById<View>(R.id.endInteraction)!!.performClick()
        waitFor { "in962" !in entities("highlighted_entities") }
        // The unhighlight event nests a second payload, and its entity_type must be question.
        waitFor { sent("unhighlight_entity").any { it.payload.asJsonObject.getAsJsonObject("payload").str("entity_type") == "question" } }

        // With none active, the sheet lists both under Ended: the active group's empty header, Ended's header, the two.
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            pinnable.stateFlow.value.highlightedInteraction == null
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // the button's debounce after its last tap
        activity.fragment<BottomBarFragment>().requireView().findViewById<View>(R.id.ivInteraction)!!.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("InteractionDialogFragment")?.view != null }
        val dialog = activity.fragment<InteractionDialogFragment>()
        waitFor { dialog.childFragmentManager.findFragmentById(R.id.container)?.view != null }
        val list = dialog.childFragmentManager.findFragmentById(R.id.container)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // Four rows means the active group's header, the Ended header and the two ended
            // interactions, with none of them active.
            pinnable.stateFlow.value.supportedInteractions.count { it.ended } == 2 && list.adapter?.itemCount == 4
        }
    }

    @Test
    fun aProductOfTheStreamIsPinnedFromTheShoppingBag() = live { activity ->
        productList(activity, "p701").tap(0, R.id.content)
        waitFor { entities("highlighted_entities") == setOf("p701") }
        waitFor { sent("highlight_entity").isNotEmpty() }
    }

    @Test
    fun aNewPollIsListedWithTheInteractionsAndLaunchedFromItsPreview() = live { activity ->
        server.data.insert("interactions", com.google.gson.JsonParser.parseString(
            """{"id":"in961","live_stream_id":"ls903","interaction_type":"poll","prompt":"Which size?","options":[{"text":"S"},{"text":"L"}],"tally":[0,0]}"""
        ).asJsonObject)
        // The empty create_interaction broadcast prompts the app to reload the interactions just
        // inserted.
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

        // Opens the preview directly with the only interaction. `single()` throws if the view
        // model holds anything other than exactly one.
        dialog.showPollPreview(ViewModelProvider(activity)[PinnableViewModel::class.java].stateFlow.value.interactions.single())
        waitFor { dialog.childFragmentManager.findFragmentById(R.id.container) is PollPreviewDialogFragment }
        waitFor { dialog.childFragmentManager.findFragmentById(R.id.container)!!.view != null }
        // Launching from the preview adds in961 to the row's highlighted entities and sends a
        // highlight_entity event whose nested payload has type poll.
        dialog.childFragmentManager.findFragmentById(R.id.container)!!.requireView().findViewById<View>(R.id.launch)!!.performClick()
        waitFor { row("ls903").getAsJsonArray("highlighted_entities").any { it.asJsonObject.str("entity_id") == "in961" } }
        waitFor { sent("highlight_entity").any { it.payload.asJsonObject.getAsJsonObject("payload").str("entity_type") == "poll" } }
    }

    /** The chat's messages come in chunks: each chunk stays whole for its collector, the end of the messages ends the chunks, and they can be collected again. */
    @Test
    fun chunksStayWholeEndWithTheirSourceAndCanBeCollectedAgain() = runBlocking {
        // The source emits 1, 2 and 3 and then ends, so chunks of 2 give [1, 2] and a trailing
        // partial chunk [3]. Collecting twice must give the same list both times.
        val chunks = flow { emit(1); emit(2); emit(3); delay(50) }.chunked(2)
        repeat(2) { assertEquals(listOf(listOf(1, 2), listOf(3)), chunks.toList()) }
    }
}
