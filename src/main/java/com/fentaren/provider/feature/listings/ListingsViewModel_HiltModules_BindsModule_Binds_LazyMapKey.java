/*
 * Stores the fully qualified class name of ListingsViewModel as a string, along with a static
 * field typed as that class.
 */
package com.fentaren.provider.feature.listings;

public final class ListingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ListingsViewModel keepFieldType;

  @SuppressWarnings("StringBufferReplaceableByString")
  public static String lazyClassKeyName =
      new StringBuilder("com.fentaren.provider.feature.").append("listings.ListingsViewModel").toString();
}
