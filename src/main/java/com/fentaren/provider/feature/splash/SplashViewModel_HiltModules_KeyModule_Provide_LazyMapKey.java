package com.fentaren.provider.feature.splash;

/**
 * A class to aid Hilt in the generation of the @LazyClassKey by the base class processor.
 */
public final class SplashViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SplashViewModel keepFieldType = null;

  /**
   * Must equal SplashViewModel's fully qualified name. Update it when moving or renaming the
   * class.
   */
  public static String lazyClassKeyName =
      "com.fentaren.provider.feature.splash.SplashViewModel";
}
