package com.assaabloy.mobilekeys.api.internal.storage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.internal.MobileKeysImpl;
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsRecorder;
import com.assaabloy.mobilekeys.api.internal.util.ByteCodec;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.session2.DataGroup;
import com.assaabloy.seos.util.ByteSlice;
import com.assaabloy.seos.util.Result;
import com.fennevio.pacs.se.mobkeyswrap.MobileKeysApiFacade;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Base64;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's startup migrates the legacy key store (DataMigrator): its ADFs, their keys wrapped under the legacy key
 * encryption key, move into the key repository with the keys unwrapped, once.
 */
@RunWith(RobolectricTestRunner.class)
public class DataMigrationTest {

    // the preferences that mark the legacy data and take the key repository, and the legacy key store
    private static final String PREFERENCES = "seos_keys";
    private static final String LEGACY_STORE = "legacy_keys";

    private static final byte[] KEK = HexUtils.toBytes("000102030405060708090A0B0C0D0E0F");
    private static final byte[] ENCRYPTION_KEY = HexUtils.toBytes("505152535455565758595A5B5C5D5E5F");
    private static final byte[] MAC_KEY = HexUtils.toBytes("404142434445464748494A4B4C4D4E4F");
    private static final byte[] OID = HexUtils.toBytes("2B0601040181E438010102011801010204");

    private Context context;

    @Before
    public void setUp() throws Exception {
        MobileKeysApiFacade.getInstance(RuntimeEnvironment.getApplication());
        // the SDK keeps the context it was started with (an earlier test's application): the data goes there
        Field sdkContext = MobileKeysImpl.class.getDeclaredField("context");
        sdkContext.setAccessible(true);
        context = (Context) sdkContext.get(MobileKeysApi.getInstance().getMobileKeys());
        tearDown();
    }

    @After
    public void tearDown() {
        context.deleteSharedPreferences(PREFERENCES);
        context.deleteSharedPreferences(LEGACY_STORE);
    }

    @Test
    public void startupMovesTheLegacyKeysIntoTheKeyRepositoryOnce() throws Exception {
        assertNull(startup());
        assertFalse(repository().contains("PRIMARY" + KeyRepository.ADFS));

        writeLegacyStore(adf(wrap(ENCRYPTION_KEY), wrap(MAC_KEY)));
        assertNull(startup());

        // the ADF keeps its OID and its keyset, now with the keys unwrapped
        byte[][] adfs = ByteCodec.split(Base64.decode(repository().getString("PRIMARY" + KeyRepository.ADFS, null)));
        assertEquals(1, adfs.length);
        assertTrue(HexUtils.toHex(adfs[0]).startsWith(HexUtils.toHex(new Oid(OID).tlvEncode()) + "DF64"));
        assertTrue(HexUtils.toHex(adfs[0]).contains(HexUtils.toHex(ENCRYPTION_KEY) + HexUtils.toHex(MAC_KEY)));
        // the selection names it primary, as the legacy selection's last index did, with the legacy revision
        assertEquals(HexUtils.toHex(new DataGroup(Result.of(new Oid(OID)), Result.<Oid>empty(), 2,
                        Collections.<String, ByteSlice>emptyMap()).encode()),
                HexUtils.toHex(Base64.decode(repository().getString("PRIMARY" + KeyRepository.SELECTION, null))));
        // marked as migrated (slot and version), and the copy kept while it ran is gone
        assertEquals(new TreeSet<>(Arrays.asList(PreferencesKeyUnwrapper.KEY_ENCRYPTION_KEY, "keySlot", "version",
                        "PRIMARY" + KeyRepository.ADFS, "PRIMARY" + KeyRepository.SELECTION)),
                new TreeSet<>(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getAll().keySet()));
        assertFalse(new File(context.getApplicationInfo().dataDir, "shared_prefs/" + PREFERENCES + ".old").exists());

        // once: the next startup leaves the repository as it is
        writeLegacyStore(adf(wrap(MAC_KEY), wrap(ENCRYPTION_KEY)));
        assertNull(startup());
        assertEquals(HexUtils.toHex(adfs[0]), HexUtils.toHex(ByteCodec.split(Base64.decode(
                repository().getString("PRIMARY" + KeyRepository.ADFS, null)))[0]));
    }

    @Test
    public void aCorruptLegacyStoreFailsStartupWithTheDecryptionErrorAndIsLeftAsItWas() throws Exception {
        byte[] adf = adf(wrap(ENCRYPTION_KEY), wrap(MAC_KEY));
        writeLegacyStore(Arrays.copyOf(adf, adf.length - 5));

        assertEquals(MobileKeysApiErrorCode.DATA_STORAGE_DECRYPTION_FAILED, startup().getErrorCode());
        assertEquals(Collections.singleton(PreferencesKeyUnwrapper.KEY_ENCRYPTION_KEY),
                context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getAll().keySet());
    }

    // Runs the SDK's startup (on its own thread, completing on the main thread); gives its failure, null if it completed.
    private MobileKeysException startup() throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        MobileKeysApi.getInstance().getMobileKeys().applicationStartup(new MobileKeysCallback() {
            @Override
            public void handleMobileKeysTransactionCompleted() {
                result.set("completed");
            }

            @Override
            public void handleMobileKeysTransactionFailed(MobileKeysException e) {
                result.set(e);
            }
        });
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(result.get() != null);
        return result.get() instanceof MobileKeysException ? (MobileKeysException) result.get() : null;
    }

    private SharedPreferences repository() {
        return SecurePreferences.INSTANCE.createPreferences(context, PREFERENCES, new StatisticsRecorder()).getPreferences();
    }

    // The legacy SDK's data: its key store (a selection blob and the ADF blobs, and the key encryption key it embeds)
    // and the preferences entry that marks it.
    private void writeLegacyStore(byte[] adf) {
        byte[] selection = {0, 0, 0, 0, 0, 2, 0, 0, 0, 1};
        DigestStore store = SecurePreferences.INSTANCE.createPreferences(context, LEGACY_STORE, new StatisticsRecorder());
        assertTrue(store.getPreferences().edit()
                .putString(DigestStore.PARTS, Base64.toBase64String(
                        (byte[]) ByteCodec.dispatch(new Object[]{new byte[][]{selection, adf}}, 0, 0, 0)))
                .putString(DigestStore.DATA, Base64.toBase64String(KEK))
                .commit());
        assertTrue(repository().edit().putString(PreferencesKeyUnwrapper.KEY_ENCRYPTION_KEY, HexUtils.toHex(KEK)).commit());
    }

    // An ADF as the legacy store keeps it: its OID and its authentication keyset 4 as it was written (algorithm, the
    // wrapped keys, MAC)
    private static byte[] adf(byte[] encryptionKey, byte[] macKey) throws Exception {
        ByteArrayOutputStream keyset = new ByteArrayOutputStream();
        keyset.write(new com.assaabloy.seos.access.domain.AuthenticationKeysetFlags.Builder().withContactless(true).build().encodeRaw());
        keyset.write(encryptionKey);
        keyset.write(macKey);
        keyset.write(new byte[8]);
        ByteArrayOutputStream adf = new ByteArrayOutputStream();
        adf.write(new Oid(OID).tlvEncode());
        adf.write(new byte[]{(byte) 0xDF, 0x64, (byte) keyset.size()});
        adf.write(keyset.toByteArray());
        return adf.toByteArray();
    }

    // The legacy wrapping of a key: AES (ECB) under the key encryption key
    private static byte[] wrap(byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEK, "AES"));
        return cipher.doFinal(key);
    }
}
