/*
 * Defines the places search exchange: the view asks the presenter to search or to fetch details,
 * and the presenter answers through the view's result and error callbacks.
 */
package com.selrino.home.request.places;

import com.selrino.base.BasePresenter;
import com.selrino.base.BaseView;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.places.Place;

import java.util.List;

public interface PlacesContract {

    interface Presenter extends BasePresenter<View> {

        void searchPlaces(String query);

        void getPlaceDetails(Place place);

    }

    interface View extends BaseView {

        void onSearchPlaces(List<Place> places);

        void showSearchPlacesError(NorbedorError error);

        void onGetPlacesDetails(Place place);

    }
}
