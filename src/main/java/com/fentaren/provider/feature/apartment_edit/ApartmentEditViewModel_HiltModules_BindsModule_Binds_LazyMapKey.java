/*
 * lazyClassKeyName holds the fully qualified name of ApartmentEditViewModel, the class key
 * BindsModule registers under.
 */
package com.fentaren.provider.feature.apartment_edit;

public final class ApartmentEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ApartmentEditViewModel keepFieldType;

  public static String lazyClassKeyName = "com.fentaren.provider.feature.apartment_edit.ApartmentEditViewModel";
}
