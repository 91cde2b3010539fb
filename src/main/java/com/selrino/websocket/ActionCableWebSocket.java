package com.selrino.websocket;

import com.bugsnag.android.Bugsnag;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.hosopy.actioncable.ActionCable;
import com.hosopy.actioncable.ActionCableException;
import com.hosopy.actioncable.Channel;
import com.hosopy.actioncable.Consumer;
import com.hosopy.actioncable.Subscription;
import com.selrino.NorbedorApplication;
import com.selrino.base.Injection;
import com.selrino.data.DataSource;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.request.Location;
import com.selrino.data.models.usermanagment.User;
import com.selrino.data.notification.Payload;
import com.selrino.notifications.AppDataParser;
import com.selrino.notifications.AppNotificationProcessor;
import com.selrino.utility.LogsUtil;
import com.selrino.utility.PreferenceUtility;
import com.selrino.utility.UserUtility;
import com.selrino.utility.ValidationUtil;

import java.net.URI;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Client-side connection to the server side ActionCable WebSocket.
 * <p>
 * Global Instance of {@link Consumer} created via {@link #instance} for whole application to ensure single connection of {@link ActionCable}
 * Use ActionCableWebSocket.getInstance().establishConnection() to ensure building connection and call {@link #disconnectActionCableSocket()} method
 * to disconnect
 * <p>
 * Uses {@link Consumer} and {@link Subscription} on a {@link Channel} with the user's "room_id" to receive events from the socket connection.
 */
public class ActionCableWebSocket {

    private static ActionCableWebSocket instance = null;

    /**
     * Static, so every instance shares one connection; non-null means setup already ran, and only
     * disconnectActionCableSocket resets it.
     */
    private static Consumer mConsumer = null;

    /**
     * Receives provider tracking locations; while null, those payloads are dropped.
     */
    private kotlin.jvm.functions.Function1<Location, Unit> mLocationListener;

    public static void logConnectionFailed(ActionCableException actionCableException) {
        LogsUtil.printErrorLog("Connection-result:", "onFailed");
    }

    public static void logConnectionEstablished() {
        LogsUtil.printErrorLog("Connection-result:", "Action Cable Connection Established Successfully!");
    }

    /**
     * Private constructor to prevent object getting initialized from outside
     */
    private ActionCableWebSocket() {

    }

    public static ActionCableWebSocket getInstance() {
        if (instance == null) {
            instance = new ActionCableWebSocket();
        }
        return instance;
    }

    /**
     * If no user is stored locally, get it from server, save it and try connecting again
     */
    private void getUserFromServer() {

        Injection.provideDataRepository().getUserDetails(new DataSource.GetUserDetailsCallback() {
            @Override
            public void onGetUserDetails(User user) {
                if (user != null) {
                    UserUtility.saveUserJsonObject(new Gson().toJson(user));
                    UserUtility.saveUserTokenAndId(user.getAuthToken(), user.getId());
                    // establishConnection reads this saved user back; mConsumer is still null, so
                    // setup proceeds. A null user or a failed request starts nothing.
                    establishConnection();
                }
            }

            @Override
            public void onFailure(NorbedorError error) {
                LogsUtil.printErrorLog("ActionCableWebSocket", "Fetching user details for socket connection failed");
                LogsUtil.notifyBugsnag(error);
            }
        });
    }

    /**
     * Converts each response from the server socket to a {@link Payload}. Provider tracking data is passed to the location
     * listener, anything else is processed as a notification.
     *
     * @param response data send by server socket
     */
    private void handleResponse(JsonElement response) {

        try {

            // A null type or content throws here and lands in the catch, so one malformed message
            // is logged and reported instead of escaping the receive callback.
            Payload cablePayload = new Gson().fromJson(response.toString(), Payload.class);

            // The type match ignores case.
            if (cablePayload.getType().equalsIgnoreCase("provider_tracking")) {

                Location location = new Gson().fromJson(cablePayload.getContent().toString(), Location.class);

                if (mLocationListener != null)
                    mLocationListener.invoke(location);

            } else {

                AppNotificationProcessor.processNotification(AppDataParser.parsePayload(cablePayload));

            }

            LogsUtil.printDebugLog("Socket Data: ", cablePayload.toString());
        } catch (Exception e) {

            LogsUtil.printErrorLog("SOCKET_PARSING_EXCEPTION -> ", e.getMessage());
            LogsUtil.notifyBugsnag(new NorbedorError().withMessage("SOCKET_PARSING_EXCEPTION -> " + e.getMessage() + "::: Data We got from socket is -> " + new Gson().toJson(response)));

        }
    }

    /**
     * Disconnect connection of {@link ActionCable} action cable socket, clearing {@link #mConsumer} and the location listener.
     */
    public void disconnectActionCableSocket() {

        // The listener is cleared only when a consumer exists.
        if (mConsumer != null) {
            mConsumer.disconnect();
            mConsumer = null;
            mLocationListener = null;
        }

    }

    /**
     * Method to establish connection with the ActionCable provided by the rails server.
     * Initializes the connection with the server and does not initialize again if {@link #mConsumer}
     * is not null, so the whole application shares one connection.
     */
    public void establishConnection() {

        // Repeated calls do nothing while a consumer exists, keeping one shared connection.
        if (mConsumer == null) {

            try {
                Consumer.Options options = new Consumer.Options();
                // Lets the library reconnect on its own after the socket drops.
                options.reconnection = true;

                User user = UserUtility.getUser();

                // Without a stored user there is no room id to subscribe with, so fetch it first;
                // the callback calls this method again.
                if (user == null) {
                    getUserFromServer();
                    return;
                }

                Channel channel = new Channel("NorbedorNotificationsChannel");    // Channel set by rails side on which we will be listening
                channel.addParam("room_id", user.getChannelName());    // Room of the current user

                String basicURL = PreferenceUtility.getSocketURL(NorbedorApplication.getInstance());
                // A malformed URL throws here and is reported by the catch below.
                URI url = new URI(basicURL);    // URL and Rails Basic ActionCable socket URL
                mConsumer = ActionCable.createConsumer(url, options);

                // Callbacks are attached before connect() so the first events are not missed.
                Subscription mSubscription = mConsumer.getSubscriptions().create(channel);
                mSubscription.onConnected(new ConnectedCallbackListener());
                mSubscription.onReceived(this::handleResponse);
                mSubscription.onFailed(new FailedCallbackListener());
                mConsumer.connect();
            } catch (Exception exception) {
                LogsUtil.printErrorLog("ActionCableWebSocket", ValidationUtil.getString(exception.getMessage()));
                Bugsnag.notify(new Exception("Error in establishing a connection with action cable websocket!! - Failed Connection! | Trace Msg -> " + ValidationUtil.getString(exception.getMessage())));
            }

        }
    }

    /**
     * The connection is started before the listener is stored; each call replaces the previous
     * listener.
     */
    public void setLocationUpdatesListener(@NotNull Function1<Location, Unit> mLocationListener) {
        establishConnection();
        this.mLocationListener = mLocationListener;
    }

    /**
     * Clears the listener only while it is still the given one, so a newer screen's listener stays.
     */
    public void removeLocationUpdatesListener(Function1<Location, Unit> mLocationListener) {
        if (this.mLocationListener == mLocationListener) this.mLocationListener = null;
    }
}
