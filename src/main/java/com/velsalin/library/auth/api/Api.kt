package com.velsalin.library.auth.api

import android.content.Intent
import android.content.SharedPreferences
import androidx.core.content.edit
import com.velsalin.library.auth.AuthInitializer
import com.velsalin.library.auth.activity.LoginActivity
import com.velsalin.library.auth.model.OAuthRefreshParams
import com.velsalin.library.auth.rolebase.RoleBaseService
import com.velsalin.library.auth.util.AuthConfig
import com.velsalin.library.auth.util.Helper
import com.velsalin.library.auth.util.ProviderUtil
import com.velsalin.library.camera.framework.auth.model.Business
import com.velsalin.library.camera.framework.auth.model.Channel
import com.velsalin.library.camera.framework.auth.model.Client
import com.velsalin.library.camera.framework.auth.model.Credential
import com.velsalin.library.camera.framework.auth.model.JWTToken
import com.velsalin.library.camera.framework.auth.model.Me
import com.velsalin.library.camera.framework.auth.model.Store
import com.velsalin.library.camera.framework.auth.notify.BusinessObserverManager
import com.velsalin.library.camera.framework.base.model.Member
import com.velsalin.library.camera.util.logger.Logger
import com.velsalin.library.network.ServiceManager
import com.velsalin.library.third_party_utils.commons.GsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * Process-wide session state. Most properties cache their value in memory and mirror it to
 * SharedPreferences, so it survives a restart.
 */
object Api {
    /**
     * Lazy, so prefProvider is first called when Api is first touched. The flow initialisers below
     * read preferences, so the provider must be ready by then.
     */
    private val pref: SharedPreferences by lazy { Shortcut.prefProvider() }

    var client = Client("camera_app")
    /**
     * Setting null clears only memory and meFlow. The stored copy stays, so the next read reloads
     * it unless preferences were cleared, as logout does.
     */
    var me : Me? = null
        set(value) {
            field = value
            _meFlow.value = value
            if (value != null) {
                pref.edit {
                    putString("user_me", GsonUtils.toJson(me))
                }
            }
        }
        get() {
            // The getter assigns the backing field directly, not through the setter. Loading from
            // preferences therefore never re-emits or re-writes.
            if (field == null) {
                pref.getString("user_me", null).let {
                    field = GsonUtils.fromJson(it, Me::class.java)
                }
            }
            return field
        }

    /**
     * Declared after me on purpose: initialising it calls the getter, so the flow starts with the
     * stored Me rather than null.
     */
    private val _meFlow = MutableStateFlow(me)
    val meFlow = _meFlow.asStateFlow()

    var member: Member? = null

    var currentBusiness: Business? = null
        set(value) {
            field = value
            _curBizFlow.value = value
            // Unlike me, this writes on null as well, so clearing the business also overwrites the
            // stored copy.
            pref.edit {
                putString("current_business", GsonUtils.toJson(field))
            }
        }
        get() {
            if (field == null) {
                pref.getString("current_business", null).let {
                    field = GsonUtils.fromJson(it, Business::class.java)
                }
            }
            return field
        }
    private val _curBizFlow = MutableStateFlow(currentBusiness)
    val curBizFlow = _curBizFlow.asStateFlow()

    var currentChannel: Channel? = null
        set(value) {
            field = value
            _curChannelFlow.value = value
            pref.edit {
                putString("current_channel", GsonUtils.toJson(field))
            }
        }
        get() {
            if (field == null) {
                pref.getString("current_channel", null).let {
                    field = GsonUtils.fromJson(it, Channel::class.java)
                }
            }
            return field
        }
    private val _curChannelFlow = MutableStateFlow(currentChannel)
    val curChannelFlow = _curChannelFlow.asStateFlow()

    /**
     * The only selection without a StateFlow; observers learn of store changes solely through
     * BusinessObserverManager.
     */
    var currentStore: Store? = null
        get() {
            if (field == null) {
                pref.getString("current_store", null).let {
                    field = GsonUtils.fromJson(it, Store::class.java)
                }
            }
            return field
        }
        set(value) {
            field = value
            pref.edit {
                putString("current_store", GsonUtils.toJson(field))
            }
        }

