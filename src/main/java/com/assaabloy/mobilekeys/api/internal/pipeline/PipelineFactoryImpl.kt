/*
 * Builds a storage migration runner. createPipeline wraps the given service credential in a
 * LoggingReporter and pairs it with a PreferenceResolver made from the stored Android context, the
 * endpoint context and the application properties. Both steps go to MigrationTaskRunner along with
 * the factory's statistics sink, the caller's callback and the service.
 */
package com.assaabloy.mobilekeys.api.internal.pipeline

import android.content.Context

import com.assaabloy.mobilekeys.api.ApplicationProperty
import com.assaabloy.mobilekeys.api.MobileKeysCallback
import com.assaabloy.mobilekeys.api.internal.setup.EndpointContext
import com.assaabloy.mobilekeys.api.internal.http.HttpClient
import com.assaabloy.mobilekeys.api.internal.http.LoggingReporter
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsSink
import com.assaabloy.mobilekeys.api.internal.storage.Credential
import com.assaabloy.mobilekeys.api.internal.storage.PreferenceResolver
import com.assaabloy.mobilekeys.api.internal.storage.contract.MigrationTaskRunner
import com.assaabloy.mobilekeys.api.internal.storage.contract.PipelineFactory

import java.util.Queue

class PipelineFactoryImpl(
    val context: Context,
    val statistics: StatisticsSink,
    val broadcaster: Credential
) : PipelineFactory {

    /**
     * A new runner is built on every call, and nothing is kept between calls. The two steps are
     * handed over in list order: the LoggingReporter first, then the PreferenceResolver.
     */
    override fun createPipeline(callback: MobileKeysCallback, httpClient: HttpClient, environment: EndpointContext, service: Credential, queue: Queue<com.assaabloy.mobilekeys.api.internal.http.Credential>, appProperties: List<ApplicationProperty>): MigrationTaskRunner =
        MigrationTaskRunner(
            listOf(
                LoggingReporter(service),
                PreferenceResolver(context, environment, appProperties)
            ),
            statistics,
            callback,
            service
        )
}
