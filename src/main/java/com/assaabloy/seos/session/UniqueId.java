/*
 * Identifier holding a random UUID. Two instances are equal exactly when their UUIDs are equal,
 * and hashCode matches.
 */
package com.assaabloy.seos.session;

import java.util.UUID;

import lombok.Getter;

public final class UniqueId {

    @Getter
    private final UUID uuid;

    /**
     * Private, so every instance comes through the public constructor with a fresh random UUID.
     */
    private UniqueId(final UUID uuid) {
        this.uuid = uuid;
    }

    public UniqueId(){
        this(UUID.randomUUID());
    }

    @Override
    public final int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return uuid.equals(((UniqueId) o).uuid);
    }

}
