/*
 * Decides whether a value's flag bits agree with a reference value, with an optional allowance for
 * one low-nibble pattern. checkFlags boxes its three arguments and calls dispatch, which does the
 * comparison and rewrites two static counters on each call.
 */
package com.assaabloy.seos.util;

public final class KeysetChecks {
   private static int  state;
   private static int  lastState;

   static {
      state = 1;
   }

   // Compares the masked bits of both values; with msk set, a low nibble of 12 is also accepted.
   public static Object dispatch(Object[] parameters, int classCode, int id, int hash) {
      int v = ((Number) parameters[0]).intValue();
      int vrs = ((Number) parameters[1]).intValue();

      boolean msk = (Boolean) parameters[2];

      int v0 = lastState;
      int v1 = (v0 & 0x21) + (v0 | 0x21);
      int v2 = v1 % 128;

      state = v2;

      masked: {
         int v3;
         int v4;

         if (v1 % 2 == 0) {
            v3 = vrs & 0x64;
            v4 = 0;
         } else {
            // Bits 0x30 of v are compared with bits 0x70 of vrs, so a vrs with 0x40 set never
            // matches. For example, v = 0x1C and vrs = 0x10 pass when msk is true (nibble 12, both
            // masked values 0x10) and fail when msk is false.
            v3 = vrs & 0x70;
            int v5 = v & 0xf;
            v4 = v & 0x30;

            // Without msk, any nonzero low nibble fails. With msk, only a nibble of 12 goes on to
            // the mask comparison. A zero nibble always goes on to it.
            if (v5 != 0) {
               if (!msk) {
                  break masked;
               }

               int v6 = v2 ^ 0x6d;
               int v7 = (v2 & 0x6d) << 1;
               int v8 = (v6 ^ v7) + ((v6 & v7) << 1);
               lastState = v8 % 128;
               int v9 = v8 % 2;

               if (v5 != 12) {
                  break masked;
               }
            }
         }

         if (v4 == v3) {
            int v5 = lastState;

            int v6 = v5 ^ 0x47;
            int v7 = (v5 & 0x47 | v6) << 1;
            int v8 = -v6;
            int v9 = (v7 & v8) + (v8 | v7);
            state = v9 % 128;
            int v10 = v9 % 2;

            int v11 = v5 & 0x77;
            int v12 = -(-(v5 ^ 0x77 | v11));
            int v13 = (v11 & v12) + (v12 | v11);
            state = v13 % 128;
            int v14 = v13 % 2;

            return Boolean.valueOf(true);
         }
      }

      int v3 = v2 & 0x5f;
      int v4 = ((v2 ^ 0x5f | v3) << 1) - (~v3 & (v2 | 0x5f));
      lastState = v4 % 128;
      int v5 = v4 % 2;

      return Boolean.valueOf(false);
   }

   public static boolean checkFlags(int v, int vrs, boolean msk) {
      return ((Boolean) dispatch(new Object[] {Integer.valueOf(v), Integer.valueOf(vrs), Boolean.valueOf(msk)}, 506741366, -506741366, v)).booleanValue();
   }
}
