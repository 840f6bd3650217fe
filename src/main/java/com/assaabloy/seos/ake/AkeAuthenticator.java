/*
 * Runs one of two key-agreement exchanges over a channel session and returns a response factory,
 * choosing the exchange by which tag the stored ResponseChecker holds. With a public-key tag,
 * runAke makes a fresh key pair, authenticates with the stored key and returns the new public
 * point. With a certificate tag, runFallbackAke takes the callback's ephemeral key and shared
 * secret, authorizes a keyset, derives session keys, decrypts and verifies the certificate data
 * and passes everything to AkeProtocol. Static counters are advanced on every pass, and their
 * parity picks branches, some of which throw. Error messages are built by decodeString.
 */
package com.assaabloy.seos.ake;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.crypto.EccKeyPair;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.domain.AkeKeysetObject;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.internal.securechannel.ResponseChecker;
import com.assaabloy.seos.session.ApduCallback;
import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.session.RootKeysets;
import com.assaabloy.seos.session2.KeyFactory2;
import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.response.DefaultResponseFactory;
import com.assaabloy.seos.response.ResponseFactory;
import com.assaabloy.seos.util.ByteUtils;
import com.assaabloy.seos.util.KeysetAuthorizer;
import com.assaabloy.seos.util.ScanSettings2;
import com.assaabloy.seos.util.Result;
import com.assaabloy.seos.util.SeosErrors;
import com.text.decode.CharCursor;

import java.lang.reflect.Method;
import java.util.Map;

/** Contains logic for AKE authentication. */
public final class AkeAuthenticator implements ResultFactory {
	/**
	 * Key number handed to the callback's authenticate, to keyset lookup and to the keyset
	 * authorizer.
	 */
	private final KeyNumber               keyNumber;
	private final boolean                 useFlag;
	/**
	 * Tagged store queried for the public-key tag or the certificate tag; its value under that tag
	 * drives the exchange.
	 */
	private final ResponseChecker         keyStore;
	/**
	 * Passed unchanged to CertificateValidator.create in the certificate path.
	 */
	private final boolean                 secureFlag;

	/** Constructor.
	 * @param keyNumber     the key number to authorize.*/
	public AkeAuthenticator(KeyNumber keyNumber, boolean useFlag, ResponseChecker keyStore, boolean secureFlag) {
		this.keyNumber     = keyNumber;
		this.useFlag       = useFlag;
		this.keyStore      = keyStore;
		this.secureFlag    = secureFlag;
	}
	
	/**
	 * Tries the public-key tag first, so a store holding both tags always takes runAke. If neither
	 * tag is present, a wrong-data error is thrown.
	 */
	@Override
	public final ResponseFactory createResult(ChannelSession channel) {
		if (keyStore.contains(AkeProtocol.publicKeyTag)) {
			// With the initial stateIndexB of 1, next is 116, which is even, so runAke's result is
			// returned. The odd branch still calls runAke and then throws a NullPointerException.
			int next = stateIndexB + 115;
			stateIndexA = next % 128;
			if (next % 2 != 0) {
				runAke(channel);
				((Object) null).hashCode();
				throw null;
			}
			ResponseFactory result = runAke(channel);
			int after = stateIndexA + 77;
			stateIndexB = after % 128;
			if (after % 2 == 0) {
				throw null;
			}
			return result;
		}
		// On a first call, next is 1 + 9 = 10, which is even, so runFallbackAke's result is
		// returned directly.
		if (keyStore.contains(AkeProtocol.certTag)) {
			int next = stateIndexB + 9;
			stateIndexA = next % 128;
			if (next % 2 != 0) {
				runFallbackAke(channel);
				((Object) null).hashCode();
				throw null;
			}
			return runFallbackAke(channel);
		}
		// Neither tag is present. The message length and shift come from system view settings, and
		// the decoded text is interned before it is wrapped in the error.
		long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
		int rotation = (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) + 18;
		int length = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 31;
		int offset = 217 - (ViewConfiguration.getEdgeSlop() >> 16);
		Object[] message = new Object[1];
		decodeString(rotation, "", length, false, offset, message);
		throw SeosErrors.wrongDataError(((String) message[0]).intern());
	}
	
