/*
 * Registers ListingsViewModel in two Dagger map multibindings, each keyed lazily by its class.
 * BindsModule maps that key to the view model, exposed as a ViewModel. KeyModule maps the same key
 * to true.
 */
package com.fentaren.provider.feature.listings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ListingsViewModel_HiltModules {
  private ListingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ListingsViewModel.class)
    public abstract ViewModel binds(ListingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ListingsViewModel.class)
    public static boolean provide() {
      // The constant true means the map entry exists for this class; it holds no other
      // information.
      return true;
    }
  }
}
