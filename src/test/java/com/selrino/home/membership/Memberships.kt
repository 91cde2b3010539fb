package com.selrino.home.membership

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.selrino.home.HomeRun
import org.robolectric.shadows.ShadowDialog
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.HttpURLConnection
import java.net.URL

/** The mobile number the tests' user logs in with. */
const val MOBILE = "501234567"

/** The visible texts of a view and its children. */
fun HomeRun.texts(root: View): List<String> {
    val out = ArrayList<String>()
    fun collect(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
    }
    collect(root)
    return out
}

/** Runs the app until a dialog on screen shows this text, and returns the dialog. */
fun HomeRun.dialogWith(text: String): Dialog {
    fun find() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && texts(it.window!!.decorView).contains(text) }
    runUntil("a dialog saying \"$text\"") { find() != null }
    return find()!!
}

/**
 * A membership bought with a free promo code, as the purchase screens buy one (see
 * BuyMembershipTest): its id. It waits for its form ("pending").
 */
fun HomeRun.freeMembership(): String {
    val token = backend.userJson(user(MOBILE), null).get("auth_token").asString
    fun call(method: String, path: String, body: String? = null): JsonObject {
        val connection = URL(backend.baseUrl() + "api/v1/" + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("Authorization", "Token $token")
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        return JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject
    }
    val reference = call("GET", "individual_membership_plan?promo_code=FREEYEAR").get("reference_key").asString
    val purchase = call("POST", "individual_membership_plan/tap_payment",
        """{"device_uuid":"d1","reference_number":"$reference","first_name":"Lina","last_name":"Omar","email":"lina@example.com"}""")
    return call("GET", "memberships/membership_initiations/" + purchase.get("membership_initiation_id").asString).get("id").asString
}

/**
 * A membership whose form was sent (as MembershipFormTest sends it) and which the operator then
 * activated: its id. Its vehicle has the given VIN.
 */
fun HomeRun.activeMembership(vin: String = "JTDKB20U093123456"): String {
    val id = freeMembership()
    val form = MultipartBody.Builder().setType(MultipartBody.FORM)
    mapOf("first_name" to "Lina", "last_name" to "Omar", "city_id" to "1", "make" to "1", "model" to "11", "year" to "2020",
        "color" to "Black", "plate_number" to "1234", "plate_first_letter_id" to "1", "plate_second_letter_id" to "2",
        "plate_third_letter_id" to "3", "vin" to vin, "sequence_number" to "123456789").forEach { (k, v) -> form.addFormDataPart(k, v) }
    form.addFormDataPart("registration_photo", "photo.jpg", byteArrayOf(1, 2, 3).toRequestBody())
    val token = backend.userJson(user(MOBILE), null).get("auth_token").asString
    OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "api/v1/memberships/$id").put(form.build())
        .header("Authorization", "Token $token").build()).execute().close()
    backend.memberships.review(id)
    return id
}
