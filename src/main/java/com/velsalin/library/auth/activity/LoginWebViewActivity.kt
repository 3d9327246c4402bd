/*
 * Runs the OAuth authorization-code sign-in with a code challenge inside a full-screen WebView and
 * returns the outcome to the caller of route "/auth/login". initWebView makes a random verifier
 * and puts a challenge derived from it in the authorize URL. It then clears cache, history and
 * cookies and loads that URL. FWWebViewClient holds the same verifier; when the page navigates to
 * the redirect URI with a code, it posts the code and verifier to OAuthService. A credential with
 * a non-blank access token is stored in Api.credential and attached to the result. Every outcome
 * of that exchange finishes with RESULT_OK, carrying data only on success, while the back button
 * finishes without setting a result.
 */
package com.velsalin.library.auth.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.velsalin.library.auth.R
import com.velsalin.library.auth.api.Api
import com.velsalin.library.auth.api.OAuthService
import com.velsalin.library.auth.databinding.ActivityLoginWebViewBinding
import com.velsalin.library.auth.model.OAuthParams
import com.velsalin.library.auth.util.AuthConfig
import com.velsalin.library.auth.util.Helper
import com.velsalin.library.camera.framework.auth.model.Credential
import com.velsalin.library.network.ServiceManager
import java.util.UUID
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val TAG = "LoginWebViewActivity"

@Route(path = "/auth/login")
class LoginWebViewActivity : AppCompatActivity() {
    lateinit var binding: ActivityLoginWebViewBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, so this comes ahead of
        // inflating and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        binding = ActivityLoginWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The same view as binding.webview, looked up by id.
        val webview: WebView = findViewById(R.id.webview)

        initWebView(webview)

        binding.back.setOnClickListener { finish() }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(view: WebView) {
        // A fresh verifier for each screen instance: only the challenge goes into the URL, and the
        // raw verifier goes to the client to be sent along with the code.
        val codeVerifier = UUID.randomUUID().toString()
        val oauthUrl = createOauthUrl(codeVerifier)

        view.settings.apply {
            setJavaScriptEnabled(true)
            domStorageEnabled = true
        }
        WebView.setWebContentsDebuggingEnabled(false)
        val userAgent = view.settings.userAgentString;
        if (userAgent.isNotEmpty()) {
            // Removing the "; wv" token makes the user agent read like a regular browser rather
            // than an embedded WebView.
            view.settings.userAgentString = userAgent.replace("; wv", "");
        }
        view.webViewClient = FWWebViewClient(this, AuthConfig.REDIRECT_URI, codeVerifier);

        // Wiping cache, history and cookies before loading means no earlier WebView session can
        // sign the user in without the login page.
        view.clearCache(true)
        view.clearHistory()
        clearCookies()

        view.loadUrl(oauthUrl)
    }

    private fun createOauthUrl(codeVerifier: String): String {
        // Hashes the verifier with Helper.sha256Hash and Base64-encodes the bytes of that result
        // to form the challenge.
        val hash = Helper.sha256Hash(codeVerifier)
        val codeChallenge = Base64.encodeToString(hash.toByteArray(), Base64.DEFAULT)
        val oauthUrl = "${AuthConfig.END_POINT}/oauth/authorize?" +
                "response_type=code" +
                "&client=${Api.client.client}" +
                "&redirect_uri=${AuthConfig.REDIRECT_URI}" +
                "&code_challenge=${codeChallenge}" +
                "&client_id=${AuthConfig.CLIENT_ID}" +
                "&scope=openid"
        return oauthUrl
    }

    private fun clearCookies() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.apply {
            removeAllCookies(null)
            flush()
        }
    }

    override fun onResume() {
        super.onResume()
        val webview: WebView = findViewById(R.id.webview)
        // resumeTimers and pauseTimers act on every WebView in the process, so they are paired
        // with this activity's resume and pause.
        webview.resumeTimers()
    }

    override fun onPause() {
        super.onPause()
        val webview: WebView = findViewById(R.id.webview)
        webview.pauseTimers()
    }

    override fun onDestroy() {
        binding.webview.destroy()
        super.onDestroy()
    }

    /**
     * Holds the activity to report into, the redirect URI to intercept and the verifier matching
     * the challenge sent in initWebView.
     */
    class FWWebViewClient(
        var context: AppCompatActivity,
        private var redirectUri: String,
        private var codeVerifier: String
    ) :
        WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            // Query part is left out of the log, it may carry the authorization code
            Log.d(TAG, "shouldOverrideUrlLoading url: ${url.substringBefore("?")}")
            // For redirectUri + "?code=abc#x", substringAfter gives "abc#x" and
            // substringBefore("#") sends "abc". A URL without "code=" gives an empty string and
            // loads normally.
            if (url.startsWith(redirectUri)) {
                val tokenCode = url.substringAfter("code=", "")
                if (tokenCode.isNotBlank()) {
                    fetchToken(tokenCode.substringBefore("#"), codeVerifier)
                    // Returning true keeps the WebView from loading the redirect URI itself.
                    return true
                }
            }
            return false
        }

        private fun fetchToken(code: String, codeVerifier: String) {
            val authService = ServiceManager.getService(OAuthService::class.java)
            val authParams = OAuthParams(
                grantType = "authorization_code",
                clientId = AuthConfig.CLIENT_ID,
                redirectUri = AuthConfig.REDIRECT_URI,
                code = code,
                codeVerifier = codeVerifier
            )
            authService.oauthToken(authParams).enqueue(object : Callback<Credential> {
                override fun onResponse(call: Call<Credential>, response: Response<Credential>) {
                    val credential = response.body()
                    if (credential != null && !credential.accessToken.isNullOrBlank()) {
                        // Stored before finish so LoginActivity's check of Api.credential sees it.
                        // The credential is also put as extra "credential" on this activity's own
                        // launch intent, which is reused as the result data.
                        Api.credential = credential
                        context.intent.also {
                            it.putExtra("credential", credential)
                            context.setResult(Activity.RESULT_OK, it)
                        }
                    } else {
                        // No data on this path, which LoginActivity treats as a failed login
                        // despite RESULT_OK.
                        context.setResult(Activity.RESULT_OK)
                    }
                    context.finish()
                }

                override fun onFailure(call: Call<Credential>, t: Throwable) {
                    Log.e(TAG, "OAuth token fetch failed: ${t.message}")
                    // Ends the same way as the empty-token case: RESULT_OK without data, so the
                    // caller shows a failed login.
                    context.setResult(Activity.RESULT_OK)
                    context.finish()
                }
            })
        }
    }

}
