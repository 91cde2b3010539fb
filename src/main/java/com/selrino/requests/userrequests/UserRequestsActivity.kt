/*
 * Shows the signed-in user's requests as a list that loads page by page through a presenter as the
 * user scrolls. setUpViews binds the presenter, registers a broadcast receiver and loads the first
 * page. Each successful page is appended to one shared list, which the adapter also holds, and
 * pageIndex moves on. showLoading and hideLoading set the adapter's isLoading flag, which the
 * scroll listener checks so that only one page load runs at a time. Status changes come from the
 * "KEY_REQUEST_UPDATE" broadcast or from the details screen's result, and both are patched into
 * the list in place.
 */
package com.selrino.requests.userrequests

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrino.R
import com.selrino.base.Injection
import com.selrino.base.baseactivity.BaseVBActivity
import com.selrino.base.widget.RecyclerEndlessScrollListener
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.request.Request
import com.selrino.databinding.ActivityUserRequestBinding
import com.selrino.requests.betweencity.details.BetweenCityDetailsActivity
import com.selrino.requests.details.RequestDetailsActivity
import com.selrino.requests.requesthistory.RequestsAdapter
import com.selrino.utility.ActivityUtils
import com.selrino.utility.RequestUtility
import com.selrino.utility.extensions.remove
import com.selrino.utility.extensions.show

class UserRequestsActivity : BaseVBActivity<ActivityUserRequestBinding>(), UserRequestsContract.View {

    lateinit var presenter: UserRequestsContract.Presenter

    /**
     * The adapter holds this same list instance, so changing it and then calling
     * notifyDataSetChanged refreshes the view.
     */
    private val requestsList: ArrayList<Request> by lazy { ArrayList() }

    /**
     * The next page to fetch. It starts at 1 and only advances on success, so a page that fails is
     * requested again on the next scroll to the end.
     */
    var pageIndex = 1

    companion object {

        const val REQUEST_COMPLETE_STATUS = "completed"
        const val REQUEST_GET_REQUEST_INFO: Int = 6363
    }

    override fun onBindView(): ActivityUserRequestBinding {
        return ActivityUserRequestBinding.inflate(layoutInflater)
    }

    override fun setUpViews() = this.binding?.apply {

        ActivityUtils.setUpToolbar(this@UserRequestsActivity, R.id.toolbar, getString(R.string.my_requests))

        // The presenter must be bound before getRequests is called, because the presenter reads
        // its view reference on every load.
        presenter = UserRequestsPresenter(Injection.provideDataRepository()).apply { onBind(this@UserRequestsActivity) }

        val mLayoutManager = LinearLayoutManager(this@UserRequestsActivity)

        rcvRequests.apply {

            adapter = RequestsAdapter(requestsList, this@UserRequestsActivity)

            layoutManager = mLayoutManager

            setHasFixedSize(true)

            (adapter as RequestsAdapter).onItemClick {

                onItemClick(it)
            }

            addOnScrollListener(object : RecyclerEndlessScrollListener(mLayoutManager) {

                override fun onLoadMore() {

                    // Skips the load while an earlier page is still in flight, which avoids
                    // duplicate pages.
                    if ((rcvRequests.adapter as RequestsAdapter).isLoading) return

                    presenter.getRequests(pageIndex)
                }
            })
        }

        // On API 33 and above the receiver is registered as not exported, so only broadcasts from
        // inside the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                mNotificationReceiver,
                IntentFilter("KEY_REQUEST_UPDATE"),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(
                mNotificationReceiver,
                IntentFilter("KEY_REQUEST_UPDATE")
            )
        }

        presenter.getRequests(pageIndex)
    }

    private fun onItemClick(position: Int) {

        // Completed requests open the details screen. Requests for which
        // isNotAutomaticallyDispatched is true open the between-city screen for a result. Any
        // other request only shows a snackbar.
        if (requestsList[position].status == REQUEST_COMPLETE_STATUS) {

            ActivityUtils.goToActivity(
                this,
                RequestDetailsActivity::class.java,
                bundleOf("KEY_OBJECT_ID" to requestsList[position].id)
            )

        } else if (RequestUtility.isNotAutomaticallyDispatched(requestsList[position])) {

            startActivityForResult(
                BetweenCityDetailsActivity.getLauncherIntent(this, requestsList[position].id),
                REQUEST_GET_REQUEST_INFO
            )

        } else {
            super.showMessage(binding?.layRootView, getString(R.string.cant_redirect_now), "SNACKBAR")
        }
    }

    /**
     * Method to handle on receiver response
     */
    private val mNotificationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {

            // The list is updated only when the broadcast carries a status string. A missing id
            // reads as 0.
            intent?.extras?.getString("KEY_REQUEST_CANCELED")?.let {

                intent.extras?.getInt("KEY_OBJECT_ID")?.let { requestId ->

                    updateRequestStatus(requestId, it)
                }
            }
        }
    }

    private fun updateRequestStatus(requestId: Int, status: String) {

        // Only the first request with a matching id is changed. An unknown id leaves the list
        // unchanged, but the list is still redrawn.
        requestsList.firstOrNull { request -> request.id == requestId }?.apply { this.status = status }

        binding?.rcvRequests?.adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {

        super.onDestroy()

        // Clears the presenter's view reference, so callbacks that arrive late are dropped.
        presenter.onDestroy()

        unregisterReceiver(mNotificationReceiver)
    }

    override fun onGetRequests(requests: List<Request>) {

        // The page counter advances even when the page comes back empty. For example, after pages
        // 1 and 2 load, it is 3.
        pageIndex++

        requestsList.addAll(requests)

        binding?.apply {

            rcvRequests.adapter?.notifyDataSetChanged()

            // The empty-state layout shows only when no page has returned any request.
            if (requestsList.isEmpty()) layEmptyList.show() else layEmptyList.remove()
        }
    }

    override fun showGetRequestError(error: NorbedorError?) {

        super.showMessage(binding?.layRootView, error?.message, "SNACKBAR")
    }

    override fun showLoading() {

        (binding?.rcvRequests?.adapter as RequestsAdapter).isLoading = true
    }

    override fun hideLoading() {

        (binding?.rcvRequests?.adapter as RequestsAdapter).isLoading = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // Applies the returned request's status only for this screen's own request code, and only
        // when the result is OK.
        if (requestCode == REQUEST_GET_REQUEST_INFO && resultCode == RESULT_OK) {

            data?.getParcelableExtra<Request>("KEY_OBJECT")?.let {

                updateRequestStatus(it.id, it.status)
            }
        }
    }
}
