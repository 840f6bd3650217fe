/*
 * Builds a GET CHALLENGE command for the key reference of a symmetric key set, and pulls the
 * challenge bytes out of the card's TLV reply. createCommand produces the APDU, and parseResponse
 * then hands the reply to parseChallengeResponse. The static counters rollingIndex, rollingSlot,
 * seqTokenA and seqTokenB are shared by every instance and are reassigned, modulo 128, by most
 * methods. Names of classes and methods are produced at runtime by decodeString, decryptString,
 * nameFromTableA and nameFromTableB. The methods they name are looked up by reflection and cached
 * in ReflectionCache.methodCache under fixed integer keys, so each lookup runs only until its key
 * is filled.
 */
package com.assaabloy.seos.access.commands;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.auth.SymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.securechannel.TlvDataObject;
import com.assaabloy.seos.access.internal.securechannel.TlvResponse;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;
import com.codec.runtime.CharDecoder;
import com.codec.runtime.DecodeState;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * The type argument byte[] is the result type of parseResponse, which is the raw challenge value
 * taken from the reply.
 */
public class GetChallenge implements Command<byte[]> {
  /**
   * seqTokenA and seqTokenB are reassigned by decodeString and decryptString from each other plus
   * a constant, modulo 128, and their parity selects branches there.
   */
  private static int seqTokenA;
  private static int seqTokenB = 1;
  private static byte[] byteTableA;
  private static int tableOffsetA;
  private static byte[] byteTableB;
  private static int tableOffsetB;
  /**
   * rollingIndex and rollingSlot are reassigned from each other by the command methods and by
   * toString; toString reads rollingSlot to decide whether it throws.
   */
  private static int rollingIndex;
  private static int rollingSlot = 1;
  /**
   * keyMask and cipherKey are mixed with constants in decryptString and decodeString before they
   * are used as keys or divisors.
   */
  private static long keyMask = 8963628277822460473L;
  private static long cipherKey = 2916284107713591957L;

  /**
   * Supplies the key reference that is placed in the APDU and printed by toString.
   */
  private final SymmetricAuthenticationKeyset symmetricAuthenticationKeyset;

  static {
    // Both tables must be assigned before nameFromTableA or nameFromTableB runs, because these
    // read them through the static fields.
    initTableB();
    seqTokenA = 0;
    initTableA();
    rollingIndex = 0;
  }


  /**
   * Creates a new instance of this command.
   * @param symmetricAuthenticationKeyset The symmetric key set whose key reference the challenge is requested for.
   */
  GetChallenge(SymmetricAuthenticationKeyset symmetricAuthenticationKeyset) {
    // The keyset is not checked here, so a null keyset only fails later, with a
    // NullPointerException in createCommand or toString.
    this.symmetricAuthenticationKeyset = symmetricAuthenticationKeyset;
  }

  /** {@inheritDoc} */
  @Override
  public byte[] parseResponse(byte[] responseData) {
    // The challenge is passed through unchanged; only rollingSlot is updated around the call. For
    // example, with rollingIndex 10 it becomes 29 before the call and 111 after it.
    rollingSlot = (rollingIndex + 19) % 128;
    byte[] ret = parseChallengeResponse(responseData);
    rollingSlot = (rollingIndex + 101) % 128;
    return ret;
  }

  /** {@inheritDoc} */
  @Override
  public ApduCommand createCommand(SelectionResult selectionResult) {
    // The command data is an encoded TLV object that holds only the challenge tag, which asks the
    // card for a challenge.
    TlvDataObject tlvDataObject = new TlvDataObject(TlvDataObject.challengeTag);
    // The key reference tells the card which key the challenge is for.
    ApduCommand ret = SeosApduFactory.getChallengeCommand(symmetricAuthenticationKeyset.keyReference(), tlvDataObject.encode());
    rollingIndex = (rollingSlot + 117) % 128;
    return ret;
  }

  /**
   * Extracts the challenge from the response data.
   */
  public byte[] parseChallengeResponse(byte[] responseData) {
    rollingSlot = (rollingIndex + 67) % 128;
    // The reply is decoded as TLV before the tag lookup, so data that is not valid TLV fails here,
    // before the tag check.
    TlvResponse response = TlvDataObject.parse(responseData);
    // A reply without the challenge tag raises a SeosException with an empty message instead of
    // returning null or an empty array.
    if (!response.contains(TlvDataObject.challengeTag)){
      throw new SeosException("");
    }
    // The value stored under the challenge tag is returned as is, with no length check.
    byte[] ret = response.get(TlvDataObject.challengeTag);
    rollingSlot = (rollingIndex + 53) % 128;
    return ret;
  }

