/*
 * Shared base for screens. On create it builds a presenter over the data repository, binds itself
 * as that presenter's view, registers a non-exported receiver for three app actions, and caps the
 * font scale at 1.0. Broadcasts drive the presenter: a force update shows a popup and disconnects
 * the socket; unauthorized access opens the mobile insertion screen, clears stored user data and
 * disconnects; a user update refetches the user. The presenter answers through showLoading,
 * hideLoading and onGetUser. onDestroy dismisses the dialog, releases the presenter and
 * unregisters the receiver, undoing what onCreate set up.
 */
package com.selrino.base.baseactivity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.selrino.NorbedorApplication;
import com.selrino.R;
import com.selrino.base.Injection;
import com.selrino.data.models.usermanagment.User;
import com.selrino.home.HomeActivity;
import com.selrino.login.mobileinsertation.MobileInsertionActivity;
import com.selrino.utility.ActivityUtils;
import com.selrino.websocket.ActionCableWebSocket;

public abstract class BaseActivity extends AppCompatActivity implements BaseActivityContract.View {

    private ProgressDialog mProgressDialog;
    private BaseActivityContract.Presenter mPresenter;

    protected BroadcastReceiver mBaseBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with no intent or no action is ignored before any side effect runs.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            // Runs before the switch, so the notification center is cleared for any action that
            // reaches here, including one no case matches.
            getPresenter().clearNotificationCenter();
            switch (intent.getAction()) {
                case "KEY_FORCE_UPDATE":
                    ActivityUtils.showForceUpdatePopUpMessage(BaseActivity.this);
                    ActionCableWebSocket.getInstance().disconnectActionCableSocket();
                    break;
                case "KEY_UNAUTHORIZED_ACCESS":
                    ActivityUtils.goToWithNewTask(NorbedorApplication.getInstance(), MobileInsertionActivity.class, null);
                    getPresenter().clearUserData();
                    ActionCableWebSocket.getInstance().disconnectActionCableSocket();
                    break;
                case "KEY_USER_UPDATE":
                    getPresenter().getUserData();
                    break;
            }
        }
    };

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(ActivityUtils.getAppContext(base));
    }

    @Override
    public void onBackPressed() {
        // Goes to HomeActivity, finishing the task's affinity, only when the launch extras hold
        // KEY_NAVIGATE_TO_HOME set to true; missing extras or a false value fall back to the
        // default back behaviour.
        if (getIntent() != null && getIntent().getExtras() != null) {
            boolean hasNextScreen = getIntent().getExtras().getBoolean("KEY_NAVIGATE_TO_HOME", false);
            if (hasNextScreen) {
                ActivityUtils.goToWithFinishAffinity(BaseActivity.this, HomeActivity.class, null);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before the receiver is registered, because onReceive calls
        // getPresenter and would fail on a null presenter.
        mPresenter = new BaseActivityPresenter(Injection.provideDataRepository());
        mPresenter.onBind(this);
        registerBroadcastReceiver();
        if (getResources() != null) {
            adjustFontScale(getResources().getConfiguration());
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy, because a dialog still showing when its activity is
        // destroyed leaks its window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        mPresenter.onDestroy();
        unregisterReceiver(mBaseBroadcastReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow calls the superclass back handler directly, so it skips the
        // KEY_NAVIGATE_TO_HOME redirect in onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {
        // A finishing activity can no longer show a dialog, so the call returns early.
        if (isFinishing()) {
            return;
        }
        // The dialog is created once, not cancelable, with a transparent window and the
        // view_loader layout in place of the default content, and then reused with show().
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(BaseActivity.this, "", "", false, false);
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mProgressDialog.setContentView(R.layout.view_loader);
        } else {
            mProgressDialog.show();
        }
        ActivityUtils.showEnvironmentToastMsg(this);
    }

    @Override
    public void onGetUser(User user) {

    }

    @Override
    public void showMessage(View rootLayout, String text, String title) {
        if (rootLayout != null) {
            Snackbar snackbar = Snackbar.make(rootLayout, text, Snackbar.LENGTH_SHORT);
            snackbar.show();
        } else {
            Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void hideLoading() {
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Triggers the same refetch as a KEY_USER_UPDATE broadcast.
     */
    public void updateUserData() {
        getPresenter().getUserData();
    }

    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("KEY_FORCE_UPDATE");
        intentFilter.addAction("KEY_UNAUTHORIZED_ACCESS");
        intentFilter.addAction("KEY_USER_UPDATE");

        // Both branches register with the not-exported flag, so broadcasts from other apps are not
        // delivered to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBaseBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, mBaseBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    private BaseActivityContract.Presenter getPresenter() {
        return mPresenter;
    }

    private void adjustFontScale(Configuration configuration) {
        // Only scales above 1.0 are clamped. For example, a setting of 1.3 on a 2.75 density
        // screen becomes 1.0, and scaledDensity becomes 1.0 × 2.75 = 2.75, so sp equals dp; scales
        // at or below 1.0 are left unchanged.
        if (configuration.fontScale > 1.0) {
            configuration.fontScale = 1.0f;
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            WindowManager mWindowManager = getWindowManager();
            Display mDisplay = mWindowManager.getDefaultDisplay();
            mDisplay.getMetrics(displayMetrics);
            displayMetrics.scaledDensity = configuration.fontScale * displayMetrics.density;
            getBaseContext().getResources().updateConfiguration(configuration, displayMetrics);
        }
    }
}
