/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid), which is not served: the supplier of the
 * device's ids.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    boolean isSupportRequestOAIDPermission();

    String getOAID();
}
