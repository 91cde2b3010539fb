/*
 * Dagger component that wires AppExecutors and CheckOutService into CheckOutRepository and injects
 * the repository into TamaraPaymentViewModel. initialize wraps each factory in DoubleCheck, so
 * each provider builds its object at most once per component instance. Every view model injected
 * through the same component therefore shares one repository. inject(Fragment) sets nothing, and
 * the Builder supplies a default AppModule when none is given.
 */
package co.aldarix.sdk.di;

import androidx.fragment.app.Fragment;

import co.aldarix.sdk.AppExecutors;
import co.aldarix.sdk.AppExecutors_Factory;
import co.aldarix.sdk.api.CheckOutService;
import co.aldarix.sdk.repository.CheckOutRepository;
import co.aldarix.sdk.repository.CheckOutRepository_Factory;
import co.aldarix.sdk.ui.TamaraPaymentViewModel;
import co.aldarix.sdk.ui.TamaraPaymentViewModel_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
    private Provider<AppExecutors> appExecutorsProvider;
    private Provider<CheckOutRepository> checkOutRepositoryProvider;
    private Provider<CheckOutService> provideTamaraServiceProvider;

    private DaggerAppComponent(AppModule appModuleParam) {
        initialize(appModuleParam);
    }

    public static AppComponent.Builder builder() {
        return new Builder();
    }

    public static AppComponent create() {
        return builder().build();
    }

    /**
     * Order matters: the repository factory is created from the two provider fields, so assigning
     * checkOutRepositoryProvider first would capture null providers and fail on first use.
     */
    private void initialize(final AppModule appModuleParam) {
        this.appExecutorsProvider = DoubleCheck.provider(AppExecutors_Factory.create());
        this.provideTamaraServiceProvider = DoubleCheck.provider(AppModule_ProvideTamaraServiceFactory.create(appModuleParam));
        this.checkOutRepositoryProvider = DoubleCheck.provider(CheckOutRepository_Factory.create(this.appExecutorsProvider, this.provideTamaraServiceProvider));
    }

    @Override // co.aldarix.sdk.di.AppComponent
    public void inject(TamaraPaymentViewModel viewModel) {
        injectTamaraPaymentViewModel(viewModel);
    }

    @Override // co.aldarix.sdk.di.AppComponent
    public void inject(Fragment fragment) {
    }

    private TamaraPaymentViewModel injectTamaraPaymentViewModel(TamaraPaymentViewModel instance) {
        TamaraPaymentViewModel_MembersInjector.injectRepository(instance, this.checkOutRepositoryProvider.get());
        return instance;
    }

    public static final class Builder implements AppComponent.Builder {
        private AppModule appModule;

        private Builder() {
        }

        @Override // co.aldarix.sdk.di.AppComponent.Builder
        public AppComponent build() {
            // Calling build() without appModule(...) gets a default AppModule; create() relies on
            // this path.
            if (this.appModule == null) {
                this.appModule = new AppModule();
            }
            return new DaggerAppComponent(this.appModule);
        }

        @Override // co.aldarix.sdk.di.AppComponent.Builder
        public Builder appModule(AppModule appModuleParam) {
            // A null module throws NullPointerException here, at the call, rather than later in
            // build().
            this.appModule = Preconditions.checkNotNull(appModuleParam);
            return this;
        }
    }
}
