/*
 * Declares login, logout and exit operations on an Activity, plus a callback listener setter, as
 * an ARouter IProvider so that implementations can be obtained through routing.
 */
package com.ixriza.sdk.service.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixriza.sdk.user.base.OnUserCallbackListener;

public interface UserService extends IProvider {

  /**
   * 设置用户回调方法
   */
  void setOnUserCallbackListener(OnUserCallbackListener onUserCallbackListener);

  /**
   * 用户登录
   */
  void login(Activity activity);

  /**
   * 用户登出
   */
  void logout(Activity activity);

  void exit(Activity activity);
}
