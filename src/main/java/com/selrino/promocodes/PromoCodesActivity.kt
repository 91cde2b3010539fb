/*
 * Shows the user's promo codes in a list and lets them add new ones through a dialog, working with
 * a presenter in two steps. setUpViews binds the presenter and asks it for the existing codes,
 * which onGetPromoCode appends to a list the adapter shares. Text entered in the dialog goes to
 * the presenter for validation, and a valid code is then sent back to be added. An added code
 * appears in the list only after the user confirms the alert that describes it.
 */
package com.selrino.promocodes

import android.content.Intent
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrino.R
import com.selrino.base.AlertFragment
import com.selrino.base.Injection
import com.selrino.base.baseactivity.BaseVBActivity
import com.selrino.data.models.promocode.PromoCode
import com.selrino.databinding.ActivityPromoCodeBinding
import com.selrino.home.HomeActivity
import com.selrino.utility.ActivityUtils
import com.selrino.utility.AdjustEventType
import com.selrino.utility.LogsUtil
import com.selrino.utility.ValidationUtil
import com.selrino.utility.extensions.onClick
import com.selrino.utility.extensions.remove
import com.selrino.utility.extensions.show

class PromoCodesActivity : BaseVBActivity<ActivityPromoCodeBinding>(), PromoCodeContract.View {
    /**
     * The adapter holds this same instance, so adding to it and then calling notifyDataSetChanged
     * refreshes the list on screen.
     */
    private val mPromoCodesList: ArrayList<PromoCode> by lazy { ArrayList() }

    override fun onBackPressed() {
        super.onBackPressed()
        // After super closes this screen, HomeActivity is started. The toolbar's home button also
        // goes through this path.
        startActivity(Intent(this , HomeActivity::class.java))
    }

    /**
     * Assigned in setUpViews. Reading it before then, for example from the dialog callback, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: PromoCodeContract.Presenter

    /**
     * Created on first use. Its callback sends the entered text to validation, not straight to
     * adding.
     */
    private val mDialog: AddPromoCodeDialog by lazy {
        AddPromoCodeDialog(this) { promoCode ->
            mPresenter.validatePromCode(promoCode)
        }
    }


    override fun onAddPromoCode(promoCode: PromoCode) {

        // The dialog is closed before the alert is shown, so the two are never on screen together.
        mDialog.dismiss()

        val alertFragment = AlertFragment.newInstance("", ValidationUtil.getString(promoCode.description), true, false,
                getString(R.string.done), getString(R.string.cancel),
                object : AlertFragment.DialogListener {
                    override fun onNegativeClickListener() {

                    }

                    // The code is added only on a positive click. A negative click leaves the list
                    // unchanged even though the server step has already run.
                    override fun onPositiveClickListener() {
                        mPromoCodesList.add(promoCode)
                        binding?.rcvPromoCodes?.adapter?.notifyDataSetChanged()
                        binding?.layEmptyList?.remove()
                    }
                })
        alertFragment.show(supportFragmentManager, "AlertFragment")
    }


    //******************************Binding************************************************/

    override fun onGetPromoCode(promoCodes: List<PromoCode>) {
        // If there is no binding, the received codes are dropped. addAll appends, so calling this
        // twice adds the entries twice.
        binding?.let {
            mPromoCodesList.addAll(promoCodes)
            it.rcvPromoCodes.adapter?.notifyDataSetChanged()

            // Checks the whole list, not just the received batch, so an empty batch keeps the
            // empty view hidden when codes are already shown.
            if (mPromoCodesList.isEmpty()) {
                it.layEmptyList.show()
            } else {
                it.layEmptyList.remove()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Second step: validation passed, so the presenter is now asked to add the code.
     */
    override fun onValidPromoCode(promoCode: String) {
        mPresenter.addPromCode(promoCode)
    }

    /**
     * in case of failure
     */
    override fun showErrorMessage(message: String) {
        super.showMessage(binding?.layRootView, message, "SNACKBAR")
    }

    /**
     * Validation errors appear inside the dialog, so the user can fix the code without reopening
     * it.
     */
    override fun showPromoCodeError(message: String) {
        mDialog.showErrorMessage(message)
    }
    //******************************End Binding************************************************/


    override fun onBindView(): ActivityPromoCodeBinding = ActivityPromoCodeBinding.inflate(layoutInflater)

    override fun setUpViews(): ActivityPromoCodeBinding? {
        binding?.let {

            /* set Title */
            ActivityUtils.setUpToolbar(this@PromoCodesActivity, R.id.toolbar, getString(R.string.promotions))

            /* set Dependency */
            val presenter = PromoCodePresenter(Injection.provideDataRepository())
            // onBind runs before getPromoCodes so the presenter has a view to report to. If it
            // answers at once, the list fills before the adapter is attached, which still works
            // because both use the same list.
            presenter.onBind(this)
            presenter.getPromoCodes()
            mPresenter = presenter

            /* set adapter */
            it.rcvPromoCodes.apply {
                adapter = PromoCodesAdapter(mPromoCodesList, this@PromoCodesActivity)
                layoutManager = LinearLayoutManager(this@PromoCodesActivity)
                setHasFixedSize(true)
            }


            /* Add promotions button click */
            it.fabAddPromoCode.onClick {
                LogsUtil.logEvent(AdjustEventType.PROMOTIONS_CLICK_ADD)
                mDialog.show()
            }

        }
        // Returns null if the view was never bound.
        return binding
    }

}
