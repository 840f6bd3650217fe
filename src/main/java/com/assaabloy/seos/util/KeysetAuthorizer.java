/*
 * Chooses which keyset a channel session may use and records an authentication on a keyset's data
 * group. Each public method packs its arguments into an Object array and calls dispatch, which
 * picks a private handler from the two codes it is given. The handlers also reach each other
 * through dispatch: isAuthorized combines checkKeyAccess and checkPseudoRandom, and
 * buildKeysetResult filters each candidate through isAuthorized. The order of each array must
 * match the order in which the chosen handler casts its parameters, or a ClassCastException
 * follows.
 */
package com.assaabloy.seos.util;

import com.assaabloy.seos.access.domain.AuthenticationKeysetFlags;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.KeysetFlags;
import com.assaabloy.seos.access.domain.KeysetObject;
import com.assaabloy.seos.session.AccessApplication;
import com.assaabloy.seos.session.AccessMode;
import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.session2.DataGroup;
import com.assaabloy.seos.session2.Keyset;
import com.assaabloy.seos.keyset.CardRecord;

public final class KeysetAuthorizer {
   // Opaque counters updated along every path; they do not affect the results.
   private static int  stateCounter;
   private static int  lastState;

   static {
      lastState = 1;
   }

   // Routes the call to one of the private handlers by a selector computed from the three codes.
   public static Object dispatch(Object[] parameters, int classCode, int id, int hash) {
      int invClassCode = ~classCode;
      int invHash = ~hash;
      int invId = ~id;
      int invEither = invClassCode | invId;

      int resultSelector = classCode * 868 + id * 868 + (~(invClassCode | invHash) | ~(invId | invHash)) * -867
            + (~invEither | ~(invClassCode | hash) | ~(invId | hash)) * -1734
            + (~(classCode | invId | hash) | (~(id | invClassCode | hash) | ~(invHash | invEither))) * 867;

      switch (resultSelector) {
         case 1:
            return checkPseudoRandom(parameters);
         case 2:
            return updateKeyset(parameters);
         case 3:
            return isAuthorized(parameters);
         case 4:
            return checkKeyAccess(parameters);
         default:
            return buildKeysetResult(parameters);
      }
   }

   /**
    * Looks up a keyset for reference on the session's card record and keeps it only if
    * isAuthorized accepts it; otherwise it uses fallbackValue. The record that was actually
    * searched is returned with the keyset in a KeysetResult. parameters[2] is unboxed, so a null
    * there throws NullPointerException.
    */
   private static Object buildKeysetResult(Object[] parameters) {
      ChannelSession session = (ChannelSession) parameters[0];
      KeyNumber reference = (KeyNumber) parameters[1];
      boolean validateOnCurrent = (Boolean) parameters[2];
      ScanSettings2 applyFunction = (ScanSettings2) parameters[3];
      KeysetObject fallbackValue = (KeysetObject) parameters[4];
      int v0 = stateCounter;

      int v1 = (-1 << 1) - ~((v0 & 0x14) + (v0 | 0x14));

      lastState = v1 % 128;

      if (v1 % 2 == 0) {
         boolean isApplication = session.getState() instanceof AccessApplication;
         throw null;
      }

      // An AccessApplication state is searched as it is, whatever validateOnCurrent says.
      CardRecord card = session.getState();
      int v2;

      computed: {
         if (!(card instanceof AccessApplication)) {
            int state = lastState;
            int v3 = (state | 0x71) << 1;
            int v4 = -(~state & 0x71 | state & ~0x71);
            int v5 = (v3 ^ v4) + ((v4 & v3) << 1);
            stateCounter = v5 % 128;

            if (v5 % 2 != 0) {
               throw null;
            }

            // Without an application selected, the current record is used when asked for.
            if (validateOnCurrent) {
               card = session.getCurrent();
               int current = stateCounter;
               v2 = (current & 3) + (current | 3);
               lastState = v2 % 128;
               break computed;
            }
         }

         int state = lastState;
         int v3 = state & 5;
         int v4 = (state ^ 5 | v3) << 1;
         int v5 = -((state | 5) & ~v3);
         v2 = (v4 ^ v5) + ((v5 & v4) << 1);
         stateCounter = v2 % 128;
      }

      int v3 = v2 % 2;

      // applyFunction supplies the candidate. The filter passes the session and the candidate with
      // codes that sum to 3, so isAuthorized decides. An empty or rejected candidate becomes
      // fallbackValue.
      Object selected = ((Result) applyFunction.apply(card, reference)).filter((ElementTest<KeysetObject>) candidate -> {
         return (Boolean) dispatch(new Object[]{session, candidate}, -210445974, 210445977, (int) System.currentTimeMillis());
      }).orElse(fallbackValue);

      // card is the record that was passed to applyFunction, so it may be the current record
      // rather than the session state.
      KeysetResult result = new KeysetResult<>(card, selected);

      int v4 = (-1 << 1) - ~(lastState + 50);
      stateCounter = v4 % 128;

      if (v4 % 2 != 0) {
         int v5 = 95 / 0;
      }

      return result;
   }

