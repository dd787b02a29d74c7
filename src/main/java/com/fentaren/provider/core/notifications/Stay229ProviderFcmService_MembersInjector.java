/*
 * Injects an FcmTokenManager into the tokenManager field of a Stay229ProviderFcmService
 * constructed elsewhere. A value is pulled from the stored provider on each injectMembers call.
 */
package com.fentaren.provider.core.notifications;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class Stay229ProviderFcmService_MembersInjector implements MembersInjector<Stay229ProviderFcmService> {
  private final Provider<FcmTokenManager> tokenManagerProvider;

  private Stay229ProviderFcmService_MembersInjector(
      Provider<FcmTokenManager> tokenManagerProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public void injectMembers(Stay229ProviderFcmService instance) {
    injectTokenManager(instance, tokenManagerProvider.get());
  }

  public static MembersInjector<Stay229ProviderFcmService> create(
      Provider<FcmTokenManager> tokenManagerProvider) {
    return new Stay229ProviderFcmService_MembersInjector(tokenManagerProvider);
  }

  public static void injectTokenManager(Stay229ProviderFcmService instance,
      FcmTokenManager tokenManager) {
    // This is a plain field assignment, so tokenManager must be visible to this package, and it
    // stays unset until injection runs. Calling this again overwrites the previous value.
    instance.tokenManager = tokenManager;
  }
}
