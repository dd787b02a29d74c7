/*
 * Passes each new phone string to onTelephoneChange, usable as a (String) -> Unit callback.
 */
package com.fentaren.provider.feature.profile

class TelephoneChangeHandler(val receiver: ProfileViewModel) :
    (String) -> Unit {
    override fun invoke(telephone: String) {
        receiver.onTelephoneChange(telephone)
    }
}
