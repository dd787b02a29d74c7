/*
 * Keeps the qualified class name of NotificationViewModel for the KeyModule map key, along with a
 * static field typed as that class.
 */
package com.fentaren.provider.feature.notifications;

public final class NotificationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static NotificationViewModel keepFieldType;

  @SuppressWarnings("StringBufferReplaceableByString")
  public static String lazyClassKeyName =
      new StringBuilder("com.fentaren.provider.feature.").append("notifications.NotificationViewModel").toString();
}
