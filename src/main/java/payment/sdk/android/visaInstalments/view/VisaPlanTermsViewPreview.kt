/*
 * Holds a Compose preview lambda that draws VisaPlanTermsView inside a white Box aligned to the
 * top start, as a visible, already agreed monthly plan whose web view is not yet ready.
 */
package payment.sdk.android.visaInstalments.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import payment.sdk.android.visaInstalments.model.InstallmentPlan
import payment.sdk.android.visaInstalments.model.PlanFrequency

object VisaPlanTermsViewPreview {
    // Preview of the plan terms view on a white background
    internal val content = composableLambdaInstance(950649326, false) @Composable {
        Box(Modifier.background(Color.White), contentAlignment = Alignment.TopStart) {
            // The two trailing empty lambdas fill the view's callback parameters by position and
            // do nothing; termsData uses !!, so the preview throws if the dummy plan has null
            // terms.
            VisaPlanTermsView(
                isWebViewReady = false,
                isVisible = true,
                planFrequency = PlanFrequency.MONTHLY,
                isAgreed = true,
                termsData = InstallmentPlan.dummyInstallmentPlan.terms!!,
                {},
                {}
            )
        }
    }
}
