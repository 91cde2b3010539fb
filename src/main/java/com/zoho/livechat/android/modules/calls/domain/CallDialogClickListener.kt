/*
 * Forwards dialog button clicks to a ZSIQAVCallHelper handler picked by the constructor's branch
 * value.
 */
package com.zoho.livechat.android.modules.calls.domain

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class CallDialogClickListener(@JvmField val branch : Int, @JvmField val dialogRef: Ref.ObjectRef<*>?) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        // Only 0 selects handleDialogClick; any other value uses the alternate handler.
        when(branch){
            0-> ZSIQAVCallHelper.handleDialogClick(dialogRef, di, i)
            else -> ZSIQAVCallHelper.handleAlternateDialogClick(dialogRef, di, i)
        }
    }
}
