/*
 * Immutable value that pairs a label string and a value string with a CredentialModes.Mode kind;
 * equality and hashing use all three fields, and any of them may be null.
 */
package com.assaabloy.mobilekeys.api.internal.http;

import java.util.Objects;

public final class Credential {
    public final String label;
    public final String value;
    public final CredentialModes.Mode kind;

    public Credential(String label, String value, CredentialModes.Mode kind) {
        this.label = label;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Credential that = (Credential) o;
        if (!Objects.equals(label, that.label)) return false;
        if (kind != that.kind) return false;
        return Objects.equals(value, that.value);

    }

    /**
     * Mixes the label, value and kind hashes with the usual 31 multiplier, with null counting as
     * 0, so equal credentials hash alike.
     */
    @Override
    public int hashCode() {
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (kind != null ? kind.hashCode() : 0);
        return result;
    }
}
