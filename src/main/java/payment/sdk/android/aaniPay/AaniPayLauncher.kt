package payment.sdk.android.aaniPay

/**
 * The Aani Pay option of the payment screen; the app doesn't offer it, so only its settings type
 * is here.
 */
class AaniPayLauncher {
    class Config
}
