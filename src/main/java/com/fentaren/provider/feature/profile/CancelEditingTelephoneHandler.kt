package com.fentaren.provider.feature.profile

/**
 * Wraps cancelEditingTelephone as a no-argument callback bound to one view model.
 */
class CancelEditingTelephoneHandler(val receiver: com.fentaren.provider.feature.profile.ProfileViewModel) :
    () -> Unit {
    override fun invoke() {
        receiver.cancelEditingTelephone()
    }
}
