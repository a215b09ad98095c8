/*
 * Static helpers that send strings to one shared StringFogImpl with a single fixed key, so that
 * encrypt, decrypt and the overflow check all use the same key.
 */
package com.ixriza.sdk.billing.quick;

import com.github.megatronking.stringfog.xor.StringFogImpl;

public final class StringFogUtil {
  private static final StringFogImpl stringFog = new StringFogImpl();

  public static String decryptString(String data) {
    return stringFog.decrypt(data, "billing-quick");
  }

  public static String encryptString(String data) {
    return stringFog.encrypt(data, "billing-quick");
  }

  public static boolean isOverflow(String data) {
    return stringFog.overflow(data, "billing-quick");
  }
}
