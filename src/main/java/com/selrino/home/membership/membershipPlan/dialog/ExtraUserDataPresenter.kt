/*
 * Checks the two names and the email, then either reports every failing field or passes the values
 * on. Each failure is keyed by field name with a string resource id. The view is held weakly and
 * is set in onBind; after onDestroy it no longer receives calls.
 */
package com.selrino.home.membership.membershipPlan.dialog

import com.selrino.R
import com.selrino.utility.ValidationUtil

import java.lang.ref.WeakReference

class ExtraUserDataPresenter : ExtraUserDataContract.Presenter {

    /**
     * Held weakly so the presenter does not keep the view alive; every call goes through get() and
     * is skipped when no view is bound or it has been cleared.
     */
    private var view: WeakReference<ExtraUserDataContract.View>? = null

    private fun showInvalidInputsMessages(invalidField: MutableMap<String, Int>) {
        invalidField.forEach {
            view?.get()?.showInvalidInputMessage(fieldName = it.key, msgResId = it.value)
        }
    }

    override fun onDestroy() {
        view?.clear()
    }

    override fun validateUserData(firstName: String?, lastName: String?, email: String?) {
        val errorList = mutableMapOf<String, Int>()
        val errorMessage = R.string.error_required

        // check if the values is valid
        if (firstName.isNullOrBlank())
            errorList["first_name"] = errorMessage
        if (lastName.isNullOrBlank())
            errorList["last_name"] = errorMessage
        // The email has its own message, while both names share the required-field message.
        if (!ValidationUtil.isValidEmail(email))
            errorList["email"] = R.string.error_email
        // if invalid inputs + show it
        if (errorList.isEmpty())
            // Nulls can't reach here for the names, since blank checks passed; orEmpty only
            // satisfies the non-null signature.
            view?.get()?.onValidateUserData(firstName.orEmpty(), lastName.orEmpty(), email.orEmpty())
        else
            showInvalidInputsMessages(errorList)
    }

    override fun onBind(view: ExtraUserDataContract.View) {
        this.view = WeakReference(view)
    }
}
