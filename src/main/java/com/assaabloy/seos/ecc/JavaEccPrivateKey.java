/*
 * Wraps a JCA private key on the EccDomain curve and provides signing, derivation of AES-128
 * session keys from a peer's public key, and export of the raw private scalar. deriveKeys calls
 * agree to get a shared secret, hashes it with the static salt, truncates the digest into a KDF
 * key, then derives one key per requested id through a NIST SP 800-108 derivation. Algorithm
 * names, error texts and the salt come from decode, which writes its string into a one-element
 * array. decode depends on static tables that the static initializer fills before its first call.
 * The static counters are shared by every instance.
 */
package com.assaabloy.seos.ecc;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.crypto.EccPrivateKey;
import com.assaabloy.seos.access.crypto.EcdsaSignature;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.internal.encoding.BigIntegerCodec;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.util.SeosErrors;
import com.assaabloy.seos.codec.ByteWriter;
import com.decoder.runtime.ArrayCursor;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyAgreement;

public final class JavaEccPrivateKey implements EccPrivateKey {
	/**
	 * The key used by sign, agree and getBytes; it is set once in a constructor and never
	 * replaced.
	 */
	private final PrivateKey pk;

	public JavaEccPrivateKey(final PrivateKey pk) {
		this.pk = pk;
	}

	public JavaEccPrivateKey(final byte[] rawPrivateKey) {
		try {
			// BigInteger(1, ...) reads the bytes as an unsigned big-endian scalar, so a leading
			// 0x80 byte gives 128 instead of a negative value that the key spec would reject.
			this.pk = EccDomain.keyFactory.generatePrivate(new ECPrivateKeySpec(new BigInteger(1, rawPrivateKey), EccDomain.curveSpec));
		} catch (InvalidKeySpecException e) {
			final Object[] message = new Object[1];
			decode((android.os.Process.myPid() >> 22) + 127, null, null, "", message);
			// An invalid scalar is reported as a security status error rather than as a checked
			// key-spec exception.
			throw SeosErrors.securityStatusError(((String) message[0]).intern());
		}
	}

