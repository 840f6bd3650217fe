/*
 * Unchecked exception that only carries a message, so callers need not declare it.
 */
package com.assaabloy.mobilekeys.common.bytes

class DecodeException(message: String): RuntimeException(message)
