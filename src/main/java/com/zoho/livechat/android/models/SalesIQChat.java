/*
 * Holds one conversation's local record: identifiers, status code, operator details, queue and
 * timer times, unread count and optional extras, reachable through plain getters and setters with
 * no checks on the values set. Only canShowQueue and canShowQueueLayout derive anything, combining
 * status, queue position and queue start time to decide whether waiting details are shown. Extras
 * carries the visitor's attributes as a fixed group of a name, a display picture string and two
 * string maps.
 */
package com.zoho.livechat.android.models;

import androidx.annotation.Nullable;

import com.zoho.livechat.android.modules.core.domain.entities.Channel;

import java.util.Map;

/**
 * A conversation as the visitor's device keeps it. Status codes: 1 waiting for an operator,
 * 2 connected, 3 ended, 4 missed, 5 waiting in the offline queue, 6 opened by a trigger,
 * 7 proactive (started by an operator, not yet joined).
 */
public class SalesIQChat {

    /**
     * Whether the conversation is a text chat or a call.
     */
    public enum Type {
        Chat,
        Call
    }

    public static class Extras {
        /**
         * Set only by the constructor; no setter exists, so an Extras keeps the Attributes it was
         * created with.
         */
        private Attributes attributes;

        public Extras(Attributes attributes) {
            this.attributes = attributes;
        }

        public Attributes getAttributes() {
            return attributes;
        }

        public static class Attributes {
            private final String name;
            private final Map<String, String> additionalInfo;
            private final String encodedDisplayPicture;
            private final Map<String, String> customSecretFields;

            /**
             * The maps are stored as passed, not copied, so later changes the caller makes to them
             * show through the getters.
             */
            public Attributes(String name, Map<String, String> additionalInfo, String encodedDisplayPicture, Map<String, String> customSecretFields) {
                this.name = name;
                this.additionalInfo = additionalInfo;
                this.encodedDisplayPicture = encodedDisplayPicture;
                this.customSecretFields = customSecretFields;
            }

            public String getName() {
                return name;
            }

            public Map<String, String> getAdditionalInfo() {
                return additionalInfo;
            }

            public String getEncodedDisplayPicture() {
                return encodedDisplayPicture;
            }

            public Map<String, String> getCustomSecretFields() {
                return customSecretFields;
            }
        }
    }

    /**
     * Zero until setPkid is called; the constructor does not set it.
     */
    private long pkid;
    private String convID;
    private String chid;
    private String visitorid;
    private long time;
    /**
     * One of the codes listed on the class; setStatus accepts any int, and canShowQueue is the
     * only method here that reads it.
     */
    private int status;
    private Type type;
    private String rchatid;
    private String visitid;
    private String session;
    private String deptid;
    private String departmentName;
    private String question;
    private String draft;
    private String attenderName;
    private String attenderEmail;
    private String attenderid;
    private String attenderImgkey;
    private boolean botAttender;
    private boolean callEnabledForAttender;
    private long lastmsgtime;
    private int unreadCount;
    private long queueStartTime;
    private long queueEndTime;
    /**
     * Starts at -1 so a chat whose server never sent a position fails the queuePosition > 0 check
     * in canShowQueue; a position of 0 is hidden as well.
     */
    private int queuePosition = -1;
    private long timerStartTime;
    /**
     * Declared int, unlike the long times around it, so setTimerEndTime takes an int.
     */
    private int timerEndTime;
    private long waitingTimerStartTime;
    private boolean triggeredChat;
    private Extras extras;
    private Channel channel;
    /**
     * Public as well as exposed through isTopSyncCompleted and setTopSyncCompleted, so it can be
     * changed without the setter.
     */
    public boolean topSyncCompleted;

    /**
     * Sets only the six given fields; every other field keeps its default of null, 0 or false,
     * except queuePosition, which starts at -1.
     */
    public SalesIQChat(String convID, String chid, String visitorid, long time, int status, Type type) {
        this.convID = convID;
        this.chid = chid;
        this.visitorid = visitorid;
        this.time = time;
        this.status = status;
        this.type = type;
    }

    /**
     * The queue position is shown while the chat waits for an operator and the server has sent
     * a position.
     */
    public boolean canShowQueue() {
        // Status 1 with position 3 gives true; status 5 with position 1 also gives true; status 2
        // with position 3 gives false, as does status 1 with the default -1.
        return (status == 1 || status == 5) && queuePosition > 0;
    }

