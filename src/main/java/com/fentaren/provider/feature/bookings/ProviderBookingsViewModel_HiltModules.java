/*
 * Registers ProviderBookingsViewModel in two class-keyed maps. BindsModule adds the instance under
 * the ViewModel type, and KeyModule adds a true flag under the same key, so each map gains one
 * entry for this class.
 */
package com.fentaren.provider.feature.bookings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProviderBookingsViewModel_HiltModules {
  private ProviderBookingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProviderBookingsViewModel.class)
    public abstract ViewModel binds(ProviderBookingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProviderBookingsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
