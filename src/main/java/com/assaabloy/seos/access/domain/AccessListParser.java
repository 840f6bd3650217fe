package com.assaabloy.seos.access.domain;

/**
 * Reads the access lists of an application's data objects. No caller names the tag they are stored under: the
 * parser takes none yet.
 */
public final class AccessListParser {

    private static final Parsable PARSER = new Parsable() {
        @Override
        public boolean canParse(SeosTag tag, SeosTag objectTag, byte[] data) {
            return false;
        }

        @Override
        public SeosObject parse(SeosTag tag, SeosTag objectTag, byte[] data) {
            throw new UnsupportedOperationException();
        }
    };

    private AccessListParser() {
    }

    public static Parsable getParser() {
        return PARSER;
    }
}
