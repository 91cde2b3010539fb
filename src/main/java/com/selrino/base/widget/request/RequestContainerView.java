/*
 * Drives a three-step request screen: a service list, then that service's sub-services or add-ons,
 * then a request preview, all held in one container and switched by visibility and slide
 * animations. mCurrentIndex (0, 1 or 2) records the open step and is read by the animation end
 * handlers, back handling and setupList. The host calls setServices and then setupList, which
 * binds the item listeners that move the flow forward, while onBackPressed moves it back. The
 * chosen service's position is kept in the static ServiceAndSubServiceListView.parentPosition,
 * which step two and back handling read to find the parent Service. Results from other activities,
 * quotes and estimations are passed on to the preview view.
 */
package com.selrino.base.widget.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bugsnag.android.Bugsnag;
import com.selrino.R;
import com.selrino.data.IEntity;
import com.selrino.data.models.addons.AddOns;
import com.selrino.data.models.idname.City;
import com.selrino.data.models.quote.Quote;
import com.selrino.data.models.request.EstimationResponse;
import com.selrino.data.models.request.GetEstimastionRequest;
import com.selrino.data.models.service.Service;
import com.selrino.utility.AdjustEventType;
import com.selrino.utility.LogsUtil;

import java.util.ArrayList;

public class RequestContainerView extends LinearLayout implements View.OnClickListener {

    private RequestPreviewView mRequestPreviewView;
    private ProgressBar mLoadingBar;
    private ImageButton mBtnBack;
    private TextView mTxtTitle;
    private ServiceAndSubServiceListView mStepOne;
    private ServiceAndSubServiceListView mStepTwo;
    /**
     * Elements are cast to Service wherever they are read, so every item given to setServices must
     * be a Service; the wildcard type does not enforce that.
     */
    private ArrayList<? extends IEntity> mServices;
    private Animation mAnimRightIn, mAnimRightOut, mAnimLeftIn, mAnimLeftOut;
    /**
     * 0 is the service list, 1 the sub-service or add-on list, 2 the preview; only the step
     * handlers, onBackPressed and clearAllData change it.
     */
    private int mCurrentIndex = 0;
    private RequestPreviewView.GetRequestPriceListener mRequestPriceListener;
    private RequestPreviewView.OnCreateButtonClickListener mCreateButtonClickListener;
    private LinearLayout mLayServicesNotFound;
    private OnUpdateEstimationListener mOnUpdateEstimationListener;
    private OnBottomSheetClickListener mOnBottomSheetClickListener;

    /**
     * Flow names are matched case-insensitively against Service.getFlow(); a null or empty flow
     * matches none of them and takes the default path in the step handlers.
     */
    private final String BETWEEN_CITY_SERVICE = "between_city";
    private final String FULL_SOLUTION__SERVICE = "full_solution";
    private final String RSA_SERVICE = "rsa";
    private final String PICK_AND_DROP_SERVICE = "pick_and_drop";
    private final String TOWING_SERVICE = "towing";

    public RequestContainerView(Context context) {
        super(context);
        initView(context);
    }

    public RequestContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RequestContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Loads the four slide animations once; the same instances are started on different children
     * depending on direction, and their listeners settle each transition by showing or hiding
     * views.
     */
    private void initAnimation(Context context) {

        mAnimLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
        mAnimLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
        mAnimRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
        mAnimRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);

        mAnimLeftOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Branches on mCurrentIndex as it stands when the animation ends; the step
                // handlers and onBackPressed change the index in the same call that starts the
                // animation, so the value seen here is already the destination step, and at index
                // 2 neither branch runs.
                if (mCurrentIndex == 0) {
                    mStepOne.setVisibility(GONE);
                } else if (mCurrentIndex == 1) {
                    mStepTwo.setVisibility(GONE);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mAnimRightIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the two lists are shown from here; the preview is made visible directly in
                // onStepTwoItemSelected.
                if (mCurrentIndex == 0) {
                    mStepOne.setVisibility(VISIBLE);
                } else if (mCurrentIndex == 1) {
                    mStepTwo.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mAnimLeftIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mCurrentIndex == 0) {
                    mStepOne.setVisibility(VISIBLE);
                } else if (mCurrentIndex == 1) {
                    mStepTwo.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mAnimRightOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Index 0 here means a back move to step one finished, so step two is hidden;
                // index 1 means a back move out of the preview finished, so the preview is hidden.
                if (mCurrentIndex == 0) {
                    mStepTwo.setVisibility(GONE);
                } else if (mCurrentIndex == 1) {
                    mRequestPreviewView.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }


    /**
     * Builds a list view that fills the flip container and calls initRecView on it before it is
     * added; used for both step one and step two.
     */
    private ServiceAndSubServiceListView initStepsView(Context context) {
        ServiceAndSubServiceListView serviceAndSubServiceListView = new ServiceAndSubServiceListView(context);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        serviceAndSubServiceListView.setLayoutParams(layoutParams);
        serviceAndSubServiceListView.initRecView();
        return serviceAndSubServiceListView;
    }


    /**
     * TextUtils.isEmpty guards each flow check, so a service with a null flow returns false
     * instead of throwing.
     */
    private boolean isBetweenCityService(Service service) {
        return !TextUtils.isEmpty(service.getFlow()) && service.getFlow().equalsIgnoreCase(BETWEEN_CITY_SERVICE);
    }

    private boolean isFullSolutionService(Service service) {
        return !TextUtils.isEmpty(service.getFlow()) && service.getFlow().equalsIgnoreCase(FULL_SOLUTION__SERVICE);
    }

    private boolean isRSAService(Service service) {
        return !TextUtils.isEmpty(service.getFlow()) && service.getFlow().equalsIgnoreCase(RSA_SERVICE);
    }

    private boolean isPickAndDropService(Service service) {
        return !TextUtils.isEmpty(service.getFlow()) && service.getFlow().equalsIgnoreCase(PICK_AND_DROP_SERVICE);
    }


    /**
     * Handles a tap in step one: mainPos indexes mServices, and subPost is not read. The position
     * is stored before the lookup, so it is already written even if the lookup below throws.
     */
    void onStepOneItemSelected(ServiceAndSubServiceListView view, int mainPos, int subPost) {

        //logs that the service is selected
        LogsUtil.logEvent(AdjustEventType.SERVICES_SELECT);

        //store the parent position to determine selected service
        ServiceAndSubServiceListView.parentPosition = mainPos;

        try {
            Service service = ((Service) mServices.get(mainPos));

            // A redirectable service with a non-empty Android URL opens it through an ACTION_VIEW
            // intent, and the view stays on step one with mCurrentIndex unchanged.
            if (service.isCanRedirect() && service.getAndroidUrl() != null && !service.getAndroidUrl().isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(service.getAndroidUrl()));
                getContext().startActivity(intent);
            } else {

                // Step two is made visible before its slide-in starts and step one hidden right
                // after its slide-out starts, so the visible state is correct at once; the
                // animation listeners adjust visibility again when they end.
                mStepTwo.setVisibility(View.VISIBLE);
                mStepOne.startAnimation(mAnimLeftOut);
                mStepTwo.startAnimation(mAnimRightIn);

                mStepOne.setVisibility(View.GONE);

                //check if the service has add ons or list of services
                if (isRSAService(service) || isPickAndDropService(service)) {
                    mStepTwo.setServices((ArrayList<? extends IEntity>) service.getAddOns());
                    mStepTwo.setCurrency(service.getCurrency());
                    mStepTwo.setImageUrl(service.getIconUrl());

                } else {
                    mStepTwo.setServices((ArrayList<? extends IEntity>) service.getServices());
                    mStepTwo.setCurrency(service.getCurrency());

                }

                mTxtTitle.setText(service.getName());

                mBtnBack.setVisibility(View.VISIBLE);
                // The preview view's id is set to the chosen service's position in mServices.
                mRequestPreviewView.setId(mainPos);
                mCurrentIndex = 1;

            }
        } catch (IndexOutOfBoundsException ex) {
            Bugsnag.notify(new Exception("Catched in RequestContainerView class:" + ex.getMessage()));
        }


    }

    /**
     * Handles a tap in step two, where mainPos indexes the add-on or sub-service list step one put
     * there. The preview is shown before any lookup, so when parentPosition is null it opens
     * without new data being set.
     */
    void onStepTwoItemSelected(ServiceAndSubServiceListView view, int mainPos, int subPost) {


        mCurrentIndex = 2;
        mRequestPreviewView.setVisibility(View.VISIBLE);
        mStepTwo.startAnimation(mAnimLeftOut);
        mRequestPreviewView.startAnimation(mAnimRightIn);

        mStepTwo.setVisibility(View.GONE);

        if (ServiceAndSubServiceListView.parentPosition != null) {
            Service parentService = (Service) mServices.get(ServiceAndSubServiceListView.parentPosition);

            mRequestPreviewView.showFuelTypes(parentService.getMetaData());
            mRequestPreviewView.showPaymentMethods(parentService.getPaymentMethods());

            // Flags by flow: RSA 2, pick-and-drop 6, between-city 3, full-solution 4, any other 1,
            // each passed with the parent's schedulable value. For example, a parent whose flow is
            // "Full_Solution" matches case-insensitively and gets flag 4.
            if (isRSAService(parentService)) {
                setAddOnInfo(2, mainPos, parentService);

            } else if (isPickAndDropService(parentService)) {
                setAddOnInfo(6, mainPos, parentService);

            } else {
                // Between-city sets only the sub-service id and the stored price listener, not the
                // service id, add-ons id or entity that the other sub-service flows set.
                if (isBetweenCityService(parentService)) {
                    mRequestPreviewView.setBetweenCityId(parentService.getServices().get(mainPos).getId());

                    mRequestPreviewView.setFlag(3, parentService.getSchedulable());
                    //set between city price listener
                    mRequestPreviewView.setRequestPriceListener(mRequestPriceListener);

                } else {
                    if (isFullSolutionService(parentService)) {
                        mRequestPreviewView.setFlag(4, parentService.getSchedulable());
                    } else {
                        mRequestPreviewView.setFlag(1, parentService.getSchedulable());
                    }

                    mRequestPreviewView.setServiceId(parentService.getServices().get(mainPos).getServiceId());
                    mRequestPreviewView.setAddOnsId(parentService.getServices().get(mainPos).getId());
                    mRequestPreviewView.setEntity((IEntity) parentService.getServices().get(mainPos));
                }

                // Sub-service flows title the screen with the sub-service name; add-on flows set
                // the title from the add-on description in setAddOnInfo.
                mTxtTitle.setText(parentService.getServices().get(mainPos).getName());
            }
        }


    }

    /**
     * Fills the preview from the add-on at mainPos in the parent's add-on list; unlike sub-service
     * flows, the service id comes from the parent Service rather than from the selected item.
     */
    private void setAddOnInfo(int flag, int mainPos, Service parentService) {

        mRequestPreviewView.setFlag(flag, parentService.getSchedulable());
        mRequestPreviewView.setEntity((IEntity) parentService.getAddOns().get(mainPos));
        mRequestPreviewView.setAddOnsId(parentService.getAddOns().get(mainPos).getId());
        mTxtTitle.setText(parentService.getAddOns().get(mainPos).getDescription());
        mRequestPreviewView.setServiceId(parentService.getServiceId());
    }

    /**
     * Returns to step one with the default title, hides step two, the preview, the loading bar and
     * the back button, and clears the preview's request data. It leaves parentPosition, the
     * services-not-found layout and the list contents as they are.
     */
    public void clearAllData() {
        mCurrentIndex = 0;
        mTxtTitle.setText(R.string.set_it_up_title_text);
        mStepOne.setVisibility(View.VISIBLE);
        mStepTwo.setVisibility(View.GONE);
        mRequestPreviewView.setVisibility(View.GONE);
        mLoadingBar.setVisibility(View.GONE);
        mBtnBack.setVisibility(View.GONE);
        mRequestPreviewView.clearRequestReviewData();
    }

    /**
     * Initialization the view
     *
     * @param context context used to inflate the layout and create the steps
     */
    public final void initView(Context context) {
        setOrientation(HORIZONTAL);
        // Inflated with a null root, so the XML root's layout params are not applied; they are set
        // explicitly below to fill this view.
        LinearLayout mainLayout = (LinearLayout) inflate(context, R.layout.layout_request_screen, null);
        LinearLayout.LayoutParams mainLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(mainLayoutParams);


        // The step views are created in code and added to this container once the layout is
        // attached.
        LinearLayout layFlipContainer = mainLayout.findViewById(R.id.layout_flipper_container);
        mBtnBack = mainLayout.findViewById(R.id.btn_back);
        mLoadingBar = mainLayout.findViewById(R.id.loading_view);
        mTxtTitle = mainLayout.findViewById(R.id.txt_main_header_title);
        mLayServicesNotFound = mainLayout.findViewById(R.id.ll_services_not_exist);

        addView(mainLayout);


        mStepOne = initStepsView(context);
        mStepTwo = initStepsView(context);
        mRequestPreviewView = new RequestPreviewView(context);
        // The preview reuses the main layout's LayoutParams instance, so it also fills its parent.
        mRequestPreviewView.setLayoutParams(mainLayoutParams);
        // Added in step order; initView sets no visibility on these three children.
        layFlipContainer.addView(mStepOne);
        layFlipContainer.addView(mStepTwo);
        layFlipContainer.addView(mRequestPreviewView);

        mBtnBack.setVisibility(View.GONE);
        mBtnBack.setOnClickListener(this);
        mTxtTitle.setOnClickListener(this);
        // The animation listeners read mStepOne, mStepTwo and mRequestPreviewView when an
        // animation ends, and these are assigned above.
        initAnimation(context);

        mLoadingBar.setVisibility(View.GONE);

    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void hideLoading() {
        mLoadingBar.setVisibility(View.GONE);
    }

    /**
     * Forwards activity results to the preview by request code; a null data intent or an unlisted
     * code is ignored. Codes 489, 11, 166 and 167 are forwarded whatever the resultCode, while 842
     * and 963 are forwarded only on RESULT_OK and read a City parcelable stored under
     * "KEY_OBJECT".
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (mRequestPreviewView != null && data != null) {
            switch (requestCode) {

                case 489:
                    mRequestPreviewView.setDropOffData(data);
                    break;

                case 11:
                    mRequestPreviewView.setDropOffData(data);
                    // After the drop-off data is set, the rebuilt estimation request goes to the
                    // estimation listener, which must already be set through
                    // setOnUpdateEstimationListener.
                    mOnUpdateEstimationListener.onUpdateEstimation(mRequestPreviewView.getEstimationRequest());
                    break;

                case 166:
                    mRequestPreviewView.setBetweenCityPickUpAddress(data);
                    break;

                case 167:
                    mRequestPreviewView.setBetweenCityDropOffAddress(data);
                    break;

                case 842:
                    if (resultCode == Activity.RESULT_OK) {
                        mRequestPreviewView.onSelectPickUpCity((City) data.getParcelableExtra("KEY_OBJECT"));
                    }
                    break;

                case 963:
                    if (resultCode == Activity.RESULT_OK) {
                        mRequestPreviewView.onSelectDropOffCity((City) data.getParcelableExtra("KEY_OBJECT"));
                    }
                    break;
            }
        }
    }

    /**
     * Moves one step back. It returns true only when leaving step two for step one; leaving the
     * preview for step two, or being on step one, returns false.
     */
    public boolean onBackPressed() {
        if (mCurrentIndex == 1) {

            mStepTwo.startAnimation(mAnimRightOut);
            mStepOne.startAnimation(mAnimLeftIn);

            mBtnBack.setVisibility(View.GONE);
            mCurrentIndex = 0;
            mTxtTitle.setText(R.string.set_it_up_title_text);
            // With the position cleared, a step-two tap before a new step-one choice finds no
            // parent and sets no preview data.
            ServiceAndSubServiceListView.parentPosition = null;
            return true;
        } else if (mCurrentIndex == 2) {


            // The back button stays visible because step two can still go back.
            mRequestPreviewView.startAnimation(mAnimRightOut);
            mStepTwo.startAnimation(mAnimLeftIn);
            mCurrentIndex = 1;

            // The size check keeps a stored position from throwing when a shorter list was set
            // since; if it fails, the title keeps the sub-service or add-on text.
            if (ServiceAndSubServiceListView.parentPosition != null && mServices.size() > ServiceAndSubServiceListView.parentPosition) {
                Service parentService = ((Service) mServices.get(ServiceAndSubServiceListView.parentPosition));
                mTxtTitle.setText(parentService.getName());


            }
            // Preview data is cleared on every back move out of the preview, so reaching it again
            // needs a new step-two tap.
            mRequestPreviewView.clearRequestReviewData();
        }

        return false;
    }

    @Override
    public void onClick(View view) {

        // The back button ignores onBackPressed's return value; a title tap needs the bottom sheet
        // listener to be set.
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.txt_main_header_title:
                mOnBottomSheetClickListener.onBottomSheetClicked();
                break;
        }
    }

    /**
     * Passed on to the preview only; no reference is kept here.
     */
    public void setActivity(FragmentActivity activity) {
        if (mRequestPreviewView != null) {
            mRequestPreviewView.setActivity(activity);
        }
    }

    public interface OnBottomSheetClickListener {
        void onBottomSheetClicked();
    }

    public void setOnBottomSheetClickListener(OnBottomSheetClickListener onBottomSheetClickListener) {
        this.mOnBottomSheetClickListener = onBottomSheetClickListener;
    }

    public void setOnCreateButtonClickListener(RequestPreviewView.OnCreateButtonClickListener onCreateButtonClickListener) {
        this.mCreateButtonClickListener = onCreateButtonClickListener;
    }

    public interface OnUpdateEstimationListener {
        void onUpdateEstimation(GetEstimastionRequest getEstimastionRequest);
    }

    public void setOnUpdateEstimationListener(OnUpdateEstimationListener onUpdateEstimationListener) {
        mOnUpdateEstimationListener = onUpdateEstimationListener;
    }

    /**
     * Ignored when the preview has not been created.
     */
    public void setPickUpData(double lat, double lng) {
        if (mRequestPreviewView != null)
            mRequestPreviewView.setPickupData(lat, lng);
    }

    /**
     * Kept so that choosing a between-city sub-service can hand it to the preview again, and also
     * given to the preview at once.
     */
    public void setRequestPriceListener(RequestPreviewView.GetRequestPriceListener requestPriceListener) {
        this.mRequestPriceListener = requestPriceListener;
        // Any form with both cities asks for their quote, not only the between-city flow's.
        mRequestPreviewView.setRequestPriceListener(requestPriceListener);
    }

    /**
     * Set data to list
     */
    public void setServices(ArrayList<? extends IEntity> data) {
        // Only the reference is kept; setupList must run before the list is shown.
        mServices = data;
    }

    /**
     * setServices must have been called first, because mServices is read without a null check. An
     * empty list shows the not-found layout. When the list is empty or a step past the first is
     * open, the view is reset to step one, which shows the new list; no listener is rebound.
     */
    public void setupList() {

        // An empty list still goes through clearAllData, so any open step is closed and step one
        // is given the empty list.
        if (mServices.isEmpty()) {
            mLayServicesNotFound.setVisibility(VISIBLE);
            clearAllData();
            mStepOne.setServices(mServices);
        } else {
            // Only the branch for a non-empty list at step 0 binds the item listeners and the
            // create-button listener, so the first non-empty setupList must run while step one is
            // open for taps to move the flow forward.
            if (mCurrentIndex > 0) {
                clearAllData();
                mStepOne.setServices(mServices);
            } else {
                mLayServicesNotFound.setVisibility(GONE);
                mStepOne.setServices(mServices);
                mStepOne.setOnItemSelectedListener(this::onStepOneItemSelected);
                mStepTwo.setOnItemSelectedListener(this::onStepTwoItemSelected);
                mRequestPreviewView.setOnCreateButtonClickedListener(mCreateButtonClickListener);
            }
        }
    }

    /**
     * show progress bar for loading
     */
    public void showLoading() {
        mLoadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Both methods pass server results directly to the preview; this view keeps no copy.
     */
    public void showRequestPrice(Quote quote) {
        mRequestPreviewView.showRequestPrice(quote);
    }

    public void updateEstimation(EstimationResponse response) {
        mRequestPreviewView.updateEstimation(response);
    }


}
