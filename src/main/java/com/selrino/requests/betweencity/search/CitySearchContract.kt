/*
 * Defines the calls between the city search screen and its presenter: the view asks for a page of
 * cities, and the presenter answers with onGetCities or showErrorMessage.
 */
package com.selrino.requests.betweencity.search

import com.selrino.base.BasePresenter
import com.selrino.base.BaseView
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.idname.City

interface CitySearchContract {

    interface Presenter : BasePresenter<View> {

        /**
         * The view sends pageNumber starting at 1, and the flag may be null.
         */
        fun getCities(query : String, pageNumber : Int, searchingNormalCities : Boolean?)

    }

    interface View : BaseView {

        fun onGetCities(cities : List<City>?)

        fun showErrorMessage(error : NorbedorError)

    }

}
