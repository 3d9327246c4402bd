/*
 * Gives content-management screens one place to read auth state, live stream config, theme
 * switches and subscription features. Auth and live stream lookups resolve an IAuthProvider or
 * ILiveStreamConfigProvider through ARouter on every call. When no provider is found, they fall
 * back to null or an empty list instead of failing. Theme flags come from the caller's Context
 * theme, and subscription checks scan the current business's feature list. Composite checks
 * combine these sources with VendorConfigSetting and RemoteConfigV3.
 */
package com.velsalin.library.content.management.util

import android.content.Context
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.library.camera.framework.auth.model.Business
import com.velsalin.library.camera.framework.auth.model.Channel
import com.velsalin.library.camera.framework.auth.model.Credential
import com.velsalin.library.camera.framework.auth.model.IAuthProvider
import com.velsalin.library.camera.framework.auth.model.SARole
import com.velsalin.library.camera.framework.auth.model.Store
import com.velsalin.library.camera.framework.base.model.Member
import com.velsalin.library.camera.framework.config.RemoteConfigV3
import com.velsalin.library.camera.framework.livestream.ILiveStreamConfigProvider
import com.velsalin.library.camera.framework.livestream.LiveStream
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.wrapper.VendorConfigSetting

object ProviderUtil {
    /**
     * Looks the provider up on each call and returns null without touching it when ARouter finds
     * none; the getters below repeat this pattern.
     */
    fun getCredential(): Credential? {
        val provider =
            ARouter.getInstance().navigation(IAuthProvider::class.java) ?: return null
        return provider.getCredential()
    }

    fun getCurrentBusiness(): Business? {
        val provider =
            ARouter.getInstance().navigation(IAuthProvider::class.java) ?: return null
        return provider.getCurrentBusiness()
    }

    fun getCurrentMember(): Member? {
        val provider =
            ARouter.getInstance().navigation(IAuthProvider::class.java) ?: return null
        return provider.getCurrentMember()
    }

    fun getCurrentChannel(): Channel? {
        val provider =
            ARouter.getInstance().navigation(IAuthProvider::class.java) ?: return null
        return provider.getCurrentChannel()
    }

    fun getCurrentStore(): Store? {
        val provider =
            ARouter.getInstance().navigation(IAuthProvider::class.java) ?: return null
        return provider.getCurrentStore()
    }

    /**
     * Both a missing provider and a null provider result collapse to an empty list, so callers can
     * iterate the result directly.
     */
    suspend fun getStoreList(businessId: String, page: Int, pageSize: Int, forceRefresh: Boolean): List<Store> {
        val provider =
            ARouter.getInstance().navigation(IAuthProvider::class.java) ?: return emptyList()
        return provider.getStoreList(businessId, page, pageSize, forceRefresh) ?: emptyList()
    }

    /**
     * A null stream does nothing; otherwise the stream travels to the target activity as a
     * Parcelable under livestream_info.
     */
    fun goLive(liveStream: LiveStream?) {
        if (liveStream == null) return
        ARouter.getInstance().build("/livestream/livestreamactivity")
            .withParcelable("livestream_info", liveStream)
            .navigation()
    }

    suspend fun getLiveStream(liveStreamId: String): LiveStream? {
        val provider =
            ARouter.getInstance().navigation(ILiveStreamConfigProvider::class.java) ?: return null
        return provider.getLiveStreamConfig(liveStreamId)
    }

    /**
     * Check platform need hide video visibility component
     */
    fun isHideVideoVisibility(context: Context): Boolean {
        return getBooleanAttr(context, R.attr.cm_hideVideoVisibility)
    }

    /**
     * Check platform need hide video hashtags component
     */
    fun isHideVideoHashTags(context: Context): Boolean {
        return getBooleanAttr(context, R.attr.cm_hideVideoHashtags)
    }

