/*
 * Exception whose message comes from BillingStringTable.decode, evaluated on each construction.
 */
package com.ixriza.sdk.billing.quick

import com.ixriza.sdk.billing.BillingStringTable

class CancelPayException : Exception(BillingStringTable.decode(""))
