/*
 * Performs blocking HTTP requests with HttpURLConnection and returns the response body as text, or
 * null. getWithQuery builds a query string and passes it to request, which does the network work.
 * requestMaybe and rxGet wrap that call in RxJava types. Every request sends the shared cookie and
 * overwrites responseCode, so calls made at the same time on one instance share that state.
 */
package app.core

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream

class HttpClient {
    /**
     * This keeps the status of the last request that got a response. A call that fails before the
     * response is read leaves the earlier value in place.
     */
    var responseCode: Int = 0
    @JvmField
    var cookie: String? = null

    fun getWithQuery(url: String, params: Map<String, Any?>? = null, followRedirects: Boolean = true): String? {
        val queryString = params?.let {
            val sb = StringBuilder()
            for ((key, value) in it) {
                // Entries with null values are skipped: {a=1, b=null, c=x} gives "a=1&c=x".
                if (value != null) {
                    sb.append("$key=$value&")
                }
            }
            // This drops the trailing '&'. If every value was null the string is empty and the URL
            // is used without a '?'.
            if (sb.isNotEmpty()) sb.setLength(sb.length - 1)
            sb.toString()
        }
        val fullUrl = if (!queryString.isNullOrEmpty()) "$url?$queryString" else url
        return request(fullUrl, "GET", null, followRedirects)
    }

    fun requestMaybe(url: String, params: Map<String, Any?>? = null, followRedirects: Boolean = true): Maybe<String> {
        // A null result from getWithQuery makes the Maybe complete empty.
        return Maybe.fromCallable<String> { getWithQuery(url, params, followRedirects) }
    }

    /**
     * An empty Maybe turns into a NoSuchElementException error in the Single.
     */
    fun rxGet(url: String): Single<String> = requestMaybe(url).toSingle()

    fun request(urlStr: String?, method: String, body: String?, followRedirects: Boolean): String? {
        var result: String? = null
        if (urlStr == null) return result
        try {
            // The system property dalmetec.instagram.base (e.g. http://127.0.0.1:8080) stands in for the Instagram host.
            val base = System.getProperty("dalmetec.instagram.base")
            val resolvedUrl = if (base != null && urlStr.startsWith(INSTAGRAM)) base + urlStr.removePrefix(INSTAGRAM) else urlStr
            val url = URL(resolvedUrl)
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = method
            if (method == "POST") {
                conn.doInput = true
                conn.doOutput = true
            }
            conn.setRequestProperty("User-Agent", "gzip")
            conn.setRequestProperty("Accept-Encoding", "gzip")
            if (cookie != null) conn.setRequestProperty("Cookie", cookie)
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            
            if (!followRedirects) {
                conn.instanceFollowRedirects = false
            }
            
            // The body is written before connect and the response are read.
            if (body != null) {
                DataOutputStream(conn.outputStream).use { output -> output.write(body.toByteArray()) }
            }

            conn.connect()
            responseCode = conn.responseCode
            
            val contentEncoding = conn.contentEncoding
            
            // Status 400 and above reads the error stream and throws it away, so result stays
            // null.
            if (responseCode < 400) {
                var input = conn.inputStream
                // The response is decompressed only when the server reports gzip encoding.
                if ("gzip".equals(contentEncoding, ignoreCase = true)) {
                    input = GZIPInputStream(input)
                }
                result = BufferedReader(InputStreamReader(input, "UTF-8")).use { br -> br.readText() }
                input.close()
            } else {
                val errorStream = conn.errorStream
                BufferedReader(InputStreamReader(errorStream, "UTF-8")).use { br ->
                    br.readText()
                }
            }
        } catch (e: Exception) {
            // Any failure, including bad URLs and timeouts, is printed and produces null.
            e.printStackTrace()
        }
        return result
    }

    companion object {
        private const val INSTAGRAM = "https://www.instagram.com"

        /** The Kotlin default-argument form Java callers use: mask bit 2 drops params, bit 4 keeps followRedirects true. */
        @JvmStatic
        fun `getWithQuery$default`(client: HttpClient, url: String, params: Map<String, Any?>?, followRedirects: Boolean, mask: Int): String? =
            client.getWithQuery(url, if (mask and 2 != 0) null else params, mask and 4 != 0 || followRedirects)

        /**
         * This forwards to requestMaybe with the same mask handling as the form above.
         */
        @JvmStatic
        fun `requestMaybe$default`(client: HttpClient, url: String, params: Map<String, Any?>?, followRedirects: Boolean, mask: Int): Maybe<String> =
            client.requestMaybe(url, if (mask and 2 != 0) null else params, mask and 4 != 0 || followRedirects)
    }
}
