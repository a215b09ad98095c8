package com.ixriza.sdk.service.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

/**
 * Reports events that carry no personal data, allowed before the terms are agreed
 * (RouterPathConstants.ModulesInit.REPORT_CTK_NONSENSITIVE).
 */
public interface NonsensitiveReportProviderService extends IProvider {

    void reportNonsensitive(String event, Map<String, ?> ext);
}
