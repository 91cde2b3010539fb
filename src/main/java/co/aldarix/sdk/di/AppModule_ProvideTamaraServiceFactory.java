/*
 * Dagger factory that gets CheckOutService by calling provideTamaraService on the AppModule it was
 * created with; it caches nothing, so every get() calls the module again.
 */
package co.aldarix.sdk.di;

import co.aldarix.sdk.api.CheckOutService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideTamaraServiceFactory implements Factory<CheckOutService> {
    private final AppModule module;

    public AppModule_ProvideTamaraServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override // javax.inject.Provider
    public CheckOutService get() {
        return proxyProvideTamaraService(this.module);
    }

    public static AppModule_ProvideTamaraServiceFactory create(AppModule module) {
        return new AppModule_ProvideTamaraServiceFactory(module);
    }

    /**
     * A null from provideTamaraService throws NullPointerException with this message, so a null
     * service can never reach the repository.
     */
    public static CheckOutService proxyProvideTamaraService(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideTamaraService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
