/*
 * Hosts the STC payment screens in a navigation graph and sends the outcome back to the activity
 * that launched it. Callers launch it for a result through start, passing the environment and
 * merchant request as extras. onCreate lays out the screen, picks the first screen from the
 * request and starts watching StcViewModel. Each result the view model emits either triggers a
 * failure message or becomes an OK result that finishes the activity.
 */
package com.lannotix.fortpaymentsdk.presentation.stc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.lannotix.fortpaymentsdk.R
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import com.lannotix.fortpaymentsdk.domain.model.ResponseState
import com.lannotix.fortpaymentsdk.presentation.base.FortActivity
import kotlinx.coroutines.flow.collectLatest

internal class StcActivity : FortActivity() {

    private lateinit var navController: NavController
    private val viewModel: StcViewModel by viewModels()

    companion object {
        // The launch goes through startActivityForResult with this code, so the result set in
        // observeValues comes back under it.
        const val STC_REQUEST_CODE = 9090909
        fun start(context: Activity, environment: String, fortRequest: FortRequest) {
            val intent = Intent(context, StcActivity::class.java)
            intent.putExtra("environment", environment)
            intent.putExtra("merchantReq", fortRequest)
            context.startActivityForResult(intent, STC_REQUEST_CODE)
        }
    }

    private fun observeValues() {
        // launchWhenStarted pauses collection while the activity is below STARTED, and
        // collectLatest cancels the handling of an older result if a newer one arrives first.
        lifecycleScope.launchWhenStarted {
            viewModel.transactionResult.collectLatest { result ->
                if (result is ResponseState.Failure) {
                    failedMessage(result.response)
                } else if (result is ResponseState.Success) {
                    result.item.let { data ->
                        if (data.isSuccess()) {
                            // The intent that launched the activity is reused as the result, so
                            // the caller gets its original extras back plus the response under
                            // sdkResp.
                            intent.putExtra("sdkResp", data)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        } else {
                            // A Success whose response fails isSuccess is handled the same way as
                            // a Failure.
                            failedMessage(data)
                        }
                    }
                }

            }
        }


    }

    private fun setupNavigation() {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content) as NavHostFragment
        navController = navHostFragment.navController
        val inflater = navController.navInflater
        val graph =
            inflater.inflate(R.xml.stc_navigation)
        val merchantReq = merchantRequest
        // A request that already carries a token goes straight to the repeat-payment screen
        if (viewModel.isMerchantRequestContainsTokenName(merchantReq)) {
            graph.setStartDestination(R.id.repeatStcFragment)
        } else {
            graph.setStartDestination(R.id.stcGenerateOtpFragment)
        }

        graph.addInDefaultArgs(this.getIntent()?.extras)
        navController.setLifecycleOwner(this)
        // Passing the launch extras here gives environment and merchantReq to whichever first
        // screen was chosen above.
        navController.setGraph(graph, this.getIntent()?.extras)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first because setupNavigation looks up the nav host fragment in
        // it, and setupNavigation fills the lateinit navController that onSupportNavigateUp reads.
        setContentView(R.layout.stc_pay_activity)
        setupNavigation()
        observeValues()
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

}
