/*
 * Holds the fully qualified class name that serves as the lazy map key for the KeyModule flag
 * entry.
 */
package com.fentaren.provider.feature.bookings;

public final class ProviderBookingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.fentaren.provider.feature.bookings.ProviderBookingsViewModel";

  static ProviderBookingsViewModel keepFieldType;
}
