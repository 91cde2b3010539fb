/*
 * Abstract Fragment base for the app's screens; its onCreate does nothing beyond calling the
 * superclass.
 */
package com.selrino.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    //region Overridden Methods
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    //endregion
}
