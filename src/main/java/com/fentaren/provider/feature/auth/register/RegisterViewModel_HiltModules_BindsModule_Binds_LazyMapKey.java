/*
 * Holds RegisterViewModel's fully qualified name, the string standing for the BindsModule entry's
 * lazy class key.
 */
package com.fentaren.provider.feature.auth.register;

public final class RegisterViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RegisterViewModel keepFieldType;

  public static String lazyClassKeyName = "com.fentaren.provider.feature.auth.register.RegisterViewModel";
}
