package com.assaabloy.seos.access.domain;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The access list of an application for one kind of access (GET or PUT): per tag, the interface permissions.
 */
public final class AccessListObject {

    public enum AccessType {
        GET,
        PUT
    }

    private final AccessType accessType;
    private final Map<SeosTag, List<? extends Permission>> permissions = new HashMap<>();

    public AccessListObject(AccessType accessType) {
        this.accessType = accessType;
    }

    public AccessType accessType() {
        return accessType;
    }

    public void setPermissionsForTag(SeosTag tag, List<? extends Permission> tagPermissions) {
        permissions.put(tag, Collections.unmodifiableList(tagPermissions));
    }

    public List<? extends Permission> getPermissionsForTag(SeosTag tag) {
        List<? extends Permission> list = permissions.get(tag);
        return list != null ? list : Collections.<Permission>emptyList();
    }
}
