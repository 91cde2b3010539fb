/*
 * Each action of the home screen follows the same path. It returns early if no view is bound,
 * shows the loading state, and calls one repository method with an anonymous callback. On success
 * the callback hides loading and passes the result to the view. On failure it goes through
 * showError. The badge methods only turn a count into text for the view or hide the badge, and
 * make no repository calls.
 */
package com.selrino.home;

import androidx.annotation.NonNull;

import com.selrino.data.DataRepository;
import com.selrino.data.DataSource;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.NorbedorResponse;
import com.selrino.data.models.vehicle.Vehicle;
import com.selrino.provider.data.model.deleteAccount.DeleteAccountResponse;
import com.selrino.utility.ValidationUtil;

import java.lang.ref.WeakReference;

/**
 * Presenter of the home activity: logout, account and vehicle deletion, and the unread-messages
 * badge of the side menu. Holds the view weakly; callbacks that arrive after onDestroy are dropped.
 */
public class HomePresenter implements HomeContract.Presenter {
    /**
     * Starts with an empty reference, so every call made before onBind returns early.
     */
    private WeakReference<HomeContract.View> mView = new WeakReference<>(null);
    private final DataRepository mRepository;

    public HomePresenter(@NonNull DataRepository repository) {
        mRepository = ValidationUtil.checkNotNull(repository);
    }

    @Override
    public void onBind(@NonNull HomeContract.View view) {
        // A second onBind replaces the earlier view, and callbacks still pending report to the new
        // one.
        mView = new WeakReference<>(ValidationUtil.checkNotNull(view));
    }

    @Override
    public void onDestroy() {
        // After this, callbacks that are still pending find get() null and do nothing.
        mView.clear();
    }

    @Override
    public void logoutUser() {
        if (mView.get() == null) return;
        // showLoading is ended by hideLoading, either in the success branch or in showError.
        mView.get().showLoading();
        mRepository.logout(new DataSource.LogoutCallback() {
            @Override
            public void onLogoutCallbackResponse(NorbedorResponse response) {
                if (mView.get() != null) {
                    mView.get().hideLoading();
                    mView.get().onLogout();
                }
            }

            @Override
            public void onFailure(NorbedorError error) {
                // The failure path of logout also ends the loading state, in showError.
                showError(error);
            }
        });
    }

    @Override
    public void deleteAccount() {
        if (mView.get() == null) return;
        mView.get().showLoading();
        mRepository.deleteAccount(new DataSource.DeleteAccountCallback() {
            @Override
            public void onDeleteAccount(DeleteAccountResponse accountResponse) {
                if (mView.get() != null) {
                    mView.get().hideLoading();
                    mView.get().onDeleteAccount(accountResponse);
                }
            }

            @Override
            public void onFailure(NorbedorError error) {
                showError(error);
            }
        });
    }

    @Override
    public void deleteVehicle(Vehicle vehicle) {
        if (mView.get() == null) return;
        mView.get().showLoading();
        // vehicle must not be null, since its ID is read before the request is sent.
        mRepository.deleteVehicle(vehicle.getId(), new DataSource.DeleteVehicleCallback() {
            @Override
            public void onDeleteVehicle(NorbedorResponse response) {
                if (mView.get() != null) {
                    mView.get().hideLoading();
                    // The captured vehicle is passed back, so the view knows which one the
                    // response refers to.
                    mView.get().onDeleteVehicle(response, vehicle);
                }
            }

            @Override
            public void onFailure(NorbedorError error) {
                showError(error);
            }
        });
    }

    @Override
    public void refreshRetrofitHeader() {
        mRepository.refreshRetrofitHeader();
    }

    @Override
    public void increaseBudgeNumber(String number) {
        if (mView.get() == null) return;
        int count;
        try {
            // number must not be null, because only NumberFormatException is caught. For example "
            // 4 " gives 5, and "abc" counts as 0 and gives "1".
            count = Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            count = 0;
        }
        mView.get().showSideMenuBadgesNumber(String.valueOf(count + 1));
    }

    @Override
    public void checkSideMenuBadgesVisibility(Integer messagesUnReadCount) {
        if (mView.get() == null) return;
        // For example, 3 shows "3", while 0, a negative count or null hides the badge.
        if (messagesUnReadCount != null && messagesUnReadCount > 0)
            mView.get().showSideMenuBadgesNumber(String.valueOf(messagesUnReadCount));
        else
            mView.get().hideSideMenuBadgeNumber();
    }

    /**
     * Shared by the failure callbacks of logout, account deletion and vehicle deletion. It hides
     * loading first so the error is not shown under a spinner.
     */
    private void showError(NorbedorError error) {
        if (mView.get() != null) {
            mView.get().hideLoading();
            mView.get().showError(error);
        }
    }
}
