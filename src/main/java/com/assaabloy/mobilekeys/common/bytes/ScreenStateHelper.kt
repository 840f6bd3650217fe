package com.assaabloy.mobilekeys.common.bytes

import android.content.Context
import android.os.PowerManager

/** Screen state checks. */
object ScreenStateHelper {

    @JvmStatic
    fun isScreenInteractive(context: Context): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive
}
