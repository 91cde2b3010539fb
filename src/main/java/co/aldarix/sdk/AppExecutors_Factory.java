/*
 * Dagger factory for AppExecutors: create() hands out one shared factory, while get() and
 * newAppExecutors() each build a fresh AppExecutors on every call, with no caching here.
 */
package co.aldarix.sdk;

import dagger.internal.Factory;

public final class AppExecutors_Factory implements Factory<AppExecutors> {
    private static final AppExecutors_Factory INSTANCE = new AppExecutors_Factory();

    @Override // javax.inject.Provider
    public AppExecutors get() {
        return new AppExecutors();
    }

    public static AppExecutors_Factory create() {
        return INSTANCE;
    }

    public static AppExecutors newAppExecutors() {
        return new AppExecutors();
    }
}
