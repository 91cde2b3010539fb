/*
 * Maps each tracked user action to the short event token that AdjustUtil passes to the Adjust SDK
 * when the action is logged. Each constant carries its token in type. The constants are grouped by
 * screen or flow, from language choice and login through services, side menu, promotions, contact,
 * membership and payment.
 */
package com.selrino.utility

/**
 * The type value is the only data a constant holds, and AdjustUtil.logEvent uses it unchanged, so
 * editing a string changes which Adjust event receives that action's tracking.
 */
enum class AdjustEventType(val type: String) {
    SELECT_LANGUAGE("i6s951"),
    LOGIN("xfq722"),
    APP_BANNER_ACTIVATE_MEMBERSHIP("orqvyi"),
    APP_BANNER_BUY_NEW_MEMBERSHIP("at74nq"),
    APP_BANNER_CONTINUE_WITHOUT_MEMBERSHIP("ycah3p"),
    APP_BANNER_CLOSE("4m46xh"),
    SERVICES_SHOW("tk7w9z"),
    SERVICES_SELECT("qupio2"),
    SERVICES_PLACE_REQUEST("4l6jhv"),
    SERVICE_CALL_PROVIDER("bknn51"),
    SERVICE_COMPLETE_ORDER("mv4fj3"),
    SERVICE_RATE("itukxi"),
    SERVICE_CANCEL("cw34b8"),
    SIDE_MENU_CHARGE_WALLET("tc0e9z"),
    SIDE_MENU_MEMBERSHIP("dvagzm"),
    SIDE_MENU_PROMOTIONS("yi5j89"),
    SIDE_MENU_CONTACT_US("ec4him"),
    SIDE_MENU_SHARE_NORBEDOR("scxf0f"),
    SIDE_MENU_RATE_NORBEDOR("w2g4ya"),
    SIDE_MENU_FAQ("sazxk4"),
    SIDE_MENU_ABOUT_MOTNI("zi25cp"),
    SIDE_MENU_TERMS_AND_CONDITIONS("xawt77"),
    SIDE_MENU_DELETE_ACCOUNT("5pmt05"),
    PROMOTIONS_CLICK_ADD("izux93"),
    PROMOTIONS_ENTER_PROMO_CODE("drndc0"),
    PROMOTIONS_SUCCESS("iacenc"),
    PROMOTIONS_FAILED("8o7iz0"),
    CONTACT_US_SENT_TICKET("jg01sr"),
    CONTACT_US_PHONE_NUMBER("jtgyv8"),
    CONTACT_US_WHATSAPP("m5puhy"),
    CONTACT_US_INSTAGRAM("xlxqil"),
    CONTACT_US_TWITTER("5kpu6q"),
    DELETE_ACCOUNT_SUCCESS("m8ot1i"),
    MEMBERSHIP_BUY_NEW_MEMBERSHIP("yjoao8"),
    MEMBERSHIP_AGREE_TERM_AND_CONDITION("igz1v3"),
    MEMBERSHIP_CANCEL_AFTER_CHOOSE_PAY("o7993y"),
    MEMBERSHIPS_APPLY_PROMO_CODE("jzjcgy"),
    MEMBERSHIPS_COMPLETE_PURCHASE("lqzhzb"),
    MEMBERSHIPS_CANCEL_PURCHASE("5z36ti"),
    PAYMENT_MADA_BANK("e8xxi8"),
    PAYMENT_TAMARA_BANK("anz8e3"),
    PAYMENT_CREDIT_CARD("xdav8q")
}
