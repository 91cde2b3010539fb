/*
 * Pairs the screen and presenter interfaces for the user memberships list: the presenter fetches
 * one page of memberships, and the view receives either that list or an error.
 */
package com.selrino.home.membership.usermemberships;

import com.selrino.base.BasePresenter;
import com.selrino.base.BaseView;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.membership.Membership;

import java.util.List;

public class UserMembershipsContract {

    public interface View extends BaseView {

        void showError(NorbedorError norbedorError);

        void onGettingMembershipIndexes(List<Membership> myMembershipIndexes);
    }

    public interface Presenter extends BasePresenter<View> {

        void getMembershipIndexes(int page,int pageSize);

    }
}
