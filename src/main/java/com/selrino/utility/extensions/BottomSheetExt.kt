/*
 * Opens the prepayment bottom sheet for a request, at most one at a time, by looking up the
 * sheet's tag in the fragment manager before adding it.
 */
package com.selrino.utility.extensions

import com.selrino.base.baseactivity.BaseActivity
import com.selrino.data.models.request.Request
import com.selrino.home.prepayment.PrePaymentBottomFragment
import com.selrino.home.prepayment.PrePaymentResultCallback

fun BaseActivity.openPaymentUpFrontBottomSheet(
    request: Request,
    callback : PrePaymentResultCallback
) {
    if (supportFragmentManager.findFragmentByTag(
            PrePaymentBottomFragment.TAG
        ) == null
    ) {
        val bottomFragment : PrePaymentBottomFragment = PrePaymentBottomFragment.newInstance(
            request = request,
            callback = callback)

        val trans = supportFragmentManager.beginTransaction()
        trans.add(bottomFragment, PrePaymentBottomFragment.TAG)
        // Commits synchronously, so a call made right after this one already finds the tag, and
        // allowing state loss keeps the commit from throwing after the activity has saved its
        // state.
        trans.commitNowAllowingStateLoss()
    }
}
