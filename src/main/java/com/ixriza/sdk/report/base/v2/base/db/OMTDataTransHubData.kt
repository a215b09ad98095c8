/*
 * Holds one stored event row to be uploaded. CRYPTO and NO_CRYPTO give integer values for the
 * isCrypto flag, whose table column is INTEGER.
 */
package com.ixriza.sdk.report.base.v2.base.db

/**
 * description : 数据上传最后表结构
 */
data class OMTDataTransHubData(
    var eventName: String,
    var eventType: String,
    var createTime: Long,
    var status: Int,
    var traceId: String,
    var isCrypto: Boolean = false,
    var data: String?
) {
    companion object {

        const val CRYPTO = 1

        const val NO_CRYPTO = 0
    }
}
