package com.assaabloy.seos.access.auth;

/**
 * The keys a session authenticates with, symmetric or asymmetric.
 */
public interface AuthenticationKeyset {
}
