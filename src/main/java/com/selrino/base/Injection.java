/*
 * Static helper that supplies the shared DataRepository built from the remote and local
 * data-source singletons, and clears all three.
 */
package com.selrino.base;

import com.selrino.NorbedorApplication;
import com.selrino.data.DataRepository;
import com.selrino.data.LocaleDataSource;
import com.selrino.data.RemoteDataSource;
import com.selrino.utility.ValidationUtil;

public class Injection {
    public static DataRepository provideDataRepository() {
        ValidationUtil.checkNotNull(NorbedorApplication.getInstance());
        // Both sources are fetched through their own getInstance calls and passed to the
        // repository's getInstance.
        return DataRepository.getInstance(RemoteDataSource.getInstance(), LocaleDataSource.getInstance());
    }

    public static void clearDataReprositryInstance() {
        RemoteDataSource.clearInstance();
        LocaleDataSource.clearInstance();
        // The repository is cleared after the two sources it is built from.
        DataRepository.clearInstance();
    }
}
