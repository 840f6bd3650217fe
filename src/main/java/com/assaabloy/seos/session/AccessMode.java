package com.assaabloy.seos.session;

public enum AccessMode implements Reader {
    CONTACT,
    CONTACTLESS
}
