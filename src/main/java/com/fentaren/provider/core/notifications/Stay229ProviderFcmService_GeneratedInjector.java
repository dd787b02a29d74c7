/*
 * Declares the hook that fills a Stay229ProviderFcmService instance with its dependencies.
 */
package com.fentaren.provider.core.notifications;

public interface Stay229ProviderFcmService_GeneratedInjector {
  void injectStay229ProviderFcmService(Stay229ProviderFcmService stay229ProviderFcmService);
}
