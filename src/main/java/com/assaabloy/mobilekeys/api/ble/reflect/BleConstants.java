/*
 * An empty final class that declares no members or constructors.
 */
package com.assaabloy.mobilekeys.api.ble.reflect;

public final class BleConstants {
}
