package com.assaabloy.mobilekeys.api.analytics.device

import android.content.Context
import android.os.Build
import org.json.JSONObject

/** Adds the device's and the app's properties to an event's properties. */
class DeviceInfoCollector(context: Context) {

    private val deviceInfo = DeviceInfo(context)

    fun populateJson(properties: JSONObject) {
        properties.put("\$os", "Android")
        properties.put("\$os_version", Build.VERSION.RELEASE)
        properties.put("\$manufacturer", ManufacturerLookup())
        properties.put("\$brand", BrandLookup())
        properties.put("\$model", DeviceModel())
        properties.put("\$app_version", deviceInfo.getVersionName())
        properties.put("\$app_build_number", deviceInfo.getVersionCode())
        properties.put("\$screen_dpi", deviceInfo.getConfiguration().densityDpi)
        properties.put("\$has_nfc", deviceInfo.hasNfc)
        properties.put("\$has_telephone", deviceInfo.hasTelephony)
        properties.put("\$carrier", deviceInfo.getNetworkOperatorName())
        properties.put("\$wifi", deviceInfo.isWifiConnected())
        properties.put("\$bluetooth_enabled", deviceInfo.isBluetoothEnabled())
        properties.put("\$bluetooth_version", deviceInfo.getBluetoothVersion())
    }
}
