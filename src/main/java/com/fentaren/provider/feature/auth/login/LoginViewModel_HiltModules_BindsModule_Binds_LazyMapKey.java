/*
 * Holds LoginViewModel's fully qualified name, the string standing for the BindsModule entry's
 * lazy key.
 */
package com.fentaren.provider.feature.auth.login;

public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LoginViewModel keepFieldType;

  public static String lazyClassKeyName = "com.fentaren.provider.feature.auth.login.LoginViewModel";
}
