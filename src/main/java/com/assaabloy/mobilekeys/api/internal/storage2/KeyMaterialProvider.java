/*
 * Supplies the KeyMaterial holding parts and data for storage encryption.
 */
package com.assaabloy.mobilekeys.api.internal.storage2;

public interface KeyMaterialProvider {

    KeyMaterial getKeyMaterial();
}
