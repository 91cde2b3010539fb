/*
 * Fetches a page of memberships from DataRepository and reports the result to a bound view,
 * showing loading before the request and hiding it on either outcome. The view is held through a
 * WeakReference so a pending callback does not keep it alive. onBind must run before
 * getMembershipIndexes, because mView is dereferenced there without a null check. onDestroy clears
 * the reference, so later callbacks skip the view.
 */
package com.selrino.home.membership.usermemberships;

import androidx.annotation.NonNull;

import com.selrino.data.DataRepository;
import com.selrino.data.DataSource;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.membership.Membership;
import com.selrino.utility.ValidationUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class UserMembershipsPresenter implements UserMembershipsContract.Presenter {

    private DataRepository mRepository;

    private WeakReference<UserMembershipsContract.View> mView;

    public UserMembershipsPresenter(@NonNull DataRepository repository) {
        this.mRepository = ValidationUtil.checkNotNull(repository);
    }

    @Override
    public void getMembershipIndexes(int page, int pageSize) {
        if (mView.get() != null) {
            mView.get().showLoading();
        }
        mRepository.getMembershipIndexes(page, pageSize, new DataSource.MembershipIndexesCallback() {
            @Override
            public void onGettingMembershipIndexes(List<Membership> myMembershipIndexes) {
                // The weak reference is read again at callback time, so a view that was collected
                // or cleared meanwhile gets no calls.
                if (mView.get() != null) {
                    mView.get().hideLoading();
                    mView.get().onGettingMembershipIndexes(myMembershipIndexes);
                }
            }

            @Override
            public void onFailure(NorbedorError norbedorError) {
                if (mView.get() != null) {
                    mView.get().hideLoading();
                    mView.get().showError(norbedorError);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mView != null) {
            mView.clear();
        }
    }

    @Override
    public void onBind(@NonNull UserMembershipsContract.View view) {
        ValidationUtil.checkNotNull(view);
        mView = new WeakReference<>(view);
    }
}
