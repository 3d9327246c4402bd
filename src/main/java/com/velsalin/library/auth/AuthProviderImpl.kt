/*
 * Exposes the auth module through ARouter at the path /auth/provider as an IAuthProvider. Every
 * member forwards straight to Api, so credential, user and organization state live there rather
 * than in this class. Most reads come in pairs: a plain getter that returns what Api currently
 * holds, and a suspend variant that goes through Api's async call. Business, channel and store
 * follow the same pattern of listing, taking the first item, updating, and changing by ID.
 */
package com.velsalin.library.auth

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.velsalin.library.auth.api.Api
import com.velsalin.library.auth.util.Helper
import com.velsalin.library.camera.framework.auth.model.Business
import com.velsalin.library.camera.framework.auth.model.Channel
import com.velsalin.library.camera.framework.auth.model.Client
import com.velsalin.library.camera.framework.auth.model.Credential
import com.velsalin.library.camera.framework.auth.model.IAuthProvider
import com.velsalin.library.camera.framework.auth.model.Me
import com.velsalin.library.camera.framework.auth.model.Store
import com.velsalin.library.camera.framework.base.model.Member

@Route(path = "/auth/provider")
class AuthProviderImpl : IAuthProvider{
    /**
     * There is nothing to set up, because all state is held by Api.
     */
    override fun init(context: Context) {

    }

    override fun setClient(client: Client): Boolean {
        Api.client = client
        // This always reports success once the client has been stored.
        return true
    }

    override fun getCredential(): Credential? {
        return Api.credential
    }

    override fun getAccessTokenExpiredTime(): Long {
        return Api.accessTokenExpiredTime
    }

    override fun isAccessTokenExpired(): Boolean {
        return Api.isAccessTokenExpired
    }

    override fun getRefreshTokenExpiredTime(): Long {
        return Api.refreshTokenExpiredTime
    }

    override fun isRefreshTokenExpired(): Boolean {
        return Api.isRefreshTokenExpired
    }

    /**
     * This is the suspend path for refreshing, and it must be called from a coroutine.
     */
    override suspend fun refreshToken(): Credential? {
        return Api.refreshAccessTokenAsync()
    }

    /**
     * This is the blocking refresh, the same call AccessTokenAuthenticator makes, so it should not
     * run on the main thread.
     */
    override fun loadTokenFromRemoteServer(): Credential? {
        return Api.refreshAccessTokenSync()
    }

    override fun getUserAgent(): String? {
        return Helper.prepareUserAgentInfo()
    }

    override fun getApiAuthHeaders(): HashMap<String, String> {
        return Api.apiAuthHeaders
    }

    override fun getApiHeaders(): HashMap<String, String> {
        return Api.apiHeaders
    }

    override fun getEncodedUserId(): String {
        // An empty string stands for "no user loaded", so callers cannot tell it apart from a
        // blank ID.
        return Api.me?.encodedId ?: ""
    }

    /**
     * This is the coroutine variant. getMe below only returns the value Api already holds.
     */
    override suspend fun getMeAsync(): Me? {
        return Api.getMeAsync()
    }

    override fun getMe(): Me? {
        return Api.me
    }

    /**
     * The result is nullable, so null can mean the flag is not known yet, distinct from false.
     */
    override fun isInternalUser(): Boolean? {
        return Api.isInternal
    }

    override fun logout(): Boolean {
        return Api.logout()
    }

    override fun gotoLoginPage() {
        Api.goToLoginPage()
    }

    override fun getCurrentBusiness(): Business? {
        return Api.currentBusiness
    }

    override fun getCurrentMember(): Member? {
        return Api.member
    }


    /**
     * forceRefresh is passed on unchanged. Paging and caching are decided in Api.
     */
    override suspend fun getBusinessList(page: Int, pageSize: Int, forceRefresh: Boolean): List<Business>? {
        return Api.getBusinessList(page, pageSize, forceRefresh)
    }

    override fun getFirstBusiness(): Business? {
        return Api.getFirstBusiness()
    }

    override suspend fun getFirstBusinessAsync(): Business? {
        return Api.getFirstBusinessAsync()
    }

    /**
     * The business is nullable here, which lets callers pass null. updateCurrentStore below
     * requires a non-null store.
     */
    override fun updateCurrentBusiness(business: Business?): Business? {
        return Api.updateCurrentBusiness(business)
    }

    override suspend fun changeCurrentBusinessAsync(businessId: String): Business? {
        return Api.changeCurrentBusinessAsync(businessId)
    }

    override fun getCurrentChannel(): Channel? {
        return Api.currentChannel
    }

    override suspend fun getChannelList(businessId: String, page: Int, pageSize: Int, forceRefresh: Boolean): List<Channel>? {
        return Api.getChannelList(businessId, page, pageSize, forceRefresh)
    }

    override fun getFirstChannel(businessId: String): Channel? {
        return Api.getFirstChannel(businessId)
    }

    override suspend fun getFirstChannelAsync(businessId: String): Channel? {
        return Api.getFirstChannelAsync(businessId)
    }

    override fun updateCurrentChannel(channel: Channel?): Channel? {
        return Api.updateCurrentChannel(channel)
    }

    override suspend fun changeCurrentChannelAsync(channelId: String): Channel? {
        return Api.changeCurrentChannelAsync(channelId)
    }

    override fun getCurrentStore(): Store? {
        return Api.currentStore
    }

    override suspend fun getStoreList(businessId: String, page: Int, pageSize: Int, forceRefresh: Boolean): List<Store>? {
        return Api.getStoreList(businessId, page, pageSize, forceRefresh)
    }

    override fun getFirstStore(businessId: String): Store? {
        return Api.getFirstStore(businessId)
    }

    override suspend fun getFirstStoreAsync(businessId: String): Store? {
        return Api.getFirstStoreAsync(businessId)
    }

    override fun updateCurrentStore(store: Store): Store? {
        return Api.updateCurrentStore(store)
    }

    override suspend fun changeCurrentStoreAsync(storeId: String): Store? {
        return Api.changeCurrentStoreAsync(storeId)
    }

    /**
     * This is the same sync that AuthInitializer starts at startup. Unlike that call, exceptions
     * here reach the caller.
     */
    override suspend fun syncCurrentOrganization() {
        Api.syncCurrentOrganization()
    }

}