  /** {@inheritDoc} */
  @Override
  public boolean supportsSecureMessaging() {
    // Returning false reports that this command is exchanged without secure messaging.
    rollingSlot = (rollingIndex + 55) % 128;
    rollingIndex = (rollingSlot + 109) % 128;
    return false;
  }

  /** {@inheritDoc} */
  @Override
  public String toString() {
    // The text is the hex form of the key reference followed by a closing brace.
    String ret = "" + HexUtils.toHex(symmetricAuthenticationKeyset.keyReference()) + '}';
    // The parity of rollingSlot + 125 decides the outcome. With rollingSlot 4 the sum is 129,
    // which is odd, so `throw null` raises a NullPointerException. With rollingSlot 3 the sum is
    // 128, rollingIndex becomes 0 and the string is returned.
    int next = rollingSlot + 125;
    rollingIndex = next % 128;
    if (next % 2 != 0) {
      throw null;
    }
    return ret;
  }


  /**
   * Assigns the table that nameFromTableA reads. With the arguments used in this class,
   * nameFromTableA returns before it indexes the table.
   */
  static void initTableA() {
    byteTableA = new byte[]{};
    tableOffsetA = 27;
  }

  /**
   * Assigns the table that nameFromTableB reads. With the arguments used in this class,
   * nameFromTableB returns before it indexes the table.
   */
  static void initTableB() {
    byteTableB = new byte[]{};
    tableOffsetB = 20;
  }

