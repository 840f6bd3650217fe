package com.assaabloy.seos.core.util

import com.assaabloy.seos.util.Optional

/** A value that may be absent. */
typealias Maybe<T> = Optional<T>
