package com.assaabloy.mobilekeys.api.internal.storage2

import android.content.SharedPreferences
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsSink

/** Secure preferences with where their failures are reported. */
class DigestStore(val preferences: SharedPreferences, val statistics: StatisticsSink)
