/*
 * Lets the user pick a city from a paged, searchable list and hands the chosen city back to the
 * caller as an activity result. setUpViews builds the presenter, the list and the search box, then
 * asks for the first page with an empty query. Typed text waits for a timer, submitted text
 * fetches at once, and scrolling near the end asks for the next page. Every request reads the
 * shared mSearchQuery and mIntPage, and onGetCities moves mIntPage on, so the page goes back to 1
 * whenever the query changes.
 */
package com.selrino.requests.betweencity.search

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrino.R
import com.selrino.base.Injection
import com.selrino.base.baseactivity.BaseVBActivity
import com.selrino.base.widget.RecyclerEndlessScrollListener
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.idname.City
import com.selrino.databinding.ActivityBetweenCitySearchBinding
import com.selrino.utility.ActivityUtils
import com.selrino.utility.extensions.hide
import com.selrino.utility.extensions.remove
import com.selrino.utility.extensions.show

class CitySearchActivity : BaseVBActivity<ActivityBetweenCitySearchBinding>(), CitySearchContract.View,
    SearchView.OnQueryTextListener {

    companion object {
        /**
         * Passed to the timer as its tick interval; the wait before a search is the timer's 1000
         * ms total.
         */
        private const val QUERY_LATENCY_IN_MILLIS : Long = 750
        /**
         * Shorter queries are not sent; one letter only clears the list.
         */
        private const val MINIMUM_SEARCH_QUERY_LENGTH = 2
    }


    private lateinit var mPresenter : CitySearchContract.Presenter
    /**
     * The adapter holds this same instance and adds or removes a null loading row in it; the
     * activity changes it directly and then notifies the adapter itself.
     */
    private val mCitiesList = ArrayList<City?>()
    private val mCitiesAdapter by lazy {
        CitySearchAdapter(mCitiesList) { city ->
            setResult(city)
        }
    }

    private lateinit var mBtnCloseSearch : ImageView

    private lateinit var mTimer : CountDownTimer

    /**
     * Next page to request; 1 means a fresh search whose reply replaces the whole list.
     */
    private var mIntPage = 1
    private var mSearchQuery = ""

    private lateinit var mEndlessListener : RecyclerEndlessScrollListener

    override fun onBindView() =
        ActivityBetweenCitySearchBinding.inflate(layoutInflater)

    override fun setUpViews() : ActivityBetweenCitySearchBinding? {

        binding?.let { binding ->

            mPresenter = CitySearchPresenter(Injection.provideDataRepository())
            mPresenter.onBind(this)
            binding.rcvCities.let {
                it.adapter = mCitiesAdapter
                it.layoutManager = LinearLayoutManager(this)
                mEndlessListener = object :
                    RecyclerEndlessScrollListener(it.layoutManager as LinearLayoutManager) {
                    override fun onLoadMore() {
                        // The adapter's flag blocks a second request while a page is in flight;
                        // showLoading(true) appends the loading row before the request goes out.
                        if (mCitiesAdapter.isLoading) return
                        mCitiesAdapter.showLoading(true)
                        getCities()
                    }
                }
                it.addOnScrollListener(mEndlessListener)
                it.setHasFixedSize(true)
            }

            binding.progressDialogContainer.progressBar.hide()

            binding.svCities.let { search ->
                mBtnCloseSearch = search.findViewById<ImageView>(R.id.search_close_btn)
                search.setOnQueryTextListener(this)
                search.requestFocus()
            }

            // Debounces typing: the search runs once the user pauses
            mTimer = object : CountDownTimer(1000, QUERY_LATENCY_IN_MILLIS) {
                override fun onTick(millisUntilFinished : Long) {}
                // Fires 1000 ms after the last start; each qualifying keystroke cancels and
                // restarts the timer, so only the final text is searched.
                override fun onFinish() {
                    showLoading()
                    getCities()
                }
            }

            // Initial load with an empty query and page 1.
            getCities()
        }
        return binding
    }

    /**
     * The flag comes from the launching intent and is null when it carries no extras.
     */
    fun getCities() =
        mPresenter.getCities(
            mSearchQuery, mIntPage,
            intent?.extras?.getBoolean("search_normal_cities")
        )


    override fun onGetCities(cities : List<City>?) {
        // Runs first so the trailing null row is removed before the new cities are appended after
        // it.
        hideLoading()
        if (mIntPage == 1) mCitiesList.clear()
        if (cities != null) {
            mCitiesList.addAll(cities)
            // The scroll listener is reset only after a non-empty page.
            if (cities.isNotEmpty()) mEndlessListener.reset()
        }
        mCitiesAdapter.notifyDataSetChanged()
        if (mCitiesList.isEmpty()) binding?.layNoResults?.root?.show() else binding?.layNoResults?.root?.remove()
        // Example: the first reply fills the list and sets mIntPage to 2, so the next scroll
        // requests page 2.
        mIntPage++
    }

    override fun hideLoading() {
        binding?.progressDialogContainer?.progressBar?.hide()
        mBtnCloseSearch.show()
        mCitiesAdapter.showLoading(false)
    }

    override fun showErrorMessage(error : NorbedorError) {
        hideLoading()
        val message = error.message!!
        if (message.isNotEmpty()) {
            showMessage(null, message, "TOAST")
        }
    }

    override fun showLoading() {
        binding?.progressDialogContainer?.progressBar?.show()
        mBtnCloseSearch.hide()
    }

    private fun clearSearch() {
        mSearchQuery = ""
        mCitiesList.clear()
        mCitiesAdapter.notifyDataSetChanged()
    }

    /**
     * Submitting searches from page 1 at once, without the timer; returning false leaves
     * SearchView's own submit handling in place.
     */
    override fun onQueryTextSubmit(query : String?) =
        if (query != null && query.length >= MINIMUM_SEARCH_QUERY_LENGTH) {
            mSearchQuery = query
            mIntPage = 1
            getCities()
            false
        } else {
            false
        }


    override fun onQueryTextChange(newText : String?): Boolean {
        // The close button stays hidden while the progress bar is showing.
        mBtnCloseSearch.visibility =
            if (binding?.progressDialogContainer?.progressBar?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
        mIntPage = 1
        if (newText != null) {
            // Cleared text reloads the unfiltered first page at once.
            if (newText.isEmpty()) {
                binding?.layNoResults?.root?.hide()
                mBtnCloseSearch.hide()
                clearSearch()
                getCities()
            }
            if (newText.length >= MINIMUM_SEARCH_QUERY_LENGTH) {
                mSearchQuery = newText
                mTimer.cancel()
                mTimer.start()
            } else {
                mTimer.cancel()
                clearSearch()
            }
        }
        return false
    }

    private fun setResult(city: City?) {
        // The caller reads the picked city from the KEY_OBJECT extra.
        setResult(Activity.RESULT_OK, Intent().putExtra("KEY_OBJECT", city))
        ActivityUtils.hideKeyboard(this@CitySearchActivity, binding?.svCities)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }

}
