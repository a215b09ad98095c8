package com.ixriza.sdk.component.idcard.util

import android.text.TextUtils
import java.util.regex.Matcher
import java.util.regex.Pattern

object ValidationUtils {
    private val namePattern: Pattern by lazy {
        Pattern.compile(
            "^" + "[\\u2E80-\\u9FFF\\u00B7]" + "{2,30}$"
        )
    }

    fun isValidName(name: String?): Boolean {
        // Null or empty input returns false before matcher is reached.
        if(TextUtils.isEmpty(name)) return false
        val pattern: Matcher = namePattern.matcher(name)
        return pattern.matches()
    }

    private val idNumberPattern: Pattern by lazy {
        // The pattern checks layout only: the day part accepts 01–29 through [0-2][1-9], plus 10,
        // 20, 30 and 31. The last character only has to be a digit or X in either case.
        Pattern.compile(
            "^" +  // 6位地址码
                    "[1-9][0-9]{5}" +  // 8位出生年月日
                    "(18|19|20)[0-9]{2}" +
                    "((0[1-9])|(10|11|12))" +
                    "(([0-2][1-9])|10|20|30|31)" +  // 3位顺序码
                    "[0-9]{3}" +  // 校验位
                    "([0-9]|(X|x))"
        )
    }

    fun isValidIdNumber(idNumber: String?): Boolean {
        if(TextUtils.isEmpty(idNumber)) return false
        val pattern = idNumberPattern.matcher(idNumber)
        return pattern.matches()
    }
}