    // Read, written and cleared under one lock: a read that reloads the stored credential while logout clears it
    // would otherwise put the old credential back after logout.
    @get:Synchronized @set:Synchronized
    var credential: Credential? = null
        get() {
            if (field == null) {
                pref.getString("credential", null).let {
                    field = GsonUtils.fromJson(it, Credential::class.java)
                }
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                pref.edit {
                    putString("credential", GsonUtils.toJson(field))
                }
                // jwtToken is always re-derived from the new credential's token. A null credential
                // leaves both the stored credential and jwtToken untouched.
                jwtToken = Helper.decodeJwtPayload(value.jwtToken)
            }
        }

    var jwtToken: JWTToken? = null
        get() {
            if (field == null) {
                pref.getString("credential_jwt", null).let {
                    field = GsonUtils.fromJson(it, JWTToken::class.java)
                }
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                pref.edit {
                    putString("credential_jwt", GsonUtils.toJson(field))
                }
            }
        }

    var isInternal: Boolean? = null
        get() {
            // getBoolean defaults to false, so after the first read this is never null again.
            if (field == null) {
                pref.getBoolean("internal_id", false).let {
                    field = it
                }
            }

            return field
        }
        set(value) {
            field = value
            pref.edit {
                putBoolean("internal_id", value ?: false)
            }
        }



    /**
     * Page caches held only in memory, keyed by page number (and by business id for channels and
     * stores). logout leaves them in place.
     */
    private val businessesPageMap = HashMap<Int, List<Business>>()
    private val channelsMap = HashMap<String, HashMap<Int, List<Channel>>>()
    private val storesMap = HashMap<String, HashMap<Int, List<Store>>>()

    var apiHeaders: HashMap<String, String> = HashMap()
        get() {
            // User-Agent is added only while the map is empty. If a caller adds an entry before
            // the first read, it is never added.
            if (field.isEmpty())
                field["User-Agent"] = Helper.prepareUserAgentInfo()
            return field
        }

    /**
     * Access token expired.
     */
    val accessTokenExpiredTime: Long
        get() = (credential?.createdAt?.time ?: 0) + ((credential?.tokenExpiresIn ?: 0) * 1000)
    /**
     * Credential createdAt is in ms and tokenExpiresIn in seconds. Example: createdAt 1,000,000
     * and expiresIn 3600 give 4,600,000. With no credential the time is 0, so this reads as
     * expired.
     */
    val isAccessTokenExpired: Boolean
        get() = System.currentTimeMillis() >= accessTokenExpiredTime

    /**
     * Refresh token expired.
     */
    val refreshTokenExpiredTime: Long
        get() = (credential?.createdAt?.time ?: 0) + ((credential?.refreshTokenExpiresIn
            ?: 0) * 1000)
    /**
     * Same arithmetic as the access token, using refreshTokenExpiresIn.
     */
    val isRefreshTokenExpired: Boolean
        get() = System.currentTimeMillis() >= refreshTokenExpiredTime

    /**
     * When expired, this makes a blocking network call through refreshAccessTokenSync, so it must
     * not run on the main thread.
     */
    fun getValidCredential(): Credential? {
        return if (!isAccessTokenExpired) {
            credential
        } else {
            refreshAccessTokenSync()
        }
    }

    val apiAuthHeaders: HashMap<String, String>
        get() {
            val headers = HashMap<String, String>()
            if (!credential?.accessToken.isNullOrBlank()) {
                // Built from the credential on every read. apiHeaders are merged afterwards, so an
                // Authorization entry in them would replace this one.
                headers["Authorization"] = "bearer ${credential?.accessToken}"
            }
            headers.putAll(apiHeaders)
            return headers
        }


    /**
     * Refresh access token.
     *
     */
    suspend fun refreshAccessTokenAsync(): Credential? {
        return try {
            val credentialService = ServiceManager.getService(OAuthService::class.java)
            // The local val shadows the property, hence this.credential for the old refresh token.
            val credential = credentialService.refreshToken(
                OAuthRefreshParams(
                    grantType = "refresh_token", clientId = AuthConfig.CLIENT_ID,
                    redirectUri = AuthConfig.REDIRECT_URI, refreshToken = this.credential?.refreshToken
                )
            )

            // Assigning persists the credential and decodes its JWT. If that throws, the fetched
            // credential is discarded and null is returned.
            try { credential.also { this.credential = it } } catch (e: Exception) {
                Logger.default.e(e)
                null }

        } catch (e: Exception) {
            Logger.default.e(e)
            null
        }
    }

