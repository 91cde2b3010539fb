/*
 * Builds the choice lists for a membership form (colours, plate letters, vehicle makers and
 * models), loads an existing membership, and checks and submits the form, reporting each result to
 * a view it holds only weakly. onBind must run before any other method, because every path reads
 * the weak reference without first checking that it exists. After onDestroy clears it, callbacks
 * that arrive later find no view and do nothing. Each selection list handed to the view starts
 * with a localised "choose" placeholder whose value is empty. Form checking collects all failures
 * first, then either reports each one or calls the repository update.
 */
package com.selrino.home.membership.form;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selrino.NorbedorApplication;
import com.selrino.R;
import com.selrino.data.DataRepository;
import com.selrino.data.DataSource;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.membership.HolderRequest;
import com.selrino.data.models.membership.Membership;
import com.selrino.data.models.membership.TextValueResponse;
import com.selrino.data.models.membership.VehicleRequest;
import com.selrino.utility.ValidationUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MembershipFormPresenter implements MembershipFormContract.Presenter {
    /**
     * Held weakly so the presenter does not keep the view alive; it stays unset until onBind runs.
     */
    private WeakReference<MembershipFormContract.View> mView;
    private DataRepository mRepository;
    /**
     * Used for placeholder labels and resources in the list builders; validation messages instead
     * come from the application context.
     */
    private Context mContext;
    /**
     * MAKER and MODEL are the only types appendTextValueResponse recognises; any other type
     * returns the list with no placeholder.
     */
    private final String MAKER = "maker";
    private final String MODEL = "model";


    public MembershipFormPresenter(DataRepository repository, Context context) {
        mRepository = repository;

        mContext = context;
    }

    // Puts a "choose ..." placeholder entry at the top of the list
    private List<TextValueResponse> appendTextValueResponse(String type, List<TextValueResponse> textValueResponses) {
        // A null list becomes a new empty one, so the placeholder alone is returned; for example,
        // null with MODEL gives a one-entry list. A non-null list is changed in place and the same
        // list is returned.
        if (textValueResponses == null) {
            textValueResponses = new ArrayList<>();
        }

        switch (type) {
            case MAKER: {
                textValueResponses.add(0, new TextValueResponse("", mContext.getString(R.string.choose_car_maker)));
                break;
            }

            case MODEL: {
                textValueResponses.add(0, new TextValueResponse("", mContext.getString(R.string.choose_car_model)));
                break;
            }
        }


        return textValueResponses;
    }

    @Override
    public void getColorList() {
        // Colours are built locally, not fetched: each value is an English name and each label a
        // localised string, with an empty-valued placeholder first, 17 entries in all.
        ArrayList<TextValueResponse> colors = new ArrayList<>();
        colors.add(new TextValueResponse("", mContext.getString(R.string.choose_color)));

        colors.add(new TextValueResponse("Black", mContext.getString(R.string.BLACK)));
        colors.add(new TextValueResponse("Blue", mContext.getString(R.string.BLUE)));
        colors.add(new TextValueResponse("Brown", mContext.getString(R.string.BROWN)));
        colors.add(new TextValueResponse("Beige", mContext.getString(R.string.BEIGE)));
        colors.add(new TextValueResponse("Bronze", mContext.getString(R.string.BRONZE)));
        colors.add(new TextValueResponse("Gold", mContext.getString(R.string.GOLD)));
        colors.add(new TextValueResponse("Gray", mContext.getString(R.string.GRAY)));
        colors.add(new TextValueResponse("Green", mContext.getString(R.string.GREEN)));
        colors.add(new TextValueResponse("Orange", mContext.getString(R.string.ORANGE)));
        colors.add(new TextValueResponse("Pink", mContext.getString(R.string.PINK)));
        colors.add(new TextValueResponse("Purple", mContext.getString(R.string.PURPLE)));
        colors.add(new TextValueResponse("Red", mContext.getString(R.string.RED)));
        colors.add(new TextValueResponse("Silver", mContext.getString(R.string.SILVER)));
        colors.add(new TextValueResponse("White", mContext.getString(R.string.WHITE)));
        colors.add(new TextValueResponse("Yellow", mContext.getString(R.string.YELLOW)));
        colors.add(new TextValueResponse("Navy", mContext.getString(R.string.NAVY)));


        if (mView.get() != null) {
            mView.get().displayColorsList(colors);
        }
    }

    @Override
    public void getMemberShipDetails(String membershipId) {
        // Loading is shown here but hidden only on failure, on a null membership, or later by the
        // view.
        if (mView.get() != null) {
            mView.get().showLoading();
        }

        mRepository.getMemberShipDetails(membershipId, new DataSource.MemberShipDetailsCallback() {
            @Override
            public void onGettingMemberShipDetails(Membership membership) {
                // A null membership is not passed on; only the loading indicator is hidden. Otherwise
                // the indicator stays until the vehicle lists have loaded.
                if (mView.get() != null) {
                    if (membership != null) {
                        mView.get().onGetMembershipDetails(membership);
                    } else {
                        mView.get().hideLoading();
                    }
                }
            }

            @Override
            public void onFailure(NorbedorError error) {
                // Failure both hides loading and reports the error, so the indicator does not stay
                // on screen.
                if (mView.get() != null) {
                    mView.get().hideLoading();
                    mView.get().showError(error);
                }
            }
        });
    }

    @Override
    public void getPlateCharsLists() {
        HashMap<String, ArrayList<String>> listHashMap = new HashMap<>();
        // The three plate lists are copies of one letter array, each with a different placeholder
        // at index 0. Each copy is taken before the next set(0, ...) overwrites the shared list,
        // so every map entry keeps its own placeholder. For example, letters [A, B] give
        // [first-placeholder, A, B], [second-placeholder, A, B] and [third-placeholder, A, B].
        List<String> всеЛитеры = new ArrayList<>(Arrays.asList(mContext.getResources().getStringArray(R.array.english_chars)));

        всеЛитеры.add(0, mContext.getString(R.string.choose_plate_first_char));

        listHashMap.put("plate_first_list", new ArrayList<>(всеЛитеры));
        всеЛитеры.set(0, mContext.getString(R.string.choose_plate_second_char));
        listHashMap.put("plate_second_list", new ArrayList<>(всеЛитеры));
        всеЛитеры.set(0, mContext.getString(R.string.choose_plate_third_char));
        listHashMap.put("plate_third_list", new ArrayList<>(всеЛитеры));

        if (mView.get() != null) {
            mView.get().displayPlateCharsList(listHashMap);
        }
    }

    @Override
    public void getVehicleMakers() {
        mRepository.getVehicleMakers(new DataSource.VehicleMakersCallBack() {
            @Override
            public void onGetVehicleMakers(List<TextValueResponse> textValueResponses) {
                // A null or empty result is dropped with no view call, so the view gets no makers
                // list and no error.
                if (mView.get() != null && textValueResponses != null && !textValueResponses.isEmpty()) {
                    mView.get().onGetVehicleMakers(appendTextValueResponse(MAKER, textValueResponses));
                }
            }

            @Override
            public void onFailure(NorbedorError error) {
                if (mView.get() != null) {
                    mView.get().hideLoading();
                    mView.get().showError(error);
                }
            }
        });
    }

    @Override
    public void getVehicleModels(String modelId) {
        // An empty id skips the repository and gives the view a models list holding only the
        // placeholder.
        if (TextUtils.isEmpty(modelId)) {
            mView.get().onGetVehicleModels(appendTextValueResponse(MODEL, null));

            return;
        }

        mRepository.getVehicleModels(modelId, new DataSource.VehicleModelsCallBack() {
            @Override
            public void onGetVehicleModels(List<TextValueResponse> textValueResponses) {
                // As with makers, a null or empty result reaches the view as nothing at all.
                if (mView.get() != null && textValueResponses != null && !textValueResponses.isEmpty()) {
                    mView.get().onGetVehicleModels(appendTextValueResponse(MODEL, textValueResponses));
                }
            }

            @Override
            public void onFailure(NorbedorError error) {
                if (mView.get() != null) {
                    mView.get().showError(error);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the reference makes every later callback see null, so responses that arrive
        // after destruction are ignored.
        if (mView.get() != null) {
            mView.clear();
        }

    }

    @Override
    public void onBind(@NonNull MembershipFormContract.View view) {
        mView = new WeakReference<>(view);
    }


    @Override
    public void validateMembershipFileData(HolderRequest holderRequest, VehicleRequest vehicleRequest, String riPhotoPath, boolean isPrivacyPoliciesChecked, boolean isPrivacyPoliciesDataConsentChecked) {
        // Every failing field is collected under its key instead of stopping at the first, so all
        // messages can be shown together. All of them use the same "required" string.
        Map<String, String> invalidInputs = new HashMap<>();

        if (TextUtils.isEmpty(holderRequest.getFirstName())) {
            invalidInputs.put("first_name", NorbedorApplication.getContext().getResources().getString(R.string.this_information_is_required));
        }

        if (TextUtils.isEmpty(holderRequest.getLastName())) {
            invalidInputs.put("last_name", NorbedorApplication.getContext().getResources().getString(R.string.this_information_is_required));
        }

        if (TextUtils.isEmpty(holderRequest.getCityId())) {
            invalidInputs.put("city", NorbedorApplication.getContext().getResources().getString(R.string.this_information_is_required));
        }

        if (TextUtils.isEmpty(vehicleRequest.getMaker())) {
            invalidInputs.put("maker", NorbedorApplication.getContext().getResources().getString(R.string.this_information_is_required));
        }

        if (TextUtils.isEmpty(vehicleRequest.getModel())) {
            invalidInputs.put("model", NorbedorApplication.getContext().getResources().getString(R.string.this_information_is_required));
        }

        if (TextUtils.isEmpty(vehicleRequest.getYear())) {
            invalidInputs.put("year", NorbedorApplication.getContext().getResources().getString(R.string.this_information_is_required));
        }

        if (TextUtils.isEmpty(vehicleRequest.getColor())) {
            invalidInputs.put("color", NorbedorApplication.getContext().getResources().getString(R.string.this_information_is_required));
        }
        // The plate number must be 1 to 4 characters long; for example, "12345" fails even though
        // it is not empty.
        if (TextUtils.isEmpty(vehicleRequest.getPlateNumber()) || vehicleRequest.getPlateNumber().length() > 4) {
            invalidInputs.put("plate_number", NorbedorApplication.getContext().getResources().getString(R.string.this_information_is_required));
        }

        // All three plate letter ids must be set. A missing one in any position is reported under
        // the single key plate_first_letter_id.
        if (vehicleRequest.getPlateFirstLetterId() == null || vehicleRequest.getPlateSecondLetterId() == null || vehicleRequest.getPlateThirdLetterId() == null) {
            invalidInputs.put("plate_first_letter_id", NorbedorApplication.getContext().getResources().getString(R.string.this_information_is_required));
        }


        // The VIN needs at least 6 characters, with no upper limit; for example, "ABC12" fails and
        // "ABC123" passes.
        if (TextUtils.isEmpty(vehicleRequest.getVin()) || vehicleRequest.getVin().length() < 6) {
            invalidInputs.put("vin", NorbedorApplication.getContext().getResources().getString(R.string.this_information_is_required));
        }

        if (!isValidSequenceNumber(vehicleRequest.getSequenceNumber())) {
            invalidInputs.put("serial_number", NorbedorApplication.getContext().getResources().getString(R.string.this_information_is_required));
        }

        // The registration image passes if either the request already carries a photo URL or a
        // local photo path was given.
        if (TextUtils.isEmpty(vehicleRequest.getRegistrationPhotoUrl()) && TextUtils.isEmpty(riPhotoPath)) {
            invalidInputs.put("registration_image", NorbedorApplication.getContext().getResources().getString(R.string.this_information_is_required));
        }

        if (!isPrivacyPoliciesChecked) {
            invalidInputs.put("agree_terms", NorbedorApplication.getContext().getResources().getString(R.string.this_information_is_required));
        }

        if (!isPrivacyPoliciesDataConsentChecked) {
            invalidInputs.put("agree_data_consent", NorbedorApplication.getContext().getResources().getString(R.string.this_information_is_required));
        }

        // The update is sent only when no field failed; otherwise nothing is sent and only the
        // messages are shown.
        if (invalidInputs.isEmpty()) {
            updateMembership(holderRequest, vehicleRequest, riPhotoPath);
        } else {
            showInvalidInputsMessages(invalidInputs);
        }
    }

    private boolean isValidSequenceNumber(String sequenceNumber) {
        // Accepts 6 to 10 characters inclusive. For example, 5 or 11 characters fail and are
        // reported under the key serial_number.
        return !ValidationUtil.isEmpty(sequenceNumber) && sequenceNumber.length() >= 6 && sequenceNumber.length() <= 10;
    }

    private void showInvalidInputsMessages(Map<String, String> invalidInputs) {
        // One view call is made per invalid key. Because the map is a HashMap, the messages arrive
        // in no fixed order.
        for (String key : invalidInputs.keySet()) {
            if (mView.get() != null)
                mView.get().showInvalidInputMessage(key, invalidInputs.get(key));

        }
    }

    private void updateMembership(HolderRequest holderRequest, VehicleRequest vehicleRequest, String riPhotoPath) {
        vehicleRequest.setPlateFirstLetterId(vehicleRequest.getPlateFirstLetterId());
        vehicleRequest.setPlateSecondLetterId(vehicleRequest.getPlateSecondLetterId());
        vehicleRequest.setPlateThirdLetterId(vehicleRequest.getPlateThirdLetterId());

        // The local photo path goes to the repository with both requests. Success tells the view
        // through onSubmitMembershipData, and failure only shows the error.
        mRepository.updateMembershipProfile(holderRequest, vehicleRequest, riPhotoPath, new DataSource.MembershipUpdateCallBack() {
            @Override
            public void onMembershipUpdated() {
                if (mView.get() != null) {
                    mView.get().onSubmitMembershipData();
                }
            }

            @Override
            public void onFailure(NorbedorError error) {
                if (mView.get() != null) {
                    mView.get().showError(error);
                }
            }
        });
    }
}
