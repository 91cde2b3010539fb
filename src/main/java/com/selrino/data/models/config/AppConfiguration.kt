/*
 * Holds app-wide settings read from JSON, with a default for every field so a usable configuration
 * exists without a server response. Each property maps to a snake_case key through its serialized
 * name, and the whole object can pass between Android components as a Parcelable. The help, terms
 * and about links embed the device language at construction time.
 */
package com.selrino.data.models.config

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.util.Locale

/**
 * Parcelize builds the parcel code from the primary constructor, so a new field must be a
 * constructor val to survive a round trip. Since every parameter has a default, Kotlin emits a
 * no-argument constructor that Gson uses, so missing keys keep these defaults, while an explicit
 * JSON null still overwrites nullable ones. The locale suffix is read per instance, so an English
 * device gets locale=en, and later language changes show only in newer instances.
 */
@Parcelize
data class AppConfiguration(

        @SerializedName("norbedor_phone_number")
        @Expose
        val norbedorPhoneNumber: String? = "+15550100000",

        @SerializedName("norbedor_url")
        @Expose
        val norbedorUrl: String? = "https://www.company.example",

        @SerializedName("norbedor_user_android_url")
        @Expose
        val norbedorUserAppUrl: String? = "https://play.google.com/store/apps/details?id=com.example.app",

        @SerializedName("norbedor_provider_android_url")
        @Expose
        val norbedorProviderAppUrl: String? = "https://play.google.com/store/apps/details?id=com.example.app.provider",

        @SerializedName("norbedor_user_huawei_url")
        @Expose
        val norbedorUserHuaweiAppUrl: String? = "http://appstore.huawei.com/app/APP_ID",

        @SerializedName("twitter_url")
        @Expose
        val twitterUrl: String? = "https://twitter.com/examplecompany",

        @SerializedName("instagram_url")
        @Expose
        val instagramUrl: String? = "https://www.instagram.com/examplecompany",

        @SerializedName("whatsapp_url")
        @Expose
        val whatsAppUrl: String? = "https://api.whatsapp.com/send?phone=15550100000",

        @SerializedName("snapchat_url")
        @Expose
        val snapchatUrl: String? = "https://www.snapchat.com/add/examplecompany",

        @SerializedName("online_payment")
        @Expose
        val isOnlinePaymentAvailable: Boolean = false,

        @SerializedName("faq_url")
        @Expose
        val faqURL: String? = "https://www.company.example/users_faq" + "?app_type=user&locale=${Locale.getDefault().language}",

        @SerializedName("terms_url")
        @Expose
        val appTermsURL: String? = "https://www.company.example/users_terms_conditions" + "?app_type=user&locale=${Locale.getDefault().language}",

        @SerializedName("memberships_terms_url")
        @Expose
        val membershipsTermsURL: String? = "https://www.company.example/memberships_tc" + "?app_type=user&locale=${Locale.getDefault().language}",

        @SerializedName("about_url")
        @Expose
        val aboutUsURL: String? = "https://www.company.example/about_us" + "?locale=${Locale.getDefault().language}",

        @SerializedName("between_cities_minimum_hours")
        @Expose
        val betweenCitiesMinimumHours: Int? = 24,

        @SerializedName("wallet")
        @Expose
        val isWalletAvailable: Boolean = true
) : Parcelable
