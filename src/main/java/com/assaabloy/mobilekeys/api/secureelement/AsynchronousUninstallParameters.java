package com.assaabloy.mobilekeys.api.secureelement;

/**
 * How the applet is removed from the secure element when that is done asynchronously.
 */
public final class AsynchronousUninstallParameters {
}
