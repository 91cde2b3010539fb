/*
 * Builds the service-request screen as a LinearLayout that inflates one layout and shows one of
 * several form variants, picked by an integer service flag: towing, between-city, pick-and-drop,
 * or a default roadside variant. The host activity feeds it pickup coordinates, service ids,
 * fuel-type metadata, payment methods and activity results, and the view copies them into three
 * request objects: a CreateRequest, an estimation request and a city-to-city quote. Between-city
 * trips pick cities and addresses through other activities and a date/time no earlier than a
 * configured number of hours ahead. Submitting runs flag-specific validation, then hands the
 * CreateRequest to a listener, at most once every three seconds.
 */
package com.selrino.base.widget.request;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.selrino.R;
import com.selrino.base.widget.request.adapter.FuelTypeAdapter;
import com.selrino.data.IEntity;
import com.selrino.data.models.config.AppConfiguration;
import com.selrino.data.models.idname.City;
import com.selrino.data.models.quote.Quote;
import com.selrino.data.models.request.CreateRequest;
import com.selrino.data.models.request.EstimationResponse;
import com.selrino.data.models.request.GetEstimastionRequest;
import com.selrino.data.models.request.RequestQuote;
import com.selrino.data.models.service.MetaData;
import com.selrino.data.models.service.Option;
import com.selrino.data.models.service.PaymentMethods;
import com.selrino.data.models.service.Service;
import com.selrino.home.request.destination.DestinationLocationActivity;
import com.selrino.maps.wrapper.LatLng;
import com.selrino.requests.betweencity.search.CitySearchActivity;
import com.selrino.utility.ActivityUtils;
import com.selrino.utility.LocationUtil;
import com.selrino.utility.PreferenceUtility;
import com.selrino.utility.ValidationUtil;
import com.selrino.utility.WidgetUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

/**
 * Registered as the click listener for the city, address, drop-off and submit views, so every tap
 * is routed through the single onClick switch.
 */
public class RequestPreviewView extends LinearLayout implements View.OnClickListener {

    /**
     * Service flags passed to setFlag. Only tow, between-city and pick-and-drop have their own
     * container and validation; every other value, including the full-solution and RSA flags,
     * falls to the default branches.
     */
    public static final int FLAG_BETWEEN_CITY_SERVICE = 3;
    public static final int FLAG_FULL_SOLUTION_SERVICE = 4;
    public static final int FLAG_TOW_SERVICE = 1;
    public static final int FLAG_RSA_SERVICES = 2;
    public static final int FLAG_PICK_AND_DROP_SERVICE = 6;

    /**
     * Static, so every instance shares it and the most recently constructed view's configuration
     * wins. It must be set before the date and time pickers are built, because both read it.
     */
    private static int BETWEEN_CITY_REQUEST_MINIMUM_HOURS;

    private Context mContext;
    private View mRootView;
    private AppCompatButton mBtnSubmitRequest;
    private AppCompatTextView mBtnTowPickup;
    private AppCompatTextView mBtnTowDropoff;
    private AppCompatTextView mBtnPickAndDropPickupLocation;
    private AppCompatTextView mBtnPickAndDropDropOffLocation;
    private AppCompatEditText mEdtNotes;
    private RadioGroup mRgPaymentMethods;
    private LinearLayout mLinTowContainer;
    private LinearLayout mLinBetweenCityContainer;
    private LinearLayout mLinPickAndDropContainer;
    private AppCompatTextView mTxtBase;
    private AppCompatTextView mTxtPerMinute;
    private AppCompatTextView mTxtPerKilometer;
    private AppCompatTextView mTxtPrice;
    private AppCompatTextView mTxtPickUpAddress;
    private AppCompatTextView mTxtDropOffAddress;
    private TimePicker mTimePicker;
    private DatePicker mDatePicker;
    /**
     * Reused to combine the date picker's day with the time picker's hour and minute. Seconds and
     * milliseconds keep whatever they held from Calendar.getInstance() at setup.
     */
    private Calendar mCalender;
    private City mPickUpCity;
    private City mDropOffCity;
    private AppCompatTextView mTxtPickUpCity;
    private AppCompatTextView mTxtDropOffCity;
    private RecyclerView rvFuelTypeOptions;
    private FuelTypeAdapter fuelTypeAdapter;
    private AppCompatTextView mTxtFuelTypeTitle;
    private AppCompatRadioButton rbCash;
    private AppCompatRadioButton rbOnline;
    private View mLayPaymentMethodContainer;
    private View mLayFuelTypeContainer;
    private View mLayEstimationCost;

