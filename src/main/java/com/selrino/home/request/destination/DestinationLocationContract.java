/*
 * Pairs the destination screen's view and presenter; neither adds methods beyond the base
 * interfaces.
 */
package com.selrino.home.request.destination;

import com.selrino.base.BasePresenter;
import com.selrino.base.BaseView;

public interface DestinationLocationContract {

    interface Presenter extends BasePresenter<View> {
     }
    interface View extends BaseView {

    }
}
