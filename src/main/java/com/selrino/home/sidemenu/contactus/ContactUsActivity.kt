/*
 * Lets the user send an inquiry, complaint or suggestion, with name, phone and email filled in
 * from the stored user. The send button passes the raw field text and the chosen type to the
 * presenter's validateData. The presenter replies through onValidateData, which forwards the
 * request to sendContactUsRequest; the outcome then arrives in onSendContactUsRequest or
 * showError. On success, a dialog sends the user back to the home screen.
 */
package com.selrino.home.sidemenu.contactus

import android.content.Intent
import com.selrino.R
import com.selrino.base.AlertFragment
import com.selrino.base.Injection
import com.selrino.base.baseactivity.BaseVBActivity
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.usermanagment.ContactUsRequest
import com.selrino.databinding.ActivityContactUsBinding
import com.selrino.home.HomeActivity
import com.selrino.utility.ActivityUtils
import com.selrino.utility.UserUtility
import com.selrino.utility.extensions.onClick

class ContactUsActivity : BaseVBActivity<ActivityContactUsBinding>(), ContactUsContract.View {

    private lateinit var mPresenter: ContactUsContract.Presenter
    /**
     * This is the request type sent with the form. It stays "Inquiry" until a type button is
     * tapped, and after that it keeps the value of the last button tapped.
     */
    private var mType = "Inquiry"

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()

    }

    override fun onSendContactUsRequest() {
        AlertFragment.newOneButtonDialog(
            "",
            getString(R.string.mn_inquiry_sent),
            false,
            getString(R.string.mn_back_to_home),
            object : AlertFragment.DialogListener {
                override fun onPositiveClickListener() {
                    // CLEAR_TOP together with SINGLE_TOP reuses a HomeActivity already in the task
                    // and removes the screens above it, instead of stacking a new home screen.
                    startActivity(Intent(this@ContactUsActivity, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                    finish()
                }

                override fun onNegativeClickListener() {}
            }).show(supportFragmentManager, "AlertFragment")
    }

    override fun onValidateData(request: ContactUsRequest) {
        mPresenter.sendContactUsRequest(request)
    }

    override fun showError(error: NorbedorError?) {
        super.showMessage(binding?.layRootView, error?.message, "SNACKBAR")
    }

    override fun onBindView(): ActivityContactUsBinding {
        return ActivityContactUsBinding.inflate(layoutInflater)
    }

    override fun setUpViews(): ActivityContactUsBinding? {
        return binding?.apply {

            //setUp Toolbar 
            ActivityUtils.setUpToolbar(this@ContactUsActivity, R.id.toolbar, getString(R.string.mn_contact_us))

            //setUp Presenter 
            val mRepository = Injection.provideDataRepository()
            // The presenter is created and bound here, inside binding?.apply, and onDestroy relies
            // on it having been set.
            mPresenter = ContactUsPresenter(mRepository)
            mPresenter.onBind(this@ContactUsActivity)

            UserUtility.getUser()?.let { user ->
                val name = if (!user.firstName.isNullOrBlank() && user.firstName != "null") user.firstName else ""
                val lastName = if (!user.lastName.isNullOrBlank() && user.lastName != "null") user.lastName else ""
                edtName.setText("$name $lastName".trim())
                edtPhoneNumber.setText(user.phoneNumber)
                edtEmail.setText(user.email)

                // The listeners are attached only inside the user block, so with no stored user
                // none of the buttons respond, including send.
                btnInquiry.onClick { mType = "Inquiry" }
                btnComplaint.onClick { mType = "Complaint" }
                btnSuggestion.onClick { mType = "Suggestion" }

                btnSendInquiry.onClick {
                    mPresenter.validateData(
                        name = edtName.text.toString(),
                        email = edtEmail.text.toString(),
                        phone = edtPhoneNumber.text.toString(),
                        message = edtMessage.text.toString(),
                        type = mType
                    )
                }

            }
        }
    }
}
