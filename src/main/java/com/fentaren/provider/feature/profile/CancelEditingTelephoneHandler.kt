/*
 * Wraps cancelEditingTelephone on the held ProfileViewModel as a no-argument function value.
 */
package com.fentaren.provider.feature.profile

class CancelEditingTelephoneHandler(val receiver: ProfileViewModel) :
    () -> Unit {
    override fun invoke() {
        receiver.cancelEditingTelephone()
    }
}
