/*
 * Search screen for places. Typed queries are debounced, spoken ones are submitted at once, and
 * both go to the presenter; the results fill a list. Tapping a result asks the presenter for
 * details, and the activity returns the address and coordinates as its result, then finishes. The
 * progress bar's visibility decides whether the search close button shows, so the two are never
 * visible together.
 */
package com.selrino.home.request.places;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrino.R;
import com.selrino.base.Injection;
import com.selrino.base.baseactivity.BaseActivity;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.places.Place;
import com.selrino.utility.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class PlacesActivity extends BaseActivity implements PlacesContract.View
        , SearchView.OnQueryTextListener {

    private final int SPEECH_REQUEST_CODE = 944;
    /**
     * A query must be longer than this to search: "ab" cancels any pending search, while "abc"
     * schedules one.
     */
    private final int MINIMUM_SEARCH_QUERY_LENGTH = 2;

    private PlacesContract.Presenter mPresenter;
    private ProgressBar mProgressBar;
    private ImageView imgGoogleLogo;
    private ImageView mBtnCloseSearch;
    private AppCompatImageView mImgMicrophone;
    private LinearLayout mNoResultLayout;
    private PlacesAdapter mPlacesAdapter;
    private RecyclerView mRcvPlaces;
    private SearchView mSvPlaces;
    /**
     * The same list instance the adapter reads, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<Place> mPlaces;
    private CountDownTimer mSearchDownTimer;
    /**
     * The last query that passed the length check; the timer's onFinish reads it.
     */
    private String mSearchQuery = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);
        init();
    }

    private void init() {
        // The presenter is bound before the views exist; it calls back only after searchPlaces or
        // getPlaceDetails.
        mPresenter = new PlacesPresenter(Injection.provideDataRepository());
        mPresenter.onBind(this);
        mSvPlaces = findViewById(R.id.sv_places);
        mNoResultLayout = findViewById(R.id.lay_no_results);
        mImgMicrophone = findViewById(R.id.ic_microphone);
        mRcvPlaces = findViewById(R.id.rcv_places);
        mProgressBar = findViewById(R.id.pb_address);
        imgGoogleLogo = findViewById(R.id.ic_google);

        // Debounce of 1000 ms, with no work done on each tick. Each text change restarts the
        // timer, so quickly typing "abcd" produces one search, for "abcd", a second after the last
        // key.
        mSearchDownTimer = new CountDownTimer(1000, 750) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                mPresenter.searchPlaces(mSearchQuery);
            }
        };

        mProgressBar.setVisibility(View.INVISIBLE);
        // The close button is found inside the SearchView's own layout through its appcompat id.
        mBtnCloseSearch = mSvPlaces.findViewById(androidx.appcompat.R.id.search_close_btn);
        mSvPlaces.setOnQueryTextListener(this);
        mSvPlaces.requestFocus();
        mImgMicrophone.setOnClickListener(v -> displaySpeechRecognizer());
        setUpRecyclerView();
    }


    /**
     * Replaces the contents instead of the list itself, so the adapter's reference stays valid.
     */
    private void addPlacesList(List<Place> places) {
        mPlaces.clear();
        mPlaces.addAll(places);
        mPlacesAdapter.notifyDataSetChanged();
        mNoResultLayout.setVisibility(View.INVISIBLE);
    }

    private void checkSearchCloseBtnVisibility() {
        // The close button shows only while the progress bar is hidden, and the two swap on each
        // loading change.
        mBtnCloseSearch.setVisibility(mProgressBar.getVisibility() == View.INVISIBLE ?
                View.VISIBLE : View.INVISIBLE);
    }

    private void clearPlacesList() {
        mPlaces.clear();
        mPlacesAdapter.notifyDataSetChanged();
        // An empty result shows the no-results layout.
        mNoResultLayout.setVisibility(View.VISIBLE);
    }

    private void displaySpeechRecognizer() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        startActivityForResult(intent, SPEECH_REQUEST_CODE);
    }

    private boolean isPlacesListNotEmpty(List<Place> places) {
        return places != null && !places.isEmpty();
    }

    private void onPlaceClicked(Place place) {
        mPresenter.getPlaceDetails(place);
    }

    private void onEmptySearchText() {
        mNoResultLayout.setVisibility(View.INVISIBLE);
        mImgMicrophone.setVisibility(View.VISIBLE);
        mBtnCloseSearch.setVisibility(View.INVISIBLE);
    }

    private void setUpRecyclerView() {
        mRcvPlaces.setNestedScrollingEnabled(false);
        mRcvPlaces.setLayoutManager(new LinearLayoutManager(this));
        mRcvPlaces.setHasFixedSize(true);
        mRcvPlaces.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        mPlaces = new ArrayList<>();
        mPlacesAdapter = new PlacesAdapter(this, mPlaces, mPlaceListener);
        mRcvPlaces.setAdapter(mPlacesAdapter);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.INVISIBLE);
        checkSearchCloseBtnVisibility();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == RESULT_OK) {
            List<String> results = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);
            // Takes the first recognized phrase; setQuery with submit true sends it through
            // onQueryTextSubmit.
            mSearchQuery = results.get(0);
            mSvPlaces.setQuery(mSearchQuery, true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Cancelled first so onFinish cannot start a search once the screen is gone; the presenter
        // drops its view afterwards.
        mSearchDownTimer.cancel();
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onGetPlacesDetails(Place place) {
        Bundle mBundle = new Bundle();
        // These keys match what DestinationLocationActivity reads from its search result.
        mBundle.putString("KEY_ADDRESS", place.getAddress());
        mBundle.putDouble("Latitude", place.getLocation().getLat());
        mBundle.putDouble("Longitude", place.getLocation().getLng());
        Intent intent = new Intent();
        intent.putExtras(mBundle);
        setResult(RESULT_OK, intent);
        ActivityUtils.hideKeyboard(this, mSvPlaces);
        finish();
    }

    @Override
    public boolean onQueryTextChange(String s) {
        checkSearchCloseBtnVisibility();

        // The microphone shows only while the text is empty.
        if (TextUtils.isEmpty(s))
            onEmptySearchText();
        else
            mImgMicrophone.setVisibility(View.INVISIBLE);

        // Each change restarts the countdown, and the stored query is what onFinish will search
        // for.
        if (s.length() > MINIMUM_SEARCH_QUERY_LENGTH) {
            mSearchDownTimer.cancel();
            //delay the search query
            mSearchDownTimer.start();//start timer
            mSearchQuery = s;
        } else {
            // A short query drops any pending search and clears old results without showing the
            // no-results layout.
            mSearchDownTimer.cancel();
            mSearchQuery = "";
            if (isPlacesListNotEmpty(mPlaces)) {
                mPlaces.clear();
                mPlacesAdapter.notifyDataSetChanged();
            }
        }

        // Returning false leaves SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // A submit skips the timer and searches at once if the query is long enough.
        if (s.length() > MINIMUM_SEARCH_QUERY_LENGTH) {
            mSearchQuery = s;
            mPresenter.searchPlaces(s);
        }
        return false;
    }

    @Override
    public void onSearchPlaces(List<Place> places) {
        // A null or empty list shows the no-results layout.
        if (isPlacesListNotEmpty(places)) {
            addPlacesList(places);
        } else {
            clearPlacesList();
        }
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        checkSearchCloseBtnVisibility();
    }

    @Override
    public void showSearchPlacesError(NorbedorError error) {
        hideLoading();
        // A toast appears only when the error carries a non-empty message.
        if (!TextUtils.isEmpty(error.getMessage()))
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /*****
     *
     * recyclerView Places Item Listener
     *
     */
    private ItemListener mPlaceListener = place -> onPlaceClicked(place);


    /**
     * Click callback the adapter calls with the tapped Place.
     */
    public interface ItemListener {

        void onItemClickListener(Place place);

    }
}
