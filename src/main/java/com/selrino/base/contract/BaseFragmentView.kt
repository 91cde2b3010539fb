/*
 * Contract a fragment view implements so a presenter can drive loading, error and message display;
 * only showLoading has a default, an empty body.
 */
package com.selrino.base.contract

import android.content.Context
import android.view.View
import com.selrino.data.models.NorbedorError

interface BaseFragmentView {
    val context: Context?
    fun showLoading() {}
    fun hideLoading()
    fun showError(error: NorbedorError)
    fun showMessage(
        view: View?,
        errorMsg: String?,
        viewType: String
    )

    fun showInvalidInputMsg(
        fieldName: String?,
        msg: String?
    )
}
