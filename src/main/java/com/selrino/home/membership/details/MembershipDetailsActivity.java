/*
 * Shows one membership's details: init reads the object id from the launch intent, binds a
 * presenter to this activity and asks it to load that membership, and the presenter calls back
 * into onGetMemberShipDetails once the repository answers. That callback fills the header views,
 * builds three tabs that each receive the same Membership as a fragment argument, and shows the
 * select button only for active memberships. onDestroy unbinds the presenter, so late repository
 * replies are dropped instead of reaching a destroyed activity.
 */
package com.selrino.home.membership.details;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTabHost;

import com.selrino.R;
import com.selrino.base.Injection;
import com.selrino.base.basemembershipflow.BaseMembershipFlowActivity;
import com.selrino.data.models.membership.Membership;
import com.selrino.databinding.ActivityMembershipBinding;
import com.selrino.home.membership.details.packagedetails.PackageDetailsFragment;
import com.selrino.home.membership.details.receptdetails.ReceiptDetailsFragment;
import com.selrino.home.membership.details.vehicledetails.VehicleDetailsFragment;
import com.selrino.utility.ActivityUtils;
import com.selrino.utility.ValidationUtil;
import com.selrino.utility.location.DateUtils;

public class MembershipDetailsActivity extends BaseMembershipFlowActivity<ActivityMembershipBinding> implements MembershipDetailsContract.View {

    public MembershipDetailsPresenter presenter;

    private View mRootView;
    private AppCompatTextView mTxtMemberShipName;
    private AppCompatTextView mTxtStatus;
    private AppCompatTextView mTxtExpireDate;
    private AppCompatButton mBtnSelectMembership;

    /**
     * Every tab gets the same bundle, so the package, receipt and vehicle fragments all read the
     * Membership under ARGUMENT_MEMBERSHIP; the tab host creates each fragment from the class
     * passed here, so the newInstance objects only supply their class.
     */
    private void createTabs(Membership membership) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARGUMENT_MEMBERSHIP", membership);
        FragmentTabHost tabHost = findViewById(R.id.tab_host);
        // setup must run before any addTab call.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabHost.addTab(tabHost
                .newTabSpec("details")
                .setIndicator(getString(R.string.package_details)), PackageDetailsFragment.newInstance().getClass(), bundle);
        tabHost.addTab(tabHost
                .newTabSpec("receipt")
                .setIndicator(getString(R.string.receipt_details)), ReceiptDetailsFragment.newInstance().getClass(), bundle);
        tabHost.addTab(tabHost
                .newTabSpec("vehicle")
                .setIndicator(getString(R.string.vehicle_details)), VehicleDetailsFragment.newInstance().getClass(), bundle);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the presenter's weak view reference, so callbacks arriving after destruction find
        // no view and do nothing.
        presenter.onDestroy();
    }

    @Override
    public void onGetMemberShipDetails(Membership membership) {
        mRootView.setVisibility(View.VISIBLE);
        //Create tabs based on Membership
        createTabs(membership);

        mTxtMemberShipName.setText(membership.getName());
        mTxtStatus.setText(membership.getLocalizedStatus());
        // The status colour must be a string Color.parseColor accepts, such as "#RRGGBB"; anything
        // else throws IllegalArgumentException.
        mTxtStatus.setTextColor(Color.parseColor(membership.getStatusColor()));
        if (membership.getExpiredAt() == null) {
            mTxtExpireDate.setText(getResources().getString(R.string.membership_is_expired));
        } else {
            mTxtExpireDate.setText(ValidationUtil.getString(DateUtils.getFormattedDateWithMonthName(membership.getExpiredAt())));
        }

        // Only the exact lowercase status "active" shows the button, and getStatus must not be
        // null here.
        if (membership.getStatus().equals("active")) {
            mBtnSelectMembership.setVisibility(View.VISIBLE);
        } else {
            mBtnSelectMembership.setVisibility(View.GONE);
        }

        // The listener is replaced on each call, so a click selects the most recently loaded
        // membership.
        mBtnSelectMembership.setOnClickListener(view -> selectMembership(membership, view));
    }

    private void selectMembership(Membership membership, View view) {
        onSelectMembership(membership);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @NonNull
    @Override
    public ActivityMembershipBinding onBindView() {
        return ActivityMembershipBinding.inflate(getLayoutInflater());
    }

    @Nullable
    @Override
    public ActivityMembershipBinding setUpViews() {
        // Returns null; views are looked up with findViewById in init rather than through the
        // binding object.
        ActivityUtils.setUpToolbar(this, R.id.toolbar, getString(R.string.title_membership));
        init();
        return null;
    }

    private void init() {
        presenter = new MembershipDetailsPresenter(Injection.provideDataRepository());
        // Binding must come before getMemberShipDetails, because the presenter reads the view
        // reference to show loading.
        presenter.onBind(this);
        mRootView = findViewById(R.id.main_content);
        mTxtMemberShipName = findViewById(R.id.txt_membership_name);
        mTxtExpireDate = findViewById(R.id.txt_expire_date);
        mTxtStatus = findViewById(R.id.txt_status);
        mBtnSelectMembership = findViewById(R.id.btn_select);

        // The launching intent must carry extras with KEY_OBJECT_ID; with no extras getExtras
        // returns null and this line throws.
        String objectID = getIntent().getExtras().getString("KEY_OBJECT_ID");
        presenter.getMemberShipDetails(objectID);
    }
}