	/**
	 * The key factory and callback come from static dispatch calls keyed by the channel's identity
	 * hash. The callback's authenticate receives the new pair together with the stored public key
	 * before the response is built.
	 */
	private ResponseFactory runAke(ChannelSession channel) {
		KeyFactory2 keyFactory = (KeyFactory2) ChannelSession.dispatch(new Object[]{channel}, -1489545099, 1489545102,
				System.identityHashCode(channel));
		EccKeyPair keyPair      = keyFactory.generateKeyPair();
		byte[] temp = keyStore.getValue(AkeProtocol.publicKeyTag);
		((ApduCallback) ChannelSession.dispatch(new Object[]{channel}, 567594891, -567594890,
				System.identityHashCode(channel))).authenticate(keyNumber, useFlag, keyPair, temp);
		// The response is the encoded ResponseChecker carrying the public-key tag and the
		// uncompressed point of the freshly generated key.
		ResponseChecker cardData   = new ResponseChecker(AkeProtocol.publicKeyTag, keyPair.getPublicKey().uncompressedPoint());
		DefaultResponseFactory response = new DefaultResponseFactory(cardData.encode());
		int next = stateIndexB + 107;
		stateIndexA = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		return response;
	}

	/**
	 * On a first call through createResult, stateIndexA is 10, so next is 79, which is odd, and
	 * the main exchange runs. An even value takes the tail branch at the end, which throws.
	 */
	private ResponseFactory runFallbackAke(ChannelSession channel) {
		int next = stateIndexA + 69;
		stateIndexB = next % 128;
		if (next % 2 != 0) {
			ApduCallback apduCallback = (ApduCallback) ChannelSession.dispatch(new Object[]{channel}, 567594891,
					-567594890, System.identityHashCode(channel));
			Result<EccKeyPair> ephemeralKey = apduCallback.getEphemeralKey();
			Result<byte[]> sharedSecret = apduCallback.getSharedSecret();
			
			// Both the ephemeral key and the shared secret must be present. If either is missing,
			// control falls through to the conditions-not-satisfied error below.
			if (ephemeralKey.isPresent()) {
				int check = stateIndexA + 23;
				stateIndexB = check % 128;
				if (check % 2 == 0) {
					sharedSecret.isPresent();
					((Object) null).hashCode();
					throw null;
				}
				if (sharedSecret.isPresent()) {
					EccKeyPair ephemeralKeyPair = (EccKeyPair) Result.dispatch(new Object[]{ephemeralKey}, 584704872,
							-584704872, System.identityHashCode(ephemeralKey));
					byte[] sharedSecretBytes = (byte[]) Result.dispatch(new Object[]{sharedSecret}, 584704872,
							-584704872, System.identityHashCode(sharedSecret));
					KeyFactory2 keyFactory = (KeyFactory2) ChannelSession.dispatch(new Object[]{channel}, -1489545099,
							1489545102, System.identityHashCode(channel));
					// The keyset is resolved from the key factory and key number, then authorized
					// together with the card-record accessor. The authorizer's result supplies
					// both the card and the authorized keyset used below.
					AkeKeysetObject akeKeyset = (AkeKeysetObject) RootKeysets.dispatch(new Object[]{keyFactory, keyNumber},
							1893579384, -1893579372, (int) System.currentTimeMillis());
					
					ScanSettings2<CardRecord, KeyNumber, Result> keyFunction = CardRecord::akeKey;
					Object[] authArgs = new Object[]{channel, keyNumber, useFlag, keyFunction, akeKeyset};
					KeysetAuthorizer.KeysetResult keysetResult = (KeysetAuthorizer.KeysetResult) KeysetAuthorizer.dispatch(authArgs,
							1262486314, -1262486314, (int) System.currentTimeMillis());
					AkeKeysetObject authorizedKeyset = (AkeKeysetObject) keysetResult.value;
					
					byte[] termCert    = keyStore.getValue(AkeProtocol.certTag);
					
					// The key-derivation context is the protocol prefix followed by bytes sliced
					// from the shared secret and the X-coordinate bytes of the ephemeral public
					// key, in that order.
					byte[] termXBytes = AkeProtocol.sliceBytes(sharedSecretBytes);
					byte[] cardXBytes = AkeProtocol.publicKeyX8(ephemeralKeyPair.getPublicKey());
					Map<Byte, SymmetricKey> sKeys = ephemeralKeyPair.deriveKeys(sharedSecretBytes,
							ByteUtils.concat(new byte[][]{AkeProtocol.prefixBytes, termXBytes, cardXBytes}), (byte) 0);
					// Only the derived key stored under id 0 is used here. It decrypts the
					// certificate-tag value into the card certificate chain that is checked next.
					byte[] cardCertChain = ((SymmetricKey) sKeys.get((byte) 0)).decrypt(termCert, ByteUtils.emptyBlock(), true);

					// If verification throws anything, it is replaced by a wrong-data error with a
					// decoded message, so the original exception is not propagated.
					CertificateValidator certificateChecker = CertificateValidator.create(secureFlag, keysetResult.card,
							authorizedKeyset, cardCertChain);
					try {
						certificateChecker.verify();
					} catch (Exception e) {
						float minVolume = AudioTrack.getMinVolume();
						int rotation = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 13;
						int length = 28 - ImageFormat.getBitsPerPixel(0);
						double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
						int offset = 217 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
						Object[] message = new Object[1];
						decodeString(rotation, "\uea55\uea4f\uea66\uea60\ueaa1\uea5d\uea62\uea5b\uea5a\uea5e\uea4f\uea66\uea35\uea65\uea66\uea55\uea60\uea66\uea57\uea66\uea4f\ueaa1\uea66\uea55\uea62\uea60\uea5a\uea63\uea5a", length, true, offset, message);
						throw SeosErrors.wrongDataError(((String) message[0]).intern());
					}

					// Only second decides the final boolean argument. Continuing the first-call
					// trace, base 10 gives second 15, which is odd, so AkeProtocol receives false.
					int base = stateIndexA;
					int first = base + 51;
					stateIndexB = first % 128;
					int second = base + 5;
					stateIndexB = second % 128;
					return (ResponseFactory) (second % 2 == 0
							? AkeProtocol.dispatch(new Object[]{channel, keysetResult.card, authorizedKeyset, akeKeyset,
							ephemeralKeyPair, Boolean.valueOf(useFlag), sharedSecretBytes, certificateChecker,
							Boolean.valueOf(true)}, 225111488, -225111488, (int) System.currentTimeMillis())
							: AkeProtocol.dispatch(new Object[]{channel, keysetResult.card, authorizedKeyset, akeKeyset,
							ephemeralKeyPair, Boolean.valueOf(useFlag), sharedSecretBytes, certificateChecker,
							Boolean.valueOf(false)}, 225111488, -225111488, (int) System.currentTimeMillis()));
				}
			}
			// Reached when the ephemeral key or the shared secret is absent.
			int rotation = 33 - ExpandableListView.getPackedPositionChild(0L);
			int length = 49 - TextUtils.indexOf("", '0', 0);
			int offset = TextUtils.indexOf("", "") + 203;
			Object[] message = new Object[1];
			decodeString(rotation, "\uea95\ueaaf\uea63\uea67\uea74\ueaaf\uea66\uea74\uea58\ueaaf\uea74\uea57\uea6e\uea67\uea70\uea69\uea72\uea74\ueaaf\uea6c\uea64\uea5e\uea63\ueaaf\uea6e\uea6a\uea6c\uea74\ueaaf\uea71\uea68\uea5d\uea5e\uea63\uea49\uea6a\ueaaf\uea74\uea5f\uea67\uea74\uea6c\uea74\uea5d\uea70\uea6b\ueaaf\uea66\uea74\uea58", length, false, offset, message);
			throw SeosErrors.conditionsNotSatisfiedError(((String) message[0]).intern());
		}
		// Fetches the callback's values and then throws a NullPointerException, so this branch
		// never returns.
		ApduCallback apduCallback = (ApduCallback) ChannelSession.dispatch(new Object[]{channel}, 567594891, -567594890,
				System.identityHashCode(channel));
		Result<EccKeyPair> ephemeralKey = apduCallback.getEphemeralKey();
		apduCallback.getSharedSecret();
		ephemeralKey.isPresent();
		throw null;
	}

