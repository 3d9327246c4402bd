// Stand-in for com.google.firebase.perf.network.FirebasePerfUrlConnection (firebase-perf, a Google service, not
// served here). There is no Performance Monitoring backend to report to, so the connection is handed back as it
// is, uninstrumented.
package com.google.firebase.perf.network

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: Any): Any = connection
}
