/*
 * Holds the router path under which the Firebase reporter is registered.
 */
package com.velsalin.library.firebase.reporter

object RouteConstant {
    const val FIREBASE_REPORTER = "/firebase_reporter/reporter"
}