	/**
	 * Filled only by initStringTable and read by decryptString to build names for reflective
	 * lookups.
	 */
	private static byte[] stringTable;
	private static int stringTableSeed = 0x0;

	/**
	 * Parity counters advanced by decodeString. stateIndexA and stateIndexB are advanced by the
	 * authentication methods, each kept in the range 0 to 127 by the modulo.
	 */
	private static int flowIndexA = 0;
	private static int flowIndexB = 1;
	private static int stateIndexA = 0;
	private static int stateIndexB = 1;
	/**
	 * Passed as the second argument to the per-character mixing method in decodeString.
	 */
	private static int seed = 363326298;
	static {
		initStringTable();
	}

	/**
	 * Runs from the static initializer, so the table and its seed are set before any decryptString
	 * call.
	 */
	static void initStringTable() {
		stringTable = new byte[]{
		};
		stringTableSeed = 0xeb;
	}

	/**
	 * Builds magic * 2 + 1 bytes as a running sum. The sum starts at offset * 3 + 70, and each
	 * step adds the table byte at an index that begins at len + 5. The bytes are turned into
	 * characters with a zero high byte.
	 */
	private static String decryptString(short offset, byte magic, short len) {
		byte[] strBytes = stringTable;
		int curr = offset * 3 + 70;
		int last = magic * 2;
		int key = len + 4;
		byte[] value = new byte[last + 1];
		int pos = -1;
		if (strBytes == null) {
			curr += key;
		}
		while (true) {
			key++;
			pos++;
			value[pos] = (byte) curr;
			if (pos == last) {
				return new String(value, 0);
			}
			int b = (int)strBytes[key];
			curr += b;
		}
	}