   /**
    * Returns true only when checkKeyAccess (codes sum to 4) and then checkPseudoRandom (codes sum
    * to 1) both accept the keyset. The && skips the seed check once the access check fails.
    */
   private static Object isAuthorized(Object[] parameters) {
      ChannelSession session = (ChannelSession) parameters[0];
      KeysetObject keyset = (KeysetObject) parameters[1];

      int v0 = (-1 << 1) - ~(lastState + 46);
      stateCounter = v0 % 128;

      if (v0 % 2 != 0) {
         ((Boolean) dispatch(new Object[] {session.getReader(), keyset}, -1267269700, 1267269704, (int) System.currentTimeMillis())).booleanValue();
         throw null;
      }

      // session.getReader() supplies the AccessMode that checkKeyAccess compares with the keyset's
      // contact and contactless flags.
      if ((Boolean) dispatch(new Object[] {session.getReader(), keyset}, -1267269700, 1267269704, (int) System.currentTimeMillis())
            && (Boolean) dispatch(new Object[] {keyset}, -2042966325, 2042966326, (int) System.currentTimeMillis())) {
         int v1 = lastState;

         int v2 = v1 & 0x15;
         int v3 = v1 ^ 0x15 | v2;
         int v4 = (v2 ^ v3) + ((v2 & v3) << 1);
         stateCounter = v4 % 128;
         int v5 = v4 % 2;

         int v6 = v1 & ~0x49 | ~v1 & 0x49;
         int v7 = (v1 & 0x49) << 1;
         int v8 = ((v6 | v7) << 1) - (v7 ^ v6);
         stateCounter = v8 % 128;

         if (v8 % 2 != 0) {
            throw null;
         }

         return Boolean.valueOf(true);
      }

      int v1 = stateCounter;

      int v2 = ((v1 | 0xb) << 1) - (v1 ^ 0xb);
      lastState = v2 % 128;

      if (v2 % 2 == 0) {
         throw null;
      }

      return Boolean.valueOf(false);
   }

