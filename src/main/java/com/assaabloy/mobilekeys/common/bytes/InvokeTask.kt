/*
 * Runs the given callback once on an AsyncTask background thread and produces no result.
 */
package com.assaabloy.mobilekeys.common.bytes

import android.os.AsyncTask

class InvokeTask (private val callback: () -> Unit): AsyncTask<Unit, Unit, Unit>() {
    override fun doInBackground(vararg params: Unit): Unit? {
        callback()
        return null
    }
}
