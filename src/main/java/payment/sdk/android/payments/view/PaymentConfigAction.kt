/*
 * Wraps a launch callback and one fixed AaniPayLauncher.Config into a no-argument action that
 * passes that config on every invoke.
 */
package payment.sdk.android.payments.view

import payment.sdk.android.aaniPay.AaniPayLauncher

internal class PaymentConfigAction(
  private val onLaunch: (AaniPayLauncher.Config) -> Unit,
  private val config: AaniPayLauncher.Config,
) : () -> Unit {
  override fun invoke() {
    onLaunch(config)
  }
}
