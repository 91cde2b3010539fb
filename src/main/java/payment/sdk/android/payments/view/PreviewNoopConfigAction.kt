/*
 * A single shared callback that takes an AaniPayLauncher.Config, ignores it and does nothing.
 */
package payment.sdk.android.payments.view

import payment.sdk.android.aaniPay.AaniPayLauncher

internal object PreviewNoopConfigAction : (AaniPayLauncher.Config) -> Unit {
  override fun invoke(p1: AaniPayLauncher.Config) {
  }
}
