package com.assaabloy.seos.core.keys

import com.assaabloy.seos.core.domain.Adf

/** Writes a bundle of ADFs and its selection into a key store. */
object KeyImporter {

    /** What happens to what the store held before. */
    enum class Policy {
        /** The store's earlier ADFs and selection are dropped. */
        REPLACE
    }

    /** A key store being written. */
    interface Target {
        fun clear()

        fun write(adf: Adf)

        fun select(selection: AdfSelection)

        /** Stores what was written; false if the store refused it. */
        fun commit(): Boolean
    }

    fun importAll(bundle: KeyBundles.Bundle, policy: Policy, target: Target): Boolean {
        if (policy == Policy.REPLACE) {
            target.clear()
        }
        for (adf in bundle.adfs) {
            target.write(adf)
        }
        target.select(bundle.selection)
        return target.commit()
    }
}
