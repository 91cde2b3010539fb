/*
 * Shows one between-city request, fetched by the id in the launch intent, and lets the user cancel
 * it. setUpViews creates and binds the presenter and asks for the request. onGetRequestById stores
 * the result in request, fills the views and reveals the root layout. The cancel button opens
 * either a warning dialog that offers a call to the configured phone number or a cancellation
 * dialog that sends the cancel call. On success the activity marks the request cancelled, returns
 * it as the result and finishes.
 */
package com.selrino.requests.betweencity.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.selrino.R
import com.selrino.base.Injection
import com.selrino.base.baseactivity.BaseVBActivity
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.request.Request
import com.selrino.databinding.BetweenCityRequestDetialsBinding
import com.selrino.requests.requestcancellation.CancellationDialog
import com.selrino.requests.requestcancellation.CancellationWarningDialog
import com.selrino.utility.ActivityUtils
import com.selrino.utility.PreferenceUtility
import com.selrino.utility.WidgetUtility
import com.selrino.utility.extensions.canNotBeCanceled
import com.selrino.utility.extensions.onClick
import com.selrino.utility.extensions.show

class BetweenCityDetailsActivity : BaseVBActivity<BetweenCityRequestDetialsBinding>(),
        BetweenCityDetailsContract.View {
    /**
     * This is 0 when the intent has no extra. getLauncherIntent is what puts the extra there.
     */
    private val requestId by lazy { intent.getIntExtra(KEY_REQUEST_ID, 0) }
    /**
     * This is assigned only in onGetRequestById. The cancel button and both lazy dialogs read it,
     * so they need a fetch to have succeeded first.
     */
    private lateinit var request: Request
    private lateinit var presenter: BetweenCityDetailsContract.Presenter

    /**
     * Lazy, so the dialog is built on the first cancel tap. Its callback copies the request's
     * current status into the cancellation payload and sends the id as a string.
     */
    private val cancellationDialog by lazy {
        CancellationDialog(this) {
            it.status = request.status
            presenter.cancelRequest(request.id.toString(), it)
        }
    }

    /**
     * The request instance is captured when the dialog is first built, not on each show. The
     * dialer gets an empty string when no phone number is configured.
     */
    private val cancellationWarningDialog by lazy {
        CancellationWarningDialog(this, request) {
            ActivityUtils.goToDialer(this, PreferenceUtility.getAppConfiguration().norbedorPhoneNumber ?: "")
        }
    }

    override fun onCancelRequest() {
        // The status is changed only locally, so the caller receives the cancelled state under
        // "KEY_OBJECT" without fetching again.
        request.status = "cancelled_by_user"
        setResult(Activity.RESULT_OK, Intent().putExtra("KEY_OBJECT", this.request))
        finish()
    }

    override fun showCancelRequestError(error: NorbedorError) {
        // Cancel errors appear inside the cancellation dialog, which is the only place that starts
        // cancelRequest.
        cancellationDialog.showErrorMsg(error.message)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This drops the presenter's weak reference, so repository callbacks that arrive late are
        // ignored.
        presenter.onDestroy()
    }

    override fun showErrorMessage(error: NorbedorError) {
        // If the binding is gone, the error is silently skipped.
        binding?.let {
            Snackbar.make(it.layRootView, error.message, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun onGetRequestById(request: Request) {
        binding?.let {
            // The request is stored before the views are filled, because the cancel button handler
            // depends on it.
            this.request = request
            ActivityUtils.setUpToolbar(this, R.id.toolbar, getString(R.string.request_details_title_lsn) + request.id)

            with(it) {
                Glide.with(this@BetweenCityDetailsActivity)
                        .load(request.tripMapUrl)
                        .placeholder(R.drawable.ic_route_map_placeholder)
                        .error(R.drawable.ic_error)
                        .into(imgRequestMap)

                // The quote can be null when betweenCity is absent, and WidgetUtility receives it
                // as it is.
                WidgetUtility.showRequestPrice(
                        this@BetweenCityDetailsActivity,
                        txtRequestPrice,
                        request.betweenCity?.quote
                )

                txtRequestId.text = getString(R.string.request_id_info) + request.id

                txtRequestPickUpTime.text = request.betweenCityPickUpTime

                txtPickUpCity.text = request.betweenCity?.pickUpCity
                txtDropOffCity.text = request.betweenCity?.dropOffCity

                txtPickUpAddress.text = request.pickupLocation
                txtDropOffAddress.text = request.dropOffLocation

                // The layout is made visible only once every field has been filled from the
                // request.
                layRootView.show()
            }
        }
    }

    override fun onBindView() = BetweenCityRequestDetialsBinding.inflate(layoutInflater)

    override fun setUpViews(): BetweenCityRequestDetialsBinding? {
        binding?.let {
            // onBind has to run before getRequestById, because the presenter's view reference is
            // lateinit.
            presenter = BetweenCityDetailsPresenter(Injection.provideDataRepository()).apply {
                onBind(this@BetweenCityDetailsActivity)
                getRequestById(requestId)
            }

            it.btnCancelRequest.onClick {
                // canNotBeCanceled decides between the two dialogs. Only the cancellation dialog
                // leads to a cancel call.
                if (request.canNotBeCanceled()) cancellationWarningDialog.show()
                else cancellationDialog.show()
            }
        }

        return binding
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Phone call permission request
            7704 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ActivityUtils.goToDialer(this, PreferenceUtility.getAppConfiguration().norbedorPhoneNumber ?: "")
            }
        }
    }

    companion object {
        private const val KEY_REQUEST_ID = "request_id"

        /**
         * The result set in onCancelRequest reaches the caller only when this intent is started
         * for a result.
         */
        fun getLauncherIntent(context: Context, requestId: Int): Intent {
            return Intent(context, BetweenCityDetailsActivity::class.java)
                    .putExtra(KEY_REQUEST_ID, requestId)
        }
    }
}
