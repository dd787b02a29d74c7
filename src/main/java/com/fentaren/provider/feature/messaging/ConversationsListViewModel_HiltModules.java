/*
 * Registers ConversationsListViewModel in two Dagger map multibindings, each keyed lazily by its
 * class. BindsModule contributes the view model itself as a ViewModel entry. KeyModule contributes
 * true under that same class key.
 */
package com.fentaren.provider.feature.messaging;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ConversationsListViewModel_HiltModules {
  private ConversationsListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ConversationsListViewModel.class)
    public abstract ViewModel binds(ConversationsListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ConversationsListViewModel.class)
    public static boolean provide() {
      // Only the key matters here; the returned value is always the constant true.
      return true;
    }
  }
}