    /**
     * Earliest pickup hour and minute on the minimum day, recomputed by each iniTimePicker call
     * and read by its change listener.
     */
    private int minHour;
    private int minMinute;
    /**
     * Written by both setServiceId and setBetweenCityId, and read by getRequestPrice when building
     * the quote.
     */
    private int mServiceId;
    /**
     * Set by showPaymentMethods. When false, isValidPaymentMethod accepts a missing selection.
     */
    private boolean isPaymentMethodsVisible;
    /**
     * The one object handed to the create listener; setters across the class fill it piece by
     * piece, and initUi replaces this initial instance.
     */
    private CreateRequest mRequestObj = new CreateRequest();
    private GetEstimastionRequest mEstimationRequest = new GetEstimastionRequest();
    private RequestQuote mRequestQuote = new RequestQuote();
    /**
     * Chooses the visible container in setFlag, the validation branch in isValidUserInputs, and
     * whether createRequest adds city ids.
     */
    private int mFlag;
    private GetRequestPriceListener mRequestPriceListener;
    private OnCreateButtonClickListener mCreateListener;
    private FragmentActivity mActivity;
    /**
     * Set only by setPickupData. The tow, pick-and-drop and default show methods do nothing while
     * it is null, so the host has to supply pickup data before calling setFlag for those services.
     */
    private LatLng mDefaultPickUpLatLng;
    /**
     * The same list instance is handed to FuelTypeAdapter in init, so clearing or filling it here
     * and then calling notifyDataSetChanged is enough to refresh the grid.
     */
    private List<Option> options = new ArrayList<>();
    private boolean isFuelTypesVisible;
    /**
     * Only checked together with isFuelTypesVisible; both are reset by showFuelTypes.
     */
    private boolean isFuelTypesRequired = false;
    private AppConfiguration mAppConfiguration;
    /**
     * Time of the last accepted submit in milliseconds; zero lets the very first tap through.
     */
    private long lastRequestTime = 0;

    public RequestPreviewView(Context context) {
        super(context);
        init(context);
    }

    public RequestPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RequestPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Run whenever a new drop-off city or service container is chosen. Drop coordinates go to
     * null, the marker that isValidTowingInputs and isValidBetweenCityUserInputs test for.
     */
    private void clearDropOffLocationData() {
        // The estimation id is dropped together with the destination; updateEstimation is the only
        // place that sets it again.
        mRequestObj.setEstimationId(0);
        mBtnTowDropoff.setText("");
        mBtnPickAndDropDropOffLocation.setText("");
        mRequestObj.setDropLat(null);
        mRequestObj.setDropLng(null);
    }

    /**
     * Copies the notes, fuel type, payment method and, where relevant, pickup time and city ids
     * into mRequestObj, then passes that same instance to the create listener. It only runs after
     * validation has passed.
     */
    private void createRequest() {
        long currentTime = System.currentTimeMillis();
        // Taps within 3000 ms of the last accepted one are ignored. For example, taps at t=0 and
        // t=2500 produce one request, and a third tap at t=3100 produces another. Rejected taps do
        // not move the timestamp.
        if (currentTime - lastRequestTime < 3000) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();

        // Optional fields are copied even when their sections are hidden; getSelectedFuelType and
        // getSelectedPaymentMethods return null when nothing is chosen.
        mRequestObj.setNotes(mEdtNotes.getText().toString());
        mRequestObj.setFuelType(getSelectedFuelType());
        mRequestObj.setPaymentMethod(getSelectedPaymentMethods());

        // Keyed on visibility rather than mFlag, so a review form, where setFlag forces this
        // container visible, also sends a pickup time.
        if (mLinBetweenCityContainer.getVisibility() == View.VISIBLE) {
            // Calendar.set takes the month 0-based, exactly as DatePicker.getMonth returns it, so
            // no adjustment is needed.
            mCalender.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(), getHours(), getMinutes());
            // Date.toString always uses English weekday and month abbreviations, which is the
            // fixed shape toSqlDateTime parses back into a "yyyy-MM-dd HH:mm:ss" string.
            mRequestObj.setPickUpTime(toSqlDateTime(mCalender.getTime().toString()));
        }
        // mPickUpCity and mDropOffCity are non-null here, because isValidBetweenCityUserInputs has
        // already rejected the submit otherwise.
        if (mFlag == FLAG_BETWEEN_CITY_SERVICE) {
            mRequestObj.setPickUpCityID(mPickUpCity.getId());
            mRequestObj.setDropOffCityID(mDropOffCity.getId());
        }

