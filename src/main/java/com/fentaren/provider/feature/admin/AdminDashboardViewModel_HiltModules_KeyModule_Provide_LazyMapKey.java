/*
 * lazyClassKeyName holds the fully qualified name of AdminDashboardViewModel, the class key that
 * KeyModule uses.
 */
package com.fentaren.provider.feature.admin;

public final class AdminDashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AdminDashboardViewModel keepFieldType;

  public static String lazyClassKeyName = "com.fentaren.provider.feature.admin.AdminDashboardViewModel";
}
