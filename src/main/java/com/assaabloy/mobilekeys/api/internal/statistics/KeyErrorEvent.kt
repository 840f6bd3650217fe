package com.assaabloy.mobilekeys.api.internal.statistics

/** The storage key was refused (invalid key). */
class KeyErrorEvent : StatisticsEvent
