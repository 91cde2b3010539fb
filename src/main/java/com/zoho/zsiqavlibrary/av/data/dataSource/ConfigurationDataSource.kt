package com.zoho.zsiqavlibrary.av.data.dataSource

import com.zoho.zsiqcore.av.model.ZSIQConfigurations

class ConfigurationDataSource {

    var showCallEndAlertDialog:Boolean = false;
    var sound: ZSIQConfigurations.Sound? = null
        set(value) {
            // Merge the new sounds into the existing ones, keeping old entries where the new value has none
            val current = field
            // Assigning null never clears a stored sound; every entry falls back to the current
            // one.
            field = if (current != null) {
                current.copy(
                    value?.ringtone ?: field?.ringtone,
                    value?.ping ?: field?.ping,
                    value?.buzz ?: field?.buzz,
                    value?.hold ?: field?.hold,
                    value?.waiting ?: field?.waiting,
                    value?.shortNotification ?: field?.shortNotification
                )
            } else {
                value
            }
        }

    //button visibility action validation
    var showMissedUIChatButton:Boolean = true;
    var showCallAgainUIButton: Boolean = true;

    /**
     * Only these two flags are reset; sound and showCallAgainUIButton keep their values.
     */
    fun clearData(){
        showCallEndAlertDialog=false;
        showMissedUIChatButton=true;
    }
}