  /** Decodes an encoded string with a {@link CharDecoder}; the result is stored in out[0]. */
  private static void decodeString(String encoded, int key, Object[] out) {
    try {
      Object source = encoded;
      // seqTokenA is set from seqTokenB, and seqTokenB is advanced only when encoded is non-null.
      int counter = seqTokenB + 115;
      int slot = counter % 128;
      seqTokenA = slot;
      if (encoded != null) {
        slot += 117;
        seqTokenB = slot % 128;
        source = encoded.toCharArray();
      }
      char[] chars = (char[]) source;
      CharDecoder decoder = new CharDecoder();
      // The decoder key is cipherKey mixed with a constant, and the caller's key is passed
      // through.
      char[] decoded = CharDecoder.decode(cipherKey ^ 0x22411083ea16432fL, chars, key);
      // The first four decoded characters act as a repeating mask and are left out of the result.
      // Each later character at position p is XORed with decoded[p % 4]; for example, position 6
      // uses decoded[2].
      decoder.position = 4;
      while (decoder.position < decoded.length) {
        seqTokenA = (seqTokenB + 59) % 128;
        // offset is the index of the character within the result, so it is four less than
        // position.
        decoder.offset = decoder.position - 4;
        int position = decoder.position;
        long mixed = decoded[decoder.position] ^ decoded[decoder.position % 4];
        long offset = decoder.offset;
        long cipher = cipherKey;
        try {
          // The cached method is looked up first. Only on a cache miss are the class loaded, the
          // name built and the Method stored, so later characters skip that work.
          Object method = ReflectionCache.methodCache.get(354739427);
          if (method == null) {
            Class type = (Class) ReflectionCache.loadClass(1638 - KeyEvent.keyCodeFromString(""),
                (char) (ExpandableListView.getPackedPositionGroup(0L) + 313),
                TextUtils.lastIndexOf("", '0', 0) + 17);
            byte zero = (byte) 0;
            byte one = (byte) (zero + 1);
            method = type.getMethod(nameFromTableB(zero, one, (byte) -one), long.class, long.class, long.class);
            ReflectionCache.methodCache.put(354739427, method);
          }
          // The reflected static method receives the masked character, its offset and cipherKey,
          // and its return value replaces the character in place.
          decoded[position] = (Character) ((Method) method).invoke(null, mixed, offset, cipher);

          // advances the decoder to the next character
          method = ReflectionCache.methodCache.get(-1998916279);
          if (method == null) {
            float complexValue = TypedValue.complexToFloat(0);
            float minVolume = AudioTrack.getMinVolume();
            Class type = (Class) ReflectionCache.loadClass(2215
                    - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1),
                (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                KeyEvent.keyCodeFromString("") + 18);
            byte zero = (byte) 0;
            method = type.getMethod(nameFromTableB(zero, zero, (byte) (zero - 1)), Object.class, Object.class);
            ReflectionCache.methodCache.put(-1998916279, method);
          }
          ((Method) method).invoke(null, decoder, decoder);
        } catch (Throwable e) {
          // Method.invoke wraps the callee's exception in an InvocationTargetException, so the
          // cause is unwrapped and rethrown to surface the callee's own exception.
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
      }
      // A decoded array of exactly four characters gives an empty string. A shorter one gives a
      // negative count, and the String constructor throws.
      String result = new String(decoded, 4, decoded.length - 4);
      int counterEnd = seqTokenA + 123;
      seqTokenB = counterEnd % 128;
      // When seqTokenA + 123 is even, the division by zero raises an ArithmeticException before
      // out[0] is set, and the outer catch rethrows it. With seqTokenA 5 the sum is 128 and the
      // method throws; with seqTokenA 4 the sum is 127 and the result is stored.
      if (counterEnd % 2 == 0) {
        int trap = 28 / 0;
        out[0] = result;
        return;
      }
      out[0] = result;
    } catch (Throwable undeclared) {
      // rethrow lets checked throwables, including those unwrapped above, leave a method that
      // declares none.
      throw rethrow(undeclared);
    }
  }

  /** Decrypts an encoded string using a {@link DecodeState}; the result is stored in out[0]. */
  private static void decryptString(String encoded, int seed, Object[] out) {
    try {
      seqTokenA = (seqTokenB + 45) % 128;
      // A null input gives a null array, so reading its length in the next steps throws a
      // NullPointerException.
      char[] chars = encoded != null ? encoded.toCharArray() : null;
      DecodeState state = new DecodeState();
      // The seed is stored in the DecodeState, which the reflected methods receive and update for
      // each character.
      state.seed = seed;
      int length = chars.length;
      long[] values = new long[length];
      state.index = 0;
      while (state.index < chars.length) {
        int counter = seqTokenA + 53;
        seqTokenB = counter % 128;
        try {
          int index = state.index;
          char current = chars[state.index];
          // seqTokenA is not reassigned inside this loop by the shown code, so the parity of
          // counter is the same on every pass. For example, seqTokenA 3 gives 56, and every
          // character takes the division branch.
          if (counter % 2 == 0) {
            Object method = ReflectionCache.methodCache.get(233512389);
            if (method == null) {
              method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 875,
                  (char) View.resolveSizeAndState(0, 0, 0), Color.alpha(0) + 17))
                  .getMethod("", int.class, Object.class, Object.class);
              ReflectionCache.methodCache.put(233512389, method);
            }
            long value = (Long) ((Method) method).invoke(null, (int) current, state, state);
            // The long produced for the character is divided by keyMask plus a constant.
            values[index] = value / (keyMask + 2769997483143487291L);

            method = ReflectionCache.methodCache.get(562398442);
            if (method == null) {
              Class type = (Class) ReflectionCache.loadClass(KeyEvent.keyCodeFromString("") + 1759,
                  (char) (ViewConfiguration.getEdgeSlop() >> 16),
                  20 - ExpandableListView.getPackedPositionGroup(0L));
              byte zero = (byte) 0;
              method = type.getMethod(nameFromTableB(zero, (byte) (zero | 0xb), (byte) -1), Object.class, Object.class);
              ReflectionCache.methodCache.put(562398442, method);
            }
            ((Method) method).invoke(null, state, state);
          } else {
            // Both branches use cache key 233512389, so whichever branch runs first fills the
            // entry for the other.
            Object method = ReflectionCache.methodCache.get(233512389);
            if (method == null) {
              int classIndex = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 874;
              char classKey = (char) TextUtils.indexOf("", "", 0, 0);
              long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
              method = ((Class) ReflectionCache.loadClass(classIndex, classKey,
                  16 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)))
                  .getMethod("", int.class, Object.class, Object.class);
              ReflectionCache.methodCache.put(233512389, method);
            }
            long value = (Long) ((Method) method).invoke(null, (int) current, state, state);
            // In this branch the long is XORed with a key derived from keyMask instead of divided.
            values[index] = value ^ (keyMask ^ 0x26710208eb7e5f3bL);

            method = ReflectionCache.methodCache.get(562398442);
            if (method == null) {
              Class type = (Class) ReflectionCache.loadClass(1759 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                  (char) Color.argb(0, 0, 0, 0),
                  20 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
              byte zero = (byte) 0;
              method = type.getMethod(nameFromTableB(zero, (byte) (zero | 0xb), (byte) -1), Object.class, Object.class);
              ReflectionCache.methodCache.put(562398442, method);
            }
            ((Method) method).invoke(null, state, state);
          }
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
      }
      // The second pass narrows each long to a char, which keeps only its low 16 bits.
      char[] result = new char[length];
      state.index = 0;
      while (state.index < chars.length) {
        int counter = seqTokenA + 39;
        seqTokenB = counter % 128;
        result[state.index] = (char) values[state.index];
        try {
          // The same cached state-advancing method is reused here to step state.index through the
          // second pass.
          Object method = ReflectionCache.methodCache.get(562398442);
          if (method == null) {
            Class type;
            if (counter % 2 == 0) {
              int classIndex = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1759;
              long uptime = SystemClock.uptimeMillis();
              type = (Class) ReflectionCache.loadClass(classIndex,
                  (char) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) - 1),
                  20 - TextUtils.indexOf("", ""));
            } else {
              type = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0) + 1760,
                  (char) KeyEvent.keyCodeFromString(""),
                  (ViewConfiguration.getDoubleTapTimeout() >> 16) + 20);
            }
            byte zero = (byte) 0;
            method = type.getMethod(nameFromTableB(zero, (byte) (zero | 0xb), (byte) -1), Object.class, Object.class);
            ReflectionCache.methodCache.put(562398442, method);
          }
          ((Method) method).invoke(null, state, state);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        // When counter is even, the division by zero raises an ArithmeticException right after the
        // first character is stored, so out[0] is never set. With seqTokenA 1, counter is 40 and
        // this happens.
        if (counter % 2 == 0) {
          int trap = 99 / 0;
        }
      }
      out[0] = new String(result);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns a four-slot array. Slots 0 and 1 each hold a one-element int array derived from code,
   * slot 2 is null, and slot 3 holds the int returned by a reflected static method called with
   * key, a second argument and a selector.
   */
  public static Object[] loadHandles(Context context, int code, int key) {
    try {
      Integer methodKey = 783992738;
      Integer zero = 0;
      // Without a context, no checks run; the selector is instead computed from code by the
      // bitwise expression below, where int arithmetic wraps on overflow.
      if (context == null) {
        Object[] result = new Object[4];
        result[0] = new int[]{code};
        result[1] = new int[]{code};
        result[3] = new int[1];
        result[2] = null;
        int inverted = ~code;
        int selector = 20216669 + (~(0x1dce215e | inverted) | 0xc0205020) * 98
            + (~(inverted | 0xc9287178) | 0x1dce215e | ~(0x36d78e87 | code)) * -49
            + (~(code | 0x1dce215e) | 0x9082158) * 49;
        int outcome;
        try {
          Object method = ReflectionCache.methodCache.get(methodKey);
          if (method == null) {
            Class type = (Class) ReflectionCache.loadClass(View.getDefaultSize(0, 0) + 1937,
                (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask()),
                View.MeasureSpec.getMode(0) + 20);
            byte first = (byte) 0;
            byte second = (byte) (first - 1);
            Object[] name = new Object[1];
            nameFromTableA(first, second, (byte) (second + 1), name);
            method = type.getMethod((String) name[0], int.class, int.class, int.class);
            ReflectionCache.methodCache.put(methodKey, method);
          }
          // This call passes zero as its second argument, the same as the default path; the path
          // for a matching entry passes 16.
          outcome = (Integer) ((Method) method).invoke(null, key, zero, selector);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        ((int[]) result[3])[0] = outcome;
        return result;
      }

      // any failure while checking the entries falls through to the default result
      try {
        // One single-slot array is reused as the output of every decodeString and decryptString
        // call, so each value is copied out before the next call overwrites it.
        Object[] name = new Object[1];
        long threadTime = SystemClock.currentThreadTimeMillis();
        int threadTimeSign = threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1;
        decryptString("", 53526 + threadTimeSign, name);
        // expected holds two instances of the class named by the first decrypted string, each
        // built through a constructor that takes one String.
        Object[] expected = (Object[]) Array.newInstance(Class.forName((String) name[0]), 2);
        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
        int zoomSign = zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1;
        decodeString("", zoomSign - 1, name);
        String firstValue = (String) name[0];

        decryptString("", 53526 - TextUtils.lastIndexOf("", '0', 0), name);
        expected[0] = Class.forName((String) name[0]).getDeclaredConstructor(String.class).newInstance(firstValue);
        decryptString("", 14173 - Color.argb(0, 0, 0, 0), name);
        String secondValue = (String) name[0];
        decryptString("", 53527 + (ViewConfiguration.getPressedStateDuration() >> 16), name);
        expected[1] = Class.forName((String) name[0]).getDeclaredConstructor(String.class).newInstance(secondValue);

        decodeString("", Drawable.resolveOpacity(0, 0), name);
        Class<?> type = Class.forName((String) name[0]);
        decryptString("", 45118 - TextUtils.lastIndexOf("", '0'), name);
        // A no-argument method is invoked on the context to get the object whose method is called
        // below.
        Object target = type.getMethod((String) name[0]).invoke(context);

        decodeString("", TextUtils.lastIndexOf("", '0') + 1, name);
        type = Class.forName((String) name[0]);
        float origin = PointF.length(0.0F, 0.0F);
        decryptString("", (origin > 0.0F ? 1 : origin == 0.0F ? 0 : -1) + 13723, name);
        Object argument = type.getMethod((String) name[0]).invoke(context);

        int priority = android.os.Process.getThreadPriority(0);
        decryptString("", 47903 - ((priority + 0x14) >> 6), name);
        type = Class.forName((String) name[0]);
        decryptString("", (android.os.Process.myTid() >> 22) + 0xc95f, name);
        // The method receives the value obtained from the context together with the int 64, and
        // the object it returns is the source of the entries.
        Object details = type.getMethod((String) name[0], String.class, int.class).invoke(target, argument, 64);

        float distance = PointF.length(0.0F, 0.0F);
        decodeString("", distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1, name);
        type = Class.forName((String) name[0]);
        decodeString("", Color.argb(0, 0, 0, 0), name);
        // The entries are read from a public field of the returned object, so a null field makes
        // the loop throw, and that throwable is swallowed by the catch below.
        Object[] entries = (Object[]) type.getField((String) name[0]).get(details);

        for (int entryIndex = 0; entryIndex < entries.length; entryIndex++) {
          Object entry = entries[entryIndex];
          decryptString("", 23956 - ImageFormat.getBitsPerPixel(0), name);
          String typeName = (String) name[0];

          decodeString("", KeyEvent.normalizeMetaState(0), name);
          type = Class.forName((String) name[0]);
          long cpuTime = android.os.Process.getElapsedCpuTime();
          decryptString("", (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 28098, name);
          // A static factory method is called with a type name decrypted once per entry.
          Object factory = type.getMethod((String) name[0], String.class).invoke(null, typeName);

          decodeString("", KeyEvent.getDeadChar(0, 0), name);
          type = Class.forName((String) name[0]);
          decryptString("", 5689 - TextUtils.getOffsetAfter("", 0), name);
          // The entry's bytes are read through a no-argument method and wrapped in a stream, which
          // is then parsed by the factory.
          byte[] encoded = (byte[]) type.getMethod((String) name[0]).invoke(entry);

          ByteArrayInputStream stream = new ByteArrayInputStream(encoded);
          decodeString("", TextUtils.getCapsMode("", 0, 0), name);
          type = Class.forName((String) name[0]);
          decodeString("", ExpandableListView.getPackedPositionType(0L), name);
          Object parsed = type.getMethod((String) name[0], InputStream.class).invoke(factory, stream);

          // compare the parsed entry against both expected values
          for (int expectedIndex = 0; expectedIndex < 2; expectedIndex++) {
            Object candidate = expected[expectedIndex];
            decryptString("", 6548 + TextUtils.lastIndexOf("", '0', 0, 0), name);
            type = Class.forName((String) name[0]);
            decryptString("", 2179 - (ViewConfiguration.getLongPressTimeout() >> 16), name);
            // A no-argument method of the parsed object supplies the value compared with each
            // expected instance through equals.
            Object component = type.getMethod((String) name[0]).invoke(parsed);
            if (!candidate.equals(component)) {
              continue;
            }
            // The first matching entry ends the search. Slot 1 gets code ^ 1, so for code 6 the
            // slots hold 6 and 7; without a match both hold 6.
            Object[] result = new Object[4];
            result[0] = new int[]{code};
            result[1] = new int[]{code ^ 1};
            result[3] = new int[1];
            result[2] = null;
            int selector = 420048168;
            Object method = ReflectionCache.methodCache.get(methodKey);
            if (method == null) {
              int classIndex = 1937 - View.MeasureSpec.getSize(0);
              char classKey = (char) TextUtils.indexOf("", "", 0, 0);
              long elapsed = android.os.Process.getElapsedCpuTime();
              Class methodType = (Class) ReflectionCache.loadClass(classIndex, classKey,
                  21 - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1));
              byte first = (byte) 0;
              byte second = (byte) (first - 1);
              Object[] methodName = new Object[1];
              nameFromTableA(first, second, (byte) (second + 1), methodName);
              method = methodType.getMethod((String) methodName[0], int.class, int.class, int.class);
              ReflectionCache.methodCache.put(methodKey, method);
            }
            // On a match, the reflected method is called with 16 as its second argument, using the
            // same selector as the default path.
            int outcome = (Integer) ((Method) method).invoke(null, key, 16, selector);
            ((int[]) result[3])[0] = outcome;
            return result;
          }
        }
      } catch (Throwable ignored) {
        // fall through to the default result
      }

      // This result is reached when no entry matches, or when any step of the checks throws, since
      // the catch above swallows every throwable.
      Object[] result = new Object[4];
      result[0] = new int[]{code};
      result[1] = new int[]{code};
      result[3] = new int[1];
      result[2] = null;
      int selector = 420048168;
      int outcome;
      try {
        Object method = ReflectionCache.methodCache.get(methodKey);
        if (method == null) {
          Class type = (Class) ReflectionCache.loadClass(1937 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
              (char) ExpandableListView.getPackedPositionType(0L),
              KeyEvent.keyCodeFromString("") + 20);
          byte first = (byte) 0;
          byte second = (byte) (first - 1);
          Object[] name = new Object[1];
          nameFromTableA(first, second, (byte) (second + 1), name);
          method = type.getMethod((String) name[0], int.class, int.class, int.class);
          ReflectionCache.methodCache.put(methodKey, method);
        }
        outcome = (Integer) ((Method) method).invoke(null, key, zero, selector);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      ((int[]) result[3])[0] = outcome;
      return result;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /** Builds a method name from {@link #byteTableB}. */
  private static String nameFromTableB(byte first, int second, byte third) {
    // The output length is 1 - 2 * first, so first 0 gives one byte and first -1 gives three. The
    // loop stops when pos reaches -2 * first, and it advances cursor and reads the table only
    // between bytes.
    int span = first * 2;
    byte[] table = byteTableB;
    int current = second * 3 + 69;
    int cursor = third + 4;
    byte[] out = new byte[1 - span];
    int last = 0 - span;
    int pos = 0;
    if (table == null) {
      // Only for a null table is cursor added once to the starting value.
      current += cursor;
    }
    while (true) {
      out[pos] = (byte) current;
      if (pos == last) {
        // The String(byte[], int) constructor puts each byte in the low half of a char and the
        // given high byte, here zero, in the top half.
        return new String(out, 0);
      }
      pos++;
      cursor++;
      current += table[cursor];
    }
  }

  /** Builds a method name from {@link #byteTableA}; the result is stored in out[0]. */
  private static void nameFromTableA(short first, byte second, byte third, Object[] out) {
    // The output length is 2 * third + 1. With third 0, as in every call shown, one byte is
    // written and the method returns before the table is read.
    int length = third * 2 + 1;
    int current = first * 4 + 99;
    int cursor = second + 4;
    byte[] table = byteTableA;
    byte[] result = new byte[length];
    int pos = 0;
    if (table == null) {
      // For a null table, the starting value is replaced by cursor + length instead of the value
      // computed from first.
      current = cursor + length;
    }
    while (true) {
      result[pos] = (byte) current;
      pos++;
      cursor++;
      if (pos == length) {
        out[0] = new String(result, 0);
        return;
      }
      current = table[cursor] + current;
    }
  }

  /** Rethrows any throwable without declaring it. */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so any throwable, checked ones included, is thrown as is. The
    // method never returns, and its RuntimeException return type lets callers write throw
    // rethrow(e) so the compiler treats the call as a throw.
    throw (T) thrown;
  }
}
