package com.assaabloy.mobilekeys.api;

/**
 * The kind of information a reader sends about its connection.
 */
public enum ReaderConnectionInfoType {
}
