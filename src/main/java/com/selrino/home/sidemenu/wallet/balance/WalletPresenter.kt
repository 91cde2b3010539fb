/*
 * Supplies user data to the wallet view, either from local storage or from the repository, and
 * passes the caller's popup flag through unchanged. onBind must come first, because mView is
 * lateinit. A refreshed user is saved locally as JSON before the view is told, so later
 * getSavedUserData calls see the new balance. A missing user and a repository failure both produce
 * the same wallet_balance_error string id.
 */
package com.selrino.home.sidemenu.wallet.balance

import com.google.gson.Gson
import com.selrino.R
import com.selrino.data.DataRepository
import com.selrino.data.DataSource
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.usermanagment.User
import com.selrino.utility.UserUtility
import java.lang.ref.WeakReference

class WalletPresenter(private val mRepository: DataRepository) : WalletContract.Presenter {

    private lateinit var mView: WeakReference<WalletContract.View>

    override fun getSavedUserData(displayBalancePopUp: Boolean) {
        // Reads local storage only, with no repository call, so the result can be as old as the
        // last save.
        val user = UserUtility.getUser()
        if (user != null) {
            mView.get()?.onGetUserDetails(user, displayBalancePopUp)
        } else {
            mView.get()?.showError(R.string.wallet_balance_error)
        }
    }

    override fun onBind(view: WalletContract.View) {
        mView = WeakReference(view)
    }

    override fun refreshUserData(displayBalancePopUp: Boolean) {
        mRepository.getUserDetails(object : DataSource.GetUserDetailsCallback {
            override fun onGetUserDetails(user: User?) {
                if (user == null) {
                    mView.get()?.showError(R.string.wallet_balance_error)
                } else {
                    //update the local data
                    UserUtility.saveUserJsonObject(Gson().toJson(user))
                    mView.get()?.onGetUserDetails(user, displayBalancePopUp)
                }
            }

            override fun onFailure(error: NorbedorError?) {
                mView.get()?.showError(R.string.wallet_balance_error)
            }
        })
    }

    override fun onDestroy() {
        // Clears the reference, so a repository callback that arrives later finds no view and is
        // skipped.
        mView.clear()
    }

}
