/*
 * Presenter contract: attachView receives a view of type V, and detachView takes no arguments.
 */
package com.selrino.base.contract

interface BaseFragmentPresenter<V : BaseFragmentView> {
    fun attachView(view: V)
    fun detachView()
}
