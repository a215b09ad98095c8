/*
 * Routes the custom part of a push message by its action string, asking PushUtil's exact-match
 * predicates in a fixed order. dispatchCustomInfo handles shown pushes: social actions go out as
 * an EventBus event, IM, local-push and net-diagnose actions go to provider services looked up
 * through ARouterUtil, and anything else is parsed from JSON and handed to the PushCallback held
 * by PushManager. handleSilentPush covers silent pushes: log upload, crash rule update and net
 * diagnosis come first. Any other action fetches an unread count or questionnaire data only when
 * the server config allows pulling on silent notification.
 */
package com.ixriza.sdk.push.base;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.serverconfig.ServerConfig;
import com.ixriza.sdk.core.serverconfig.ServerConfigManager;
import com.ixriza.sdk.core.util.AppCrashHelper;
import com.ixriza.sdk.core.util.LogUploaderUtil;
import com.ixriza.sdk.push.base.model.PushInfo;
import com.ixriza.sdk.push.base.model.ReceivedPushData;
import com.ixriza.sdk.service.eventbus.PushHandleEvent;
import com.ixriza.sdk.service.provider.ARouterUtil;
import com.ixriza.sdk.service.provider.IMProviderService;
import com.ixriza.sdk.service.provider.LocalPushProviderService;
import com.ixriza.sdk.service.provider.NetDiagProviderService;
import com.ixriza.sdk.service.provider.SocialActionProviderService;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

class PushDispatcher {

    /**
     * customInfo is used without a null check, so callers must pass a non-null value. The first
     * matching predicate wins, and no action string matches more than one of these predicates, so
     * each action reaches exactly one branch.
     */
    static void dispatchCustomInfo(PushInfo.CustomInfo customInfo) {
        if (PushUtil.isSocialAction(customInfo.getAction())) {
            // Social actions are not acted on here. The raw action and data string are broadcast,
            // and whichever EventBus subscriber receives the event decides what to do.
            EventBus.getDefault().post(new PushHandleEvent(customInfo.getAction(), customInfo.getData()));
        } else if (PushUtil.isIMAction(customInfo.getAction())) {
            IMProviderService imProviderService = ARouterUtil.navigation(IMProviderService.class);
            // When no provider is returned, the push is dropped and does not fall through to the
            // callback branch.
            if (imProviderService == null) {
                return;
            }
            imProviderService.push(customInfo.getData());
        } else if (PushUtil.isLocalPushAction(customInfo.getAction())) {
            LocalPushProviderService localPushProviderService = ARouterUtil.navigation(LocalPushProviderService.class);
            if (localPushProviderService == null) {
                return;
            }
            localPushProviderService.onHandleMessage(customInfo.getData());
        } else if (PushUtil.isNetDiagnoseAction(customInfo.getAction())) {
            NetDiagProviderService netDiagProviderService = ARouterUtil.navigation(NetDiagProviderService.class);
            if (netDiagProviderService == null) {
                return;
            }
            netDiagProviderService.startDetectByPush(customInfo.getData());
        } else {
            // Any unrecognised action ends up here. If no callback is registered on PushManager,
            // the push is ignored.
            PushCallback pushCallback = PushManager.getInstance().getPushCallback();
            if (pushCallback != null) {
                Gson gson = new Gson();
                // The data must be JSON object text. For example, {"id":5} becomes a map with "id"
                // mapped to 5.0, because Gson reads untyped numbers as Double. Non-object text
                // makes Gson throw, and nothing here catches it.
                Map<String, Object> data = gson.fromJson(customInfo.getData(), new TypeToken<Map<String, Object>>() {
                }.getType());
                pushCallback.onHandlePush(customInfo.getAction(), data);
            }
        }
    }

    /**
     * Returns early if the data, its PushInfo or its CustomInfo is null.
     */
    static void handleSilentPush(ReceivedPushData receivedPushData) {
        if (receivedPushData == null || receivedPushData.getPushInfo() == null || receivedPushData.getPushInfo().getCustomInfo() == null) {
            return;
        }
        PushInfo.CustomInfo customInfo = receivedPushData.getPushInfo().getCustomInfo();
        if (PushUtil.isUploadLogsAction(customInfo.getAction())) {
            LogUploaderUtil.upload(IxriZaCore.getApplicationContext(), null);
        } else if (PushUtil.isCrashFreeRuleAction(customInfo.getAction())) {
            // The push's data string is passed on as the new crash rule.
            AppCrashHelper.updateRule(customInfo.getData(), IxriZaCore.getApplicationContext());
        } else if (PushUtil.isNetDiagnoseAction(customInfo.getAction())) {
            NetDiagProviderService netDiagProviderService = ARouterUtil.navigation(NetDiagProviderService.class);
            if (netDiagProviderService == null) {
                return;
            }
            netDiagProviderService.startDetectBySilentPush(customInfo.getData());
        } else {
            // Falls back to the default config when none has been loaded, so the flag check below
            // always has a config to read.
            ServerConfig serverConfig = ServerConfigManager.getInstance().getServerConfig();
            if (serverConfig == null) {
                serverConfig = ServerConfigManager.getInstance().defaultServerConfig();
            }
            // When pulling through silent notification is disabled, every remaining action is
            // ignored.
            if (!serverConfig.isPullMsgBySlientNotify()) {
                return;
            }
            SocialActionProviderService socialActionProviderService = ARouterUtil.navigation(SocialActionProviderService.class);
            if (socialActionProviderService == null) {
                return;
            }
            // The action only selects which fetch to start and the push data is not used; actions
            // matching none of the four do nothing.
            if (PushUtil.isCommunityAction(customInfo.getAction())) {
                socialActionProviderService.getCommunityUnreadMsgCount();
            } else if (PushUtil.isFAQAction(customInfo.getAction())) {
                socialActionProviderService.getFAQUnreadMsgCount();
            } else if (PushUtil.isNoticeAction(customInfo.getAction())) {
                socialActionProviderService.getEventNoticeUnreadMsgCount();
            } else if (PushUtil.isQuestionnaireDataAction(customInfo.getAction())) {
                socialActionProviderService.getQuestionnaireData();
            }
        }
    }
}
