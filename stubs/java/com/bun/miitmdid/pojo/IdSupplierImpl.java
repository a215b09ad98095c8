/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid), which is not served: a supplier for a device
 * that offers no OAID.
 */
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {
    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isLimited() {
        return false;
    }

    @Override
    public boolean isSupportRequestOAIDPermission() {
        return false;
    }

    @Override
    public String getOAID() {
        return "";
    }
}
