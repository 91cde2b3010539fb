/*
 * Shows a non-cancelable dialog that collects server and socket URLs and returns them as a CUSTOM
 * EnvironmentModel. Builder stores the activity and the callback. Its lazy dialog is built on the
 * first call to show() or dismiss(), and building the dialog inflates the layout, wires the clicks
 * and displays it.
 */
package com.selrino.environment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.selrino.databinding.DialogEnvironmentBinding
import com.selrino.utility.extensions.onClick
import com.selrino.utility.extensions.text

class EnvironmentDialog(builder: Builder) : Dialog(builder.context!!), LifecycleObserver {

    var binding: DialogEnvironmentBinding? = null

    init {
        binding = DialogEnvironmentBinding.inflate(layoutInflater)
        binding?.apply {
            setContentView(root)
            // Taps outside the dialog do not close it, but the onBackPressed override below still
            // dismisses it explicitly.
            setCancelable(false)
            window?.apply {
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            setClickListeners(builder)
            show()
        }
    }

    private fun setClickListeners(builder: Builder) = binding?.apply {
        // Registers the dialog as a lifecycle observer, so the activity's ON_DESTROY dismisses it
        // rather than leaving it attached.
        builder.context?.lifecycle?.addObserver(this@EnvironmentDialog)
        ivDismiss.onClick {
            builder.dismiss()
        }
        btnOk.onClick {
            // Reads both fields when the button is clicked; if the callback is null, the dialog
            // just closes.
            builder.doOnFinishSettingUrls?.invoke(
                EnvironmentModel(
                    "CUSTOM",
                    edtServerUrl.text(),
                    edtSocketUrl.text()
                )
            )
            builder.dismiss()
        }
    }

    override fun onBackPressed() {
        dismiss()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        dismiss()
    }

    data class Builder(
        var context: AppCompatActivity? = null,
        var doOnFinishSettingUrls: ((EnvironmentModel) -> Unit)? = null
    ) {
        /**
         * The dialog is created once per Builder. The constructor calls builder.context!!, so
         * withContext must run before the first show() or dismiss(), or the call throws.
         */
        private val dialog by lazy { EnvironmentDialog(this) }
        fun dismiss() = dialog.dismiss()

        fun show(): EnvironmentDialog {
            return dialog
        }

        fun withButtonListener(action: ((EnvironmentModel) -> Unit)?): Builder {
            doOnFinishSettingUrls = action
            return this
        }

        fun withContext(context: AppCompatActivity): Builder {
            this.context = context
            return this
        }
    }
}
