package payment.sdk.android.payments

import android.net.Uri
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.math.BigDecimal

/**
 * The payment gateway's calls for one hosted order: authorise with the pay page's code, read the
 * order, pay it by card. Blocking; call off the main thread.
 */
internal class PaymentsApi(private val client: OkHttpClient = OkHttpClient()) {

    class Order(val amount: String, val cardPaymentUrl: String)

    class Outcome(val state: String?, val message: String?)

    private var accessToken: String? = null

    /**
     * Exchanges the code of the pay page address for an access token and reads the order.
     */
    @Throws(IOException::class)
    fun authorize(request: PaymentsRequest): Order {
        val code = Uri.parse(request.payPageUrl).getQueryParameter("code")
            ?: throw IOException("The pay page address has no code")
        val auth = call(
            Request.Builder().url(request.gatewayAuthorizationUrl)
                .post(FormBody.Builder().add("code", code).build()).build()
        )
        accessToken = auth.get("access_token").asString
        val order = call(authorized(auth.get("order_url").asString).get().build())
        val amount = order.getAsJsonObject("amount")
        val value = BigDecimal(amount.get("value").asString).movePointLeft(2).setScale(2)
        return Order("${value.toPlainString()} ${amount.get("currency_code").asString}", order.get("card_payment_url").asString)
    }

    /**
     * Pays the order with a card; expiry is MMYY.
     */
    @Throws(IOException::class)
    fun payByCard(order: Order, pan: String, expiry: String, cvv: String, name: String): Outcome {
        val card = JsonObject().apply {
            addProperty("pan", pan)
            addProperty("expiry", "20${expiry.takeLast(2)}-${expiry.take(2)}")
            addProperty("cvv", cvv)
            addProperty("cardholder_name", name)
        }
        val answer = call(
            authorized(order.cardPaymentUrl)
                .put(card.toString().toRequestBody("application/json".toMediaType())).build()
        )
        return Outcome(answer.get("state")?.asString, answer.get("message")?.asString)
    }

    private fun authorized(url: String) =
        Request.Builder().url(url).header("Authorization", "Bearer $accessToken")

    private fun call(request: Request): JsonObject = client.newCall(request).execute().use { response ->
        val body = response.body?.string() ?: ""
        if (!response.isSuccessful) throw IOException("Gateway answered ${response.code}: $body")
        JsonParser.parseString(body).asJsonObject
    }
}
