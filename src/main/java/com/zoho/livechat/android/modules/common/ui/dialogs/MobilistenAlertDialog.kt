/*
 * Builds and shows the SDK's alert dialogs from optional title, message and up to three buttons,
 * plus an input dialog with its own layout. All the display overloads end in the first one, which
 * fills an AlertDialog builder, applies button colours and link handling once the dialog shows,
 * and returns the dialog, or null on a null context or any exception. Every dialog is built on a
 * context that has the SDK's dialog theme, wrapping the caller's context when its theme lacks the
 * SDK attribute.
 */
package com.zoho.livechat.android.modules.common.ui.dialogs

import android.content.Context
import android.content.DialogInterface
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import com.zoho.livechat.android.R
import com.zoho.livechat.android.databinding.SiqInputAlertDialogBinding
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ZohoSalesIQ
import kotlin.jvm.internal.Ref

/**
 * The SDK's alert dialogs: a title, a message that may hold links, and up to two buttons whose
 * text colours can be set.
 */
object MobilistenAlertDialog {

    /**
     * Each part is added only when its text is non-null, so a null button text means no button. A
     * button without its own listener simply dismisses the dialog.
     */
    @JvmStatic
    @JvmOverloads
    fun display(
        context: Context?,
        title: CharSequence?,
        message: CharSequence?,
        positiveButtonText: String?,
        positiveButtonClickListener: DialogInterface.OnClickListener?,
        positiveButtonTextColor: Int? = null,
        negativeButtonText: String? = null,
        negativeButtonClickListener: DialogInterface.OnClickListener? = null,
        negativeButtonTextColor: Int? = null,
        cancelListener: DialogInterface.OnCancelListener? = null,
        dismissListener: DialogInterface.OnDismissListener? = null,
        isCancelable: Boolean = true,
        isMessageSelectable: Boolean = false,
        neutralButtonText: String? = null,
    ): AlertDialog? {
        // A null context gives null with nothing shown, the same as a failure to build or show.
        context ?: return null
        return try {
            val builder = AlertDialog.Builder(themed(context))
            title?.let { builder.setTitle(it) }
            message?.let { builder.setMessage(it) }
            positiveButtonText?.let { builder.setPositiveButton(it, positiveButtonClickListener ?: DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }) }
            negativeButtonText?.let { builder.setNegativeButton(it, negativeButtonClickListener ?: DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }) }
            // The neutral button has no listener option; it always just dismisses.
            neutralButtonText?.let { builder.setNeutralButton(it) { dialog, _ -> dialog.dismiss() } }
            cancelListener?.let { builder.setOnCancelListener(it) }
            dismissListener?.let { builder.setOnDismissListener(it) }
            // When false, back presses and outside taps do not close the dialog, and
            // cancelListener never fires.
            builder.setCancelable(isCancelable)
            val dialog = builder.create()
            // Colours and link handling wait for the show listener, because the buttons and
            // message view belong to the dialog's layout and are looked up from the shown dialog.
            dialog.setOnShowListener {
                positiveButtonTextColor?.let { color -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(color) }
                negativeButtonTextColor?.let { color -> dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(color) }
                // Links in the message (policy "learn more" spans) are clickable.
                dialog.findViewById<TextView>(android.R.id.message)?.apply {
                    movementMethod = LinkMovementMethod.getInstance()
                    // Runs after the movement method is set, because selectable text changes how
                    // the message view handles touches.
                    setTextIsSelectable(isMessageSelectable)
                }
            }
            dialog.show()
            dialog
        } catch (e: Exception) {
            LiveChatUtil.log(e)
            null
        }
    }

    /**
     * The same dialog with plain callbacks: each button runs its callback and closes the dialog.
     */
    @JvmStatic
    fun display(
        context: Context?,
        title: CharSequence?,
        message: CharSequence?,
        positiveButtonText: String?,
        positiveButtonClickListener: () -> Unit,
        positiveButtonTextColor: Int?,
        negativeButtonText: String?,
        negativeButtonClickListener: () -> Unit,
        negativeButtonTextColor: Int?,
        cancelListener: DialogInterface.OnCancelListener?,
        dismissListener: DialogInterface.OnDismissListener?,
        isCancelable: Boolean,
    ): AlertDialog? = display(
        context, title, message,
        positiveButtonText, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss(); positiveButtonClickListener() },
        positiveButtonTextColor,
        negativeButtonText, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss(); negativeButtonClickListener() },
        negativeButtonTextColor, cancelListener, dismissListener, isCancelable
    )

    @JvmStatic
    fun display(
        context: Context?,
        title: CharSequence? = null,
        description: CharSequence?,
        posBtnName: String?,
        posBtnClickListener: DialogInterface.OnClickListener?,
        negBtnName: String? = null,
        negBtnClickListener: DialogInterface.OnClickListener? = null,
        isCancelable: Boolean = true,
    ): AlertDialog? = display(
        context, title, description, posBtnName, posBtnClickListener, null, negBtnName, negBtnClickListener,
        isCancelable = isCancelable
    )

    @JvmStatic
    fun display(
        context: Context?,
        content: CharSequence?,
        positiveButtonContent: String?,
        positiveButtonOnclickListener: DialogInterface.OnClickListener?,
        onDismissListener: DialogInterface.OnDismissListener?,
    ): AlertDialog? = display(
        context, null, content, positiveButtonContent, positiveButtonOnclickListener, dismissListener = onDismissListener
    )

    @JvmStatic
    fun display(
        activity: Context?,
        title: CharSequence? = null,
        message: CharSequence?,
        positiveButton: String?,
        positiveButtonOnClickListener: DialogInterface.OnClickListener?,
        negativeButton: String? = null,
        negativeButtonOnClickListener: DialogInterface.OnClickListener? = null,
    ): AlertDialog? = display(
        activity, title, message, positiveButton, positiveButtonOnClickListener, null, negativeButton, negativeButtonOnClickListener
    )

    /**
     * A dialog with a text field; on submit, onSubmit gets the dialog, the entered text and the
     * field.
     */
    @JvmStatic
    fun displayInputDialog(
        context: Context?,
        title: CharSequence?,
        hint: CharSequence?,
        positiveButtonText: String?,
        negativeButtonText: String?,
        onSubmit: Function3<Any, Any, Any, Any>,
    ): AlertDialog? {
        // A null context gives null. Otherwise the dialog is always shown, since this path has no
        // exception handling.
        context ?: return null
        val binding = SiqInputAlertDialogBinding.inflate(LayoutInflater.from(themed(context)))
        binding.siqInputAlertDialogTitle.text = title
        binding.siqInputAlertDialogEdittext.hint = hint
        binding.siqInputAlertDialogPositiveButton.text = positiveButtonText
        binding.siqInputAlertDialogNegativeButton.text = negativeButtonText
        // The buttons belong to the inflated layout, not the AlertDialog, so closing is up to the
        // click handlers set below.
        val dialog = AlertDialog.Builder(themed(context)).setView(binding.root).create()
        // Holds the last submitted text between clicks of the positive button.
        val enteredText = Ref.ObjectRef<String?>()
        binding.siqInputAlertDialogPositiveButton.setOnClickListener { view ->
            onInputDialogSubmit(onSubmit, enteredText, binding, dialog, view)
        }
        // Cancel closes without calling onSubmit.
        binding.siqInputAlertDialogNegativeButton.setOnClickListener { dialog.dismiss() }
        dialog.show()
        return dialog
    }

    /**
     * Submit of the input dialog: the trimmed text goes to onSubmit, which decides whether to
     * close the dialog.
     */
    @JvmStatic
    fun onInputDialogSubmit(
        onSubmit: Function3<Any, Any, Any, Any>,
        enteredText: Ref.ObjectRef<String?>,
        binding: SiqInputAlertDialogBinding,
        dialog: AlertDialog,
        view: View,
    ) {
        // Example: "  hello " in the field becomes "hello"; a null text stays null and is passed
        // on as "".
        enteredText.element = binding.siqInputAlertDialogEdittext.text?.toString()?.trim()
        // Nothing here dismisses the dialog, so onSubmit must close it, for instance after
        // accepting the text, or leave it open to show an error in the field it receives.
        onSubmit.invoke(dialog, enteredText.element ?: "", binding.siqInputAlertDialogEdittext)
    }

    @JvmStatic
    fun getAlertDialogBuilder(context: Context): AlertDialog.Builder = AlertDialog.Builder(themed(context))

    /**
     * When the context's theme already resolves the SDK's dialog background attribute it is used
     * as is. Otherwise it is wrapped with the SDK style for the current theme mode.
     */
    private fun themed(context: Context): Context =
        if (context.theme.resolveAttribute(R.attr.siq_dialog_background_color, android.util.TypedValue(), true)) context
        else ContextThemeWrapper(context, ZohoSalesIQ.getStyleForCurrentThemeMode())
}
