/*
 * Holds fixed int resource ids in nested classes named after Android resource types: animations,
 * colors, drawables, raw audio, strings, styles and xml files. Nothing here computes anything or
 * keeps state; each class is final with a private constructor, so only the static fields are ever
 * used. Some fields get their value where they are declared, and others are blank finals set in a
 * static block. That choice changes how callers see them: declared constants are copied into
 * callers at compile time, while static-block values are read from the class at run time. No two
 * ids in the file are equal.
 */
package com.zoho.rtcplatform;

/**
 * The outer class holds no ids itself; it only scopes the nested groups, so callers write names
 * such as ResourceIds.string.av_chat.
 */
public final class ResourceIds {

    /**
     * Private so the holder can never be instantiated; every nested group repeats this pattern.
     */
    private ResourceIds() {
    }

    /**
     * Both anim ids are constant expressions, so any code that uses them has the number compiled
     * in.
     */
    public static final class anim {
        public static final int slide_in_left = 2130772043;
        public static final int slide_in_right = 2130772044;

        private anim() {
        }
    }

    /**
     * Every color id is set at its declaration, so all of them are compile-time constants inlined
     * into callers.
     */
    public static final class color {
        public static final int black = 2131099688;
        public static final int purple_200 = 2131100577;
        public static final int purple_500 = 2131100578;
        public static final int purple_700 = 2131100579;
        public static final int teal_200 = 2131100909;
        public static final int teal_700 = 2131100910;
        public static final int white = 2131100936;

        private color() {
        }
    }

    /**
     * Drawable ids mix the two styles: six fields are initialized where they are declared, and the
     * other twenty-one are blank finals assigned in the static block below.
     */
    public static final class drawable {
        /**
         * This is a blank final, so Java requires it to be assigned exactly once in the static
         * block; adding a field like this without an assignment there, or assigning it twice,
         * fails to compile.
         */
        public static final int default_brand_logo;
        public static final int ic_accept_call;
        public static final int ic_action_back;
        public static final int ic_bluetooth;
        public static final int ic_chat_duration;
        public static final int ic_chat_icon;
        public static final int ic_done;
        public static final int ic_down_arrow;
        public static final int ic_incoming_call;
        public static final int ic_info_black;
        public static final int ic_info_gray;
        public static final int ic_mic_off_icon;
        public static final int ic_mic_on_icon;
        public static final int ic_option_menu;
        public static final int ic_outgoing_call;
        public static final int ic_phone_end;
        public static final int ic_phone_in_talk;
        /**
         * Worked case: ic_recording is a constant, so a caller compiled against 2131231514 keeps
         * that number until it is itself recompiled, even if the value changes here. ic_done is
         * set in the static block and read at run time, so a change to it takes effect without
         * recompiling callers.
         */
        public static final int ic_recording = 2131231514;
        public static final int ic_lanlanix = 2131231518;
        public static final int ic_lanlanix_av_hold;
        public static final int ic_speaker_rounded;
        public static final int ic_visitory_profile;
        public static final int ic_voice_message = 2131231593;
        public static final int outline_mic_off_24 = 2131231716;
        public static final int swap_icon;
        public static final int visitors_avatar = 2131232036;
        public static final int zoho_logo = 2131232038;

        static {
            // This block runs on the first read of any blank field in drawable and assigns all of
            // them before that read returns; reading one of the six constants does not run it.
            default_brand_logo = 2131230981;
            ic_accept_call = 2131231277;
            ic_action_back = 2131231278;
            ic_bluetooth = 2131231318;
            ic_chat_duration = 2131231344;
            ic_chat_icon = 2131231345;
            ic_done = 2131231363;
            ic_down_arrow = 2131231365;
            ic_incoming_call = 2131231392;
            ic_info_black = 2131231394;
            ic_info_gray = 2131231395;
            ic_mic_off_icon = 2131231450;
            ic_mic_on_icon = 2131231451;
            ic_option_menu = 2131231480;
            ic_outgoing_call = 2131231484;
            ic_phone_end = 2131231490;
            ic_phone_in_talk = 2131231491;
            ic_lanlanix_av_hold = 2131231523;
            ic_speaker_rounded = 2131231564;
            ic_visitory_profile = 2131231592;
            swap_icon = 2131232020;
        }

        private drawable() {
        }
    }

