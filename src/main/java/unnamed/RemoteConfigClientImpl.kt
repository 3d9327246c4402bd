package unnamed

import android.util.Log

const val LAST_FETCH_TIME = "last_fetch_time"

/**
 * 当前时间是否已超过最后一次拉取时间加minimumFetchIntervalInSeconds
 */
fun isFetchExpired(): Boolean {
    val ms = RemoteConfigClientImpl.remoteConfigSetting.minimumFetchIntervalInSeconds
    // No stored time counts as fetched just now, so with a non-negative interval this is false
    // until a time is recorded.
    val lastFetchTime = RemoteConfigClientImpl.storage.getLong(
        LAST_FETCH_TIME,
        System.currentTimeMillis()
    )
    return System.currentTimeMillis() - lastFetchTime > ms * 1000
}

/**
 * 获取下次多久之后需要拉取远程配置，单位：ms
 */
fun nextFetchTime() : Long {
    val ms = RemoteConfigClientImpl.remoteConfigSetting.minimumFetchIntervalInSeconds
    val minimumFetchTime = RemoteConfigClientImpl.storage.getLong(
        LAST_FETCH_TIME,
        System.currentTimeMillis()
    ) + ms * 1000
    val currentInterval: Long = minimumFetchTime - System.currentTimeMillis()
    Log.d("RemoteConfigClientImpl", "currentInterval $currentInterval")
    // Overdue waits a full interval, never zero: interval 60 s, last fetch 90 s ago gives 60000,
    // not -30000.
    return if (currentInterval < 0) ms * 1000 else currentInterval
}

/**
 * 记录拉远程配置的时间
 */
fun setFetchTime() {
    RemoteConfigClientImpl.storage.edit().putLong(LAST_FETCH_TIME, System.currentTimeMillis()).commit()
}
