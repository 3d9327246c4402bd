/*
 * A single Robolectric test that walks an agent from the Inbox into a text chat with a visitor,
 * against the server from startStandIn. Each activity is built from the intent the previous one
 * started: the Inbox row starts OtoMonitorActivity, and its chat button starts
 * OtoChatContainerActivity. Server-side effects are read from server.data and server.oto, while
 * the UI is read through view bindings and the texts helper. The steps depend on their order: the
 * session is started before the message box is used, and the second picker is opened before the
 * chat is recreated, after which "again" and "restored" replace "chat" and "messages".
 */
package com.zendevia.oto.kit.chat

import androidx.fragment.app.FragmentActivity
import com.zendevia.oto.agent.AgentServer
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.visit
import com.zendevia.oto.kit.goOnline
import com.zendevia.oto.kit.initializeOtoKit
import com.zendevia.oto.kit.later
import com.zendevia.oto.kit.console
import com.zendevia.oto.kit.monitor.OtoMonitorActivity
import com.zendevia.oto.kit.openConsole
import com.zendevia.oto.kit.row
import com.zendevia.oto.kit.signIn
import com.zendevia.oto.kit.texts
import androidx.appcompat.app.AlertDialog
import com.zendevia.oto.common.adapter.KSelectionAdapter
import com.zendevia.oto.commonui.notification.FakeNotification
import com.zendevia.oto.kit.databinding.OtoActivitySharedBinding
import com.zendevia.oto.kit.databinding.OtoFragmentVisitorDetailBinding
import org.robolectric.shadows.ShadowDialog
import com.zendevia.oto.tc.MessageFragment
import com.zendevia.oto.tc.databinding.TcFragmentMessage2Binding
import com.zendevia.oto.tc.databinding.TcPopupTextSnippetsBinding
import host.Host
import host.startStandIn
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.OtoVisitor
import stubs.server.str

/** Text chat with a visitor, opened from the Inbox through the visitor's monitor: the messages so far, a session, a text sent, the visitor's answer, an attachment, typing, snippets,
 * a heads-up, a busy visitor, the visitor's sheet, leaving the chat. */
@RunWith(RobolectricTestRunner::class)
class TextChatTest {