    /**
     * Refresh access token synchronously.
     *
     */
    fun refreshAccessTokenSync(): Credential? {
        return try {
            // body() is null for an unsuccessful response. The credential setter then does nothing
            // and null is returned, but the refresh event is still tracked.
            ServiceManager.getService(OAuthService::class.java).oauthRefreshToken(OAuthRefreshParams(grantType = "refresh_token",
               clientId =  AuthConfig.CLIENT_ID, redirectUri =  AuthConfig.REDIRECT_URI, refreshToken =  credential?.refreshToken)).execute().body().apply { credential = this }.let {
                ProviderUtil.trackVisitorEvents("session:refresh_session", null)
                return it
            }
        } catch (e: Exception) {
            Logger.default.e(e)
            null
        }
    }

    @Synchronized
    fun logout(): Boolean {
        // guest_id must be read before clear(), which removes it.
        pref.getString("guest_id", "").let {
            // commit = true finishes the clear synchronously before guest_id is written back.
            pref.edit(commit = true) {
                clear()
            }
            if (!it.isNullOrEmpty()) {
                // Keep guest id in the preferences.
                pref.edit {
                    putString("guest_id", it)
                }
            }
        }

        // In-memory values go after the preferences: a null value is reloaded from them on the next
        // read. The business, channel and store setters write their null to preferences.
        credential = null
        jwtToken = null
        isInternal = null
        currentBusiness = null
        currentChannel = null
        currentStore = null
        me = null
        member = null
        return true
    }

    fun goToLoginPage() {
        val application = AuthInitializer.INSTANCE.application
        Intent(application, LoginActivity::class.java).apply {
            // NEW_TASK is required when starting from the Application context. CLEAR_TASK drops
            // the existing back stack so the user cannot navigate back into the session.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }.let {
            application.startActivity(it)
        }
    }

    fun updateCurrentBusiness(business: Business?): Business? {
        // An equal non-null business returns without notifying. null always passes through and
        // notifies, even if already null.
        if (business != null && business == currentBusiness) {
            return business
        }
        currentBusiness = business
        BusinessObserverManager.getInstance().notifyBusinessChanged(business)
        return business
    }

    fun updateCurrentChannel(channel: Channel?): Channel? {
        if (channel != null && channel == currentChannel) {
            return channel
        }
        // The business is read before the change so observers get the pair the channel belongs to.
        val business = currentBusiness
        currentChannel = channel
        BusinessObserverManager.getInstance().notifyChannelChanged(business, channel)
        return channel
    }

    fun updateCurrentStore(store: Store?): Store? {
        if (store != null && store == currentStore) {
            return store
        }
        val business = currentBusiness
        currentStore = store
        BusinessObserverManager.getInstance().notifyStoreChanged(business, store)
        return store
    }
    /**
     * Refresh current store.
     *
     */
    suspend fun refreshCurrentStore(): Boolean {
        try {
            // A missing store id becomes "" so the blank check below returns false.
            val storeId = currentStore?.id ?: ""
            val businessId = currentBusiness?.id
            if (storeId.isNullOrBlank()) return false
            if (businessId.isNullOrBlank()) return false
            val storeService = ServiceManager.getService(StoreService::class.java)
            val store = storeService.getStore(businessId = businessId, storeId = storeId)
            updateCurrentStore(store)
            return true
        } catch (e: Exception) {
            Logger.default.e(e)
        }
        return false
    }

    /**
     * Change current business.
     *
     * @param businessId Business id,
     * @param forceRefresh If refresh from the server forcefully, default is false.
     * @return Selected business.
     */
    suspend fun changeCurrentBusinessAsync(businessId: String?, forceRefresh: Boolean = false): Business? {
        // null business id means to clean up the selected business,
        // otherwise, maybe calling API to retrieve the target business.
        if (businessId == null) {
            return updateCurrentBusiness(null)
        }
        // Lookup order is current selection, then every cached business page, then the network.
        var business = currentBusiness.takeIf { it?.id == businessId } ?: if (!forceRefresh) {
            businessesPageMap.values.flatten().firstOrNull { it.id == businessId }
        } else {
            // If force to refresh, don't retrieve the business from cache.
            null
        }
        // A failed fetch leaves business null, so the current business is cleared and observers
        // are notified.
        if (business == null || forceRefresh == true) {
            try {
                val orgInfoService = ServiceManager.getService(OrgInfoService::class.java)
                business = orgInfoService.getBusiness(businessId)
            } catch (e: Exception) {
                Logger.default.e(e)
                business = null
            }
        }
        return updateCurrentBusiness(business)
    }

