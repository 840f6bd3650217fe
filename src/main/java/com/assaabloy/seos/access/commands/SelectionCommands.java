/*
 * Supplies static factory methods that build the card commands for selecting the SEOS application,
 * the GDF and ADFs (plain, with privacy keys, or for administration), and for the
 * general-authenticate challenge and the mutual or pseudo-random authentication steps. Each
 * factory returns a new Command typed by its result and also stores one shared counter
 * (branchCounter or branchStep) as the other plus a constant, modulo 128. Private helpers rebuild
 * strings from the static byte tables: decodeLiteral and decodeName add up table deltas, while
 * decryptText walks byteTable or shortTable using lengths and indexes returned by methods resolved
 * through reflection and cached in ReflectionCache.methodCache. checkContext uses those strings to
 * reflectively inspect a Context, a returned Set, the SDK level and a looked-up value, and returns
 * a four-slot array of int holders whose second slot shows which path was taken. The static
 * initializer must fill the tables before any of this decoding runs.
 */
package com.assaabloy.seos.access.commands;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.auth.PrivacyKeyset;
import com.assaabloy.seos.access.auth.SymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.securechannel.SessionCrypto;
import com.textdecoder.state.DecodeState2;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * SE level commands that are used for selecting applications and perform initial authentication.
 *
 * @see SelectionResult
 * @see SymmetricAuthenticationKeyset
 * @see PrivacyKeyset
 */