    /**
     * Check platform whether need hide store choose component
     */
    fun isHideStoreChooseWhenAddProduct(context: Context): Boolean {
        // Either attribute alone is enough, so a theme that hides product choice also hides store
        // choice; the second attribute is not read when the first is true.
        return getBooleanAttr(context, R.attr.cm_hideVideoProductChoose) ||
                getBooleanAttr(context, R.attr.cm_hideStoreChooseWhenAddProduct)
    }

    /**
     * The one-element TypedArray holds the requested attribute at index 0, and false is returned
     * when the theme does not set it. The array is recycled only after the value is read, since it
     * must not be used afterwards.
     */
    private fun getBooleanAttr(context: Context, attr: Int): Boolean {
        val array = context.theme.obtainStyledAttributes(intArrayOf(attr))
        val attrValue = array.getBoolean(0, false)
        array.recycle()
        return attrValue
    }

    /**
     * Same lookup as getBooleanAttr but for a string attribute; the result is null when the theme
     * leaves it unset.
     */
    fun getCustomHandler(context: Context, attr: Int): String? {
        val array = context.theme.obtainStyledAttributes(intArrayOf(attr))
        val attrValue = array.getString(0)
        array.recycle()
        return attrValue
    }

    /**
     * Check live stream enabled on subscription plan
     */
    fun isLiveEnable(): Boolean {
        // A missing business, subscription or live_events entry all yield false; only the first
        // matching entry counts, so a later duplicate is ignored.
        val checks = ProviderUtil.getCurrentBusiness()
            ?.subscription?.featureChecks ?: emptyList()
        val enabled =
            checks.firstOrNull { it.featureName == "live_events" }?.enabled ?: false
        Log.d("Camera-kit", "isLiveStreamOnSubscriptionPlan $enabled")
        return enabled
    }

    /**
     *  feature check and lite member check
     */
    fun isCanShowLivestream(): Boolean {
        // The vendor setting is consulted only for members who are not lite.
        return !isMemberLite() && VendorConfigSetting.isEnableLivestreamByBAStore()
    }
    /**
     * Check current member is lite
     */
    fun isMemberLite(): Boolean {
        val currentMember = ProviderUtil.getCurrentMember()
        // Only the type of the member's role decides. A null member is never lite.
        return currentMember?.toIRole() is SARole
    }


    fun isVideoApprovalRequired(context: Context): Boolean {
        val hideVideoVisibility = isHideVideoVisibility(context)
        // All three must hold; with no current channel, linked compares null to true and the
        // result is false.
        return hideVideoVisibility && getCurrentChannel()?.linked == true &&
                VendorConfigSetting.isVideoApprovalRequired()
    }

    /**
     * Also true when there is no current business or no auth provider, since either makes the
     * whole chain null.
     */
    fun isSubscriptionEnded(): Boolean =
        ProviderUtil.getCurrentBusiness()?.subscription == null

    /**
     * Check shorts video enabled on subscription plan
     */
    fun isShortVideoEnabledOnSubscriptionPlan(): Boolean {
        // Same scan as isLiveEnable, but for the short_videos entry.
        val checks = ProviderUtil.getCurrentBusiness()?.subscription?.featureChecks ?: emptyList()
        val enabled = checks.firstOrNull { it.featureName == "short_videos" }?.enabled ?: false
        Log.d("Camera-kit", "isShortVideoEnabledOnSubscriptionPlan $enabled")
        return enabled
    }
    /**
     * Choose the live stream service provider from remote config and the stream source.
     */
    fun getLiveStreamServiceProvider(streamSource: String): String {
        // Example: with cms_livestream_agora true, any source other than external gives agora. An
        // external source gives agora only if cms_livestream_media_gateway is also true, and ivs
        // otherwise. With cms_livestream_agora false the result is ivs for every source.
        return if (RemoteConfigV3.getBoolean("cms_livestream_agora", true) &&
            (streamSource != "external" || RemoteConfigV3.getBoolean("cms_livestream_media_gateway", false))) {
            "agora"
        } else {
            "ivs"
        }
    }
}
