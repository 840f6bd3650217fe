package com.assaabloy.seos.keyset;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.crypto.EccPrivateKey;
import com.assaabloy.seos.access.crypto.EccPublicKey;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.domain.AccessListObject;
import com.assaabloy.seos.access.domain.AkeCertificate;
import com.assaabloy.seos.access.domain.AkeKeysetObject;
import com.assaabloy.seos.access.domain.AuthenticationKeysetFlags;
import com.assaabloy.seos.access.domain.Diversifier;
import com.assaabloy.seos.access.domain.InterfacePermission;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.PrivacyKeysetFlags;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.domain.WritableSeosObject;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.session2.KeyFactory2;
import com.assaabloy.seos.session2.KeyGenerator2;
import com.assaabloy.seos.util.Channel;
import com.assaabloy.seos.util.KeyMaterial;
import com.assaabloy.seos.util.KeysetTags;
import com.assaabloy.seos.util.Result;
import com.assaabloy.seos.reflect.TlvParser;
import com.runtime.support.Callback;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class SeosKeyStore implements CardRecord {

    private static byte[] nameTable = null;

    private static int nameSeed = 0;

    private static int tickA;

    private static int tickB;

    private static int stateIndex;

    private static int stateCounter;

    private static char[] key;

    private static long value;

    private final KeyFactory2 context;

    private final AkeKeysetObject akeKeyset;

    static {
        try {
            initKeys();
            tickA = 0;
            tickB = 1;
            stateIndex = 0;
            stateCounter = 1;
            char[] table = new char[1015];
            ByteBuffer.wrap(("\u0000\u0054\u0018\u00dd\u0031\u000f\u004a\u003f\u0062\u0095\u007b\u00c2\u0094\u007b\u00ac\u00d3\u00c5\u00c3\u00de\u0038\u00f7\u006b\u000f\u00b4\u0028\u0019\u0041\u0045\u0059\u00c1\u0072\u00e8\u008b\u0070\u00a4\u0061\u00bc\u00db\u00d5\u001b" +
                    "\u00ee\u0045\u0006\u00f9\u001f\u00e7\u0038\u0030\u0050\u00d8\u0069\u00c3\u0082\r\u009b\u0063\u00b3\u00ec\u00cc\u00d5\u00e5\u007a\u00fd\u00bd\u0016\u008d\u002f\u0030\u0048\u0064\u0060\u00dc\u0079\u001b\u0092\u004d\u00aa\u00bb\u00c3\u00f7" +
                    "\u0000\u0041\u0018\u00db\u0031\u004a\u004a\u005e\u0062\u009f\u007b\u00cc\u0094\u001e\u00ac\u0098\u00c5\u00cd\u00de\u0024\u00f7\u0061\u000f\u00a2\u0028\u0008\u0041\u0011\u0059\u008e\u0072\u00f4\u008b\u003c\u00a4\u0061\u00bc\u00c9\u00d5\u004f" +
                    "\u00ee\u004d\u0006\u00ad\u001f\u00fd\u0038\u0063\u0050\u0088\u0069\u00df\u0082\u000b\u009b\u0061\u00b3\u00ad\u00cc\u00f5\u00e5\u0053\u00fd\u00cb\u0016\u00cb\u002f\u0030\u0048\u0073\u0060\u009f\u0079\\\u0092\u0011\u00aa\u00ee\u00c3\u00ba" +
                    "\u00dc\u0064\u00f4\u00dd\r\u00d1\u0026\u0002\u003f\u006e\u0057\u00a5\u0070\u00ef\u0089\u005d\u00a1\u0099\u00ba\u00c6\u00d3\u003b\u00ec\u007b\u0004\u00a1\u001d\u0059\u0036\u0006\u004e\u00a2\u0067\u00a9\u0080\u0064\u0099\u002e\u00b1\u0097" +
                    "\u00ca\u0007\u00e3\u0044\u00fb\u00af\u0014\u00ab\u002d\u0068\u0045\u00cd\u005e\u0098\u0077\u0076\u0090\u003a\u0000\u0032\u0018\u00f7\u0031\u005a\u004a\u0029\u0062\u00e4\u007b\u00b8\u0094\u000e\u00ac\u00c7\u0000\u0020\u0000\u0020\u0018\u0084" +
                    "\u0031\u0052\u004a\u002f\u0062\u00e7\u007b\u00cd\u0094\u000b\u00ac\u00c2\u00c5\u009a\u00de\u0019\u00f7\u0056\u000f\u0084\u0028\u0049\u0041\u0074\u0059\u00a0\u0072\u00ae\u008b\u0015\u00a4\u0037\u00bc\u0083\u00d5\u0059\u00ee\u001c\u0006\u009d" +
                    "\u001f\u00cb\u0038\u0001\u0050\u00cc\u0069\u0095\u0082\u0057\u009b\u0051\u00b3\u008a\u00cc\u00c5\u00e5\u0002\u00fd\u00de\u0016\u0093\u002f\u0014\u0048\u0048\u0060\u0088\u0079\u0035\u0092\u0010\u00aa\u009b\u00c3\u00a2\u00dc\u0070\u00f4\u00b8" +
                    "\r\u0086\u0026\u0023\u003f\u0059\u0057\u0090\u0070\u00b1\u0089\u0078\u00a1\u00b1\u00ba\u00e6\u00d3\u0062\u00ec\u0036\u0004\u00f7\u001d\u003c\u0036\u0016\u004e\u00d6\u0067\u00d9\u0080\u000b\u0099\u0046\u00b1\u00f2\u00ca\u005e\u00e3\u0064" +
                    "\u00fb\u0093\u0061\u00ec\u0079\u0028\u0050\u0083\u002b\u00f5\u0003\u0037\u001a\u0063\u00f5\u00dd\u00cd\u006d\u00a4\u0053\u00bf\u00be\u0096\u00ff\u006e\u0028\u0049\u0096\u0020\u00da\u0038\u0009\u0013\u0071\u00ea\u00cd\u00c5\u00e9\u00dd\u0059" +
                    "\u00b4\u00f2\u008f\u00bc\u0067\u0035\u007e\u0066\u0059\u00ae\u0031\u0066\u0008\u0046\u00e3\u008f\u00fa\u00fa\u00d2\u0024\u00ad\u0069\u0084\u00da\u009c\u0072\u0077\u0042\u004e\u00c8\u0029\u00e5\u0001\u0056\u0018\u0096\u00f3\u00ca\u00cb\u0041" +
                    "\u00a2\r\u00bd\u00d0\u0095\u0010\u006c\u0058\u0047\u00fd\u005e\u0086\u0036\u003b\u0011\u001e\u00e8\u00a3\u00c0\u006a\u00db\u003d\u00b2\u00b5\u008d\u0092\u0065\u002e\u007c\u009a\u0057\u00b3\u002f\u000f\u0006\u0073\u00e1\u00af\u00f8\u00eb" +
                    "\u00d0\u005d\u00ab\u0084\u0082\u00ce\u009a\u0035\u0075\u0015\u004c\u00ad\u0024\u001d\u003f\u0037\u0016\u00c7\u00f1\u008c\u00c9\u0056\u00a0\u0094\u00bb\u00a9\u0093\n\u006a\u0075\u0045\u00cd\\\u00e9\u0034\u0025\u000f\u00e9\u00e6\u00c4" +
                    "\u00fe\u0036\u00d9\u007a\u00b0\u00da\u0088\u0012\u0063\u0037\u007a\u00f9\u0055\u0084\u002d\u0023\u0004\u001d\u001f\u00a6\u00f7\u0007\u00ce\u003f\u00a9\u00bc\u0080\u0092\u0098\\\u0073\u009f\u004a\u00c9\"\u007a\u003d\n\u0014\u00a8" +
                    "\u00ec\u001d\u00c7\u005e\u00de\u0083\u00b9\u0084\u0091\u004a\u0068\u0016\u0043\u00a3\u005b\u006a\u0032\u0039\r\u00b0\u00e4\u008b\u00fc\u0059\u00d7\u0096\u00ae\u00aa\u0086\u0009\u0061\u0074\u0078\u00d7\u0053\u00e7\u002b\u0023\u0002\u0084" +
                    "\u001d\u00cc\u00f5\u0032\u00cc\u0065\u00a7\u00ac\u00bf\u001a\u0096\u0031\u0071\u008d\u0048\u008e\u0020\u0053\u003b\u006b\u0012\u00d7\u00ea\u0009\u00c5\u0000\u00dc\u00b8\u00b7\u00e0\u008f\\\u0066\u009a\u0041\u00b0\u0059\u0033\u0030\u0078" +
                    "\u000b\u00da\u00e3\u0064\u00fa\u002c\u00d5\u00fb\u00ac\u00e0\u0084\u003e\u009f\u0018\u0076\u00d2\u004e\u0003\u0029\u004b\u0000\u00ba\u001b\u00e6\u00f3\u0028\u00ca\u0097\u00a5\u00c0\u00bd\u0009\u0094\u007e\u006f\u00a5\u0046\u00eb\u005e\u005d" +
                    "\u0039\u0080\u0010\u00be\u00e8\u004a\u00c3\u0069\u00da\u00d0\u00b2\u0019\u008d\u0030\u0064\u00c7\u007f\u00f0\u0057\u0056\u002e\u009e\u0009\u00aa\u00e1\u0079\u00f8\u0073\u00d3\u00bd\u00aa\u00ed\u0082\u0052\u009d\u00e8\u0074\u00cc\u004c\u0033" +
                    "\u0027\u0065\u003e\u00a8\u0016\u0011\u00f1\u0037\u00c8\u008e\u00a3\u0087\u00bb\u0023\u0092\u001a\u006d\u00aa\u0045\u0006\\\u0039\u0037\u00b8\u000e\u00e4\u00e6\u002c\u00c1\u00ef\u00d8\u00c7\u00b0\u0037\u008b\u007b\u0062\u00a3\u007a\u0061" +
                    "\u0055\u002c\u002c\u0080\u0007\u00f3\u001f\u003f\u00f6\u001d\u00d1\u00a5\u00a9\u0068\u0080\u003b\u009b\u00c2\u0072\u00f9\u004a\u0028\u0025\u00e3\u003c\u00b1\u0014\r\u00ef\u0072\u00c6\u00ad\u00a1\u009e\u00b9\"\u0090\u00f7\u006b\u00bf" +
                    "\u0043\u003f\u005a\u0067\u0035\u00aa\r\u001b\u00e4\u0047\u00ff\u008b\u00d6\u00fc\u00ae\u0023\u0089\u0095\u0060\u00df\u0078\u0002\u0053\u0004\u002a\u00b1\u0005\u00e4\u001d\u0023\u00f4\u009e\u00cf\u00cf\u00a7\u0043\u00be\u007e\u0099\u00df" +
                    "\u0071\u0061\u0048\u0058\u0023\u008d\u003a\u00f9\u0012\u0021\u00ed\u006c\u00c4\u00a3\u00dc\u0071\u00b7\u003d\u008e\u00b2\u0069\u00e4\u0041\u005a\u0058\u009b\u0033\u00c0\u000b\u0002\u00e2\u007c\u00fd\u00a0\u00d4\u0098\u00ac\u0059\u0087\u0085" +
                    "\u009e\u00f1\u0076\u004a\u0051\u0064\u0028\u00d1\u0000\u001c\u001b\u0037\u00f2\u00c2\u00cd\u0088\u00a5\u005f\u00bc\u0097\u0097\u00d3\u006f\u007c\u0046\u0078\u0021\u00ca\u0038\u009a\u0010\u0050\u00eb\u00f1\u00c2\u00c8\u00da\u003b\u00b5\u006d" +
                    "\u008c\u00db\u0064\u0011\u007f\u004f\u0056\u008f\u0031\u008a\u0009\u0020\u00e0\u001e\u00fb\u00ab\u00d3\u0076\u00aa\u003e\u0085\u00be\u009c\u0090\u0074\u0054\u004f\u009c\u0026\u00c2\u003e\u0025\u0019\u0068\u00f0\u00b3\u00c8\u0006\u00a3\u0049" +
                    "\u00ba\u009c\u0095\u00e7\u006d\u002a\u0044\u007d\u005f\u00c0\u0037\u000b\u000e\u005e\u00e9\u00a1\u00c0\u00f4\u00d8\u003f\u00b3\u0082\u008a\u00d5\u0062\u0018\u007d\u0063\u0054\u00b6\u002f\u00f9\u0007\u004c\u0000\u0030\u0018\u0081\u0031\u0053" +
                    "\u004a\u0029\u0062\u0091\u007b\u00be\u0094\u0007\u00ac\u00c3\u00c5\u009f\u00de\u001f\u00f7\u0053\u000f\u0085\u0028\u0039\u0041\u0001\u0059\u00a5\u0072\u00ac\u008b\u0067\u00a4\u003c\u00bc\u008b\u00d5\u002e\u00ee\u0010\u0006\u00e8\u001f\u00cd" +
                    "\u0038\u007a\u0050\u00cc\u0069\u009b\u0082\u0053\u009b\u0023\u00b3\u00f4\u00cc\u00c5\u00e5\u0072\u00fd\u00d8\u0016\u0095\u002f\u006d\u0048\u003f\u0060\u00f9\u0079\u0036\u0092\u001d\u00aa\u00ec\u00c3\u00a7\u00dc\r\u00f4\u00ca\r\u00f6" +
                    "\u0026\u0055\u003f\u005d\u0057\u00e7\u0070\u00bf\u0089\u007d\u00a1\u00b3\u00ba\u00e7\u00d3\u0062\u00ec\u003e\u0004\u0081\u001d\u004b\u0036\u0018\u004e\u00d1\u0067\u00dc\u0080\u0079\u0099\u0033\u00b1\u0083\u00ca\u005b\u00e3\u0019\u00fb\u0094" +
                    "\u0014\u00be\u002d\u0071\u0045\u00b6\u005e\u0093\u0077\u0066\u0090\u0056\u00a8\u00f1\u00c1\u004e\u00da\u0076\u00f2\u00ad\u000b\u00dc\u0024\u0010\u003d\u0033\u0055\u008b\u006e\u0033\u0087\u0012\u009f\u00ec\u00b8\u00d6\u00d1\u0076\u00e9\u00bb" +
                    "\u0002\u0097\u001b\u0057\u0034\u0028\u004c\u008a\u0065\u00c7\u007e\r\u0096\u00d5\u00af\u00e4\u00c8\u0012\u00e1\u0039\u00f9\u0082\u0012\u004e\u002b\u001e\u0043\u00a1\\\u00ad\u0075\u0008\u008d\u00cb\u00a6\u0080\u00bf\u005f\u00d8\u005f" +
                    "\u00f0\u0096\u0009\u00b8\"\u000f\u003a\u00cb\u0053\u00e2\u006c\u006c\u0085\u0024\u009d\u0082\u00b6\u0039\u00cf\u0002\u00e7\u00d2\u0000\u00df\u0019\u0079\u0032\u0040\u004a\u00f8\u0063\u005a\u007c\u0067\u0094\u00ee\u00ad\u00b9\u00c6\u0072" +
                    "\u00de\u00b1\u00f7\u00ed\u0010\"\u0029\u0057\u0041\u00fc\u005a\u00b6\u0073\u0076\u0000\u0042\u0018\u008c\u0031\u005b\u004a\u005d\u0062\u00ed\u007b\u00b9\u0094\u000b\u00ac\u00c1\u00c5\u009d\u00de\u0069\u00f7\u0027\u000f\u00f3\u0028\u0049" +
                    "\u0041\u0000\u0059\u00a4\u0072\u00ad\u008b\u0060\u00a4\u0033\u00bc\u0088\u00d5\u002d\u00ee\u0066\u0006\u00e1\u001f\u00b8\u0038\u0001\u0050\u00ba\u0069\u009d\u0082\u0052\u009b\u0052\u00b3\u008e\u00cc\u00b6\u00e5\u0006\u00fd\u00ae\u0016\u00e4" +
                    "\u002f\u006d\u0048\u003d\u0060\u00fc\u0079\u0041\u0092\u0011\u00aa\u009d\u00c3\u00a0\u00dc\u000c\u00f4\u00bc\r\u00f1\u0026\u0053\u003f\u005e\u0057\u00e5\u0070\u00b4\u0089\u007a\u00a1\u00b5\u00ba\u0092\u00d3\u006b\u00ec\u0049\u0004\u00f0" +
                    "\u001d\u004b\u0036\u0019\u004e\u00db\u0067\u00dd\u0080\u007f\u0099\u003a\u00b1\u0081\u00ca\u002f\u00e3\u0065\u00fb\u00e7\u0014\u00bf\u0000\u0030\u0018\u0081\u0031\u0053\u004a\u002c\u0062\u00e5\u007b\u00b1\u0094\u0078\u00ac\u00b2\u00c5\u0098" +
                    "\u00de\u001e\u00f7\u0057\u000f\u0082\u0028\u003d\u0041\u0077\u0059\u00d2\u0072\u00ad\u008b\u0013\u00a4\u003c\u00bc\u0088\u00d5\u002d\u00ee\u001c\u0006\u00e1\u001f\u00bd\u0038\u0002\u0050\u00b9\u0069\u00ec\u0082\u0026\u009b\u0025\u00b3\u008e" +
                    "\u00cc\u00c3\u00e5\u0077\u00fd\u00aa\u0016\u0099\u002f\u006d\u0048\u003e\u0060\u0086\u0079\u0031\u0092\u001e\u00aa\u009c\u00c3\u00d7\u00dc\u000c\u00f4\u00ca\r\u008a\u0026\u0021\u003f\u0024\u0057\u00e9\u0070\u00c2\u0089\u0009\u00a1\u00c9" +
                    "\u00ba\u00e0\u00d3\u006e\u00ec\u003b\u0004\u0081\u001d\u0049\u0036\u001e\u004e\u00da\u0067\u00ac\u0080\u000c\u0099\u0037\u00b1\u00f5\u00ca\u0029\u00e3\u0015\u00fb\u0094\u0014\u00bc\u002d\u0071\u0045\u00b7\u005e\u0099\u0077\u0067\u0090\u0023" +
                    "\u00a8\u008f\u00c1\u003f\u00da\u0001\u00f2\u00db\u000b\u00ac\u0024\u0064\u003d\u0045\u0055\u008f\u006e\u0046\u0087\u0063\u009f\u00e8\u00b8\u00a3\u00d1\u0001\u00e9\u00ce\u0002\u0097\u001b\u0050\u0034\u005b\u004c\u00fc\u0065\u00b3\u007e\u000c" +
                    "\u0096\u00a8\u00af\u00e1\u00c8\u0016\u00e1\u0035\u00f9\u00f3\u0012\u0045\u002b\u006d\u0043\u00d7\\\u00a1\u0075\u007d\u008d\u00bd\u00a6\u00f2\u00bf\u002a\u00d8\u005f\u00f0\u0092\u0009\u00b0\"\u000f\u003a\u00b0\u0053\u0092\u006c\u0068" +
                    "\u0085\u0020\u009d\u00f4\u00b6\u0039\u00cf\u0002\u00e7\u00dd\u0000\u00db\u0019\u000b\u0032\u0046\u004a\u00f8\u0063\u0057\u007c\u0015\u0094\u0099\u00ad\u00b4\u00c6\u0000\u00de\u00c4\u00f7\u009f\u0010\u0020\u0029\u0023\u0041\u00f2\u005a\u00b6" +
                    "\u0073\u0076\u00c0\u003f\u00d8\u008b\u00f1\u002f\u008a\u0021\u00a2\u0092\u00bb\u00ca\u0054\u007a\u006c\u00cc\u0005\u0097\u001e\u006a\u0037\u0051\u00cf\u0084\u00e8\u004a\u0081\u0007\u0099\u00a7\u00b2\u00ae\u004b\u0061\u0064\u0032\u007c\u0085" +
                    "\u0015\u002c\u002e\u0017\u00c6\u009d\u00df\u00bf\u00f8\u0072\u0090\u00b9\u00a9\u0099\u0042\u0053\u005b\u0028\u0073\u00f9\u000c\u00b4\u0025\u0001\u003d\u00db\u00d6\u0092\u00ef\u0061\u0088\u003d\u00a0\u0081\u00b9\u0043\u0052\u0016\u006a\u0098" +
                    "\u0003\u00ad\u001c\u0078\u0034\u00cb\u00cd\u00f1\u00e6\u0026\u00ff\u0058\u0097\u0094\u00b0\u00b2\u0049\u007f\u0061\u00cf\u007a\u0091\u0013\u001e\u002c\u004b\u00c4\u00f5\u00dd\u0038\u00f6\u006b\u008e\u00d4\u00a7\u00a6\u0040\u0072\u0059\u003d" +
                    "\u0071\u0085\n\\\u0023\u0016\u003b\u00e9\u00d4\u00cf\u0000\u0030\u0018\u0081\u0031\u0053\u004a\u0029\u0062\u0091\u007b\u00be\u0094\u0007\u00ac\u00c3\u00c5\u009f\u00de\u001f\u00f7\u0053\u000f\u0085\u0028\u0039\u0041\u0001\u0059\u00a5" +
                    "\u0072\u00ac\u008b\u0067\u00a4\u003c\u00bc\u008b\u00d5\u002e\u00ee\u0010\u0006\u00e8\u001f\u00cd\u0038\u007a\u0050\u00cc\u0069\u009b\u0082\u0053\u009b\u0023\u00b3\u00f4\u00cc\u00c5\u00e5\u0072\u00fd\u00d8\u0016\u0095\u002f\u006d\u0048\u003f" +
                    "\u0060\u00f9\u0079\u0036\u0092\u001d\u00aa\u00ec\u00c3\u00a7\u00dc\r\u00f4\u00ca\r\u00f6\u0026\u0055\u003f\u005d\u0057\u00e7\u0070\u00bf\u0089\u007d\u00a1\u00b3\u00ba\u00e7\u00d3\u0062\u00ec\u003e\u0004\u0081\u001d\u004b\u0036\u0018" +
                    "\u004e\u00d1\u0067\u00dc\u0080\u0079\u0099\u0033\u00b1\u0083\u00ca\u005b\u00e3\u0019\u00fb\u0094\u0014\u00be\u002d\u0071\u0045\u00b6\u005e\u0093\u0077\u0066\u0090\u0056\u00a8\u00f1\u00c1\u004e\u00da\u0076\u00f2\u00ad\u000b\u00dc\u0024\u0010" +
                    "\u003d\u0033\u0055\u008b\u006e\u0033\u0087\u0012\u009f\u00ec\u00b8\u00d6\u00d1\u0076\u00e9\u00bb\u0002\u0097\u001b\u0057\u0034\u0028\u004c\u008a\u0065\u00c7\u007e\r\u0096\u00d5\u00af\u00e4\u00c8\u0012\u00e1\u0039\u00f9\u0082\u0012\u004e" +
                    "\u002b\u001e\u0043\u00a1\\\u00ad\u0075\u0008\u008d\u00cb\u00a6\u0080\u00bf\u005f\u00d8\u005f\u00f0\u0096\u0009\u00b8\"\u000f\u003a\u00cb\u0053\u00e2\u006c\u006c\u0085\u0024\u009d\u0082\u00b6\u0039\u00cf\u0002\u00e7\u00d2\u0000\u00df" +
                    "\u0019\u0079\u0032\u0040\u004a\u00f8\u0063\u005a\u007c\u0067\u0094\u00ee\u00ad\u00b9\u00c6\u0072\u00de\u00b1\u00f7\u00ed\u0010\"\u0029\u0057\u0041\u00fc\u005a\u00b6\u0073\u0076")
                    .getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 1015);
            key = table;
            value = -4387673461580359499L;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Routes to the shared implementation of getDataForTag or updateState.
    public static Object dispatch(Object[] args, int first, int second, int third) {
        int notFirst = ~first;
        int notThird = ~third;
        return first * -665 + second * 334 + notFirst * -333 + (~(notFirst | notThird) | ~(second | third)) * 333
                + (~(notFirst | third) | ~(second | notThird)) * 333 != 1
                ? dataForTag(args) : withState(args);
    }

    public SeosKeyStore(KeyFactory2 context, AkeKeysetObject akeKeyset) {
        this.context = context;
        this.akeKeyset = akeKeyset;
    }

    public static CardRecord parseKeyset(KeyFactory2 factory, byte[] encoded) {
        int next = stateCounter + 83;
        stateIndex = next % 128;
        invalid: {
            Result<List<TlvParser.TlvElement>> parsed;
            if (next % 2 != 0) {
                parsed = TlvParser.parseElements(encoded, encoded.length, 19327);
                if (!parsed.isPresent()) {
                    break invalid;
                }
            } else {
                parsed = TlvParser.parseElements(encoded, encoded.length, 160);
                if (!parsed.isPresent()) {
                    break invalid;
                }
            }
            List elements = (List) Result.dispatch(new Object[]{parsed}, 584704872, -584704872,
                    System.identityHashCode(parsed));
            if (elements.size() == 3 && ((TlvParser.TlvElement) elements.get(0)).tag == 128
                    && ((TlvParser.TlvElement) elements.get(1)).tag == 161) {
                int branch = stateCounter + 99;
                stateIndex = branch % 128;
                int parity = branch % 2;
                if (((TlvParser.TlvElement) elements.get(2)).tag == 130) {
                    Object publicKeyTag = AkeKeysetObject.PUBLIC_KEY_TAG;
                    KeyNumber number = KeyNumber.KEY_0;
                    AuthenticationKeysetFlags flags = new AuthenticationKeysetFlags.Builder().withContact(true)
                            .withContactless(true).withKekMode(AuthenticationKeysetFlags.KekMode.DYNAMIC).build();
                    TlvParser.TlvElement privateElement = (TlvParser.TlvElement) elements.get(0);
                    Object[] privateArgs = {privateElement, encoded};
                    byte[] privateBytes = (byte[]) TlvParser.TlvElement.dispatchCopy(privateArgs, -573862491, 573862491,
                            System.identityHashCode(privateElement));
                    EncodedPrivateKey privateKey = new EncodedPrivateKey(privateBytes);
                    TlvParser.TlvElement certificateElement = (TlvParser.TlvElement) elements.get(1);
                    Object[] certificateArgs = {certificateElement, encoded};
                    AkeCertificate certificate = AkeCertificate.parse((byte[]) TlvParser.TlvElement.dispatchCopy(
                            certificateArgs, -573862491, 573862491, System.identityHashCode(certificateElement)));
                    TlvParser.TlvElement publicElement = (TlvParser.TlvElement) elements.get(2);
                    Object[] publicArgs = {publicElement, encoded};
                    EccPublicKey publicKey = factory.createPublicKey((byte[]) TlvParser.TlvElement.dispatchCopy(
                            publicArgs, -573862491, 573862491, System.identityHashCode(publicElement)));
                    AkeKeysetObject keyset = new AkeKeysetObject(number, flags, privateKey, certificate, publicKey);
                    return new SeosKeyStore(factory, keyset);
                }
            }
            char seed = (char) (KeyEvent.getMaxKeyCode() >> 16);
            int length = 69 - View.MeasureSpec.getMode(0);
            int offset = TextUtils.getOffsetBefore("", 0) + 40;
            Object[] out = new Object[1];
            decodeString(seed, length, offset, out);
            String message = ((String) out[0]).intern();
            throw new IllegalArgumentException(message);
        }
        char seed = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
        int length = 40 - View.MeasureSpec.makeMeasureSpec(0, 0);
        int offset = Drawable.resolveOpacity(0, 0);
        Object[] out = new Object[1];
        decodeString(seed, length, offset, out);
        String message = ((String) out[0]).intern();
        throw new IllegalArgumentException(message);
    }

    // Decodes an entry of the obfuscated character table into out[0].
    private static void decodeString(char seed, int length, int offset, Object[] out) {
        try {
            Callback counter = new Callback();
            long[] decoded = new long[length];
            counter.index = 0;
            Throwable failure;
            while (true) {
                if (counter.index >= length) {
                    char[] chars = new char[length];
                    counter.index = 0;
                    while (true) {
                        if (counter.index >= length) {
                            out[0] = new String(chars);
                            return;
                        }
                        int tick = tickB + 123;
                        tickA = tick % 128;
                        if (tick % 2 != 0) {
                            chars[counter.index] = (char) (int) decoded[counter.index];
                            try {
                                Object[] args = {counter, counter};
                                Object method = ReflectionCache.methods.get(2015911931);
                                if (method == null) {
                                    long threadTime = SystemClock.currentThreadTimeMillis();
                                    Class type = (Class) ReflectionCache.loadClass((threadTime < -1L ? -1
                                            : threadTime == -1L ? 0 : 1) + 1758,
                                            (char) KeyEvent.keyCodeFromString(""),
                                            20 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                                    byte low = (byte) -1;
                                    byte high = (byte) (low + 1);
                                    method = type.getMethod(methodName(low, high, (byte) (high | 7)), Object.class,
                                            Object.class);
                                    ReflectionCache.methods.put(2015911931, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break;
                            }
                            throw null;
                        }
                        chars[counter.index] = (char) (int) decoded[counter.index];
                        try {
                            Object[] args = {counter, counter};
                            Object method = ReflectionCache.methods.get(2015911931);
                            if (method == null) {
                                long cpuTime = android.os.Process.getElapsedCpuTime();
                                Class type = (Class) ReflectionCache.loadClass(1760
                                        - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1),
                                        (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                        19 - TextUtils.lastIndexOf("", '0', 0, 0));
                                byte low = (byte) -1;
                                byte high = (byte) (low + 1);
                                method = type.getMethod(methodName(low, high, (byte) (high | 7)), Object.class,
                                        Object.class);
                                ReflectionCache.methods.put(2015911931, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                    }
                    break;
                }
                int tick = tickA + 55;
                tickB = tick % 128;
                if (tick % 2 == 0) {
                    int slot = counter.index;
                    char encodedChar = key[offset - counter.index];
                    long charValue;
                    try {
                        Object[] args = {(int) encodedChar};
                        Object method = ReflectionCache.methods.get(1115995825);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0, 0) + 1138,
                                    (char) (47300 - View.MeasureSpec.getSize(0)),
                                    18 - Gravity.getAbsoluteGravity(0, 0));
                            byte low = (byte) -1;
                            byte high = (byte) (low + 1);
                            method = type.getMethod(methodName(low, high, (byte) high), int.class);
                            ReflectionCache.methods.put(1115995825, method);
                        }
                        charValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    long position = counter.index;
                    long seedValue = SeosKeyStore.value;
                    long result;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) seed;
                        args[2] = seedValue;
                        args[1] = position;
                        args[0] = charValue;
                        Object method = ReflectionCache.methods.get(609854218);
                        if (method == null) {
                            int classId = AndroidCharacter.getMirror('0') + 1515;
                            float minVolume = AudioTrack.getMinVolume();
                            Class type = (Class) ReflectionCache.loadClass(classId,
                                    (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 9505),
                                    19 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                            byte low = (byte) -1;
                            byte high = (byte) (low + 1);
                            method = type.getMethod(methodName(low, high, (byte) (high + 5)), long.class, long.class,
                                    long.class, int.class);
                            ReflectionCache.methods.put(609854218, method);
                        }
                        result = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    decoded[slot] = result;
                    try {
                        Object[] args = {counter, counter};
                        Object method = ReflectionCache.methods.get(2015911931);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(
                                    (ViewConfiguration.getScrollBarSize() >> 8) + 1759,
                                    (char) (-1 - TextUtils.lastIndexOf("", '0')),
                                    (ViewConfiguration.getLongPressTimeout() >> 16) + 20);
                            byte low = (byte) -1;
                            byte high = (byte) (low + 1);
                            method = type.getMethod(methodName(low, high, (byte) (high | 7)), Object.class,
                                    Object.class);
                            ReflectionCache.methods.put(2015911931, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable thrown) {
                        failure = thrown;
                    }
                } else {
                    int slot = counter.index;
                    char encodedChar = key[offset + counter.index];
                    long charValue;
                    try {
                        Object[] args = {(int) encodedChar};
                        Object method = ReflectionCache.methods.get(1115995825);
                        if (method == null) {
                            int classId = 1136 - TextUtils.indexOf("", '0');
                            char classKey = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 47300);
                            long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                    19 - (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1));
                            byte low = (byte) -1;
                            byte high = (byte) (low + 1);
                            method = type.getMethod(methodName(low, high, (byte) high), int.class);
                            ReflectionCache.methods.put(1115995825, method);
                        }
                        charValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    long position = counter.index;
                    long seedValue = SeosKeyStore.value;
                    long result;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) seed;
                        args[2] = seedValue;
                        args[1] = position;
                        args[0] = charValue;
                        Object method = ReflectionCache.methods.get(609854218);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 1564,
                                    (char) (9505 - Color.blue(0)), TextUtils.indexOf("", "", 0) + 19);
                            byte low = (byte) -1;
                            byte high = (byte) (low + 1);
                            method = type.getMethod(methodName(low, high, (byte) (high + 5)), long.class, long.class,
                                    long.class, int.class);
                            ReflectionCache.methods.put(609854218, method);
                        }
                        result = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    decoded[slot] = result;
                    try {
                        Object[] args = {counter, counter};
                        Object method = ReflectionCache.methods.get(2015911931);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(
                                    (ViewConfiguration.getScrollBarSize() >> 8) + 1759,
                                    (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                    20 - KeyEvent.getDeadChar(0, 0));
                            byte low = (byte) -1;
                            byte high = (byte) (low + 1);
                            method = type.getMethod(methodName(low, high, (byte) (high | 7)), Object.class,
                                    Object.class);
                            ReflectionCache.methods.put(2015911931, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable thrown) {
                        failure = thrown;
                    }
                }
                break;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public final Oid oid() {
        float minVolume = AudioTrack.getMinVolume();
        char seed = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        int length = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 8;
        int offset = Color.blue(0) + 109;
        Object[] out = new Object[1];
        decodeString(seed, length, offset, out);
        byte[] bytes = HexUtils.toBytes(((String) out[0]).intern());
        Oid oid = new Oid(bytes);
        int next = stateCounter + 55;
        stateIndex = next % 128;
        int parity = next % 2;
        return oid;
    }

    @Override
    public final Diversifier diversifier() {
        Diversifier diversifier = new Diversifier(KeysetTags.emptyBytes);
        int next = stateIndex + 79;
        stateCounter = next % 128;
        int parity = next % 2;
        return diversifier;
    }

    @Override
    public final Map<SeosTag, WritableSeosObject> getSeosObjects() {
        int next = stateIndex + 89;
        stateCounter = next % 128;
        int parity = next % 2;
        Map<SeosTag, WritableSeosObject> emptyMap = Collections.emptyMap();
        int after = stateIndex + 85;
        stateCounter = after % 128;
        if (after % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return emptyMap;
    }

    @Override
    public final Result<PrivacyKeyset2> privacyKey(KeyNumber keyNumber) {
        int next = stateCounter + 65;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            KeyNumber expected = KeyNumber.KEY_0;
            int unused = 39 / 0;
            if (keyNumber != expected) {
                return (Result) Result.dispatch(new Object[0], -956731049, 956731051,
                        (int) System.currentTimeMillis());
            }
        } else if (keyNumber != KeyNumber.KEY_0) {
            return (Result) Result.dispatch(new Object[0], -956731049, 956731051,
                    (int) System.currentTimeMillis());
        }
        EncryptionAlgorithm alg = EncryptionAlgorithm.AES_128;
        byte[] data = KeyMaterial.randomBytes(alg.blockSize());
        Result result = (Result) Result.dispatch(new Object[]{new PrivacyKeyset2(KeyNumber.KEY_0,
                new PrivacyKeysetFlags.Builder().withContact(true).withContactless(false).build(), alg, data, data,
                data, context, KeyGenerator2.INSTANCE)}, 1256756747, -1256756746, (int) System.currentTimeMillis());
        int after = stateCounter + 23;
        stateIndex = after % 128;
        if (after % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    @Override
    public final Result<AuthenticationKeyset> authenticationKey(KeyNumber keyNumber) {
        int next = stateCounter + 51;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            Result empty = (Result) Result.dispatch(new Object[0], -956731049, 956731051,
                    (int) System.currentTimeMillis());
            throw null;
        }
        return (Result) Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
    }

    @Override
    public final Result<AkeKeysetObject> akeKey(KeyNumber keyNumber) {
        int next = stateCounter + 15;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            KeyNumber expected = KeyNumber.KEY_GENESIS_AKE;
            throw null;
        }
        if (keyNumber == KeyNumber.KEY_GENESIS_AKE) {
            Result<AkeKeysetObject> ake = akeKeysetResult();
            int after = stateIndex + 7;
            stateCounter = after % 128;
            if (after % 2 == 0) {
                int unused = 10 / 0;
            }
            return ake;
        }
        return (Result) Result.dispatch(new Object[0], -956731049, 956731051, (int) System.currentTimeMillis());
    }

    @Override
    public final AccessListObject getPermissions() {
        AccessListObject accessObject = new AccessListObject(AccessListObject.AccessType.GET);
        int next = stateIndex + 1;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            int unused = 98 / 0;
        }
        return accessObject;
    }

    @Override
    public final AccessListObject putPermissions() {
        AccessListObject accessObject = new AccessListObject(AccessListObject.AccessType.PUT);
        accessObject.setPermissionsForTag(new SeosTag(Channel.ChannelState.tagHolder.tag),
                Collections.singletonList(InterfacePermission.ALWAYS_ACCESS));
        int next = stateIndex + 87;
        stateCounter = next % 128;
        int parity = next % 2;
        return accessObject;
    }

    private static Object dataForTag(Object[] args) {
        SeosKeyStore store = (SeosKeyStore) args[0];
        SeosTag tag = (SeosTag) args[1];
        int next = stateCounter + 103;
        stateIndex = next % 128;
        int parity = next % 2;
        Result empty = (Result) Result.dispatch(new Object[0], -956731049, 956731051,
                (int) System.currentTimeMillis());
        int after = stateIndex + 53;
        stateCounter = after % 128;
        if (after % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return empty;
    }

    private static Object withState(Object[] args) {
        SeosKeyStore store = (SeosKeyStore) args[0];
        Oid.State state = (Oid.State) args[1];
        int next = stateCounter + 63;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return store;
    }

    private Result<AkeKeysetObject> akeKeysetResult() {
        int next = stateCounter + 55;
        stateIndex = next % 128;
        int parity = next % 2;
        Result akeCertKeyset = (Result) Result.dispatch(new Object[]{akeKeyset}, 1256756747, -1256756746,
                (int) System.currentTimeMillis());
        int after = stateIndex + 7;
        stateCounter = after % 128;
        int afterParity = after % 2;
        return akeCertKeyset;
    }

    public static AkeKeysetObject createDefaultKeyset(KeyFactory2 factory) {
        Object publicKeyTag = AkeKeysetObject.PUBLIC_KEY_TAG;
        KeyNumber number = KeyNumber.KEY_0;
        AuthenticationKeysetFlags flags = new AuthenticationKeysetFlags.Builder().withContact(true)
                .withContactless(true).withKekMode(AuthenticationKeysetFlags.KekMode.DYNAMIC).build();
        char privateSeed = (char) TextUtils.indexOf("", "", 0);
        int privateLength = 63 - android.os.Process.getGidForName("");
        long cpuTime = android.os.Process.getElapsedCpuTime();
        int privateOffset = 118 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
        Object[] privateOut = new Object[1];
        decodeString(privateSeed, privateLength, privateOffset, privateOut);
        byte[] privateBytes = HexUtils.toBytes(((String) privateOut[0]).intern());
        EncodedPrivateKey privateKey = new EncodedPrivateKey(privateBytes);
        char certificateSeed = (char) (TextUtils.getOffsetBefore("", 0) + 25051);
        int certificateLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 316;
        int certificateOffset = 181 - (ViewConfiguration.getTouchSlop() >> 8);
        Object[] certificateOut = new Object[1];
        decodeString(certificateSeed, certificateLength, certificateOffset, certificateOut);
        AkeCertificate certificate = AkeCertificate.parse(HexUtils.toBytes(((String) certificateOut[0]).intern()));
        char publicSeed = (char) TextUtils.getTrimmedLength("");
        int publicLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 130;
        int publicOffset = 497 - (android.os.Process.myTid() >> 22);
        Object[] publicOut = new Object[1];
        decodeString(publicSeed, publicLength, publicOffset, publicOut);
        EccPublicKey publicKey = factory.createPublicKey(HexUtils.toBytes(((String) publicOut[0]).intern()));
        AkeKeysetObject createAkeKeyset = new AkeKeysetObject(number, flags, privateKey, certificate, publicKey);
        int next = stateIndex + 105;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return createAkeKeyset;
    }

    public static AkeKeysetObject createAkeKeyset(KeyFactory2 factory) {
        char privateSeed = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        int privateLength = 64 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
        int privateOffset = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 627;
        Object[] privateOut = new Object[1];
        decodeString(privateSeed, privateLength, privateOffset, privateOut);
        EccPrivateKey privateKey = factory.createPrivateKey(HexUtils.toBytes(((String) privateOut[0]).intern()));
        char verifyingSeed = (char) TextUtils.getOffsetAfter("", 0);
        int verifyingLength = (android.os.Process.myTid() >> 22) + 130;
        int verifyingOffset = -16776525 - Color.rgb(0, 0, 0);
        Object[] verifyingOut = new Object[1];
        decodeString(verifyingSeed, verifyingLength, verifyingOffset, verifyingOut);
        EccPublicKey verifyingKey = factory.createPublicKey(HexUtils.toBytes(((String) verifyingOut[0]).intern()));
        char secretSeed = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 49159);
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int secretLength = 64 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
        int secretOffset = 820 - TextUtils.lastIndexOf("", '0');
        Object[] secretOut = new Object[1];
        decodeString(secretSeed, secretLength, secretOffset, secretOut);
        byte[] secret = HexUtils.toBytes(((String) secretOut[0]).intern());
        EncodedPrivateKey encodedSecret = new EncodedPrivateKey(secret);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        char publicSeed = (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
        int publicLength = 130 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        int publicOffset = View.getDefaultSize(0, 0) + 885;
        Object[] publicOut = new Object[1];
        decodeString(publicSeed, publicLength, publicOffset, publicOut);
        byte[] publicBytes = HexUtils.toBytes(((String) publicOut[0]).intern());
        AkeCertificate certificate = AkeCertificate.create(verifyingKey, privateKey);
        AkeKeysetObject createAkeKeyset = new AkeKeysetObject(KeyNumber.KEY_4,
                new AuthenticationKeysetFlags.AkeBuilder().withContact(true).withContactless(true).withDynamicKek(true)
                .build(), encodedSecret, certificate, factory.createPublicKey(publicBytes));
        int next = stateIndex + 9;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            int unused = 12 / 0;
        }
        return createAkeKeyset;
    }

    @Override
    public final CardRecord updateState(Oid.State state) {
        return (CardRecord) dispatch(new Object[]{this, state}, -707458036, 707458037, System.identityHashCode(this));
    }

    @Override
    public final Result<WritableSeosObject> getDataForTag(SeosTag tag) {
        return (Result) dispatch(new Object[]{this, tag}, -1456643999, 1456643999, System.identityHashCode(this));
    }

    // Builds a reflective method name from the name table.
    private static String methodName(short start, short half, int base) {
        int doubled = half * 2;
        byte[] table = nameTable;
        int current = base + 112;
        int position = start + 4;
        byte[] result = new byte[1 - doubled];
        int last = 0 - doubled;
        int index;
        if (table == null) {
            index = 0;
            current = last + -current;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) current;
            if (index == last) {
                return new String(result, 0);
            }
            position++;
            index++;
            current += -table[position];
        }
    }

    static void initKeys() {
        nameTable = new byte[]{};
        nameSeed = 249;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
