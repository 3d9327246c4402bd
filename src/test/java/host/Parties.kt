package host

import android.app.Application
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import com.clj.fastble.BleManager
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import stubs.server.ChatCoHost
import stubs.server.ChatViewer
import stubs.server.OtoAgentDevice
import stubs.server.OtoVisitor
import stubs.server.StandInServer
import stubs.server.str
import java.util.UUID

/**
 * The other parties of a walk in the launcher (the host's part): a live stream's viewer and co-host, a 1-to-1
 * visitor, the agent signed in on another device, a Bluetooth barcode scanner, each acting through the stand-in
 * server's own classes or the device's stand-ins. Each command says what it did.
 */
class Parties(private val server: StandInServer, private val app: Application) {
    private val viewers = HashMap<String, ChatViewer>()
    private val coHosts = HashMap<String, ChatCoHost>()
    private var visitor: OtoVisitor? = null
    /** The visitor's side of a call: its engine, in the call's channel once the agent has answered. */
    private var visitorEngine: RtcEngine? = null
    private var scanners = 0
    /** The signed-in agent on another device, holding the 1-to-1 console's channel. */
    private var otherDevice: OtoAgentDevice? = null

    fun run(command: String, args: List<String>): String = when (command) {
        "viewer" -> viewer(args)
        "cohost" -> coHost(args)
        "visitor" -> visitor(args)
        "scanner" -> scanner(args)
        "agent" -> agent(args)
        else -> "no such party"
    }

    /** viewer <stream> say <text> | heart | answer <interaction> <option> | flag (the moderation service flags its content) */
    private fun viewer(args: List<String>): String {
        val stream = args.getOrNull(0) ?: return "viewer <stream> say <text> | heart | answer <interaction> <option> | flag"
        val viewer = viewers.getOrPut(stream) { ChatViewer(server.chat, stream, "sam", 2002) }
        return when (args.getOrNull(1)) {
            "say" -> args.drop(2).joinToString(" ").also { viewer.say(it) }.let { "viewer sam said \"$it\" on $stream" }
            "heart" -> viewer.heart().let { "viewer sam sent a heart on $stream" }
            "answer" -> viewer.answer(args[2], args.drop(3).joinToString(" ")).let { "viewer sam answered ${args[2]}" }
            "flag" -> viewer.flagged().let { "viewer sam's content was flagged on $stream" }
            else -> "viewer sam joined $stream"
        }
    }

    /** cohost <stream> live | rename <name> | leave */
    private fun coHost(args: List<String>): String {
        val stream = args.getOrNull(0) ?: return "cohost <stream> live | rename <name> | leave"
        val coHost = coHosts.getOrPut(stream) { ChatCoHost(server, stream, "Sam", 2) }
        return when (args.getOrNull(1)) {
            "live" -> coHost.goLive().let { "co-host Sam went live on $stream" }
            "rename" -> args.drop(2).joinToString(" ").also { coHost.rename(it) }.let { "co-host Sam is now \"$it\"" }
            "leave" -> coHost.leave().let { coHosts.remove(stream); "co-host left $stream" }
            else -> "co-host Sam joined $stream"
        }
    }

    /** visitor online [feed] | say <text> | type | call | hangup */
    private fun visitor(args: List<String>): String {
        if (args.firstOrNull() == "online") {
            val feed = server.data.find("visitor_feeds", args.getOrNull(1) ?: "vf561") ?: return "no feed ${args.getOrNull(1)}"
            val id = "vis${951 + server.data.all("oto_visitors").size}"
            visitor = OtoVisitor(server, feed.str("chat_channel_id")!!, id, feed.str("id")!!)
            return "visitor $id came online on ${feed.str("name")}"
        }
        val visitor = visitor ?: return "visitor online [feed] first"
        return when (args.firstOrNull()) {
            "say" -> args.drop(1).joinToString(" ").also { visitor.say(it) }.let { "visitor ${visitor.visitorId} said \"$it\"" }
            "type" -> visitor.type().let { "visitor ${visitor.visitorId} is typing" }
            "call" -> visitor.call().let { "visitor ${visitor.visitorId} is calling" }
            "hangup" -> call()?.let { visitor.hangUp(it.str("conversation_id")!!); "visitor ${visitor.visitorId} hung up" } ?: "no call to hang up"
            else -> "visitor online [feed] | say <text> | type | call | hangup"
        }
    }

    private fun call() = visitor?.let { v -> synchronized(server.data) { server.data.all("oto_calls") { it.str("visitor_id") == v.visitorId }.lastOrNull() } }

    /** scanner add [name] | scan <barcode> */
    private fun scanner(args: List<String>): String = when (args.firstOrNull()) {
        "add" -> {
            val name = args.drop(1).joinToString(" ").ifEmpty { "Barcode Scanner" }
            val device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:%02d".format(++scanners))
            shadowOf(device).setName(name)
            shadowOf(device).setGattConnectionInterceptor { gatt ->
                shadowOf(gatt).addDiscoverableService(BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
                    addCharacteristic(BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0))
                })
            }
            BleManager.getInstance().addDevice(device)
            "scanner \"$name\" is in range"
        }
        "scan" -> if (BleManager.getInstance().scanBarcode(args[1])) "scanned ${args[1]}" else "no connected scanner"
        else -> "scanner add [name] | scan <barcode>"
    }

    /** agent elsewhere [keep] | leave: the signed-in agent's second device takes the 1-to-1 console's channel over (keep: only tries to join) */
    private fun agent(args: List<String>): String {
        if (args.firstOrNull() == "leave") return otherDevice?.close()?.let { otherDevice = null; "the other device signed out" } ?: "no other device"
        if (args.firstOrNull() != "elsewhere") return "agent elsewhere [keep] | leave"
        val channel = server.data.all("chat_channels").first()
        val agent = server.data.all("users").first().str("encoded_id")!!
        val device = otherDevice ?: OtoAgentDevice(server, channel.str("id")!!, agent).also { otherDevice = it }
        return "the agent's other device joined ${channel.str("name")}: " + device.join(takeOver = args.getOrNull(1) != "keep")
    }

    /** What the parties do by themselves: the calling visitor's widget joins the call once the agent answers. */
    fun tick(): String? {
        val channel = call()?.getAsJsonObject("credential")?.getAsJsonObject("agora")?.str("channel")
        if (channel != null && visitorEngine == null) {
            visitorEngine = RtcEngine.create(RtcEngineConfig().apply {
                mContext = app; mAppId = "stand-in-agora-app"; mEventHandler = object : IRtcEngineEventHandler() {}
            })!!.also { it.joinChannel("", channel, 0, ChannelMediaOptions().apply { clientRoleType = Constants.CLIENT_ROLE_BROADCASTER }) }
            return "visitor ${visitor!!.visitorId} joined the call"
        }
        if (channel == null && visitorEngine != null) {
            visitorEngine!!.leaveChannel()
            visitorEngine = null
            return "visitor ${visitor!!.visitorId} left the call"
        }
        return null
    }

    companion object {
        val commands = setOf("viewer", "cohost", "visitor", "scanner", "agent")
    }
}
