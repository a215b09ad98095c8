package com.ixriza.sdk.billing.internal.api;

/**
 * The billing report backend that BillingApiFactory.createReportApi builds. Billing reports go
 * through ReportProvider (ApiManager.report), so nothing calls it and it declares no request.
 */
public interface BillingReportService {
}
