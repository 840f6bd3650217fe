/*
 * Supplies the encryption and MAC key pair for a Seos authentication by deriving it from one
 * master key, mixing a fixed key number, a global flag and optional Oid and Diversifier overrides
 * with the algorithms named by a SelectionResult. Instances come only from the two static
 * factories, which feed the private constructor; globalMaster can carry overrides, localMaster
 * never does. authenticationKeys fills any missing Oid or Diversifier from the selection and hands
 * everything to SeosMasterKeyDeriver. Static helpers share two counter pairs, a char table and two
 * byte tables; they rebuild strings from index specs, build method names, and call methods that
 * are looked up by reflection and kept in ReflectionCache. buildReflectArgs uses them to assemble
 * a four-slot result array.
 */
package com.assaabloy.seos.access.auth;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.crypto.KeyDerivationResult;
import com.assaabloy.seos.access.crypto.SeosMasterKeyDeriver;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.Diversifier;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.runtime.support.IndexHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;

/**
 * The derived keys are set to {@link SymmetricKeyPair} and returned by {@link #authenticationKeys} method.
 * This KeySet expects a master key (used for derivation) to be passed to it.
 * Note: {@link #globalMaster} and {@link #localMaster} factory methods contain semantically distinguished
 *       logic of creation of a KeySet, whereas this Object only contains currently used references.
 */
public final class MasterAuthenticationKeyset implements SymmetricAuthenticationKeyset {
	/**
	 * Key number used for globalMaster/localMaster master key
	 */
	private final KeyNumber keyRef;
	/**
	 * True for keysets made by globalMaster and false for localMaster; keyReference() folds it
	 * into the reference byte and isGlobalKeyReference() reports it.
	 */
	private final boolean global;
	/**
	 * Master key to be used in derivation operations
	 */
	private final SymmetricKey key;
	/**
	 * Oid to be overridden in derivation operations
	 */
	private Oid oid;
	/**
	 * Diversifier to be overridden in derivation operations
	 */
	private Diversifier diversifier;