    @Test
    fun loadsStartsSendsAndReceives() {
        // signIn, initializeOtoKit, goOnline and openConsole run in this order, and the console
        // opens last.
        val app = Host.start()
        val server = startStandIn()
        try {
            signIn(app)
            initializeOtoKit()
            goOnline(server)
            val console = openConsole(app)
            // The test waits until the visitor feed topic has a subscriber, so the visitor's first
            // message is not said before anyone listens.
            waitFor { server.oto.subscriberCount("oto:visitor_feed:cc551:vf561") == 1 }
            val visitor = OtoVisitor(server, "cc551", "vis921", "vf561")
            visitor.say("Do you ship to Canada?")
            val agent = Humming.visit<AgentServer>()
            // The visitor must reach allVisitorsFlow before the Inbox can be expected to list
            // them.
            waitFor { agent.allVisitorsFlow.value.unbox.any { it.visitorId == "vis921" } }

            // The Inbox row opens the visitor's monitor, whose chat button opens the chat.
            val inbox = console(console)!!.childFragmentManager.fragments.first { it.javaClass.simpleName == "InboxFragment" }
                .requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.zendevia.oto.kit.R.id.recyclerView)
            // The Inbox must list exactly this one visitor before its row is clicked.
            waitFor { inbox.adapter?.itemCount == 1 }
            // row binds a fresh view holder by hand, so the click reaches the adapter's listener
            // even though the list is not laid out.
            row(inbox).performClick()
            // The monitor is built from the intent that the row click started.
            val monitor = Robolectric.buildActivity(OtoMonitorActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            // The first child of the monitor's content view is bound as the shared toolbar layout
            // to reach its chat button.
            OtoActivitySharedBinding.bind(monitor.get().findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)).btToolbarMessage.performClick()
            // The chat's intent is taken before the monitor is paused and stopped, and the chat is
            // set up only after that.
            val chatController = Robolectric.buildActivity(OtoChatContainerActivity::class.java, shadowOf(app).nextStartedActivity)
            monitor.pause().stop()
            val chat: FragmentActivity = chatController.setup().get()
            // Both lookups are lazy, so they first run inside the waits below, once the message
            // fragment and its view exist.
            val messages by lazy { chat.supportFragmentManager.fragments.first { it is MessageFragment } }
            val binding by lazy { TcFragmentMessage2Binding.bind(messages.requireView()) }
            // The earlier message appears in the chat's list, which shows that the history was
            // loaded.
            waitFor { "Do you ship to Canada?" in texts(binding.recyclerView) }

            // Start the session: the message box replaces the start button.
            binding.startSession.performClick()
            // The message box being shown is taken as the session having started.
            waitFor { binding.messageBox.isShown }

            // Send stores the text for the visitor, shows it and clears the input.
            binding.textInput.setText("Hi! How can I help you today?")
            binding.send.performClick()
            // Both conditions are needed: the text is listed and the input has been cleared.
            waitFor { "Hi! How can I help you today?" in texts(binding.recyclerView) && binding.textInput.text.isNullOrEmpty() }
            // The visitor's newest stored message must carry this text as its text_message
            // content.
            assertEquals("Hi! How can I help you today?", server.data.all("oto_messages") { it.str("visitor_id") == "vis921" }.last().getAsJsonObject("text_message")?.str("content"))

            // The visitor answers.
            visitor.say("Thanks!")
            waitFor { "Thanks!" in texts(binding.recyclerView) }

            // An attachment: a document picked, uploaded, and sent as a media message.
            val file = java.io.File(app.cacheDir, "invoice.txt").apply { writeText("Invoice 42") }
            binding.add.performClick()
            val picker = { messages.childFragmentManager.findFragmentByTag("DocumentPicker")?.view }
            waitFor { picker() != null }
            picker()!!.findViewById<android.view.View>(com.zendevia.oto.commonui.R.id.getDocument).performClick()
            // The picker's started intent is answered with RESULT_OK and the file's content Uri as
            // data.
            shadowOf(chat).receiveResult(shadowOf(chat).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK,
                android.content.Intent().setData(androidx.core.content.FileProvider.getUriForFile(app, "com.velsalin.camera.fileprovider", file)))
            waitFor { binding.attachmentContainer.isShown }
            binding.send.performClick()
            // Both the uploaded bytes and exactly one stored media message are required.
            waitFor { server.data.uploads.values.any { String(it.bytes) == "Invoice 42" } && server.data.all("oto_messages") { it.has("media_message") }.size == 1 }

            // Typing tells the visitor; a snippet's shortcut opens the snippets popup, whose pick fills the input.
            binding.textInput.setText("hi")
            // This moves the main looper's clock 3 seconds forward, so delayed typing work runs.
            later(3000)
            waitFor { server.oto.messagesOn("oto:message:cc551:vis921").any { it.event == "is_typing" } }
            // The input "hi" is what opens the snippets popup here.
            waitFor { shadowOf(app).latestPopupWindow?.isShowing == true }
            val popup = TcPopupTextSnippetsBinding.bind(shadowOf(app).latestPopupWindow.contentView).recyclerView
            (popup.adapter as KSelectionAdapter).setSelection(0, true)
            // Selecting snippet 0 fills the input with the same text that was sent earlier.
            assertEquals("Hi! How can I help you today?", binding.textInput.text.toString())

            // Another visitor's message: a heads-up over the chat.
            OtoVisitor(server, "cc551", "vis922", "vf561").say("Any discounts today?")
            // Each poll moves the clock 500 ms forward, so the heads-up fragment gets time to
            // appear.
            waitFor { later(500); chat.supportFragmentManager.fragments.any { it is FakeNotification && it.view?.let { v -> "Any discounts today?" in texts(v) } == true } }

            // The chat's toolbar is bound the same way as the monitor's, from the first child of
            // its content view.
            val shared = OtoActivitySharedBinding.bind(chat.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
            // A call to a visitor already in another call: they are busy.
            synchronized(server.data) { visitor.row.addProperty("video_call_status", "VIDEO_CALL_STATUS_IN_CALL") }
            shared.btStartCall.performClick()
            // The busy case is detected only by this dialog's message text.
            waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.findViewById<android.widget.TextView>(android.R.id.message)?.text == "The call has ended" }

            // The title opens the visitor's sheet with the pages they viewed.
            server.data.insert("oto_page_views", com.google.gson.JsonParser.parseString(
                """{"visitor_id":"vis921","page_title":"Weekender bag","page_url":"${server.url}bags","created_at":"${java.time.Instant.now()}"}""").asJsonObject)
            shared.title.performClick()
            // The history list is expected to hold 2 items after the sheet opens.
            waitFor { chat.supportFragmentManager.findFragmentByTag("Visitor_Detail")?.view?.let { OtoFragmentVisitorDetailBinding.bind(it).history.adapter?.itemCount } == 2 }

            // The picker outlives a recreation of the chat: its camera's shot becomes the attachment.
            binding.add.performClick()
            waitFor { picker() != null }
            // The picker is open when the chat is recreated, so the check below is that it comes
            // back with the restored message fragment.
            chatController.recreate()
            val again = chatController.get()
            // After recreate the old fragment references are stale, so the message fragment is
            // looked up again on the new activity.
            val restored = again.supportFragmentManager.fragments.first { it is MessageFragment }
            waitFor { restored.childFragmentManager.findFragmentByTag("DocumentPicker")?.view != null }
            restored.childFragmentManager.findFragmentByTag("DocumentPicker")!!.requireView()
                .findViewById<android.view.View>(com.zendevia.oto.commonui.R.id.takePicture).performClick()
            // The camera intent is taken from the recreated activity, not from the original one.
            val shot = shadowOf(again).nextStartedActivityForResult.intent
            // A 4x4 JPEG is written to the intent's EXTRA_OUTPUT Uri, which is where the result is
            // read from.
            app.contentResolver.openOutputStream(shot.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)!!)!!.use {
                android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it)
            }
            // The result carries an empty Intent, since the picture is already at the output Uri.
            shadowOf(again).receiveResult(shot, android.app.Activity.RESULT_OK, android.content.Intent())
            waitFor { TcFragmentMessage2Binding.bind(restored.requireView()).attachmentContainer.isShown }

            // Leaving the chat ends it cleanly.
            val uncaught = mutableListOf<Throwable>()
            // Collects any exception that reaches this thread uncaught while the chat is left and
            // destroyed.
            Thread.currentThread().setUncaughtExceptionHandler { _, e -> uncaught += e }
            again.onBackPressedDispatcher.onBackPressed()
            waitFor { again.isFinishing }
            // The controller is driven through pause, stop and destroy, so teardown errors land in
            // the uncaught list before the assertion.
            chatController.pause().stop().destroy()
            assertEquals(emptyList<Throwable>(), uncaught)
        } finally {
            server.shutdown()
        }
    }
}
