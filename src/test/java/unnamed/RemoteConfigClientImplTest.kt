package unnamed

import com.velsalin.library.fwfeatureflag.dataproviders.RemoteDataProvider
import com.velsalin.library.fwfeatureflag.models.ConfigSession
import com.velsalin.library.fwfeatureflag.models.FWRemoteConfigSettings
import com.velsalin.library.fwfeatureflag.models.FeatureConfig
import com.velsalin.library.fwfeatureflag.models.Value
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigClientImplTest {

    private fun fetchedAgo(ms: Long) =
        RemoteConfigClientImpl.storage.edit().putLong(LAST_FETCH_TIME, System.currentTimeMillis() - ms).commit()

    @Test
    fun fetchExpiresOnlyAfterTheMinimumIntervalInSecondsAndTheNextFetchWaitsForIt() {
        val app = Host.start()
        RemoteConfigClientImpl.init(app, ConfigSession("user", "business"), object : RemoteDataProvider {
            override suspend fun provide(key: String): Value = Value.Null
            override suspend fun provideAll(): FeatureConfig? = null
        })
        val hour = 60 * 60 * 1000L

        // The default interval is 60 s; with no fetch recorded nothing is due and the next fetch is a full interval away.
        assertEquals(60L, RemoteConfigClientImpl.remoteConfigSetting.minimumFetchIntervalInSeconds)
        assertFalse(isFetchExpired())
        assertTrue(nextFetchTime() in 59_000L..60_000L)

        RemoteConfigClientImpl.setConfigSettingsAsync(
            FWRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(6 * 60 * 60L).build()
        )
        setFetchTime()
        assertFalse(isFetchExpired())
        assertTrue(nextFetchTime() in 6 * hour - 1_000L..6 * hour)

        // Seconds, not milliseconds: 5 h 59 min after a 6 h fetch is not yet due, and 1 minute is left.
        fetchedAgo(6 * hour - 60_000L)
        assertFalse(isFetchExpired())
        assertTrue(nextFetchTime() in 59_000L..60_000L)

        // Past the interval it is due, and an overdue fetch is rescheduled a full interval ahead, never at once.
        fetchedAgo(6 * hour + 60_000L)
        assertTrue(isFetchExpired())
        assertEquals(6 * hour, nextFetchTime())

        // A second either side of the interval.
        fetchedAgo(6 * hour - 1_000L)
        assertFalse(isFetchExpired())
        fetchedAgo(6 * hour + 1_000L)
        assertTrue(isFetchExpired())
    }
}
