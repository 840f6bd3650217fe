package com.assaabloy.seos.core.keys

import com.assaabloy.seos.session2.CardStorage
import com.assaabloy.seos.session2.KeyFactory2

/** The key factory that the keysets of the card's records are made with. */
class KeyCipher private constructor(factory: KeyFactory2) : KeyFactory2 by factory {

    companion object {
        /** The software card's key factory. */
        @JvmField
        val DEFAULT = KeyCipher(CardStorage.KEY_FACTORY)
    }
}
