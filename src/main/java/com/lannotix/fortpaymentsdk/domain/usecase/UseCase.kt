/*
 * A single-method contract that the payment use cases implement through execute.
 */
package com.lannotix.fortpaymentsdk.domain.usecase

interface UseCase<I, O> {
    fun execute(request: I): O
}
