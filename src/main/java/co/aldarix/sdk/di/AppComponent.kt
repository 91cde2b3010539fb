/*
 * Declares the Dagger graph built from AppModule, whose singletons are shared by every object it
 * injects.
 */
package co.aldarix.sdk.di

import androidx.fragment.app.Fragment
import co.aldarix.sdk.ui.TamaraPaymentViewModel
import dagger.Component
import javax.inject.Singleton

/**
 * The SDK's object graph; DaggerAppComponent is its kept generated implementation.
 */
@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {
    fun inject(viewModel: TamaraPaymentViewModel)

    fun inject(fragment: Fragment)

    @Component.Builder
    interface Builder {
        fun appModule(appModule: AppModule): Builder

        fun build(): AppComponent
    }
}
