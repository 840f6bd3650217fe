package com.assaabloy.mobilekeys.api.internal.storage.contract

import com.assaabloy.mobilekeys.api.ApplicationProperty
import com.assaabloy.mobilekeys.api.MobileKeysCallback
import com.assaabloy.mobilekeys.api.internal.http.HttpClient
import com.assaabloy.mobilekeys.api.internal.setup.EndpointContext
import com.assaabloy.mobilekeys.api.internal.storage.Credential
import java.util.Queue

/** Builds the runner of an endpoint operation's steps. */
interface PipelineFactory {

    fun createPipeline(callback: MobileKeysCallback, httpClient: HttpClient, environment: EndpointContext,
                       service: Credential, queue: Queue<com.assaabloy.mobilekeys.api.internal.http.Credential>,
                       appProperties: List<ApplicationProperty>): MigrationTaskRunner
}
