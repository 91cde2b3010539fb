package com.lannotix.fortpaymentsdk.constants

object Constants {
    object EXTRAS {
        const val ENVIRONMENT = "environment"
        const val MERCHANT_REQUEST = "merchantReq"
        const val SHOW_LOADING = "showLoading"

        /**
         * A Saudi mobile number: 05 followed by eight digits, or the same after the 966 country
         * code (with +, 00 or nothing before it).
         */
        val SAUDI_NUMBERS_REGEX = Regex("^(05|(\\+|00)?9665)[0-9]{8}$")
    }
}
