package com.assaabloy.seos.access.domain;

/**
 * The order in which objects are written to the application: reserved tags before plain data.
 */
public enum AmrObjectPriority {
    RESERVED_TAGS_PRIORITY,
    DATA_PRIORITY
}
