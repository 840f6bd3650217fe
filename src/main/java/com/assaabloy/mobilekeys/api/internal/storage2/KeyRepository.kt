package com.assaabloy.mobilekeys.api.internal.storage2

import android.content.Context
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsSink
import com.assaabloy.mobilekeys.api.internal.util.ByteCodec
import com.assaabloy.seos.core.domain.Adf
import com.assaabloy.seos.core.keys.AdfSelection
import com.assaabloy.seos.core.keys.KeyImporter
import com.assaabloy.seos.keyset.CardRecord
import com.assaabloy.seos.session2.DataGroup
import org.bouncycastle.util.encoders.Base64
import java.io.ByteArrayOutputStream

/**
 * The key repository: the card's ADFs and selection in secure preferences. In a slot, "<slot>.adfs" holds the ADFs
 * (each its objects TLV one after another, packed by [ByteCodec]) and "<slot>.selection" the selection
 * ([DataGroup.encode]), both Base64.
 */
object KeyRepository {

    const val ADFS = ".adfs"
    const val SELECTION = ".selection"

    fun defaultPolicy(): KeyImporter.Policy = KeyImporter.Policy.REPLACE

    /** Writes a slot of the repository [namespace]. */
    class Writer(context: Context, namespace: String, private val slot: StorageLocations.Slot,
                 statistics: StatisticsSink) : KeyImporter.Target {

        private val preferences = SecurePreferences.getSharedPreferences(context, namespace, statistics)
        private val adfs = ArrayList<ByteArray>()
        private var selection: AdfSelection? = null

        override fun clear() {
            adfs.clear()
            selection = null
        }

        override fun write(adf: Adf) {
            adfs.add(encode(adf))
        }

        override fun select(selection: AdfSelection) {
            this.selection = selection
        }

        override fun commit(): Boolean {
            val editor = preferences.edit()
                .putString(slot.name + ADFS, ByteCodec.encode(adfs.toTypedArray()))
            selection?.let { editor.putString(slot.name + SELECTION, Base64.toBase64String(it.encode())) }
            return editor.commit()
        }

        private fun encode(adf: CardRecord): ByteArray {
            val output = ByteArrayOutputStream()
            for (seosObject in adf.seosObjects.values) {
                output.write(seosObject.tlvEncode())
            }
            return output.toByteArray()
        }
    }
}
