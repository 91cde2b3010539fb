/*
 * A non-cancelable dialog that collects first name, last name and email, prefilled from the stored
 * user, and checks them through a presenter before passing them to the caller. A Builder gathers
 * the texts and callbacks, and build() creates the dialog, which shows itself from init. Pressing
 * send goes to the presenter, which calls back either showInvalidInputMessage to fill a field's
 * error label or onValidateUserData to hand the values to the builder's listener and close.
 * Editing a field clears its error, and the dialog also closes when the host activity is
 * destroyed.
 */
package com.selrino.home.membership.membershipPlan.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.selrino.databinding.DialogReceiptSendEmailBinding
import com.selrino.utility.UserUtility
import com.selrino.utility.extensions.isNotNull
import com.selrino.utility.extensions.onClick
import com.selrino.utility.extensions.showText

/**
 * The builder's context must be set before build(); a null context throws when the superclass is
 * constructed.
 */
class ExtraUserDataDialog(val builder: Builder) : Dialog(builder.context!!), LifecycleObserver,
    ExtraUserDataContract.View {
    private var presenter: ExtraUserDataContract.Presenter? = null
    var binding: DialogReceiptSendEmailBinding? = null

    data class Builder(
        var context: AppCompatActivity? = null,
        var titleText: String? = null,
        var btnText: String? = null,
        var skipBtnText: String? = null,
        var onBtnClickListener: ((firstName: String, lastName: String, email: String) -> Unit)? = null,
        var onSkipBtnClickListener: (() -> Unit)? = null,
    ) {
        /**
         * Lazy, so build() and Builder.dismiss() act on the same single dialog instance for this
         * builder.
         */
        private val dialog: ExtraUserDataDialog by lazy { ExtraUserDataDialog(this) }
        fun withContext(context: AppCompatActivity) = apply { this.context = context }
        fun withTitleText(text: String?) = apply { titleText = text }
        fun withButtonText(text: String?) = apply { btnText = text }
        fun withButtonListener(action: ((firstName: String, lastName: String, email: String)->Unit)?) = apply { onBtnClickListener = action }
        fun withSkipBtnListener(action: (()->Unit)?) = apply { onSkipBtnClickListener = action }
        /**
         * Building also shows the dialog, because init calls show().
         */
        fun build() = dialog

        fun dismiss() = dialog.dismiss()
    }

    init {
        binding = DialogReceiptSendEmailBinding.inflate(layoutInflater)
        binding?.let {
            setContentView(it.root)
            // Back press and outside taps cannot close it; only send, skip or the activity's
            // destruction do.
            setCancelable(false)
            window?.run {
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The window's default background is replaced with a transparent one, and the
                // window spans the full width.
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            bindData()

            setTextChangedListener()
            setClickListeners()
            // show() triggers Dialog.onCreate, where the presenter is created, so the presenter
            // exists before any button can be pressed.
            show()
        }
    }

    private fun bindData() = binding?.run {
        builder.titleText?.let { tvTitle.showText(it) }
        builder.btnText?.let { btnSend.text = it }
        builder.skipBtnText?.let { btnCancel.text = it }
        // Registers this dialog so onDestroy runs when the host activity is destroyed.
        builder.context?.lifecycle?.addObserver(this@ExtraUserDataDialog)
        // Prefills from the stored user when there is one; null fields become empty text rather
        // than "null".
        UserUtility.getUser()?.let {
            edtFirstName.setText(it.firstName ?: "")
            edtLastName.setText(it.lastName ?: "")
            edtEmail.setText(it.email ?: "")
        }
    }

    private fun setClickListeners() = binding?.run {
        btnSend.onClick {
            // Validation is asynchronous to this view: the result comes back through
            // onValidateUserData or showInvalidInputMessage.
            presenter?.validateUserData(
                edtFirstName.text.toString(),
                edtLastName.text.toString(),
                edtEmail.text.toString()
            )
        }

        // The skip callback is optional: when it is null, the skip button only closes the dialog.
        builder.onSkipBtnClickListener.let { data ->
            btnCancel.onClick {
                if (data.isNotNull()) {
                    data?.invoke()
                }
                builder.dismiss()
            }
        }
    }


    private fun setTexViewError(mTvError: TextView?, error: String) {
        mTvError?.text = error
    }

    /**
     * Each watcher clears only its own field's error label after any edit, so a shown error stays
     * until that field changes.
     */
    private fun setTextChangedListener() = binding?.run {
        edtFirstName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                txtFirstNameError.text = ""
            }
        })
        edtLastName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                txtLastNameError.text = ""
            }
        })
        edtEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                txtEmailError.text = ""
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ExtraUserDataPresenter()
        presenter?.onBind(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        dismiss()
    }

    /**
     * Called by the presenter only for input it accepted; the listener runs before the dialog
     * closes.
     */
    override fun onValidateUserData(firstName: String, lastName: String, email: String) {
        builder.onBtnClickListener?.invoke(firstName, lastName, email)
        dismiss()
    }

    /**
     * fieldName must be "first_name", "last_name" or "email"; any other key, or null, shows
     * nothing. msgResId is resolved to a string through this dialog's context.
     */
    override fun showInvalidInputMessage(fieldName: String?, msgResId: Int) {
        when (fieldName) {
            "first_name" -> {
                setTexViewError(binding?.txtFirstNameError, context.getString(msgResId))
            }
            "last_name" -> {
                setTexViewError(binding?.txtLastNameError, context.getString(msgResId))
            }
            "email" -> {
                setTexViewError(binding?.txtEmailError, context.getString(msgResId))
            }
        }
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

}
