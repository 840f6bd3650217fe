package com.assaabloy.seos.session2;

import com.assaabloy.seos.access.crypto.EccKeyPair;
import com.assaabloy.seos.access.crypto.EccPrivateKey;
import com.assaabloy.seos.access.crypto.EccPublicKey;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.AccessAdf;
import com.assaabloy.seos.access.domain.AccessListObject;
import com.assaabloy.seos.access.domain.AuthenticationKeysetFlags;
import com.assaabloy.seos.access.domain.KeyPermission;
import com.assaabloy.seos.access.domain.AkeKeysetObject;
import com.assaabloy.seos.access.domain.Diversifier;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.PrivacyKeysetFlags;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.domain.WritableSeosObject;
import com.assaabloy.seos.ecc.EccPublicKeyImpl;
import com.assaabloy.seos.ecc.JavaEccPrivateKey;
import com.assaabloy.seos.key.aes.ProtectedKeyPair;
import com.assaabloy.seos.keyset.AuthenticationKeyset;
import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.keyset.PrivacyKeyset2;
import com.assaabloy.seos.session.AccessApplication;
import com.assaabloy.seos.session.FallbackRecord;
import com.assaabloy.seos.session.SessionHandler;
import com.assaabloy.seos.session.state.SessionContext;
import com.assaabloy.seos.util.KeyMaterial;
import com.assaabloy.seos.util.Result;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// The software card's storage, kept in memory: its root record (this), the applications (ADFs) installed on it and
// the selection data. A Keyset of changes is applied through prepare().
// A fresh card holds its issuer's admin keyset (global KEY_0, derived from the issuer's master key and the card's OID
// and diversifier): only a session that authenticated with it may PUT the card's data objects.
public final class CardStorage extends SessionHandler implements AccessApplication, FallbackRecord {

    /** The admin key: GENERAL AUTHENTICATE with key reference 00 (global KEY_0). */
    public static final KeyNumber ADMIN_KEY = KeyNumber.KEY_0;
    /** The data objects that the admin key may PUT: endpoint info (applications come with CREATE, INS 41). */
    private static final int[] ADMIN_TAGS = {0xDF30};

