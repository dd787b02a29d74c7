/*
 * Registers ForgotPasswordViewModel in two Dagger multibinding maps under the same lazy class key.
 * BindsModule maps that key to the injected instance, exposed as a ViewModel. KeyModule maps it to
 * a constant true marker.
 */
package com.fentaren.provider.feature.auth.forgotpassword;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ForgotPasswordViewModel_HiltModules {
  private ForgotPasswordViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ForgotPasswordViewModel.class)
    public abstract ViewModel binds(ForgotPasswordViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ForgotPasswordViewModel.class)
    public static boolean provide() {
      // Always true, so the entry only records that the key is present; the value itself carries
      // no other information.
      return true;
    }
  }
}
