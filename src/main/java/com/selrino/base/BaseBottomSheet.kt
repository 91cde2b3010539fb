package com.selrino.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.selrino.base.contract.BaseFragmentPresenter as FragmentPresenterContract
import com.selrino.base.contract.BaseFragmentView

/**
 * Base for bottom sheets built on a view binding and a presenter. The sheet attaches itself to the
 * presenter when its view is created and detaches when the view goes, then sets up its views and
 * click listeners in that order.
 */
abstract class BaseBottomSheet<VB : ViewBinding, V : BaseFragmentView, P : FragmentPresenterContract<V>> :
    BottomSheetFragmentView() {

    abstract var presenter: P

    /**
     * Null outside the time the sheet's view exists.
     */
    var binding: VB? = null

    abstract fun getBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun onBindView(): VB

    abstract fun setUpViews(): VB?

    abstract fun setOnClickListeners(): VB?

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewBinding = getBinding(inflater, container)
        binding = viewBinding
        presenter.attachView(this as V)
        setUpViews()
        setOnClickListeners()
        return viewBinding.root
    }

    override fun onDestroyView() {
        presenter.detachView()
        binding = null
        super.onDestroyView()
    }
}
