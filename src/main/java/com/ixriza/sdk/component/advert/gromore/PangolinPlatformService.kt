/*
 * Connects the GroMore platform to the SDK's module system. When ADVERT_PLATFORM allows GroMore,
 * initModule registers the PangolinManager singleton with AdvertManager and subscribes this
 * service to the default EventBus. LoginEvent messages with state 5 then clear the manager's
 * cached ads. When the platform is disabled, nothing is registered and only a debug line is
 * logged.
 */
package com.ixriza.sdk.component.advert.gromore

import android.app.Activity
import android.content.Context
import com.ixriza.sdk.component.advert.base.AdvertManager
import com.ixriza.sdk.component.advert.base.util.AdvertPlatform
import com.ixriza.sdk.component.advert.base.util.AdvertUtils
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.IModuleService
import com.ixriza.sdk.core.config.SDKConfig
import com.ixriza.sdk.service.eventbus.LoginEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PangolinPlatformService : IModuleService {
    /**
     * Left empty; all setup happens in initModule.
     */
    override fun init(activity: Context?) {

    }

    override fun initModule(activity: Activity?, sdkConfig: SDKConfig) {
        if (AdvertUtils.isEnabled(AdvertPlatform.GroMore.platformName)){
            AdvertManager.getInstance().registerPlatformInstance(PangolinManager.getInstance())
            // The EventBus subscription happens only in this branch, so switchAccount never runs
            // when GroMore is disabled.
            EventBus.getDefault().register(this)
        }else {
            LogUtil.d("advert", "没有启用穿山甲广告")
        }

    }

    /**
     * Delivered on the main thread; events with any state other than 5 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchAccount(event: LoginEvent) {
        if (event.state == 5) {
            PangolinManager.getInstance().clearAd()
        }
    }
}
