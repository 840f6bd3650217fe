package com.assaabloy.seos.core.domain

import com.assaabloy.seos.keyset.CardRecord
import com.assaabloy.seos.keyset.KeysetSource
import com.assaabloy.seos.keyset.PrivacyKeyset2

/** An application (ADF) of the card: its card record. */
typealias Adf = CardRecord

/** A keyset object that holds key material (the authentication and privacy keysets). */
typealias KeyMaterialObject = KeysetSource<*>

/** A privacy keyset. */
typealias PrivacyKeyset = PrivacyKeyset2
