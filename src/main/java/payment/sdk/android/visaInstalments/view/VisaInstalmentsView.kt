/*
 * Lists the plans as rows with radio buttons. The selection is local state keyed by a string built
 * from a plan's id and frequency, and both the row and its button run the same pick action.
 */
package payment.sdk.android.visaInstalments.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import payment.sdk.android.visaInstalments.model.InstallmentPlan
import payment.sdk.android.visaInstalments.model.PlanFrequency

/**
 * The Visa instalment plans for a card; choosing one hands it to onInstallmentSelected.
 */
@Composable
fun VisaInstalmentsView(
    installmentsData: List<InstallmentPlan>,
    cardNo: String,
    onInstallmentSelected: (InstallmentPlan) -> Unit,
) {
    // remember with no keys keeps the choice across recompositions, even when installmentsData
    // changes; null means nothing is chosen.
    val selected = remember { mutableStateOf<String?>(null) }
    Column(Modifier.padding(16.dp)) {
        Text(text = "Pay with Visa instalments", fontWeight = FontWeight.Bold)
        Text(text = cardNo, modifier = Modifier.padding(bottom = 8.dp))
        installmentsData.forEach { plan ->
            val pick = {
                selected.value = plan.instalmentId + plan.frequency
                onInstallmentSelected(plan)
            }
            Row(
                Modifier.fillMaxWidth().clickable(onClick = pick),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The key joins the id and the enum name: 12 and MONTHLY give 12MONTHLY, so plans
                // that share both light up together.
                RadioButton(selected = selected.value == plan.instalmentId + plan.frequency, onClick = pick)
                // Pay in full shows only its label; other plans read like 4 × 62.50 AED (Monthly).
                Text(
                    text = if (plan.frequency == PlanFrequency.PayInFull) plan.frequency.label
                    else "${plan.numberOfInstallments} × ${plan.amount} (${plan.frequency.label})"
                )
            }
        }
    }
}
