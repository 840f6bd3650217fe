package com.assaabloy.mobilekeys.api.ble.session;

import com.assaabloy.mobilekeys.api.ble.BluetoothMode;

public class BluetoothModeNotifier {

    ModeListener listener;

    public interface ModeListener {
        void onModeChanged(BluetoothMode currentMode, BluetoothMode newMode);
        void onStopped();
    }
}
