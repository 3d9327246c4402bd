package unnamed

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.velsalin.library.fwfeatureflag.configloaders.LoaderStrategyFactory
import com.velsalin.library.fwfeatureflag.configloaders.LoaderStrategyType
import com.velsalin.library.fwfeatureflag.dataproviders.RemoteDataProvider
import com.velsalin.library.fwfeatureflag.interfaces.IRemoteConfigClient
import com.velsalin.library.fwfeatureflag.models.ChangedFlag
import com.velsalin.library.fwfeatureflag.models.ConfigSession
import com.velsalin.library.fwfeatureflag.models.FWRemoteConfigSettings
import com.velsalin.library.fwfeatureflag.models.FeatureConfig
import com.velsalin.library.fwfeatureflag.models.Value

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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

object RemoteConfigClientImpl : IRemoteConfigClient {

    private lateinit var _app: Application
    lateinit var client: IRemoteConfigClient
    private lateinit var mSession: ConfigSession
    private lateinit var mRemoteDataProvider: RemoteDataProvider
    lateinit var storage: SharedPreferences

    internal lateinit var flags: FeatureConfig

    /**
     * The getters may read this from other threads while the main thread sets it.
     */
    @Volatile
    internal var isActivatedNow: Boolean = false

    @Volatile
    internal var isLoading: Boolean = false
    private const val TAG = "RemoteConfigClientImpl"

    var app: Application
        get() = _app
        set(value) {
            _app = value
        }
    private val observers =
        mutableMapOf<String, MutableList<Pair<Any, (ChangedFlag) -> Unit>>>()
    private val allObservers =
        mutableListOf<Pair<Any, (Map<String, ChangedFlag>) -> Unit>>()

    /**
     * This is bound to the main looper, so the periodic refresh and its reposting run on the main
     * thread.
     */
    val handler = Handler(Looper.getMainLooper())

