package com.dorvetec.data.common.network

/**
 * Throttles server reads by key: a read is due when its key's last successful read is older than
 * the key's interval. The times live as long as the process.
 */
object NetworkLocalDataHelper {

    private const val MINUTE = 60_000L

    private const val DEFAULT_INTERVAL = 15 * MINUTE

    /** Keys read less often than DEFAULT_INTERVAL. */
    private val intervals = mapOf("performGetTimeZones" to 24 * 60 * MINUTE)

    private val requestTimes = HashMap<String, Long>()

    /** True when the read named key is due. */
    @Synchronized
    fun fetchFromNetwork(key: String): Boolean {
        val last = requestTimes[key] ?: return true
        return System.currentTimeMillis() - last >= (intervals[key] ?: DEFAULT_INTERVAL)
    }

    /** Records a successful read named key now. */
    @Synchronized
    fun updateRequestTime(key: String) {
        requestTimes[key] = System.currentTimeMillis()
    }

    /** Makes every read due again (log out empties the stored data they fill). */
    @Synchronized
    fun resetAll() {
        requestTimes.clear()
    }

    /** Makes every event read (a key naming "Event") due again. */
    @Synchronized
    fun resetEventAPICache() {
        requestTimes.keys.removeAll { it.contains("Event", ignoreCase = true) }
    }
}
