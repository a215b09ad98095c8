/*
 * Registers the shared Huawei platform manager with AdvertManager when the module starts, unless
 * AdvertUtils reports the Huawei platform as not enabled. The context-based init does nothing.
 */
package com.ixriza.sdk.component.advert.huawei

import android.app.Activity
import android.content.Context
import com.ixriza.sdk.component.advert.base.AdvertManager
import com.ixriza.sdk.component.advert.base.util.AdvertPlatform
import com.ixriza.sdk.component.advert.base.util.AdvertUtils
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.IModuleService
import com.ixriza.sdk.core.config.SDKConfig

class AdHuaweiPlatformService : IModuleService {

    override fun initModule(activity: Activity?, sdkConfig: SDKConfig) {
        if (!AdvertUtils.isEnabled(AdvertPlatform.AdHuawei.getPlatformName())) {
            LogUtil.d("advert", "没有启用华为广告")
            return
        }

        val adPlatform = AdHuaweiManager.getInstance()
        AdvertManager.getInstance().registerPlatformInstance(adPlatform)
    }

    /**
     * Nothing is set up here; registration happens only in initModule.
     */
    override fun init(context: Context?) {

    }
}