   /**
    * Grants access when the key is not disabled and the reader's mode is one that the flags
    * enable: CONTACT needs isContactEnabled and CONTACTLESS needs isContactlessEnabled. A disabled
    * key, a null reader or a mode whose flag is off gives false. For example, a contactless reader
    * on a key with only contact enabled passes the first flag test, fails the reader comparison,
    * finds contactless disabled, and returns false.
    */
   private static Object checkKeyAccess(Object[] parameters) {
      AccessMode reader = (AccessMode) parameters[0];
      KeysetObject keyset = (KeysetObject) parameters[1];
      int v0 = lastState;

      int v1 = (v0 & 0x4f) + (v0 | 0x4f);
      stateCounter = v1 % 128;
      int v2 = v1 % 2;

      KeysetFlags flags = keyset.getKeyFlags();

      if (!flags.isKeyDisabled()) {
         int v3 = lastState;

         int v4 = (-1 << 1) - ~((v3 ^ 0x7a) + ((v3 & 0x7a) << 1));
         stateCounter = v4 % 128;

         if (v4 % 2 != 0) {
            flags.isContactEnabled();
            throw null;
         }

         // The two flags are tested independently, so a key that enables both modes accepts either
         // reader.
         if (flags.isContactEnabled()) {
            int v5 = lastState;
            int v6 = (v5 & 0x31) + (v5 | 0x31);
            stateCounter = v6 % 128;
            int v7 = v6 % 2;

            if (reader == AccessMode.CONTACT) {
               System.currentTimeMillis();
               System.currentTimeMillis();

               return Boolean.valueOf(true);
            }
         }

         if (flags.isContactlessEnabled()) {
            int v5 = lastState;
            int v6 = ((v5 | 0xa) << 1) - (v5 ^ 0xa);
            int v7 = ~v6 + (v6 << 1);
            stateCounter = v7 % 128;
            int v8 = v7 % 2;

            if (reader == AccessMode.CONTACTLESS) {
               System.currentTimeMillis();
               System.currentTimeMillis();

               return Boolean.valueOf(true);
            }
         }
      }

      // Reached for a disabled key, or when no enabled mode matches the reader.
      int v3 = stateCounter;

      int v4 = (v3 & 3) + (v3 | 3);
      lastState = v4 % 128;
      int v5 = v4 % 2;

      return Boolean.valueOf(false);
   }

   /**
    * Rejects only an authentication keyset in pseudo-random mode whose seed equals -1. Keysets
    * with other flag types, or not in that mode, pass.
    */
   private static Object checkPseudoRandom(Object[] parameters) {
      KeysetObject keyset = (KeysetObject) parameters[0];
      int v0 = lastState;

      int v1 = v0 & 0x35;
      int v2 = ((v0 ^ 0x35 | v1) << 1) - ((v0 | 0x35) & ~v1);
      stateCounter = v2 % 128;

      if (v2 % 2 != 0) {
         boolean isAuthentication = keyset.getKeyFlags() instanceof AuthenticationKeysetFlags;
         ((Object) null).hashCode();
         throw null;
      }

      KeysetFlags flags = keyset.getKeyFlags();

      // Flags of any type other than AuthenticationKeysetFlags skip the seed check and reach the
      // true result.
      if (flags instanceof AuthenticationKeysetFlags) {
         AuthenticationKeysetFlags authFlags = (AuthenticationKeysetFlags) flags;

         if (authFlags.isPseudoRandomMode()) {
            int v3 = stateCounter;
            int v4 = (v3 ^ 0x4f) + ((v3 & 0x4f) << 1);
            lastState = v4 % 128;

            if (v4 % 2 == 0) {
               authFlags.pseudoRandomSeed();
               throw null;
            }

            // A pseudo-random keyset without a seed is not usable.
            if (authFlags.pseudoRandomSeed() == -1) {
               int v5 = (-1 << 1) - ~(lastState + 106);
               stateCounter = v5 % 128;
               int v6 = v5 % 2;

               return Boolean.valueOf(false);
            }
         }
      }

      int v3 = lastState;

      int v4 = ((v3 | 0x6f) << 1) - (v3 ^ 0x6f);
      stateCounter = v4 % 128;

      if (v4 % 2 != 0) {
         ((Object) null).hashCode();
         throw null;
      }

      return Boolean.valueOf(true);
   }

