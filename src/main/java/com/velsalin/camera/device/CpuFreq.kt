package com.velsalin.camera.device

data class CpuFreq(
    // CPU core min frequency, 0 if could not resolve
    val min: Long = 0,

    // CPU core max frequency, 0 if could not resolve
    val max: Long = 0,

    // CPU core current frequency, 0 if could not resolve
    val current: Long = 0
) {

    val isValid: Boolean
        get() = max > 0 && min >= 0 && max >= min && min <= current && current <= max

    val clockPercent: Int
        get() = when {
            !isValid -> -1
            // Equal bounds would divide by zero; e.g. min 300, max 1300, current 800 gives 50.
            min == max -> 100
            else -> ((current - min) * 100 / (max - min)).toInt()
        }
}