    public boolean canShowQueueLayout() {
        // Also needs queueStartTime above 0; a chat waiting at position 2 whose start time is
        // still 0 returns false here while canShowQueue returns true.
        return canShowQueue() && queueStartTime > 0;
    }

    public boolean isTriggeredChat() {
        return triggeredChat;
    }

    public void setTriggeredChat(boolean triggeredChat) {
        this.triggeredChat = triggeredChat;
    }

    public boolean isCallEnabledForAttender() {
        return callEnabledForAttender;
    }

    public void setCallEnabledForAttender(boolean callEnabledForAttender) {
        this.callEnabledForAttender = callEnabledForAttender;
    }

    public boolean isBotAttender() {
        return botAttender;
    }

    public void setBotAttender(boolean botAttender) {
        this.botAttender = botAttender;
    }

    public boolean isTopSyncCompleted() {
        return topSyncCompleted;
    }

    public void setTopSyncCompleted(boolean topSyncCompleted) {
        this.topSyncCompleted = topSyncCompleted;
    }

    public long getPkid() {
        return pkid;
    }

    public void setPkid(long pkid) {
        this.pkid = pkid;
    }

    public String getConvID() {
        return convID;
    }

    public void setConvID(String convID) {
        this.convID = convID;
    }

    public String getChid() {
        return chid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    /**
     * Marked nullable: the constructor stores whatever it is given, including null.
     */
    @Nullable
    public String getVisitorid() {
        return visitorid;
    }

    public void setVisitorid(String visitorid) {
        this.visitorid = visitorid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    /**
     * No range check: a code outside the listed ones is stored and makes canShowQueue return
     * false.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getRchatid() {
        return rchatid;
    }

    public void setRchatid(String rchatid) {
        this.rchatid = rchatid;
    }

    public String getVisitid() {
        return visitid;
    }

    public void setVisitid(String visitid) {
        this.visitid = visitid;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getDeptid() {
        return deptid;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getAttenderName() {
        return attenderName;
    }

    public void setAttenderName(String attenderName) {
        this.attenderName = attenderName;
    }

    public String getAttenderEmail() {
        return attenderEmail;
    }

    public void setAttenderEmail(String attenderEmail) {
        this.attenderEmail = attenderEmail;
    }

    public String getAttenderid() {
        return attenderid;
    }

    public void setAttenderid(String attenderid) {
        this.attenderid = attenderid;
    }

    public String getAttenderImgkey() {
        return attenderImgkey;
    }

    public void setAttenderImgkey(String attenderImgkey) {
        this.attenderImgkey = attenderImgkey;
    }

    public long getLastmsgtime() {
        return lastmsgtime;
    }

    public void setLastmsgtime(long lastmsgtime) {
        this.lastmsgtime = lastmsgtime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getQueueStartTime() {
        return queueStartTime;
    }

    /**
     * Zero keeps canShowQueueLayout false even when the queue position is shown.
     */
    public void setQueueStartTime(long queueStartTime) {
        this.queueStartTime = queueStartTime;
    }

    public long getQueueEndTime() {
        return queueEndTime;
    }

    public void setQueueEndTime(long queueEndTime) {
        this.queueEndTime = queueEndTime;
    }

    public int getQueuePosition() {
        return queuePosition;
    }

    /**
     * Setting 0 or a negative value hides the queue position, since canShowQueue needs it above 0.
     */
    public void setQueuePosition(int queuePosition) {
        this.queuePosition = queuePosition;
    }

    public long getTimerStartTime() {
        return timerStartTime;
    }

    public void setTimerStartTime(long timerStartTime) {
        this.timerStartTime = timerStartTime;
    }

    public int getTimerEndTime() {
        return timerEndTime;
    }

    public void setTimerEndTime(int timerEndTime) {
        this.timerEndTime = timerEndTime;
    }

    public long getWaitingTimerStartTime() {
        return waitingTimerStartTime;
    }

    public void setWaitingTimerStartTime(long waitingTimerStartTime) {
        this.waitingTimerStartTime = waitingTimerStartTime;
    }

    /**
     * Null until setExtras is called; the constructor never sets it.
     */
    public Extras getExtras() {
        return extras;
    }

    public void setExtras(Extras extras) {
        this.extras = extras;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }
}
