/*
 * Holds LoginViewModel's fully qualified name, the string standing for the KeyModule entry's lazy
 * key.
 */
package com.fentaren.provider.feature.auth.login;

public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LoginViewModel keepFieldType;

  public static String lazyClassKeyName = "com.fentaren.provider.feature.auth.login.LoginViewModel";
}
