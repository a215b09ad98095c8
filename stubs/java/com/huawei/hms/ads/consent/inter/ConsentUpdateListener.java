/* Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads), which Maven Central does not serve: only the members the SDK calls, no ad service behind it. */
package com.huawei.hms.ads.consent.inter;

import com.huawei.hms.ads.consent.bean.AdProvider;
import com.huawei.hms.ads.consent.constant.ConsentStatus;

import java.util.List;

public interface ConsentUpdateListener {
    void onSuccess(ConsentStatus consentStatus, boolean isNeedConsent, List<AdProvider> adProviders);

    void onFail(String errorDescription);
}
