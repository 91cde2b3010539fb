/*
 * Every call goes through execute on the one lazily built client. Its interceptor adds the stored
 * app and access keys and the visitor id to each request, and reads the server time from each
 * response. get, post and upload build their URL from UrlUtil.getApiUrl, and a URL that can't be
 * parsed fails at once without a network call. execute checks connectivity, runs the call on the
 * caller's thread and turns IOException into a failure. parse maps the body to success data or an
 * error code and message. Keys live in the SDK's preferences through setKeys.
 */
package com.zoho.livechat.android.comm

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.constants.UrlUtil
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * The chat server's REST api. Answers are JSON: {"data": ...} on success, {"error": {"code",
 * "message"}} otherwise; each answer's X-Server-Time header sets the SDK's clock.
 */
object LiveChatApi {

    /**
     * Preference keys in the file DeviceConfig.getPreferences opens.
     */
    private const val KEY_APP_KEY = "siq_app_key"
    private const val KEY_ACCESS_KEY = "siq_access_key"

    @JvmStatic
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(40, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                    .header("X-App-Key", getAppKey() ?: "")
                    .header("X-Access-Key", getAccessKey() ?: "")
                    .header("X-Visitor-Id", LiveChatUtil.getAnnonID())
                    .build()
                val response = chain.proceed(request)
                // A missing or non-numeric header leaves the clock as it is.
                response.header("X-Server-Time")?.toLongOrNull()?.let { LDChatConfig.updateServerTime(it) }
                response
            }
            .build()
    }

    @JvmStatic
    fun setKeys(appKey: String?, accessKey: String?) {
        // apply writes in the background. A null value removes that key, and when no application
        // is available nothing is stored.
        DeviceConfig.getPreferences()?.edit()?.putString(KEY_APP_KEY, appKey)?.putString(KEY_ACCESS_KEY, accessKey)?.apply()
    }

    @JvmStatic
    fun getAppKey(): String? = DeviceConfig.getPreferences()?.getString(KEY_APP_KEY, null)

    @JvmStatic
    fun getAccessKey(): String? = DeviceConfig.getPreferences()?.getString(KEY_ACCESS_KEY, null)

    @JvmStatic
    fun isConfigured(): Boolean = UrlUtil.getServiceUrl().isNotEmpty() && !getAppKey().isNullOrEmpty()

    /**
     * GET of an api path; blocking, so it must run off the main thread.
     */
    @JvmStatic
    fun get(path: String, query: Map<String, Any?> = emptyMap()): SalesIQResult<JsonElement> {
        val url = UrlUtil.getApiUrl(path).toHttpUrlOrNull()?.newBuilder()?.apply {
            // Null values are left out, and others are sent through toString: mapOf("limit" to 20,
            // "from" to null) adds only limit=20.
            query.forEach { (key, value) -> if (value != null) addQueryParameter(key, value.toString()) }
        }?.build() ?: return notConfigured()
        return execute(Request.Builder().url(url).get().build())
    }

    /**
     * POST of a JSON body to an api path; blocking, so it must run off the main thread.
     */
    @JvmStatic
    fun post(path: String, body: JsonObject = JsonObject()): SalesIQResult<JsonElement> {
        val url = UrlUtil.getApiUrl(path).toHttpUrlOrNull() ?: return notConfigured()
        val request = Request.Builder().url(url)
            .post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
            .build()
        return execute(request)
    }

    /**
     * POST of a file as the request body, its name and type in the query.
     */
    @JvmStatic
    fun upload(path: String, bytes: ByteArray, fileName: String, contentType: String?): SalesIQResult<JsonElement> {
        // The file name goes in the query and the raw bytes are the body; without a content type
        // the body is sent as application/octet-stream.
        val url = UrlUtil.getApiUrl(path).toHttpUrlOrNull()?.newBuilder()
            ?.addQueryParameter("file_name", fileName)?.build() ?: return notConfigured()
        val request = Request.Builder().url(url)
            .post(bytes.toRequestBody((contentType ?: "application/octet-stream").toMediaTypeOrNull()))
            .build()
        return execute(request)
    }

    private fun <T> notConfigured(): SalesIQResult<T> =
        SalesIQResult.failure(SalesIQResult.Error(SalesIQResult.UNKNOWN_ERROR_CODE, "The chat service address is not set"))

    @JvmStatic
    fun execute(request: Request): SalesIQResult<JsonElement> {
        // Fails fast with NO_INTERNET_ERROR_CODE, without building a call.
        if (!DeviceConfig.isConnectedToInternet()) {
            return SalesIQResult.failure(SalesIQResult.Error(SalesIQResult.NO_INTERNET_ERROR_CODE, "No internet connection"))
        }
        return try {
            // use closes the response after parsing. Only IOException is turned into a failure
            // here.
            client.newCall(request).execute().use { parse(it) }
        } catch (e: IOException) {
            LiveChatUtil.log(e)
            SalesIQResult.failure(SalesIQResult.Error(SalesIQResult.UNKNOWN_ERROR_CODE, e.message, e))
        }
    }

    private fun parse(response: Response): SalesIQResult<JsonElement> {
        val text = response.body?.string().orEmpty()
        // An empty or malformed body gives a null json rather than an exception.
        val json = runCatching { JsonParser.parseString(text) }.getOrNull()
        val root = json?.takeIf { it.isJsonObject }?.asJsonObject
        if (response.isSuccessful) {
            // For {"data":{"id":1}} the result is {"id":1}. A body without "data", such as [1,2],
            // is returned whole, and an empty body gives null data.
            return SalesIQResult.success(root?.get("data") ?: json)
        }
        val error = root?.get("error")?.takeIf { it.isJsonObject }?.asJsonObject
        // Code and message come from the "error" object when present; otherwise a 404 with an
        // empty body yields code 404 and the HTTP reason text.
        return SalesIQResult.failure(
            SalesIQResult.Error(
                error?.get("code")?.asInt ?: response.code,
                error?.get("message")?.asString ?: response.message
            )
        )
    }
}
