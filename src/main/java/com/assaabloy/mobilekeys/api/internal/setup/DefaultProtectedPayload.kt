/*
 * Holds a byte array and its protection type, and returns both through the ProtectedPayload
 * accessors.
 */
package com.assaabloy.mobilekeys.api.internal.setup

import com.assaabloy.mobilekeys.api.internal.http.ProtectedPayload
import com.assaabloy.mobilekeys.api.internal.http.ProtectedPayload.ProtectionType

open class DefaultProtectedPayload(private val data: ByteArray, private val protection: ProtectionType) : ProtectedPayload {
    /**
     * Returns the stored array itself, not a copy.
     */
    override fun data(): ByteArray = data
    override fun protectionType(): ProtectionType = protection
}