   /**
    * Records an authentication on the data group only when four conditions hold: the reference is
    * not the session's current record, ro is false, the reader is contactless, and the key's flags
    * leave last-authentication info enabled. In every other case it changes nothing. It always
    * returns null.
    */
   private static Object updateKeyset(Object[] parameters) {
      ChannelSession session = (ChannelSession) parameters[0];
      Keyset keyset = (Keyset) parameters[1];
      CardRecord reference = (CardRecord) parameters[2];
      KeysetObject keyStatus = (KeysetObject) parameters[3];
      // ro and authRequired are unboxed from Boolean, so a null in either throws
      // NullPointerException before any check runs.
      boolean ro = (Boolean) parameters[4];
      boolean authRequired = (Boolean) parameters[5];
      int state0 = lastState;

      int v0 = (state0 & 0x1f) + (state0 | 0x1f);
      stateCounter = v0 % 128;

      done: {
         if (v0 % 2 != 0) {
            boolean matches = session.matchesCurrent(reference);
            int v1 = 97 / 0;

            if (matches) {
               break done;
            }
         } else if (session.matchesCurrent(reference)) {
            break done;
         }

         if (!ro) {
            int state1 = stateCounter;

            int v1 = state1 & 0x6b;
            int v2 = (state1 ^ 0x6b | v1) << 1;
            int v3 = -((state1 | 0x6b) & ~v1);
            int v4 = ((v2 | v3) << 1) - (v3 ^ v2);
            lastState = v4 % 128;
            int v5 = v4 % 2;

            // A contact reader leaves the data group untouched even when ro is false.
            if (session.getReader() == AccessMode.CONTACTLESS) {
               int state2 = lastState;
               int v6 = ((state2 | 0x61) << 1) - (state2 ^ 0x61);
               stateCounter = v6 % 128;
               int v7 = v6 % 2;

               // The keyStatus flags are cast to AuthenticationKeysetFlags, so a keyset with
               // another flag type throws ClassCastException here instead of skipping the update.
               if (!((AuthenticationKeysetFlags) keyStatus.getKeyFlags()).isLastAuthenticationInfoDisabled()) {
                  int state3 = lastState;
                  int v8 = state3 & 0x51;
                  int v9 = state3 ^ 0x51 | v8;
                  int v10 = (v8 & v9) + (v9 | v8);
                  stateCounter = v10 % 128;

                  if (v10 % 2 != 0) {
                     Object[] params = new Object[1];
                     ((Integer) DataGroup.dispatch(params, -1334787809, 1334787815,
                           System.identityHashCode(params[0] = session.resolveSession()))).intValue();
                     ((Object) null).hashCode();
                     throw null;
                  }

                  Object[] params = new Object[1];
                  DataGroup group = session.resolveSession();
                  params[0] = group;
                  // The counter is read from the resolved group through DataGroup.dispatch. That
                  // same group object is later rebuilt, so resolveSession is called only once on
                  // this path.
                  int counter = ((Integer) DataGroup.dispatch(params, -1334787809, 1334787815,
                        System.identityHashCode(group))).intValue();

                  int state4 = lastState;
                  int increment;

                  // When authRequired is true the counter goes up by 1; otherwise it is stored
                  // unchanged.
                  if (authRequired) {
                     int v12 = state4 & 0x1f;
                     int v13 = (state4 | 0x1f) & ~v12;
                     int v14 = -(-(v12 << 1));
                     int v15 = (v13 & v14) + (v13 | v14);
                     stateCounter = v15 % 128;
                     int v16 = v15 % 2;
                     increment = 1;
                  } else {
                     state4 += 37;
                     stateCounter = state4 % 128;
                     int v12 = state4 % 2;
                     increment = 0;
                  }

                  // counter + increment
                  int v12 = (counter ^ increment | counter & increment) << 1;
                  int v13 = -(~counter & increment | ~increment & counter);
                  // The sum is narrowed to short, so a counter of 32767 plus 1 wraps to -32768.
                  short nextCounter = (short) ((v12 ^ v13) + ((v13 & v12) << 1));

                  // This is the oid source kept when authRequired is false; it is read from the
                  // group through DataGroup.dispatch.
                  Result result = (Result) DataGroup.dispatch(new Object[] {group}, 829875086, -829875077,
                        System.identityHashCode(group));

                  if (!authRequired) {
                     int state5 = stateCounter;
                     int v14 = (state5 & 0x15) + (state5 | 0x15);
                     lastState = v14 % 128;
                     int v15 = v14 % 2;
                  } else {
                     // On this path, result is replaced by Result.dispatch applied to
                     // reference.oid(). The new group then takes its oid from the reference
                     // instead of the value read from the group.
                     int v14 = (int) System.currentTimeMillis();
                     int v15 = ~v14;
                     int v16 = 0x10c84f21 & v15 | v14 & 0xef37b0de;
                     int v17 = 0x10c84f21 & v14;
                     int v18 = ~(v16 & v17 | v16 ^ v17);
                     int v19 = ~v14;
                     int v20 = 0xe6f762c6 & ~v19 | v19 & 0x19089d39;
                     int v21 = v19 & 0xe6f762c6;
                     int v22 = ~(v20 & v21 | v20 ^ v21);
                     int v23 = v22 & v18 | (~v22 & v18 | ~v18 & v22);
                     int v24 = v15 & 0xef37b0de;
                     int v25 = ~v24 & (v15 | 0xef37b0de);
                     int v26 = ~(v24 & v25 | v25 ^ v24);
                     int v27 = -(-((v23 & v26 | v23 ^ v26) * -516));
                     int v28 = 0x77cc7c04 & v27;
                     int v29 = ~(v14 & 0x19c8df39 | 0x19c8df39 ^ v14);
                     int v30 = 0x19089d39 ^ v15 | 0x19089d39 & v15;
                     int v31 = ~(0x10c84f21 & v30 | ~v30 & 0xef37b0de | v30 & 0xef37b0de);
                     int v32 = ~v31 & v29 | ~v29 & v31;
                     int v33 = v29 & v31;
                     int v34 = (-1 << 1) - ~(((v27 | 0x77cc7c04) & ~v28) + (v28 << 1)
                           - ~-~-(-((v33 & v32 | v32 ^ v33) * 516)) - 1);
                     int v35 = v15 ^ 0xef37b0de;
                     int v36 = v15 & 0xef37b0de;
                     int v37 = ~(v36 & v35 | v35 ^ v36);
                     int v38 = 0xc04200 ^ v37;
                     int v39 = v37 & 0xc04200;
                     int v40 = (v39 & v38 | v38 ^ v39) * 516;
                     int v41 = v34 & v40;
                     int v42 = (v34 | v40) & ~v41;
                     int v43 = v41 << 1;
                     int v44 = (v42 & v43) + (v42 | v43);
                     int v45 = (int) System.currentTimeMillis();
                     int v46 = ~v45;
                     int v47 = ~v45 & (v46 | v45);
                     int v48 = ~v47 & 0xcf382951 | 0x30c7d6ae & v47;
                     int v49 = v47 & 0xcf382951;
                     int v50 = v49 & v48 | v48 ^ v49;
                     int v51 = (v50 | ~v50) & ~v50;
                     int v52 = v51 & 0x1044d62c | (~v51 & 0x1044d62c | 0xefbb29d3 & v51);
                     int v53 = 0xf5f7dfaf & v45;
                     int v54 = ~v53 & (0xf5f7dfaf | v45);
                     int v55 = v53 & v54 | v54 ^ v53;
                     int v56 = (v55 | ~v55) & ~v55;
                     int v57 = v52 & v56;
                     int v58 = (v52 | v56) & ~v57;
                     int v59 = -(-((v58 & v57 | v58 ^ v57) * -502));
                     int v60 = ~v59 & 0xed38b023 | 0x12c74fdc & v59;
                     int v61 = (v59 & 0xed38b023) << 1;
                     int v62 = (v60 ^ v61) + ((v61 & v60) << 1);
                     int v63 = 0xcf382951 & v46;
                     int v64 = (v46 | 0xcf382951) & ~v63;
                     int v65 = v63 & v64 | v64 ^ v63;
                     int v66 = v65 & 0xd574df2d;
                     int v67 = (v65 | 0xd574df2d) & ~v66;
                     int v68 = v67 & v66 | v67 ^ v66;
                     int v69 = (v68 | ~v68) & ~v68;
                     int v70 = 0xf5f7dfaf ^ v45;
                     int v71 = v45 & 0xf5f7dfaf;
                     int v72 = v71 & v70 | v70 ^ v71;
                     int v73 = (v72 | ~v72) & ~v72;
                     int v74 = ~v73 & v69 | ~v69 & v73;
                     int v75 = v73 & v69;
                     int v76 = -(-((v75 & v74 | v74 ^ v75) * 502));

                     if (v44 > (v62 & v76) + (v76 | v62)) {
                        result = (Result) Result.dispatch(new Object[] {reference.oid()}, 1256756747, -1256756746,
                              (int) System.currentTimeMillis());
                        int v77 = 19 / 0;
                     } else {
                        result = (Result) Result.dispatch(new Object[] {reference.oid()}, 1256756747, -1256756746,
                              (int) System.currentTimeMillis());
                     }

                     int state5 = stateCounter;
                     int v77 = (state5 ^ 0x6f | state5 & 0x6f) << 1;
                     int v78 = -(~state5 & 0x6f | state5 & ~0x6f);
                     int v79 = ((v77 | v78) << 1) - (v78 ^ v77);
                     lastState = v79 % 128;
                     int v80 = v79 % 2;
                  }

                  // Builds a replacement group that keeps the primary oid and the entries and
                  // carries nextCounter. The chosen oid is wrapped with Result.ofNullable, so an
                  // empty result stays empty. Keyset.dispatch receives the keyset and this group
                  // with codes that sum to 2.
                  Keyset.dispatch(new Object[] {keyset, new DataGroup(group.getPrimaryOid(), Result.ofNullable((com.assaabloy.seos.access.domain.Oid) result.orElse(null)), nextCounter, group.getEntries())},
                        -2058890924, 2058890926, System.identityHashCode(keyset));
                  System.currentTimeMillis();
                  System.currentTimeMillis();
               }
            }
         }
      }

      int v1 = stateCounter + 50;
      int v2 = ~v1 + (v1 << 1);
      lastState = v2 % 128;
      int v3 = v2 % 2;

      return null;
   }

