/*
 * Pairs a key permission with authentication keyset flags, both fixed at construction.
 */
package com.assaabloy.seos.session;

import com.assaabloy.seos.access.domain.AuthenticationKeysetFlags;
import com.assaabloy.seos.access.domain.KeyPermission;

import lombok.Getter;

@Getter
public final class KeyPolicy {

    private final KeyPermission permission;

    private final AuthenticationKeysetFlags flags;

    public KeyPolicy(
            final KeyPermission permission,
            final AuthenticationKeysetFlags flags) {

        this.permission = permission;

        this.flags = flags;
    }

    // args[0]: the policy; answers its keyset flags
    public static Object dispatch(Object[] args, int first, int second, int third) {
        // Ignores first, second and third. args[0] must be a KeyPolicy, or the cast throws
        // ClassCastException.
        return ((KeyPolicy) args[0]).getFlags();
    }
}
