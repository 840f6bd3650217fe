package com.assaabloy.mobilekeys.api.internal.session

import com.assaabloy.mobilekeys.api.internal.apdu.connection.SecureElementBridge
import com.assaabloy.seos.access.domain.KeyNumber
import com.assaabloy.seos.access.domain.Oid

/** The key numbers that the secure element holds for a mobile key's application. */
class KeyNumberLookup(private val bridge: SecureElementBridge) {

    fun lookup(oid: Oid): List<KeyNumber> = bridge.listKeyNumbers(oid)
}
