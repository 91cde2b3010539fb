/*
 * Shows the user's wallet balance and opens a payment screen from the pay button. Setup creates
 * and binds a WalletPresenter, shows loading and asks for the locally saved user. The presenter
 * answers through onGetUserDetails or showError. When payment returns RESULT_OK, the presenter
 * refreshes from the repository with the popup flag set, so a dialog shows the new balance.
 * onDestroy releases the presenter.
 */
package com.selrino.home.sidemenu.wallet.balance

import android.app.AlertDialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.selrino.R
import com.selrino.base.Injection
import com.selrino.base.baseactivity.BaseVBActivity
import com.selrino.data.models.usermanagment.User
import com.selrino.databinding.ActivityWalletBinding
import com.selrino.databinding.DialogNewBalanceBinding
import com.selrino.home.sidemenu.wallet.payment.PaymentActivity
import com.selrino.utility.ActivityUtils
import com.selrino.utility.extensions.onClick

/**
 * Screen to get current balance for the user
 */
class WalletActivity : BaseVBActivity<ActivityWalletBinding>(), WalletContract.View {

    private var mPresenter: WalletContract.Presenter? = null

    companion object {
        /**
         * Ties the payment launch in onGetUserDetails to the result check in onActivityResult.
         */
        const val PAY_REQUEST_CODE = 1478
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PAY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Passing true makes onGetUserDetails open the new-balance dialog after the
                // refresh.
                mPresenter?.refreshUserData(true) //refresh data and display new value
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The presenter clears its view reference first; the null field then makes onGetUser
        // ignore late calls.
        mPresenter?.onDestroy()
        mPresenter = null
    }

    override fun onGetUser(user: User?) {
        if (mPresenter == null) return
        // A null user is ignored, and no popup is shown for this path.
        user?.let { onGetUserDetails(it, false) }
    }

    private fun showNewBalanceDialog(user: User) {
        val dialogBinding = DialogNewBalanceBinding.inflate(
            layoutInflater
        )
        val dialog = AlertDialog.Builder(this)
            .setView(dialogBinding?.root)
            .create()
        dialogBinding?.tvNewBalance?.text = user.balance
        dialogBinding?.btnOk?.onClick {
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun onBindView(): ActivityWalletBinding {
        return ActivityWalletBinding.inflate(layoutInflater)
    }

    override fun setUpViews(): ActivityWalletBinding? {
        val screenBinding = getBinding()
        screenBinding?.apply {
            ActivityUtils.setUpToolbar(
                this@WalletActivity,
                R.id.toolbar,
                getString(R.string.wallet_title)
            )

            val mDataRepository = Injection.provideDataRepository()

            mPresenter = WalletPresenter(mDataRepository)
            mPresenter?.onBind(this@WalletActivity)
            showLoading()
            mPresenter?.getSavedUserData(false)
        }

        return screenBinding
    }

    /**
     * Debounce flag: once set, further taps are ignored until the delayed reset one second later.
     */
    private var pressed = false

    /**
     * Keeps the button's layout label from the first call, so it can be restored after switching
     * to the pay-balance label.
     */
    private var defaultPayLabel: CharSequence? = null

    override fun onGetUserDetails(user: User, displayBalancePopUp: Boolean) {
        hideLoading()
        getBinding()?.apply {
            tvBalance.text = user.balance
            val balanceAmount = user.balance.toDouble()
            if (defaultPayLabel == null) defaultPayLabel = btnPay.text
            if (balanceAmount < 0.0)
                btnPay.text = getString(R.string.wallet_pay_balance)
            else
                btnPay.text = defaultPayLabel

            // The click handler is replaced on every call, so it always uses the latest
            // balanceAmount.
            btnPay.onClick {
                if (!pressed) {
                    pressed = true
                    startActivityForResult(
                        PaymentActivity.getIntent(
                            this@WalletActivity,
                            balanceAmount
                        ), PAY_REQUEST_CODE
                    )
                    // Posted to the main looper, so the reset runs on the UI thread after 1000 ms.
                    Handler(Looper.getMainLooper()).postDelayed({ pressed = false }, 1000)
                }
            }
            if (displayBalancePopUp)
                showNewBalanceDialog(user)
        }

    }

    override fun showError(errMsg: Int) {
        hideLoading()
    }

}
