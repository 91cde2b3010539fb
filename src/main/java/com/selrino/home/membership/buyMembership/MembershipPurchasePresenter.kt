/*
 * Implements the purchase screen's logic. It holds the view only through a weak reference, set by
 * onBind and cleared by onDestroy, so every callback is skipped once the view is gone or was never
 * bound. getMembershipPlan shows loading and queries the repository, then hides loading before
 * passing on the plan or the error. validateBuyMembership gathers failures into a map from field
 * name to message and reports each entry, or signals subscribe when the map is empty.
 */
package com.selrino.home.membership.buyMembership

import com.selrino.NorbedorApplication
import com.selrino.R
import com.selrino.data.DataRepository
import com.selrino.data.DataSource
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.membership.MembershipPlanResponse
import java.lang.ref.WeakReference

class MembershipPurchasePresenter constructor(private val repository: DataRepository) :
        MembershipPurchaseContract.Presenter {

    private var mView: WeakReference<MembershipPurchaseContract.View>? = null

    private fun showInvalidInputsMessages(invalidField: MutableMap<String, String>) {
        for (field in invalidField.keys) {
            // Each key's own message is passed, so the view can place it under the matching field.
            mView?.get()?.showInvalidInputMessage(field, invalidField[field])
        }
    }

    override fun getMembershipPlan(promo: String?) {
        mView?.get()?.showLoading()
        repository.getMembershipPlan(promo, object : DataSource.GetMembershipPlaneCallback {
            override fun onGetMembershipPlane(response: MembershipPlanResponse?) {
                mView?.get()?.let {
                    it.hideLoading()
                    it.onGetMembershipPlan(response)
                }
            }

            override fun onFailure(error: NorbedorError?) {
                mView?.get()?.let {
                    it.hideLoading()
                    it.showError(error)
                }
            }

        })
    }

    override fun onDestroy() {
        mView?.clear()
    }

    override fun validateBuyMembership(agreeTerms: Boolean) {
        val invalidFields: MutableMap<String, String> = mutableMapOf()


        if (!agreeTerms) {
            // The text is read from application resources rather than from the view, so validation
            // does not need a live view.
            val errorMsg = NorbedorApplication.getContext().resources.getString(R.string.you_must_agree_to_our_terms_and_conditions)
            invalidFields["agree_terms"] = errorMsg

        }

        // For example, unchecked terms give one "agree_terms" entry, so the error is shown;
        // checked terms leave the map empty, so subscribe proceeds.
        if (invalidFields.isEmpty()) {
            mView?.get()?.onSubscribeMembership()
        } else {
            showInvalidInputsMessages(invalidFields)
        }
    }

    override fun onBind(view: MembershipPurchaseContract.View) {
        mView = WeakReference(view)
    }

}
