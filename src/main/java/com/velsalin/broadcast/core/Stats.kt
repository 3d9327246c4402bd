/*
 * Models broadcast network statistics as a sealed interface with two data-class variants: one
 * built from a quality string and floating-point bitrates, the other from integer sender counters
 * and quality codes. Each variant maps its own quality field onto a shared NetworkMonitor.Level,
 * reports a single Int bitrate and flattens its fields into a string map. areEquivalent compares
 * two stats, and each variant decides for itself which fields count.
 */
package com.velsalin.broadcast.core

/**
 * The client stats of a broadcast.
 */
sealed interface Stats {
  companion object {
    /**
     * Shared all-default instances, visible only within this module, so callers can reuse one
     * instance instead of building a new one.
     */
    internal val emptyBasicClientStats = BasicClientStats()
    internal val emptyPremiumClientStats = PremiumClientStats()
  }
  val networkAvailable: Boolean
  val networkType: NetworkMonitor.Type
  val networkLevel: NetworkMonitor.Level
  val bitrate: Int
  val toMap: Map<String, String>

  /**
   * Check if two stats are equivalent.
   */
  fun areEquivalent(another: Stats): Boolean

  data class BasicClientStats(
    val recommendedBitrate: Double = 0.0,
    val measuredBitrate: Double = 0.0,
    val roundTripTime: Double = 0.0,
    val broadcastQuality: String = "",
    val networkHealth: String = "",
    override val networkType: NetworkMonitor.Type = NetworkMonitor.Type.NONE,
    override val networkAvailable: Boolean = false,
  ): Stats {
    override val networkLevel: NetworkMonitor.Level
      get() = when {
        broadcastQuality.equals("NEAR_MAXIMUM", ignoreCase = true) -> NetworkMonitor.Level.EXCELLENT
        broadcastQuality.equals("HIGH", ignoreCase = true) -> NetworkMonitor.Level.HIGH
        broadcastQuality.equals("MEDIUM", ignoreCase = true) -> NetworkMonitor.Level.MEDIUM
        broadcastQuality.equals("LOW", ignoreCase = true) -> NetworkMonitor.Level.LOW
        broadcastQuality.equals("NEAR_MINIMUM", ignoreCase = true) -> NetworkMonitor.Level.BAD
        else -> NetworkMonitor.Level.UNKNOWN
      }
    /**
     * toInt truncates toward zero, so a measuredBitrate of 1499.9 reports 1499.
     */
    override val bitrate: Int
      get() = measuredBitrate.toInt()

    /**
     * networkType and networkAvailable are left out of the map in both variants.
     */
    override val toMap: Map<String, String>
      get() = mapOf(
        "recommendedBitrate" to recommendedBitrate.toString(),
        "measuredBitrate" to measuredBitrate.toString(),
        "roundTripTime" to roundTripTime.toString(),
        "broadcastQuality" to broadcastQuality,
        "networkHealth" to networkHealth,
      )

    /**
     * Bitrates and round-trip time are ignored, so two basic stats that differ only in those
     * numbers are equivalent; a PremiumClientStats never is.
     */
    override fun areEquivalent(another: Stats): Boolean {
      return ((another is BasicClientStats) &&
        (broadcastQuality == another.broadcastQuality) &&
        (networkHealth == another.networkHealth) &&
        (networkType == another.networkType) &&
        (networkAvailable == another.networkAvailable)
      )
    }
  }

  data class PremiumClientStats(
    val uid: Int = 0,
    val sentBitrate: Int = 0,
    val sentFrameRate: Int = 0,
    val targetBitrate: Int = 0,
    val targetFrameRate: Int = 0,
    val txPacketLossRate: Int = 0,
    val dualStreamEnabled: Boolean = false,
    val txQuality: Int = 0,
    val rxQuality: Int = 0,
    override val networkType: NetworkMonitor.Type = NetworkMonitor.Type.NONE,
    override val networkAvailable: Boolean = false,
  ): Stats {
    override val networkLevel: NetworkMonitor.Level
      get() = when (txQuality) {
        0 -> NetworkMonitor.Level.UNKNOWN
        1 -> NetworkMonitor.Level.EXCELLENT
        2 -> NetworkMonitor.Level.HIGH
        3 -> NetworkMonitor.Level.MEDIUM
        4 -> NetworkMonitor.Level.LOW
        else -> NetworkMonitor.Level.BAD
      }
    override val bitrate: Int
      get() = sentBitrate

    override val toMap: Map<String, String>
      get() = mapOf(
        "uid" to uid.toString(),
        "sentBitrate" to sentBitrate.toString(),
        "sentFrameRate" to sentFrameRate.toString(),
        "targetBitrate" to targetBitrate.toString(),
        "targetFrameRate" to targetFrameRate.toString(),
        "txPacketLossRate" to txPacketLossRate.toString(),
        "dualStreamEnabled" to dualStreamEnabled.toString(),
        "txQuality" to txQuality.toString(),
        "rxQuality" to rxQuality.toString(),
      )

    /**
     * Uses data-class equality, so every constructor field must match, and a BasicClientStats is
     * never equal.
     */
    override fun areEquivalent(another: Stats): Boolean {
      return this == another
    }
  }
}