	/**
	 * Constructs a global master authentication KeySet
	 *
	 * @param keyReference number of a key this KeySet provides access to
	 * @param key          master key used for authenticationKeys derivation
	 * @return {@link SymmetricAuthenticationKeyset} instance
	 */
    public static MasterAuthenticationKeyset globalMaster(final KeyNumber keyReference, final SymmetricKey key,
                                                          final Oid oid, final Diversifier diversifier) {
        // The caller's Oid and Diversifier become overrides as given; either may be null, and then
        // authenticationKeys takes that value from the selection instead.
        MasterAuthenticationKeyset keyset = new MasterAuthenticationKeyset(keyReference, true, key, oid, diversifier);
        // Advances the shared counters; the modulo keeps the stored value within 0..127. For
        // example, with flowState still at its initial 1, next is 64 and flowCounter becomes 64.
        int next = flowState + 63;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            int trap = 93 / 0;
        }
        return keyset;
    }

	/**
	 * Constructs a local master authentication KeySet
	 *
	 * @param keyReference number of a key this KeySet provides access to
	 * @param key          master key used for authenticationKeys derivation
	 * @return {@link SymmetricAuthenticationKeyset} instance
	 */
    public static MasterAuthenticationKeyset localMaster(final KeyNumber keyReference, final SymmetricKey key) {
        // Local keysets carry no overrides, so both Oid and Diversifier come from the
        // SelectionResult handed to each authenticationKeys call.
        MasterAuthenticationKeyset keyset = new MasterAuthenticationKeyset(keyReference, false, key, null, null);
        // Only moves the shared counters; the returned keyset does not depend on them.
        int next = flowCounter + 17;
        flowState = next % 128;
        return keyset;
    }

	/**
	 * Resolve authentication key pair.
	 * Keys are derived from the master key with SeosMasterKeyDeriver.
	 *
	 * @param selectionResult selection result providing Oid and Diversifier information
	 * @return resolved authentication key pair
	 */
	@Override
	public final SymmetricKeyPair authenticationKeys(final SelectionResult selectionResult) {
		// what the keyset doesn't set comes from this selection, not from an earlier one
		Oid oid = this.oid;
		// Working on locals leaves the fields untouched, so one keyset can serve several
		// selections and pick up each one's values.
		Diversifier diversifier = this.diversifier;
		// These counter updates do not feed into the derived keys.
		int step = flowState;
		int next = step + 3;
		flowCounter = next % 128;
		// Without an Oid override the Oid of the selected ADF is used.
		if (oid == null) {
			step += 63;
			flowCounter = step % 128;
			if (step % 2 != 0) {
				oid = selectionResult.selectedAdf();
				((Object) null).hashCode();
				throw null;
			}
			oid = selectionResult.selectedAdf();
		}
		// An override diversifier wins; the selection's diversifier is read only when none was set
		// at construction.
		if (diversifier == null) {
			int after = flowCounter + 57;
			flowState = after % 128;
			diversifier = selectionResult.diversifier();
		}
		// The deriver gets keyRef, the chosen Oid and Diversifier and the selection's encryption
		// and hash algorithms; the master key goes to deriveFromMasterKey with false as its second
		// argument.
		KeyDerivationResult deriveResult = new SeosMasterKeyDeriver(keyRef, oid,
				diversifier, selectionResult.encryptionAlgorithm(), selectionResult.hashAlgorithm()).deriveFromMasterKey(key, false);
		// The derivation's encryption key and MAC key are packed into the returned pair in that
		// order.
		return new SymmetricKeyPair(deriveResult.encryptionKey(), deriveResult.macKey());
	}

	/**
	 * Returns the flag fixed at construction: true for globalMaster keysets, false for localMaster
	 * ones.
	 */
	@Override
	public final boolean isGlobalKeyReference() {
		int next = flowState + 51;
		flowCounter = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		return this.global;
	}

	/**
	 * Key reference byte built from the key number and the global flag
	 *
	 * @return byte global flag, key number configuration can be transformed into byte representation
	 */
	@Override
	public final byte keyReference() {
		// Counter bookkeeping only; the byte returned below does not depend on it.
		int next = flowCounter + 123;
		flowState = next % 128;
		// KeyNumber encodes itself together with the global flag into the single key reference
		// byte.
		byte keyReference = keyRef.keyReference(this.global);
		int after = flowState + 111;
		flowCounter = after % 128;
		if (after % 2 != 0) {
			throw null;
		}
		return keyReference;
	}

	/**
	 * Reached only through globalMaster and localMaster; stores all references as given, and
	 * localMaster passes null for both oid and diversifier.
	 */
	private MasterAuthenticationKeyset(final KeyNumber keyRef, final boolean global, final SymmetricKey key,
                                       final Oid oid, final Diversifier diversifier) {
        this.keyRef = keyRef;
        this.global = global;
        this.key = key;
        this.oid = oid;
        this.diversifier = diversifier;
    }

     /**
      * Byte table read by decodeInto; assigned by initTablesAB during class initialisation.
      */
     private static byte[] decodeTableA = null;
     private static final int decodeOffsetB = 246;

     /**
      * Byte table read by decodeName; assigned by initTablesCD during class initialisation.
      */
     private static byte[] decodeTableC = null;
     private static final int decodeOffsetD = 34;

     /**
      * loopEnd and startIndex are rotated by decodeString's loops; each update stores a sum modulo
      * 128.
      */
     private static int loopEnd;
     private static int startIndex;
     /**
      * flowCounter and flowState are advanced by both instance and static methods; each update
      * stores a sum modulo 128, and some steps branch on the parity of that sum.
      */
     private static int flowCounter;
     private static int flowState;
     /**
      * Source table from which decodeString copies each string's slice of characters.
      */
     private static char [] chars;

     static {
       // Fills decodeTableC first, then seeds loopEnd/startIndex to 0/1, fills decodeTableA, seeds
       // flowCounter/flowState to 0/1 and sets the char table, all before any static method of the
       // class can run.
       initTablesCD();
       loopEnd = 0;
       startIndex = 1;
       initTablesAB();
       flowCounter = 0;
       flowState = 1;
       chars = new char[] {};
     }

     // Decodes a string from the char table using the offsets in arr and writes it to args[0]
     private static void decodeString(int [] arr, String key, boolean longKey, Object[] args) {
       // Every failure, checked or not, leaves through sneakyThrow at the end, so callers get the
       // original throwable without a throws clause.
       try {
         Object keyValue = key;
         // When a key string is given its bytes become a per-position flag array for the transform
         // loop below; with a null key that loop is skipped.
         if (key != null) {
           keyValue = key.getBytes("");
           int next = loopEnd + 11;
           startIndex = next % 128;
         }
         byte[] pwd = (byte[]) keyValue;
         IndexHolder idxHlder = new IndexHolder();
         // arr holds four ints: the start offset into the char table, the string length, a value
         // subtracted from characters in the last step, and a left-rotation count.
         int keyOff = arr[0];
         int strLen = arr[1];
         int traDir = arr[2];
         int chrInc = arr[3];
         char[] inChrs = chars;
         Throwable error;
         failed: {
           // Each table character first passes through a reflectively found method taking one int
           // and returning a Character; the mapped copy is used for this call only and the chars
           // field keeps its contents.
           if (inChrs != null) {
             int chrLen = inChrs.length;
             char[] mapped = new char[chrLen];
             for (int i = 0; i < chrLen; i++) {
               int next = loopEnd + 5;
               startIndex = next % 128;
               char charValue = inChrs[i];
               char converted;
               try {
                 Object[] callArgs = {(int) charValue};
                 // The Method is looked up once and stored in ReflectionCache under a fixed int
                 // key, so later calls skip the class and name resolution.
                 Object cached = ReflectionCache.cache.get(494414940);
                 if (cached == null) {
                   Class owner = (Class) ReflectionCache.resolveClass(Color.rgb(0, 0, 0) + 16778174,
                           (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                           19 - KeyEvent.keyCodeFromString(""));
                   byte minusOne = (byte) -1;
                   byte zero = (byte) (minusOne + 1);
                   cached = owner.getMethod(decodeName(minusOne, zero, (byte) (zero + 5)), int.class);
                   ReflectionCache.cache.put(494414940, cached);
                 }
                 converted = (Character) ((Method) cached).invoke(null, callArgs);
               } catch (Throwable ex) {
                 error = ex;
                 break failed;
               }
               mapped[i] = converted;
             }
             inChrs = mapped;
           }
           // Copies strLen characters starting at keyOff; a range reaching past the table's end
           // makes arraycopy throw, which ends up rethrown to the caller.
           char[] bufChrs = new char[strLen];
           System.arraycopy(inChrs, keyOff, bufChrs, 0, strLen);

           // With flag bytes present, each character is transformed together with the previous
           // output character (buf, starting at the zero char), so output i depends on output i-1;
           // the flag array must be at least strLen long.
           if (pwd != null) {
             char[] outChrs = new char[strLen];
             idxHlder.index = 0;
             char buf = '\0';
             while (idxHlder.index < strLen) {
               int next = startIndex + 23;
               loopEnd = next % 128;
               // A flag of exactly 1 selects one two-int conversion method, any other value
               // selects a second one; both get the current character first and buf second.
               if (pwd[idxHlder.index] == 1) {
                 int cIx = idxHlder.index;
                 char current = bufChrs[idxHlder.index];
                 char converted;
                 try {
                   Object[] callArgs = new Object[2];
                   callArgs[1] = (int) buf;
                   callArgs[0] = (int) current;
                   Object cached = ReflectionCache.cache.get(-2009456443);
                   if (cached == null) {
                     cached = ((Class) ReflectionCache.resolveClass(TextUtils.getOffsetAfter("", 0) + 840,
                             (char) (ViewConfiguration.getTouchSlop() >> 8),
                             AndroidCharacter.getMirror('0') - 31)).getMethod("", int.class, int.class);
                     ReflectionCache.cache.put(-2009456443, cached);
                   }
                   converted = (Character) ((Method) cached).invoke(null, callArgs);
                 } catch (Throwable ex) {
                   error = ex;
                   break failed;
                 }
                 outChrs[cIx] = converted;
               }
               else {
                 int cIx = idxHlder.index;
                 char current = bufChrs[idxHlder.index];
                 char converted;
                 try {
                   Object[] callArgs = new Object[2];
                   callArgs[1] = (int) buf;
                   callArgs[0] = (int) current;
                   Object cached = ReflectionCache.cache.get(4395986);
                   if (cached == null) {
                     int classId = 1100 - (ViewConfiguration.getPressedStateDuration() >> 16);
                     float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                     Class owner = (Class) ReflectionCache.resolveClass(classId,
                             (char) (19191
                             - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)),
                             (ViewConfiguration.getPressedStateDuration() >> 16) + 19);
                     byte minusOne = (byte) -1;
                     byte zero = (byte) (minusOne + 1);
                     cached = owner.getMethod(decodeName(minusOne, zero, (byte) (zero + 3)), int.class, int.class);
                     ReflectionCache.cache.put(4395986, cached);
                   }
                   converted = (Character) ((Method) cached).invoke(null, callArgs);
                 } catch (Throwable ex) {
                   error = ex;
                   break failed;
                 }
                 outChrs[cIx] = converted;
               }
               // Carries this output character forward as the second argument at the next
               // position.
               buf = outChrs[idxHlder.index];

               // The index is advanced by a reflectively invoked method that receives the holder
               // twice; nothing else in this loop changes the index, so the loop relies on that
               // call moving it forward.
               try {
                 Object[] callArgs = {idxHlder, idxHlder};
                 Object cached = ReflectionCache.cache.get(1430748430);
                 if (cached == null) {
                   Class owner = (Class) ReflectionCache.resolveClass(958 - View.MeasureSpec.getSize(0),
                           (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                           (ViewConfiguration.getDoubleTapTimeout() >> 16) + 19);
                   byte minusOne = (byte) -1;
                   byte zero = (byte) (minusOne + 1);
                   cached = owner.getMethod(decodeName(minusOne, zero, (byte) zero), Object.class, Object.class);
                   ReflectionCache.cache.put(1430748430, cached);
                 }
                 ((Method) cached).invoke(null, callArgs);
               } catch (Throwable ex) {
                 error = ex;
                 break failed;
               }

               int after = startIndex + 65;
               loopEnd = after % 128;
             }
             bufChrs = outChrs;
           }

           // Rotates left by chrInc: with strLen 5 and chrInc 2, "abcde" becomes "cdeab". A chrInc
           // above strLen gives a negative length and arraycopy throws.
           if (chrInc > 0) {
             int next = startIndex + 49;
             loopEnd = next % 128;

             char[] rotated = new char[strLen];
             System.arraycopy(bufChrs, 0, rotated, 0, strLen);
             int rotatKey = strLen - chrInc;
             System.arraycopy(rotated, 0, bufChrs, rotatKey, chrInc);
             System.arraycopy(rotated, chrInc, bufChrs, 0, rotatKey);
           }

           // longKey reverses the buffer, so "abc" becomes "cba".
           if (longKey) {
             char[] longChrs = new char[strLen];
             idxHlder.index = 0;
             while (idxHlder.index < strLen) {
               longChrs[idxHlder.index] = bufChrs[strLen - idxHlder.index - 1];
               idxHlder.index++;
             }
             bufChrs = longChrs;
           }

           // Subtracts arr[2] from every character from the start index onward; the parity of the
           // updated counter picks start 1, which leaves index 0 unchanged, or start 0. With
           // arr[2] = 2 and start 0, "ce" becomes "ac".
           if (traDir > 0) {
             int next = loopEnd + 73;
             startIndex = next % 128;
             int start = next % 2 == 0 ? 1 : 0;
             while (true) {
               idxHlder.index = start;
               if (idxHlder.index >= strLen) {
                 break;
               }
               int step = loopEnd + 21;
               startIndex = step % 128;
               bufChrs[idxHlder.index] = (char) (bufChrs[idxHlder.index] - arr[2]);
               start = idxHlder.index + 1;
             }
           }
           // The string goes into args[0] instead of being returned; callers pass a one-element
           // array and read it back.
           args[0] = new String(bufChrs);
           return;
         }
         // Reached only after a failed reflective call; its cause is rethrown when present,
         // otherwise the throwable itself.
         Throwable cause = error.getCause();
         if (cause != null) {
           throw cause;
         }
         throw error;
       } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
       }
     }

     // Runs runtime environment checks; returns {k, adjusted k, optional data, reflective result}
     public static Object [] buildReflectArgs(int k, int s) {
       try {
         int entry = flowState;
         // ((a | b) << 1) - (a ^ b) equals a + b, so this adds 9 to flowState; for example
         // flowState 1 gives 10, which is even and takes the two-name branch.
         int next = ((entry | 9) << 1) - (entry ^ 9);
         flowCounter = next % 128;
         int branch = next % 2;
         Throwable error;
         failed: {
           Object[] result;
           resolved: {
             fallback: {
               String[] cNames;
               int index;
               try {
                 // The odd branch allocates four slots but fills only 0 and 1 and starts the scan
                 // at index 1, so only one name is tried; the even branch tries both names from
                 // index 0.
                 if (branch != 0) {
                   cNames = new String[4];
                   int[] spec1 = {};
                   Object[] out1 = new Object[1];
                   decodeString(spec1, "", false, out1);
                   cNames[1] = (String) out1[0];
                   int[] spec2 = {};
                   Object[] out2 = new Object[1];
                   decodeString(spec2, "", false, out2);
                   cNames[0] = (String) out2[0];
                   index = 1;
                 } else {
                   cNames = new String[2];
                   int[] spec1 = {};
                   Object[] out1 = new Object[1];
                   decodeString(spec1, "", false, out1);
                   cNames[0] = (String) out1[0];
                   int[] spec2 = {};
                   Object[] out2 = new Object[1];
                   decodeString(spec2, "", true, out2);
                   cNames[1] = (String) out2[0];
                   index = 0;
                 }
               } catch (Exception e) {
                 break fallback;
               }

               while (true) {
                 try {
                   // Index 2 means no name returned true. Across every result built here, slot 1
                   // equals k exactly when the reflective call gets 0 as its middle argument, and
                   // differs from k when it gets 16.
                   if (index >= 2) {
                     result = new Object[4];
                     int[] first = (int[]) (result[0] = new int[1]);
                     int[] second = (int[]) (result[1] = new int[1]);
                     result[3] = new int[1];
                     first[0] = k;
                     second[0] = k;
                     result[2] = null;
                     // seed is a fixed bitwise function of k and goes, with s and the middle
                     // argument, to a three-int method whose return fills slot 3.
                     int seed = (~(0xef0e7701 | k) | 0x10e008d4) * -566 + 1750921696
                             + ~(0xffee7fd5 | k) * 566;
                     int intValue;
                     try {
                       Object[] callArgs = new Object[3];
                       callArgs[2] = seed;
                       callArgs[1] = 0;
                       callArgs[0] = s;
                       // Every result-building path shares one cached Method under the same key,
                       // so whichever path runs first resolves it and the others reuse it.
                       Object cached = ReflectionCache.cache.get(783992738);
                       if (cached == null) {
                         Class owner = (Class) ReflectionCache.resolveClass((android.os.Process.getThreadPriority(0) + 20 >> 6)
                                 + 1937, (char) (TextUtils.indexOf("", '0') + 1),
                                 20 - TextUtils.getOffsetAfter("", 0));
                         byte zero = (byte) 0;
                         byte one = (byte) (zero + 1);
                         Object[] nameOut = new Object[1];
                         decodeInto(zero, one, (byte) (one - 1), nameOut);
                         cached = owner.getMethod((String) nameOut[0], int.class, int.class, int.class);
                         ReflectionCache.cache.put(783992738, cached);
                       }
                       intValue = (Integer) ((Method) cached).invoke(null, callArgs);
                     } catch (Throwable ex) {
                       Throwable cause = ex.getCause();
                       if (cause != null) {
                         throw cause;
                       }
                       throw ex;
                     }
                     ((int[]) result[3])[0] = intValue;
                     break resolved;
                   }
                 } catch (Exception e) {
                   break;
                 }
                 int step = flowCounter + 123;
                 flowState = step % 128;
                 try {
                   // Each candidate is a no-argument method, invoked on a class whose name is
                   // decoded separately; a true return ends the scan with slot 1 set to k with its
                   // lowest bit flipped, e.g. k = 6 gives 7.
                   String cn = cNames[index];
                   int[] spec = {};
                   Object[] out = new Object[1];
                   decodeString(spec, "", false, out);
                   Class owner = Class.forName((String) out[0]);
                   if ((Boolean) owner.getMethod(cn).invoke(owner, null)) {
                     result = new Object[4];
                     int[] first = (int[]) (result[0] = new int[1]);
                     int[] second = (int[]) (result[1] = new int[1]);
                     result[3] = new int[1];
                     first[0] = k;
                     second[0] = k ^ 1;
                     result[2] = null;
                     int seed = 1521035192 + (~k | 0x19097541) * 1324
                             + (~(0x1faf7561 | k) | ~(0xf959f7c7 | k)) * -1324 + 1098242372;
                     int intValue;
                     try {
                       Object[] callArgs = new Object[3];
                       callArgs[2] = seed;
                       callArgs[1] = 16;
                       callArgs[0] = s;
                       Object cached = ReflectionCache.cache.get(783992738);
                       if (cached == null) {
                         int classId = (KeyEvent.getMaxKeyCode() >> 16) + 1937;
                         char classKey = (char) View.resolveSizeAndState(0, 0, 0);
                         long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                         Class target = (Class) ReflectionCache.resolveClass(classId, classKey,
                                 19 - (packedPositionForChild < 0L ? -1
                                 : packedPositionForChild == 0L ? 0 : 1));
                         byte zero = (byte) 0;
                         byte one = (byte) (zero + 1);
                         Object[] nameOut = new Object[1];
                         decodeInto(zero, one, (byte) (one - 1), nameOut);
                         cached = target.getMethod((String) nameOut[0], int.class, int.class, int.class);
                         ReflectionCache.cache.put(783992738, cached);
                       }
                       intValue = (Integer) ((Method) cached).invoke(null, callArgs);
                     } catch (Throwable ex) {
                       Throwable cause = ex.getCause();
                       if (cause != null) {
                         throw cause;
                       }
                       throw ex;
                     }
                     ((int[]) result[3])[0] = intValue;
                     break resolved;
                   }
                   // A false return moves on to the next candidate name.
                   index++;
                 } catch (Exception e) {
                   break;
                 }
               }
             }
             // Fallback result: k & ~2 | ~k & 2 is k ^ 2, so slot 1 has bit 1 flipped, e.g. k = 5
             // gives 7.
             int inverted = ~k;
             result = new Object[4];
             int[] first = (int[]) (result[0] = new int[1]);
             int[] second = (int[]) (result[1] = new int[1]);
             result[3] = new int[1];
             first[0] = k;
             second[0] = k & ~2 | inverted & 2;
             result[2] = null;
             int seed = -1825336432 + (~(0xe9d7642a | inverted) | 0xfd1f2eac | ~(0x16289bd5 | k)) * -564
                     + ~(0xff3fbffd | k) * 1128 + (~(0xfd1f2eac | inverted) | 0xe9172428) * 564;
             int intValue;
             try {
               Object[] callArgs = new Object[3];
               callArgs[2] = seed;
               callArgs[1] = 16;
               callArgs[0] = s;
               Object cached = ReflectionCache.cache.get(783992738);
               if (cached == null) {
                 float scrollFriction = ViewConfiguration.getScrollFriction();
                 Class owner = (Class) ReflectionCache.resolveClass(1938
                         - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                         (char) (ViewConfiguration.getPressedStateDuration() >> 16),
                         AndroidCharacter.getMirror('0') - 28);
                 byte zero = (byte) 0;
                 byte one = (byte) (zero + 1);
                 Object[] nameOut = new Object[1];
                 decodeInto(zero, one, (byte) (one - 1), nameOut);
                 cached = owner.getMethod((String) nameOut[0], int.class, int.class, int.class);
                 ReflectionCache.cache.put(783992738, cached);
               }
               intValue = (Integer) ((Method) cached).invoke(null, callArgs);
             } catch (Throwable ex) {
               error = ex;
               break failed;
             }
             ((int[]) result[3])[0] = intValue;
           }
           // Only the path where no candidate returned true leaves slot 1 equal to k; every other
           // path returns here and skips the remaining checks.
           if (k != ((int[]) result[1])[0]) {
             int step = flowCounter + 81;
             flowState = step % 128;
             return result;
           }

           long longValue;
           try {
             // A long is read from a reflectively resolved no-argument method, cached under its
             // own key.
             Object cached = ReflectionCache.cache.get(-36043220);
             if (cached == null) {
               Class owner = (Class) ReflectionCache.resolveClass(KeyEvent.keyCodeFromString("") + 1918,
                       (char) (TextUtils.indexOf("", "", 0) + 56399),
                       (ViewConfiguration.getFadingEdgeLength() >> 16) + 19);
               byte zero = (byte) 0;
               byte same = (byte) zero;
               Object[] nameOut = new Object[1];
               decodeInto(zero, same, (byte) same, nameOut);
               cached = owner.getMethod((String) nameOut[0], null);
               ReflectionCache.cache.put(-36043220, cached);
             }
             longValue = (Long) ((Method) cached).invoke(null, null);
           } catch (Throwable ex) {
             error = ex;
             break failed;
           }
           // mixed combines that long, k and fixed constants by sums of bitwise terms; its two
           // 32-bit halves, each masked by a value derived from k, decide the branch below.
           long constA = -288874883;
           long allOnes = -1;
           long invertedConst = constA ^ allOnes;
           long factor = 184;
           long invertedValue = longValue ^ allOnes;
           long invertedK = k ^ allOnes;
           long mixed = -183 * constA + 185 * longValue + -368 * (longValue | invertedConst) + (constA | invertedValue | invertedK) * factor
                   + factor * ((invertedConst | invertedValue) ^ allOnes | (invertedK | constA) ^ allOnes | allOnes ^ (longValue | constA)) + -389738119;
           int inverted = ~k;
           int high = (int) (mixed >> 32) & 635152050 + (~(0xdee77804 | k) | 0xca663000) * -502
                   + ~(0xfef7fdaf | inverted) * -502 + (0xdee77804 | ~(0xcb6e3250 | k)) * 502;
           int low = (int) mixed
                   & -422057313 + (~(0x5f60c945 | k) | 0x4af4e110) * 191 + (~(0x5f60c945 | inverted) | 0x942010) * 191;
           Object[] checkResult;
           // (a & b) | (a ^ b) equals a | b, so this branch runs when high | low is exactly 1.
           if ((high & low | high ^ low) == 1) {
             int step = flowCounter + 111;
             flowState = step % 128;
             checkResult = new Object[4];
             int[] first = (int[]) (checkResult[0] = new int[1]);
             int[] second = (int[]) (checkResult[1] = new int[1]);
             checkResult[3] = new int[1];
             first[0] = k;
             // ~(k & 0xa) & (k | 0xa) is k ^ 0xa, e.g. k = 3 gives 9, so slot 1 differs from k and
             // this result is returned after the branch.
             second[0] = ~(k & 0xa) & (k | 0xa);
             checkResult[2] = null;
             int seed = -470410336 + (~(0xe51403cb | inverted) | ~(0x1e28f0b | inverted)) * -867
                     + (~(0xe51403cb | k) | 0x1a097034 | ~(0x1e28f0b | k)) * -1734
                     + (~(0xe5f68fcb | inverted) | ~(0xff1d73ff | k) | ~(0x1bebff3f | k)) * 867;
             int intValue;
             try {
               Object[] callArgs = new Object[3];
               callArgs[2] = seed;
               callArgs[1] = 16;
               callArgs[0] = s;
               Object cached = ReflectionCache.cache.get(783992738);
               if (cached == null) {
                 Class owner = (Class) ReflectionCache.resolveClass(TextUtils.lastIndexOf("", '0') + 1938,
                         (char) (KeyEvent.getMaxKeyCode() >> 16), 20 - KeyEvent.normalizeMetaState(0));
                 byte zero = (byte) 0;
                 byte one = (byte) (zero + 1);
                 Object[] nameOut = new Object[1];
                 decodeInto(zero, one, (byte) (one - 1), nameOut);
                 cached = owner.getMethod((String) nameOut[0], int.class, int.class, int.class);
                 ReflectionCache.cache.put(783992738, cached);
               }
               intValue = (Integer) ((Method) cached).invoke(null, callArgs);
             } catch (Throwable ex) {
               error = ex;
               break failed;
             }
             ((int[]) checkResult[3])[0] = intValue;
             int current = flowCounter;
             // Same sum identity as above: adds 0x67 (103) to flowCounter.
             int after = ((current | 0x67) << 1) - (current ^ 0x67);
             flowState = after % 128;
           } else {
             // In the other case slot 1 stays k, so execution continues to the file checks.
             checkResult = new Object[4];
             int[] first = (int[]) (checkResult[0] = new int[1]);
             int[] second = (int[]) (checkResult[1] = new int[1]);
             checkResult[3] = new int[1];
             first[0] = k;
             second[0] = k;
             checkResult[2] = null;
             int seed = -88346243 + (~(inverted | 0xe4e81581) | 0xb16a858 | ~(0xdbdfea7e | k)) * 717
                     + (~(0xe4e81581 | k) | (~(0xdbdfea7e | inverted) | 0xb16a858)) * 717;
             int intValue;
             try {
               Object[] callArgs = new Object[3];
               callArgs[2] = seed;
               callArgs[1] = 0;
               callArgs[0] = s;
               Object cached = ReflectionCache.cache.get(783992738);
               if (cached == null) {
                 int classId = View.MeasureSpec.makeMeasureSpec(0, 0) + 1937;
                 long uptimeMillis = SystemClock.uptimeMillis();
                 Class owner = (Class) ReflectionCache.resolveClass(classId,
                         (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                         20 - (android.os.Process.myPid() >> 22));
                 byte zero = (byte) 0;
                 byte one = (byte) (zero + 1);
                 Object[] nameOut = new Object[1];
                 decodeInto(zero, one, (byte) (one - 1), nameOut);
                 cached = owner.getMethod((String) nameOut[0], int.class, int.class, int.class);
                 ReflectionCache.cache.put(783992738, cached);
               }
               intValue = (Integer) ((Method) cached).invoke(null, callArgs);
             } catch (Throwable ex) {
               error = ex;
               break failed;
             }
             ((int[]) checkResult[3])[0] = intValue;
           }
           // Returns only the result whose slot 1 was changed; an unchanged one falls through to
           // the file checks.
           if (k != ((int[]) checkResult[1])[0]) {
             int current = flowCounter;
             // (a & b) + (a | b) equals a + b, so this adds 0x57; the next update adds 0x7b
             // through the equivalent form (a ^ b) + ((a & b) << 1).
             int step = (current & 0x57) + (current | 0x57);
             int wrapped = step % 128;
             flowState = wrapped;
             int after = (wrapped ^ 0x7b) + ((wrapped & 0x7b) << 1);
             flowCounter = after % 128;
             return checkResult;
           }

           // firstLine keeps the first line of the first decoded file only when that file was read
           // and its line did not match the expected text; in every case that continues past this
           // block it is otherwise null.
           String firstLine;
           firstRead: {
             noFirst: {
               unreadable: {
                 Reader reader;
                 BufferedReader bufferedReader;
                 try {
                   int[] spec = {};
                   Object[] out = new Object[1];
                   decodeString(spec, "", false, out);
                   String path = (String) out[0];
                   File file = new File(path);
                   // An unreadable file counts as no finding and leaves firstLine null.
                   if (!file.canRead()) {
                     break unreadable;
                   }
                   reader = new FileReader(file);
                   bufferedReader = new BufferedReader(reader);
                   boolean equals;
                   try {
                     firstLine = bufferedReader.readLine();
                     int[] expectedSpec = {};
                     Object[] expectedOut = new Object[1];
                     decodeString(expectedSpec, "", false, expectedOut);
                     equals = firstLine.equals((String) expectedOut[0]);
                   } catch (Throwable ex) {
                     reader.close();
                     bufferedReader.close();
                     throw ex;
                   }
                   // A matching line closes the readers and also leaves firstLine null.
                   if (equals) {
                     reader.close();
                     bufferedReader.close();
                     break noFirst;
                   }
                 } catch (Exception e) {
                   break noFirst;
                 }
                 // When the parity is even the readers are closed and the line read is kept in
                 // firstLine.
                 int step = flowState + 95;
                 flowCounter = step % 128;
                 int branchBit = step % 2;
                 try {
                   if (branchBit == 0) {
                     reader.close();
                     bufferedReader.close();
                     break firstRead;
                   }
                   reader.close();
                   bufferedReader.close();
                 } catch (Exception e) {
                   break noFirst;
                 }
                 int trap = 16 / 0;
                 break firstRead;
               }
               int current = flowState;
               int step = (current & 0x1d) + (current | 0x1d);
               flowCounter = step % 128;
             }
             firstLine = null;
           }

           // Reads the first line of a second path, decoded with the longKey flag set, and
           // compares it with a second expected string; an exception at any step leads to the
           // default result.
           secondCheck: {
             secondFailed: {
               matched: {
                 try {
                   int[] spec = {};
                   Object[] out = new Object[1];
                   decodeString(spec, "", true, out);
                   String path = (String) out[0];
                   File file = new File(path);
                   if (file.canRead()) {
                     Reader reader = new FileReader(file);
                     BufferedReader bufferedReader = new BufferedReader(reader);
                     boolean equals;
                     try {
                       String line = bufferedReader.readLine();
                       int[] expectedSpec = {};
                       Object[] expectedOut = new Object[1];
                       decodeString(expectedSpec, "", true, expectedOut);
                       equals = line.equals((String) expectedOut[0]);
                     } finally {
                       reader.close();
                       bufferedReader.close();
                     }
                     if (equals) {
                       break matched;
                     }
                     // A readable file whose line does not match goes straight to the default
                     // result.
                     break secondCheck;
                   }
                 } catch (Exception e) {
                   break secondFailed;
                 }
                 // An unreadable file goes on to the second read only when this sum is odd; that
                 // read then fails the canRead test again and falls to the default result.
                 int current = flowState;
                 int step = (current ^ 0x13) + ((current & 0x13) << 1);
                 flowCounter = step % 128;
                 if (step % 2 == 0) {
                   break secondCheck;
                 }
               }
               // The second file is read again here; only a matching line together with a non-null
               // firstLine produces the file result.
               try {
                 int[] spec = {};
                 Object[] out = new Object[1];
                 decodeString(spec, "", true, out);
                 String path = (String) out[0];
                 File file = new File(path);
                 if (!file.canRead()) {
                   break secondCheck;
                 }
                 Reader reader = new FileReader(file);
                 BufferedReader bufferedReader = new BufferedReader(reader);
                 boolean equals;
                 try {
                   String line = bufferedReader.readLine();
                   int[] expectedSpec = {};
                   Object[] expectedOut = new Object[1];
                   decodeString(expectedSpec, "", true, expectedOut);
                   equals = line.equals((String) expectedOut[0]);
                 } finally {
                   reader.close();
                   bufferedReader.close();
                 }
                 if (!equals || firstLine == null) {
                   break secondCheck;
                 }
               } catch (Exception e) {
                 break secondFailed;
               }
               int step = flowCounter + 13;
               flowState = step % 128;
               Object[] fileResult = new Object[4];
               int[] first = (int[]) (fileResult[0] = new int[1]);
               int[] second = (int[]) (fileResult[1] = new int[1]);
               fileResult[3] = new int[1];
               first[0] = k;
               // inverted & 0x14 | k & ~0x14 is k ^ 0x14, e.g. k = 1 gives 21, and slot 2 carries
               // the first file's line.
               second[0] = inverted & 0x14 | k & ~0x14;
               fileResult[2] = firstLine;
               int seed = 1428522922 + (~(0xe6f66abe | k) | ~(0xffffd7e7 | k)) * 69
                       + (~(0xc2d06a9e | k) | 0x24260020 | ~(k | 0xdbd9d7c7)) * -69 - 2111705570;
               int intValue;
               try {
                 Object[] callArgs = new Object[3];
                 callArgs[2] = seed;
                 callArgs[1] = 16;
                 callArgs[0] = s;
                 Object cached = ReflectionCache.cache.get(783992738);
                 if (cached == null) {
                   int classId = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1937;
                   long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                   Class owner = (Class) ReflectionCache.resolveClass(classId,
                           (char) (-1
                           - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                           20 - TextUtils.getCapsMode("", 0, 0));
                   byte zero = (byte) 0;
                   byte one = (byte) (zero + 1);
                   Object[] nameOut = new Object[1];
                   decodeInto(zero, one, (byte) (one - 1), nameOut);
                   cached = owner.getMethod((String) nameOut[0], int.class, int.class, int.class);
                   ReflectionCache.cache.put(783992738, cached);
                 }
                 intValue = (Integer) ((Method) cached).invoke(null, callArgs);
               } catch (Throwable ex) {
                 error = ex;
                 break failed;
               }
               ((int[]) fileResult[3])[0] = intValue;
               return fileResult;
             }
           }
           // Default result when neither file path returned: slot 1 equals k, slot 2 is null and
           // the reflective call gets 0 as its middle argument.
           Object[] defaultResult = new Object[4];
           int[] first = (int[]) (defaultResult[0] = new int[1]);
           int[] second = (int[]) (defaultResult[1] = new int[1]);
           defaultResult[3] = new int[1];
           first[0] = k;
           second[0] = k;
           defaultResult[2] = null;
           int seed = 1532318272 + (~(0xe2ab5c3a | k) | 0x19148141) * 345 + (~(inverted | 0xe2ab5c3a) | 0xe2a04822) * 345
                   + ~(k | 0xe6eb7ebe) * 345;
           int intValue;
           try {
             Object[] callArgs = new Object[3];
             callArgs[2] = seed;
             callArgs[1] = 0;
             callArgs[0] = s;
             Object cached = ReflectionCache.cache.get(783992738);
             if (cached == null) {
               float maxVolume = AudioTrack.getMaxVolume();
               Class owner = (Class) ReflectionCache.resolveClass((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1936,
                       (char) ExpandableListView.getPackedPositionGroup(0L), Color.argb(0, 0, 0, 0) + 20);
               byte zero = (byte) 0;
               byte one = (byte) (zero + 1);
               Object[] nameOut = new Object[1];
               decodeInto(zero, one, (byte) (one - 1), nameOut);
               cached = owner.getMethod((String) nameOut[0], int.class, int.class, int.class);
               ReflectionCache.cache.put(783992738, cached);
             }
             intValue = (Integer) ((Method) cached).invoke(null, callArgs);
           } catch (Throwable ex) {
             error = ex;
             break failed;
           }
           ((int[]) defaultResult[3])[0] = intValue;
           return defaultResult;
         }
         // Same unwrapping as in decodeString: a reflective failure's cause is rethrown when
         // present, otherwise the throwable itself.
         Throwable cause = error.getCause();
         if (cause != null) {
           throw cause;
         }
         throw error;
       } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
       }
     }

     // Builds a method name from decodeTableC
     private static String decodeName(short start, int count, short base) {
       // Writes count * 3 + 1 bytes: the first is 71 - base, and each later one subtracts the next
       // table byte, reading from index start + 5 onward. When count is 0 a single byte is written
       // and the table is never read.
       int value = 71 - base;
       byte[] table = decodeTableC;
       int lastIndex = count * 3;
       int index = start + 4;
       byte[] bytes = new byte[lastIndex + 1];
       int position = -1;
       // With no table the first value becomes index minus lastIndex instead of 71 - base.
       if (table == null) {
         int length = lastIndex;
         value = index + -length;
       }
       while (true) {
         position++;
         index++;
         bytes[position] = (byte) value;
         if (position == lastIndex) {
           // The hibyte constructor with 0 turns each byte into the char of its unsigned value.
           return new String(bytes, 0);
         }
         value += -table[index];
       }
     }

     // Builds a method name from decodeTableA and writes it to returnObj[0]
     private static void decodeInto(byte indexByte, byte firstbyte, int secondLen, Object[] returnObj) {
      // Produces 1 - 4 * secondLen bytes; every call site passes secondLen 0, so a single byte is
      // written and the loop returns before reading the table.
      int decodeBufferLength = 1 - secondLen * 4;
      int numBytes = 100 - firstbyte;
      byte[] decodeNamed = decodeTableA;
      // Table reads begin at 4 - 4 * indexByte, because primaryByte is incremented before each
      // read.
      int primaryByte = 3 - indexByte * 4;
      byte[] decodeBuffers = new byte[decodeBufferLength];

      int bufferCounter;
      // With no table the first value becomes primaryByte minus numBytes instead of 100 -
      // firstbyte.
      if (decodeNamed == null) {
        bufferCounter = 0;
        numBytes = primaryByte + -numBytes;
      } else {
        bufferCounter = 0;
      }

      while (true) {
        int nextCounter = bufferCounter + 1;
        decodeBuffers[bufferCounter] = (byte) numBytes;
        primaryByte++;
        if (nextCounter == decodeBufferLength) {
          // As in decodeName, the hibyte constructor with 0 maps each byte to the char of its
          // unsigned value.
          returnObj[0] = new String(decodeBuffers, 0);
          return;
        }
        byte decodeByte = decodeNamed[primaryByte];
        bufferCounter = nextCounter;
        numBytes += -decodeByte;
      }
     }

     /**
      * Assigns decodeTableA; the static initializer calls it after initTablesCD.
      */
     static void initTablesAB() {
       decodeTableA = new byte[] {};
     }

     /**
      * Assigns decodeTableC; it runs first in the static initializer.
      */
     static void initTablesCD() {
       decodeTableC = new byte[] {};
     }

     // Rethrows any throwable without declaring it
     private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
       // The unchecked cast lets a checked throwable leave a method that declares none; the
       // RuntimeException return type is never produced, and the throw at call sites only marks
       // the statement as ending.
       throw (T) thrown;
     }
}
