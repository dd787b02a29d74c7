package com.fentaren.provider.feature.profile

/**
 * Wraps onTelephoneChange as a callback, passing each string to the bound view model unchanged.
 */
class TelephoneChangeHandler(val receiver: com.fentaren.provider.feature.profile.ProfileViewModel) :
    (String) -> Unit {
    override fun invoke(p1: String) {
        receiver.onTelephoneChange(p1)
    }
}
