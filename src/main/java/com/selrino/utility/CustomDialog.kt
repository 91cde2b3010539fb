/*
 * Shows a full-width dialog that the user cannot cancel, configured through a fluent Builder.
 * Building the dialog inflates the layout, binds the builder's icon and texts, wires the click
 * handlers and shows it at once. Each of the three clickable views runs its optional callback and
 * then dismisses through the builder, which hands back the same lazily created instance. The
 * dialog observes the host activity's lifecycle so that it is dismissed when the activity is
 * destroyed.
 */
package com.selrino.utility

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.selrino.databinding.DialogCustomBinding
import com.selrino.utility.extensions.isNotNull
import com.selrino.utility.extensions.onClick
import com.selrino.utility.extensions.setBold
import com.selrino.utility.extensions.setBoldTypeface
import com.selrino.utility.extensions.showText

/**
 * The context must be set before the dialog is first created; a null context makes the `!!` throw
 * a NullPointerException.
 */
class CustomDialog(builder: Builder) : Dialog(builder.context!!),
    LifecycleObserver {
    var binding: DialogCustomBinding? = null

    init {
        binding = DialogCustomBinding.inflate(layoutInflater)
        binding?.let {
            setContentView(it.root)
            setCancelable(false)

            window?.apply {

                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,

                    )

                // A transparent window background stops the default dialog frame from painting
                // behind the layout's own background.
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

            bindData(builder)

            setClickListeners(builder)

            // Constructing the dialog shows it, so build() needs no separate show call.
            show()
        }
    }

    data class Builder(
        var context: AppCompatActivity? = null,
        var iconResId: Int? = null,
        var firstText: String? = null,
        var secondText: String? = null,
        var isFirstTextBold: Boolean? = null,
        var isSecondTextBold: Boolean? = null,
        var btnText: String? = null,
        var skipBtnText: String? = null,
        var onDismissListener: (() -> Unit)? = null,
        var onBtnClickListener: (() -> Unit)? = null,
        var onSkipBtnClickListener: (() -> Unit)? = null
    ) {
        /**
         * Because of lazy creation, a Builder creates at most one dialog, and build() always
         * returns that same instance. Calling dismiss() before build() would create and show the
         * dialog only to dismiss it. Setters called after the first build() do not change the
         * dialog that is already showing.
         */
        private val customDialog: CustomDialog by lazy {
            CustomDialog(this)
        }

        fun withContext(context: AppCompatActivity): Builder {
            this.context = context
            return this
        }

        fun withIconResId(resId: Int): Builder {
            this.iconResId = resId
            return this
        }

        fun withFirstText(text: String?): Builder {
            this.firstText = text
            return this
        }

        fun withSecondText(text: String?): Builder {
            this.secondText = text
            return this
        }

        fun withSecondTextBold(isBold: Boolean): Builder {
            this.isSecondTextBold = isBold
            return this
        }

        fun withFirstTextBold(isBold: Boolean): Builder {
            this.isFirstTextBold = isBold
            return this
        }

        fun withButtonText(text: String?): Builder {
            this.btnText = text
            return this
        }

        fun withSkipBtnText(text: String?): Builder {
            this.skipBtnText = text
            return this
        }

        fun withDismissListener(action: (() -> Unit)?): Builder {
            this.onDismissListener = action
            return this
        }

        fun withButtonListener(action: (() -> Unit)?): Builder {
            this.onBtnClickListener = action
            return this
        }

        fun withSkipBtnListener(action: (() -> Unit)?): Builder {
            this.onSkipBtnClickListener = action
            return this
        }

        fun build(): CustomDialog {
            return customDialog
        }

        fun dismiss() {
            customDialog.dismiss()
        }
    }

    /**
     * An icon id of zero or less keeps the layout's default image. Null texts leave their views as
     * inflated.
     */
    private fun bindData(builder: Builder) = binding?.also { binding ->
        builder.iconResId?.let { if (it > 0) binding.ivIcon.setImageResource(it) }

        builder.firstText?.let { binding.tvFirstText.showText(it) }
        builder.secondText?.let { binding.tvSecondText.showText(it) }

        // The flags are nullable, so null counts the same as false.
        if (builder.isFirstTextBold == true) {
            binding.tvFirstText.setBold()
        }
        if (builder.isSecondTextBold == true) {
            binding.tvSecondText.setBold()
        }

        builder.btnText?.let { binding.btnCustom.text = it }
        builder.skipBtnText?.let { binding.tvSkip.showText(it) }

        binding.btnCustom.setBoldTypeface()

        // Registering the dialog as an observer is what makes onDestroy run when the activity is
        // destroyed.
        builder.context?.lifecycle?.addObserver(this)
    }

    private fun setClickListeners(builder: Builder) = binding?.also { binding ->
        val onDismissListener = builder.onDismissListener
        binding.ivDismiss.onClick {
            if (onDismissListener.isNotNull()) onDismissListener?.invoke()
            // This resolves to the already created lazy instance, so it dismisses this dialog.
            builder.dismiss()
        }

        val onBtnClickListener = builder.onBtnClickListener
        binding.btnCustom.onClick {
            if (onBtnClickListener.isNotNull()) onBtnClickListener?.invoke()
            builder.dismiss()
        }

        val onSkipBtnClickListener = builder.onSkipBtnClickListener
        binding.tvSkip.onClick {
            if (onSkipBtnClickListener.isNotNull()) onSkipBtnClickListener?.invoke()
            builder.dismiss()
        }
    }

    /**
     * Dismissing on ON_DESTROY keeps the dialog from outliving its activity's window.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        dismiss()
    }
}
