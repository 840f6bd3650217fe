package com.assaabloy.seos.core.util

import com.assaabloy.seos.util.Result

/** A value that may be absent. */
typealias Maybe<T> = Result<T>