    // Periodically refreshes the config and reschedules itself.
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            // A null session makes update fall back to the stored session. update reruns init and
            // a full fetchAndActivate each cycle.
            update(null) {
                Log.d(TAG, "handler updated")
                // Clearing with null drops every callback and message posted to this handler, not
                // only this runnable, so one refresh at most stays pending.
                handler.removeCallbacksAndMessages(null)
                // The delay is in milliseconds, so an interval of 3600 seconds posts 3,600,000 ms
                // ahead. This replaces the delay that fetchAndActivate has just posted from
                // nextFetchTime().
                handler.postDelayed(this, remoteConfigSetting.minimumFetchIntervalInSeconds * 1000)
            }
        }
    }

    var remoteConfigSetting: FWRemoteConfigSettings = FWRemoteConfigSettings.Builder().build()

    /** Returns active client. */
    fun instance(): IRemoteConfigClient {

        // Both branches leave client as this object, so instance() always returns
        // RemoteConfigClientImpl.
        if (!(::client.isInitialized)) {
            client = this
        }
        client = this@RemoteConfigClientImpl
        return client
    }

    override fun isActivate(): Boolean {
        return isActivatedNow
    }

    override fun init(
        context: Application,
        session: ConfigSession,
        remoteDataProvider: RemoteDataProvider
    ): IRemoteConfigClient {
        // isLoading stays true until a fetch or fetchAndActivate finishes on the main thread.
        isLoading = true
        mSession = session
        mRemoteDataProvider = remoteDataProvider;
        this.app = context

        this.storage = app.getSharedPreferences(
            "feature_flag_fetch_time",
            Context.MODE_PRIVATE
        )
        this.client = this

        return client
    }

    override fun fetchAndActivate(completion: (() -> Unit)?) {
        CoroutineScope(Dispatchers.Main).launch {
            val flags = withContext(Dispatchers.IO) {
                LoaderStrategyFactory.getStrategy(LoaderStrategyType.ACTIVE_NEXT_STRATEGY)
                    .load(true)
            }
            // A null result is passed to the strategy unchanged.
            activate(flags)
            Log.d(
                TAG,
                "postTime " + nextFetchTime()
            )
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(runnable, nextFetchTime())
            withContext(Dispatchers.Main) {
                isLoading = false
                replaceFlags(flags, "start ")
                // This is set only after flags is assigned, because the getters use isActivate()
                // to avoid touching the lateinit flags too early.
                isActivatedNow = true
                completion?.invoke()
                Log.d(TAG, "start")
            }

        }
    }

    override fun fetch(completion: (() -> Unit)?) {
        CoroutineScope(Dispatchers.Main).launch {
            val flags = withContext(Dispatchers.IO) {
                LoaderStrategyFactory.getStrategy(LoaderStrategyType.ACTIVE_NEXT_STRATEGY)
                    .load(true)
            }

            //post next fetch
            Log.d(
                TAG,
                "fetch " + nextFetchTime()
            )
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(runnable, nextFetchTime())

            withContext(Dispatchers.Main) {
                isLoading = false
                replaceFlags(flags, "fetch ")
                isActivatedNow = true
                Log.d(TAG, "fetch")
                completion?.invoke()
            }

        }
    }

    /**
     * flags must hold the previous config while notifyObservers reads and stores into it, so on
     * the first fetch it starts as an empty config. The loaded config replaces it afterwards. A
     * null load result becomes an empty config.
     */
    private fun replaceFlags(loaded: FeatureConfig?, logPrefix: String) {
        val updatedFlags = loaded ?: FeatureConfig()
        if (!::flags.isInitialized) {
            flags = FeatureConfig()
        }
        Log.d(TAG, logPrefix + updatedFlags.all)
        notifyObservers(updatedFlags.all)
        flags = updatedFlags
    }

    override fun activate(config: FeatureConfig?) {
        LoaderStrategyFactory.getStrategy(LoaderStrategyType.ACTIVE_NEXT_STRATEGY)
            .active(config)
    }

    override fun update(session: ConfigSession?, completion: (() -> Unit)?) {

        // init must have run before this, since app and mSession are lateinit. This call sets
        // isLoading back to true and reopens the preferences.
        this.init(app, session ?: mSession, this.remoteProvider).also {
            it.fetchAndActivate(completion)
        }
    }

    override val session: ConfigSession
        get() = this.mSession

    override fun setConfigSettingsAsync(remoteConfig: FWRemoteConfigSettings) {
        this.remoteConfigSetting = remoteConfig
    }

    override val remoteProvider: RemoteDataProvider
        get() = mRemoteDataProvider

    /**
     * Stops real-time listening and clears all listeners.
     */
    override fun close() {
        handler.removeCallbacks(runnable)
        observers.clear()
        allObservers.clear()
        isActivatedNow = false
    }

    /**
     * Returns a boolean value for a parameter.
     *
     * @param flagKey     Key of the parameter.
     * @param defaultValue Default value to use if the parameter is missing or not a boolean.
     * @return Boolean value for the parameter if it exists, or the default value.
     */
    override fun getBool(
        flagKey: String,
        defaultValue: Boolean
    ): Boolean {
        if (!isActivate()) return defaultValue
        val value: Value? = flags.getValue(flagKey)
        return if (value is Value.Bool) {
            value.value
        } else {
            defaultValue
        }
    }

    /**
     * Returns a integer value for a parameter.
     *
     * @param flagKey     Key of the parameter.
     * @param defaultValue Default value to use if the parameter is missing or not a Int.
     * @return Int value for the parameter if it exists, or the default value.
     */
    override fun getInt(
        flagKey: String,
        defaultValue: Int
    ): Int {

        if (!isActivate()) return defaultValue
        val value: Value? = flags.getValue(flagKey)
        return if (value is Value.Number) {
            // toInt() truncates toward zero: 2.9 gives 2 and -2.9 gives -2. NaN gives 0, and
            // values beyond the Int range clamp to Int.MAX_VALUE or Int.MIN_VALUE.
            value.value.toInt()
        } else {
            defaultValue
        }
    }

    /**
     * Returns a double value for a parameter.
     *
     * @param flagKey     Key of the parameter.
     * @param defaultValue Default value to use if the parameter is missing or not a Double.
     * @return Double value for the parameter if it exists, or the default value.
     */
    override fun getDouble(
        flagKey: String,
        defaultValue: Double
    ): Double {
        if (!isActivate()) return defaultValue
        val value: Value? = flags.getValue(flagKey)
        return if (value is Value.Number) {
            value.value
        } else {
            defaultValue
        }
    }

    /**
     * Returns a String value for a parameter.
     *
     * @param flagKey     Key of the parameter.
     * @param defaultValue Default value to use if the parameter is missing or not a String.
     * @return String value for the parameter if it exists, or the default value.
     */
    override fun getString(
        flagKey: String,
        defaultValue: String
    ): String {
        if (!isActivate()) return defaultValue
        val value: Value? = flags.getValue(flagKey)
        return if (value is Value.Str) {
            // A Str entry holding null also yields the default.
            value.value ?: defaultValue
        } else {
            defaultValue
        }
    }

    /**
     * Returns the JSON value for a parameter.
     *
     * @param flagKey     Key of the parameter.
     * @param defaultValue Default value to use if the client is not activated.
     * @return Value for the parameter, or the default value.
     */
    override fun getJson(
        flagKey: String,
        defaultValue: Value
    ): Value {
        if (!isActivate()) return defaultValue
        // Once activated, the default is never used, and whatever Value is stored is returned
        // regardless of its type.
        return flags.getValue(flagKey)
    }

    /**
     * @return all feature config
     */
    override val allFlags: Map<String, Value> get() = flags.all


    /**
     * Publishes an observer to update UI in real time.
     *
     * @param key    Key of the parameter to listen
     * @param handler Block of code that is invoked when the parameter changes.
     *
     * @see stopObserving
     */

    override fun observe(
        key: String,
        owner: Any,
        handler: (ChangedFlag) -> Unit
    ) {
        // Nothing deduplicates here, so registering the same owner and handler twice makes it run
        // twice per change.
        observers.getOrPut(key) { mutableListOf() }.add(owner to handler)
    }
    override fun observe(keys: List<String>,
                         owner: Any,
                         handler: (Map<String, ChangedFlag>) -> Unit){
        keys.forEach {
            // Each key gets its own wrapper, so the handler receives a one-entry map per changed
            // key rather than one combined map.
            observe(it,owner){
                handler(mapOf(it.key to it))
            }
        }
    }


    /**
     * Publishes default observer to update all flags in real time.
     *
     * @param handler Block of code that is invoked when all result changes.
     *
     * @see stopObserving
     */
    override fun observeAll(
        owner: Any,
        handler: (Map<String, ChangedFlag>) -> Unit
    ) {
        allObservers.add(owner to handler)
    }


    /**
     * Remove all listener for a given owner.
     *
     * @param owner The lifeCycleOwner/fragment/Activity that registered the listeners.
     *
     * @see observe
     */
    override fun stopObserving(owner: Any) {
        val iterator = observers.entries.iterator()
        while (iterator.hasNext()) {
            val (key, value) = iterator.next()
            // Owners match by equals(). Writing back to an existing key only replaces a value, so
            // the entries iterator stays valid.
            val remaining = value.filterNot { it.first == owner }
            if (remaining.isEmpty()) {
                iterator.remove()
            } else {
                observers[key] = remaining.toMutableList()
            }
        }

        allObservers.removeAll { it.first == owner }
    }

    /**
     * Stores preference params and notifies observers of changes.
     */
    internal fun notifyObservers(
        updatedFlags: Map<String, Value>
    ) {
        // Every key is stored and reported, and allObservers are called once per key, each time
        // with a single-entry map.
        updatedFlags.forEach { (key, newValue) ->

            val oldValue: Value? = flags.getValue(key)
            flags.store(key, newValue)
            val changedFlag = ChangedFlag(key, oldValue, newValue)

            // Key-specific observers
            observers[key]?.toList()?.forEach { (_, block) -> block(changedFlag) }

            //allObservers: Notify observers listening to all changes, even if the value didn't change
            allObservers.toList().forEach { (_, block) -> block(mapOf(key to changedFlag)) }
        }
    }

}