    /** The card's keys, in software: symmetric keys (Bouncy Castle) and ECC keys on P-256 (the SDK's ECC classes). */
    public static final SessionContext KEY_FACTORY = new SessionContext() {
        @Override
        public EccPrivateKey createPrivateKey(byte[] encoded) {
            return new JavaEccPrivateKey(encoded);
        }

        @Override
        public SymmetricKey createSymmetricKey(EncryptionAlgorithm algorithm, byte[] encoded) {
            return new SymmetricKeyBc(algorithm, encoded);
        }

        @Override
        public SymmetricKey createSymmetricKeyFromBytes(byte[] encoded) {
            return new SymmetricKeyBc(EncryptionAlgorithm.AES_128, encoded);
        }

        @Override
        public EccKeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                generator.initialize(new ECGenParameterSpec("secp256r1"), KeyMaterial.random);
                KeyPair keyPair = generator.generateKeyPair();
                return new ProtectedKeyPair(new EccPublicKeyImpl((ECPublicKey) keyPair.getPublic()),
                        new JavaEccPrivateKey(keyPair.getPrivate()));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("No ECC key pair generator for P-256", e);
            }
        }

        @Override
        public EccPublicKey createPublicKey(byte[] encoded) {
            return new EccPublicKeyImpl(encoded);
        }
    };

    /** The privacy keys of a card that holds no personal keys yet: global KEY_0, all-zero keys (the genesis keys). */
    private static final PrivacyKeyset2 GENESIS_PRIVACY_KEY = genesisPrivacyKeyset();

    private final Oid oid;
    /** The card's own key material: its ECC key pair, made with the card. */
    private final KeyMaterial identity = identity(KEY_FACTORY.generateKeyPair());
    private AuthenticationKeyset adminKeyset;
    private final Map<SeosTag, WritableSeosObject> objects = new LinkedHashMap<>();
    private final List<CardRecord> records = new ArrayList<>();
    private DataGroup channel;

    /** A card whose admin keys no one knows. */
    public CardStorage(Oid oid, DataGroup channel) {
        this(oid, channel, randomKeys());
    }

    public CardStorage(Oid oid, DataGroup channel, SymmetricKeyPair adminKeys) {
        this.oid = oid;
        this.channel = channel;
        this.adminKeyset = keyset(ADMIN_KEY, adminKeys);
    }

    // key material whose key pair is the given one (the card's own), where KeyMaterial would make a fresh one
    private static KeyMaterial identity(final EccKeyPair keyPair) {
        return new KeyMaterial(false, new SessionContext() {
            @Override
            public EccPrivateKey createPrivateKey(byte[] encoded) {
                return KEY_FACTORY.createPrivateKey(encoded);
            }

            @Override
            public SymmetricKey createSymmetricKey(EncryptionAlgorithm algorithm, byte[] encoded) {
                return KEY_FACTORY.createSymmetricKey(algorithm, encoded);
            }

            @Override
            public SymmetricKey createSymmetricKeyFromBytes(byte[] encoded) {
                return KEY_FACTORY.createSymmetricKeyFromBytes(encoded);
            }

            @Override
            public EccKeyPair generateKeyPair() {
                return keyPair;
            }

            @Override
            public EccPublicKey createPublicKey(byte[] encoded) {
                return KEY_FACTORY.createPublicKey(encoded);
            }
        });
    }

    private static PrivacyKeyset2 genesisPrivacyKeyset() {
        EncryptionAlgorithm algorithm = EncryptionAlgorithm.AES_128;
        PrivacyKeysetFlags flags = new PrivacyKeysetFlags.Builder().withContact(true).withContactless(true).build();
        return new PrivacyKeyset2(KeyNumber.KEY_0, flags, algorithm, new byte[algorithm.keySize()],
                new byte[algorithm.keySize()], flags.encode(), KEY_FACTORY, KeyGenerator2.INSTANCE);
    }

    // an authentication keyset of the card: contactless and contact, no secure messaging required
    private static AuthenticationKeyset keyset(KeyNumber keyNumber, SymmetricKeyPair keys) {
        AuthenticationKeysetFlags flags = new AuthenticationKeysetFlags.Builder().withContact(true)
                .withContactless(true).build();
        return new AuthenticationKeyset(keyNumber, flags, keys.encryptionAlgorithm(), keys.encryptionKey().getBytes(),
                keys.macKey().getBytes(), Result.<byte[]>empty(), Result.<byte[]>empty(), flags.encode(),
                KEY_FACTORY, KeyGenerator2.INSTANCE);
    }

    @Override
    public Oid oid() {
        return oid;
    }

    @Override
    public Diversifier diversifier() {
        return new Diversifier(new byte[0]);
    }

    @Override
    public Map<SeosTag, WritableSeosObject> getSeosObjects() {
        return Collections.unmodifiableMap(objects);
    }

    @Override
    public Result<PrivacyKeyset2> privacyKey(KeyNumber keyNumber) {
        return keyNumber == GENESIS_PRIVACY_KEY.getKeyNumber() ? Result.of(GENESIS_PRIVACY_KEY) : Result.empty();
    }

    @Override
    public Result authenticationKey(KeyNumber keyNumber) {
        return keyNumber == ADMIN_KEY ? Result.of(adminKeyset) : Result.empty();
    }

    @Override
    public Result<AkeKeysetObject> akeKey(KeyNumber keyNumber) {
        return Result.empty();
    }

    @Override
    public AccessListObject getPermissions() {
        return new AccessListObject(AccessListObject.AccessType.GET);
    }

    @Override
    public AccessListObject putPermissions() {
        AccessListObject permissions = new AccessListObject(AccessListObject.AccessType.PUT);
        for (int tag : ADMIN_TAGS) {
            permissions.setPermissionsForTag(new SeosTag(tag),
                    Collections.singletonList(new KeyPermission(ADMIN_KEY, true, false)));
        }
        return permissions;
    }

    @Override
    public CardRecord updateState(Oid.State state) {
        return this;
    }

    @Override
    public Result<WritableSeosObject> getDataForTag(SeosTag tag) {
        return Result.ofNullable(objects.get(tag));
    }

    @Override
    public synchronized Result<CardRecord> parse(byte[] value) {
        for (CardRecord record : records) {
            if (Arrays.equals(record.identifier(), value)) {
                return Result.of(record);
            }
        }
        return Result.empty();
    }

    @Override
    public synchronized List<CardRecord> open() {
        return new ArrayList<>(records);
    }

    @Override
    public synchronized void reset() {
        records.clear();
        objects.clear();
    }

    @Override
    public KeyGenerator2 getKeyGenerator() {
        return KeyGenerator2.INSTANCE;
    }

    @Override
    public synchronized Keyset.Result prepare(Keyset keyset) {
        records.addAll(keyset.added);
        // what the commands wrote to the card's own record: data objects, removals, its keysets (counters)
        for (SeosTag tag : keyset.removed.getOrDefault(this, Collections.<SeosTag>emptyList())) {
            objects.remove(tag);
        }
        for (Object written : keyset.objects.getOrDefault(this, Collections.emptyList())) {
            if (written instanceof AuthenticationKeyset) {
                if (((AuthenticationKeyset) written).getKeyNumber() == ADMIN_KEY) {
                    adminKeyset = (AuthenticationKeyset) written;
                }
            } else if (written instanceof WritableSeosObject) {
                objects.put(((WritableSeosObject) written).seosTag(), (WritableSeosObject) written);
            }
        }
        // what the commands wrote to the applications created on the card
        for (Map.Entry<CardRecord, List<SeosTag>> removal : keyset.removed.entrySet()) {
            if (removal.getKey() instanceof AccessAdf) {
                for (SeosTag tag : removal.getValue()) {
                    ((AccessAdf) removal.getKey()).remove(tag);
                }
            }
        }
        for (Map.Entry<CardRecord, List<Object>> written : keyset.objects.entrySet()) {
            if (written.getKey() instanceof AccessAdf) {
                for (Object object : written.getValue()) {
                    ((AccessAdf) written.getKey()).write((WritableSeosObject) object);
                }
            }
        }
        if (keyset.selection != null) {
            channel = keyset.selection;
        }
        return new Keyset.Result(new ArrayList<>(records), channel);
    }

    @Override
    public KeyFactory2 receive() {
        return KEY_FACTORY;
    }

    @Override
    public synchronized DataGroup getChannel() {
        return channel;
    }

    @Override
    protected Object defaultKey(KeyNumber keyNumber) {
        // what a failed authentication answers with: keys that no one knows
        return keyset(keyNumber, randomKeys());
    }

    private static SymmetricKeyPair randomKeys() {
        EncryptionAlgorithm algorithm = EncryptionAlgorithm.AES_128;
        return new SymmetricKeyPair(KEY_FACTORY.createSymmetricKey(algorithm,
                KeyMaterial.randomBytes(algorithm.keySize())), KEY_FACTORY.createSymmetricKey(algorithm,
                KeyMaterial.randomBytes(algorithm.keySize())));
    }

    @Override
    public KeyMaterial getIdentity() {
        return identity;
    }

    /** The card's name: its OID, in hex. */
    @Override
    public String getName() {
        return oid.dataAsHex();
    }

    /** The attributes that the card asks to have certified with its key (the [0] of its request): none. */
    @Override
    public byte[] getKey() {
        return new byte[0];
    }

    @Override
    public KeyGenerator2 getCurve() {
        return KeyGenerator2.INSTANCE;
    }

    @Override
    public KeyGenerator2 getOptions() {
        return KeyGenerator2.INSTANCE;
    }
}
