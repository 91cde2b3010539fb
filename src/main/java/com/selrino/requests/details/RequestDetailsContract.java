/*
 * Declares the two sides of the request details screen. The presenter starts each load, send,
 * validation and rating step, and answers by calling the matching View method, either a success
 * method or an error one.
 */
package com.selrino.requests.details;

import com.selrino.base.BasePresenter;
import com.selrino.base.BaseView;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.NorbedorResponse;
import com.selrino.data.models.request.ReceiptRequest;
import com.selrino.data.models.request.Request;
import com.selrino.data.models.subscriptions.LannotixResponse;

/**
 * This Contract defines actions needed for the view and the presenter
 * define the View and Presenter
 */
public interface RequestDetailsContract {

    interface View extends BaseView {
        void onGetRequestDetails(Request request);

        void onSendReceiptByEmail();

        void onSetUpLannotixReceipt(LannotixResponse lannotixResponse);

        void showSendReceiptByEmail(NorbedorError error);

        void showRequestDetailsError(NorbedorError error);

        void onValidateUserInformation(ReceiptRequest receiptRequest);

        /**
         * RequestDetailsPresenter passes a field key here rather than display text: one of
         * first_name, last_name or email, once for each invalid field.
         */
        void showInvalidInputMessage(String errorMessage);

        void onRateRequest(NorbedorResponse norbedorResponse);

        /**
         * The presenter calls this from validateRating with the notes and rating unchanged.
         */
        void onValidRating(String notes, int rating);

        void showError(NorbedorError error);
    }

    interface Presenter extends BasePresenter<RequestDetailsContract.View> {

        /**
         * endpoint to get details of a request
         *
         * @param requestId id of the request
         */
        void getRequestDetails(int requestId);

        void sendReceiptByEmail(int requestId, ReceiptRequest receiptRequest);

        void setUpLannotixReceipt(int requestId, String receiptToken);

        void validateUserInformation(ReceiptRequest receiptRequest);

        void rateRequest(String notes, int rating, int requestId);

        void validateRating(String notes, int rating);
    }
}
