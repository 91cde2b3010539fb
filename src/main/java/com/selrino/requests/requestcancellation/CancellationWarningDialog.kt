/*
 * Shows a warning dialog about cancelling a request, with wording that depends on whether the
 * request's status is "en_route". When the status is anything else, it also offers a call button,
 * which runs the supplied callback and then closes the dialog. The dialog watches the host
 * activity's lifecycle, so the activity's destruction dismisses it, and it stops watching whenever
 * it is dismissed.
 */
package com.selrino.requests.requestcancellation

import android.app.Dialog
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.selrino.R
import com.selrino.data.models.request.Request
import com.selrino.databinding.DialogRequestCancellationWarnningBinding
import com.selrino.utility.ActivityUtils
import com.selrino.utility.PreferenceUtility
import com.selrino.utility.extensions.onClick
import com.selrino.utility.extensions.remove
import com.selrino.utility.extensions.show

class CancellationWarningDialog(
    private val context: AppCompatActivity, request: Request?, private val call: () -> Unit
) : Dialog(context), LifecycleObserver {
    /**
     * Inflated from the dialog's own layoutInflater while the object is being built, so it is
     * never null in practice.
     */
    var binding: DialogRequestCancellationWarnningBinding? =
        DialogRequestCancellationWarnningBinding.inflate(layoutInflater)

    init {
        binding?.let {
            setContentView(it.root)
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            context.lifecycle.addObserver(this)
            // The comparison ignores case, and a null request or status compares as false, so both
            // fall into the else branch.
            if (request?.status.equals("en_route", true)) {
                it.tvDescription.text = context.getString(R.string.after_request_start_notice)
                it.btnCall.remove()
            } else {
                it.tvDescription.text = context.getString(
                    R.string.before_request_start_notice,
                    PreferenceUtility.getAppConfiguration().norbedorPhoneNumber ?: ""
                )
                it.btnCall.show()
            }
            it.btnOk.onClick { dismiss() }
            // The callback runs before the dialog closes.
            it.btnCall.onClick { call.invoke(); dismiss() }
        }
    }

    override fun dismiss() {
        ActivityUtils.hideKeyboard(context, binding?.btnCall)
        context.lifecycle.removeObserver(this)
        super.dismiss()
    }

    override fun show() {
        context.lifecycle.addObserver(this)
        super.show()
    }

    /**
     * Closing the dialog when the activity is destroyed keeps its window from outliving the
     * activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        dismiss()
    }
}
