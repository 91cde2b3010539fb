/*
 * Defines the view and presenter roles for the paged request list. The view receives each page or
 * its error, and the presenter fetches one page by number.
 */
package com.selrino.requests.userrequests

import com.selrino.base.BasePresenter
import com.selrino.base.BaseView
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.request.Request

interface UserRequestsContract {

    interface View : BaseView {

        fun onGetRequests(requests: List<Request>)

        fun showGetRequestError(error: NorbedorError?)
    }

    interface Presenter : BasePresenter<View> {

        fun getRequests(page: Int)
    }
}
