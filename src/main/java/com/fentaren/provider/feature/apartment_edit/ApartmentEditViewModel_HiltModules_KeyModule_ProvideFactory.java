/*
 * Exposes the KeyModule marker as a Dagger Factory of Boolean. create always returns one shared
 * instance, and get goes through provide to KeyModule.provide, boxing its true result.
 */
package com.fentaren.provider.feature.apartment_edit;

import dagger.internal.Factory;

public final class ApartmentEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ApartmentEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ApartmentEditViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built when create first loads this holder, and class initialization runs once, so
   * every caller gets the same object.
   */
  private static final class InstanceHolder {
    static final ApartmentEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ApartmentEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
