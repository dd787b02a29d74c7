/*
 * Wraps KeyModule's marker as a Dagger Factory. get() boxes the result of the static provide(),
 * which delegates to KeyModule.provide() and so always yields true.
 */
package com.fentaren.provider.feature.auth.forgotpassword;

import dagger.internal.Factory;

public final class ResetPasswordViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ResetPasswordViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, created by the holder class on first use; the factory has no
    // fields, so every caller can share it.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ResetPasswordViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ResetPasswordViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ResetPasswordViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