        // The listener receives the live field, not a copy, so later changes to this view's state
        // show up in that same object.
        mCreateListener.onCreateClicked(mRequestObj);
    }

    /**
     * Asks the host for a city-to-city price only once both cities are chosen and they differ. It
     * runs after each city selection, so the second pick triggers the quote.
     */
    private void getRequestPrice() {
        if (userSelectedPickUpCity() && userSelectedDropOffCity()
                && !userSelectedSameCities()) {
            mRequestPriceListener.getRequestPrice(mRequestQuote
                    .withServiceId(mServiceId)
                    .withPickUpCityId(mPickUpCity.getId())
                    .withDropOffCityId(mDropOffCity.getId()));
        }
    }

    /**
     * TimePicker.getHour and getMinute exist only from API 23; older devices use the deprecated
     * getCurrentHour and getCurrentMinute.
     */
    private int getHours() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? mTimePicker.getHour()
                : mTimePicker.getCurrentHour();
    }

    private int getMinutes() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? mTimePicker.getMinute()
                : mTimePicker.getCurrentMinute();
    }

    /**
     * Computes the earliest allowed time of day as now plus the configured hours plus one minute,
     * presets the picker to it, and installs a listener that enforces it.
     */
    private void iniTimePicker() {
        mTimePicker = mRootView.findViewById(R.id.reg_time_picker);
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over into the next day when needed. For example, at 22:30 with a
        // 3-hour minimum, c becomes 01:31 on the following day, so minHour is 1 and minMinute is
        // 31.
        c.add(Calendar.HOUR_OF_DAY, BETWEEN_CITY_REQUEST_MINIMUM_HOURS);
        c.add(Calendar.MINUTE, 1);
        // The extra minute keeps the preset time strictly past the boundary, so
        // isMinimumTimeSatisfied, which truncates to whole hours, still accepts it when no one
        // changes the picker.
        minHour = c.get(Calendar.HOUR_OF_DAY);
        minMinute = c.get(Calendar.MINUTE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTimePicker.setHour(minHour);
            mTimePicker.setMinute(minMinute);
        } else {
            mTimePicker.setCurrentHour(minHour);
            mTimePicker.setCurrentMinute(minMinute);
        }

        // Snaps the picker back to minHour:minMinute whenever the user picks an earlier time of
        // day on the minimum date.
        mTimePicker.setOnTimeChangedListener((view, hourOfDay, minute) -> {
            // c is captured once when the listener is created, so the minimum day and time stay
            // fixed until clearRequestReviewData calls this method again. On any later day every
            // time of day is accepted.
            if (mDatePicker.getYear() == c.get(Calendar.YEAR)
                    && mDatePicker.getMonth() == c.get(Calendar.MONTH)
                    && mDatePicker.getDayOfMonth() == c.get(Calendar.DAY_OF_MONTH)
                    && (hourOfDay < minHour || (hourOfDay == minHour && minute < minMinute))) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mTimePicker.setHour(minHour);
                    mTimePicker.setMinute(minMinute);
                } else {
                    mTimePicker.setCurrentHour(minHour);
                    mTimePicker.setCurrentMinute(minMinute);
                }
            }
        });
    }

    /**
     * Reads the app configuration before building any UI, because the pickers set up in initUi
     * need the minimum-hours value.
     */
    private void init(Context context) {
        mContext = context;
        // Inflated without a parent and then added with MATCH_PARENT params, so the whole form
        // fills this LinearLayout.
        mRootView = View.inflate(context, R.layout.selrino_layout_payload_full, null);
        LayoutParams params = new
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .MATCH_PARENT);
        mRootView.setLayoutParams(params);
        this.addView(mRootView);
        mAppConfiguration = PreferenceUtility.getAppConfiguration();
        fuelTypeAdapter = new FuelTypeAdapter(options, this::onSelectFuelOption);
        // Throws if getAppConfiguration returns null, because it is dereferenced here without a
        // check.
        BETWEEN_CITY_REQUEST_MINIMUM_HOURS = mAppConfiguration.getBetweenCitiesMinimumHours();
        initUi();
    }

    /**
     * Must run after initTowUI and initPickAndDropUI, because it attaches listeners to the tow and
     * pick-and-drop drop-off views those methods look up.
     */
    private void initBetweenCityRequestUi() {
        mLinBetweenCityContainer = mRootView.findViewById(R.id.lin_between_city_container);

        mTxtPickUpCity = mRootView.findViewById(R.id.txt_pick_up_city);
        mTxtDropOffCity = mRootView.findViewById(R.id.txt_dropoff_city);
        mTxtPickUpAddress = mRootView.findViewById(R.id.txt_select_pick_up_address);
        mTxtPickUpAddress.setOnClickListener(this);

        mTxtDropOffAddress = mRootView.findViewById(R.id.txt_select_dropoff_address);
        mTxtDropOffAddress.setOnClickListener(this);

        mCalender = Calendar.getInstance();

        intDatePicker();
        iniTimePicker();

        mTxtPickUpCity.setOnClickListener(this);
        mTxtDropOffCity.setOnClickListener(this);

        // Click listeners for the tow drop-off, pick-and-drop drop-off and submit views are
        // registered here, so they work whatever flag is later chosen.
        mBtnTowDropoff.setOnClickListener(this);
        mBtnPickAndDropDropOffLocation.setOnClickListener(this);
        mBtnSubmitRequest.setOnClickListener(this);
    }

    private void initPickAndDropUI() {
        mLinPickAndDropContainer = mRootView.findViewById(R.id.lin_pick_and_drop_container);
        mBtnPickAndDropPickupLocation = mRootView.findViewById(R.id.txt_pick_and_drop_pick_up_location);
        mBtnPickAndDropDropOffLocation = mRootView.findViewById(R.id.txt_pick_and_drop_dropoff_location);
    }

    private void initTowUI() {
        mLinTowContainer = mRootView.findViewById(R.id.lin_tow_container);
        mTxtBase = mRootView.findViewById(R.id.txt_tow_base);
        mTxtPerMinute = mRootView.findViewById(R.id.txt_tow_per_minute);
        mTxtPerKilometer = mRootView.findViewById(R.id.txt_tow_per_km);
        mTxtPrice = mRootView.findViewById(R.id.txt_tow_price);
        mLayEstimationCost = mRootView.findViewById(R.id.lay_tow_price_container);
        mLayPaymentMethodContainer = mRootView.findViewById(R.id.lay_payment_methods_container);
        mLayFuelTypeContainer = mRootView.findViewById(R.id.lay_fuel_type_container);
        mBtnTowPickup = mRootView.findViewById(R.id.btn_tow_pick_up_location);
        mBtnTowDropoff = mRootView.findViewById(R.id.btn_tow_dropoff_location);
    }

    /**
     * Lookup order matters: tow and pick-and-drop views first, because initBetweenCityRequestUi
     * wires listeners onto them.
     */
    private void initUi() {
        mRequestObj = new CreateRequest();
        mBtnSubmitRequest = mRootView.findViewById(R.id.btn_submit_request);
        mEdtNotes = mRootView.findViewById(R.id.edt_notes);
        mRgPaymentMethods = mRootView.findViewById(R.id.rg_payment_methods);
        rbCash = mRootView.findViewById(R.id.rb_cash);
        rbOnline = mRootView.findViewById(R.id.rb_online);
        mTxtFuelTypeTitle = mRootView.findViewById(R.id.txt_fuel_type_title);
        rvFuelTypeOptions = mRootView.findViewById(R.id.rv_fuel_type_options);
        // Fuel options are shown three per row.
        rvFuelTypeOptions.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rvFuelTypeOptions.setAdapter(fuelTypeAdapter);
        initTowUI();
        initPickAndDropUI();
        initBetweenCityRequestUi();
    }

    /**
     * Limits the date picker from the earliest allowed pickup moment, now plus the minimum hours
     * plus one minute, up to four days from now.
     */
    private void intDatePicker() {
        mDatePicker = mRootView.findViewById(R.id.reg_date_picker);
        long currentTimeInMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        // Uses the same offset as iniTimePicker, so the picker's minimum day matches the day that
        // the time listener compares against.
        calendar.add(Calendar.HOUR_OF_DAY, BETWEEN_CITY_REQUEST_MINIMUM_HOURS);
        calendar.add(Calendar.MINUTE, 1);
        int iYear = calendar.get(Calendar.YEAR);
        int iMonth = calendar.get(Calendar.MONTH);
        int iDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The picker first jumps to the earliest allowed day; setMinDate then blocks any day
        // before it.
        mDatePicker.updateDate(iYear, iMonth, iDay);
        mDatePicker.setMinDate(calendar.getTimeInMillis());

        Calendar maxDateCalendar = Calendar.getInstance();
        // The four-day maximum counts from now and does not include the minimum-hours offset.
        maxDateCalendar.add(Calendar.DAY_OF_MONTH, 4);
        mDatePicker.setMaxDate(maxDateCalendar.getTimeInMillis());
    }

    /**
     * Integer division truncates to whole hours. With a 3-hour minimum, a pickup 3h00m30s ahead
     * gives 3 and passes, while 2h59m ahead gives 2 and fails.
     */
    private boolean isMinimumTimeSatisfied(Calendar pickupCalendar) {
        Date selectedDate = pickupCalendar.getTime();
        Date currentDate = Calendar.getInstance().getTime();
        // 60 * 60 * 1000 is the number of milliseconds in one hour.
        long timeDifferenceInHours = (selectedDate.getTime() - currentDate.getTime()) / (60 * 60 * 1000);
        return timeDifferenceInHours >= BETWEEN_CITY_REQUEST_MINIMUM_HOURS;
    }

    /**
     * Checks run in order and stop at the first failure, which is the only one shown in a
     * Snackbar: pickup city, pickup address, drop-off city, drop-off address, distinct cities,
     * then minimum lead time. Pickup coordinates are tested for 0 because resets store "0.0"
     * through setRequestObjPickUpAddress(0, 0), while drop-off coordinates are reset to null.
     */
    private boolean isValidBetweenCityUserInputs() {
        if (!userSelectedPickUpCity()) {
            Snackbar.make(mRootView, mActivity.getString(R.string.input_select_pick_up_city), Snackbar.LENGTH_SHORT).show();
            return false;
        } else if (Double.valueOf(mRequestObj.getPickupLat()) == 0 || Double.valueOf(mRequestObj.getPickupLng()) == 0) {
            Snackbar.make(mRootView, mActivity.getString(R.string.input_select_pick_up_address), Snackbar.LENGTH_SHORT).show();
            return false;
        }
        if (!userSelectedDropOffCity()) {
            Snackbar.make(mRootView, mActivity.getString(R.string.input_select_dropoff_city), Snackbar.LENGTH_SHORT).show();
            return false;
        } else if (mRequestObj.getDropLat() == null || mRequestObj.getDropLng() == null) {
            Snackbar.make(mRootView, mActivity.getString(R.string.input_select_dropoff_address), Snackbar.LENGTH_SHORT).show();
            return false;
        }
        if (userSelectedSameCities()) {
            Snackbar.make(mRootView, mActivity.getString(R.string.input_error_select_different_cities), Snackbar.LENGTH_SHORT).show();
            return false;
        }

        // Rebuilds the chosen moment from both pickers, because the time listener alone cannot
        // stop the date from changing afterwards.
        mCalender.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(), getHours(), getMinutes());

        // The message is assembled as prefix text, hour count and hours label. For example, a
        // minimum of 3 gives "<prefix> 3 <hours>".
        if (!isMinimumTimeSatisfied(mCalender)) {
            Snackbar.make(mRootView,
                    String.format("%s %d %s",
                            mActivity.getString(R.string.input_error_minutes),
                            BETWEEN_CITY_REQUEST_MINIMUM_HOURS,
                            mActivity.getString(R.string.input_hours)),
                    Snackbar.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Blocks submit only when fuel options are shown, marked required and none is selected.
     */
    private boolean isValidFuelType() {
        if (isFuelTypesVisible && isFuelTypesRequired && getSelectedFuelType() == null) {
            Snackbar.make(mRootView, mActivity.getString(R.string.input_error_select_fuel_type), Snackbar.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * A visible payment section needs one of the two radio buttons checked.
     */
    private boolean isValidPaymentMethod() {
        if (isPaymentMethodsVisible && getSelectedPaymentMethods() == null) {
            Snackbar.make(mRootView, mActivity.getString(R.string.input_error_select_payment_method), Snackbar.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The drop-off is checked through the button label, which setDropOffData fills and
     * clearDropOffLocationData empties. Notes are mandatory only for this service.
     */
    private boolean isValidPickAndDropServiceInput() {
        if (ValidationUtil.isEmpty(mBtnPickAndDropDropOffLocation.getText())) {
            Snackbar.make(mRootView, mActivity.getString(R.string.error_select_dropoff_location), Snackbar.LENGTH_SHORT).show();
            return false;
        }
        if (ValidationUtil.isEmpty(mEdtNotes.getText().toString())) {
            Snackbar.make(mRootView, mActivity.getString(R.string.error_enter_notes), Snackbar.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Towing needs only a drop-off point; the pickup always comes from setPickupData.
     */
    private boolean isValidTowingInputs() {
        if (mRequestObj.getDropLat() == null || mRequestObj.getDropLng() == null) {
            Snackbar.make(mRootView, mActivity.getString(R.string.input_select_dropoff_address), Snackbar.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Fuel type and payment method are checked first for every service, then the flag-specific
     * rules.
     */
    private boolean isValidUserInputs() {
        if (!isValidFuelType()) {
            return false;
        } else if (!isValidPaymentMethod()) {
            return false;
        }
        switch (mFlag) {
            case FLAG_TOW_SERVICE:
                return isValidTowingInputs();
            case FLAG_BETWEEN_CITY_SERVICE:
                return isValidBetweenCityUserInputs();
            case FLAG_PICK_AND_DROP_SERVICE:
                return isValidPickAndDropServiceInput();
            // Flags without a case, such as RSA or full-solution, need nothing beyond the shared
            // checks.
            default:
                return true;
        }
    }

    /**
     * Single selection: each option whose value equals the tapped one is marked selected, and the
     * others are cleared. Options with a null value keep their state, and a tapped option with a
     * null value changes nothing. The Unit return type fits the adapter's Kotlin callback.
     */
    private Unit onSelectFuelOption(Option option) {
        for (Option opt : options) {
            if (opt.getValue() == null || option.getValue() == null) {
                continue;
            }
            opt.setSelected(opt.getValue().equals(option.getValue()));
        }
        fuelTypeAdapter.notifyDataSetChanged();
        // A Kotlin function returning Unit accepts null from Java here.
        return null;
    }

    /**
     * Converts a Date.toString string, shaped as weekday, month, day, time, zone, year, into
     * "year-MM-dd HH:mm:ss". For example, parts "Tue", "Mar", "5", "14:30", zone and year become
     * year + "-03-05 14:30:00". It returns null for null input, fewer than six parts, or an
     * unknown month.
     */
    public static String toSqlDateTime(String input) {
        if (input == null) return null;

        // Collapses runs of whitespace, so a padded day such as "Mar  5" still splits into six
        // parts.
        input = input.trim().replaceAll("\\s+", " ");

        String[] parts = input.split(" ");
        // Only indexes 1, 2, 3 and 5 are read; the zone in part 4 is dropped.
        if (parts.length < 6) return null;

        String month = monthToNumber(parts[1]);
        if (month == null) return null;

        // Pads single-digit days, so "5" becomes "05".
        String day = parts[2].length() == 1 ? "0" + parts[2] : parts[2];
        // A time with only one colon, "14:30", gets ":00" appended; "14:30:15" is kept as is.
        String time = parts[3].chars().filter(c -> c == ':').count() == 1
                ? parts[3] + ":00"
                : parts[3];

        String sqlDate = parts[5] + "-" + month + "-" + day;

        return sqlDate + " " + time;
    }

    /**
     * Matches English three-letter abbreviations exactly and case-sensitively; anything else
     * returns null.
     */
    private static String monthToNumber(String mon) {
        switch (mon) {
            case "Jan": return "01";
            case "Feb": return "02";
            case "Mar": return "03";
            case "Apr": return "04";
            case "May": return "05";
            case "Jun": return "06";
            case "Jul": return "07";
            case "Aug": return "08";
            case "Sep": return "09";
            case "Oct": return "10";
            case "Nov": return "11";
            case "Dec": return "12";
        }
        return null;
    }

    /**
     * A new city invalidates the previously picked street address, so the label is cleared and the
     * coordinates are reset to the 0/0 marker before a new quote is requested.
     */
    public void onSelectPickUpCity(City pickUpCity) {
        mPickUpCity = pickUpCity;
        mTxtPickUpCity.setText(pickUpCity.getName());
        mTxtPickUpAddress.setText(null);
        setRequestObjPickUpAddress(0, 0);
        getRequestPrice();
    }

    /**
     * Changing the drop-off city also drops the drop-off coordinates and any estimation id, then
     * asks for a new quote.
     */
    public void onSelectDropOffCity(City dropOffCity) {
        mDropOffCity = dropOffCity;
        mTxtDropOffCity.setText(dropOffCity.getName());
        mTxtDropOffAddress.setText(null);
        clearDropOffLocationData();
        getRequestPrice();
    }

    /**
     * Between-city trips start with no pickup or drop-off point, because both addresses must be
     * picked inside the chosen cities.
     */
    private void showBetweenCityContainer() {
        mLinBetweenCityContainer.setVisibility(View.VISIBLE);
        mLinTowContainer.setVisibility(View.GONE);
        mLinPickAndDropContainer.setVisibility(View.GONE);
        setRequestObjPickUpAddress(0, 0);
        clearDropOffLocationData();
    }

    /**
     * Shows only the pick-and-drop form and uses the default pickup; it does nothing until
     * setPickupData has run.
     */
    private void showPickAndDropContainer() {
        if(mDefaultPickUpLatLng != null) {
            mLinPickAndDropContainer.setVisibility(View.VISIBLE);
            mLinTowContainer.setVisibility(View.GONE);
            mLinBetweenCityContainer.setVisibility(View.GONE);
            mLayEstimationCost.setVisibility(View.GONE);
            setRequestObjPickUpAddress(mDefaultPickUpLatLng.getLatitude(), mDefaultPickUpLatLng.getLongitude());
        }
    }

    /**
     * The default form hides every service-specific container and the estimate, and keeps only the
     * shared fields.
     */
    private void showRSAContainer() {
        if(mDefaultPickUpLatLng != null) {
            mLayEstimationCost.setVisibility(View.GONE);
            mLinTowContainer.setVisibility(View.GONE);
            mLinBetweenCityContainer.setVisibility(View.GONE);
            mLinPickAndDropContainer.setVisibility(View.GONE);
            setRequestObjPickUpAddress(mDefaultPickUpLatLng.getLatitude(), mDefaultPickUpLatLng.getLongitude());
        }
    }

    /**
     * Leaves the estimate section as it is; updateEstimation makes it visible.
     */
    private void showTowContainer() {
        if(mDefaultPickUpLatLng != null) {
            mLinTowContainer.setVisibility(View.VISIBLE);
            mLinBetweenCityContainer.setVisibility(View.GONE);
            mLinPickAndDropContainer.setVisibility(View.GONE);
            setRequestObjPickUpAddress(mDefaultPickUpLatLng.getLatitude(), mDefaultPickUpLatLng.getLongitude());
        }
    }

    public boolean userSelectedPickUpCity() {
        return mPickUpCity != null;
    }

    public boolean userSelectedDropOffCity() {
        return mDropOffCity != null;
    }

    /**
     * Both cities must be non-null; every caller checks that first.
     */
    private boolean userSelectedSameCities() {
        return mPickUpCity.getId() == mDropOffCity.getId();
    }

    /**
     * Returns the form to a blank state: estimate, notes, cities, addresses, quote and request
     * city ids are cleared, and both pickers are rebuilt from the current time.
     */
    public void clearRequestReviewData() {
        // The estimation request uses 0 for no drop-off, while mRequestObj uses null through
        // clearDropOffLocationData.
        mEstimationRequest.setDropLat(0);
        mEstimationRequest.setDropLng(0);

        mLayEstimationCost.setVisibility(View.GONE);
        mTxtPrice.setText("");

        mEdtNotes.setText("");

        clearDropOffLocationData();

        mTxtPickUpCity.setText(mContext.getText(R.string.pick_up_city_placeholder));
        mPickUpCity = null;

        mTxtDropOffCity.setText(mContext.getText(R.string.dropoff_city_placeholder));
        mDropOffCity = null;

        mTxtPickUpAddress.setText("");

        // -1 is stored as the no-city id in both the quote and the request.
        mRequestQuote.withDropOffCityId(-1);
        mRequestQuote.withPickUpCityId(-1);

        mRequestObj.setDropOffCityID(-1);
        mRequestObj.setPickUpCityID(-1);

        // Leaves the 0/0 pickup marker that isValidBetweenCityUserInputs rejects until a new
        // address is picked.
        setRequestObjPickUpAddress(0, 0);

        // Recomputes the minimum from the current time and replaces the time-change listener with
        // one tied to the new minimum day.
        iniTimePicker();

        intDatePicker();
    }

    public GetEstimastionRequest getEstimationRequest() {
        return mEstimationRequest;
    }

    /**
     * Returns the value of the first selected option; onSelectFuelOption keeps at most one
     * selected among options that have values.
     */
    public String getSelectedFuelType() {
        for (Option opt : options) {
            if (opt.isSelected()) {
                return opt.getValue();
            }
        }
        return null;
    }

    /**
     * Maps the checked radio button to the "cash" or "online_payment" string that is sent with the
     * request, or null when neither is checked.
     */
    public String getSelectedPaymentMethods() {
        if (mRgPaymentMethods.getCheckedRadioButtonId() == R.id.rb_cash) {
            return "cash";
        } else if (mRgPaymentMethods.getCheckedRadioButtonId() == R.id.rb_online) {
            return "online_payment";
        }
        return null;
    }

    /**
     * Buttons that pick something open another activity for a result. The integer passed with each
     * launch is its request code, and the host's result handling has to tell those codes apart and
     * call the matching setter on this view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_select_pick_up_address: {
                if (!userSelectedPickUpCity()) {
                    Snackbar.make(mRootView, mActivity.getString(R.string.input_select_pick_up_city), Snackbar.LENGTH_SHORT).show();
                    return;
                }
                Intent pickUpIntent = new Intent(getContext(), DestinationLocationActivity.class);
                // The address picker opens centred on the selected city's coordinates, which is
                // why a city must be chosen first.
                pickUpIntent.putExtra("KEY_DESTINATION_LATLNG", new LatLng(mPickUpCity.getLatitude(), mPickUpCity.getLongitudes()));
                // Results go to mActivity, so setActivity must have been called before any of
                // these taps.
                mActivity.startActivityForResult(pickUpIntent, 166);
            }
            break;
            case R.id.txt_select_dropoff_address: {
                if (!userSelectedDropOffCity()) {
                    Snackbar.make(mRootView, mActivity.getString(R.string.input_select_dropoff_city), Snackbar.LENGTH_SHORT).show();
                    return;
                }
                Intent dropOffIntent = new Intent(getContext(), DestinationLocationActivity.class);
                dropOffIntent.putExtra("KEY_DESTINATION_LATLNG", new LatLng(mDropOffCity.getLatitude(), mDropOffCity.getLongitudes()));
                mActivity.startActivityForResult(dropOffIntent, 167);
            }
            break;
            case R.id.txt_pick_up_city: {
                Intent pickuoCityIntent = new Intent(mContext, CitySearchActivity.class);
                // City search is launched through ActivityUtils with mContext, not through
                // mActivity.
                ActivityUtils.goToActivityForResult(mContext, pickuoCityIntent, 842);
            }
            break;
            case R.id.txt_dropoff_city: {
                Intent dropOffCityIntent = new Intent(mContext, CitySearchActivity.class);
                ActivityUtils.goToActivityForResult(mContext, dropOffCityIntent, 963);
            }
            break;
            // The tow and pick-and-drop drop-off pickers open without a starting position.
            case R.id.btn_tow_dropoff_location:
                Intent dropOffIntent = new Intent(getContext(), DestinationLocationActivity.class);
                mActivity.startActivityForResult(dropOffIntent, 11);
                break;
            case R.id.txt_pick_and_drop_dropoff_location:
                Intent pickAndDropDropOffIntent = new Intent(getContext(), DestinationLocationActivity.class);
                mActivity.startActivityForResult(pickAndDropDropOffIntent, 489);
                break;
            case R.id.btn_submit_request:
                if (isValidUserInputs()) {
                    createRequest();
                }
                break;
        }
    }

    /**
     * Needed before any Snackbar, launch or price display, all of which dereference mActivity.
     */
    public void setActivity(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * The add-on id goes to both the create request and the estimation request.
     */
    public void setAddOnsId(int id) {
        mRequestObj.setAddOnId(id);
        mEstimationRequest.setAddOnId(id);
    }

    /**
     * Reads the coordinates and address returned by the location picker. Bundle.getDouble yields
     * 0.0 when a key is missing.
     */
    public void setBetweenCityDropOffAddress(Intent data) {
        double latitude = data.getExtras().getDouble("Latitude");
        double longitude = data.getExtras().getDouble("Longitude");
        String address = data.getExtras().getString("KEY_ADDRESS");

        mTxtDropOffAddress.setText(address);
        setRequestObjDropOffAddress(latitude, longitude);
    }

    /**
     * Used for between-city services, so the id reaches the quote builder instead of the
     * estimation request.
     */
    public void setBetweenCityId(int id) {
        mServiceId = id;
        mRequestObj.setServiceId(String.valueOf(id));
        mRequestQuote.withServiceId(id);
    }

    public void setBetweenCityPickUpAddress(Intent data) {
        double latitude = data.getExtras().getDouble("Latitude");
        double longitude = data.getExtras().getDouble("Longitude");
        String address = data.getExtras().getString("KEY_ADDRESS");
        mTxtPickUpAddress.setText(address);
        setRequestObjPickUpAddress(latitude, longitude);
    }

    /**
     * Fills both the tow and pick-and-drop drop-off labels, since only one container is visible.
     * It also writes the point to the create request as strings and to the estimation request as
     * doubles.
     */
    public void setDropOffData(Intent data) {
        double latitude = data.getExtras().getDouble("Latitude");
        double longitude = data.getExtras().getDouble("Longitude");
        String address = data.getExtras().getString("KEY_ADDRESS");

        mBtnTowDropoff.setText(address);
        mBtnPickAndDropDropOffLocation.setText(address);

        mRequestObj.setDropLat(String.valueOf(latitude));
        mRequestObj.setDropLng(String.valueOf(longitude));

        mEstimationRequest.setDropLat(latitude);
        mEstimationRequest.setDropLng(longitude);
    }

    /**
     * Only the tow flag shows meter rates, so setFlag must come first. The entity is then cast to
     * Service.
     */
    public void setEntity(IEntity entity) {
        if (mFlag == FLAG_TOW_SERVICE) {
            Service service = (Service) entity;
            if (service.getMeter() != null) {
                mTxtBase.setText(service.getMeter().getFormattedBase());
                mTxtPerMinute.setText(service.getMeter().getFormattedPerMinute());
                mTxtPerKilometer.setText(service.getMeter().getFormattedPerKm());
            }
        }
    }

    /**
     * Shows the container for the given service and sets up the pickup accordingly. With
     * reviewForm true, the between-city container is shown as well, whatever the flag.
     */
    public void setFlag(int flag, boolean reviewForm) {
        mFlag = flag;
        switch (flag) {
            case FLAG_TOW_SERVICE:
                showTowContainer();
                break;
            case FLAG_BETWEEN_CITY_SERVICE:
                showBetweenCityContainer();
                break;
            case FLAG_PICK_AND_DROP_SERVICE:
                showPickAndDropContainer();
                break;
            default:
                showRSAContainer();
        }
        if (reviewForm) {
            mLinBetweenCityContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setOnCreateButtonClickedListener(OnCreateButtonClickListener listener) {
        mCreateListener = listener;
    }

    /**
     * Stores the default pickup that the tow, RSA and pick-and-drop containers need, labels both
     * pickup views with the resolved place name, and writes the point to both request objects.
     */
    public void setPickupData(double latitude, double longitude) {
        mDefaultPickUpLatLng = new LatLng(latitude, longitude);
        mBtnTowPickup.setText(LocationUtil.getLocationName(latitude, longitude));
        mBtnPickAndDropPickupLocation.setText(LocationUtil.getLocationName(latitude, longitude));
        mRequestObj.setPickupLat(String.valueOf(latitude));
        mRequestObj.setPickupLng(String.valueOf(longitude));
        mEstimationRequest.setPickLat(latitude);
        mEstimationRequest.setPickLng(longitude);
    }

    /**
     * Coordinates are stored as decimal strings, for example 24.5 becomes "24.5".
     */
    private void setRequestObjDropOffAddress(double latitude, double longitude) {
        mRequestObj.setDropLat(String.valueOf(latitude));
        mRequestObj.setDropLng(String.valueOf(longitude));
    }

    /**
     * Called with (0, 0) to reset, which stores "0.0" in both fields.
     */
    private void setRequestObjPickUpAddress(double latitude, double longitude) {
        mRequestObj.setPickupLat(String.valueOf(latitude));
        mRequestObj.setPickupLng(String.valueOf(longitude));
    }

    public void setRequestPriceListener(GetRequestPriceListener listener) {
        mRequestPriceListener = listener;
    }

    /**
     * Counterpart of setBetweenCityId for services that are priced through the estimation request.
     */
    public void setServiceId(int id) {
        this.mServiceId = id;
        mRequestObj.setServiceId(String.valueOf(id));
        mEstimationRequest.setServiceId(id);
    }

    /**
     * Rebuilds the shared options list from the metadata. The section is shown only when the list
     * is non-empty, and a null required flag counts as optional. Clearing first also drops any
     * earlier selection.
     */
    public void showFuelTypes(MetaData metaData) {
        options.clear();
        if (metaData != null
                && metaData.getFuelType() != null
                && metaData.getFuelType().getOptions() != null
                && !metaData.getFuelType().getOptions().isEmpty()) {
            options.addAll(metaData.getFuelType().getOptions());
            isFuelTypesVisible = true;
            // getRequired is a nullable Boolean, so it is checked for null before unboxing.
            if (metaData.getFuelType().getRequired() != null) {
                isFuelTypesRequired = metaData.getFuelType().getRequired();
            } else {
                isFuelTypesRequired = false;
            }
            mTxtFuelTypeTitle.setText((metaData.getFuelType().getDisplayName()));
            mLayFuelTypeContainer.setVisibility(View.VISIBLE);
        } else {
            isFuelTypesVisible = false;
            isFuelTypesRequired = false;
            mLayFuelTypeContainer.setVisibility(View.GONE);
        }
        // Refreshes the adapter in both branches, so an emptied list also clears the grid.
        fuelTypeAdapter.notifyDataSetChanged();
    }

    /**
     * The section is shown when at least one method is offered, and each radio button appears only
     * for its own method.
     */
    public void showPaymentMethods(PaymentMethods paymentMethods) {
        if (paymentMethods.getHasCash() || paymentMethods.getHasOnlinePayment()) {
            if (paymentMethods.getHasCash()) {
                rbCash.setVisibility(View.VISIBLE);
            } else {
                rbCash.setVisibility(View.GONE);
            }
            if (paymentMethods.getHasOnlinePayment()) {
                rbOnline.setVisibility(View.VISIBLE);
            } else {
                rbOnline.setVisibility(View.GONE);
            }
            isPaymentMethodsVisible = true;
            mLayPaymentMethodContainer.setVisibility(View.VISIBLE);
        } else {
            mLayPaymentMethodContainer.setVisibility(View.GONE);
            isPaymentMethodsVisible = false;
        }
    }

    /**
     * Makes the estimate section visible and leaves price formatting to WidgetUtility.
     */
    public void showRequestPrice(Quote quote) {
        mLayEstimationCost.setVisibility(View.VISIBLE);
        WidgetUtility.showRequestPrice(mActivity, mTxtPrice, quote);
    }

    /**
     * Shows the estimated maximum price with VAT after discount. The currency is appended only
     * when isTotalDiscount is false. The estimation id is stored so that createRequest sends it.
     */
    public void updateEstimation(EstimationResponse estimation) {
        mLayEstimationCost.setVisibility(View.VISIBLE);
        if (estimation.isTotalDiscount()) {
            mTxtPrice.setText(mActivity.getString(R.string.total_tablue_price_est) + " "
                    + estimation.getMaximumWithVatAfterDiscount());
        } else {
            mTxtPrice.setText(mActivity.getString(R.string.total_tablue_price_est) + " "
                    + estimation.getMaximumWithVatAfterDiscount()
                    + " " + estimation.getCurrency());
        }
        mRequestObj.setEstimationId(estimation.getId());
    }

    /**
     * Called by getRequestPrice once both cities are set and different; the host is expected to
     * call showRequestPrice with the result.
     */
    public interface GetRequestPriceListener {
        void getRequestPrice(RequestQuote quote);
    }

    /**
     * Receives the live mRequestObj after validation passes and the three-second throttle allows
     * it.
     */
    public interface OnCreateButtonClickListener {
        void onCreateClicked(CreateRequest request);
    }
}
