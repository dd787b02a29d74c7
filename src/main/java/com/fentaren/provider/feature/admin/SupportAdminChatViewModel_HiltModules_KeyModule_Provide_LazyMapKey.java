/*
 * lazyClassKeyName is the fully qualified name of SupportAdminChatViewModel, the key that
 * KeyModule uses.
 */
package com.fentaren.provider.feature.admin;

public final class SupportAdminChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SupportAdminChatViewModel keepFieldType;

  public static String lazyClassKeyName = "com.fentaren.provider.feature.admin.SupportAdminChatViewModel";
}
