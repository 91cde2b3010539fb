/*
 * Pairs the base screen's view callbacks, for messages and a fetched user, with the presenter
 * actions the base screen's broadcast handling calls.
 */
package com.selrino.base.baseactivity;

import com.selrino.base.BasePresenter;
import com.selrino.base.BaseView;
import com.selrino.data.models.usermanagment.User;

public interface BaseActivityContract {

    interface View extends BaseView {
        void showMessage(android.view.View rootLayout, String text, String title);
        void onGetUser(User user);
    }

    interface Presenter extends BasePresenter<View> {
        void clearNotificationCenter();

        void clearUserData();

        void getUserData();

    }
}
