package com.assaabloy.mobilekeys.api.internal.http

import com.assaabloy.mobilekeys.api.internal.storage.Credential

/** The step that reports to the endpoint service. */
class LoggingReporter(val service: Credential)
