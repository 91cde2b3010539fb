/*
 * Passes search and detail requests to the repository, showing loading on the view before each
 * call and hiding it when a callback arrives. The view is held weakly, so each callback checks it
 * again, since a reply may arrive after the screen is gone. onBind must run before searchPlaces or
 * getPlaceDetails, because both read mView without a null check. Details are merged into the Place
 * that was tapped, and that Place is handed back to the view.
 */
package com.selrino.home.request.places;

import androidx.annotation.NonNull;

import com.selrino.data.DataRepository;
import com.selrino.data.DataSource;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.places.Place;
import com.selrino.data.places.PlacesResponse;
import com.selrino.data.places.details.PlaceDetails;
import com.selrino.data.places.details.PlaceLocation;

import java.lang.ref.WeakReference;

public class PlacesPresenter implements PlacesContract.Presenter {

    private WeakReference<PlacesContract.View> mView;
    private DataRepository mRepository;

    public PlacesPresenter(@NonNull DataRepository repository) {
        mRepository = repository;
    }

    @Override
    public void getPlaceDetails(Place selectedPlace) {

        // If the view is already gone, no request is sent.
        if (mView.get() != null) {
            mView.get().showLoading();
            mRepository.getPlaceDetails(selectedPlace.getId(), new DataSource.PlaceDetailsCallBack() {
                @Override
                public void onFailure(NorbedorError error) {
                    if (mView.get() != null) {
                        mView.get().hideLoading();
                        mView.get().showSearchPlacesError(error);
                    }
                }

                @Override
                public void onGetPlaceDetails(PlaceDetails placeDetails) {

                    // A null response does nothing; otherwise loading is hidden, and the place is
                    // delivered only when the result, geometry and location are all present.
                    if (mView.get() != null && placeDetails != null) {
                        mView.get().hideLoading();
                        if (placeDetails.getResult() != null
                                && placeDetails.getResult().getGeometry() != null
                                && placeDetails.getResult().getGeometry().getLocation() != null) {

                            PlaceLocation location =
                                    placeDetails.getResult().getGeometry().getLocation();

                            // Sets the location on the tapped Place object itself, the same
                            // instance held in the activity's list.
                            Place place = selectedPlace;
                            place.setLocation(location);

                            mView.get().onGetPlacesDetails(place);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The null check lets onDestroy run safely even if onBind never ran.
        if (mView != null)
            mView.clear();
    }

    @Override
    public void searchPlaces(String searchQuery) {

        if (mView.get() != null) {
            mView.get().showLoading();
            mRepository.searchPlaces(searchQuery, new DataSource.SearchPlacesCallBack() {
                @Override
                public void onFailure(NorbedorError error) {
                    if (mView.get() != null) {
                        mView.get().hideLoading();
                        mView.get().showSearchPlacesError(error);
                    }
                }

                @Override
                public void onSearchPlaces(PlacesResponse placesResponse) {
                    // A null response leaves the view untouched; otherwise the places list,
                    // possibly null, goes to the view.
                    if (mView.get() != null && placesResponse != null) {
                        mView.get().hideLoading();
                        mView.get().onSearchPlaces(placesResponse.getPlaces());
                    }
                }
            });
        }
    }

    @Override
    public void onBind(@NonNull PlacesContract.View view) {
        // Held weakly so this presenter does not keep the activity alive.
        mView = new WeakReference<>(view);
    }
}
