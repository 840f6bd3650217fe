/*
 * Contract for sources that expose raw key data as byte arrays and build a keyset of type K from a
 * ByteCodec.
 */
package com.assaabloy.seos.keyset;

import com.assaabloy.seos.access.domain.SymmetricKeysetObject;
import com.assaabloy.seos.session2.ByteCodec;

import java.util.List;

public interface KeysetSource<K extends SymmetricKeysetObject<?>> {

    public List<byte[]> getKeyData();

    public K deriveKeyset(ByteCodec bc);
}
