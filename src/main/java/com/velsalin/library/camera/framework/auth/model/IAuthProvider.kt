/*
 * Declares the authentication and organization service, which modules look up through ARouter as
 * an IProvider. It covers request headers and the user agent, the stored Credential with expiry
 * checks and token refresh, and the signed-in profile. It also handles the current business, store
 * and channel, with paged list fetches and calls to switch each one. Several lookups come in both
 * a suspend form and a plain form, such as getMe and getMeAsync.
 */
package com.velsalin.library.camera.framework.auth.model

import android.content.pm.PackageManager
import com.alibaba.android.arouter.facade.template.IProvider
import com.velsalin.library.camera.framework.base.model.Member
import java.io.UnsupportedEncodingException

interface IAuthProvider : IProvider {
    @Throws(PackageManager.NameNotFoundException::class, UnsupportedEncodingException::class)
    fun getApiHeaders(): HashMap<String, String>

    /**
     * Declares the same checked exceptions as getApiHeaders, and may return null.
     */
    @Throws(PackageManager.NameNotFoundException::class, UnsupportedEncodingException::class)
    fun getUserAgent(): String?

    fun isInternalUser(): Boolean?

    fun logout(): Boolean
    fun getCredential(): Credential?
    suspend fun refreshToken(): Credential?
    fun gotoLoginPage()
    //api headers that require auth
    @Throws(PackageManager.NameNotFoundException::class, UnsupportedEncodingException::class)
    fun getApiAuthHeaders(): HashMap<String, String>
    /**
     * Both getMe and getMeAsync return a nullable Me; the suspend form can only be called from a
     * coroutine.
     */
    fun getMe(): Me?
    fun isAccessTokenExpired(): Boolean
    fun getAccessTokenExpiredTime(): Long
    fun loadTokenFromRemoteServer(): Credential?
    fun isRefreshTokenExpired(): Boolean
    fun getRefreshTokenExpiredTime(): Long
    suspend fun getMeAsync(): Me?
    suspend fun getChannelList(businessId: String, page: Int, pageSize: Int, forceRefresh: Boolean): List<Channel>?
    suspend fun getFirstChannelAsync(businessId: String): Channel?

    fun getFirstChannel(businessId: String): Channel?
    fun getFirstBusiness(): Business?
    suspend fun getFirstBusinessAsync(): Business?
    suspend fun getBusinessList(page: Int, pageSize: Int, forceRefresh: Boolean): List<Business>?
    fun getCurrentBusiness(): Business?
    fun getCurrentChannel(): Channel?
    fun getCurrentStore(): Store?
    suspend fun changeCurrentStoreAsync(storeId: String): Store?
    suspend fun changeCurrentChannelAsync(channelId: String): Channel?
    suspend fun changeCurrentBusinessAsync(businessId: String): Business?
    fun updateCurrentBusiness(business: Business?): Business?
    fun updateCurrentStore(store: Store): Store?
    fun updateCurrentChannel(channel: Channel?): Channel?
    fun getCurrentMember(): Member?
    fun setClient(client: Client): Boolean
    fun getEncodedUserId(): String?
    suspend fun getStoreList(businessId: String, page: Int, pageSize: Int, forceRefresh: Boolean): List<Store>?
    suspend fun getFirstStoreAsync(businessId: String): Store?
    fun getFirstStore(businessId: String): Store?
    suspend fun syncCurrentOrganization()
}
