/*
 * Shows live-stream chat. Batches of ChatMessage arrive through ChatServer's "BatchMessage"
 * receiver and go into a list kept newest first, which a bottom-anchored RecyclerView renders.
 * onReceive handles pin, unpin and join_batch events. Join notices alternate between two text
 * views in a flipper, and a lifecycle-bound coroutine hides the join banner after duration
 * milliseconds by resetting ChatViewModel. The receiver is registered in onViewCreated and
 * unregistered in onDestroyView, which also clears pending handler work, so registration lasts as
 * long as the view. The root view shows only while containerVM reports an ACTIVE stream.
 */
package com.velsalin.camera.message

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.drakeet.multitype.MultiTypeAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velsalin.camera.baseui.livestream.bases.BaseFragment
import com.velsalin.camera.baseui.livestream.bean.LiveStreamStatus
import com.velsalin.camera.broadcast.BroadcastViewModel
import com.velsalin.camera.interfaces.ChatEventListener
import com.velsalin.camera.livestream.LiveStreamShareViewModel
import com.velsalin.camera.livestream.R
import com.velsalin.camera.livestream.databinding.FragmentMessageBinding
import com.velsalin.camera.message.beans.PinMessage
import com.velsalin.library.camera.framework.chat.model.ChatServer
import com.velsalin.library.camera.framework.chat.model.mainHandler
import com.velsalin.library.camera.util.extensions.launchMain
import com.velsalin.library.camera.util.extensions.launchUI
import com.velsalin.library.camera.util.logger.Logger
import com.velsalin.library.chat.bean.ChatMessage
import com.velsalin.library.third_party_utils.commons.GsonUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.LinkedList

private const val EVENT = "message"

/**
 * 聊天消息显示功能, 包含了简单的加入观众Join和String msg消息显示
 */
class MessageFragment : BaseFragment<FragmentMessageBinding>(), ChatEventListener {
    lateinit var adapter: MultiTypeAdapter
    var conHeight = 0
    /**
     * Shared with the adapter, since initView sets adapter.items to this same list. Index 0 is
     * always the newest message.
     */
    var msgs: LinkedList<ChatMessage> =
        LinkedList()
    val viewmodel: ChatViewModel by viewModels()

    private val broadcastViewModel: BroadcastViewModel by activityViewModels()
    private val containerVM: LiveStreamShareViewModel by activityViewModels()
    /**
     * Resolved through ARouter on first use, which is the registerReceiver call in onViewCreated.
     */
    private val chatServer: ChatServer by lazy { ARouter.getInstance().navigation(ChatServer::class.java) }
    /**
     * The same instance goes to both register and unregister so the two calls match. runCatching
     * swallows any exception thrown by update.
     */
    private val receiver = ChatServer.EventReceiver<List<ChatMessage>> { _, payload ->
        kotlin.runCatching {
            update(payload)
        }
    }

    companion object {
        fun newInstance(): MessageFragment {
            return MessageFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The TypeToken type describes the List<ChatMessage> payload the receiver expects, and
        // delivery goes through mainHandler.
        chatServer.registerReceiver("BatchMessage", object : TypeToken<List<ChatMessage>>() {}.type, mainHandler, receiver)
        bind()
    }

    /**
     * Its callbacks are cleared only in onDestroyView.
     */
    val handler = Handler(Looper.getMainLooper())

    // 加入提示显示的时长(毫秒)
    var duration = 5000L

    override fun onDestroyView() {
        // Passing null removes every callback and message posted to this handler, so none runs
        // after the view is gone.
        handler.removeCallbacksAndMessages(null)
        // Unregistered before super so no further batch reaches update for this view.
        chatServer.unregisterReceiver("BatchMessage", receiver)
        unbind()
        super.onDestroyView()
    }


    override fun initView() {
        // Each message is routed to a row type: no reply gives ItemMessageViewHolder, otherwise
        // ItemReplyMessageViewHolder.
        adapter = MultiTypeAdapter()
        adapter.items = msgs
        adapter.register(ChatMessage::class)
            .to(
                ItemReplyMessageViewHolder(),
                ItemMessageViewHolder()
            )
            .withKotlinClassLinker { position, data ->
                if (data.reply == null) {
                    ItemMessageViewHolder::class
                } else {
                    ItemReplyMessageViewHolder::class
                }

            }
        // reverseLayout true places position 0 at the bottom, so the newest message sits lowest
        // and older ones stack above it.
        binding.rvMessages.layoutManager = LinearLayoutManager(requireActivity(),RecyclerView.VERTICAL,true)
        binding.rvMessages.adapter = adapter
    }

    override fun initViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a pending delay when a new value arrives, so a fresh true
            // restarts the timer. For example, true at 0 s and again at 3 s hides the banner at 8
            // s, not 5 s. flowWithLifecycle pauses collection below STARTED.
            viewmodel.showJoinChatUILive.asFlow().flowWithLifecycle(viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED)
                .collectLatest { show ->
                    binding.joinChatLayout.visibility = if (show) View.VISIBLE else View.GONE
                    if (show) {
                        delay(duration)
                        // Clears the join state. Setting false last emits false, which hides the
                        // layout on the next collection.
                        viewmodel.userNameLive.value = ""
                        viewmodel.currentBatchCount.value = 0
                        viewmodel.showJoinChatUILive.value = false
                    }
                }
        }
        containerVM.pinMessage.observe(viewLifecycleOwner) {
            // Null values are ignored, so this observer only shows a pin; hiding comes from the
            // unpin_message event.
            it?.let{
                binding.pinMessage.text = it.text
                binding.pinMessageLayout.visibility = View.VISIBLE
            }
        }
        containerVM.liveStreamStatus.observe(viewLifecycleOwner) {
            Logger.getLogger("Message :liveStreamStatus").d(it.name)
            if (it == LiveStreamStatus.ACTIVE) {
                launchUI {
                    binding.root.visibility = View.VISIBLE
                }
            } else {
                launchUI {
                    binding.root.visibility = View.GONE

                }
            }
        }
    }

    /**
     * 用于更新UI方法
     */
    private fun update(items: List<ChatMessage>) {
        // Reverses the batch before inserting at the head so the list stays newest first. For
        // example, msgs [c] plus batch [d, e] gives [e, d, c].
        launchUI {
            msgs.addAll(0,items.reversed())
            // Past 2000 entries, only the newest 500 are kept. For example, 2003 entries shrink to
            // indices 0 to 499.
            if (msgs.size > 2000) {
                val list = msgs.take(500)
                msgs.clear()
                msgs.addAll(list)
            }
            // A full refresh covers both the head insert and any trimming.
            adapter.notifyDataSetChanged()
            if(msgs.size>0){
                binding.rvMessages.visibility = View.VISIBLE
            }else{
                binding.rvMessages.visibility = View.GONE
            }
            // Scrolling to 0 brings the newest message into view.
            binding.rvMessages.scrollToPosition(0)

        }
    }

