/*
 * Collects long samples and reports min, max and average, each -1 until a sample is added; the
 * average truncates, so 3 and 4 give 3.
 */
package com.velsalin.library.camera.util.networkmonitor

class Stat {
    private val values: MutableList<Long> = mutableListOf<Long>()

    val min: Long
        get() = values.minOrNull() ?: -1

    val max: Long
        get() = values.maxOrNull() ?: -1

    val average: Long
        get() = values.average().let {
            if (it.isNaN()) -1L else it.toLong()
        }

    fun add(value: Long) {
        values.add(value)
    }

    override fun toString(): String {
        return "Stat(values=$values, min=$min, max=$max, average=$average)"
    }
}
