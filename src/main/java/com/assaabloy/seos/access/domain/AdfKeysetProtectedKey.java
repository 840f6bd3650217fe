package com.assaabloy.seos.access.domain;

/**
 * A key of an ADF keyset entry in its protected (wrapped) form, as an {@link AdfDtoEntry} carries it.
 */
public final class AdfKeysetProtectedKey {
}
