/*
 * Wraps a string so that toString returns it unchanged.
 */
package com.assaabloy.mobilekeys.api.internal.crypto

class NamedValue(private val value: String) {

    override fun toString(): String = value
}
