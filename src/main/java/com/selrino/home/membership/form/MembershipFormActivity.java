/*
 * Provides the screen where the user completes a membership file: holder name and city, the
 * vehicle's make, model, year, color, plate, VIN and sequence number, and a registration photo. It
 * then hands the data to the presenter for validation. init reads the object id from the intent
 * and asks the presenter for the membership. onGetMembershipDetails fills the holder fields and
 * requests colors, plate letters and makers, and their callbacks fill the spinners and preselect
 * the stored vehicle. Choosing a make reloads the models. Submit gathers the fields into request
 * objects, and the presenter answers with per-field errors, a general error or success.
 */
package com.selrino.home.membership.form;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selrino.R;
import com.selrino.base.Injection;
import com.selrino.base.basemembershipflow.BaseMembershipFlowActivity;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.holder.Holder;
import com.selrino.data.models.idname.City;
import com.selrino.data.models.membership.HolderRequest;
import com.selrino.data.models.membership.Membership;
import com.selrino.data.models.membership.TextValueResponse;
import com.selrino.data.models.membership.VehicleRequest;
import com.selrino.data.models.vehicle.Vehicle;
import com.selrino.databinding.ActivityMembershipFormBinding;
import com.selrino.home.HomeActivity;
import com.selrino.home.membership.terms.MembershipTermsActivity;
import com.selrino.requests.betweencity.search.CitySearchActivity;
import com.selrino.utility.ActivityUtils;
import com.selrino.utility.ImageHelper;
import com.selrino.utility.ValidationUtil;
import com.selrino.utility.WidgetUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class MembershipFormActivity extends BaseMembershipFlowActivity<ActivityMembershipFormBinding> implements MembershipFormContract.View, AdapterView.OnItemSelectedListener {

    /**
     * Local path of the compressed registration image picked in this session. It stays null until
     * onActivityResult handles a photo result, and it is passed to the presenter separately from
     * the stored photo URL.
     */
    private String mRegistrationPhoto;
    private MembershipFormContract.Presenter mPresenter;
    //regError
    private TextView mTvFirstNameErr, mTvLastNameErr, mTvCityErr;
    private TextView mTvMakerErr, mTvModelErr, mTvMakeYearErr, mTvColorErr;
    private TextView mTvPlateNumberErr, mTvPlateLettersErr, mTvVinNumberErr, mTvSequenceNumberErr, mTvRegistrationPhotoErr;
    private TextView mTvTermsErr, mTvDataConsentErr;
    //Submit Views
    private EditText mEdtFirstName, mEdtLastName, mEdtCity, mEdtPlateNumber, mEdtVinNumber, mEdtSequenceNumber;
    private TextView mTvRegistrationPhotoName, mTvTerms;
    private CheckBox mChkTerms, mChkConsentData;
    private Spinner mSpMakers, mSpModels, mSpYears, mSpColors;
    private Spinner mSpLetter1, mSpLetter2, mSpLetter3;
    //Selection
    private City mSelectedCity;
    //Lists
    private List<TextValueResponse> mVehicleColors;
    /**
     * This list backs mAdapterModels directly, so onGetVehicleModels must clear and refill this
     * same instance; assigning a new list would leave the spinner showing the old models.
     */
    private List<TextValueResponse> mVehicleModels = new ArrayList<>();
    private ArrayAdapter<TextValueResponse> mAdapterModels;

    /**
     * Set by onGetMembershipDetails; prepareMembershipFileData and bindSelectedModelData both
     * expect it to be set by the time they run.
     */
    private Membership mMembership;

    //Initializing
    private void init() {
        // The presenter receives this activity both in its constructor and through onBind. It must
        // exist before the makers listener below can fire, since onItemSelected calls it.
        mPresenter = new MembershipFormPresenter(Injection.provideDataRepository(), this);
        mPresenter.onBind(this);

        bindViews();
        bindErrViews();
        setClickListeners();

        mSpMakers.setOnItemSelectedListener(this);
        // The models adapter is created once over the shared mVehicleModels list, which starts
        // empty and is refilled each time a make is chosen.
        mAdapterModels = ActivityUtils.getTextValueAdapter(this, mVehicleModels);
        mSpModels.setAdapter(mAdapterModels);
        // Position 0 of the years list is the hint entry, which prepareMembershipFileData treats
        // as no year.
        mSpYears.setAdapter(new ArrayAdapter<>(this, R.layout.layout_spinner_field, R.id.tv_spinner_field, getYearsList()));

        // Expects the launching intent to carry extras; the id names the membership to load, and
        // the rest of the form is filled from the presenter's callback.
        String objectId = getIntent().getExtras().getString("KEY_OBJECT_ID");
        mPresenter.getMemberShipDetails(objectId);
    }

    private void bindErrViews() {
        mTvFirstNameErr = findViewById(R.id.tv_first_name_err_msg);
        mTvLastNameErr = findViewById(R.id.tv_last_name_err_msg);
        mTvCityErr = findViewById(R.id.tv_city_err_msg);

        mTvMakerErr = findViewById(R.id.tv_make_err_msg);
        mTvModelErr = findViewById(R.id.tv_model_err_msg);
        mTvMakeYearErr = findViewById(R.id.tv_make_year_err_msg);
        mTvColorErr = findViewById(R.id.tv_color_err_msg);


        mTvPlateNumberErr = findViewById(R.id.tv_plate_number_err_msg);
        mTvPlateLettersErr = findViewById(R.id.tv_plate_letters_err_msg);
        mTvVinNumberErr = findViewById(R.id.tv_vin_number_err_msg);
        mTvSequenceNumberErr = findViewById(R.id.tv_sequence_number_err_msg);
        mTvRegistrationPhotoErr = findViewById(R.id.tv_registration_photo_err_msg);

        mTvTermsErr = findViewById(R.id.tv_terms_err_msg);
        mTvDataConsentErr = findViewById(R.id.tv_data_consent_err_msg);
    }

    private void bindViews() {
        mTvRegistrationPhotoName = findViewById(R.id.tv_selected_registration_photo_name);

        mSpMakers = findViewById(R.id.sp_make);
        mSpModels = findViewById(R.id.sp_model);
        mSpYears = findViewById(R.id.sp_make_year);
        mSpColors = findViewById(R.id.sp_color);

        mSpLetter1 = findViewById(R.id.sp_plate_one);
        mSpLetter2 = findViewById(R.id.sp_plate_two);
        mSpLetter3 = findViewById(R.id.sp_plate_three);

        mEdtFirstName = findViewById(R.id.edt_first_name);
        mEdtLastName = findViewById(R.id.edt_last_name);
        mEdtCity = findViewById(R.id.edt_city);
        // Tapping the city field opens the city search instead of taking typed text; the chosen
        // city comes back through onActivityResult with request code 497.
        mEdtCity.setOnClickListener(view -> openCitySearch());

        mEdtPlateNumber = findViewById(R.id.edt_plate_number);

        mEdtVinNumber = findViewById(R.id.edt_vin_number);
        // Limits the VIN to 17 characters and turns typed letters into upper case.
        mEdtVinNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17), new InputFilter.AllCaps()});
        mEdtVinNumber.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        mEdtSequenceNumber = findViewById(R.id.edt_sequence_number);

        mChkTerms = findViewById(R.id.chk_terms);
        mTvTerms = findViewById(R.id.tv_terms);
        // Adds the underline flag to the existing paint flags so the terms text reads as a link; a
        // click on it opens the terms screen.
        mTvTerms.setPaintFlags(mTvTerms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mChkConsentData = findViewById(R.id.chk_share_membership_consent);
    }

    //Listeners
    private void setClickListeners() {
        findViewById(R.id.layout_others).setOnClickListener(view -> chooseOtherPhoto());
        findViewById(R.id.layout_registration_photo).setOnClickListener(view -> chooseRegistrationPhoto());

        mTvTerms.setOnClickListener(view -> openTerms());
        findViewById(R.id.btn_submit_membership).setOnClickListener(view -> submit());
    }

    void openCitySearch() {
        Bundle b = new Bundle();
        b.putBoolean("search_normal_cities", true);

        // Request code 497 is matched in onActivityResult, and the boolean extra is passed on to
        // CitySearchActivity.
        ActivityUtils.goToActivityForResult(this, new Intent(this, CitySearchActivity.class)
                .putExtras(b), 497);
    }

    void chooseRegistrationPhoto() {
        // The two codes mark the two ways the chooser can return an image: onActivityResult reads
        // code 7755 from the returned intent and code 6699 from mCurrentPhotoPathUri.
        showImageSourceChooser(7755, 6699);
    }

    void chooseOtherPhoto() {
        showImageSourceChooser(1149, 2879);
    }

    void openTerms() {
        ActivityUtils.goToActivity(this, MembershipTermsActivity.class, null);
    }

    /**
     * Loading is shown first and old error labels are hidden, so only messages from this attempt
     * appear; the presenter's callbacks end the loading later.
     */
    void submit() {
        showLoading();
        removeFieldsErrMessages();
        prepareMembershipFileData();
    }

    //Validation
    private void prepareMembershipFileData() {
        TextValueResponse selectedMake = (TextValueResponse) mSpMakers.getSelectedItem();
        TextValueResponse selectedModel = (TextValueResponse) mSpModels.getSelectedItem();
        // Position 0 in the year and plate-letter spinners is the placeholder and maps to null, so
        // an untouched spinner sends null. For plate letters the spinner position itself is sent
        // as the letter id, so position 3 is sent as 3.
        String selectedYear = (mSpYears.getSelectedItemPosition() == 0) ? null : (String) mSpYears.getSelectedItem();
        TextValueResponse selectedColor = (TextValueResponse) mSpColors.getSelectedItem();

        Integer selectedLetter1Id = (mSpLetter1.getSelectedItemPosition() == 0) ? null :
                mSpLetter1.getSelectedItemPosition();
        Integer selectedLetter2Id = (mSpLetter2.getSelectedItemPosition() == 0) ? null :
                mSpLetter2.getSelectedItemPosition();
        Integer selectedLetter3Id = (mSpLetter3.getSelectedItemPosition() == 0) ? null :
                mSpLetter3.getSelectedItemPosition();

        String plateNumber = mEdtPlateNumber.getText().toString().trim();
        String vinNumber = mEdtVinNumber.getText().toString().trim();
        String sequenceNumber = mEdtSequenceNumber.getText().toString().trim();

        // The vehicle request reuses the membership id. The model may be null when no models have
        // been loaded for the chosen make.
        VehicleRequest vehicleRequest = new VehicleRequest().withId(mMembership.getId())
                .withMaker(selectedMake.getValue())
                .withModel(selectedModel != null ? selectedModel.getValue() : null)
                .withYear(selectedYear)
                .withColor(selectedColor.getValue())
                .withPlateNumber(plateNumber)
                .withPlateFirstLetterId(selectedLetter1Id)
                .withPlateSecondLetterId(selectedLetter2Id)
                .withPlateThirdLetterId(selectedLetter3Id)
                .withVin(vinNumber)
                .withSequenceNumber(sequenceNumber);

        // Carries the stored photo URL forward, so a vehicle that already has one keeps it even
        // when no new image was picked.
        if (mMembership.getVehicle() != null)
            vehicleRequest.withRegistrationPhotoUrl(mMembership.getVehicle().getRegistrationPhotoUrl());

        // A city that was never chosen is sent as an empty string, not null. A city restored from
        // the holder holds only its id, which is all that is used here.
        HolderRequest vehicleHolderRequest = new HolderRequest()

                .withFirstName(mEdtFirstName.getText().toString().trim())
                .withLastName(mEdtLastName.getText().toString().trim())
                .withCity((mSelectedCity != null) ? String.valueOf(mSelectedCity.getId()) : "");

        // Validation and submission happen in the presenter; the outcome returns through
        // showInvalidInputMessage, showError or onSubmitMembershipData.
        mPresenter.validateMembershipFileData(vehicleHolderRequest,
                vehicleRequest, mRegistrationPhoto, mChkTerms.isChecked(), mChkConsentData.isChecked());
    }

    //Callback handlers
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the previous city and photo as they were.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case 497:
                // The city comes back as a parcelable under KEY_OBJECT and replaces any city
                // restored from the holder.
                mSelectedCity = data.getParcelableExtra("KEY_OBJECT");
                mEdtCity.setText(mSelectedCity.getName());
                break;
            case 7755:
                // The image is read from the returned intent, compressed, and its path kept for
                // submission; the label then shows the file's name.
                mRegistrationPhoto = ImageHelper.Companion.compressImage(this, data);
                WidgetUtility.setSelectedPhotoName(mTvRegistrationPhotoName, mRegistrationPhoto);
                break;
            case 6699:
                // This result reads the image from mCurrentPhotoPathUri, set before the chooser
                // was launched, instead of from the returned intent.
                mRegistrationPhoto = ImageHelper.Companion.compressImage(this, mCurrentPhotoPathUri);
                WidgetUtility.setSelectedPhotoName(mTvRegistrationPhotoName, mRegistrationPhoto);
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the makers spinner registers this listener. Each make selection requests that
        // make's models, which arrive in onGetVehicleModels.
        switch (parent.getId()) {
            case R.id.sp_make:
                TextValueResponse selectedMaker = (TextValueResponse) parent.getItemAtPosition(position);
                mPresenter.getVehicleModels(selectedMaker.getValue());
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown has run.
        mPresenter.onDestroy();
    }

    //Helper methods

    private void removeFieldsErrMessages() {
        mTvFirstNameErr.setVisibility(View.GONE);
        mTvLastNameErr.setVisibility(View.GONE);
        mTvCityErr.setVisibility(View.GONE);

        mTvMakerErr.setVisibility(View.GONE);
        mTvModelErr.setVisibility(View.GONE);
        mTvMakeYearErr.setVisibility(View.GONE);
        mTvColorErr.setVisibility(View.GONE);

        mTvPlateNumberErr.setVisibility(View.GONE);
        mTvPlateLettersErr.setVisibility(View.GONE);
        mTvVinNumberErr.setVisibility(View.GONE);
        mTvSequenceNumberErr.setVisibility(View.GONE);
        mTvRegistrationPhotoErr.setVisibility(View.GONE);

        mTvTermsErr.setVisibility(View.GONE);
        mTvDataConsentErr.setVisibility(View.GONE);
    }

    /**
     * Sets the message before showing the label, so the label never appears with old text.
     */
    private void setTexViewError(TextView tvError, String message) {
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
    }

    private boolean shouldNavigateToHome() {
        // Defaults to false when the extra is absent, and in that case a successful submit just
        // finishes this screen.
        return getIntent().getExtras().getBoolean("KEY_NAVIGATE_TO_HOME", false);
    }

    /**
     * Preselects the stored vehicle's values. Make, color and model are found with indexOf and a
     * probe that carries only the value, so a match depends on TextValueResponse equality
     * comparing that value. The color lookup reads mVehicleColors, so it expects displayColorsList
     * to have run before onGetVehicleMakers.
     */
    private void bindSelectedVehicleData(List<TextValueResponse> vehicleMakers, Vehicle vehicle) {
        if (vehicle != null) {
            int sp_index = vehicleMakers.indexOf(new TextValueResponse().withValue(String.valueOf(vehicle.getMakeId())));
            if (sp_index != -1) {
                mSpMakers.setSelection(sp_index);
                // Models are fetched directly for the restored make, and the stored model is
                // selected later in bindSelectedModelData.
                mPresenter.getVehicleModels(vehicleMakers.get(sp_index).getValue());
            }
            // The years list is rebuilt with the same contents as the spinner's, so the index
            // found here matches the spinner position.
            sp_index = getYearsList().indexOf(vehicle.getYear());
            mSpYears.setSelection(sp_index);
            sp_index = mVehicleColors.indexOf(new TextValueResponse().withValue(String.valueOf(vehicle.getColor())));
            mSpColors.setSelection(sp_index);
            // Text fields are overwritten only when the stored value is non-empty; otherwise the
            // current text stays.
            if (!TextUtils.isEmpty(vehicle.getPlateNumber())) {
                mEdtPlateNumber.setText(vehicle.getPlateNumber());
            }
            mSpLetter1.setSelection(getSelectedPlateLetterPosition(vehicle.getPlate1stLetter()));
            mSpLetter2.setSelection(getSelectedPlateLetterPosition(vehicle.getPlate2ndLetter()));
            mSpLetter3.setSelection(getSelectedPlateLetterPosition(vehicle.getPlate3rdLetter()));
            if (!TextUtils.isEmpty(vehicle.getVin())) {
                mEdtVinNumber.setText(vehicle.getVin());
            }
            if (!TextUtils.isEmpty(vehicle.getSequenceNumber())) {
                mEdtSequenceNumber.setText(vehicle.getSequenceNumber());
            }
            if (!TextUtils.isEmpty(vehicle.getRegistrationPhotoUrl())) {
                // A stored photo is shown as a loaded-photo label instead of a file name, since no
                // local path exists for it.
                mTvRegistrationPhotoName.setText(getString(R.string.text_loaded_photo));
            }
        }
    }

    /**
     * Turns a stored letter id back into a spinner position. Null gives -1. An id equal to the
     * size of the english_chars array returns that size. Any other id looks up the entry at that
     * index and returns its first index, so id 3 yields 3 unless an earlier entry has the same
     * text.
     */
    private int getSelectedPlateLetterPosition(Integer selectedLetterId) {
        if (selectedLetterId == null) {
            return -1;
        } else {

            ArrayList<String> plateLettersList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.english_chars)));
            if (selectedLetterId == plateLettersList.size()) {
                return plateLettersList.size();
            } else {
                return plateLettersList.indexOf(plateLettersList.get(selectedLetterId));
            }
        }
    }

    /**
     * Builds the hint followed by the years from next year down to 1950. If next year is N, the
     * list is hint, N, N-1, ..., 1950, so position 1 holds the newest year.
     */
    private ArrayList<String> getYearsList() {
        ArrayList<String> years = new ArrayList<>();
        years.add(getString(R.string.hint_make_year));
        int current_year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        for (int i = current_year; i >= 1950; i--) {
            years.add(String.valueOf(i));
        }
        return years;
    }

    private void bindVehicleHolderData(Holder holder) {
        if (holder != null) {
            mEdtFirstName.setText(holder.getFirstName());
            mEdtLastName.setText(holder.getLastName());
            if (holder.getCity() != null) {
                // Only the id is copied, which is all prepareMembershipFileData sends. The shown
                // name follows the default language: Arabic when it is "ar", English otherwise.
                mSelectedCity = new City().withID(holder.getCity().getId());
                if (ActivityUtils.getDefualtLang().equals("ar"))
                    mEdtCity.setText(holder.getCity().getNameAr());
                else mEdtCity.setText(holder.getCity().getNameEn());
            }
        }
    }

    private void bindSelectedModelData(List<TextValueResponse> models) {
        if (mMembership.getVehicle() != null) {
            // Runs after every model load, so choosing another make re-applies the stored model
            // whenever the new list contains it.
            int model_index = models.indexOf(new TextValueResponse().withValue(String.valueOf(mMembership.getVehicle().getModelId())));
            mSpModels.setSelection(model_index);
        }
    }

    private void showVehicleVinIfAny(Membership membership) {
        Vehicle vehicle = membership.getVehicle();
        // A VIN already stored on the vehicle is shown and the field is disabled, so it cannot be
        // edited on this screen.
        if (vehicle != null && !ValidationUtil.isEmpty(vehicle.getVin())) {
            mEdtVinNumber.setText(vehicle.getVin());
            mEdtVinNumber.setEnabled(false);
        }
    }

    //MVP
    @androidx.annotation.Nullable
    @Override
    public ActivityMembershipFormBinding setUpViews() {
        ActivityUtils.setUpToolbar(this, R.id.toolbar, getString(R.string.title_membership_file));
        init();
        return null;
    }

    @Override
    public @NonNull ActivityMembershipFormBinding onBindView() {
        return ActivityMembershipFormBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onGetMembershipDetails(Membership membership) {
        // Stored first, because the callbacks triggered below read it.
        mMembership = membership;
        bindVehicleHolderData(membership.getHolder());

        // after binding the membership details and holder details load the spinner data first
        showVehicleVinIfAny(membership);
        // Colors are requested before makers because bindSelectedVehicleData, run from
        // onGetVehicleMakers, reads the colors list.
        mPresenter.getColorList();
        mPresenter.getPlateCharsLists();
        mPresenter.getVehicleMakers();
    }

    @Override
    public void onGetVehicleMakers(List<TextValueResponse> vehicleMakers) {
        // The new adapter is attached before the selection is applied to the spinner.
        mSpMakers.setAdapter(ActivityUtils.getTextValueAdapter(this, vehicleMakers));
        // Selections are applied only after the adapter is attached, since setSelection refers to
        // positions in the spinner's current adapter.
        bindSelectedVehicleData(vehicleMakers, mMembership.getVehicle());
    }

    @Override
    public void displayColorsList(List<TextValueResponse> vehicleColors) {
        // Kept so bindSelectedVehicleData can find the stored color's position.
        mVehicleColors = vehicleColors;
        mSpColors.setAdapter(ActivityUtils.getTextValueAdapter(this, vehicleColors));
    }
    @Override
    public void displayPlateCharsList(Map<String, ArrayList<String>> map) {
        // Each plate-letter spinner gets its own list from the map, and these keys must match the
        // ones the presenter fills in.
        mSpLetter1.setAdapter(new ArrayAdapter<>(this, R.layout.layout_spinner_field, R.id.tv_spinner_field, map.get("plate_first_list")));
        mSpLetter2.setAdapter(new ArrayAdapter<>(this, R.layout.layout_spinner_field, R.id.tv_spinner_field, map.get("plate_second_list")));
        mSpLetter3.setAdapter(new ArrayAdapter<>(this, R.layout.layout_spinner_field, R.id.tv_spinner_field, map.get("plate_third_list")));
    }

    @Override
    public void onGetVehicleModels(List<TextValueResponse> vehicleModels) {
        hideLoading();
        // Cleared and refilled in place because mAdapterModels holds this same list.
        mVehicleModels.clear();
        mVehicleModels.addAll(vehicleModels);
        mAdapterModels.notifyDataSetChanged();
        bindSelectedModelData(mVehicleModels);
    }

    @Override
    public void onSubmitMembershipData() {
        // On success the screen either opens home through goToWithFinishAffinity or finishes back
        // to the screen that launched it.
        if (shouldNavigateToHome()) {
            ActivityUtils.goToWithFinishAffinity(this, HomeActivity.class, null);
        } else {
            finish();
        }
    }

    @Override
    public void showInvalidInputMessage(String key, String message) {
        // Keys are the field names reported by the presenter. The three plate-letter keys share
        // one label, and an unknown key shows nothing.
        switch (key) {
            case "first_name":
                setTexViewError(mTvFirstNameErr, message);
                break;
            case "last_name":
                setTexViewError(mTvLastNameErr, message);
                break;
            case "city":
                setTexViewError(mTvCityErr, message);
                break;
            case "maker":
                setTexViewError(mTvMakerErr, message);
                break;
            case "model":
                setTexViewError(mTvModelErr, message);
                break;
            case "year":
                setTexViewError(mTvMakeYearErr, message);
                break;
            case "color":
                setTexViewError(mTvColorErr, message);
                break;
            case "plate_first_letter_id":
            case "plate_second_letter_id":
            case "plate_third_letter_id":
                setTexViewError(mTvPlateLettersErr, message);
                break;
            case "plate_number":
                setTexViewError(mTvPlateNumberErr, message);
                break;
            case "vin":
                setTexViewError(mTvVinNumberErr, message);
                break;
            case "serial_number":
                setTexViewError(mTvSequenceNumberErr, message);
                break;
            case "registration_image":
                setTexViewError(mTvRegistrationPhotoErr, message);
                break;
            case "agree_terms":
                setTexViewError(mTvTermsErr, message);
                break;
            case "agree_data_consent":
                setTexViewError(mTvDataConsentErr, message);
                break;
        }
        // Loading is hidden after every message, including ones with unknown keys.
        hideLoading();
    }

    @Override
    public void showError(@Nullable NorbedorError error) {
        // Loading is hidden before the base class shows the error.
        hideLoading();
        super.showError(error);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) { }
}
