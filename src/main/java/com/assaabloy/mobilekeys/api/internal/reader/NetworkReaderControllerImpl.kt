/*
 * Opens a network reader session for a device URI. The asynchronous entry runs the synchronous one
 * on an InvokeTask. The synchronous one builds a SocketApduResource from the stored network
 * parameters and starts a NETWORK-mode session on the shared MobileKeys instance, using a
 * SessionEventHandler that is tied to the event bus.
 */
package com.assaabloy.mobilekeys.api.internal.reader

import android.net.Uri

import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.internal.ReaderMode
import com.assaabloy.mobilekeys.api.internal.Result
import com.assaabloy.mobilekeys.api.internal.event.EventBus
import com.assaabloy.mobilekeys.api.network.NetworkParameters
import com.assaabloy.mobilekeys.api.network.NetworkReaderController
import com.assaabloy.mobilekeys.common.bytes.InvokeTask

class NetworkReaderControllerImpl(
    private val networkParameters: NetworkParameters,
    private val broadcaster: EventBus
) : NetworkReaderController {

    override fun openNetworkReader(deviceUri: Uri) {
        // Returns at once, and the Boolean from the synchronous open is dropped.
        InvokeTask { openNetworkReaderSynchronous(deviceUri) }.execute()
    }

    override fun openNetworkReaderSynchronous(deviceUri: Uri): Boolean {
        val mobileKeysApi = MobileKeysApi.getInstance().mobileKeys
        val creds = SocketApduResource(networkParameters, deviceUri)
        // The label joins host, path and port: host reader.local, path /r1 and port 9000 give
        // reader.local/r1:9000. A URI with no port ends in :-1.
        val label = deviceUri.host + deviceUri.path + ":" + deviceUri.port
        // The session outcome from Result.openSession is the method's result.
        return Result.openSession(
            mobileKeysApi,
            SessionEventHandler(label, broadcaster),
            creds, ReaderMode.NETWORK
        )
    }

    override fun networkConfiguration() = networkParameters
}
