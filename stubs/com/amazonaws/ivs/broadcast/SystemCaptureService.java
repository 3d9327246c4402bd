// Stand-in for com.amazonaws.ivs.broadcast.SystemCaptureService (Amazon IVS broadcast SDK, not served here): the
// foreground service the SDK runs during screen capture. The stand-in captures nothing and binds nothing.
package com.amazonaws.ivs.broadcast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SystemCaptureService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
