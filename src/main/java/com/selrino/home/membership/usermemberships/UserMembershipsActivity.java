/*
 * Lists the user's memberships page by page in a RecyclerView and offers a button to buy a new
 * one. setUpViews calls init, which binds the presenter, connects the adapter and an
 * endless-scroll listener, and loads page 1. Scrolling near the end asks for the next page of
 * PAGE_SIZE items. Replies come to onGettingMembershipIndexes, which replaces the list on page 1,
 * appends on later pages, and switches between the list and an empty view. Tapping an item opens
 * the form or the details screen, and OK results from child screens either reload the list or
 * close this one.
 */
package com.selrino.home.membership.usermemberships;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrino.R;
import com.selrino.base.Injection;
import com.selrino.base.basemembershipflow.BaseMembershipFlowActivity;
import com.selrino.base.widget.RecyclerEndlessScrollListener;
import com.selrino.data.models.membership.Membership;
import com.selrino.databinding.ActivityMymembershipListBinding;
import com.selrino.home.membership.buyMembership.MembershipPurchaseActivity;
import com.selrino.home.membership.details.MembershipDetailsActivity;
import com.selrino.home.membership.form.MembershipFormActivity;
import com.selrino.utility.ActivityUtils;
import com.selrino.utility.AdjustEventType;
import com.selrino.utility.LogsUtil;

import java.util.ArrayList;
import java.util.List;

public class UserMembershipsActivity extends BaseMembershipFlowActivity<ActivityMymembershipListBinding> implements UserMembershipsContract.View {
    /**
     * The adapter is built on this same list instance, so changing it and then calling
     * notifyDataSetChanged updates the display.
     */
    private final List<Membership> mMemberships = new ArrayList<>();
    private final int PAGE_SIZE = 10;
    private UserMembershipsAdapter mAdapter;
    private RecyclerEndlessScrollListener mEndlessListener;
    /**
     * Page numbers start at 1. refresh sets this back to 1, and each load-more increments it
     * before asking for a page.
     */
    private int mIntPage;
    private UserMembershipsContract.Presenter mPresenter;
    private RecyclerView mRVMyMembershipList;
    private View mNoMembershipsFound;
    /**
     * Handed to the adapter so item taps reach handleMembershipItemClick.
     */
    private Listener mListener = this::handleMembershipItemClick;


    /*******************************************************
     * Basic lifecycle implementation
     *******************************************************/
    @Override
    @NonNull
    public ActivityMymembershipListBinding onBindView() {
        return ActivityMymembershipListBinding.inflate(getLayoutInflater());
    }

    @Override
    @Nullable
    public ActivityMymembershipListBinding setUpViews() {
        ActivityUtils.setUpToolbar(this, R.id.toolbar, getString(R.string.my_memberships));
        AppCompatButton bBuyMembership = this.findViewById(R.id.bBuyMembership);
        bBuyMembership.setOnClickListener(this::handleBuyMembershipClick);
        init();
        return null;
    }

    /*******************************************************
     * Methods
     *******************************************************/
    private void init() {
        mPresenter = new UserMembershipsPresenter(Injection.provideDataRepository());
        mPresenter.onBind(this);
        mRVMyMembershipList = findViewById(R.id.rv_my_membership_list);
        mNoMembershipsFound = findViewById(R.id.view_no_membership_found);
        mRVMyMembershipList.setNestedScrollingEnabled(false);
        mRVMyMembershipList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRVMyMembershipList.setLayoutManager(linearLayoutManager);
        mAdapter = new UserMembershipsAdapter(this, mMemberships, mListener);
        mEndlessListener = new RecyclerEndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // The adapter's loading flag blocks duplicate requests while a page is pending;
                // onGettingMembershipIndexes clears it when the reply arrives.
                if (mAdapter.isLoading()) return;
                hideNoResultView();
                mAdapter.setLoading(true);
                // The page is incremented before the request, so the reply handler sees the page
                // just asked for; for example, the first scroll after a refresh requests page 2.
                mIntPage++;
                mPresenter.getMembershipIndexes(mIntPage, PAGE_SIZE);
            }
        };
        mRVMyMembershipList.addOnScrollListener(mEndlessListener);
        mRVMyMembershipList.setAdapter(mAdapter);
        refresh(true);
    }


    public void showNoResultFound() {
        mNoMembershipsFound.setVisibility(View.VISIBLE);
        mRVMyMembershipList.setVisibility(View.GONE);
    }

    private void hideNoResultView() {
        mNoMembershipsFound.setVisibility(View.GONE);
        mRVMyMembershipList.setVisibility(View.VISIBLE);
    }

    private void handleMembershipItemClick(Membership membership) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_OBJECT_ID", membership.getId());
        // A pending membership opens the form under request code 4896, whose OK result reloads the
        // list. Every other status opens the details screen, which returns no result here.
        if (membership.getStatus().equals("pending"))
            ActivityUtils.goToActivityForResult(this, MembershipFormActivity.class, bundle, 4896);
        else ActivityUtils.goToActivity(this, MembershipDetailsActivity.class, bundle);
    }

    private void handleBuyMembershipClick(View view) {
        LogsUtil.logEvent(AdjustEventType.MEMBERSHIP_BUY_NEW_MEMBERSHIP);
        // Started under request code 1234, whose OK result closes this screen.
        startActivityForResult(new Intent(this, MembershipPurchaseActivity.class), 1234);
    }

    @Override
    public void onGettingMembershipIndexes(List<Membership> memberships) {
        hideLoading();
        mAdapter.setLoading(false);
        // Page 1 means a fresh load. The scroll listener and the list are reset before appending,
        // so a refresh does not duplicate entries.
        if (mIntPage == 1) {
            mEndlessListener.reset();
            mMemberships.clear();
            mAdapter.notifyDataSetChanged();
        }
        mMemberships.addAll(memberships);
        // The empty view depends on the whole list, not just this page; for example, an empty page
        // 2 after a full page 1 keeps the list visible.
        if (mMemberships.size() < 1) {
            showNoResultFound();
        } else {
            hideNoResultView();
        }
        mAdapter.notifyDataSetChanged();
    }

    /*******************************************************
     * Public Methods
     *******************************************************/
    public void refresh(boolean silent) {
        // Resetting to page 1 makes the reply replace the list. Passing false sets the adapter's
        // loading flag, which also blocks load-more until the reply arrives.
        mAdapter.setLoading(!silent);
        mIntPage = 1;
        mPresenter.getMembershipIndexes(mIntPage, PAGE_SIZE);
    }

    /*******************************************************
     * Inner Classes & Interface
     *******************************************************/
    public interface Listener {
        void onMembershipClick(Membership membership);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4896) {
                refresh(true);
            } else if (requestCode == 1234) {
                finish();
            }
        }
    }
}