	@Override
	public EcdsaSignature sign(final byte[] data) {
		final int entryCounter = stateA + 111;
		stateB = entryCounter % 128;
		final EcdsaSignature result;
		try {
			final int offset;
			// Only the decode offset depends on the counter's parity; both branches pass the same
			// encoded algorithm name.
			if (entryCounter % 2 == 0) {
				offset = ViewConfiguration.getLongPressTimeout() % 21 + 28;
			} else {
				offset = (ViewConfiguration.getLongPressTimeout() >> 16) + 127;
			}
			final Object[] algorithm = new Object[1];
			decode(offset, null, null, "\u0081\u0088\u008d\u0086\u008b\u0085\u0087\u0082\u0083\u008c\u0089\u008a\u0081\u0084\u0088", algorithm);
			final Signature signature = Signature.getInstance(((String) algorithm[0]).intern());
			// initSign binds pk before update and sign, and the JCA Signature requires that order.
			signature.initSign(pk);
			signature.update(data);
			// The provider returns the signature ASN.1-encoded, and EcdsaSignature.decodeAsn1
			// converts it into this package's signature type.
			result = EcdsaSignature.decodeAsn1(signature.sign());
		} catch (NoSuchAlgorithmException e) {
			// A missing algorithm becomes an unchecked UnsupportedOperationException, while key
			// and signing failures below become security status errors.
			final float minVolume = AudioTrack.getMinVolume();
			final Object[] message = new Object[1];
			decode(127 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), null, null, "", message);
			throw new UnsupportedOperationException(((String) message[0]).intern());
		} catch (InvalidKeyException e) {
			final Object[] message = new Object[1];
			decode(126 - ExpandableListView.getPackedPositionChild(0L), null, null, "", message);
			throw SeosErrors.securityStatusError(((String) message[0]).intern());
		} catch (SignatureException e) {
			final Object[] message = new Object[1];
			decode(TextUtils.getOffsetBefore("", 0) + 127, null, null, "", message);
			throw SeosErrors.securityStatusError(((String) message[0]).intern());
		}
		final int exitCounter = stateA + 49;
		stateB = exitCounter % 128;
		if (exitCounter % 2 == 0) {
			throw null;
		}
		return result;
	}

	@Override
	public Map<Byte, SymmetricKey> deriveKeys(final byte[] pePublicKey, final byte[] nonce, final byte... keyIds) {
		try {
			// Key agreement runs first, because every derived key depends on this secret through
			// the salted digest.
			final byte[] sharedSecret = agree(pePublicKey);

			// Build salt digest
			final Object[] digestName = new Object[1];
			decode(ExpandableListView.getPackedPositionGroup(0L) + 127, null, null, "\u008c\u0089\u008a\u0081\u0084\u0088", digestName);
			final MessageDigest saltDigest = MessageDigest.getInstance(((String) digestName[0]).intern());
			// The digest covers the shared secret first and then the salt; reversing the two
			// updates would give a different KDF key.
			saltDigest.update(sharedSecret);
			saltDigest.update(salt);
			final byte[] hash = saltDigest.digest();
			// Keeps the first keySize() bytes of the digest, for example the first 16 bytes of a
			// 32-byte digest for a 16-byte AES-128 key. A digest shorter than that would be padded
			// with zeros by copyOf.
			final byte[] saltKeyBytes = Arrays.copyOf(hash, EncryptionAlgorithm.AES_128.keySize());
			final SymmetricKey kdfKey = new WrappedKey(EncryptionAlgorithm.AES_128, saltKeyBytes);
			final byte delimiter = 0x00;

			// Derive keys
			final Map<Byte, SymmetricKey> keyMap = new HashMap<>();
			stateA = (stateB + 73) % 128;
			// Each id gets its own label, so the derived keys differ only by id. An empty keyIds
			// yields an empty map, but the agreement and hashing still run. A repeated id replaces
			// its earlier map entry.
			for (byte keyId : keyIds) {
				stateB = (stateA + 95) % 128;
				final Object[] writer = new Object[1];
				// The label written is 11 zero bytes, the key id, the 0x00 delimiter, and then
				// 0x00 0x80, 15 bytes in total. ByteWriter.dispatch returns it as a byte array.
				final byte[] kdWrapper = (byte[]) ByteWriter.dispatch(writer, 1694434352, -1694434352,
						System.identityHashCode(writer[0] = ByteWriter.create()
							.writeBytes(zeroBlock)
							.writeByte(keyId)
							.writeByte(delimiter)
							.writeBytes(paddingBytes)));
				// The same nonce is passed for every id, so it does not make the keys differ from
				// one another.
				final SymmetricKey derivedKey = kdfKey.deriveNIST_800_108(kdWrapper, 1, nonce);
				keyMap.put(keyId, derivedKey);
			}
			return keyMap;
		} catch (NoSuchAlgorithmException e) {
			final Object[] message = new Object[1];
			decode(Color.alpha(0) + 127, null, null, "", message);
			// The provider's own message is appended to the decoded text so the missing algorithm
			// can be identified.
			throw new UnsupportedOperationException(((String) message[0]).intern() + e.getMessage());
		}
	}

	/**
	 * Returns the raw shared secret from a single-phase agreement between pk and the peer key that
	 * EccPublicKeyImpl.parsePublicKey builds from rawPublicKey.
	 */
	private byte[] agree(final byte[] rawPublicKey) {
		final int entryCounter = stateA + 117;
		stateB = entryCounter % 128;
		final ECPublicKey publicKey = EccPublicKeyImpl.parsePublicKey(rawPublicKey);
		final byte[] secret;
		try {
			final long uptimeMillis = SystemClock.uptimeMillis();
			final Object[] algorithm = new Object[1];
			decode((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 126, null, null, "\u0084\u008d\u0086\u008b", algorithm);
			final KeyAgreement agreement = KeyAgreement.getInstance(((String) algorithm[0]).intern());
			agreement.init(pk);
			// Passing true marks this as the last phase, which generateSecret requires for a
			// two-party agreement.
			agreement.doPhase(publicKey, true);
			secret = agreement.generateSecret();
		} catch (NoSuchAlgorithmException e) {
			final Object[] message = new Object[1];
			decode((ViewConfiguration.getDoubleTapTimeout() >> 16) + 127, null, null, "", message);
			throw new UnsupportedOperationException(((String) message[0]).intern() + e.getMessage());
		} catch (InvalidKeyException e) {
			final Object[] message = new Object[1];
			decode(127 - KeyEvent.getDeadChar(0, 0), null, null, "", message);
			// A peer or own key unsuitable for the agreement is reported as a security status
			// error.
			throw SeosErrors.securityStatusError(((String) message[0]).intern());
		}
		final int exitCounter = stateA + 125;
		stateB = exitCounter % 128;
		if (exitCounter % 2 == 0) {
			throw null;
		}
		return secret;
	}

	@Override
	public byte[] getBytes() {
		final int entryCounter = stateB + 51;
		stateA = entryCounter % 128;
		if (entryCounter % 2 != 0) {
			boolean isEcKey = this.pk instanceof ECPrivateKey;
			((Object) null).hashCode();
			throw null;
		}
		final PrivateKey key = this.pk;
		// Only EC keys expose the private scalar S. Any other PrivateKey passed to the first
		// constructor causes IllegalStateException here.
		if (key instanceof ECPrivateKey) {
			// BigIntegerCodec.toBytes turns the scalar back into bytes, which is the reverse of
			// the parsing in the byte-array constructor.
			final byte[] bytes = BigIntegerCodec.toBytes(((ECPrivateKey) key).getS());
			final int exitCounter = stateB + 53;
			stateA = exitCounter % 128;
			return bytes;
		}
		final Object[] message = new Object[1];
		decode((android.os.Process.myPid() >> 22) + 127, null, null, "", message);
		throw new IllegalStateException(((String) message[0]).intern());
	}

	/**
	 * Source bytes and offset for unscramble; both are set by initScrambled.
	 */
	private static byte[] scrambleBytes;
	private static int scrambleOffset;

	/**
	 * charTable holds the lookup table that decode translates; seedValue produces its shift, and
	 * forward and reverse select which input decode reads. All four are set by initCharTable.
	 */
	private static char[] charTable;
	private static boolean forward;
	private static boolean reverse;
	private static int seedValue;

	/**
	 * The salt is set once at class load from decode's hex output and is hashed after the shared
	 * secret in deriveKeys.
	 */
	private static final byte[] salt;
	/**
	 * Prefix of every derivation label built in deriveKeys.
	 */
	private static final byte[] zeroBlock;
	private static final byte[] paddingBytes;

	/**
	 * These counters are static, so all instances and threads share them, and every method entry
	 * and exit updates them.
	 */
	private static int counterA;
	private static int counterB;
	private static int stateA;
	private static int stateB;

	static {
		// Both init calls must run before the first decode below, because decode reads charTable,
		// seedValue and the flags, and unscramble reads scrambleBytes.
		initScrambled();
		counterA = 0;
		counterB = 1;
		stateA = 0;
		stateB = 1;
		initCharTable();
		TextUtils.indexOf("", '0', 0);

		final Object[] saltHex = new Object[1];
		decode(126 - ImageFormat.getBitsPerPixel(0), null, null, "", saltHex);
		// HexUtils.toBytes turns the decoded hex text into the salt bytes.
		salt = HexUtils.toBytes(((String) saltHex[0]).intern());

		zeroBlock = new byte[] { // 11-byte zero block
				0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
		};

		paddingBytes = new byte[] { // Two bytes written after the key id and delimiter
				0x00, (byte) 0x80
		};

		final int initCounter = stateB + 21;
		stateA = initCounter % 128;
		if (initCounter % 2 != 0) {
			int quotient = 91 / 0;
		}
	}

	// Decodes an obfuscated string into result[0]
	private static void decode(int offset, String chars, int[] codes, String encoded, Object[] result) {
		// decode works in three steps. It maps each charTable entry through a static int-to-char
		// method found by reflection. It derives a shift from seedValue through a second
		// reflective method. It then reads the input back to front, taking table[code ± offset] -
		// shift for each position. The Method objects are cached in ReflectionCache under fixed
		// keys, so each is looked up only once.
		try {
			Object encodedSource = encoded;
			int counter = counterB + 99;
			counterA = counter % 128;
			if (counter % 2 != 0) {
				throw null;
			}
			byte[] encodedBytes = (byte[]) (encoded != null ? encoded.getBytes("ISO-8859-1") : encodedSource);
			char[] charCodes = (char[]) (chars != null ? chars.toCharArray() : chars);
			ArrayCursor cursor = new ArrayCursor();
			char[] table = charTable;
			Throwable failure;
			decoding: {
				if (table != null) {
					int tableCounter = counterA + 1;
					counterB = tableCounter % 128;
					int length;
					char[] translated;
					int index;
					if (tableCounter % 2 == 0) {
						length = table.length;
						translated = new char[length];
						index = 1;
					} else {
						length = table.length;
						translated = new char[length];
						index = 0;
					}
					while (index < length) {
						int stepCounter = counterB + 15;
						counterA = stepCounter % 128;
						if (stepCounter % 2 != 0) {
							char original = table[index];
							char charValue;
							try {
								Object[] args = {(int) original};
								Object method = ReflectionCache.cache.get(-896751401);
								if (method == null) {
									int classId = TextUtils.indexOf("", '0', 0, 0) + 1354;
									long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
									Class owner = (Class) ReflectionCache.loadClass(classId,
											(char) (17335
											- (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
											26 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
									byte zero = (byte) 0;
									byte one = (byte) (zero + 1);
									method = owner.getMethod(unscramble(zero, one, (byte) (one - 1)), int.class);
									ReflectionCache.cache.put(-896751401, method);
								}
								charValue = (Character) ((Method) method).invoke(null, args);
							} catch (Throwable e) {
								failure = e;
								break decoding;
							}
							translated[index] = charValue;
							continue;
						}
						char original = table[index];
						char charValue;
						try {
							Object[] args = {(int) original};
							Object method = ReflectionCache.cache.get(-896751401);
							if (method == null) {
								long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
								Class owner = (Class) ReflectionCache.loadClass(1354
										- (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
										(char) (17334 - Color.argb(0, 0, 0, 0)), ImageFormat.getBitsPerPixel(0) + 27);
								byte zero = (byte) 0;
								byte one = (byte) (zero + 1);
								method = owner.getMethod(unscramble(zero, one, (byte) (one - 1)), int.class);
								ReflectionCache.cache.put(-896751401, method);
							}
							charValue = (Character) ((Method) method).invoke(null, args);
						} catch (Throwable e) {
							failure = e;
							break decoding;
						}
						translated[index] = charValue;
						index++;
					}
					table = translated;
				}
				int seed = seedValue;
				int shift;
				try {
					Object[] args = {seed};
					Object method = ReflectionCache.cache.get(1696793322);
					if (method == null) {
						float scrollFriction = ViewConfiguration.getScrollFriction();
						float maxVolume = AudioTrack.getMaxVolume();
						long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
						Class owner = (Class) ReflectionCache.loadClass(1472 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
								(char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
								(currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 18);
						byte zero = (byte) 0;
						method = owner.getMethod(unscramble(zero, zero, zero), int.class);
						ReflectionCache.cache.put(1696793322, method);
					}
					shift = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable e) {
					failure = e;
					break decoding;
				}
				// initCharTable sets reverse to true, and nothing here changes it, so the
				// encoded-bytes path at the end is the one taken.
				if (!reverse) {
					if (forward) {
						int forwardCounter = counterB + 5;
						counterA = forwardCounter % 128;
						cursor.length = charCodes.length;
						char[] decoded = new char[cursor.length];
						cursor.index = 0;
						while (cursor.index < cursor.length) {
							decoded[cursor.index] = (char) (table[charCodes[cursor.length - 1 - cursor.index] - offset] - shift);
							try {
								Object[] args = {cursor, cursor};
								Object method = ReflectionCache.cache.get(-784771689);
								if (method == null) {
									Class owner = (Class) ReflectionCache.loadClass(1672 - android.os.Process.getGidForName(""),
											(char) (1259 - View.MeasureSpec.getSize(0)),
											(android.os.Process.getThreadPriority(0) + 20 >> 6) + 20);
									byte zero = (byte) 0;
									method = owner.getMethod(unscramble(zero, (byte) (zero | 9), zero), Object.class, Object.class);
									ReflectionCache.cache.put(-784771689, method);
								}
								((Method) method).invoke(null, args);
							} catch (Throwable e) {
								failure = e;
								break decoding;
							}
						}
						result[0] = new String(decoded);
						return;
					}
					cursor.length = codes.length;
					char[] decoded = new char[cursor.length];
					cursor.index = 0;
					while (cursor.index < cursor.length) {
						decoded[cursor.index] = (char) (table[codes[cursor.length - 1 - cursor.index] - offset] - shift);
						cursor.index++;
					}
					result[0] = new String(decoded);
					return;
				}
				cursor.length = encodedBytes.length;
				char[] decoded = new char[cursor.length];
				cursor.index = 0;
				int bytesCounter = counterB + 105;
				counterA = bytesCounter % 128;
				while (true) {
					if (cursor.index >= cursor.length) {
						result[0] = new String(decoded);
						return;
					}
					// The index is the signed byte plus offset; for example, a byte of -127 with
					// offset 127 reads table[0]. The cursor index is advanced by the reflectively
					// invoked method, not in this loop.
					decoded[cursor.index] = (char) (table[encodedBytes[cursor.length - 1 - cursor.index] + offset] - shift);
					try {
						Object[] args = {cursor, cursor};
						Object method = ReflectionCache.cache.get(-784771689);
						if (method == null) {
							Class owner = (Class) ReflectionCache.loadClass(1673 - View.MeasureSpec.getSize(0),
									(char) (1259 - (ViewConfiguration.getDoubleTapTimeout() >> 16)), 20 - Color.red(0));
							byte zero = (byte) 0;
							method = owner.getMethod(unscramble(zero, (byte) (zero | 9), zero), Object.class, Object.class);
							ReflectionCache.cache.put(-784771689, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable e) {
						failure = e;
						break;
					}
				}
			}
			// Reflection wraps a callee's exception as the cause of its own exception, so the
			// cause is rethrown when present and the wrapper itself otherwise.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable thrown) {
			// rethrow lets checked throwables leave decode without a throws clause.
			throw rethrow(thrown);
		}
	}


	// Shared scrambling methods

	// Builds a reflective method name from scrambleBytes
	private static String unscramble(short size, byte base, byte position) {
		// The buffer holds 1 - 2*size bytes. With size 0, as every call here passes, a single byte
		// of value base + 107 is written and the method returns before reading source, so the
		// empty scrambleBytes is never indexed.
		int doubled = size * 2;
		int value = base + 107;
		byte[] source = scrambleBytes;
		int sourceIndex = 4 - position * 4;
		byte[] buffer = new byte[1 - doubled];
		int last = 0 - doubled;
		int index;
		if (source == null) {
			int step = sourceIndex;
			index = 0;
			sourceIndex++;
			value += -step;
		} else {
			index = 0;
		}
		while (true) {
			buffer[index] = (byte) value;
			if (index == last) {
				// This String constructor takes each byte as the low eight bits of a char and uses
				// 0 as the high byte.
				return new String(buffer, 0);
			}
			byte delta = source[sourceIndex];
			index++;
			sourceIndex++;
			value += -delta;
		}
	}

	/**
	 * Must run before any decode call; the static initializer guarantees this by calling it first.
	 */
	static void initCharTable() {
		charTable = new char[]{0x4c3e, 0x4c66, 0x4c74, 0x4c45, 0x4c65, 0x4c40, 0x4c71, 0x4c50, 0x4c32, 0x4c2f, 0x4c42, 0x4c33, 0x4c41};
		seedValue = -1127226245;
		forward = true;
		reverse = true;
	}

	static void initScrambled() {
		scrambleBytes = new byte[]{};
		scrambleOffset = 163;
	}

	/**
	 * The unchecked cast to T makes the compiler treat any Throwable as unchecked. The
	 * RuntimeException return type lets callers write throw rethrow(t), so the compiler sees that
	 * the statement ends the path.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
