/*
 * Groups compile-time string constants for a local server address and the policy pages.
 */
package com.velsalin.library.scanner.api

object ApiEndPoint {
    const val LOCAL_HOST = "http://localhost:4000"
    const val PrivacyURL = "https://vendor.example/privacy"
    const val TermsOfServiceURL = "https://vendor.example/terms"
}
