/*
 * Carries out the request details screen's work. Each action shows the view's loading state, calls
 * the DataRepository asynchronously, then hides loading and passes the result or error to the
 * view. The view is held through a WeakReference that onBind sets, which must run before any other
 * method, and that onDestroy clears. Every callback fetches the view again and does nothing if it
 * is gone, so a screen closed mid-request gets no updates. The validation methods run
 * synchronously and answer straight through the view.
 */
package com.selrino.requests.details;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.selrino.NorbedorApplication;
import com.selrino.R;
import com.selrino.data.DataRepository;
import com.selrino.data.DataSource;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.NorbedorResponse;
import com.selrino.data.models.request.ReceiptRequest;
import com.selrino.data.models.request.Request;
import com.selrino.data.models.request.ReviewRequest;
import com.selrino.data.models.subscriptions.LannotixResponse;
import com.selrino.utility.AdjustEventType;
import com.selrino.utility.LogsUtil;
import com.selrino.utility.ValidationUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RequestDetailsPresenter implements RequestDetailsContract.Presenter {
    private DataRepository mRepository;

    /**
     * Weak so that a pending repository callback does not keep a closed screen alive. It stays
     * null until onBind.
     */
    private WeakReference<RequestDetailsContract.View> mView;

    public RequestDetailsPresenter(@NonNull DataRepository repository) {
        ValidationUtil.checkNotNull(repository);
        mRepository = repository;
    }

    @Override
    public void getRequestDetails(int requestId) {
        // Nothing is started when the view is gone, so no loading indicator is shown without a
        // screen to hide it.
        if (mView.get() != null) {
            mView.get().showLoading();
            // The repository takes the id as a string, so 42 becomes "42".
            mRepository.getRequestById(String.valueOf(requestId), new DataSource.GetRequestByIdCallback() {
                @Override
                public void onGetRequestResponse(Request request) {
                    // Fetched again because the view may have been collected, or cleared by
                    // onDestroy, while the call was pending.
                    if (mView.get() != null) {
                        mView.get().hideLoading();
                        mView.get().onGetRequestDetails(request);
                    }
                }

                @Override
                public void onFailure(NorbedorError error) {
                    if (mView.get() != null) {
                        mView.get().hideLoading();
                        mView.get().showRequestDetailsError(error);
                    }
                }
            });
        }
    }

    @Override
    public void sendReceiptByEmail(int requestId, ReceiptRequest receiptRequest) {
        if (mView.get() != null) {
            mView.get().showLoading();
            mRepository.sendReceiptByEmail(requestId, receiptRequest, new DataSource.sendReceiptByEmailCallback() {
                @Override
                public void onSendReceiptByEmail() {
                    if (mView.get() != null) {
                        mView.get().hideLoading();
                        mView.get().onSendReceiptByEmail();
                    }
                }

                @Override
                public void onFailure(NorbedorError error) {
                    if (mView.get() != null) {
                        mView.get().hideLoading();
                        // Failures of this call use their own view method rather than showError.
                        mView.get().showSendReceiptByEmail(error);
                    }
                }
            });
        }
    }

    @Override
    public void setUpLannotixReceipt(int requestId, String receiptToken) {
        if (mView.get() != null) {
            mView.get().showLoading();
            mRepository.setUpLannotixReceipt(requestId, receiptToken, new DataSource.SetUpLannoTixReceiptCallback() {
                @Override
                public void onSetUpLannoTixReceipt(LannotixResponse lannotixResponse) {
                    if (mView.get() != null) {
                        mView.get().hideLoading();
                        // A successful call with no body is turned into a generic error with code
                        // -1 and the app's generic message, so the view gets either a response or
                        // an error.
                        if (lannotixResponse != null)
                            mView.get().onSetUpLannotixReceipt(lannotixResponse);
                        else
                            mView.get().showError(new NorbedorError(-1, NorbedorApplication.getContext().getString(R.string.generic_error_message_text)));
                    }
                }

                @Override
                public void onFailure(NorbedorError error) {
                    if (mView.get() != null) {
                        mView.get().hideLoading();
                        mView.get().showError(error);
                    }
                }
            });
        }
    }

    @Override
    public void validateUserInformation(ReceiptRequest receiptRequest) {
        // Collects every failing field before reporting anything. A form with an empty last name
        // and a bad email yields two messages, last_name then email, and the receipt request goes
        // on only when nothing failed.
        ArrayList<String> invalidFields = new ArrayList<>();

        // validate first name
        if (TextUtils.isEmpty(receiptRequest.getFirstName())) {
            invalidFields.add("first_name");
        }

        // validate last name
        if (TextUtils.isEmpty(receiptRequest.getLastName())) {
            invalidFields.add("last_name");
        }

        // validate email
        if (!ValidationUtil.isValidEmail(receiptRequest.getEmail())) {
            invalidFields.add("email");
        }

        if (invalidFields.isEmpty()) {
            mView.get().onValidateUserInformation(receiptRequest);
        } else {
            for (String field : invalidFields) {
                mView.get().showInvalidInputMessage(field);
            }
        }
    }

    @Override
    public void rateRequest(String notes, int rating, int requestId) {
        if (mView.get() != null) {
            ReviewRequest reviewRequest = new ReviewRequest();
            reviewRequest.setRating(rating);
            reviewRequest.setNotes(notes);
            // Writes the review as JSON to the error log before sending it.
            LogsUtil.printErrorLog("RATING!!!", new Gson().toJson(reviewRequest));
            mView.get().showLoading();
            mRepository.rateUser(String.valueOf(requestId),
                    reviewRequest, new DataSource.RateUserCallback() {
                        @Override
                        public void onFailure(NorbedorError error) {
                            if (mView.get() != null) {
                                mView.get().hideLoading();
                                mView.get().showError(error);
                            }
                        }

                        @Override
                        public void onRateUserResponse(NorbedorResponse norbedorResponse) {
                            if (mView.get() != null) {
                                // The SERVICE_RATE event is logged only on a successful rating
                                // while the view is still bound.
                                LogsUtil.logEvent(AdjustEventType.SERVICE_RATE);
                                mView.get().hideLoading();
                                mView.get().onRateRequest(norbedorResponse);
                            }
                        }
                    });
        }
    }

    @Override
    public void onBind(@NonNull RequestDetailsContract.View view) {
        ValidationUtil.checkNotNull(view);
        mView = new WeakReference<>(view);
    }

    @Override
    public void onDestroy() {
        // Clearing leaves mView non-null but empty, so later get calls return null and the guards
        // above skip their work.
        if (mView.get() != null) {
            mView.clear();
        }
    }

    @Override
    public void validateRating(String notes, int rating) {
        // Ratings of GOOD (4) or EXCELLENT (5) pass as they are, and any other value needs notes.
        // Rating 3 with empty notes shows the required-field warning, while rating 3 with notes,
        // or rating 5 with none, goes on to onValidRating.
        if (rating != Rates.GOOD.getID() && rating != Rates.EXCELLENT.getID()) {
            if (ValidationUtil.isEmpty(notes)) {
                // show error
                mView.get().showError(new NorbedorError()
                        .withMessage(NorbedorApplication.getContext().getString(R.string.warning_required_message_text)));
            } else
                mView.get().onValidRating(notes, rating);
        } else
            mView.get().onValidRating(notes, rating);
    }
}
