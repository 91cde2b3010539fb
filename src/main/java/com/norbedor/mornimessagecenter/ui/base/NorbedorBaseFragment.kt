/*
 * Base fragment that turns on the options menu for every subclass when it is created.
 */
package com.norbedor.mornimessagecenter.ui.base

import android.os.Bundle
import androidx.fragment.app.Fragment

open class NorbedorBaseFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }
}
