/*
 * Pairs the membership details screen with its presenter: the presenter loads one membership by
 * id, and the view receives loading, error and result calls.
 */
package com.selrino.home.membership.details;

import com.selrino.base.BasePresenter;
import com.selrino.base.BaseView;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.membership.Membership;

public class MembershipDetailsContract {
    public interface Presenter extends BasePresenter<View> {
        void getMemberShipDetails(String id);
    }

    public interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void showError(NorbedorError error);

        void onGetMemberShipDetails(Membership membership);

    }
}
