/*
 * Holds the fully qualified class name used as the KeyModule lazy map key.
 */
package com.fentaren.provider.feature.dashboard;

public final class DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.fentaren.provider.feature.dashboard.DashboardViewModel";

  static DashboardViewModel keepFieldType;
}
