/*
 * Adapts a set of library and app callback interfaces to static helper methods by carrying a
 * target and an argument captured when the instance is built. Each interface method casts the two
 * stored objects to the types its forwarding call expects, then passes them to one static method
 * along with the callback's own parameters. Only onChatUIOpened reads kind, and it uses kind to
 * choose between two UTSUtil methods. An instance therefore works only through the interface whose
 * casts fit its stored objects; calling another method on it fails with a ClassCastException when
 * the callback runs.
 */
package app.ui;

import android.os.IInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.appevents.codeless.ViewIndexingTrigger;
import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.Model;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.FetchedAppSettings;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.selrino.utility.WidgetUtility;
import com.samsung.android.sdk.samsungpay.v2.PartnerRequest;
import com.samsung.android.sdk.samsungpay.v2.card.Card;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.zoho.livechat.android.config.DeviceConfig;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.conversations.data.local.entities.Bot;
import com.zoho.livechat.android.modules.conversations.data.local.entities.WaitingChatDetails;
import com.zoho.livechat.android.ui.adapters.ConversationAdapter;
import com.zoho.livechat.android.ui.fragments.ConversationFragment;
import com.zoho.salesiqembed.android.tracking.UTSUtil;

import io.ably.lib.rest.Auth;
import io.ably.lib.types.ErrorInfo;

import java.io.File;
import java.util.Date;

// Shared two-argument callback; "kind" selects the target where one callback has several uses.
public final class ActionDispatcher implements NavigationView.OnNavigationItemSelectedListener, ViewIndexingTrigger.OnShakeListener, FileDownloadTask.Callback, SynchronizationGuard.CriticalSection, TransportScheduleCallback, Continuation, DroppyClickCallbackInterface, PartnerRequest.RequestExecutor, ConversationFragment.ConversationClickListener, DeviceConfig.ChatUIListener, Auth.AuthUpdateResult {
    /**
     * Read only by onChatUIOpened, where 9 selects the Bot variant and every other value the
     * String variant; the other callback methods ignore it.
     */
    public final int kind;
    /**
     * First object handed to each forwarding call, cast differently per method, for example a
     * CardManager for handleRequest or a ConfigFetchHandler for then.
     */
    public final Object target;
    /**
     * Second captured object; its required type also changes per method, and for onChatUIOpened it
     * must agree with kind: a Bot when kind is 9, a String otherwise.
     */
    public final Object argument;

    /**
     * Stores the values as given without type or null checks, so a mismatched pair only shows up
     * when the callback fires.
     */
    public ActionDispatcher(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Droppy menu click: target must be a String array and argument a
     * WidgetUtility.MenuCancellationListener, and both are passed with the clicked view and its
     * index to WidgetUtility.onCancellationReasonSelected.
     */
    @Override // com.shehabic.droppy.DroppyClickCallbackInterface
    public final void call(View view, int i) {
        WidgetUtility.onCancellationReasonSelected((String[]) this.target, (WidgetUtility.MenuCancellationListener) this.argument, view, i);
    }

    /**
     * Runs inside the SynchronizationGuard critical section, so whatever Uploader.d returns for
     * the captured Uploader and TransportContext becomes the section's result.
     */
    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        return Uploader.d((Uploader) this.target, (TransportContext) this.argument);
    }

    /**
     * Samsung Pay request executor: passes the bound service interface and the request to
     * CardManager.g together with the captured CardManager and Card.
     */
    @Override // com.samsung.android.sdk.samsungpay.v2.PartnerRequest.RequestExecutor
    public final void handleRequest(IInterface requestBase, PartnerRequest request) {
        CardManager.g((CardManager) this.target, (Card) this.argument, requestBase, request);
    }

    /**
     * Forwards the clicked chat to ConversationAdapter.b along with the captured adapter and the
     * ViewGroup argument.
     */
    @Override // com.zoho.livechat.android.ui.fragments.ConversationFragment.ConversationClickListener
    public final void onChatClicked(SalesIQChat chat) {
        ConversationAdapter.b((ConversationAdapter) this.target, (ViewGroup) this.argument, chat);
    }

    @Override // com.zoho.livechat.android.config.DeviceConfig.ChatUIListener
    public final void onChatUIOpened(boolean z) {
        // Cast before the switch, so target must be a WaitingChatDetails for either branch.
        WaitingChatDetails details = (WaitingChatDetails) this.target;
        // Worked case: kind 9 with a Bot argument calls UTSUtil.f. Kind 0 or any other non-9 value
        // calls UTSUtil.d and needs a String argument, so a Bot paired with kind 0 throws a
        // ClassCastException.
        switch (this.kind) {
            case 9:
                UTSUtil.f(details, (Bot) this.argument, z);
                return;
            default:
                UTSUtil.d(details, (String) this.argument, z);
                return;
        }
    }

    @Override // com.facebook.appevents.internal.FileDownloadTask.Callback
    public final void onComplete(File file) {
        ((ModelManager.TaskHandler.Companion) null).a((ModelManager.TaskHandler) this.target, (Model) this.argument, file);
    }

    /**
     * Returns NavigationUI.a's boolean directly; the NavigationView listener uses it to decide
     * whether the tapped item is shown as selected.
     */
    @Override // com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        return NavigationUI.a((NavController) this.target, (NavigationView) this.argument, menuItem);
    }

    /**
     * The shake listener carries no data, so the captured FetchedAppSettings and String are all
     * CodelessManager.b receives.
     */
    @Override // com.facebook.appevents.codeless.ViewIndexingTrigger.OnShakeListener
    public final void onShake() {
        CodelessManager.b((FetchedAppSettings) this.target, (String) this.argument);
    }

    /**
     * The scheduling exception is passed through exactly as received, null included, together with
     * the captured TaskCompletionSource and report.
     */
    @Override // com.google.android.datatransport.TransportScheduleCallback
    public final void onSchedule(Exception exc) {
        DataTransportCrashlyticsReportSender.a((TaskCompletionSource) this.target, (CrashlyticsReportWithSessionId) this.argument, exc);
    }

    /**
     * Hands the update outcome and error to Auth.a together with the captured RenewAuthResult and
     * TokenDetails.
     */
    @Override // io.ably.lib.rest.Auth.AuthUpdateResult
    public final void onUpdate(boolean result, ErrorInfo error) {
        Auth.a((Auth.RenewAuthResult) this.target, (Auth.TokenDetails) this.argument, result, error);
    }

    /**
     * The continuation's result is whatever ConfigFetchHandler.a returns for the captured handler
     * and Date plus the finished task.
     */
    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        return ConfigFetchHandler.a((ConfigFetchHandler) this.target, (Date) this.argument, task);
    }
}
