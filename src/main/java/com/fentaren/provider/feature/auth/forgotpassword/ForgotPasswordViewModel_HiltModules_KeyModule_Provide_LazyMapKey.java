/*
 * Holds ForgotPasswordViewModel's fully qualified name, the string that stands for the KeyModule
 * entry's lazy class key.
 */
package com.fentaren.provider.feature.auth.forgotpassword;

public final class ForgotPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ForgotPasswordViewModel keepFieldType;

  public static String lazyClassKeyName = "com.fentaren.provider.feature.auth.forgotpassword.ForgotPasswordViewModel";
}
