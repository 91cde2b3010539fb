/*
 * Checks contact-form fields and sends a contact request through the repository, reporting each
 * result to a view held by a weak reference. onBind must run before any other call, because mView
 * is lateinit and reading it earlier throws. validateData checks the fields in a fixed order and
 * reports only the first failure. When every field passes, it builds a ContactUsRequest and hands
 * it back to the view instead of sending it. Repository callbacks that arrive after the view is
 * gone do nothing.
 */
package com.selrino.home.sidemenu.contactus

import com.selrino.NorbedorApplication
import com.selrino.R
import com.selrino.data.DataRepository
import com.selrino.data.DataSource
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.usermanagment.ContactUsRequest
import com.selrino.data.models.usermanagment.User
import com.selrino.utility.ValidationUtil
import java.lang.ref.WeakReference

class ContactUsPresenter(private val mRepository: DataRepository) : ContactUsContract.Presenter {

    private lateinit var mView: WeakReference<ContactUsContract.View>

    /**
     * Shows loading before the call; both callbacks hide it again, so the indicator clears on
     * success and on failure.
     */
    override fun sendContactUsRequest(request: ContactUsRequest) {
        mView.get()?.showLoading()
        mRepository.contactUs(request, object : DataSource.ContactUsCallback {
            override fun onSendMessage(user: User?) {
                mView.get()?.apply {
                    hideLoading()
                    onSendContactUsRequest()
                }
            }

            override fun onFailure(error: NorbedorError?) {
                mView.get()?.apply {
                    hideLoading()
                    showError(error)
                }
            }
        })
    }

    override fun onBind(view: ContactUsContract.View) {
        mView = WeakReference(view)
    }

    override fun validateData(
        name: String,
        email: String,
        phone: String,
        message: String,
        type: String
    ) {
        // Order matters: a blank name with a bad email reports only the name error.
        if (name.isBlank()) {
            // Every validation error uses code 1404 and differs only in its string resource
            // message.
            mView.get()?.showError(
                NorbedorError(
                    1404,
                    NorbedorApplication.getContext().getString(R.string.contact_error_name)
                )
            )
        } else if (!ValidationUtil.isValidEmail(email)) {
            mView.get()?.showError(
                NorbedorError(
                    1404,
                    NorbedorApplication.getContext()
                        .getString(R.string.contact_error_email)
                )
            )
        } else if (!ValidationUtil.isValidPhone(phone, null)) {
            mView.get()?.showError(
                NorbedorError(
                    1404,
                    NorbedorApplication.getContext()
                        .getString(R.string.contact_error_phone)
                )
            )
        } else if (message.isBlank()) {
            mView.get()?.showError(
                NorbedorError(
                    1404,
                    NorbedorApplication.getContext()
                        .getString(R.string.contact_error_message)
                )
            )
        } else {
            // Type is copied without any check; message is stored as the request's content field.
            mView.get()?.onValidateData(
                ContactUsRequest().apply {
                    this.name = name
                    this.email = email
                    this.phone = phone
                    this.content = message
                    this.type = type
                }
            )
        }
    }

    override fun onDestroy() {
        // Clears the reference so later callbacks see null and skip the view.
        mView.clear()
    }

}
