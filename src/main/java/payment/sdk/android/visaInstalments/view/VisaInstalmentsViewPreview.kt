/*
 * Holds a Compose preview lambda that draws VisaInstalmentsView with five plans copied from
 * InstallmentPlan.dummyInstallmentPlan, one per PlanFrequency value listed, plus a masked card
 * number and a selection callback that does nothing.
 */
package payment.sdk.android.visaInstalments.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import payment.sdk.android.visaInstalments.model.InstallmentPlan
import payment.sdk.android.visaInstalments.model.PlanFrequency

object VisaInstalmentsViewPreview {
    // Preview of the instalments view with one dummy plan per frequency
    internal val content = composableLambdaInstance(-162877921, false) @Composable {
        VisaInstalmentsView(
            installmentsData = InstallmentPlan.dummyInstallmentPlan.let {
                // Each entry is a copy of the same dummy plan with only the frequency changed; the
                // MONTHLY copy also gets instalmentId "13", while the other four keep the dummy
                // plan's id.
                listOf(
                    it.copy(frequency = PlanFrequency.PayInFull),
                    it.copy(instalmentId = "13", frequency = PlanFrequency.MONTHLY),
                    it.copy(frequency = PlanFrequency.BI_MONTHLY),
                    it.copy(frequency = PlanFrequency.BI_WEEKLY),
                    it.copy(frequency = PlanFrequency.WEEKLY)
                )
            },
            cardNo = "476108******2022",
            onInstallmentSelected = {})
    }
}
