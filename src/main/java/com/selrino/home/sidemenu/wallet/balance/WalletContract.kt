/*
 * Pairs the wallet view, which gets a user plus a popup flag or an error string id, with a
 * presenter supplying saved or refreshed user data.
 */
package com.selrino.home.sidemenu.wallet.balance

import com.selrino.base.BasePresenter
import com.selrino.base.BaseView
import com.selrino.data.models.usermanagment.User

interface WalletContract {

    interface View : BaseView {
        fun onGetUserDetails(user: User, displayBalancePopUp: Boolean)
        fun showError(errMsg: Int)
    }

    interface Presenter : BasePresenter<View> {
        fun refreshUserData(displayBalancePopUp: Boolean)
        fun getSavedUserData(displayBalancePopUp: Boolean)
    }

}
