/*
 * Builds an AlertFragment from the given texts and flags and shows it on the activity's support
 * fragment manager. An anonymous DialogListener passes the dialog's two button events back to the
 * caller's lambdas.
 */
package com.selrino.utility.extensions

import androidx.appcompat.app.AppCompatActivity

import com.selrino.R
import com.selrino.base.AlertFragment

fun AppCompatActivity.confirmationDialog(
    title: String = "",
    message: String = "",
    okTitle: String? = null,
    cancelTitle: String? = null,
    isCancelable: Boolean = false,
    showCancelBtn: Boolean = true,
    onPositiveCallback: () -> Unit,
    onNegativeCallback: () -> Unit
) {
    AlertFragment.newInstance(
        title,
        message,
        isCancelable,
        showCancelBtn,
        okTitle ?: getString(R.string.ok),
        cancelTitle ?: getString(R.string.cancel),
        object : AlertFragment.DialogListener {
            override fun onPositiveClickListener() {
                onPositiveCallback()
            }

            override fun onNegativeClickListener() {
                onNegativeCallback()
            }
        }
    ).show(
        supportFragmentManager,
        "AlertFragment"
    )
}
