/*
 * Keeps call-session configuration and metadata: a lazily created default instance shared through
 * the companion, plus per-session instances looked up by id. The metadata itself lives in
 * AVDataSource. userData, addUserData, setCallEnd and updateUserData read or change it there, so
 * every SessionData instance sees the same metadata. initConfig is held per instance and is
 * replaced wholesale rather than mutated.
 */
package com.zoho.zsiqavlibrary.av.data.dataSource

import com.zoho.zsiqavlibrary.av.data.model.ZSIQAVMetaData
import com.zoho.zsiqavlibrary.av.data.model.ZSIQInitConfig
import com.zoho.zsiqcore.av.config.FontConfig
import com.zoho.zsiqcore.av.config.InitConfig
import com.zoho.zsiqcore.av.model.enumTypes.BannerType
import com.zoho.zsiqcore.av.model.enumTypes.FontType
import com.zoho.zsiqcore.av.model.enumTypes.ZSIQAVTheme
import java.util.WeakHashMap

class SessionData {
    var isIncoming: Boolean? = null
    var allowCallToEnd = true
    var callEndAlertMessage: String?  = null
    companion object {
        const val TAG = "SessionData"
        private var instance: SessionData? = null

        /**
         * Keys are held weakly, so an entry can vanish once no other strong reference to its id
         * string remains; instance(sessionId) then creates a fresh SessionData for that id.
         */
        private val instanceMap = WeakHashMap<String, SessionData>()

        /**
         * Synchronized on the companion so that concurrent first calls create only one default
         * instance.
         */
        fun instance() = synchronized(this) {
            instance ?: SessionData().also { instance = it }
        }

        // Runs the block when no media id is given or it matches the current session's media id
        fun isCurrentSession(mediaId: String?, block: () -> Unit) {
            // Reads the default instance without creating it or locking; when none exists yet, a
            // non-empty mediaId is compared against null and the block is skipped.
            if (mediaId.isNullOrEmpty() || mediaId == instance?.userData?.mediaId) {
                block()
            }
        }

        fun instance(sessionId: String) = synchronized(this) {
            val sessionData = instanceMap[sessionId]
            if (sessionData == null) {
                val newInstance = SessionData()
                instanceMap[sessionId] = newInstance
                return@synchronized newInstance
            }

            return@synchronized sessionData
        }

    }

    val userData: ZSIQAVMetaData?
        get() = AVDataSource.userData

    /**
     * Follows the current initConfig, so it is true under the default config until an update sets
     * another banner type.
     */
    val isPipConfigurationEnable: Boolean
        get() = initConfig.bannerType == BannerType.PIP_MODE


    var replyActionMessages = arrayListOf<String>()

    /**
     * Used until updateInitConfig runs: operator theme, Roboto fonts loaded from asset paths,
     * default dialogs on, recording consent and transfer hidden.
     */
    var initConfig = ZSIQInitConfig(
        themeType = ZSIQAVTheme.OPERATOR,
        fontConfig = FontConfig(
            regularFont = FontType.RobotRegular(file = "fonts/Roboto-Regular.ttf"),
            mediumFont = FontType.RobotMedium(file = "fonts/Roboto-Medium.ttf")
        ),
        enableDefaultDialogs = true,
        bannerType = BannerType.PIP_MODE,
        showCallRecordingConsent = false,
        showCallTransfer = false
    )

    fun addUserData(userData: ZSIQAVMetaData) {
        AVDataSource.manageUserData(userData)
    }

    fun setCallEnd() {
        // Does nothing when no metadata has been added yet.
        userData?.callEnded = true
    }


    fun setTransferCallVisibility(showTransfer : Boolean){
        // Builds a copy that differs only in the transfer flag, so the other settings keep their
        // current values.
        initConfig = initConfig.copy(showCallTransfer = showTransfer)
    }

    fun updateInitConfig(config: InitConfig) {
        // Overwrites every setting from config, except that a null fontConfig keeps the current
        // fonts.
        initConfig = ZSIQInitConfig(
            themeType = config.themeType,
            fontConfig = config.fontConfig ?: initConfig.fontConfig,
            enableDefaultDialogs = config.enableDefaultDialogs,
            bannerType = config.bannerType,
            showCallRecordingConsent = config.showCallRecordingConsent,
            showCallTransfer = config.showCallTransfer
        )
    }

    fun updateUserData(
        mediaId: String? = null,
        name: String? = null,
        location: String? = null,
        conversationId: String? = null,
        profileImage: Any? = null,
        userEmail: String? = null,
        isDirectCall: Boolean? = null
    ) {

        // Skipped entirely when there is no userData. Null or empty strings keep the existing
        // value, so fields cannot be cleared here, while a non-null isDirectCall is always applied
        // and false does overwrite. Example: updateUserData(name = "", location = "Lobby") changes
        // only location.
        userData?.apply {
            if (!location.isNullOrEmpty())
                this.location = location

            if (!conversationId.isNullOrEmpty())
                this.conversationId = conversationId

            if (!mediaId.isNullOrEmpty())
                this.mediaId = mediaId

            if (!name.isNullOrEmpty())
                this.name = name

            if (profileImage != null)
                this.profileImage = profileImage

            isDirectCall?.let {
                this.isDirectCall = it
            }
        }
    }


}
