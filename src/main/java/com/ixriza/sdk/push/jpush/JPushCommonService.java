/*
 * Empty subclass of JPush's JCommonService that adds no behaviour.
 */
package com.ixriza.sdk.push.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushCommonService extends JCommonService {
}
