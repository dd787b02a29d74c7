/*
 * Turns the view model's saveTelephone call into a no-argument function object.
 */
package com.fentaren.provider.feature.profile

class SaveTelephoneHandler(val receiver: ProfileViewModel) :
    () -> Unit {
    override fun invoke() {
        receiver.saveTelephone()
    }
}