// 事件处理，按事件名分发处理各种消息事件
    override fun onReceive(event: String, payload: String) {
        // Events are ignored unless isActive holds at arrival.
        if(isActive){
            when (event) {
                "pin_message" -> {
                    // A failed parse or a missing text shows an empty pin instead of the previous
                    // one.
                    val message = GsonUtils.fromJson<PinMessage>(payload,PinMessage::class.java)
                    binding.pinMessage.text = message?.payload?.text?:""
                    binding.pinMessageLayout.visibility = View.VISIBLE
                }
                "unpin_message" -> {
                    binding.pinMessageLayout.visibility = View.GONE
                }
                "join_batch" -> {
                    // usernames holds a JSON array string that Gson decodes. batch_count must be
                    // present and numeric, or the lookup or the cast throws.
                    val jsonObject = JSONObject(payload)
                    val names = jsonObject.optString("usernames", "")
                    val list = Gson().fromJson<List<String>>(names, object : TypeToken<List<String>>() {}.type)
                    val batch_count = jsonObject["batch_count"] as Number
                    launchMain {
                        // Checked again because this block runs later on the main thread, when the
                        // view may no longer be active.
                        if(isActive){
                            // If the banner is hidden, both views are cleared and flipping stops,
                            // so the new notice starts from empty views.
                            if (viewmodel.showJoinChatUILive.value == false) {
                                binding.tvJoinUsername.setText("")
                                binding.tvJoinUsername2.setText("")
                                binding.vfJoin.stopFlipping()
                            }
                            viewmodel.showJoinChatUILive.value = true
                            // The wording depends on batch_count. Counts 0 and 1 list the names
                            // with one_joined. A count of 2 passes the first and last names. A
                            // count of 3 passes the first name and the last two joined, so [a, b,
                            // c] gives a and "b, c". Larger counts pass all names and the count
                            // minus 3, so 7 gives 4.
                            val join_text = when (batch_count.toInt()) {
                                0, 1 -> list.joinToString() + " " + getString(R.string.one_joined)
                                2 -> getString(
                                    R.string.two_joined,
                                    list.first().toString(),
                                    list.last().toString()
                                )
                                3 -> getString(
                                    R.string.two_joined,
                                    list.first().toString(),
                                    list.takeLast(2).joinToString()
                                )
                                else -> getString(
                                    R.string.many_joined,
                                    list.joinToString(),
                                    (batch_count.toInt() - 3).toString()
                                )
                            }
                            // If the current view already shows text, the notice goes into the
                            // other view, the flipper advances, and the old view is cleared. A
                            // notice equal to the hidden view's text causes no flip.
                            if (binding.vfJoin.currentView == binding.tvJoinUsername && binding.tvJoinUsername.text.length > 0) {
                                if (binding.tvJoinUsername2.text != join_text) {
                                    binding.tvJoinUsername2.setText(join_text)
                                    binding.vfJoin.showNext()
                                    binding.tvJoinUsername.setText("")
                                }
                            } else {
                                if (binding.vfJoin.currentView == binding.tvJoinUsername2 && binding.tvJoinUsername2.text.length > 0) {
                                    if (binding.tvJoinUsername.text != join_text) {
                                        binding.tvJoinUsername.setText(join_text)
                                        binding.vfJoin.showNext()
                                        binding.tvJoinUsername2.setText("")
                                    }
                                } else {
                                    // Reaching here means the current view holds no text, so the
                                    // notice is written straight into it without flipping.
                                    if (binding.vfJoin.currentView == binding.tvJoinUsername2) {
                                        if (binding.tvJoinUsername2.text.length == 0) {
                                            binding.tvJoinUsername2.setText(join_text)
                                        } else {
                                            binding.tvJoinUsername.setText(join_text)
                                        }
                                    } else {
                                        binding.tvJoinUsername.setText(join_text)
                                    }
                                }
                            }

                        }


                    }
                }
            }
        }

    }


}
