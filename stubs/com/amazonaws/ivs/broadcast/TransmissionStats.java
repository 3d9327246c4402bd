// Stand-in for com.amazonaws.ivs.broadcast.TransmissionStats (Amazon IVS broadcast SDK, not served here): the
// transmission report type. The stand-in session sends no media, so it never measures or reports one.
package com.amazonaws.ivs.broadcast;

public class TransmissionStats {
    public enum BroadcastQuality { NEAR_MAXIMUM, HIGH, MEDIUM, LOW, NEAR_MINIMUM }

    public enum NetworkHealth { EXCELLENT, HIGH, MEDIUM, LOW, BAD }

    public final double recommendedBitrate;
    public final double measuredBitrate;
    public final double roundTripTime;
    public final BroadcastQuality broadcastQuality;
    public final NetworkHealth networkHealth;

    TransmissionStats(double recommendedBitrate, double measuredBitrate, double roundTripTime,
                      BroadcastQuality broadcastQuality, NetworkHealth networkHealth) {
        this.recommendedBitrate = recommendedBitrate;
        this.measuredBitrate = measuredBitrate;
        this.roundTripTime = roundTripTime;
        this.broadcastQuality = broadcastQuality;
        this.networkHealth = networkHealth;
    }
}
