/*
 * Supplies the Json instance built by SupabaseModule.INSTANCE to Dagger and rejects a null result.
 * One stateless factory object is shared through a lazily loaded holder class.
 */
package com.fentaren.provider.core.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.serialization.json.Json;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SupabaseModule_ProvideJsonFactory implements Factory<Json> {
  @Override
  public Json get() {
    return provideJson();
  }

  public static SupabaseModule_ProvideJsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Json provideJson() {
    // Asks the module on every request without caching, and throws if the module returns null.
    return Preconditions.checkNotNullFromProvides(SupabaseModule.INSTANCE.provideJson());
  }

  private static final class InstanceHolder {
    static final SupabaseModule_ProvideJsonFactory INSTANCE = new SupabaseModule_ProvideJsonFactory();
  }
}
