/*
 * Reads Android system properties by running the getprop shell command and keeping the first line
 * of its output. enableLogConsole uses this to turn on LogUtil console output when one property
 * reads 1. Any failure gives an empty string, or leaves logging as it was.
 */
package com.ixriza.sdk.core.util;

import com.ixriza.sdk.component.util.LogUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class EnvUtil {

    /**
     * 开启日志控制台输出
     */
    public static void enableLogConsole() {
        // The default of 0 keeps the console off when the property is unset: the empty output
        // makes parseInt throw, and the catch leaves this value unchanged.
        int logEnable = 0;
        try {
            String value = execCmd("getprop log.tag.ixriza.console");//验证是 0/1
            logEnable = Integer.parseInt(value);
            new StringBuilder().append("value=").append(value);
        } catch (Exception e) {

        }
        if (logEnable == 1) {
            LogUtil.enableConsole(true);
        }

    }


    /**
     * 执行shell命令
     *
     * @param command 命令
     * @return 输出的第一行，失败时为空字符串
     */
    private static String execCmd(String command) {
        Process p;
        String result = "";
        BufferedReader bufferedReader = null;
        try {
            p = Runtime.getRuntime().exec(command);
            bufferedReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // Only the first output line is kept, which is enough for getprop because it prints
            // one value.
            String lineStr = bufferedReader.readLine();
            if (lineStr != null) {
                result = lineStr;
            }
        } catch (Exception e) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    public static String getProp(String key) {
        try {
            // An unset key or a failed command gives an empty string, which is also what the
            // caller gets back.
            String ret = execCmd("getprop " + key);
            LogUtil.d("Util", "getProp:" + key + "=" + ret);
            return ret;
        } catch (Exception ignored) {
        }
        return "";
    }
}
