package mono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver;
import com.assaabloy.mobilekeys.api.ble.util.ScreenOnOffReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mono.android.Runtime;
import mono.android.TypeManager;
import mono.com.assaabloy.mobilekeys.api.MobileKeysListenerImplementor;
import mono.com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver_BluetoothStateChangedListenerImplementor;
import mono.com.assaabloy.mobilekeys.api.ble.ScanStateListenerImplementor;
import mono.com.assaabloy.mobilekeys.api.ble.util.ScreenOnOffReceiver_ScreenOnOffListenerImplementor;
import mono.com.assaabloy.mobilekeys.api.hce.HceConnectionListenerImplementor;
import mono.com.assaabloy.mobilekeys.api.network.NetworkConnectionListenerImplementor;
import mono.com.assaabloy.mobilekeys.api.secureelement.SecureElementListenerImplementor;
import mono.com.assaabloy.mobilekeys.api.securesession.SecureSessionListenerImplementor;
import mono.com.mixpanel.android.mpmetrics.OnMixpanelTweaksUpdatedListenerImplementor;
import mono.com.mixpanel.android.mpmetrics.OnMixpanelUpdatesReceivedListenerImplementor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MonoWrappersTest {

    private static final String ASSEMBLY = ", Plugin.SeosAdmin.Android.Binding";

    @Test
    public void eachWrapperRegistersAndActivatesUnderItsBindingName() {
        Object[][] wrappers = {
            {new MobileKeysListenerImplementor(), "Com.Assaabloy.Mobilekeys.Api.IMobileKeysListenerImplementor"},
            {new ScanStateListenerImplementor(), "Com.Assaabloy.Mobilekeys.Api.Ble.IScanStateListenerImplementor"},
            {new BluetoothStateChangeReceiver_BluetoothStateChangedListenerImplementor(),
                "Com.Assaabloy.Mobilekeys.Api.Ble.BluetoothStateChangeReceiver+IBluetoothStateChangedListenerImplementor"},
            {new ScreenOnOffReceiver_ScreenOnOffListenerImplementor(),
                "Com.Assaabloy.Mobilekeys.Api.Ble.Util.ScreenOnOffReceiver+IScreenOnOffListenerImplementor"},
            {new HceConnectionListenerImplementor(), "Com.Assaabloy.Mobilekeys.Api.Hce.IHceConnectionListenerImplementor"},
            {new NetworkConnectionListenerImplementor(),
                "Com.Assaabloy.Mobilekeys.Api.Network.INetworkConnectionListenerImplementor"},
            {new SecureElementListenerImplementor(),
                "Com.Assaabloy.Mobilekeys.Api.Secureelement.ISecureElementListenerImplementor"},
            {new SecureSessionListenerImplementor(),
                "Com.Assaabloy.Mobilekeys.Api.Securesession.ISecureSessionListenerImplementor"},
            {new OnMixpanelTweaksUpdatedListenerImplementor(),
                "Mixpanel.Android.MpMetrics.IOnMixpanelTweaksUpdatedListenerImplementor"},
            {new OnMixpanelUpdatesReceivedListenerImplementor(),
                "Mixpanel.Android.MpMetrics.IOnMixpanelUpdatesReceivedListenerImplementor"},
        };
        for (Object[] w : wrappers) {
            String name = w[1] + ASSEMBLY;
            assertSame(name, w[0].getClass(), Runtime.registered.get(name));
            assertEquals(name, TypeManager.activated.get(w[0]));
        }
    }

    @Test
    public void bluetoothAndScreenBroadcastsReachTheRegisteredListeners() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        BluetoothStateChangeReceiver bluetooth = new BluetoothStateChangeReceiver(
            new BluetoothStateChangeReceiver.BluetoothStateChangedListener() {
                @Override public void onBluetoothEnabled() { calls.add("enabled"); }
                @Override public void onBluetoothDisabling() { calls.add("disabling"); }
                @Override public void onBluetoothDisabled() { calls.add("disabled"); }
            }, context);
        ScreenOnOffReceiver screen = new ScreenOnOffReceiver(new ScreenOnOffReceiver.ScreenOnOffListener() {
            @Override public void onScreenOff() { calls.add("screen off"); }
            @Override public void onScreenOn() { calls.add("screen on"); }
        }, context);
        bluetooth.register();
        screen.register();

        for (int state : new int[] {BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF}) {
            context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        }
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();

        bluetooth.unRegister();
        screen.unRegister();
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("enabled", "disabling", "disabled", "screen off", "screen on"), calls);
    }
}
