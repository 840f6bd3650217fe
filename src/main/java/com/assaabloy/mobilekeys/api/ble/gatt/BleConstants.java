/*
 * A final class with no declared fields or methods, so it carries no values of its own.
 */
package com.assaabloy.mobilekeys.api.ble.gatt;

public final class BleConstants {
}
