/*
 * Keeps only a weak reference to the bound view, so a pending request does not hold the activity.
 * onBind must run before getUserData or onDestroy, since mView is null until then. getUserData
 * shows loading and fetches user details. On success it stores the user and passes it to the view
 * if the view is still alive. Clearing notifications and user data delegate to static helpers.
 */
package com.selrino.base.baseactivity;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.selrino.base.Injection;
import com.selrino.data.DataRepository;
import com.selrino.data.DataSource;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.usermanagment.User;
import com.selrino.notifications.DeviceNotificationHelper;
import com.selrino.utility.UserUtility;

import java.lang.ref.WeakReference;

public class BaseActivityPresenter implements BaseActivityContract.Presenter {
    private WeakReference<BaseActivityContract.View> mView;
    private DataRepository mDataRepository;

    public BaseActivityPresenter(DataRepository dataRepository) {
        this.mDataRepository = dataRepository;
    }

    @Override
    public void clearNotificationCenter() {
        DeviceNotificationHelper.clearNotificationCenter();
    }

    @Override
    public void clearUserData() {
        UserUtility.clearUserData();
    }

    @Override
    public void getUserData() {
        // Nothing is requested when the view is already gone, so loading is never shown without a
        // view to hide it.
        if (mView.get() != null) {
            mView.get().showLoading();
            mDataRepository.getUserDetails(new DataSource.GetUserDetailsCallback() {
                @Override
                public void onGetUserDetails(User user) {
                    // Storing happens even when the view has been released; only the UI calls are
                    // skipped.
                    storeUserData(BaseActivityPresenter.this, user);
                    if (mView.get() != null) {
                        mView.get().hideLoading();
                        mView.get().onGetUser(user);
                    }
                }

                @Override
                public void onFailure(NorbedorError norbedorError) {
                    // On failure the loader is hidden but the user is not notified.
                    if (mView.get() != null) {
                        mView.get().hideLoading();
                    }
                }
            });
        }
    }

    private void saveUserDataToPrf(User userData) {
        // Uses a repository from Injection rather than mDataRepository. Token, id and user JSON
        // are saved only after updateAuth completes; on failure nothing is persisted.
        Injection.provideDataRepository().updateAuth(userData.getAuthToken(), new DataSource.UpdateAuthCallback() {
            @Override
            public void onComplete() {
                Gson gson = new Gson();
                String userJsonObject = gson.toJson(userData);
                UserUtility.saveUserTokenAndId(userData.getAuthToken(), userData.getId());
                UserUtility.saveUserJsonObject(userJsonObject);
            }

            @Override
            public void onFailure(NorbedorError norbedorError) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clears the reference only while its target is still alive.
        if (mView.get() != null) {
            mView.clear();
        }
    }

    @Override
    public void onBind(@NonNull BaseActivityContract.View view) {
        mView = new WeakReference<>(view);
    }

    private static void storeUserData(BaseActivityPresenter baseActivityPresenter, User user) {
        baseActivityPresenter.saveUserDataToPrf(user);
    }
}
