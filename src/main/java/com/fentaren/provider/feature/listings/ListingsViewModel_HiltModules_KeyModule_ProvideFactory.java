/*
 * Supplies the KeyModule's true marker for ListingsViewModel as a Dagger Factory of Boolean. get
 * boxes the result of provide, which defers to KeyModule.provide.
 */
package com.fentaren.provider.feature.listings;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ListingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ListingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ListingsViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class delays creating the one shared factory until create first runs, and class
  // initialization makes that creation thread safe.
  private static final class InstanceHolder {
    static final ListingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ListingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
