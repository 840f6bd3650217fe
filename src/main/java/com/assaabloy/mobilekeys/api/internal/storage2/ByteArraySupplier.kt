package com.assaabloy.mobilekeys.api.internal.storage2

/** Supplies the bytes of [keyBundle]. */
class ByteArraySupplier internal constructor(private val keyBundle: KeyMaterial) : ByteSource() {
  override fun readBytes(): ByteArray {
    return keyBundle.data
  }
}
