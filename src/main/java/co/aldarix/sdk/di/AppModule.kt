package co.aldarix.sdk.di

import co.aldarix.sdk.api.CheckOutService
import co.aldarix.sdk.api.CheckoutPage
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import javax.inject.Singleton

@Module
class AppModule {

    /**
     * The checkout URLs come whole from the merchant's server, so the service takes full URLs.
     */
    @Provides
    @Singleton
    fun provideTamaraService(): CheckOutService {
        val client = OkHttpClient()
        return object : CheckOutService {
            override fun loadCheckout(url: String): CheckoutPage =
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    // Where a redirect leads (the merchant's own pages) is for the screen to judge.
                    if (!response.isSuccessful && response.priorResponse == null) {
                        throw IOException("Checkout page answered ${response.code}")
                    }
                    CheckoutPage(response.request.url.toString(), response.body?.string() ?: "")
                }
        }
    }
}
