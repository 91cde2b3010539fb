/*
 * A single shared four-string callback, matching the onPay type of PaymentsFieldsContent, that
 * ignores its arguments.
 */
package payment.sdk.android.payments.view

internal object PreviewNoopStringAction : (String, String, String, String) -> Unit {
  override fun invoke(
    p1: String,
    p2: String,
    p3: String,
    p4: String,
  ) {
  }
}
