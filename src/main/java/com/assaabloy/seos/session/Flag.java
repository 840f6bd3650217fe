/*
 * Immutable holder of one boolean, set through the generated constructor.
 */
package com.assaabloy.seos.session;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class Flag {

    public final boolean isValue;

}
