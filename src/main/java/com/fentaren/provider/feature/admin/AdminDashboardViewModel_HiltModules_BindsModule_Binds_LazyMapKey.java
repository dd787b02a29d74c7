/*
 * lazyClassKeyName holds the fully qualified name of AdminDashboardViewModel, the class key that
 * BindsModule uses.
 */
package com.fentaren.provider.feature.admin;

public final class AdminDashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AdminDashboardViewModel keepFieldType;

  public static String lazyClassKeyName = "com.fentaren.provider.feature.admin.AdminDashboardViewModel";
}
