/*
 * Payment frequencies of instalment plans, each with its display label.
 */
package payment.sdk.android.visaInstalments.model

enum class PlanFrequency(val label: String) {
    PayInFull("Pay in full"),
    MONTHLY("Monthly"),
    BI_MONTHLY("Every two months"),
    BI_WEEKLY("Every two weeks"),
    WEEKLY("Weekly"),
}
