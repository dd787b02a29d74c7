/*
 * Exposes startEditingTelephone of the held ProfileViewModel as a plain () -> Unit callback.
 */
package com.fentaren.provider.feature.profile

class StartEditingTelephoneHandler(val receiver: ProfileViewModel) :
    () -> Unit {
    override fun invoke() {
        receiver.startEditingTelephone()
    }
}
