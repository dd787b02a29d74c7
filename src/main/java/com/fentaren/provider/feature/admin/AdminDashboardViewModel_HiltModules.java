/*
 * Registers AdminDashboardViewModel in class-keyed Dagger maps. KeyModule adds a marker entry and
 * BindsModule adds the view model bound as ViewModel, both under the same class key.
 */
package com.fentaren.provider.feature.admin;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AdminDashboardViewModel_HiltModules {
  /**
   * The private constructor means this class only serves as a container for the two nested
   * modules.
   */
  private AdminDashboardViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AdminDashboardViewModel.class)
    public static boolean provide() {
      // The value true carries no data; only the presence of the class key in the map matters.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AdminDashboardViewModel.class)
    public abstract ViewModel binds(AdminDashboardViewModel vm);
  }
}
