package com.assaabloy.seos.access.domain;

/**
 * An entry of an access list: who may access an object.
 */
public interface Permission {
}
