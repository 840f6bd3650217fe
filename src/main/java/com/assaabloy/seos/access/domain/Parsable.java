package com.assaabloy.seos.access.domain;

/**
 * Turns the value of a Seos data object into a typed {@link SeosObject}.
 * The first tag is the one of the enclosing (or only) object, the second the one of the object itself.
 */
public interface Parsable {

    boolean canParse(SeosTag tag, SeosTag objectTag, byte[] data);

    SeosObject parse(SeosTag tag, SeosTag objectTag, byte[] data);
}
