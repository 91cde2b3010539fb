/*
 * Finishes a send after validation has run. The result goes to the optional callback first. A
 * failure then shows the error toast, if there is one, and stops. On success, the draft is
 * cleared. For a form message in a conversation with only one department, the typed text is added
 * as a message and the department name is sent in its place. The conversation is then synced on IO
 * and the input cleared before the text is sent.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments

import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.salesiqembed.ktx.isNotNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun ChatFragment.completeValidatedSend(
    validationCallback: Function1<Boolean, Unit>?,
    validationSuccess: Ref.BooleanRef,
    isFormMsg: Boolean,
    text: Ref.ObjectRef<String?>,
    errMsg: Ref.ObjectRef<String?>
) {
    // The callback runs before the failure check, so it hears both outcomes.
    if (validationCallback != null) {
        validationCallback.invoke(validationSuccess.element)
    }

    if (!validationSuccess.element) {
        val errorMessage = errMsg.element
        if (errorMessage != null) {
            MobilistenUtil.showToast(errorMessage)
        }
        return
    }

    lanlaNixChat?.setDraft("")

    if (isFormMsg && Form.Message.hasOnlySingleDepartment(
            chatViewModel.currentFormMessage,
            lanlaNixChat?.getConvID()
        )
    ) {
        // The department name must be non-null and non-empty for the swap to happen.
        if (lanlaNixChat?.departmentName.isNotNull() &&
            lanlaNixChat?.departmentName?.isNotEmpty() == true
        ) {
            val message = getNewMessageInstance(
                lanlaNixChat,
                text.element
            )
            if (message != null) {
                // The second argument is true only when the first completely visible list item is
                // at position 0.
                chatViewModel.addMessageAsync(
                    message,
                    firstCompletelyVisibleItemPosition == 0
                )
            }
            // From here sendFormMessage receives the department name, not the user's text.
            text.element = lanlaNixChat?.getDepartmentName()
        }
    }

    withContext(Dispatchers.IO) {
        syncConversationForChat()
    }

    chatViewHolder.msgEditText.setText("")
    val enteredText = text.element
    // A null text sends nothing, although the input has already been cleared.
    if (enteredText != null) {
        if (isFormMsg) {
            sendFormMessage(enteredText)
        } else {
            sendMessage(enteredText)
        }
    }
}
