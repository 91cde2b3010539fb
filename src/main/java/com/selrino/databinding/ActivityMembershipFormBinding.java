/*
 * Turns the activity_membership_form layout into an object whose typed, final fields point at its
 * views, so callers don't have to look each view up themselves. Control flows in one direction:
 * inflate builds the view tree from the layout resource and can add it to a parent, then passes
 * the tree's root to bind. bind looks up every required child by ID in a fixed order and stops at
 * the first one it can't find. Only when all lookups succeed does the private constructor store
 * the root and each view, and getRoot hands that root back. The toolbar is held as its own nested
 * binding object, not as a plain view.
 */
package com.selrino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.selrino.CustomTextView;
import com.selrino.R;

/**
 * An instance can only come from bind, because the constructor is private, so holding one means
 * every lookup already succeeded. Its fields are final and set once, so the object stays tied to
 * the single view tree it was built from.
 */
public final class ActivityMembershipFormBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed LinearLayout because bind casts the view
   * it receives to that class before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field below, this holds the view bind found under the R.id of the same name.
   * None of these can be null in a built instance, because bind throws before calling the
   * constructor if any lookup misses.
   */
  @NonNull
  public final AppCompatButton btnSubmitMembershipData;

  @NonNull
  public final CheckBox chkConsentData;

  @NonNull
  public final CheckBox chkTermsConditions;

  @NonNull
  public final EditText edtCity;

  @NonNull
  public final EditText edtFirstName;

  @NonNull
  public final EditText edtLastName;

  @NonNull
  public final EditText edtPlateNumber;

  @NonNull
  public final EditText edtSequenceNumber;

  @NonNull
  public final EditText edtVinNumber;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout layDrivingLicense;

  @NonNull
  public final RelativeLayout layMembershipFormContainer;

  @NonNull
  public final LinearLayout layPlateLetters;

  @NonNull
  public final ConstraintLayout layRegistrationPhoto;

  @NonNull
  public final FrameLayout llCitySpinner;

  @NonNull
  public final LinearLayout llTerms;

  @NonNull
  public final Spinner spinner1stLitter;

  @NonNull
  public final Spinner spinner2ndLetter;

  @NonNull
  public final Spinner spinner3rdLetter;

  @NonNull
  public final Spinner spinnerVehicleColor;

  @NonNull
  public final Spinner spinnerVehicleMake;

  @NonNull
  public final Spinner spinnerVehicleModel;

  @NonNull
  public final Spinner spinnerVehicleYearOfMake;

  @NonNull
  public final TextInputLayout tilFristName;

  @NonNull
  public final TextInputLayout tilInputPlateNumber;

  @NonNull
  public final TextInputLayout tilInputSerialNumber;

  @NonNull
  public final TextInputLayout tilInputVinNumber;

  @NonNull
  public final TextInputLayout tilLastName;

  /**
   * Holds a binding object rather than a view, so the toolbar's root and children are reached
   * through this nested binding.
   */
  @NonNull
  public final LayToolbarGreenBinding toolbar;

  @NonNull
  public final CustomTextView tvCityError;

  @NonNull
  public final CustomTextView tvDataConsentError;

  @NonNull
  public final CustomTextView tvDrivingLicenseError;

  @NonNull
  public final CustomTextView tvDrivingLicensePhotoName;

  @NonNull
  public final CustomTextView tvFirstNameError;

  @NonNull
  public final CustomTextView tvHelperText;

  @NonNull
  public final CustomTextView tvLasNameError;

  @NonNull
  public final CustomTextView tvPlateLettersError;

  @NonNull
  public final CustomTextView tvPlateNumberError;

  @NonNull
  public final CustomTextView tvRegistrationPhotoError;

  @NonNull
  public final CustomTextView tvRegistrationPhotoName;

  @NonNull
  public final CustomTextView tvSerialNumberError;

  @NonNull
  public final CustomTextView tvTerms;

  @NonNull
  public final CustomTextView tvTermsError;

  @NonNull
  public final CustomTextView tvVehicleColorError;

  @NonNull
  public final CustomTextView tvVehicleMakerError;

  @NonNull
  public final CustomTextView tvVehicleModelError;

  @NonNull
  public final CustomTextView tvVehicleYearError;

  @NonNull
  public final CustomTextView tvVinNumberError;

  /**
   * Only stores its arguments, and the parameters follow the same order as the fields. Many
   * neighbouring parameters share a type (EditText, Spinner, CustomTextView), so arguments passed
   * in the wrong order still compile and silently wire the wrong views. Adding a view means
   * changing the field, the parameter, the assignment, the lookup in bind and the argument in the
   * constructor call, all in the same position.
   */
  private ActivityMembershipFormBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSubmitMembershipData, @NonNull CheckBox chkConsentData,
      @NonNull CheckBox chkTermsConditions, @NonNull EditText edtCity,
      @NonNull EditText edtFirstName, @NonNull EditText edtLastName, @NonNull EditText edtPlateNumber,
      @NonNull EditText edtSequenceNumber, @NonNull EditText edtVinNumber,
      @NonNull ImageView imageView, @NonNull RelativeLayout layDrivingLicense,
      @NonNull RelativeLayout layMembershipFormContainer, @NonNull LinearLayout layPlateLetters,
      @NonNull ConstraintLayout layRegistrationPhoto, @NonNull FrameLayout llCitySpinner,
      @NonNull LinearLayout llTerms, @NonNull Spinner spinner1stLitter,
      @NonNull Spinner spinner2ndLetter, @NonNull Spinner spinner3rdLetter,
      @NonNull Spinner spinnerVehicleColor, @NonNull Spinner spinnerVehicleMake,
      @NonNull Spinner spinnerVehicleModel, @NonNull Spinner spinnerVehicleYearOfMake,
      @NonNull TextInputLayout tilFristName, @NonNull TextInputLayout tilInputPlateNumber,
      @NonNull TextInputLayout tilInputSerialNumber, @NonNull TextInputLayout tilInputVinNumber,
      @NonNull TextInputLayout tilLastName, @NonNull LayToolbarGreenBinding toolbar,
      @NonNull CustomTextView tvCityError, @NonNull CustomTextView tvDataConsentError,
      @NonNull CustomTextView tvDrivingLicenseError,
      @NonNull CustomTextView tvDrivingLicensePhotoName, @NonNull CustomTextView tvFirstNameError,
      @NonNull CustomTextView tvHelperText, @NonNull CustomTextView tvLasNameError,
      @NonNull CustomTextView tvPlateLettersError, @NonNull CustomTextView tvPlateNumberError,
      @NonNull CustomTextView tvRegistrationPhotoError,
      @NonNull CustomTextView tvRegistrationPhotoName,
      @NonNull CustomTextView tvSerialNumberError, @NonNull CustomTextView tvTerms,
      @NonNull CustomTextView tvTermsError, @NonNull CustomTextView tvVehicleColorError,
      @NonNull CustomTextView tvVehicleMakerError, @NonNull CustomTextView tvVehicleModelError,
      @NonNull CustomTextView tvVehicleYearError, @NonNull CustomTextView tvVinNumberError) {
    this.rootView = rootView;
    this.btnSubmitMembershipData = btnSubmitMembershipData;
    this.chkConsentData = chkConsentData;
    this.chkTermsConditions = chkTermsConditions;
    this.edtCity = edtCity;
    this.edtFirstName = edtFirstName;
    this.edtLastName = edtLastName;
    this.edtPlateNumber = edtPlateNumber;
    this.edtSequenceNumber = edtSequenceNumber;
    this.edtVinNumber = edtVinNumber;
    this.imageView = imageView;
    this.layDrivingLicense = layDrivingLicense;
    this.layMembershipFormContainer = layMembershipFormContainer;
    this.layPlateLetters = layPlateLetters;
    this.layRegistrationPhoto = layRegistrationPhoto;
    this.llCitySpinner = llCitySpinner;
    this.llTerms = llTerms;
    this.spinner1stLitter = spinner1stLitter;
    this.spinner2ndLetter = spinner2ndLetter;
    this.spinner3rdLetter = spinner3rdLetter;
    this.spinnerVehicleColor = spinnerVehicleColor;
    this.spinnerVehicleMake = spinnerVehicleMake;
    this.spinnerVehicleModel = spinnerVehicleModel;
    this.spinnerVehicleYearOfMake = spinnerVehicleYearOfMake;
    this.tilFristName = tilFristName;
    this.tilInputPlateNumber = tilInputPlateNumber;
    this.tilInputSerialNumber = tilInputSerialNumber;
    this.tilInputVinNumber = tilInputVinNumber;
    this.tilLastName = tilLastName;
    this.toolbar = toolbar;
    this.tvCityError = tvCityError;
    this.tvDataConsentError = tvDataConsentError;
    this.tvDrivingLicenseError = tvDrivingLicenseError;
    this.tvDrivingLicensePhotoName = tvDrivingLicensePhotoName;
    this.tvFirstNameError = tvFirstNameError;
    this.tvHelperText = tvHelperText;
    this.tvLasNameError = tvLasNameError;
    this.tvPlateLettersError = tvPlateLettersError;
    this.tvPlateNumberError = tvPlateNumberError;
    this.tvRegistrationPhotoError = tvRegistrationPhotoError;
    this.tvRegistrationPhotoName = tvRegistrationPhotoName;
    this.tvSerialNumberError = tvSerialNumberError;
    this.tvTerms = tvTerms;
    this.tvTermsError = tvTermsError;
    this.tvVehicleColorError = tvVehicleColorError;
    this.tvVehicleMakerError = tvVehicleMakerError;
    this.tvVehicleModelError = tvVehicleModelError;
    this.tvVehicleYearError = tvVehicleYearError;
    this.tvVinNumberError = tvVinNumberError;
  }

  /**
   * Returns the same root view that bind was given. Narrowing the return type to LinearLayout lets
   * callers use LinearLayout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params built from a parent. A caller that adds
   * this root to a container later supplies them at that point.
   */
  @NonNull
  public static ActivityMembershipFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with attachToParent false, so the missing parent is never used.
    return inflate(inflater, null, false);
  }

  /**
   * Builds a fresh view tree on every call, so each returned binding refers to its own views. When
   * attachToParent is true, the caller must pass a non-null parent, because that parent receives
   * the root.
   */
  @NonNull
  public static ActivityMembershipFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the call returning the inflated layout root rather
    // than the parent, which bind needs. A non-null parent still gives the root layout params
    // suited to that parent.
    View root = inflater.inflate(R.layout.activity_membership_form, parent, false);
    // The root is added only after inflation, so that for both values of the flag the value passed
    // on to bind is the layout root itself.
    if (attachToParent) {
      parent.addView(root);
    }
    // The new tree goes through the same checks as any other tree, so an inflated layout that
    // lacks a required ID fails here too.
    return bind(root);
  }

  /**
   * Accepts any existing view tree, not only one made by inflate, as long as all the required IDs
   * can be found from rootView and rootView is a LinearLayout. The cast to LinearLayout happens
   * only after all the lookups pass, so a tree with every ID but a root of another class throws
   * ClassCastException at construction, not the missing-view exception.
   */
  @NonNull
  public static ActivityMembershipFormBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its ID, which is reported below.
    int id;
    // id is declared outside the labeled block so that its last value is still readable after a
    // break. A successful pass returns from inside the block, so the code after the block runs
    // only when a lookup came back null.
    missingId: {
      // Each lookup first writes its ID into id, which is what lets the error name the right view.
      // A new lookup that skipped this assignment would report the previous view's ID instead.
      id = R.id.btnSubmitMembershipData;
      // The view's class is inferred from the local variable's type. A view that has this ID but
      // is of another class therefore fails with ClassCastException at this assignment; it does
      // not come back as null.
      AppCompatButton btnSubmitMembershipData = ViewBindings.findChildViewById(rootView, id);
      // The checks stop at the first miss, so later IDs are never looked up and only the first
      // missing view in this order is reported. For example, if both edtCity and tvTerms were
      // missing, the message would name edtCity only.
      if (btnSubmitMembershipData == null) {
        break missingId;
      }

      id = R.id.chkConsentData;
      CheckBox chkConsentData = ViewBindings.findChildViewById(rootView, id);
      if (chkConsentData == null) {
        break missingId;
      }

      id = R.id.chkTermsConditions;
      CheckBox chkTermsConditions = ViewBindings.findChildViewById(rootView, id);
      if (chkTermsConditions == null) {
        break missingId;
      }

      id = R.id.edtCity;
      EditText edtCity = ViewBindings.findChildViewById(rootView, id);
      if (edtCity == null) {
        break missingId;
      }

      id = R.id.edtFirstName;
      EditText edtFirstName = ViewBindings.findChildViewById(rootView, id);
      if (edtFirstName == null) {
        break missingId;
      }

      id = R.id.edtLastName;
      EditText edtLastName = ViewBindings.findChildViewById(rootView, id);
      if (edtLastName == null) {
        break missingId;
      }

      id = R.id.edtPlateNumber;
      EditText edtPlateNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtPlateNumber == null) {
        break missingId;
      }

      id = R.id.edtSequenceNumber;
      EditText edtSequenceNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtSequenceNumber == null) {
        break missingId;
      }

      id = R.id.edtVinNumber;
      EditText edtVinNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtVinNumber == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layDrivingLicense;
      RelativeLayout layDrivingLicense = ViewBindings.findChildViewById(rootView, id);
      if (layDrivingLicense == null) {
        break missingId;
      }

      // The container is bound and checked like every other view. A layout that lacks it fails
      // here even if none of the views after it in the order are missing.
      id = R.id.layMembershipFormContainer;
      RelativeLayout layMembershipFormContainer = ViewBindings.findChildViewById(rootView, id);
      if (layMembershipFormContainer == null) {
        break missingId;
      }

      id = R.id.layPlateLetters;
      LinearLayout layPlateLetters = ViewBindings.findChildViewById(rootView, id);
      if (layPlateLetters == null) {
        break missingId;
      }

      id = R.id.layRegistrationPhoto;
      ConstraintLayout layRegistrationPhoto = ViewBindings.findChildViewById(rootView, id);
      if (layRegistrationPhoto == null) {
        break missingId;
      }

      id = R.id.llCitySpinner;
      FrameLayout llCitySpinner = ViewBindings.findChildViewById(rootView, id);
      if (llCitySpinner == null) {
        break missingId;
      }

      id = R.id.llTerms;
      LinearLayout llTerms = ViewBindings.findChildViewById(rootView, id);
      if (llTerms == null) {
        break missingId;
      }

      // The ID name is used exactly as it is spelled in the resources, so the field, the lookup
      // and the layout all have to share this spelling.
      id = R.id.spinner1stLitter;
      Spinner spinner1stLitter = ViewBindings.findChildViewById(rootView, id);
      if (spinner1stLitter == null) {
        break missingId;
      }

      id = R.id.spinner2ndLetter;
      Spinner spinner2ndLetter = ViewBindings.findChildViewById(rootView, id);
      if (spinner2ndLetter == null) {
        break missingId;
      }

      id = R.id.spinner3rdLetter;
      Spinner spinner3rdLetter = ViewBindings.findChildViewById(rootView, id);
      if (spinner3rdLetter == null) {
        break missingId;
      }

      id = R.id.spinnerVehicleColor;
      Spinner spinnerVehicleColor = ViewBindings.findChildViewById(rootView, id);
      if (spinnerVehicleColor == null) {
        break missingId;
      }

      id = R.id.spinnerVehicleMake;
      Spinner spinnerVehicleMake = ViewBindings.findChildViewById(rootView, id);
      if (spinnerVehicleMake == null) {
        break missingId;
      }

      id = R.id.spinnerVehicleModel;
      Spinner spinnerVehicleModel = ViewBindings.findChildViewById(rootView, id);
      if (spinnerVehicleModel == null) {
        break missingId;
      }

      id = R.id.spinnerVehicleYearOfMake;
      Spinner spinnerVehicleYearOfMake = ViewBindings.findChildViewById(rootView, id);
      if (spinnerVehicleYearOfMake == null) {
        break missingId;
      }

      id = R.id.tilFristName;
      TextInputLayout tilFristName = ViewBindings.findChildViewById(rootView, id);
      if (tilFristName == null) {
        break missingId;
      }

      id = R.id.tilInputPlateNumber;
      TextInputLayout tilInputPlateNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilInputPlateNumber == null) {
        break missingId;
      }

      id = R.id.tilInputSerialNumber;
      TextInputLayout tilInputSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilInputSerialNumber == null) {
        break missingId;
      }

      id = R.id.tilInputVinNumber;
      TextInputLayout tilInputVinNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilInputVinNumber == null) {
        break missingId;
      }

      id = R.id.tilLastName;
      TextInputLayout tilLastName = ViewBindings.findChildViewById(rootView, id);
      if (tilLastName == null) {
        break missingId;
      }

      // The toolbar is looked up as a plain View because it is only used as the input to its own
      // binding, not stored directly.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, before the remaining lookups.
      // Any checks inside LayToolbarGreenBinding.bind run at this point in the order, ahead of the
      // views that follow.
      LayToolbarGreenBinding binding_toolbar = LayToolbarGreenBinding.bind(toolbar);

      // The text views below are looked up in the same way as the views above. Their only
      // difference is their class, so a mismatch between this class and the layout shows up as a
      // ClassCastException at the assignment.
      id = R.id.tvCityError;
      CustomTextView tvCityError = ViewBindings.findChildViewById(rootView, id);
      if (tvCityError == null) {
        break missingId;
      }

      id = R.id.tvDataConsentError;
      CustomTextView tvDataConsentError = ViewBindings.findChildViewById(rootView, id);
      if (tvDataConsentError == null) {
        break missingId;
      }

      id = R.id.tvDrivingLicenseError;
      CustomTextView tvDrivingLicenseError = ViewBindings.findChildViewById(rootView, id);
      if (tvDrivingLicenseError == null) {
        break missingId;
      }

      id = R.id.tvDrivingLicensePhotoName;
      CustomTextView tvDrivingLicensePhotoName = ViewBindings.findChildViewById(rootView, id);
      if (tvDrivingLicensePhotoName == null) {
        break missingId;
      }

      id = R.id.tvFirstNameError;
      CustomTextView tvFirstNameError = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstNameError == null) {
        break missingId;
      }

      id = R.id.tvHelperText;
      CustomTextView tvHelperText = ViewBindings.findChildViewById(rootView, id);
      if (tvHelperText == null) {
        break missingId;
      }

      id = R.id.tvLasNameError;
      CustomTextView tvLasNameError = ViewBindings.findChildViewById(rootView, id);
      if (tvLasNameError == null) {
        break missingId;
      }

      id = R.id.tvPlateLettersError;
      CustomTextView tvPlateLettersError = ViewBindings.findChildViewById(rootView, id);
      if (tvPlateLettersError == null) {
        break missingId;
      }

      id = R.id.tvPlateNumberError;
      CustomTextView tvPlateNumberError = ViewBindings.findChildViewById(rootView, id);
      if (tvPlateNumberError == null) {
        break missingId;
      }

      id = R.id.tvRegistrationPhotoError;
      CustomTextView tvRegistrationPhotoError = ViewBindings.findChildViewById(rootView, id);
      if (tvRegistrationPhotoError == null) {
        break missingId;
      }

      id = R.id.tvRegistrationPhotoName;
      CustomTextView tvRegistrationPhotoName = ViewBindings.findChildViewById(rootView, id);
      if (tvRegistrationPhotoName == null) {
        break missingId;
      }

      id = R.id.tvSerialNumberError;
      CustomTextView tvSerialNumberError = ViewBindings.findChildViewById(rootView, id);
      if (tvSerialNumberError == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      CustomTextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      id = R.id.tvTermsError;
      CustomTextView tvTermsError = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsError == null) {
        break missingId;
      }

      id = R.id.tvVehicleColorError;
      CustomTextView tvVehicleColorError = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleColorError == null) {
        break missingId;
      }

      id = R.id.tvVehicleMakerError;
      CustomTextView tvVehicleMakerError = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleMakerError == null) {
        break missingId;
      }

      id = R.id.tvVehicleModelError;
      CustomTextView tvVehicleModelError = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleModelError == null) {
        break missingId;
      }

      id = R.id.tvVehicleYearError;
      CustomTextView tvVehicleYearError = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleYearError == null) {
        break missingId;
      }

      // This is the last of the 48 lookups. Getting past this check means every view passed to the
      // constructor has been found and is non-null.
      id = R.id.tvVinNumberError;
      CustomTextView tvVinNumberError = ViewBindings.findChildViewById(rootView, id);
      if (tvVinNumberError == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order, and binding_toolbar goes
      // in the toolbar slot where the raw toolbar view is not used. The cast of rootView happens
      // here, after every lookup has passed.
      return new ActivityMembershipFormBinding((LinearLayout) rootView, btnSubmitMembershipData,
          chkConsentData, chkTermsConditions, edtCity, edtFirstName, edtLastName, edtPlateNumber,
          edtSequenceNumber, edtVinNumber, imageView, layDrivingLicense, layMembershipFormContainer,
          layPlateLetters, layRegistrationPhoto, llCitySpinner, llTerms, spinner1stLitter,
          spinner2ndLetter, spinner3rdLetter, spinnerVehicleColor, spinnerVehicleMake,
          spinnerVehicleModel, spinnerVehicleYearOfMake, tilFristName, tilInputPlateNumber,
          tilInputSerialNumber, tilInputVinNumber, tilLastName, binding_toolbar, tvCityError,
          tvDataConsentError, tvDrivingLicenseError, tvDrivingLicensePhotoName, tvFirstNameError,
          tvHelperText, tvLasNameError, tvPlateLettersError, tvPlateNumberError,
          tvRegistrationPhotoError, tvRegistrationPhotoName, tvSerialNumberError, tvTerms,
          tvTermsError, tvVehicleColorError, tvVehicleMakerError, tvVehicleModelError,
          tvVehicleYearError, tvVinNumberError);
    }
    // The ID becomes its full resource name for the message. For example, a missing edtCity would
    // read "Missing required view with ID: com.selrino:id/edtCity".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing, instead of returning null or a partly filled binding, means a caller can never
    // hold an instance with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
