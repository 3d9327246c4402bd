package host

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.net.UnknownHostException

/**
 * The host's stand-in for the browser under a WebView (Robolectric's WebView loads nothing): fetches the page the
 * WebView was asked to load over plain HTTP, reads its words and its form, and posts the form as a browser would; each redirect
 * target goes first to the page's WebViewClient (shouldOverrideUrlLoading), and redirects stop where it takes over.
 * The page goes to the WebViewClient as a WebView loads it: started, then finished; a page that can't be fetched as
 * its error page: started, the error (onReceivedError), finished.
 */
class Browser(private val webView: WebView) {
    private val http = OkHttpClient.Builder().followRedirects(false).build()
    /** The page shown, its form's action and fields (name to value, as the page fills them). */
    var url: String? = null
        private set
    var action: String? = null
        private set
    val fields = LinkedHashMap<String, String>()
    /** The page's visible text: a line for each block (a heading, a paragraph, a row, a line break). */
    var words: List<String> = emptyList()
        private set
    /** Why the page shown could not be fetched, or null. */
    var error: String? = null
        private set

    /** Loads the URL the WebView was last asked to load; returns the URL its WebViewClient took over, or null. */
    fun open(): String? = load(Request.Builder().url(shadowOf(webView).lastLoadedUrl.replace(Regex("[\t\n\r]"), "")).build())

    /** Posts the form with [values] over its fields; returns the URL the WebViewClient took over, or null. */
    fun submit(values: Map<String, String>): String? {
        val form = FormBody.Builder().apply { (fields + values).forEach { (k, v) -> add(k, v) } }.build()
        return load(Request.Builder().url(action ?: error("no form on $url")).post(form).build())
    }

    private fun load(first: Request): String? {
        var request = first
        while (true) {
            val fetched = try { http.newCall(request).execute() } catch (e: IOException) {
                read(request.url, "")
                error = e.toString()
                val code = if (e is UnknownHostException) WebViewClient.ERROR_HOST_LOOKUP else WebViewClient.ERROR_CONNECT
                val client = shadowOf(webView).webViewClient
                client.onPageStarted(webView, request.url.toString(), null)
                client.onReceivedError(webView, redirect(request.url.toString(), request !== first), object : WebResourceError() {
                    override fun getErrorCode() = code
                    override fun getDescription() = e.toString()
                })
                client.onPageFinished(webView, request.url.toString())
                return null
            }
            fetched.use { response ->
                val location = response.header("Location")?.let { response.request.url.resolve(it) }
                if (!response.isRedirect || location == null) {
                    read(response.request.url, response.body!!.string())
                    shadowOf(webView).webViewClient.run { onPageStarted(webView, url, null); onPageFinished(webView, url) }
                    return null
                }
                if (shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect(location.toString()))) return location.toString()
                request = Request.Builder().url(location).build()
            }
        }
    }

    private fun read(url: HttpUrl, html: String) {
        this.url = url.toString()
        error = null
        action = Regex("<form\\b[^>]*\\baction=\"([^\"]*)\"").find(html)?.let { url.resolve(unescape(it.groupValues[1])).toString() }
        fields.clear()
        words = html.replace(Regex("(?is)<(head|script|style)\\b.*?</\\1>"), "").replace(Regex("(?i)<(br|/?(p|div|h\\d|li|tr|table|form|label|button)\\b)[^>]*>"), "\n")
            .replace(Regex("<[^>]*>"), " ").let(::unescape).lines().map { it.replace(Regex("\\s+"), " ").trim() }.filter { it.isNotEmpty() }
        Regex("<input\\b[^>]*>").findAll(html).forEach { input ->
            fun attr(name: String) = Regex("\\b$name=\"([^\"]*)\"").find(input.value)?.groupValues?.get(1)?.let(::unescape)
            attr("name")?.let { fields[it] = attr("value").orEmpty() }
        }
    }

    private fun unescape(s: String) = s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&")

    /** The redirect (or the page, [isRedirect] false) as the WebView hands it to its client. */
    private fun redirect(url: String, isRedirect: Boolean = true) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = isRedirect
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
