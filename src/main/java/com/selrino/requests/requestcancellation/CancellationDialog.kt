/*
 * Shows a dialog in which the user picks a cancellation reason from radio buttons and may type
 * details. After a confirmation step, it hands the filled CancellationRequest to func. Choosing
 * any reason enables the send button, and only the "other" reason reveals the details field. The
 * dialog observes the hosting activity's lifecycle so that destroying the activity dismisses it.
 * Dismissing unregisters that observer and hides the keyboard. One request object is reused across
 * clicks, so the last reason clicked is the one sent.
 */
package com.selrino.requests.requestcancellation

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.snackbar.Snackbar
import com.selrino.R
import com.selrino.data.models.request.CancellationRequest
import com.selrino.databinding.DialogRequestCancellationBinding
import com.selrino.utility.ActivityUtils
import com.selrino.utility.extensions.confirmationDialog
import com.selrino.utility.extensions.onClick
import com.selrino.utility.extensions.text

class CancellationDialog(
    private val context: AppCompatActivity,
    private val func: (CancellationRequest) -> Unit
) : Dialog(context), LifecycleObserver {

    /**
     * A single instance, mutated by the reason buttons and the send button, then passed to func.
     * Its reason stays unset until a reason button is clicked.
     */
    private val request: CancellationRequest by lazy { CancellationRequest() }
    var binding: DialogRequestCancellationBinding? = null

    init {
        binding = DialogRequestCancellationBinding.inflate(layoutInflater)
        binding?.apply {
            setContentView(root)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            // Registration also happens in onStart. LifecycleRegistry ignores a second add of the
            // same observer, so the activity holds it only once.
            context.lifecycle.addObserver(this@CancellationDialog)
            edtDetails.visibility = View.GONE
            tvDetailsTitle.visibility = View.GONE
            // Send starts disabled and half transparent, so it cannot be pressed until a reason
            // button has been clicked.
            btnSend.apply {
                isEnabled = false
                alpha = 0.5f
            }
            rbHighPrice.onClick{
                request.reason = PRICE_IS_HIGH
                edtDetails.visibility = View.GONE
                tvDetailsTitle.visibility = View.GONE
                btnSend.apply {
                    isEnabled = true
                    alpha = 1f
                }
            }
            rbProblemResolved.onClick{
                request.reason = PROBLEM_SOLVED
                edtDetails.visibility = View.GONE
                tvDetailsTitle.visibility = View.GONE
                btnSend.apply {
                    isEnabled = true
                    alpha = 1f
                }
            }
            rbMistakenServiceType.onClick{
                request.reason = MISTAKEN_SERVICE_TYPE
                edtDetails.visibility = View.GONE
                tvDetailsTitle.visibility = View.GONE
                btnSend.apply {
                    isEnabled = true
                    alpha = 1f
                }
            }
            rbProviderBehavior.onClick{
                request.reason = PROVIDER_BEHAVIOR
                edtDetails.visibility = View.GONE
                tvDetailsTitle.visibility = View.GONE
                btnSend.apply {
                    isEnabled = true
                    alpha = 1f
                }
            }
            // Only this reason shows the details field, and validateUserInput requires it to be
            // non-empty for this reason alone.
            rbOther.onClick{
                request.reason = OTHER
                edtDetails.visibility = View.VISIBLE
                tvDetailsTitle.visibility = View.VISIBLE
                btnSend.apply {
                    isEnabled = true
                    alpha = 1f
                }
            }
            btnCancel.onClick {
                dismiss()
            }
            btnSend.onClick {
                // The field is read even when it is hidden, so text typed while "other" was
                // selected is still sent after switching to another reason.
                request.description = edtDetails.text()
                validateUserInput()
            }
        }
    }

    /**
     * Checks run in order: a missing reason, then "other" with empty details. Each failure shows a
     * snackbar and leaves the dialog open. Valid input opens a confirmation dialog in which one
     * callback passes the request to func and the other dismisses this dialog.
     */
    private fun validateUserInput() {
        when {
            request.reason.isNullOrEmpty() -> showErrorMsg(context
                .getString(R.string.please_select_the_reason))
            request.reason == OTHER && request.description
                .isNullOrEmpty() -> showErrorMsg(
                context
                    .getString(R.string.invalid_details)
            )
            else -> context.confirmationDialog(
                "",
                context
                    .getString(R.string.are_you_sure_you_want_to_send_this_request),
                context
                    .getString(R.string.yes),
                context
                    .getString(R.string.no),
                false,
                true, {
                    func(request)
                },
                {
                    dismiss()
                }
            )
        }
    }

    override fun onStart() {
        super.onStart()
        context.lifecycle.addObserver(this)
    }

    /**
     * Removing the observer here means a later activity ON_DESTROY will not call dismiss a second
     * time.
     */
    override fun dismiss() {
        ActivityUtils.hideKeyboard(context, binding?.edtDetails)
        context.lifecycle.removeObserver(this)
        super.dismiss()
    }

    /**
     * Ties the dialog's lifetime to the hosting activity, so the dialog is dismissed when the
     * activity is destroyed instead of staying attached to it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        dismiss()
    }

    /**
     * Anchored to the send button, so the message appears inside the dialog's own view.
     */
    fun showErrorMsg(msg: String) {
        binding?.apply {
            Snackbar.make(btnSend, msg, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * These strings are stored as the request's reason. OTHER is the only one also compared in
     * validateUserInput, and that comparison is exact.
     */
    companion object {
        const val PRICE_IS_HIGH = "price_is_high"
        const val PROBLEM_SOLVED = "problem_resolved."
        const val MISTAKEN_SERVICE_TYPE = "mistaken_service_type."
        const val PROVIDER_BEHAVIOR = "provider_behavior"
        const val OTHER = "others"
    }
}
