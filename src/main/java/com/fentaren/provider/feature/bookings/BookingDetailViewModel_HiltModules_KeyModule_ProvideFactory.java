/*
 * Wraps the KeyModule boolean flag as a Factory of Boolean, whose get boxes the value returned by
 * provide.
 */
package com.fentaren.provider.feature.bookings;

import dagger.internal.Factory;

public final class BookingDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BookingDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BookingDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class creates INSTANCE on first use, and the JVM runs class initialization only
   * once, so create always returns the same object.
   */
  private static final class InstanceHolder {
    static final BookingDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BookingDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
