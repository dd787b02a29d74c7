/*
 * Holds the fully qualified class name used as the KeyModule lazy map key.
 */
package com.fentaren.provider.feature.bookings;

public final class BookingDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.fentaren.provider.feature.bookings.BookingDetailViewModel";

  static BookingDetailViewModel keepFieldType;
}
