/*
 * Sets the repository field of an existing TamaraPaymentViewModel. injectMembers fetches the value
 * from the stored provider, while DaggerAppComponent calls the static injectRepository directly
 * with its own cached repository, without creating an injector.
 */
package co.aldarix.sdk.ui;

import co.aldarix.sdk.repository.CheckOutRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TamaraPaymentViewModel_MembersInjector implements MembersInjector<TamaraPaymentViewModel> {
    private final Provider<CheckOutRepository> repositoryProvider;

    public TamaraPaymentViewModel_MembersInjector(Provider<CheckOutRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(TamaraPaymentViewModel instance) {
        injectRepository(instance, this.repositoryProvider.get());
    }

    public static MembersInjector<TamaraPaymentViewModel> create(Provider<CheckOutRepository> repositoryProvider) {
        return new TamaraPaymentViewModel_MembersInjector(repositoryProvider);
    }

    /**
     * A plain field write with no null check, replacing any repository already set on the
     * instance.
     */
    public static void injectRepository(TamaraPaymentViewModel instance, CheckOutRepository repository) {
        instance.repository = repository;
    }
}
