/*
 * Singleton config lambda that leaves the given PeerConnectionFactoryConfig unchanged.
 */
package com.zoho.rtcp_core.connection

internal object NoOpLambda : Function1<PeerConnectionFactoryConfig, Unit> {
    override fun invoke(input: PeerConnectionFactoryConfig) = Unit
}
