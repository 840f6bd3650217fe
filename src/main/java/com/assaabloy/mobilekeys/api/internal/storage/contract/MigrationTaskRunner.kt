package com.assaabloy.mobilekeys.api.internal.storage.contract

import com.assaabloy.mobilekeys.api.MobileKeysCallback
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsSink
import com.assaabloy.mobilekeys.api.internal.storage.Credential

/** The steps of an endpoint operation, with where it reports its statistics and its result. */
class MigrationTaskRunner(
    val steps: List<Any>,
    val statistics: StatisticsSink,
    val callback: MobileKeysCallback,
    val service: Credential
)
