package com.assaabloy.seos.core.keys

import com.assaabloy.seos.session2.KeyGenerator2

/** How the keysets of the card's records unwrap their keys. */
class KeyWrapping private constructor(generator: KeyGenerator2) : KeyGenerator2 by generator {

    companion object {
        @JvmField
        val DEFAULT = KeyWrapping(KeyGenerator2.INSTANCE)
    }
}
