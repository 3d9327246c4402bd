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
    /** The 1-to-1 visitors by id, in the order they came online: the last is the one `visitor` acts as when no id is given. */
    private val visitors = LinkedHashMap<String, OtoVisitor>()
    /** The oto hub's messages already looked at: those after it on a visitor's message topic reach that visitor. */
    private var seen = 0
    /** Each visitor's side of a call (by visitor id): its engine, in the call's channel once the agent has answered. */
    private val visitorEngines = HashMap<String, RtcEngine>()
    private var scanners = 0
    /** The signed-in agent on another device, holding the 1-to-1 console's channel. */
    private var otherDevice: OtoAgentDevice? = null

    fun run(command: String, args: List<String>): String = when (command) {
        "viewer" -> viewer(args)
        "cohost" -> coHost(args)
        "visitor" -> visitor(args).also { seen = server.oto.messages.size }  // what the visitor does itself is not printed back
        "scanner" -> scanner(args)
        "agent" -> agent(args)
        else -> "no such party"
    }

    /** viewer <stream> [name] say <text> | heart | answer <interaction> <option> | flag (the moderation service flags its content); the name is sam unless given */
    private fun viewer(args: List<String>): String {
        val stream = args.getOrNull(0) ?: return "viewer <stream> [name] say <text> | heart | answer <interaction> <option> | flag"
        val name = args.getOrNull(1)?.takeIf { it !in setOf("say", "heart", "answer", "flag") }
        val act = args.drop(if (name == null) 1 else 2)
        val who = name ?: "sam"
        val viewer = viewers.getOrPut("$stream $who") { ChatViewer(server.chat, stream, who, 2002 + viewers.size) }
        return when (act.firstOrNull()) {
            "say" -> act.drop(1).joinToString(" ").also { viewer.say(it) }.let { "viewer $who said \"$it\" on $stream" }
            "heart" -> viewer.heart().let { "viewer $who sent a heart on $stream" }
            "answer" -> viewer.answer(act[1], act.drop(2).joinToString(" ")).let { "viewer $who answered ${act[1]}" }
            "flag" -> viewer.flagged().let { "viewer $who's content was flagged on $stream" }
            else -> "viewer $who joined $stream"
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

    /** visitor [id] online [feed] | say <text> | type | call | hangup: the latest visitor unless an id is given (online without one: a new visitor) */
    private fun visitor(args: List<String>): String {
        val id = args.firstOrNull()?.takeIf { it !in setOf("online", "say", "type", "call", "hangup") }
        val act = args.drop(if (id == null) 0 else 1)
        if (act.firstOrNull() == "online") {
            if (id != null && id in visitors) return "visitor $id is online"
            val feed = server.data.find("visitor_feeds", act.getOrNull(1) ?: "vf561") ?: return "no feed ${act.getOrNull(1)}"
            val newId = id ?: generateSequence(951 + server.data.all("oto_visitors").size) { it + 1 }.map { "vis$it" }.first { it !in visitors }
            visitors[newId] = OtoVisitor(server, feed.str("chat_channel_id")!!, newId, feed.str("id")!!)
            return "visitor $newId came online on ${feed.str("name")}"
        }
        val visitor = (if (id == null) visitors.values.lastOrNull() else visitors[id]) ?: return if (id == null) "visitor online [feed] first" else "no visitor $id"
        return when (act.firstOrNull()) {
            "say" -> act.drop(1).joinToString(" ").also { visitor.say(it) }.let { "visitor ${visitor.visitorId} said \"$it\"" }
            "type" -> visitor.type().let { "visitor ${visitor.visitorId} is typing" }
            "call" -> visitor.call().let { "visitor ${visitor.visitorId} is calling" }
            "hangup" -> call(visitor)?.let { visitor.hangUp(it.str("conversation_id")!!); "visitor ${visitor.visitorId} hung up" } ?: "no call to hang up"
            else -> "visitor [id] online [feed] | say <text> | type | call | hangup"
        }
    }

    private fun call(visitor: OtoVisitor) = synchronized(server.data) { server.data.all("oto_calls") { it.str("visitor_id") == visitor.visitorId }.lastOrNull() }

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

    /**
     * What the parties do by themselves: a calling visitor's widget joins the call once the agent answers; what
     * the app sends a visitor (a message, a navigation, a camera invite) is printed as the visitor gets it.
     */
    fun tick(): String? {
        val byTopic = visitors.values.associateBy { "oto:message:${it.row.str("chat_channel_id")}:${it.visitorId}" }
        val got = server.oto.messages.drop(seen).also { seen += it.size }.filter { it.topic in byTopic && it.event != "phx_join" }
        if (got.isNotEmpty()) return got.joinToString("\n") { "visitor ${byTopic[it.topic]!!.visitorId} got ${it.event} ${it.payload}" }
        for (visitor in visitors.values) {
            val channel = call(visitor)?.getAsJsonObject("credential")?.getAsJsonObject("agora")?.str("channel")
            val engine = visitorEngines[visitor.visitorId]
            if (channel != null && engine == null) {
                visitorEngines[visitor.visitorId] = RtcEngine.create(RtcEngineConfig().apply {
                    mContext = app; mAppId = "stand-in-agora-app"; mEventHandler = object : IRtcEngineEventHandler() {}
                })!!.also { it.joinChannel("", channel, 0, ChannelMediaOptions().apply { clientRoleType = Constants.CLIENT_ROLE_BROADCASTER }) }
                return "visitor ${visitor.visitorId} joined the call"
            }
            if (channel == null && engine != null) {
                engine.leaveChannel()
                visitorEngines.remove(visitor.visitorId)
                return "visitor ${visitor.visitorId} left the call"
            }
        }
        return null
    }

    companion object {
        val commands = setOf("viewer", "cohost", "visitor", "scanner", "agent")
    }
}
