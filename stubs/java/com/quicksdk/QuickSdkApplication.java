// Stand-in for QuickSDK's QuickSdkApplication (com.quicksdk, not served by any registry): the
// Application class a QuickSDK game extends; the stand-in needs no set-up of its own.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
