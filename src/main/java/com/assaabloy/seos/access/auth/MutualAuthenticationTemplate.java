package com.assaabloy.seos.access.auth;

/**
 * A way of mutual authentication with a card, symmetric or asymmetric, as {@link MutualAuthenticationFactory} makes it.
 */
public interface MutualAuthenticationTemplate {
}
