// Stand-in for com.amazonaws.ivs.broadcast.BroadcastSessionTest (Amazon IVS broadcast SDK, not served here): the
// network quality test that BroadcastSession.recommendedVideoSettings starts. It sends no media: it checks the
// endpoint and key, reports CONNECTING and TESTING progress on the main thread, one step a second, and ends in
// ERROR (bad endpoint or key, no network, cancel) or SUCCESS with the video settings of the ladder that fit the
// upstream bandwidth the active network reports (all of them when it reports none, the lowest when none fits),
// best first.
package com.amazonaws.ivs.broadcast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BroadcastSessionTest {

    public enum Status { CONNECTING, TESTING, SUCCESS, ERROR }

    public static class Result {
        public final float progress;
        public final Status status;
        public final BroadcastConfiguration.Video[] recommendations;
        public final BroadcastException exception;

        Result(float progress, Status status, BroadcastConfiguration.Video[] recommendations,
               BroadcastException exception) {
            this.progress = progress;
            this.status = status;
            this.recommendations = recommendations;
            this.exception = exception;
        }
    }

    /** width, height, frame rate, bitrate (bps) */
    private static final int[][] LADDER = {
            {1080, 1920, 30, 6_000_000}, {720, 1280, 30, 3_500_000}, {480, 852, 30, 1_500_000}, {360, 640, 30, 800_000}
    };
    private static final int STEPS = 4;
    private static final long STEP_MILLIS = 1000;

    private final Context context;
    private final String endpoint;
    private final String streamKey;
    private final TypedLambda<Result> onNewResult;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean finished;

    BroadcastSessionTest(Context context, String endpoint, String streamKey, TypedLambda<Result> onNewResult) {
        this.context = context;
        this.endpoint = endpoint;
        this.streamKey = streamKey;
        this.onNewResult = onNewResult;
        main.post(() -> step(0));
    }

    /**
     * Cancels the test; an unfinished test reports ERROR.
     */
    public void cancel() {
        main.post(() -> finish(new Result(0f, Status.ERROR, new BroadcastConfiguration.Video[0],
                new BroadcastException(20302, BroadcastException.ErrorType.CANCELLED, "test cancelled"))));
    }

    private void step(int step) {
        if (finished) return;
        if (step == 0) {
            if (endpoint == null || !endpoint.matches("rtmps?://.+") || streamKey == null || streamKey.isEmpty()) {
                finish(error(10100, BroadcastException.ErrorType.INVALID_PARAMETER, "invalid endpoint or stream key"));
                return;
            }
            onNewResult.op(new Result(0f, Status.CONNECTING, new BroadcastConfiguration.Video[0], null));
        } else if (!BroadcastSession.networkConnected(context)) {
            finish(error(10400, BroadcastException.ErrorType.NETWORK_UNREACHABLE, "network unreachable"));
            return;
        } else if (step < STEPS) {
            onNewResult.op(new Result((float) step / STEPS, Status.TESTING, new BroadcastConfiguration.Video[0], null));
        } else {
            finish(new Result(1f, Status.SUCCESS, recommendations(), null));
            return;
        }
        main.postDelayed(() -> step(step + 1), STEP_MILLIS);
    }

    private Result error(int code, BroadcastException.ErrorType type, String message) {
        return new Result(0f, Status.ERROR, new BroadcastConfiguration.Video[0], new BroadcastException(code, type, message));
    }

    private void finish(Result result) {
        if (finished) return;
        finished = true;
        onNewResult.op(result);
    }

    private BroadcastConfiguration.Video[] recommendations() {
        long upstream = 0;
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        Network network = manager == null ? null : manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        if (capabilities != null) upstream = capabilities.getLinkUpstreamBandwidthKbps() * 1000L;
        List<BroadcastConfiguration.Video> videos = new ArrayList<>();
        for (int[] rung : LADDER) {
            if (upstream > 0 && rung[3] > upstream && rung != LADDER[LADDER.length - 1]) continue;
            BroadcastConfiguration.Video video = new BroadcastConfiguration.Video();
            video.setSize(new BroadcastConfiguration.Vec2(rung[0], rung[1]));
            video.setTargetFramerate(rung[2]);
            video.setInitialBitrate(rung[3]);
            video.setMaxBitrate(rung[3]);
            video.setMinBitrate(rung[3] / 5);
            videos.add(video);
        }
        return videos.toArray(new BroadcastConfiguration.Video[0]);
    }
}
