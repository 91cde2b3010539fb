package com.selrino.base

import com.selrino.base.contract.BaseFragmentView
import java.lang.ref.WeakReference

/**
 * Base for fragment presenters: holds the attached view weakly, so a pending call does not keep
 * a closed fragment alive, and getView returns null once it is detached.
 */
abstract class BaseFragmentPresenter<V : BaseFragmentView> {

    private var viewReference: WeakReference<V>? = null

    fun attachView(view: V) {
        viewReference = WeakReference(view)
    }

    fun detachView() {
        viewReference?.clear()
        viewReference = null
    }

    fun getView(): V? = viewReference?.get()
}
