/*
 * Dagger factory for CheckOutRepository that holds providers for AppExecutors and CheckOutService.
 * When asked, it pulls one value from each and passes both to the repository constructor.
 */
package co.aldarix.sdk.repository;

import co.aldarix.sdk.AppExecutors;
import co.aldarix.sdk.api.CheckOutService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckOutRepository_Factory implements Factory<CheckOutRepository> {
    private final Provider<AppExecutors> appExecutorsProvider;
    private final Provider<CheckOutService> serviceProvider;

    public CheckOutRepository_Factory(Provider<AppExecutors> appExecutorsProvider, Provider<CheckOutService> serviceProvider) {
        this.appExecutorsProvider = appExecutorsProvider;
        this.serviceProvider = serviceProvider;
    }

    /**
     * Builds a new repository on every call and queries both providers again. DaggerAppComponent
     * wraps this factory in DoubleCheck, so there it runs at most once.
     */
    @Override // javax.inject.Provider
    public CheckOutRepository get() {
        return newCheckOutRepository(this.appExecutorsProvider.get(), this.serviceProvider.get());
    }

    public static CheckOutRepository_Factory create(Provider<AppExecutors> appExecutorsProvider, Provider<CheckOutService> serviceProvider) {
        return new CheckOutRepository_Factory(appExecutorsProvider, serviceProvider);
    }

    /**
     * Static path that takes ready-made dependencies, so callers holding the objects themselves
     * can skip the providers.
     */
    public static CheckOutRepository newCheckOutRepository(AppExecutors appExecutors, CheckOutService service) {
        return new CheckOutRepository(appExecutors, service);
    }
}
