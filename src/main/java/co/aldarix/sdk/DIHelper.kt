/*
 * Holds one lazily built Dagger component and uses it to inject dependencies into the payment view
 * model.
 */
package co.aldarix.sdk

import co.aldarix.sdk.di.AppComponent
import co.aldarix.sdk.di.AppModule
import co.aldarix.sdk.di.DaggerAppComponent
import co.aldarix.sdk.ui.TamaraPaymentViewModel

import kotlin.jvm.JvmStatic

object DIHelper {

    private lateinit var appComponent: AppComponent

    @JvmStatic
    fun initAppComponent() {
        initComponent()
    }

    private fun initComponent() {
        // Later calls keep the first component instead of rebuilding it.
        if (!(::appComponent.isInitialized)) {
            appComponent = DaggerAppComponent
                    .builder()
                    .appModule(AppModule())
                    .build()
        }
    }

    /**
     * initAppComponent must run first, otherwise reading the lateinit field throws
     * UninitializedPropertyAccessException.
     */
    fun inject(tamaraPaymentViewModel: TamaraPaymentViewModel) {
        appComponent.inject(tamaraPaymentViewModel)
    }
}
