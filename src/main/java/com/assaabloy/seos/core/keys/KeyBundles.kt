package com.assaabloy.seos.core.keys

import com.assaabloy.seos.core.domain.Adf
import com.assaabloy.seos.session2.DataGroup
import com.assaabloy.seos.util.Result

/** Which ADFs the card selects: its primary and secondary OIDs and their revision. */
typealias AdfSelection = DataGroup

/** The ADFs of a card with its selection, as they move from one store to another. */
object KeyBundles {

    /** No ADF selected. */
    @JvmField
    val NO_SELECTION = AdfSelection(Result.empty(), Result.empty(), 0, emptyMap())

    class Bundle(val adfs: List<Adf>, val selection: AdfSelection)
}
