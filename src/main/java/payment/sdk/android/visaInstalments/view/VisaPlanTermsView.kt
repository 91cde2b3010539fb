/*
 * Composes an animated block that isVisible shows or hides, holding the agree checkbox, a button
 * that calls onShowTerms, and the terms content under a second animation. isAgreed comes from the
 * caller, so the box changes only when onAgreedChange feeds a new value back.
 */
package payment.sdk.android.visaInstalments.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import payment.sdk.android.core.TermsAndCondition
import payment.sdk.android.visaInstalments.model.PlanFrequency

/**
 * The terms of the chosen plan with an "I agree" box; the terms text shows once the page behind
 * them is ready.
 */
@Composable
fun VisaPlanTermsView(
    isWebViewReady: Boolean,
    isVisible: Boolean,
    planFrequency: PlanFrequency,
    isAgreed: Boolean,
    termsData: TermsAndCondition,
    onAgreedChange: (Boolean) -> Unit,
    onShowTerms: () -> Unit,
) {
    AnimatedVisibility(visible = isVisible) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = isAgreed, onCheckedChange = onAgreedChange)
                // Lowercases the frequency's label, so MONTHLY reads as monthly.
                Text(text = "I agree to the terms of the ${planFrequency.label.lowercase()} plan")
            }
            TextButton(onClick = onShowTerms) { Text(text = "Terms and conditions") }
            // termsTextLambda(termsData) runs each time this column composes, whether or not
            // isWebViewReady is true.
            AnimatedVisibility(visible = isWebViewReady, content = termsTextLambda(termsData))
        }
    }
}
