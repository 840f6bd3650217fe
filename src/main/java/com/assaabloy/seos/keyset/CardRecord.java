package com.assaabloy.seos.keyset;

import com.assaabloy.seos.access.domain.AccessListObject;
import com.assaabloy.seos.access.domain.AkeKeysetObject;
import com.assaabloy.seos.access.domain.Diversifier;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.domain.WritableSeosObject;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.util.Result;

import java.util.List;
import java.util.Map;

// One application (ADF) of the card: its oid, diversifier, keysets and data objects
public interface CardRecord {

    Oid oid();

    Diversifier diversifier();

    Map<SeosTag, WritableSeosObject> getSeosObjects();

    Result<PrivacyKeyset2> privacyKey(KeyNumber keyNumber);

    // raw: SeosKeyStore answers Result<Key>, callers read Result<AuthenticationKeyset>
    Result authenticationKey(KeyNumber keyNumber);

    Result<AkeKeysetObject> akeKey(KeyNumber keyNumber);

    AccessListObject getPermissions();

    AccessListObject putPermissions();

    CardRecord updateState(Oid.State state);

    Result<WritableSeosObject> getDataForTag(SeosTag tag);

    default boolean matches(List<Oid> oids) {
        return oids.contains(oid());
    }

    default boolean matchesAny(List<Oid> oids) {
        for (Oid candidate : oids) {
            if (oid().equals(candidate)) {
                return true;
            }
        }
        return oids.isEmpty();
    }

    default byte[] identifier() {
        return oid().tlvEncode();
    }

    default boolean usesCmac() {
        return false;
    }

    // 2: the tag holds data already
    default int getTagStatus(SeosTag tag) {
        return getDataForTag(tag).isPresent() ? 2 : 0;
    }

    // whether the record takes the object (false: file full)
    default boolean putData(Result<WritableSeosObject> object) {
        return object.isPresent();
    }

    default Result adfChangedFlag() {
        return getDataForTag(com.assaabloy.seos.access.domain.AdfChangedFlag.ADF_CHANGED_FLAG);
    }
}
