package payment.sdk.android.visaInstalments.model

import payment.sdk.android.core.TermsAndCondition

/**
 * One Visa instalment plan offered for a card: how often and how many payments, each payment's
 * amount, and its terms (none for paying in full).
 */
data class InstallmentPlan(
    val instalmentId: String,
    val frequency: PlanFrequency,
    val numberOfInstallments: Int,
    val amount: String,
    val terms: TermsAndCondition?,
) {
    companion object {
        /**
         * A sample plan for the views' previews.
         */
        val dummyInstallmentPlan = InstallmentPlan(
            instalmentId = "12",
            frequency = PlanFrequency.MONTHLY,
            numberOfInstallments = 4,
            amount = "62.50 AED",
            terms = TermsAndCondition("By choosing this plan you agree to the issuer's terms: https://example.com/terms"),
        )
    }
}
