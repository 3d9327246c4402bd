/*
 * Parses media headers so that Robolectric's MediaMetadataRetriever reports real durations. Each
 * setDataSource overload reads the source's bytes, registers what media() finds under that
 * DataSource, and then calls the superclass, which selects that source. If reading the bytes
 * throws, runCatching swallows it, no metadata is added, and super still runs.
 */
package host

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.nio.ByteBuffer

/**
 * The launcher's device's media decoder (Robolectric's retriever reads no file): the source's length and picture
 * size are read from its header as it is opened — an MP4's mvhd and tkhd boxes, a WAV's format and data size.
 */
@Implements(MediaMetadataRetriever::class)
class DeviceMediaRetriever : ShadowMediaMetadataRetriever() {

    @Implementation
    override fun setDataSource(context: Context, uri: Uri) {
        read(DataSource.toDataSource(context, uri)) { context.contentResolver.openInputStream(uri)!!.use { it.readBytes() } }
        super.setDataSource(context, uri)
    }

    @Implementation
    override fun setDataSource(path: String) {
        read(DataSource.toDataSource(path)) { File(path).readBytes() }
        super.setDataSource(path)
    }

    @Implementation
    override fun setDataSource(uri: String, headers: Map<String, String>) {
        read(DataSource.toDataSource(uri, headers)) { File(Uri.parse(uri).path!!).readBytes() }
        super.setDataSource(uri, headers)
    }

    private fun read(source: DataSource, bytes: () -> ByteArray) {
        // A failed read gives null, so the source gets no metadata.
        runCatching(bytes).getOrNull()?.let(::media)?.forEach { (key, value) -> addMetadata(source, key, value) }
    }

    private fun media(bytes: ByteArray): Map<Int, String> {
        val buffer = ByteBuffer.wrap(bytes)
        val text = String(bytes, Charsets.ISO_8859_1)
        // Points just past a four-character box name; an index below 4 would leave no room for the
        // size field before it.
        fun box(name: String) = text.indexOf(name).takeIf { it >= 4 }?.plus(4)
        // A RIFF file longer than the 44-byte canonical WAV header.
        if (bytes.size > 44 && text.startsWith("RIFF")) {
            val data = box("data") ?: return emptyMap()
            // Offset 28 is the byte rate (bytes per second). Setting little-endian here also makes
            // the data-size read below little-endian.
            val rate = buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt(28).toLong().coerceAtLeast(1)
            // Duration in ms is data size × 1000 / byte rate; for example 88200 × 1000 / 44100 =
            // 2000.
            return mapOf(MediaMetadataRetriever.METADATA_KEY_DURATION to "${(buffer.getInt(data).toLong() and 0xffffffffL) * 1000 / rate}")
        }
        val mvhd = box("mvhd") ?: return emptyMap()
        // The byte after "mvhd" is the version; version 1 uses 64-bit times.
        val v1 = bytes[mvhd].toInt() == 1
        // The timescale sits at offset 20 in version 1 and offset 12 in version 0; the minimum of
        // 1 avoids a division by zero.
        val scale = buffer.getInt(mvhd + if (v1) 20 else 12).toLong().coerceAtLeast(1)
        // A version 0 duration is an unsigned 32-bit value, so it is masked to stay positive.
        val length = if (v1) buffer.getLong(mvhd + 24) else buffer.getInt(mvhd + 16).toLong() and 0xffffffffL
        // the picture size stands at the end of a video track's header (16.16 fixed point)
        val size = Regex("tkhd").findAll(text).map { it.range.last + 1 }.map { it + if (bytes[it].toInt() == 1) 88 else 76 }
            .firstOrNull { buffer.getInt(it) != 0 }
        // The duration is length × 1000 / scale, for example 90000 × 1000 / 30000 = 3000 ms. The
        // width and height use the integer part of the 16.16 value, so 0x05000000 gives 1280.
        return listOfNotNull(
            MediaMetadataRetriever.METADATA_KEY_DURATION to "${length * 1000 / scale}",
            MediaMetadataRetriever.METADATA_KEY_MIMETYPE to "video/mp4",
            size?.let { MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH to "${buffer.getInt(it) ushr 16}" },
            size?.let { MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT to "${buffer.getInt(it + 4) ushr 16}" },
        ).toMap()
    }
}
