/*
 * Exposes the KeyModule marker as a Dagger Factory of Boolean. create always hands out one shared
 * instance, and get passes through provide to KeyModule.provide, boxing its true result.
 */
package com.fentaren.provider.feature.admin;

import dagger.internal.Factory;

public final class SupportAdminChatViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SupportAdminChatViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SupportAdminChatViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created when create first loads this holder, and class initialization happens
   * once, so all callers share it.
   */
  private static final class InstanceHolder {
    static final SupportAdminChatViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SupportAdminChatViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