	/** Decodes an obfuscated string into ret[0], using reflectively resolved helpers for each character. */
	private static void decodeString(int profit, String str, int total, boolean flag, int taxes, Object[] ret) {
		try {
			char[] strChars = str != null ? str.toCharArray() : null;
			CharCursor cursor = new CharCursor();
			char[] ch = new char[total];
			cursor.index = 0;
			Throwable failure;
			decode:
			while (true) {
				// Post-processing runs only after every character has been mixed.
				if (cursor.index >= total) {
					if (profit > 0) {
						int next = flowIndexA + 103;
						flowIndexB = next % 128;
						// Rotates left by profit; for example, with total 5 and a shift of 2,
						// "abcde" becomes "cdeab".
						cursor.shift = profit;
						char[] temp = new char[total];
						System.arraycopy(ch, 0, temp, 0, total);
						System.arraycopy(temp, 0, ch, total - cursor.shift, cursor.shift);
						System.arraycopy(temp, cursor.shift, ch, 0, total - cursor.shift);
					}
					// Reverses the characters into temp, calling the cursor method once per
					// position, and the reversed array replaces ch.
					if (flag) {
						char[] temp = new char[total];
						cursor.index = 0;
						while (cursor.index < total) {
							temp[cursor.index] = ch[total - cursor.index - 1];
							try {
								Object[] args = {cursor, cursor};
								// Reflective methods are cached in ReflectionCache.methods under
								// fixed integer keys, so the class load and name lookup happen
								// only on the first use.
								Object method = ReflectionCache.methods.get(-767882933);
								if (method == null) {
									double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
									float length = PointF.length(0.0F, 0.0F);
									long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
									Class owner = (Class) ReflectionCache.loadClass((degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 1353,
											(char) ((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 17334),
											27 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1));
									byte first = (byte) (stringTableSeed & 5);
									byte second = (byte) (first - 1);
									method = owner.getMethod(decryptString(first, second, (byte) (second - 1)), Object.class, Object.class);
									ReflectionCache.methods.put(-767882933, method);
								}
								((Method) method).invoke(null, args);
							} catch (Throwable e) {
								failure = e;
								break decode;
							}
						}
						int next = flowIndexB + 51;
						flowIndexA = next % 128;
						ch = temp;
					}
					ret[0] = new String(ch);
					return;
				}
				// Each input character is offset by taxes and then replaced by what the reflective
				// method returns for that value and the seed.
				cursor.current = strChars[cursor.index];
				ch[cursor.index] = (char) (taxes + cursor.current);
				int pos = cursor.index;
				char raw = ch[pos];
				int key = seed;
				char mixed;
				try {
					Object[] args = new Object[2];
					args[1] = key;
					args[0] = (int) raw;
					Object method = ReflectionCache.methods.get(827338713);
					if (method == null) {
						Class owner = (Class) ReflectionCache.loadClass(ImageFormat.getBitsPerPixel(0) + 2096,
								(char) (51303 - Color.green(0)), View.MeasureSpec.getMode(0) + 20);
						byte first = (byte) 0;
						byte second = first;
						method = owner.getMethod(decryptString(first, second, (byte) (second - 1)), int.class, int.class);
						ReflectionCache.methods.put(827338713, method);
					}
					mixed = (Character) ((Method) method).invoke(null, args);
				} catch (Throwable e) {
					failure = e;
					break;
				}
				ch[pos] = mixed;
				try {
					// Nothing else in this loop changes cursor.index, so the loop relies on this
					// call to move toward total.
					Object[] args = {cursor, cursor};
					Object method = ReflectionCache.methods.get(-767882933);
					if (method == null) {
						float length = PointF.length(0.0F, 0.0F);
						double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
						Class owner = (Class) ReflectionCache.loadClass(1353 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
								(char) ((degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 17334),
								TextUtils.indexOf("", '0', 0) + 27);
						byte first = (byte) (stringTableSeed & 5);
						byte second = (byte) (first - 1);
						method = owner.getMethod(decryptString(first, second, (byte) (second - 1)), Object.class, Object.class);
						ReflectionCache.methods.put(-767882933, method);
					}
					((Method) method).invoke(null, args);
				} catch (Throwable e) {
					failure = e;
					break;
				}
			}
			// Reflective invoke wraps thrown exceptions, so the cause is rethrown when one exists,
			// otherwise the failure itself.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Throws any Throwable without a checked-exception declaration. The RuntimeException return
	 * type lets callers write throw rethrow(x), but the method never returns.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
