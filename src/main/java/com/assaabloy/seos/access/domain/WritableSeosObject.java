package com.assaabloy.seos.access.domain;

/**
 * A Seos data object that can be written to the application.
 */
public interface WritableSeosObject extends SeosObject {

    /** @return the object as TLV: tag, length and value */
    byte[] tlvEncode();

    AmrObjectPriority amrObjectPriority();

    /** @return whether the object is written even when its value is empty */
    boolean writeEmpty();
}
