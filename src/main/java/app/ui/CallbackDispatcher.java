/*
 * Bridges many callback interfaces to methods on the object that registered the callback, holding
 * that object as target together with a kind code. Each callback method casts target to the type
 * its forwarding call needs and passes the callback's own parameters through. Six of the methods
 * switch on kind to choose among several owners: the critical section, daemon responses, country
 * changes, Samsung Pay errors, canvas operations and task continuations. The rest ignore kind. No
 * check happens at construction, so an instance whose target does not match the interface being
 * invoked fails with a ClassCastException only when that callback runs.
 */
package app.ui;

import android.graphics.Canvas;
import android.os.Bundle;
import android.os.IInterface;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpResult;

import coil.EventListener;
import coil.ImageLoader;

import com.facebook.GraphResponse;
import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.gamingservices.ContextChooseDialog;
import com.facebook.gamingservices.ContextCreateDialog;
import com.facebook.gamingservices.ContextSwitchDialog;
import com.facebook.gamingservices.cloudgaming.DaemonRequest;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.facebook.login.widget.ProfilePictureView;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.hbb20.CountryCodePicker;
import com.selrino.LocationHelper;
import com.selrino.data.models.membership.Membership;
import com.selrino.data.places.Place;
import com.selrino.databinding.DialogMokafaaNumberBinding;
import com.selrino.home.membership.usermemberships.UserMembershipsActivity;
import com.selrino.home.request.places.PlacesActivity;
import com.selrino.login.mobileinsertation.MobileInsertionActivity;
import com.selrino.maps.wrapper.ExtendedMap;
import com.selrino.mokafaa.number.MokafaaNumberDialog;
import com.samsung.android.sdk.samsungpay.v2.ErrorType;
import com.samsung.android.sdk.samsungpay.v2.PartnerRequest;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.payment.EncryptionKeyListener;
import com.samsung.android.sdk.samsungpay.v2.payment.MstManager;
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager;
import com.samsung.android.sdk.samsungpay.v2.payment.TransactionResultListener;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

// Shared callback; "kind" selects which target a multi-use callback forwards to.
public final class CallbackDispatcher implements NavigationBarView.OnItemSelectedListener, WebViewCompat.WebViewStartUpCallback, EventListener.Factory, FileDownloadTask.Callback, DaemonRequest.Callback, LoginClient.OnCompletedListener, ImageRequest.Callback, SynchronizationGuard.CriticalSection, AccessibilityViewCommand, CanvasCompat.CanvasOperation, Deferred.DeferredHandler, Continuation, SuccessContinuation, OnFailureListener, UserMembershipsActivity.Listener, PlacesActivity.ItemListener, CountryCodePicker.OnCountryChangeListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener, PartnerRequest.RequestExecutor, PartnerRequest.ErrorCatcher {
    /**
     * Each switch lists a few explicit cases and sends every other value to its default branch,
     * including values meant for a different interface.
     */
    public final int kind;
    /**
     * The single captured object; unlike ActionDispatcher there is no separate argument, so each
     * forwarded call gets only target plus the callback's parameters.
     */
    public final Object target;