    /**
     * Change current channel.
     *
     * @param channelId Channel id,
     * @param forceRefresh If refresh from the server forcefully, default is false.
     * @return Selected channel.
     */
    suspend fun changeCurrentChannelAsync(channelId: String?, forceRefresh: Boolean = false): Channel? {
        // null channel id means to clean up the selected channel,
        // otherwise, maybe calling API to retrieve the target channel.
        if (channelId == null) {
            return updateCurrentChannel(null)
        }
        // Without a current business the channel selection is cleared instead of fetched.
        val businessId = currentBusiness?.id ?: return updateCurrentChannel(null)
        var channel = currentChannel.takeIf { it?.id == channelId } ?: if (!forceRefresh) {
            channelsMap[businessId]?.values?.flatten()?.firstOrNull { it.id == channelId }
        } else {
            // If force to refresh, don't retrieve the channel from cache.
            null
        }
        if (channel == null || forceRefresh == true) {
            try {
                val orgInfoService = ServiceManager.getService(OrgInfoService::class.java)
                channel = orgInfoService.getChannel(businessId, channelId)
            } catch (e: Exception) {
                Logger.default.e(e)
                channel = null
            }
        }
        return updateCurrentChannel(channel)
    }

    /**
     * Change current store.
     *
     * @param storeId Store id,
     * @param forceRefresh If refresh from the server forcefully, default is false.
     * @return Selected store.
     */
    suspend fun changeCurrentStoreAsync(storeId: String?, forceRefresh: Boolean = false): Store? {
        // null store id means to clean up the selected store,
        // otherwise, maybe calling API to retrieve the target store.
        if (storeId == null) {
            return updateCurrentStore(null)
        }
        val businessId = currentBusiness?.id ?: return updateCurrentStore(null)
        // The cached store is kept when the request fails.
        var store = currentStore.takeIf { it?.id == storeId }
            ?: storesMap[businessId]?.values?.flatten()?.firstOrNull { it.id == storeId }
        // Unlike business and channel, the cache is consulted even when forceRefresh is true. It
        // only decides the fallback if the request fails.
        if (store == null || forceRefresh == true) {
            try {
                val storeService = ServiceManager.getService(StoreService::class.java)
                store = storeService.getStore(businessId, storeId)
            } catch (e: Exception) {
                Logger.default.e(e)
            }
        }
        return updateCurrentStore(store)
    }

    /**
     * Get business list.
     *
     * @param page Number of page,
     * @param pageSize Size of page,
     * @param forceRefresh If refresh from the server forcefully, default is false.
     * @return Business list.
     */
    suspend fun getBusinessList(page: Int, pageSize: Int, forceRefresh: Boolean = false): List<Business> {
        val businesses = businessesPageMap[page]
        // An empty cached page counts as a miss and is fetched again.
        if (!businesses.isNullOrEmpty() && !forceRefresh) {
            return businesses
        }
        try {
            ServiceManager.getService(OrgInfoService::class.java)
                .getBusinesses(page, pageSize)
                .also {
                    // Cached by page only, not pageSize. A later call with the same page but
                    // another size returns this list.
                    businessesPageMap[page] = it.businesses
                    return it.businesses
                }
        } catch (e: Exception) {
            Logger.default.e(e)
        }

        return emptyList()
    }

    internal suspend fun isInternalUser()
    {
        try {
            ServiceManager.getService(OrgInfoService::class.java)
                .getEmails().emails.let {
                    // True when any address contains that domain text. On failure the previous
                    // value stays.
                    isInternal = it.any { email -> email.address.contains("company.example") }
                }
        } catch (e: Exception) {
            Logger.default.e(e)
        }
    }

