/*
 * Holds the settings HttpSelector reads: the domains to probe for each key, the retry and relaunch
 * intervals in milliseconds, an executor and the result callback. Values are set through Builder,
 * which ignores non-positive intervals.
 */
package com.ixriza.sdk.component.http.metric

import java.util.concurrent.Executor
import java.util.concurrent.Executors

class HttpSelectorConfig {

    internal var domainMaps: Map<String, List<String>> = mapOf()

    /**
     * Default 300000 ms (5 minutes); HttpSelector multiplies it by the retry count to space
     * retries.
     */
    internal var minInterval: Long = 1000 * 60 * 5

    /**
     * Default 600000 ms (10 minutes); a launch pass skips keys checked more recently than this.
     */
    internal var maxInterval: Long = 1000 * 60 * 10

    /**
     * Each instance creates its own single-thread executor when constructed.
     */
    internal var executor: Executor = Executors.newSingleThreadExecutor()

    internal var resultCallback: ResultCallback? = null

    class Builder {

        private var domainMaps: Map<String, List<String>> = mapOf()

        private var minInterval: Long = 1000 * 60 * 5

        private var maxInterval: Long = 1000 * 60 * 10

        private var executor: Executor? = null

        private var resultCallback: ResultCallback? = null

        fun setDomainMaps(domainMaps: Map<String, List<String>>): Builder {
            this.domainMaps = domainMaps
            return this
        }

        fun setMinInterval(minInterval: Long): Builder {
            // Zero or negative values are ignored, so the 5-minute default stays.
            if (minInterval > 0){
                this.minInterval = minInterval
            }
            return this
        }

        fun setMaxInterval(maxInterval: Long): Builder {
            if (maxInterval > 0){
                this.maxInterval = maxInterval
            }
            return this
        }

        fun setExecutor(executor: Executor?): Builder {
            this.executor = executor
            return this
        }

        fun setResultCallback(resultCallback: ResultCallback?): Builder {
            this.resultCallback = resultCallback
            return this
        }

        fun build(): HttpSelectorConfig {
            val config = HttpSelectorConfig()
            config.domainMaps = domainMaps
            config.minInterval = minInterval
            config.maxInterval = maxInterval
            config.resultCallback = resultCallback
            // A null executor leaves in place the one the new config already created.
            executor?.apply {
                config.executor = this
            }
            return config
        }
    }
}
