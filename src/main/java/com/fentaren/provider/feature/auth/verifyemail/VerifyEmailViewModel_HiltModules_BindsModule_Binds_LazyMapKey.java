/*
 * Holds the view model's fully qualified class name, which is the string form of the BindsModule
 * map key.
 */
package com.fentaren.provider.feature.auth.verifyemail;

public final class VerifyEmailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.fentaren.provider.feature.auth.verifyemail.VerifyEmailViewModel";

  static VerifyEmailViewModel keepFieldType;
}
