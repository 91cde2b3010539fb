/*
 * Loads one page of requests from the repository and passes the outcome to a weakly held view.
 * Loading is shown before the call and hidden when it returns. onBind must come first, and
 * onDestroy clears the view so later callbacks do nothing.
 */
package com.selrino.requests.userrequests

import com.selrino.data.DataRepository
import com.selrino.data.DataSource
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.request.Request
import java.lang.ref.WeakReference

class UserRequestsPresenter(
    private val mRepository: DataRepository
) : UserRequestsContract.Presenter {

    /**
     * A weak reference, so a pending request does not keep the view alive. Calling getRequests
     * before onBind throws because this property is not yet initialized.
     */
    private lateinit var mView: WeakReference<UserRequestsContract.View>

    override fun getRequests(page: Int) {

        mView.get()?.showLoading()

        mRepository.getRequests(page, object : DataSource.GetRequestsCallback {

            override fun onGetRequests(requests: List<Request>) {
                // If the view has been cleared or collected, the result is dropped and hideLoading
                // is never called.
                mView.get()?.let {
                    it.hideLoading()
                    it.onGetRequests(requests)
                }
            }

            override fun onFailure(error: NorbedorError?) {
                mView.get()?.let {
                    it.hideLoading()
                    it.showGetRequestError(error)
                }
            }
        })
    }

    override fun onDestroy() {
        mView.clear()
    }

    override fun onBind(view: UserRequestsContract.View) {
        mView = WeakReference(view)
    }
}
