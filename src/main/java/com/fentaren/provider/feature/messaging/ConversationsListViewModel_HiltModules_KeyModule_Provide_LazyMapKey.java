/*
 * Keeps the qualified class name of ConversationsListViewModel for the KeyModule map key, with a
 * static field typed as that class.
 */
package com.fentaren.provider.feature.messaging;

public final class ConversationsListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ConversationsListViewModel keepFieldType;

  @SuppressWarnings("StringBufferReplaceableByString")
  public static String lazyClassKeyName =
      new StringBuilder("com.fentaren.provider.feature.").append("messaging.ConversationsListViewModel").toString();
}
