/*
 * Shows a two-minute countdown while a service request waits for a provider, and moves the user to
 * another screen once the request's status changes. onCreate binds the presenter, listens for
 * cancellation broadcasts and the request's Ably channel, and asks for the request twice:
 * onGetRequestByID builds and starts the timer, and onGetRequestByIDNew routes on the status. The
 * same routing fetch runs again on each Ably "status" event and every 30 seconds of the countdown.
 * Back presses are ignored until the timer has finished or the request is canceled.
 */
package com.selrino.home.request.wating;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.selrino.R;
import com.selrino.base.AlertFragment;
import com.selrino.base.Injection;
import com.selrino.base.baseactivity.BaseActivity;
import com.selrino.base.widget.progressview.linprogress.LinearTimer;
import com.selrino.base.widget.progressview.linprogress.LinearTimerStates;
import com.selrino.base.widget.progressview.linprogress.LinearTimerView;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.NorbedorResponse;
import com.selrino.data.models.request.CancellationRequest;
import com.selrino.data.models.request.ProviderLocationResponse;
import com.selrino.data.models.request.Request;
import com.selrino.home.HomeActivity;
import com.selrino.requests.details.RequestDetailsActivity;
import com.selrino.requests.inroute.AblyManager;
import com.selrino.requests.inroute.InRouteActivity;
import com.selrino.requests.requestcancellation.CancellationDialog;
import com.selrino.utility.ActivityUtils;
import com.selrino.utility.RequestUtility;
import com.selrino.utility.ValidationUtil;
import com.selrino.utility.extensions.DateTimeUtilsKt;
import com.selrino.websocket.ActionCableWebSocket;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class WaitingActivity extends BaseActivity implements WaitingContract.View, LinearTimer.TimerListener {


    private TextView mTxtTime;
    private AppCompatButton mBtnCancel;

    private WaitingContract.Presenter mPresenter;

    private int mRequestId;
    private Request mRequest;
    private CancellationDialog mCancellationDialog;
    private ProgressDialog mProgressDialog;
    private LinearTimerView mTimerView;
    private LinearTimer mLinearTimer;
    /**
     * Full countdown length in milliseconds: 2 * 60 * 1000 = 120000, two minutes. timerTick also
     * uses it to decide when the bar turns red.
     */
    private long duration = 2 * 60 * 1000;
    /**
     * Milliseconds already spent waiting, set by setTimeElapsed before the timer is built; it
     * stays 0 if the timestamp cannot be parsed, so the timer then starts full.
     */
    private long elapsedTime = 0;
    /**
     * When true, the first onGetRequestByID measures from the current time instead of the dispatch
     * time, so the countdown starts from zero elapsed.
     */
    private boolean fromRequestScreen = false;
    private boolean timerStarted = false;
    /**
     * Gate for onBackPressed; set after a confirmed cancellation or after the user acknowledges a
     * cancellation broadcast.
     */
    private boolean isCanceled = false;

    private AblyManager ablyHelper;

    /**
     * Handles "KEY_REQUEST_UPDATE" broadcasts; only a non-empty "KEY_REQUEST_CANCELED" extra
     * raises a dialog, and any other broadcast is ignored.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final String notificationStatus = intent.getExtras().getString("KEY_REQUEST_CANCELED");

            if (TextUtils.isEmpty(notificationStatus)) {
                return;
            }

            final WaitingActivity activity = WaitingActivity.this;
            AlertFragment alertDialog = AlertFragment.newInstance("",
                    RequestUtility.getDisplayRequestStatus(activity.getBaseContext(), notificationStatus),
                    false, true, activity.getString(R.string.request_status_understood), "",
                    new AlertFragment.DialogListener() {
                        @Override
                        public void onPositiveClickListener() {
                            // Setting the flag first is what lets the following onBackPressed pass
                            // its gate and leave the screen.
                            markCanceled(activity);
                            activity.onBackPressed();
                        }

                        @Override
                        public void onNegativeClickListener() {

                        }
                    });

            alertDialog.show(activity.getSupportFragmentManager(), "AlertFragment");
        }
    };

    /**
     * Sets the flag that onBackPressed checks, so the receiver's dialog can let the screen close.
     */
    public static void markCanceled(WaitingActivity activity) {
        activity.isCanceled = true;
    }

    /**
     * Called through WaitingMessageDispatcher kind 0 with the raw message and its channel.
     */
    public static Unit onAblyMessageReceived(WaitingActivity activity, String rawStatus, String channel) {
        return activity.handleAblyMessage(rawStatus, channel);
    }

    /**
     * The same channel handler, for the other dispatchers that stand for it.
     */
    public static Unit onAblyStatusMessage(WaitingActivity activity, String rawStatus, String channel) {
        return activity.handleAblyMessage(rawStatus, channel);
    }

    /**
     * The cancel dialog's confirmation: sends the cancellation with the chosen reason.
     */
    public static Unit onCancelRequestConfirmed(WaitingActivity activity, CancellationRequest cr) {
        return activity.cancelRequestWith(cr);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        setTitle("");
        // Both values come from the launching intent's extras, which must be present; a missing
        // boolean reads as false.
        mRequestId = getIntent().getExtras().getInt("KEY_OBJECT_ID");
        fromRequestScreen = getIntent().getExtras().getBoolean("KEY_FROM_REQUEST_SCREEB");
        init();
        // Runs after init, so the routing fetch that init starts is issued first; this one's
        // result starts the timer.
        mPresenter.getRequestById(String.valueOf(mRequestId));
    }

    public final void init() {

        // The presenter must be bound before any fetch below, because its methods read the view it
        // holds.
        mPresenter = new WaitingPresenter(Injection.provideDataRepository());
        mPresenter.onBind(this);

        mTxtTime = findViewById(R.id.txt_time);
        mBtnCancel = findViewById(R.id.btn_cancel_request);
        mTimerView = findViewById(R.id.circularProgressBar);

        // From Android 13, receivers registered at runtime must state whether other apps may send
        // to them; RECEIVER_NOT_EXPORTED accepts only this app's broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMessageReceiver, new IntentFilter("KEY_REQUEST_UPDATE"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessageReceiver, new IntentFilter("KEY_REQUEST_UPDATE"));
        }

        ActionCableWebSocket.getInstance().establishConnection();

        // The channel name is built from the request id, and dispatcher kind 0 sends each message
        // to handleAblyMessage.
        ablyHelper = new AblyManager("private:service-request." + mRequestId, new WaitingMessageDispatcher(this, 0));

        ablyHelper.connect();

        mBtnCancel.setOnClickListener(v -> showCancelDialog(v));

        // The dialog's confirm callback passes the chosen reason to cancelRequestWith.
        mCancellationDialog = new CancellationDialog(this, (CancellationRequest cr) -> cancelRequestWith(cr));

        mPresenter.getRequestByIdNew(String.valueOf(mRequestId));
    }

    private void showCancelDialog(View view) {
        mCancellationDialog.show();
    }

    /**
     * Reads mRequest, so it relies on a fetch having completed; the current status is copied into
     * the cancellation before it is sent.
     */
    private Unit cancelRequestWith(CancellationRequest cr) {
        cr.setStatus(mRequest.getStatus());
        mPresenter.cancelRequest(String.valueOf(mRequest.getId()), cr);
        return Unit.INSTANCE;
    }

    private Unit handleAblyMessage(String rawStatus, String channel) {

        // Ably messages may arrive off the main thread, so the handling, which touches the
        // presenter and views, is posted to the UI thread.
        runOnUiThread(() -> handleAblyStatus(rawStatus, channel));

        return null;
    }

    private void refetchDta() {
    }

    private void handleAblyStatus(String rawStatus, String channel) {

        // Malformed JSON yields null and the message is dropped.
        ProviderLocationResponse ablyMessage = parseLatLngFromAblyMessage(rawStatus);

        if (ablyMessage == null) {
            return;
        }

        // Only messages on the "status" event trigger a refetch; other events are parsed and then
        // ignored.
        if ("status".equalsIgnoreCase(channel)) {
            mPresenter.getRequestByIdNew(String.valueOf(mRequestId));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the presenter's view reference, so repository callbacks that arrive later do
        // nothing.
        mPresenter.onDestroy();
        // UnRegister Receiver
        unregisterReceiver(mMessageReceiver);
        if (mProgressDialog != null)
            mProgressDialog.dismiss();

        if (ablyHelper != null) {
            ablyHelper.disconnect();
        }
    }

    @Override
    public void onGetRequestByID(Request request) {
        mRequest = request;


        // This navigation does not return, so the screen finishes here and skips the checks below.
        if ("no_provider_accepted".equals(request.getStatus()) || "no_provider_found".equals(request.getStatus())) {
            ActivityUtils.goToWithFinishAffinity(this, HomeActivity.class, null);
            finish();
            return;
        }

        // A request already in progress or finished skips the countdown and opens the in-route
        // screen.
        if ("en_route".equals(request.getStatus()) || "in_service".equals(request.getStatus()) || "fulfilled".equals(request.getStatus())) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_OBJECT_ID", request.getId());
            ActivityUtils.goToWithFinishAffinity(this, InRouteActivity.class, bundle);
            finish();
        } else {
            if (fromRequestScreen) {
                // The flag is cleared after one use, so a later call measures from the server's
                // dispatch time instead.
                setTimeElapsed(DateTimeUtilsKt.getCurrentTimeInServerFormat());
                fromRequestScreen = false;
            } else {
                setTimeElapsed(request.getDispatchedAt());
            }

            // Passing both duration and elapsedTime lets the timer start part-way; for example a
            // dispatch 30 seconds ago gives 30000 of 120000 ms already used.
            mLinearTimer = new LinearTimer.Builder()
                    .linearTimerView(mTimerView)
                    .duration(duration, elapsedTime)
                    .timerListener(this)
                    .progressDirection(0)
                    .preFillAngle(0)
                    .endingAngle(360)
                    .getCountUpdate(3, 1000L)
                    .build();

            mLinearTimer.startTimer();
        }
    }

    @Override
    public void onGetRequestByIDNew(Request request) {
        mRequest = request;
        Bundle pageData = new Bundle();
        pageData.putInt("KEY_OBJECT_ID", request.getId());


        // If service is not to be automatically dispatched, it ends on home page
        if (!request.getService().getAutoDispatch()) {
            ActivityUtils.goToWithFinishAffinity(this, HomeActivity.class, pageData);
            finish();
            return;
        }

        if (ValidationUtil.isEmpty(request.getStatus())) {
            ActivityUtils.goToWithFinishAffinity(this, HomeActivity.class, pageData);
            finish();
            return;
        }

        // Routing table: the two waiting statuses keep this screen, the in-progress and finished
        // ones open the in-route screen, waiting_for_payment opens the request details, and any
        // other status returns home.
        switch (request.getStatus()) {
            case "waiting_for_closest_provider":
            case "waiting_for_provider":
                break;
            case "en_route":
            case "in_service":
            case "fulfilled":
                ActivityUtils.goToWithFinishAffinity(this, InRouteActivity.class, pageData);
                finish();
                break;
            case "waiting_for_payment":
                ActivityUtils.goToWithFinishAffinity(this, RequestDetailsActivity.class, pageData);
                finish();
                break;
            default:
                ActivityUtils.goToWithFinishAffinity(this, HomeActivity.class, pageData);
                finish();
                break;
        }
    }

    @Override
    public void showCancelRequestError(NorbedorError error) {
        if (mCancellationDialog != null) {
            mCancellationDialog.showErrorMsg(error.getMessage());
        }
    }

    @Override
    public void showError(NorbedorError error) {
        // Other errors appear as a snackbar anchored to the cancel button.
        super.showMessage(mBtnCancel, error.getMessage(), "SNACKBAR");
    }

    @Override
    public void showLoading() {
        // The dialog is built once with a transparent window and a custom layout, and it cannot be
        // dismissed by the user; later calls show the same instance again.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, "", "",
                    false, false);
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mProgressDialog.setContentView(R.layout.layout_progress_bar);
        } else {
            mProgressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    @Override
    public void onCancelRequest(NorbedorResponse response) {
        // Setting the flag before onBackPressed lets the gate pass, so a confirmed cancellation
        // returns home.
        isCanceled = true;
        onBackPressed();
    }

    private void setTimeElapsed(String requestedAt) {
        Date startTime;
        try {
            SimpleDateFormat simpleDateFormat;
            // A dot means fractional seconds are present, which need the millisecond pattern; XXX
            // accepts an ISO offset such as "Z" or "+05:00".
            if (requestedAt.contains(".")) {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());
            } else {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault());
            }
            startTime = simpleDateFormat.parse(requestedAt);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse error elapsedTime keeps its previous value.
            return;
        }

        // The countdown resumes from the time already spent waiting since the dispatch.
        long difference = System.currentTimeMillis() - startTime.getTime();
        elapsedTime = difference;
    }

    private ProviderLocationResponse parseLatLngFromAblyMessage(String rawMessage) {
        try {
            // Any exception, including bad JSON, ends in null rather than reaching the UI-thread
            // caller.
            ProviderLocationResponse data = new Gson().fromJson(rawMessage, ProviderLocationResponse.class);

            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Until the countdown finishes or the request is canceled, back does nothing; afterwards
        // it opens home and then runs the normal back handling.
        if ((mLinearTimer != null && mLinearTimer.getState() == LinearTimerStates.FINISHED) || isCanceled) {
            ActivityUtils.goToActivity(this, HomeActivity.class, null);
            super.onBackPressed();
        }
    }

    @Override
    public void animationComplete() {
        Log.e("Animation", "complete");
    }

    @Override
    public void onTimerReset() {

    }

    @Override
    public void timerTick(long tickUntilFinished) {
        // Prints minutes and seconds left over after whole hours and minutes are removed; 95000 ms
        // gives 1 minute and 95 - 60 = 35 seconds, shown as "01:35".
        mTxtTime.setText(String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(tickUntilFinished) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(tickUntilFinished)),
                TimeUnit.MILLISECONDS.toSeconds(tickUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(tickUntilFinished))));

        // Below a quarter of the duration, 120000 / 4 = 30000 ms, the bar turns red.
        if (tickUntilFinished < duration / 4) {
            mTimerView.setProgressColor(Color.RED);
        }

        // Polls when the whole seconds left are a multiple of 30, for example anywhere from 90000
        // to 90999 ms, and again in the last second, since 0 % 30 is 0.
        if (((tickUntilFinished / 1000) % 30) == 0) {
            mPresenter.getRequestByIdNew(String.valueOf(mRequestId));
        }

    }
}
