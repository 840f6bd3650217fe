package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

/**
 * Opens the reader in range when the phone is twisted.
 */
public class TwistAndGoOpeningTrigger implements OpeningTrigger {

    // the rotation speed about the phone's long axis (rad/s) from which a turn of the wrist counts as a twist
    private static final float TWIST_RADIANS_PER_SECOND = 5f;

    private final Context context;
    private final SensorEventListener motion = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (Math.abs(event.values[1]) >= TWIST_RADIANS_PER_SECOND) {
                twisted = true;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    private boolean following;
    private volatile boolean twisted;

    public TwistAndGoOpeningTrigger(Context context) {
        this.context = context;
    }

    /**
     * Follows the phone's rotation (its gyroscope) while readers are in range; a twist opens the nearest reader within
     * its twist-and-go (motion) RSSI threshold, and is spent on the next readers heard.
     */
    @Override
    public OpeningTriggerAction onReadersInRange(List<Reader> readers) {
        follow(!readers.isEmpty());
        if (!twisted) {
            return null;
        }
        twisted = false;
        return OpeningTriggerAction.openNearest(readers, OpeningType.MOTION);
    }

    private void follow(boolean readersInRange) {
        if (readersInRange == following) {
            return;
        }
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (readersInRange) {
            Sensor gyroscope = sensors.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            following = gyroscope != null
                    && sensors.registerListener(motion, gyroscope, SensorManager.SENSOR_DELAY_GAME);
        } else {
            sensors.unregisterListener(motion);
            following = false;
        }
    }
}
