/*
 * Holds shared constants: one SeosTag instance and a zero-length byte array that callers can
 * reuse, since it has no elements to change.
 */
package com.assaabloy.seos.util;

import com.assaabloy.seos.access.domain.SeosTag;

public final class KeysetTags {
   public static final SeosTag seosTag = new SeosTag(57184);
   public static final byte[] emptyBytes = new byte[0];
   private static int         stateValue;
   private static int         lastState;

   static {
      lastState = 1;
   }

   static {
      int v0 = stateValue;

      int v1 = v0 & 0x19;
      int v2 = ((v0 ^ 0x19 | v1) << 1) - ((v0 | 0x19) & ~v1);
      lastState = v2 % 128;
      int v3 = v2 % 2;
   }
}