    /**
     * Get channel list.
     *
     * @param businessId Business id,
     * @param page Number of page,
     * @param pageSize Size of page,
     * @param forceRefresh If refresh from the server forcefully, default is false.
     * @return Channel list.
     */
    suspend fun getChannelList(businessId: String, page: Int, pageSize: Int, forceRefresh: Boolean = false): List<Channel> {
        try {
            // A new page map is stored in channelsMap only after a successful fetch.
            val channelsPageMap = channelsMap.get(businessId) ?: HashMap()
            val channels = channelsPageMap[page]
            if (!channels.isNullOrEmpty() && !forceRefresh) {
                return channels
            }

            ServiceManager.getService(OrgInfoService::class.java)
                    .getChannels(businessId, page, pageSize)
                    .also {
                        channelsPageMap[page] = it.channels
                        channelsMap[businessId] = channelsPageMap
                        return it.channels
                    }
        } catch (e: Exception) {
            Logger.default.e(e)
        }

        return emptyList()
    }


    /**
     * Get store list.
     *
     * @param businessId Business id,
     * @param page Number of page,
     * @param pageSize Size of page,
     * @param forceRefresh If refresh from the server forcefully, default is false.
     * @return Store list.
     */
    suspend fun getStoreList(businessId: String, page: Int, pageSize: Int, forceRefresh: Boolean = false): List<Store> {
        try {
            val storesPageMap = storesMap.get(businessId) ?: HashMap()
            val stores = storesPageMap[page]
            if (!stores.isNullOrEmpty() && !forceRefresh) {
                return stores
            }

            ServiceManager.getService(StoreService::class.java)
                .getStores(businessId, page, pageSize)
                .also {
                    storesPageMap[page] = it.businessStores
                    storesMap[businessId] = storesPageMap
                    return it.businessStores
                }
        } catch (e: Exception) {
            Logger.default.e(e)
        }

        return emptyList()
    }

    /**
     * Get first store of the business, locally from memory.
     *
     * @param businessId Business id.
     * @return First store of the business.
     */
    fun getFirstStore(businessId: String?): Store? {
        if (businessId == null) {
            return null
        }
        val stores = storesMap[businessId] ?: HashMap()
        // Page numbering starts at 1, so the first store is element 0 of page 1, if that page was
        // loaded.
        return stores[1]?.let {
            if (it.isEmpty()) null else it[0]
        }
    }

    /**
     * May make a blocking network call. The result is neither cached nor set as currentStore.
     */
    fun requestCurrentStore(): Store? {
        try {
            // If the current selected store is not null, returns this selected store.
            currentStore?.let {
                return it
            }

            // Retrieves the first store of the selected business.
            currentBusiness?.id?.let { businessId ->
                // Retrieve first store from local memory.
                getFirstStore(businessId)?.let {
                    return it
                }

                // Retrieve first store from remote server.
                ServiceManager.getService(StoreService::class.java)
                                .loadStores(businessId, 1, 3).execute().body()
                                .let {
                                    // A null body or empty page yields null.
                                    return it?.businessStores?.firstOrNull()
                                }
            }
        } catch (e: Exception) {
            Logger.default.e(e)
        }

        return null
    }

    /**
     * Get first channel of the business, locally from memory.
     *
     * @param businessId Business id.
     * @return First channel of the business.
     */
    fun getFirstChannel(businessId: String?): Channel? {
        if (businessId == null) {
            return null
        }
        val channels = channelsMap[businessId] ?: HashMap()
        return channels[1]?.let {
            if (it.isEmpty()) null else it[0]
        }
    }

    /**
     * Get first business, locally from memory.
     *
     * @return First business.
     */
    fun getFirstBusiness(): Business? {
        val businesses = businessesPageMap[1]
        return if (businesses.isNullOrEmpty()) null else businesses[0]
    }

    /**
     * Get first store of the business, asynchronously.
     *
     * @param businessId Business id.
     * @return First store of the business.
     */
    suspend fun getFirstStoreAsync(businessId: String?): Store? {
        if (businessId == null) {
            return null
        }
        try {
            val firstStore = getFirstStore(businessId)
            if (firstStore != null) {
                return firstStore
            }

            // Fetches 3 items from page 1 without writing them to storesMap.
            ServiceManager.getService(StoreService::class.java)
                .getStores(businessId, 1, 3)
                .also {
                    return if (it.businessStores.isEmpty()) {
                        null
                    } else {
                        it.businessStores[0]
                    }
                }
        } catch (e: Exception) {
            Logger.default.e(e)
        }

        return null
    }

