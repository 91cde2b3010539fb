/*
 * Fetches city search results for a bound view, using either the repository's normal city search
 * or its between-city request search, and passes non-null results or the error to the view. The
 * view is held weakly and must be set by onBind before any other call.
 */
package com.selrino.requests.betweencity.search

import com.selrino.data.DataRepository
import com.selrino.data.DataSource
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.idname.City
import java.lang.ref.WeakReference

class CitySearchPresenter(private val mRepository: DataRepository) : CitySearchContract.Presenter {

    /**
     * lateinit: calling getCities or onDestroy before onBind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mView: WeakReference<CitySearchContract.View>

    override fun getCities(query: String, pageNumber: Int, searchingNormalCities: Boolean?) {

        // Only an explicit true picks the normal search; false and null both take the between-city
        // branch.
        if (searchingNormalCities == true) {
            mRepository.getCities(query, pageNumber, object : DataSource.GetCitiesCallBack {
                override fun onFailure(error: NorbedorError) {
                    mView.get()?.showErrorMessage(error)
                }

                override fun onGetCities(cities: List<City?>?) {
                    mView.get()?.onGetCities(cities?.filterNotNull())
                }
            })
        }else {
            mRepository.getBetweenCityRequestCities(query, pageNumber, object : DataSource.GetBetweenCityRequestCitiesCallBack {
                override fun onFailure(error: NorbedorError) {
                    mView.get()?.showErrorMessage(error)
                }

                override fun onGetBetweenCityRequestCities(cities: List<City?>?) {
                    mView.get()?.onGetCities(cities?.filterNotNull())
                }
            })
        }

    }

    override fun onDestroy() {
        mView.clear()
    }

    override fun onBind(view: CitySearchContract.View) {
        mView = WeakReference(view)
    }
}
