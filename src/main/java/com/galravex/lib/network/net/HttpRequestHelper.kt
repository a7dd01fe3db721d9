/*
 * Sends blocking JSON POST requests through HttpURLConnection and adds a shared header set to
 * every request. init and addHeader fill that set, and later requests pick up the changes. A
 * per-call extra header overrides a shared header of the same name.
 */
package com.galravex.lib.network.net

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * HTTP 请求：每个请求都带上这里的公共请求头（其中有 User-Agent）
 */
object HttpRequestHelper {
    private const val TIMEOUT_MS = 10_000
    private val headers = LinkedHashMap<String, String>()

    @JvmStatic
    fun init() {
        // The content headers are sent only after init has run; calling init again just resets
        // these two values.
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["Accept"] = "application/json"
    }

    @JvmStatic
    fun addHeader(name: String, value: String) {
        headers[name] = value
    }

    /**
     * 以 JSON 发送 POST 请求（在调用线程上），返回 HTTP 状态码与应答文本
     */
    @Throws(IOException::class)
    fun postJson(url: String, body: String, extraHeaders: Map<String, String> = emptyMap()): Pair<Int, String> {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            // Allows 10 s to connect and 10 s for each read; a timeout throws an IOException to
            // the caller.
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.doOutput = true
            (headers + extraHeaders).forEach { (name, value) -> connection.setRequestProperty(name, value) }
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            val status = connection.responseCode
            // At status 400 and above the error stream is read, so a failing reply's body still
            // comes back instead of an exception; a missing stream gives empty text.
            val stream = if (status < 400) connection.inputStream else connection.errorStream
            return status to (stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: "")
        } finally {
            connection.disconnect()
        }
    }
}
