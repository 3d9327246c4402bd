package com.velsalin.library.camera.util.networkmonitor

/**
 * Measures throughput: call begin, add byte counts with increase during a transfer, call end, then
 * read speed; reset clears all state for reuse.
 */
class SpeedRecorder {
    private var begin = -1L
    private var end = -1L
    private var count = 0L

    /** Speed in bits per second, or -1 when not measurable. */
    val speed: Long
        get() {
            val begin = begin
            val end = end
            // Unset endpoints or zero elapsed time give -1, which avoids dividing by zero.
            return if (begin == -1L || end == -1L || count <= 0 || end == begin) {
                -1
            } else {
                // 125000 bytes over 1000 ms gives 125000*1000*8/1000 = 1000000 bits per second.
                count * 1000L * 8 / (end - begin)
            }
        }

    fun begin() {
        begin = System.currentTimeMillis()
    }

    fun increase(length: Int): Boolean {
        // A length of -1 is not counted and returns false.
        if (length == -1) return false
        this.count += length
        return true
    }

    fun reach(length: Int): Boolean {
        return count >= length
    }

    fun end() {
        end = System.currentTimeMillis()
    }

    fun reset() {
        begin = -1L
        end = -1L
        count = 0L
    }

    override fun toString(): String {
        return "SpeedRecorder(begin=$begin, end=$end, count=$count, speed=$speed)"
    }
}