public final class SelectionCommands
 {
	/**
	 * Delta table read by decodeName, which starts at index 4 - start * 3 and adds one byte per
	 * character; checkContext also reads element 0 to derive decodeName's arguments.
	 */
	private static byte[] nameTable = null;
	/**
	 * Assigned together with nameTable by initStringTables0.
	 */
	private static int nameTableSeed = 0;
	/**
	 * Delta table read by decodeLiteral; element 1 also seeds the arguments decryptText passes to
	 * decodeLiteral when it resolves its reflective methods.
	 */
	private static byte[] literalTable = null;
	private static int literalTableSeed = 0;
	/**
	 * Fallback source for decryptText: it is read only when the converted copy of byteTable is
	 * null, indexed from offset plus a term derived from offsetKey.
	 */
	private static short[] shortTable;
	/**
	 * decodeCounter and decodeStep are updated only inside decryptText, each time as the other
	 * plus a small constant modulo 128, so from their initial 0 and 1 they stay within 0..127; the
	 * parity of each sum picks a branch.
	 */
	private static int decodeCounter;
	private static int decodeStep;
	/**
	 * branchCounter and branchStep play the same role for the factory methods and checkContext,
	 * kept within 0..127 by the same modulo-128 updates.
	 */
	private static int branchCounter;
	private static int branchStep;
	/**
	 * offsetKey, lengthKey and charKey are passed next to caller seeds into the reflective methods
	 * that yield indexes, lengths and characters, and are mixed with a 64-bit constant when
	 * indexing the tables directly.
	 */
	private static int offsetKey;
	private static int lengthKey;
	private static int charKey;
	/**
	 * Main character source for decryptText; entries are combined with a 64-bit constant by XOR or
	 * AND before use.
	 */
	private static byte[] byteTable;

	static {
		// literalTable is filled first because decodeLiteral, and through it every decryptText
		// call, indexes it; nameTable follows before any decodeName call can happen.
		initStringTables1();
		decodeCounter = 0;
		decodeStep = 1;
		initStringTables0();
		branchCounter = 0;
		branchStep = 1;
		offsetKey = 888954180;
		lengthKey = -1947291671;
		charKey = -2109428296;
		byteTable = new byte[]{};
	}

	/**
	 * Private constructor: the class only exposes static factories and helpers, so it is never
	 * instantiated.
	 */
	private SelectionCommands() {
	}

	/**
	 * Selects the SEOS application by its AID.
	 *
	 * @return command selecting the SEOS application
	 */
	public static Command<Void> selectSeosByAID() {
		// Builds the command first, then stores (branchCounter + 83) % 128 in branchStep; from the
		// initial branchCounter of 0, next is 83, branchStep becomes 83 and, as 83 is odd, control
		// reaches the return.
		SelectSeosAID selectSeosAID = new SelectSeosAID();
		int next = branchCounter + 83;
		branchStep = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		return selectSeosAID;
	}

	/**
	 * Selects GDF.
	 *
	 * @return command selecting the GDF
	 */
	public static Command<Void> selectGdf() {
		// Advances branchCounter from branchStep: after selectSeosByAID from the initial state,
		// branchStep is 83, so next is 106 and branchCounter becomes 106; 106 is even, so the
		// return is reached.
		SelectGdf selectGdf = new SelectGdf();
		int next = branchStep + 23;
		branchCounter = next % 128;
		if (next % 2 != 0) {
			int quotient = 95 / 0;
		}
		return selectGdf;
	}

	/**
	 * Selects GDF with secure messaging.
	 *
	 * @param privacyKeyset keys for the Privacy Extension
	 * @return command that returns the selection result
	 */
	public static Command<SelectionResult> selectGdfWithPrivacy(PrivacyKeyset privacyKeyset) {
		// The privacy keyset is handed unchanged to the command, which yields a SelectionResult;
		// the counter update does not influence the returned object.
		SelectGdfWithPrivacy selectGdfWithPrivacy = new SelectGdfWithPrivacy(privacyKeyset);
		int next = branchStep + 99;
		branchCounter = next % 128;
		int parity = next % 2;
		return selectGdfWithPrivacy;
	}

	/**
	 * Selects ADF with secure messaging.
	 *
	 * @param privacyKeyset      keys for the Privacy Extension
	 * @param firstApplicationId first application
	 * @param restApplicationID  additional applications
	 * @return command that returns the selection result
	 */
	public static Command<SelectionResult> selectAdfWithPrivacy(PrivacyKeyset privacyKeyset, Oid firstApplicationId, Oid... restApplicationID) {
		// The first OID is a separate parameter so the signature demands at least one application;
		// the varargs array, possibly of length 0, is passed through as received.
		SelectAdfWithPrivacy selectAdfWithPrivacy = new SelectAdfWithPrivacy(privacyKeyset, firstApplicationId, restApplicationID);
		int next = branchStep + 85;
		branchCounter = next % 128;
		int parity = next % 2;
		return selectAdfWithPrivacy;
	}

	/**
	 * Selects ADF for administration purposes.
	 *
	 * @param privacyKeyset      keys for the Privacy Extension
	 * @param firstApplicationId first application
	 * @param restApplicationID  additional applications
	 * @return command that returns the selection result
	 */
	public static Command<SelectionResult> extendedSelectAdfWithPrivacy(PrivacyKeyset privacyKeyset, Oid firstApplicationId, Oid... restApplicationID) {
		// Takes the same arguments as selectAdfWithPrivacy but builds the administration variant
		// of the command; branchCounter becomes (branchStep + 33) % 128.
		AdminSelectAdfWithPrivacy adminSelectADFWithPrivacy = new AdminSelectAdfWithPrivacy(privacyKeyset, firstApplicationId, restApplicationID);
		int next = branchStep + 33;
		branchCounter = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		return adminSelectADFWithPrivacy;
	}

	/**
	 * Gets a challenge for <code>MutualAuthentication</code>.
	 *
	 * @param keySet key used for mutual authentication
	 * @return challenge
	 * @see MutualAuthentication
	 */
	public static Command<byte[]> generalAuthenticateGetChallenge(SymmetricAuthenticationKeyset keySet) {
		// The returned command yields the challenge bytes that, per the javadoc, feed the rndEvenC
		// argument of generalAuthenticateMutualAuthentication.
		GetChallenge getChallenge = new GetChallenge(keySet);
		int next = branchStep + 77;
		branchCounter = next % 128;
		if (next % 2 != 0) {
			((Object) null).hashCode();
			throw null;
		}
		return getChallenge;
	}

	/**
	 * Gets a pseudo random challenge for <code>MutualAuthentication</code>.
	 *
	 * @param keyset key used for mutual authentication
	 * @return challenge
	 * @see MutualAuthentication
	 */
	public static Command<byte[]> generalAuthenticatePseudoRandomGetChallenge(SymmetricAuthenticationKeyset keyset, short policy, SelectionResult result) {
		// Unlike generalAuthenticateGetChallenge, this variant also receives a policy value and
		// the earlier SelectionResult, both forwarded to the command's constructor.
		PseudoRandomGetChallenge pseudoRandomGetChallenge = new PseudoRandomGetChallenge(keyset, policy, result);
		int next = branchStep + 31;
		branchCounter = next % 128;
		if (next % 2 != 0) {
			((Object) null).hashCode();
			throw null;
		}
		return pseudoRandomGetChallenge;
	}

	/**
	 * General Authenticate command with Mutual Authentication.
	 *
	 * @param keySet          key used for mutual authentication
	 * @param rndEvenC        challenge
	 * @param selectionResult the information about the selected application
	 * @param encrypt         true in case we need data encryption
	 * @return command that yields the session crypto
	 * @see SessionCrypto
	 * @see SelectionResult
	 * @see SymmetricAuthenticationKeyset
	 */
	public static Command<SessionCrypto> generalAuthenticateMutualAuthentication(SymmetricAuthenticationKeyset keySet, byte[] rndEvenC, SelectionResult selectionResult, boolean encrypt) {
		// Combines the keyset, the challenge from the get-challenge step, the selected
		// application's result and the encryption choice into one command whose result is the
		// SessionCrypto for later exchanges.
		MutualAuthentication mutualAuthentication = new MutualAuthentication(keySet, rndEvenC, selectionResult, encrypt);
		int next = branchCounter + 15;
		branchStep = next % 128;
		if (next % 2 == 0) {
			int quotient = 5 / 0;
		}
		return mutualAuthentication;
	}

	/**
	 * Pseudo Random Authentication.
	 *
	 * @param keyset  key used for mutual authentication
	 * @param rndOddC challenge
	 * @param result  application selection result
	 * @param encrypt true in case we need data encryption
	 * @return command that yields the <code>SessionCrypto</code>
	 * @see SessionCrypto
	 * @see SelectionResult
	 * @see SymmetricAuthenticationKeyset
	 */
	public static Command<SessionCrypto> generalAuthenticatePseudoRandomAuthentication(SymmetricAuthenticationKeyset keyset, int rndOddC, SelectionResult result, boolean encrypt) {
		// The challenge here is an int rather than a byte array; all four arguments go straight to
		// the PseudoRandomAuthentication constructor.
		PseudoRandomAuthentication pseudoRandomAuthentication = new PseudoRandomAuthentication(keyset, rndOddC, result, encrypt);
		int next = branchCounter + 99;
		branchStep = next % 128;
		int parity = next % 2;
		return pseudoRandomAuthentication;
	}

	// Decodes an encoded string from the byte or short table and stores it in out[0].
	private static void decryptText(byte mask, int offset, int lengthSeed, int charSeed, short delta, Object[] out) {
		// Every throwable raised inside, checked or not, is passed to rethrow at the end, so
		// callers see it without this method declaring it.
		try {
			// The state object carries the read position, the current and previous characters and
			// the character count through the decoding loop.
			DecodeState2 state = new DecodeState2();
			StringBuilder sb = new StringBuilder();
			// The length is not stored directly: a reflective int(int, int) method turns
			// lengthSeed and lengthKey into it.
			int lengthKeyValue = SelectionCommands.lengthKey;
			Throwable failure;
			decode: {
				int length;
				try {
					Object[] args = new Object[2];
					args[1] = lengthKeyValue;
					args[0] = lengthSeed;
					// Methods are cached by integer key, so resolution through loadClass and
					// decodeLiteral happens only on the first call; this key is shared with the
					// two index lookups further down, which therefore reuse the same method.
					Object method = ReflectionCache.methodCache.get(2035761575);
					if (method == null) {
						// The loadClass arguments are constants adjusted by platform calls made
						// with zero or empty inputs.
						Class clazz = (Class) ReflectionCache.loadClass(1779 - View.resolveSizeAndState(0, 0, 0),
								(char) (android.os.Process.myTid() >> 22),
								(ViewConfiguration.getMaximumFlingVelocity() >> 16) + 19);
						// The method name comes from decodeLiteral with all three arguments
						// derived from literalTable[1] - 1.
						byte first = (byte) (literalTable[1] - 1);
						byte second = (byte) first;
						method = clazz.getMethod(decodeLiteral(first, second, (byte) second), int.class, int.class);
						ReflectionCache.methodCache.put(2035761575, method);
					}
					length = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable t) {
					failure = t;
					break decode;
				}
				int flag;
				// flag becomes 1 only when the reflective length is -1 and the updated
				// decodeCounter is even; flag 1 both triggers the table-based length below and
				// shifts the start position by one.
				if (length == -1) {
					int next = decodeStep + 111;
					decodeCounter = next % 128;
					if (next % 2 == 0) {
						flag = 1;
					} else {
						flag = 0;
					}
				} else {
					flag = 0;
				}
				// (flag ^ 1) != 1 holds exactly when flag is 1, so this recomputation runs only on
				// that path.
				if ((flag ^ 1) != 1) {
					// Builds a converted copy of byteTable one byte at a time through a reflective
					// byte(int) method; the copy only decides whether the byte table or the short
					// table supplies the length.
					byte[] table = SelectionCommands.byteTable;
					if (table != null) {
						int size = table.length;
						byte[] converted = new byte[size];
						for (int k = 0; k < size; k++) {
							byte value = table[k];
							byte byteValue;
							try {
								Object[] args = {(int) value};
								Object method = ReflectionCache.methodCache.get(2674902);
								if (method == null) {
									float complexToFloat = TypedValue.complexToFloat(0);
									method = ((Class) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)
											+ 88, (char) (KeyEvent.keyCodeFromString("") + 65462),
											47 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)))
											.getMethod("", int.class);
									ReflectionCache.methodCache.put(2674902, method);
								}
								byteValue = (Byte) ((Method) method).invoke(null, args);
							} catch (Throwable t) {
								failure = t;
								break decode;
							}
							converted[k] = byteValue;
						}
						table = converted;
					}
					// A non-null copy means the length comes from byteTable at an index returned
					// by the shared reflective method; otherwise shortTable is read directly.
					if (table != null) {
						int next = decodeStep + 45;
						decodeCounter = next % 128;
						int decoded;
						// The parity of the updated decodeCounter selects between two formulas:
						// one masks the table byte with AND and subtracts a lengthKey term, the
						// other XORs it and adds one.
						if (next % 2 != 0) {
							byte[] source = SelectionCommands.byteTable;
							int offsetValue = SelectionCommands.offsetKey;
							int index;
							try {
								Object[] args = new Object[2];
								args[1] = offsetValue;
								args[0] = offset;
								Object method = ReflectionCache.methodCache.get(2035761575);
								if (method == null) {
									Class clazz = (Class) ReflectionCache.loadClass((ViewConfiguration.getJumpTapTimeout() >> 16) + 1779,
											(char) (ViewConfiguration.getTapTimeout() >> 16),
											19 - View.resolveSize(0, 0));
									byte first = (byte) (literalTable[1] - 1);
									byte second = (byte) first;
									method = clazz.getMethod(decodeLiteral(first, second, (byte) second), int.class, int.class);
									ReflectionCache.methodCache.put(2035761575, method);
								}
								index = (Integer) ((Method) method).invoke(null, args);
							} catch (Throwable t) {
								failure = t;
								break decode;
							}
							// The byte is widened to long, combined with the 64-bit constant,
							// truncated to int and then to byte, so the resulting length lies in
							// -128..127.
							decoded = (byte) (int) (source[index] & 0xa0a7b85b8beeaf86L)
									- (int) (SelectionCommands.lengthKey + -6870320003201192058L);
						} else {
							byte[] source = SelectionCommands.byteTable;
							int offsetValue = SelectionCommands.offsetKey;
							int index;
							try {
								Object[] args = new Object[2];
								args[1] = offsetValue;
								args[0] = offset;
								Object method = ReflectionCache.methodCache.get(2035761575);
								if (method == null) {
									Class clazz = (Class) ReflectionCache.loadClass(1779 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
											(char) (ImageFormat.getBitsPerPixel(0) + 1), 19 - Color.alpha(0));
									byte first = (byte) (literalTable[1] - 1);
									byte second = (byte) first;
									method = clazz.getMethod(decodeLiteral(first, second, (byte) second), int.class, int.class);
									ReflectionCache.methodCache.put(2035761575, method);
								}
								index = (Integer) ((Method) method).invoke(null, args);
							} catch (Throwable t) {
								failure = t;
								break decode;
							}
							decoded = (byte) (int) (source[index] ^ 0xa0a7b85b8beeaf86L)
									+ (int) (SelectionCommands.lengthKey ^ 0xa0a7b85b8beeaf86L);
						}
						// Because length is cast to byte here, a decoded value of 200 becomes -56
						// and the character loop below is skipped.
						length = (byte) decoded;
					} else {
						// shortTable entries are XORed with the constant, cast to short and offset
						// by a lengthKey term, so this length lies in -32768..32767.
						length = (short) ((short) (int) (shortTable[offset + (int) (SelectionCommands.offsetKey ^ 0xa0a7b85b8beeaf86L)]
								^ 0xa0a7b85b8beeaf86L) + (int) (SelectionCommands.lengthKey ^ 0xa0a7b85b8beeaf86L));
					}
				}
				// A length of zero or less skips all decoding, leaving the builder empty, so
				// out[0] receives an empty string.
				if (length > 0) {
					int step = decodeStep;
					int next = step + 3;
					decodeCounter = next % 128;
					int start;
					int extra;
					adjust: {
						if (next % 2 != 0) {
							// The division by length is reached only inside the length > 0 check,
							// so it cannot divide by zero; the parity of decodeCounter picks which
							// start formula applies.
							start = (offset / length >>> 2) + (int) (SelectionCommands.offsetKey + -6870320003201192058L);
							if (flag == 0) {
								extra = 0;
								break adjust;
							}
						} else {
							start = offset + length - 2 + (int) (SelectionCommands.offsetKey ^ 0xa0a7b85b8beeaf86L);
							if (flag == 0) {
								extra = 0;
								break adjust;
							}
						}
						// Reached only when flag is 1; it moves the start one position further.
						step += 39;
						decodeCounter = step % 128;
						int parity = step % 2;
						extra = 1;
					}
					// Characters are read backwards from this position, because the loop
					// decrements position after each read.
					state.position = start + extra;
					int charKeyValue = SelectionCommands.charKey;
					Object appended;
					try {
						// The first character comes from a reflective four-argument method given
						// the state, charSeed, charKey and the builder; the state's current field
						// is appended after the call, so that call's effect on the state decides
						// the first character.
						Object[] args = new Object[4];
						args[3] = sb;
						args[2] = charKeyValue;
						args[1] = charSeed;
						args[0] = state;
						Object method = ReflectionCache.methodCache.get(254079376);
						if (method == null) {
							long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
							Class clazz = (Class) ReflectionCache.loadClass((globalActionKeyTimeout < 0L ? -1
									: globalActionKeyTimeout == 0L ? 0 : 1) + 1600,
									(char) (40007 - TextUtils.getTrimmedLength("")),
									(ViewConfiguration.getScrollBarFadeDuration() >> 16) + 18);
							// Here the first decodeLiteral argument is literalTable[1] itself and
							// the other two are one less, unlike the length and index lookups.
							byte first = (byte) literalTable[1];
							byte second = (byte) (first - 1);
							method = clazz.getMethod(decodeLiteral(first, second, (byte) second), Object.class, int.class, int.class, Object.class);
							ReflectionCache.methodCache.put(254079376, method);
						}
						appended = ((Method) method).invoke(null, args);
					} catch (Throwable t) {
						failure = t;
						break decode;
					}
					((StringBuilder) appended).append(state.current);
					state.previous = state.current;
					// This XOR-converted copy is only tested for null to set useBytes; the loop
					// reads byteTable again and applies the XOR itself.
					byte[] table = SelectionCommands.byteTable;
					if (table != null) {
						int size = table.length;
						byte[] converted = new byte[size];
						for (int k = 0; k < size; k++) {
							converted[k] = (byte) (int) (table[k] ^ 0xa0a7b85b8beeaf86L);
						}
						table = converted;
					}
					int useBytes;
					if (table != null) {
						int n = decodeCounter + 103;
						decodeStep = n % 128;
						int parity = n % 2;
						useBytes = 1;
					} else {
						useBytes = 0;
					}
					// count starts at 1 because one character is already appended, so the loop
					// adds length - 1 more and the result has exactly length characters.
					state.count = 1;
					while (state.count < length) {
						if (useBytes != 0) {
							int n = decodeCounter + 39;
							decodeStep = n % 128;
							int parity = n % 2;
							// Each character is the previous one plus ((entry + delta) ^ mask)
							// computed in byte width: with previous 'A' (65), entry + delta of 3
							// and mask 1, the step is 2 and the next character is 'C' (67); an
							// entry of 120 with delta 10 wraps to -126 before the XOR.
							byte value = (byte) (int) (SelectionCommands.byteTable[state.position--] ^ 0xa0a7b85b8beeaf86L);
							state.current = (char) (state.previous + ((byte) (value + delta) ^ mask));
						} else {
							// Same recurrence with short-width arithmetic when no byte table is in
							// use, reading shortTable backwards from the same position.
							short value = (short) (int) (shortTable[state.position--] ^ 0xa0a7b85b8beeaf86L);
							state.current = (char) (state.previous + ((short) (value + delta) ^ mask));
						}
						sb.append(state.current);
						state.previous = state.current;
						state.count++;
					}
				}
				// The result is handed back through the caller's one-element array rather than a
				// return value.
				out[0] = sb.toString();
				return;
			}
			// Reflective calls wrap the target's exception, so the cause is rethrown when present;
			// otherwise the captured throwable itself is thrown.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable undeclared) {
			// rethrow lets checked throwables leave a method with no throws clause.
			throw rethrow(undeclared);
		}
	}

	// Evaluates the given context and returns the seed, the derived value and the computed result as int holders.
	public static Object[] checkContext(Context context, int seed, int salt) {
		try {
			Throwable failure;
			check: {
				// A null context returns at once with slot 1 equal to seed and 0 as the middle
				// reflective argument, so no Context method is called.
				if (context == null) {
					int counter = SelectionCommands.branchCounter;
					// (c ^ 0x55) + ((c & 0x55) << 1) equals c + 0x55 (sum without carries plus the
					// carries): for c = 3 it gives 86 + 2 = 88.
					int i2 = (counter ^ 0x55) + ((counter & 0x55) << 1);
					branchStep = i2 % 128;
					int i3 = i2 % 2;
					Object[] result = new Object[4];
					int[] seedHolder = (int[]) (result[0] = new int[1]);
					int[] valueHolder = (int[]) (result[1] = new int[1]);
					result[3] = new int[1];
					seedHolder[0] = seed;
					valueHolder[0] = seed;
					result[2] = null;
					// By De Morgan, ~(~seed | K) is seed & ~K, so only the seed bits outside the
					// constant survive into the reflective argument.
					int i4 = ~(~seed | 0xfbcfb5e4);
					int i5 = (0xe2c600a0 | i4) * -970 + 2088695744 + (i4 | 0x1909b544) * 970;
					int intValue;
					try {
						Object[] args = new Object[3];
						args[2] = i5;
						args[1] = 0;
						args[0] = salt;
						Object method = ReflectionCache.methodCache.get(783992738);
						if (method == null) {
							Class clazz = (Class) ReflectionCache.loadClass(View.resolveSize(0, 0) + 1937,
									(char) (ViewConfiguration.getPressedStateDuration() >> 16),
									(KeyEvent.getMaxKeyCode() >> 16) + 20);
							// The method name is rebuilt from nameTable[0] - 1 with decodeName,
							// whose third argument adds 2 to the decoded byte.
							byte first = (byte) (nameTable[0] - 1);
							byte second = (byte) first;
							Object[] name = new Object[1];
							decodeName(first, second, (byte) (second + 2), name);
							method = clazz.getMethod((String) name[0], int.class, int.class, int.class);
							ReflectionCache.methodCache.put(783992738, method);
						}
						intValue = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable t) {
						failure = t;
						break check;
					}
					((int[]) result[3])[0] = intValue;
					int i6 = SelectionCommands.branchCounter + 109;
					branchStep = i6 % 128;
					if (i6 % 2 == 0) {
						((Object) null).hashCode();
						throw null;
					}
					return result;
				}
				// With a non-null context, the mixed arithmetic below only derives the mask,
				// offset, seeds and delta passed to decryptText.
				int i2 = branchStep + 45;
				SelectionCommands.branchCounter = i2 % 128;
				int i3 = i2 % 2;
				int inverted;
				int complement;
				Object info;
				try {
					int i6 = -(ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
					byte classMask = (byte) ((i6 ^ 0x64) + ((i6 & 0x64) << 1));
					int size = View.MeasureSpec.getSize(0);
					int i7 = size * 367 - -332790754;
					int i8 = (size ^ 0x40ed0d3e | size & 0x40ed0d3e) * -366;
					int i9 = (i7 & i8) + (i7 | i8);
					int i10 = ~(0xbf12f2c1 ^ seed | 0xbf12f2c1 & seed);
					int i11 = (size ^ i10 | i10 & size) * -366;
					int i12 = ((i9 | i11) << 1) - (i9 ^ i11);
					int i13 = ~size;
					int i14 = ~(i13 ^ 0x40ed0d3e | 0x40ed0d3e & i13);
					int i15 = ~(size & 0xbf12f2c1 | 0xbf12f2c1 ^ size | seed);
					int i16 = (i15 & i14 | i14 ^ i15) * 366;
					int i17 = ((i12 | i16) << 1) - (i12 ^ i16);
					int bitsPerPixel = ImageFormat.getBitsPerPixel(0);
					int i18 = ((bitsPerPixel | 0xffffffa9) << 1) - (bitsPerPixel ^ 0xffffffa9);
					int i19 = -MotionEvent.axisFromString("");
					int i20 = i19 * 829 - 1267207142;
					int i21 = ~i19;
					int i22 = ~(i21 ^ 0x9aa01dd | i21 & 0x9aa01dd);
					inverted = ~seed;
					int i23 = ~(inverted ^ i19 | inverted & i19 | 0xf655fe22);
					int i24 = -(-((i22 ^ i23 | i23 & i22) * -828));
					int i25 = i19 ^ 0xf655fe22 | i19 & 0xf655fe22;
					int i26 = ((i20 | i24) << 1) - (i24 ^ i20) - ~-(-((i25 ^ inverted | i25 & inverted) * -828)) - 1;
					int i27 = ~i25 * 828;
					int i28 = (i26 ^ i27) + ((i27 & i26) << 1);
					int i29 = android.os.Process.myPid() >> 22;
					int i30 = i29 * -167;
					int i31 = ~i29;
					int i32 = ~(i31 & 0x3f | i31 ^ 0x3f);
					complement = ~seed;
					int i33 = ~(0x3f ^ complement | 0x3f & complement);
					int i34 = ~i29;
					int i35 = i34 ^ 0x3f | i34 & 0x3f;
					int i36 = (i30 & 0x29c0) + (i30 | 0x29c0) + (i32 ^ i33 | i32 & i33) * 168
							- ~(~(i35 ^ seed | i35 & seed) * 168) - 1;
					int i37 = ~(i34 ^ complement | i34 & complement);
					int i38 = ~(i34 ^ 0xffffffc0 | i34 & ~0x3f);
					int i39 = 0x3f & i29 | 0x3f ^ i29;
					int i40 = (~(i39 & seed | i39 ^ seed) | (i37 ^ i38 | i38 & i37)) * 168;
					Object[] className = new Object[1];
					// The first decoded string is a class name, loaded with Class.forName.
					decryptText(classMask, i17, i18, i28, (short) ((i36 ^ i40) + ((i40 & i36) << 1)), className);
					Class<?> type = Class.forName((String) className[0]);
					int i41 = -TextUtils.indexOf("", '0');
					byte methodMask = (byte) (((i41 | 0x59) << 1) - (i41 ^ 0x59));
					int i42 = -(byte) KeyEvent.getModifierMetaStateMask();
					int i43 = i42 * -1965 - 1892993272 - ~((0xbf12f2ac | i42) * 983) - 1;
					int i44 = ~i42;
					int i45 = (~(0xbf12f2ac ^ complement | 0xbf12f2ac & complement) | i44) * -983;
					int i46 = ~(~i42 | inverted);
					int i47 = ~(0x40ed0d53 & i44 | i44 ^ 0x40ed0d53);
					double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
					int i48 = convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1;
					int i49 = i48 ^ seed | i48 & seed;
					int i50 = ~i49;
					int i51 = i48 * -1335 + 62031 + (0x5c ^ i50 | 0x5c & i50) * -668;
					int i52 = ~(0x5c ^ seed | 0x5c & seed);
					int i53 = -(-((i48 ^ i52 | i52 & i48) * 1336));
					int i54 = ((i51 | i53) << 1) - (i53 ^ i51);
					int i55 = -(-((i49 ^ 0x5c | i49 & 0x5c) * 668));
					int i56 = -KeyEvent.normalizeMetaState(0);
					int i57 = -(-KeyEvent.keyCodeFromString(""));
					Object[] methodName = new Object[1];
					decryptText(methodMask, ((i43 | i45) << 1) - (i43 ^ i45) + (i46 & i47 | i46 ^ i47) * 983,
							((i54 | i55) << 1) - (i55 ^ i54), ((i56 | 0xf655fe29) << 1) - (i56 ^ 0xf655fe29),
							(short) ((i57 ^ 0x7a) + ((i57 & 0x7a) << 1)), methodName);
					// Passing null as parameter types asks getMethod for a no-argument method,
					// which is then invoked on the context; its return value is read as an object
					// below.
					info = type.getMethod((String) methodName[0], null).invoke(context, null);
				} catch (Throwable t) {
					// Failures in this lookup are rethrown unwrapped at once instead of going
					// through failure and the block exit.
					Throwable cause = t.getCause();
					if (cause != null) {
						throw cause;
					}
					throw t;
				}
				int i6 = -View.MeasureSpec.makeMeasureSpec(0, 0);
				byte classMask = (byte) ((i6 ^ 0xffffffb9) + ((i6 & ~0x46) << 1));
				float scrollFriction = ViewConfiguration.getScrollFriction();
				int i7 = scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1;
				int i8 = ~i7;
				int i9 = seed ^ 0x40ed0d64 | seed & 0x40ed0d64;
				int i10 = ~i9;
				int i11 = ~i7;
				int i12 = i7 * -464 + 1673685020 - ~-(-((i8 ^ i10 | i10 & i8) * -465)) - 1
						+ (~(i11 & seed | i11 ^ seed) | 0x40ed0d64) * 930;
				int i13 = -(-((i9 | i8) * 465));
				int i14 = (i12 & i13) + (i13 | i12);
				int i15 = -ExpandableListView.getPackedPositionGroup(0L);
				int i16 = i15 * -445;
				int i17 = (i16 ^ 0x85d9) + ((i16 & 0x85d9) << 1);
				int i18 = ~i15;
				int i19 = -(-((~(0x4c ^ inverted | 0x4c & inverted) | ~(i18 ^ 0x4c | i18 & 0x4c)) * 446));
				int i20 = (i17 ^ i19) + ((i17 & i19) << 1);
				int i21 = ~(i18 ^ 0xffffffb3 | i18 & ~0x4c);
				int i22 = ~(0x4c ^ i15 | i15 & 0x4c | seed);
				int i23 = -(-((i21 ^ i22 | i22 & i21) * 446));
				int i24 = (i20 ^ i23) + ((i23 & i20) << 1);
				int i25 = ~(i18 | 0x4c) * 446;
				int i26 = -162136541 - View.MeasureSpec.getMode(0);
				int size = View.MeasureSpec.getSize(0);
				int i27 = ~size;
				int i28 = ~(i27 & 0x5b | i27 ^ 0x5b);
				int i29 = ~size;
				int i30 = ~(i29 | seed);
				int i31 = size * 284 - 25662 + (i28 ^ i30 | i30 & i28) * -283
						+ ~(size & ~0x5b | 0xffffffa4 ^ size) * 283;
				int i32 = i29 ^ 0xffffffa4 | i29 & ~0x5b;
				int i33 = -(-(~(i32 & seed | i32 ^ seed) * 283));
				Object[] infoClassName = new Object[1];
				// A second class name is decoded and loaded so that a public field can be read
				// from the object obtained above.
				decryptText(classMask, i14, ((i24 | i25) << 1) - (i25 ^ i24), i26, (short) (((i31 | i33) << 1) - (i33 ^ i31)), infoClassName);
				Class<?> infoClass = Class.forName((String) infoClassName[0]);
				byte fieldMask = (byte) (75 - ~-ImageFormat.getBitsPerPixel(0));
				int i34 = ViewConfiguration.getMinimumFlingVelocity() >> 16;
				int i35 = (i34 & 0x40ed0d86) + (i34 | 0x40ed0d86);
				float minVolume = AudioTrack.getMinVolume();
				int i36 = minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1;
				int i37 = i36 * -495;
				int i38 = (i37 & 0xccf6) + (i37 | 0xccf6);
				int i39 = ~i36;
				int i40 = ~(i39 ^ 0x69 | i39 & 0x69);
				int i41 = ~i36;
				int i42 = -(-((~(i41 ^ seed | i41 & seed) | i40) * 992));
				int i43 = ~(i39 & seed | i39 ^ seed);
				int i44 = i43 & i40 | i40 ^ i43;
				int i45 = ~(i36 | inverted | 0xffffff96);
				int i46 = (ViewConfiguration.getScrollDefaultDelay() >> 16) - 162136536;
				short flagsDelta = (short) (View.resolveSize(0, 0) - 4);
				Object[] flagsFieldName = new Object[1];
				// The decoded field name is read as an int from that object; only its bit of value
				// 2 matters.
				decryptText(fieldMask, i35,
						(i38 & i42) + (i38 | i42) + (i45 & i44 | i44 ^ i45) * -496 + (seed ^ 0xffffff96 | seed & ~0x69) * 496,
						i46, flagsDelta, flagsFieldName);
				Object[] result;
				// With bit 2 set, slot 1 becomes ~(seed & 1) & (seed | 1), which is seed ^ 1 (seed
				// 6 gives 7), and the middle reflective argument is 16 instead of 0.
				if ((infoClass.getField((String) flagsFieldName[0]).getInt(info) & 2) != 0) {
					result = new Object[4];
					int[] seedHolder = (int[]) (result[0] = new int[1]);
					int[] valueHolder = (int[]) (result[1] = new int[1]);
					result[3] = new int[1];
					seedHolder[0] = seed;
					valueHolder[0] = ~(seed & 1) & (seed | 1);
					result[2] = null;
					int i47 = (~(0xfd5fd3ad | seed) | 0xe4414084) * 501 + 1105161818 + ~(0xfd5fd3ad | inverted) * 501;
					int intValue;
					try {
						Object[] args = new Object[3];
						args[2] = i47;
						args[1] = 16;
						args[0] = salt;
						Object method = ReflectionCache.methodCache.get(783992738);
						if (method == null) {
							double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
							double convertQuartSecToDecDegrees1 = CdmaCellLocation.convertQuartSecToDecDegrees(0);
							Class clazz = (Class) ReflectionCache.loadClass((convertQuartSecToDecDegrees > 0.0 ? 1
									: convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 1937,
									(char) (convertQuartSecToDecDegrees1 > 0.0 ? 1
									: convertQuartSecToDecDegrees1 == 0.0 ? 0 : -1),
									20 - Gravity.getAbsoluteGravity(0, 0));
							byte first = (byte) (nameTable[0] - 1);
							byte second = (byte) first;
							Object[] name = new Object[1];
							decodeName(first, second, (byte) (second + 2), name);
							method = clazz.getMethod((String) name[0], int.class, int.class, int.class);
							ReflectionCache.methodCache.put(783992738, method);
						}
						intValue = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable t) {
						failure = t;
						break check;
					}
					((int[]) result[3])[0] = intValue;
					int i48 = SelectionCommands.branchCounter + 1;
					branchStep = i48 % 128;
					int i49 = i48 % 2;
				} else {
					// With bit 2 clear, slot 1 keeps seed and the middle reflective argument is 0,
					// so the checks that follow still run.
					result = new Object[4];
					int[] seedHolder = (int[]) (result[0] = new int[1]);
					int[] valueHolder = (int[]) (result[1] = new int[1]);
					result[3] = new int[1];
					seedHolder[0] = seed;
					valueHolder[0] = seed;
					result[2] = null;
					int i47 = (~(0xf6c41fa3 | inverted) | 0x909804c) * -241 + 1013674036
							+ (~(0xffcd9fef | inverted) | 0x6c40c80) * 241;
					int intValue;
					try {
						Object[] args = new Object[3];
						args[2] = i47;
						args[1] = 0;
						args[0] = salt;
						Object method = ReflectionCache.methodCache.get(783992738);
						if (method == null) {
							Class clazz = (Class) ReflectionCache.loadClass(Drawable.resolveOpacity(0, 0) + 1937,
									(char) (-16777216 - Color.rgb(0, 0, 0)), 20 - TextUtils.indexOf("", ""));
							byte first = (byte) (nameTable[0] - 1);
							byte second = (byte) first;
							Object[] name = new Object[1];
							decodeName(first, second, (byte) (second + 2), name);
							method = clazz.getMethod((String) name[0], int.class, int.class, int.class);
							ReflectionCache.methodCache.put(783992738, method);
						}
						intValue = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable t) {
						failure = t;
						break check;
					}
					((int[]) result[3])[0] = intValue;
				}
				// seed ^ 1 always differs from seed, so the bit-set path returns here and only the
				// bit-clear path continues.
				if (((int[]) result[1])[0] != seed) {
					int counter = SelectionCommands.branchCounter;
					int i47 = (counter ^ 0x3b) + ((counter & 0x3b) << 1);
					branchStep = i47 % 128;
					if (i47 % 2 == 0) {
						throw null;
					}
					return result;
				}
				// A static no-argument method, resolved by decoded name and cached, returns the
				// Set used in the membership tests below.
				Set set;
				try {
					Object method = ReflectionCache.methodCache.get(-2047097159);
					if (method == null) {
						long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
						Class clazz = (Class) ReflectionCache.loadClass(1452
								- (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
								(char) (64574 - (ViewConfiguration.getScrollBarSize() >> 8)),
								Gravity.getAbsoluteGravity(0, 0) + 18);
						byte first = (byte) (nameTable[0] - 1);
						byte second = (byte) first;
						Object[] name = new Object[1];
						decodeName(first, second, (byte) (second + 2), name);
						method = clazz.getMethod((String) name[0], null);
						ReflectionCache.methodCache.put(-2047097159, method);
					}
					set = (Set) ((Method) method).invoke(null, null);
				} catch (Throwable t) {
					failure = t;
					break check;
				}
				int i47 = ExpandableListView.getPackedPositionChild(0L) + 1454;
				char classKey = (char) (ExpandableListView.getPackedPositionGroup(0L) + 64574);
				float length = PointF.length(0.0F, 0.0F);
				// The object tested for membership is a static field of a class from loadClass,
				// named by decodeName with 3 added to the decoded byte.
				Class constants = (Class) ReflectionCache.loadClass(i47, classKey, (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 18);
				byte[] table = nameTable;
				byte tableByte = (byte) (table[0] - 1);
				byte tableByteCopy = (byte) tableByte;
				Object[] fieldName = new Object[1];
				decodeName(tableByte, tableByteCopy, (byte) (tableByteCopy + 3), fieldName);
				sdkCheck: {
					// If the first field's value is missing from the set, a second field named
					// with nameTable's length as the last argument is tried; if that is missing
					// too, the SDK check is skipped.
					if (!set.contains(constants.getField((String) fieldName[0]).get(null))) {
						int i48 = branchStep - -11;
						SelectionCommands.branchCounter = i48 % 128;
						if (i48 % 2 != 0) {
							Class clazz = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0) + 1454,
									(char) (64574 - View.MeasureSpec.getSize(0)), 18 - KeyEvent.getDeadChar(0, 0));
							byte first = (byte) (table[0] - 1);
							byte lengthByte = (byte) table.length;
							Object[] name = new Object[1];
							decodeName(first, (byte) first, lengthByte, name);
							set.contains(clazz.getField((String) name[0]).get(null));
							((Object) null).hashCode();
							throw null;
						}
						float maxVolume = AudioTrack.getMaxVolume();
						int i49 = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1452;
						char constantsKey = (char) (Gravity.getAbsoluteGravity(0, 0) + 64574);
						float complexToFloat = TypedValue.complexToFloat(0);
						Class clazz = (Class) ReflectionCache.loadClass(i49, constantsKey,
								(complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 18);
						byte first = (byte) (table[0] - 1);
						byte lengthByte = (byte) table.length;
						Object[] name = new Object[1];
						decodeName(first, (byte) first, lengthByte, name);
						if (!set.contains(clazz.getField((String) name[0]).get(null))) {
							break sdkCheck;
						}
					}
					// When either field value is in the set and the device reports SDK level 30,
					// the result keeps slot 1 equal to seed and returns without the value checks
					// below.
					if (Build.VERSION.SDK_INT == 30) {
						int counter = SelectionCommands.branchCounter;
						int i48 = (counter ^ 0x1f) + ((counter & 0x1f) << 1);
						branchStep = i48 % 128;
						int i49 = i48 % 2;
						Object[] sdkResult = new Object[4];
						int[] seedHolder = (int[]) (sdkResult[0] = new int[1]);
						int[] valueHolder = (int[]) (sdkResult[1] = new int[1]);
						sdkResult[3] = new int[1];
						seedHolder[0] = seed;
						valueHolder[0] = seed;
						sdkResult[2] = null;
						int i50 = -1428567320 + (~(0x8cb4e08 | inverted) | 0x2114b131) * 168 + ~(0xdeeb4ece | seed) * 168
								+ (~(seed | 0x29dfff39) | (~(0xde2b44ce | inverted) | 0xc00a00)) * 168;
						int intValue;
						try {
							Object[] args = new Object[3];
							args[2] = i50;
							args[1] = 0;
							args[0] = salt;
							Object method = ReflectionCache.methodCache.get(783992738);
							if (method == null) {
								Class clazz = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 1938,
										(char) KeyEvent.getDeadChar(0, 0), Color.argb(0, 0, 0, 0) + 20);
								byte first = (byte) (table[0] - 1);
								byte second = (byte) first;
								Object[] name = new Object[1];
								decodeName(first, second, (byte) (second + 2), name);
								method = clazz.getMethod((String) name[0], int.class, int.class, int.class);
								ReflectionCache.methodCache.put(783992738, method);
							}
							intValue = (Integer) ((Method) method).invoke(null, args);
						} catch (Throwable t) {
							failure = t;
							break check;
						}
						((int[]) sdkResult[3])[0] = intValue;
						int i51 = branchStep + 107;
						SelectionCommands.branchCounter = i51 % 128;
						if (i51 % 2 != 0) {
							((Object) null).hashCode();
							throw null;
						}
						return sdkResult;
					}
				}
				// The next three nested blocks decide between the seed ^ 0xA result (reached by
				// leaving matched) and the default result (reached by leaving fallback).
				fallback: {
					matched: {
						boolean equals;
						propertyCheck: {
							long longValue;
							try {
								// Up to SDK 33, a decoded key is passed to a static
								// String-argument method and the returned object is compared with
								// a second decoded string; later levels read the value as a long
								// through another cached method instead.
								if (Build.VERSION.SDK_INT <= 33) {
									long uptimeMillis = SystemClock.uptimeMillis();
									int i48 = -(uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
									int i49 = i48 * -55;
									int i50 = ~(i48 ^ seed | i48 & seed);
									int i51 = (i49 & ~0x36f) + (i49 | 0xfffffc90) + (i50 & 0x10 | i50 ^ 0x10) * 56;
									int i52 = -(-(~(i48 ^ 0x10 | i48 & 0x10) * -56));
									int i53 = ((i51 | i52) << 1) - (i52 ^ i51);
									int i54 = ~(inverted ^ 0x10 | inverted & 0x10);
									int i55 = (i48 & i54 | i48 ^ i54) * 56;
									byte mask = (byte) (((i53 | i55) << 1) - (i55 ^ i53));
									int i56 = ViewConfiguration.getWindowTouchSlop() >> 8;
									int i57 = i56 * -183 - 1769259251;
									int i58 = ~i56;
									int i59 = i58 & complement | i58 ^ complement;
									int i60 = ~(i59 & 0x40ed0da5 | i59 ^ 0x40ed0da5);
									int i61 = 0xbf12f25a | inverted;
									int i62 = ~(i61 & i56 | i61 ^ i56);
									int i63 = (i60 & i62 | i60 ^ i62) * -184;
									int i64 = (i57 & i63) + (i57 | i63);
									int i65 = ~i56;
									int i66 = ~(i65 ^ 0xbf12f25a | i65 & 0xbf12f25a);
									int i67 = ~(i65 & inverted | i65 ^ inverted);
									int i68 = -(-((i67 & i66 | i66 ^ i67 | ~(0xbf12f25a ^ inverted | 0xbf12f25a & inverted)) * 184));
									int i69 = (i64 & i68) + (i68 | i64);
									int i70 = (i56 & 0x40ed0da5 | i56 ^ 0x40ed0da5) * 184;
									int i71 = TextUtils.indexOf("", "", 0, 0) - 98;
									double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
									int i72 = convertQuartSecToDecDegrees > 0.0 ? 1
											: convertQuartSecToDecDegrees == 0.0 ? 0 : -1;
									short delta = (short) (TextUtils.lastIndexOf("", '0') + 68);
									Object[] propertyName = new Object[1];
									decryptText(mask, ((i69 | i70) << 1) - (i70 ^ i69), i71,
											(i72 & 0xf655fe34) + (i72 | 0xf655fe34), delta, propertyName);
									String propertyKey = (String) propertyName[0];
									Object property;
									try {
										Object[] args = {propertyKey};
										Object method = ReflectionCache.methodCache.get(-419430506);
										if (method == null) {
											Class clazz = (Class) ReflectionCache.loadClass(2095
													- (ViewConfiguration.getJumpTapTimeout() >> 16),
													(char) (51303 - (ViewConfiguration.getTapTimeout() >> 16)),
													20 - Color.blue(0));
											byte first = (byte) (table[0] - 1);
											byte second = (byte) first;
											Object[] name = new Object[1];
											decodeName(first, second, (byte) second, name);
											method = clazz.getMethod((String) name[0], String.class);
											ReflectionCache.methodCache.put(-419430506, method);
										}
										property = ((Method) method).invoke(null, args);
									} catch (Throwable t) {
										Throwable cause = t.getCause();
										if (cause != null) {
											throw cause;
										}
										throw t;
									}
									int i73 = -TextUtils.indexOf("", '0', 0, 0);
									int i74 = ~i73;
									int i75 = ~(i74 ^ 0xa | i74 & 0xa);
									int i76 = ~i73;
									int i77 = ~(i76 | seed);
									int i78 = i74 & ~0xa | i74 ^ 0xfffffff5;
									int i79 = ~(i76 | 0xfffffff5);
									int i80 = ~(i73 & 0xa | 0xa ^ i73);
									byte expectedMask = (byte) (i73 * -751 + 8261 - ~((i75 & i77 | i75 ^ i77) * 1504) - 1
											- ~-(-(~(i78 & seed | i78 ^ seed) * -1504)) - 1 + (i80 & i79 | i79 ^ i80) * 752);
									int i81 = -(ViewConfiguration.getKeyRepeatTimeout() >> 16);
									int i82 = ((i81 | 0x40ed0db1) << 1) - (i81 ^ 0x40ed0db1);
									long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
									int i83 = globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1;
									int i84 = ~i83;
									int i85 = seed | 0xffffff91;
									int i86 = ~i85;
									int i87 = i83 * -109 - 12321 + (i86 & i84 | i84 ^ i86) * -220;
									int i88 = ~(i83 ^ 0xffffff91 | i83 & ~0x6e);
									int i89 = ~i85;
									int i90 = -(-((i89 & i88 | i88 ^ i89) * 220));
									int i91 = ((i87 | i90) << 1) - (i87 ^ i90);
									int i92 = ~(i84 ^ 0xffffff91 | i84 & ~0x6e);
									int i93 = ~(i83 & 0x6e | 0x6e ^ i83);
									int i94 = -(-((i93 & i92 | i92 ^ i93) * 110));
									int i95 = (i91 ^ i94) + ((i94 & i91) << 1);
									int i96 = -Drawable.resolveOpacity(0, 0);
									int i97 = i96 * -751;
									int i98 = ~i96;
									int i99 = ~(i98 ^ 0x9aa020c | i98 & 0x9aa020c);
									int i100 = ~(i98 ^ seed | i98 & seed);
									int i101 = ((i97 | 0x59bc0423) << 1) - (i97 ^ 0x59bc0423)
											- ~((i99 & i100 | i99 ^ i100) * 1504) - 1;
									int i102 = ~i96 | 0xf655fdf3;
									int i103 = -(-(~(i102 & seed | i102 ^ seed) * -1504));
									int i104 = (i101 ^ i103) + ((i101 & i103) << 1)
											+ (~(i96 & 0x9aa020c | 0x9aa020c ^ i96) | ~(i98 | 0xf655fdf3)) * 752;
									long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
									int i105 = -(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
									int i106 = i105 * -51 + 530;
									int i107 = complement ^ i105 | complement & i105;
									int i108 = ~(i107 & 0xa | i107 ^ 0xa) * 52;
									int i109 = ~(0xfffffff5 ^ inverted | ~0xa & inverted);
									int i110 = ~(0xfffffff5 | i105);
									int i111 = (i106 & i108) + (i106 | i108)
											+ (i109 & i110 | i109 ^ i110 | ~(inverted ^ i105 | inverted & i105)) * -52;
									int i112 = ~i105;
									int i113 = ~(i112 & inverted | i112 ^ inverted);
									int i114 = ~i105;
									int i115 = ~(i114 & 0xa | i114 ^ 0xa);
									int i116 = -(-((i115 & i113 | i113 ^ i115) * 52));
									Object[] expected = new Object[1];
									decryptText(expectedMask, i82, i95, i104, (short) (((i111 | i116) << 1) - (i116 ^ i111)), expected);
									// Equality with the decoded expected string is what leads to
									// the seed ^ 0xA result; otherwise the default result is
									// built.
									equals = property.equals((String) expected[0]);
									break propertyCheck;
								}
								int i48 = -TextUtils.getOffsetBefore("", 0);
								int i49 = i48 * -559 + 25245;
								int i50 = ~(inverted ^ i48 | inverted & i48) * -560;
								int i51 = ~0x2d & i48 | 0xffffffd2 ^ i48;
								int i52 = ~i48;
								int i53 = ~(i52 & 0x2d | i52 ^ 0x2d);
								int i54 = ~(complement | 0x2d);
								byte mask = (byte) ((i49 ^ i50) + ((i49 & i50) << 1) - ~-(-(~(i51 & seed | i51 ^ seed) * -560))
										- 1 + (i53 & i54 | i53 ^ i54) * 560);
								int gidForName = android.os.Process.getGidForName("");
								int i55 = (gidForName ^ 0x40ed0d8b) + ((gidForName & 0x40ed0d8b) << 1);
								int packedPositionType = ExpandableListView.getPackedPositionType(0L);
								int i56 = packedPositionType * 765 + 126741;
								int i57 = ~(inverted | packedPositionType);
								int i58 = -(-((i57 & ~0x52 | i57 ^ 0xffffffad) * 764));
								int i59 = ~packedPositionType;
								int i60 = ~(i59 & ~0x52 | i59 ^ 0xffffffad);
								int i61 = ~(inverted ^ 0xffffffad | inverted & ~0x52);
								int i62 = (i56 ^ i58) + ((i56 & i58) << 1) + (i61 & i60 | i60 ^ i61) * -1528;
								int i63 = ~(0x52 & packedPositionType | 0x52 ^ packedPositionType);
								int i64 = i60 & i63 | i60 ^ i63;
								int i65 = ~(packedPositionType & inverted | inverted ^ packedPositionType);
								int i66 = -(-((i65 & i64 | i64 ^ i65) * 764));
								int i67 = -View.resolveSizeAndState(0, 0, 0);
								short delta = (short) (-95 - ~-(ViewConfiguration.getScrollDefaultDelay() >> 16));
								Object[] decoded;
								Object[] decodedCopy = decoded = new Object[1];
								decryptText(mask, i55, (i62 ^ i66) + ((i66 & i62) << 1),
										(i67 ^ 0xf655fdf1) + ((i67 & 0xf655fdf1) << 1), delta, decoded);
								String propertyKey = (String) decodedCopy[0];
								try {
									Object[] args = {propertyKey};
									Object method = ReflectionCache.methodCache.get(-1034668494);
									if (method == null) {
										int i68 = (android.os.Process.myTid() >> 22) + 1508;
										long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
										Class clazz = (Class) ReflectionCache.loadClass(i68,
												(char) (1
												- (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
												18 - (ViewConfiguration.getTouchSlop() >> 8));
										byte first = (byte) (table[0] - 1);
										byte lengthByte = (byte) table.length;
										Object[] name = new Object[1];
										decodeName(first, (byte) first, lengthByte, name);
										method = clazz.getMethod((String) name[0], String.class);
										ReflectionCache.methodCache.put(-1034668494, method);
									}
									longValue = (Long) ((Method) method).invoke(null, args);
								} catch (Throwable t) {
									Throwable cause = t.getCause();
									if (cause != null) {
										throw cause;
									}
									throw t;
								}
							} catch (Exception ignored) {
								break fallback;
							}
							long base = -375296269;
							long positive = 471;
							long negative = -470;
							long allOnes = -1;
							long notValue = longValue ^ allOnes;
							long seedLong = seed;
							// All arithmetic from here is in long, so the products of the
							// looked-up value and the constants cannot overflow int before being
							// split into high and low halves.
							long mixed = (seedLong ^ allOnes | base | longValue) ^ allOnes;
							long combined = -1406913993 + (positive * base + positive * longValue + (base | longValue) * negative
									+ negative * ((base ^ allOnes | notValue) ^ allOnes | (notValue | seedLong) ^ allOnes | mixed)
									+ 470 * (mixed | (seedLong | (notValue | base)) ^ allOnes));
							// Because & binds more loosely than +, the entire sum after it acts as
							// the mask on the high 32 bits; the same holds for the low half below.
							int i48 = (int) (combined >> 32) & 816193262 + (seed | 0x14012580) * 988
									+ (~(0xb451bd91 | inverted) | 0x1080008) * -1976
									+ (0x14012580 | ~(0x5ea767e6 | seed) | ~(0xa1589819 | inverted)) * 988;
							int i49 = (int) combined & 1180637625
									+ (~(0xed773f79 | inverted) | 0x68331630 | ~(0x97c8e186 | seed)) * -68
									+ ~(0xfffbf7b6 | inverted) * -68 + (~(0x68371e79 | inverted) | 0xed733730) * 68;
							// (a & b | a ^ b) equals a | b, so the match needs the OR of both
							// masked halves to be exactly 1, and the updated branchStep must then
							// be odd.
							if ((i48 & i49 | i48 ^ i49) == 1) {
								int i50 = SelectionCommands.branchCounter + 83;
								branchStep = i50 % 128;
								if (i50 % 2 == 0) {
									break fallback;
								}
								break matched;
							}
							int i50 = branchStep + 25;
							SelectionCommands.branchCounter = i50 % 128;
							int i51 = i50 % 2;
							break fallback;
						}
						if (!equals) {
							break fallback;
						}
					}
					// ~(seed & 0xa) & (seed | 0xa) is seed ^ 0xA: seed 6 gives 12, marking the
					// matched path in slot 1; the middle reflective argument is 16.
					int i48 = ~(seed & 0xa) & (seed | 0xa);
					Object[] matchResult = new Object[4];
					int[] seedHolder = (int[]) (matchResult[0] = new int[1]);
					int[] valueHolder = (int[]) (matchResult[1] = new int[1]);
					matchResult[3] = new int[1];
					seedHolder[0] = seed;
					valueHolder[0] = i48;
					matchResult[2] = null;
					int i49 = (~(0xd77f4ee7 | seed) | 0x8000108) * -566 - 921979688 + ~(seed | 0xdf7f4fef) * 566;
					int intValue;
					try {
						Object[] args = new Object[3];
						args[2] = i49;
						args[1] = 16;
						args[0] = salt;
						Object method = ReflectionCache.methodCache.get(783992738);
						if (method == null) {
							int i50 = (ViewConfiguration.getScrollBarSize() >> 8) + 1937;
							long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
							Class clazz = (Class) ReflectionCache.loadClass(i50,
									(char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1),
									20 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
							byte first = (byte) (table[0] - 1);
							byte second = (byte) first;
							Object[] name = new Object[1];
							decodeName(first, second, (byte) (second + 2), name);
							method = clazz.getMethod((String) name[0], int.class, int.class, int.class);
							ReflectionCache.methodCache.put(783992738, method);
						}
						intValue = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable t) {
						failure = t;
						break check;
					}
					((int[]) matchResult[3])[0] = intValue;
					return matchResult;
				}
				// Default result: slot 1 keeps seed and the middle reflective argument is 0, as on
				// the null-context and bit-clear paths.
				Object[] defaultResult = new Object[4];
				int[] seedHolder = (int[]) (defaultResult[0] = new int[1]);
				int[] valueHolder = (int[]) (defaultResult[1] = new int[1]);
				defaultResult[3] = new int[1];
				seedHolder[0] = seed;
				valueHolder[0] = seed;
				defaultResult[2] = null;
				int i48 = 1777119068 + (~(0xfe511509 | inverted) | ~(0xe8a57dcd | seed)) * 210
						+ (~(seed | 0xff5b973b) | ~(0xe9afffff | inverted)) * 210;
				int intValue;
				try {
					Object[] args = new Object[3];
					args[2] = i48;
					args[1] = 0;
					args[0] = salt;
					Object method = ReflectionCache.methodCache.get(783992738);
					if (method == null) {
						Class clazz = (Class) ReflectionCache.loadClass(1937 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
								(char) View.MeasureSpec.makeMeasureSpec(0, 0), 20 - KeyEvent.normalizeMetaState(0));
						byte first = (byte) (nameTable[0] - 1);
						byte second = (byte) first;
						Object[] name = new Object[1];
						decodeName(first, second, (byte) (second + 2), name);
						method = clazz.getMethod((String) name[0], int.class, int.class, int.class);
						ReflectionCache.methodCache.put(783992738, method);
					}
					intValue = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable t) {
					failure = t;
					break check;
				}
				((int[]) defaultResult[3])[0] = intValue;
				return defaultResult;
			}
			// Same unwrapping as in decryptText: the target's cause is thrown when a reflective
			// wrapper carries one.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	// Builds a string by accumulating the deltas stored in the literal table.
	private static String decodeLiteral(short base, byte lengthKey, int start) {
		// The parameter lengthKey shadows the static field, so only the argument is used; the
		// first character is base + 110, truncated to a byte.
		int value = base + 110;
		byte[] table = literalTable;
		// The delta index starts at 3 - start * 2 and moves forward one entry per character.
		int index = 3 - start * 2;
		int scaled = lengthKey * 3;
		// The array holds 1 - 3 * lengthKey bytes, so lengthKey must be 0 or negative: -1 gives 4
		// bytes written at positions 0..3.
		byte[] chars = new byte[1 - scaled];
		int last = 0 - scaled;
		int position;
		if (table == null) {
			value += index;
			position = 0;
		} else {
			position = 0;
		}
		while (true) {
			chars[position] = (byte) value;
			if (position == last) {
				// The two-argument String constructor sets each char's high byte to 0, so every
				// char is its byte taken as 0..255.
				return new String(chars, 0);
			}
			position++;
			index++;
			// Each later byte is the previous value plus the next delta, so a table holding deltas
			// 1 and 2 after a first value of 65 yields 65, 66, 68.
			value = table[index] + value;
		}
	}

	// Builds a string by accumulating the deltas stored in the name table and stores it in out[0].
	private static void decodeName(int start, byte lengthKey, short base, Object[] out) {
		// Same construction as decodeLiteral but with base 97, a delta index starting at 4 - start
		// * 3, and the string returned through out[0]; the lengthKey parameter again shadows the
		// field.
		int scaled = lengthKey * 3;
		int index = 4 - start * 3;
		int value = base + 97;
		byte[] table = nameTable;
		// The size rule is 1 - 3 * lengthKey, so a lengthKey of -2 produces a 7-byte name written
		// at positions 0..6.
		byte[] chars = new byte[1 - scaled];
		int last = 0 - scaled;
		int position;
		if (table == null) {
			int previous = index;
			position = 0;
			index++;
			value = last + previous;
		} else {
			position = 0;
		}
		while (true) {
			chars[position] = (byte) value;
			if (position == last) {
				out[0] = new String(chars, 0);
				return;
			}
			// The delta is read before the counters advance, so position k holds the first value
			// plus the first k deltas taken from index onward.
			byte step = table[index];
			position++;
			index++;
			value += step;
		}
	}

	/**
	 * Package-private so the static initializer can call it; it sets the table read by decodeName
	 * and its seed field.
	 */
	static void initStringTables0() {
		nameTable = new byte[]{};
		nameTableSeed = 194;
	}

	/**
	 * Sets the table read by decodeLiteral and its seed field; the static initializer calls this
	 * before initStringTables0.
	 */
	static void initStringTables1() {
		literalTable = new byte[]{};
		literalTableSeed = 76;
	}

	/**
	 * At call sites T is inferred as RuntimeException, so "throw rethrow(t)" compiles in methods
	 * with no throws clause, while at runtime the cast has no check and the original throwable is
	 * thrown unchanged; the declared return is never reached.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
