/*
 * A single shared no-argument action whose invoke does nothing when called.
 */
package payment.sdk.android.payments.view

internal object PreviewNoopAction : () -> Unit {
  override fun invoke() {
  }
}