    /**
     * All three raw ids are blank finals, so none is inlined into callers, and the first read of
     * any of them initializes this class.
     */
    public static final class raw {
        public static final int call_feedback;
        public static final int lanlanix_sound_on_hold;
        public static final int zohocalls_ringtone_default;

        static {
            call_feedback = 2131951617;
            lanlanix_sound_on_hold = 2131951659;
            zohocalls_ringtone_default = 2131951663;
        }

        private raw() {
        }
    }

    /**
     * Every string id is a blank final, and the forty fields match the forty assignments below one
     * to one; keep that pairing when adding or removing a string.
     */
    public static final class string {
        public static final int alert_button_not_now;
        public static final int alert_button_settings;
        public static final int av_call_back;
        public static final int av_chat;
        public static final int av_common_cancel;
        public static final int av_common_ok;
        public static final int call_not_connected;
        public static final int call_state_calling;
        public static final int call_state_connected;
        public static final int call_state_connecting;
        public static final int call_state_failed;
        public static final int call_state_incoming;
        public static final int call_state_no_response;
        public static final int call_state_on_hold;
        public static final int call_state_queue;
        public static final int call_state_reconnecting;
        public static final int call_state_ringing;
        public static final int call_state_user_busy;
        public static final int floating_window_permission_content_text;
        public static final int floating_window_permission_title;
        public static final int permission_bluetooth_settings;
        public static final int permission_microphone_bluetooth_settings;
        public static final int permission_microphone_settings;
        public static final int permission_title_microphone;
        public static final int permission_title_nearby_devices;
        public static final int reply_send_custom_message;
        public static final int reply_with_message;
        public static final int return_to_call;
        public static final int tap_to_return_to_call;
        public static final int title_lanlanix_incoming_call;
        public static final int title_lanlanix_outgoing_call;
        public static final int transfer_the_call;
        public static final int waiting_for_network;
        public static final int zsiq_bluetooth;
        public static final int zsiq_microphone;
        public static final int zsiq_replay_in_chat;
        public static final int zsiq_speaker;
        public static final int zsiq_transfer_call;
        public static final int zsiqav_notification_incoming_calls;
        public static final int zsiqav_notification_outgoing_calls;

        static {
            alert_button_not_now = 2132017200;
            alert_button_settings = 2132017201;
            av_call_back = 2132017226;
            av_chat = 2132017227;
            av_common_cancel = 2132017228;
            av_common_ok = 2132017229;
            call_not_connected = 2132017265;
            call_state_calling = 2132017273;
            call_state_connected = 2132017274;
            call_state_connecting = 2132017275;
            call_state_failed = 2132017276;
            call_state_incoming = 2132017277;
            call_state_no_response = 2132017278;
            call_state_on_hold = 2132017279;
            call_state_queue = 2132017280;
            call_state_reconnecting = 2132017281;
            call_state_ringing = 2132017282;
            call_state_user_busy = 2132017283;
            floating_window_permission_content_text = 2132017444;
            floating_window_permission_title = 2132017445;
            permission_bluetooth_settings = 2132018128;
            permission_microphone_bluetooth_settings = 2132018129;
            permission_microphone_settings = 2132018130;
            permission_title_microphone = 2132018134;
            permission_title_nearby_devices = 2132018135;
            reply_send_custom_message = 2132018184;
            reply_with_message = 2132018185;
            return_to_call = 2132018190;
            tap_to_return_to_call = 2132018372;
            title_lanlanix_incoming_call = 2132018416;
            title_lanlanix_outgoing_call = 2132018417;
            transfer_the_call = 2132018426;
            waiting_for_network = 2132018771;
            zsiq_bluetooth = 2132018788;
            zsiq_microphone = 2132018789;
            zsiq_replay_in_chat = 2132018790;
            zsiq_speaker = 2132018791;
            zsiq_transfer_call = 2132018792;
            zsiqav_notification_incoming_calls = 2132018793;
            zsiqav_notification_outgoing_calls = 2132018794;
        }

        private string() {
        }
    }

    /**
     * Style ids, like the xml ids below, are constants set where they are declared, so callers
     * inline them just as they do the anim and color ids.
     */
    public static final class style {
        public static final int Theme_ZSIQAVLibrary = 2132083626;
        public static final int WindowAnimationTransition = 2132084134;

        private style() {
        }
    }

    public static final class xml {
        public static final int zsiqav_backup_rules = 2132213767;
        public static final int zsiqav_data_extraction_rules = 2132213768;

        private xml() {
        }
    }
}
