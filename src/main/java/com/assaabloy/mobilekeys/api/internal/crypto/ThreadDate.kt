/*
 * Gives each thread its own Date, created with the current time on first get().
 */
package com.assaabloy.mobilekeys.api.internal.crypto

import java.util.Date

class ThreadDate internal constructor() : ThreadLocal<Date>() {

    public override fun initialValue(): Date {
        return Date()
    }
}
