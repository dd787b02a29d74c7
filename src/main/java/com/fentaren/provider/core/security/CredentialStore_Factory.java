/*
 * Builds CredentialStore objects around a SharedPreferences instance from a provider fixed when
 * create is called. Each get() reads the provider and constructs a new store.
 */
package com.fentaren.provider.core.security;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class CredentialStore_Factory implements Factory<CredentialStore> {
  private final Provider<SharedPreferences> prefsProvider;

  private CredentialStore_Factory(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public CredentialStore get() {
    return newInstance(prefsProvider.get());
  }

  public static CredentialStore_Factory create(Provider<SharedPreferences> prefsProvider) {
    return new CredentialStore_Factory(prefsProvider);
  }

  public static CredentialStore newInstance(SharedPreferences prefs) {
    // Callers that already hold preferences can build the store here directly, without going
    // through the provider.
    return new CredentialStore(prefs);
  }
}
