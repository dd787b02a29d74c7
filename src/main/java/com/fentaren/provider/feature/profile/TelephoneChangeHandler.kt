package com.fentaren.provider.feature.profile

/**
 * Wraps onTelephoneChange as a callback, passing each string to the bound view model unchanged.
 */
class TelephoneChangeHandler(val receiver: com.fentaren.provider.feature.profile.ProfileViewModel) :
    kotlin.jvm.functions.Function1<kotlin.String, kotlin.Unit> {
    override fun invoke(p1: String) {
        receiver.onTelephoneChange(p1)
    }
}
