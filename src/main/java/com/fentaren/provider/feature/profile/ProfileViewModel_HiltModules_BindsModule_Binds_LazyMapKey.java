package com.fentaren.provider.feature.profile;

/**
 * A class to aid Hilt in the generation of the @LazyClassKey by the base class processor.
 */
public final class ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ProfileViewModel keepFieldType = null;

  /**
   * Must equal ProfileViewModel's fully qualified name. Update it when moving or renaming the
   * class.
   */
  public static String lazyClassKeyName =
      "com.fentaren.provider.feature.profile.ProfileViewModel";
}
