package io.github.jan.tennert.supabase.functionskt.library;

/**
 * Stub for R.java generated from the Android resources.
 */
public final class R {

  private R() {
    // Empty constructor
  }

}
