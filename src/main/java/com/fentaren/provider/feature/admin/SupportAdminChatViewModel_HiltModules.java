/*
 * Registers SupportAdminChatViewModel in class-keyed Dagger maps. KeyModule adds a marker entry
 * and BindsModule adds the view model as a ViewModel, both keyed by the same class.
 */
package com.fentaren.provider.feature.admin;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SupportAdminChatViewModel_HiltModules {
  /**
   * The private constructor leaves this class as a plain container for the two nested modules.
   */
  private SupportAdminChatViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SupportAdminChatViewModel.class)
    public static boolean provide() {
      // The returned true carries no data; the marker only matters because an entry exists under
      // this class key.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SupportAdminChatViewModel.class)
    public abstract ViewModel binds(SupportAdminChatViewModel vm);
  }
}