    /**
     * Get first channel of the business, asynchronously.
     *
     * @param businessId Business id.
     * @return First channel of the business.
     */
    suspend fun getFirstChannelAsync(businessId: String?): Channel? {
        if (businessId == null) {
            return null
        }
        try {
            val firstChannel = getFirstChannel(businessId)
            if (firstChannel != null) {
                return firstChannel
            }

            // Fetches 3 items from page 1 without writing them to channelsMap.
            ServiceManager.getService(OrgInfoService::class.java)
                    .getChannels(businessId, 1, 3)
                    .also {
                        return if (it.channels.isEmpty()) {
                            null
                        } else {
                            it.channels[0]
                        }
                    }
        } catch (e: Exception) {
            Logger.default.e(e)
        }

        return null
    }

    /**
     * Get first business, asynchronously.
     *
     * @return First business.
     */
    suspend fun getFirstBusinessAsync(): Business? {
        try {
            val firstBusiness = getFirstBusiness()
            if (firstBusiness != null) {
                return firstBusiness
            }

            // Fetches 3 items from page 1 without writing them to businessesPageMap.
            ServiceManager.getService(OrgInfoService::class.java)
                .getBusinesses(1, 3)
                .also {
                    return if (it.businesses.isEmpty()) {
                        null
                    } else {
                        it.businesses[0]
                    }
                }
        } catch (e: Exception) {
            Logger.default.e(e)
        }

        return null
    }

    /**
     * No try here; network errors reach the caller. Assigning me persists it and emits on meFlow.
     */
    suspend fun getMeAsync(): Me? {
        ServiceManager.getService(UserService::class.java)
            .getMe().apply {
                me = this
            }.let {
                return it
            }
    }



    suspend fun getMemberRoleAsync(bizId: String?): Member? {
        if (bizId.isNullOrEmpty()) {
            member =  null
            return null
        }



        try {
            // Me is fetched only when its encodedId is missing. A failure returns null and leaves
            // member unchanged.
            if (me?.encodedId.isNullOrEmpty())
                getMeAsync()
        } catch (e: Throwable) {
            return null
        }

        try {
            // If encodedId is still missing, the !! throws, is caught, and null is returned with
            // member unchanged.
            ServiceManager.getService(RoleBaseService::class.java)
                .getMemberByBid(bizId, me?.encodedId!!)
            .apply {
                member = this
            }.let {
                return it
            } } catch (e: Throwable) {
            return null
        }
    }


    /**
     * Exceptions reach the caller.
     */
    suspend fun getBoutirBusiness(): String? {
        ServiceManager.getService(OrgInfoService::class.java)
            .getBourtirBusiness().let {
                return it
            }

    }

    /**
     * Refreshes me and the internal flag, then the business selection: the stored one is fetched
     * again with its channel and store, or, with none stored, the first business and its first
     * channel become current. The member role of that business is fetched last.
     */
    private val syncCurrentOrganizationBlock: suspend () -> Unit = {
        fetchMe()
        checkInternalUser()
        val bid = currentBusiness?.id
        if (bid.isNullOrEmpty()) {
            fetchFirstBusiness()?.id?.let { businessId ->
                changeCurrentBusiness(businessId)
                syncFirstChannel(businessId)
                fetchMemberRoleForBusiness(businessId)
            }
        } else {
            changeCurrentBusiness(bid)
            val cid = currentChannel?.id
            if (cid.isNullOrEmpty()) syncFirstChannel(bid) else changeCurrentChannel(cid)
            currentStore?.id?.let { changeCurrentStore(it) }
            fetchMemberRoleForBid(bid)
        }
    }

    suspend fun syncCurrentOrganization() {

        withContext(Dispatchers.IO) {
            syncCurrentOrganizationBlock()
        }
    }

    suspend fun patchMeName(name: String): Me? {
        try {
            ServiceManager.getService(UserService::class.java)
                .patchName(name).apply {
                    // Assigning me persists the patched user and emits it on meFlow. Any failure
                    // returns null and keeps the old me.
                    me = this
                }.let {
                    return it
                }
        } catch (e: Throwable) {
            return null
        }
    }

    suspend fun patchMeAvatar(uploadSignaturesKey: String?): Me? {
        try {
            ServiceManager.getService(UserService::class.java)
                .patchUserAvatar(uploadSignaturesKey).apply {
                    me = this
                }.let {
                    return it
                }
        } catch (e: Throwable) {
            return null
        }
    }

}
