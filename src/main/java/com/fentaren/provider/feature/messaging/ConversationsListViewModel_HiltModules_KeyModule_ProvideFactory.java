/*
 * Provides the true marker from ConversationsListViewModel's KeyModule as a Dagger Factory of
 * Boolean. get boxes what provide returns, and provide defers to KeyModule.provide.
 */
package com.fentaren.provider.feature.messaging;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ConversationsListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ConversationsListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ConversationsListViewModel_HiltModules.KeyModule.provide();
  }

  // The lazy holder creates the single shared factory the first time create is called, and class
  // initialization makes this creation thread safe.
  private static final class InstanceHolder {
    static final ConversationsListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConversationsListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
