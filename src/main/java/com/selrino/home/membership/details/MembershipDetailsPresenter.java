/*
 * Loads one membership through the data repository and forwards the outcome to its view, held by a
 * weak reference so the presenter does not keep the view alive. onBind must come before
 * getMemberShipDetails, and each callback re-checks the reference, so once onDestroy clears it
 * results are silently dropped.
 */
package com.selrino.home.membership.details;

import androidx.annotation.NonNull;

import com.selrino.data.DataRepository;
import com.selrino.data.DataSource;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.membership.Membership;
import com.selrino.utility.ValidationUtil;

import java.lang.ref.WeakReference;

public class MembershipDetailsPresenter implements MembershipDetailsContract.Presenter {

    private WeakReference<MembershipDetailsContract.View> mView;
    private DataRepository mRepository;

    public MembershipDetailsPresenter(@NonNull DataRepository repository) {
        mRepository = ValidationUtil.checkNotNull(repository);
    }

    @Override
    public void getMemberShipDetails(String id) {
        // Each view access goes through get() with a null check, since the view may be gone by the
        // time the repository replies.
        if (mView.get() != null) {
            mView.get().showLoading();
        }
        mRepository.getMemberShipDetails(id, new DataSource.MemberShipDetailsCallback() {
            @Override
            public void onGettingMemberShipDetails(Membership membership) {
                if (mView.get() != null) {
                    // On both the success and failure paths loading is hidden before the result or
                    // error is delivered.
                    mView.get().hideLoading();
                    mView.get().onGetMemberShipDetails(membership);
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
    public void onBind(@NonNull MembershipDetailsContract.View view) {
        ValidationUtil.checkNotNull(view);
        mView = new WeakReference<>(view);
    }
}
