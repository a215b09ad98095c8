/*
 * Keeps the event configs in event_config_db through a ConfigOperator made on the first call that
 * finds the database open. While it cannot be opened, reads give an empty list and writes do
 * nothing.
 */
package com.ixriza.sdk.report.base.v2.base.db.config

import com.ixriza.sdk.report.base.v2.base.db.BaseDBManager
import com.ixriza.sdk.report.base.v2.base.db.DataTransHubConfig
import com.ixriza.sdk.report.base.v2.base.db.operator.ConfigOperator

/**
 * The cached event configs (event_config_db).
 */
class ConfigDBManager : BaseDBManager() {

    private var operator: ConfigOperator? = null

    private fun getOperator(): ConfigOperator? {
        if (operator == null) {
            operator = db?.let { ConfigOperator(it) }
        }
        return operator
    }

    suspend fun getAllConfig(): List<DataTransHubConfig> {
        return getOperator()?.getAllDatas<DataTransHubConfig>() ?: emptyList()
    }

    /**
     * Replaces the stored configs with the given list.
     */
    suspend fun updateConfig(list: MutableList<DataTransHubConfig>) {
        val operator = getOperator() ?: return
        // Deleting before inserting means an empty list leaves no configs stored.
        operator.deleteAll()
        operator.insertData(list) {}
    }
}