   /**
    * Runs updateKeyset (codes sum to 2) with ro and authRequired boxed. Nothing is returned
    * because that handler always yields null.
    */
   public static <K extends KeysetObject<AuthenticationKeysetFlags>> void applyKeysetUpdate(ChannelSession session, Keyset keyset, CardRecord reference, K matchedKs, boolean ro, boolean authRequired) {
      dispatch(new Object[] {session, keyset, reference, matchedKs, Boolean.valueOf(ro), Boolean.valueOf(authRequired)}, 430319872, -430319870, (int) System.currentTimeMillis());
   }

   /**
    * Runs checkPseudoRandom (codes sum to 1) on matchedKs alone.
    */
   private static boolean isKeysetValid(KeysetObject<?> matchedKs) {
      return (Boolean) dispatch(new Object[] {matchedKs}, -2042966325, 2042966326, (int) System.currentTimeMillis());
   }

   /**
    * Runs checkKeyAccess (codes sum to 4), with accessMode standing for the reader's mode.
    */
   public static boolean isAccessAllowed(AccessMode accessMode, KeysetObject<?> matchedKs) {
      return (Boolean) dispatch(new Object[] {accessMode, matchedKs}, -1267269700, 1267269704, (int) System.currentTimeMillis());
   }

   /**
    * The codes sum to 0, which reaches buildKeysetResult through the default case. The returned
    * object is cast to KeysetResult<K> without a check. Its value is either the authorized keyset
    * from applyFunction or fallbackValue.
    */
   public static <K extends KeysetObject<?>> KeysetResult<K> createKeysetResult(ChannelSession session, KeyNumber keyNumber, boolean validateOnCurrent, ScanSettings2<CardRecord, KeyNumber, Result<K>> applyFunction, K fallbackValue) {
      return (KeysetResult) dispatch(new Object[] {session, keyNumber, Boolean.valueOf(validateOnCurrent), applyFunction, fallbackValue}, 1262486314, -1262486314, (int) System.currentTimeMillis());
   }

   /**
    * Pairs the card record that was searched with the keyset chosen for it, which may be the
    * fallback value.
    */
   public static final class KeysetResult<K> {
      public final CardRecord card;
      public final K value;

      public KeysetResult(CardRecord card, K value) {
         this.card = card;
         this.value = value;
      }
   }
}
