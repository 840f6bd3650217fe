package com.assaabloy.seos.access.domain;

/**
 * How the content of a metadata object is read.
 */
public enum MetadataFormat {

    SPECIFICATION_STRICT;

    public Metadata parseContent(byte[] content) {
        return new Metadata(content);
    }
}