    /**
     * Parameters come as target then kind, the reverse of the order the fields are assigned in;
     * both are stored unchecked.
     */
    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Coil asks the factory for an EventListener per image request; this one returns what
     * ImageLoader.Builder.a builds from the captured EventListener and that request.
     */
    @Override // coil.EventListener.Factory
    public final EventListener create(coil.request.ImageRequest request) {
        return ImageLoader.Builder.a((EventListener) this.target, request);
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        // Kind 9 runs cleanUp on an EventStore target and returns its result as the section's
        // value. Any other kind treats target as a WorkInitializer, so an EventStore paired with a
        // kind other than 9 fails the cast.
        switch (this.kind) {
            case 9:
                return ((EventStore) this.target).cleanUp();
            default:
                return WorkInitializer.a((WorkInitializer) this.target);
        }
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public final void handle(Provider provider) {
        // Receives the Provider from the Deferred and hands it, with the captured proxy, to
        // CrashlyticsNativeComponentDeferredProxy.c.
        CrashlyticsNativeComponentDeferredProxy.c((CrashlyticsNativeComponentDeferredProxy) this.target, provider);
    }

    @Override // com.samsung.android.sdk.samsungpay.v2.PartnerRequest.RequestExecutor
    public final void handleRequest(IInterface requestBase, PartnerRequest request) {
        // Passes the bound service interface and the request to SamsungPay.h with the captured
        // SamsungPay instance.
        SamsungPay.h((SamsungPay) this.target, requestBase, request);
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnCameraIdleListener
    public final void onCameraIdle() {
        // The map's idle callback carries no data; the target ExtendedMap.OnCameraIdleListener is
        // run through ExtendedMap.runCameraIdleListener.
        ExtendedMap.runCameraIdleListener((ExtendedMap.OnCameraIdleListener) this.target);
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnCameraMoveListener
    public final void onCameraMove() {
        // Same pattern as onCameraIdle, using the move listener instead.
        ExtendedMap.runCameraMoveListener((ExtendedMap.OnCameraMoveListener) this.target);
    }

    @Override // com.facebook.appevents.internal.FileDownloadTask.Callback
    public final void onComplete(File file) {
        ((ModelManager.TaskHandler.Companion) null).b(file, (List) this.target);
    }

    @Override // com.facebook.gamingservices.cloudgaming.DaemonRequest.Callback
    public final void onCompleted(GraphResponse response) {
        // Kind 4 sends the response to ContextChooseDialog, 5 to ContextCreateDialog, and any
        // other value to ContextSwitchDialog. The target must be an instance of whichever dialog
        // class the chosen branch casts to.
        switch (this.kind) {
            case 4:
                ContextChooseDialog.a((ContextChooseDialog) this.target, response);
                return;
            case 5:
                ContextCreateDialog.a((ContextCreateDialog) this.target, response);
                return;
            default:
                ContextSwitchDialog.a((ContextSwitchDialog) this.target, response);
                return;
        }
    }

    @Override // com.facebook.login.LoginClient.OnCompletedListener
    public final void onCompleted(LoginClient.Result request) {
        // Forwards the login result to LoginFragment.c with the captured fragment.
        LoginFragment.c((LoginFragment) this.target, request);
    }

    @Override // com.hbb20.CountryCodePicker.OnCountryChangeListener
    public final void onCountrySelected() {
        // The country picker passes nothing, so the target alone decides what is reset. With kind
        // 22 a MobileInsertionActivity has its number field reset; any other kind expects a
        // DialogMokafaaNumberBinding and clears its mobile number.
        switch (this.kind) {
            case 22:
                MobileInsertionActivity.resetNumberField((MobileInsertionActivity) this.target);
                return;
            default:
                MokafaaNumberDialog.clearMobileNumber((DialogMokafaaNumberBinding) this.target);
                return;
        }
    }

    @Override // com.samsung.android.sdk.samsungpay.v2.PartnerRequest.ErrorCatcher
    public final void onError(ErrorType request, int errorcode, Bundle ran) {
        // Kind 27 routes to MstManager.f with a TransactionResultListener target, 28 to
        // MstManager.a with an EncryptionKeyListener, and any other value to PaymentManager.r with
        // a CustomSheetTransactionInfoListener. All three receive the error type, code and Bundle
        // unchanged.
        switch (this.kind) {
            case 27:
                MstManager.f((TransactionResultListener) this.target, request, errorcode, ran);
                return;
            case 28:
                MstManager.a((EncryptionKeyListener) this.target, request, errorcode, ran);
                return;
            default:
                PaymentManager.r((PaymentManager.CustomSheetTransactionInfoListener) this.target, request, errorcode, ran);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception e) {
        // Passes the failure exception to LocationHelper.handleSettingsFailure with the captured
        // helper.
        LocationHelper.handleSettingsFailure((LocationHelper) this.target, e);
    }

    @Override // PlacesActivity.ItemListener
    public final void onItemClickListener(Place data) {
        // Forwards the clicked Place to PlacesActivity.onPlaceClicked with the captured activity.
        PlacesActivity.onPlaceClicked((PlacesActivity) this.target, data);
    }

    @Override // com.facebook.internal.ImageRequest.Callback
    public final void onCompleted(ImageResponse response) {
        // Hands the finished image response to ProfilePictureView.a with the captured view.
        ProfilePictureView.a((ProfilePictureView) this.target, response);
    }

    @Override // UserMembershipsActivity.Listener
    public final void onMembershipClick(Membership request) {
        // Forwards the clicked Membership to UserMembershipsActivity.onMembershipItemClick with
        // the captured activity.
        UserMembershipsActivity.onMembershipItemClick((UserMembershipsActivity) this.target, request);
    }

    @Override // com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener
    public final boolean onNavigationItemSelected(MenuItem it) {
        // Returns NavigationUI.e's result for the bar item, which the listener contract treats as
        // whether that item is shown as selected.
        return NavigationUI.e((NavController) this.target, it);
    }

    @Override // androidx.webkit.WebViewCompat.WebViewStartUpCallback
    public final void onSuccess(WebViewStartUpResult result) {
        // The target is itself a WebViewStartUpCallback, and the startup result reaches it through
        // WebViewCompat.c.
        WebViewCompat.c((WebViewCompat.WebViewStartUpCallback) this.target, result);
    }

    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments ran) {
        // The boolean reports whether the accessibility action was handled, as decided by
        // BottomSheetDragHandleView.a for the captured drag handle.
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) this.target, view, ran);
    }

    @Override // com.google.android.material.canvas.CanvasCompat.CanvasOperation
    public final void run(Canvas canvas) {
        // Kind 12 draws through MaskableFrameLayout.b and every other kind through
        // NavigationView.a, each using its own target and the Canvas that CanvasCompat supplies.
        switch (this.kind) {
            case 12:
                MaskableFrameLayout.b((MaskableFrameLayout) this.target, canvas);
                return;
            default:
                NavigationView.a((NavigationView) this.target, canvas);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object configContainer) {
        // The success value is cast to ConfigContainer and combined with the captured
        // FetchResponse in ConfigFetchHandler.c, whose Task becomes the next step of the chain.
        return ConfigFetchHandler.c((ConfigFetchHandler.FetchResponse) this.target, (ConfigContainer) configContainer);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // Kind 15 passes the task to SessionReportingCoordinator.b. Kind 16 passes it to Utils.a
        // with a CountDownLatch target. Any other value goes to FirebaseRemoteConfig.d, where
        // target is another Task. The returned object becomes the continuation's result.
        switch (this.kind) {
            case 15:
                return SessionReportingCoordinator.b((SessionReportingCoordinator) this.target, task);
            case 16:
                return Utils.a((CountDownLatch) this.target, task);
            default:
                return FirebaseRemoteConfig.d((Task) this.target, task);
        }
    }
}
