/*
 * Holds a business account read from JSON through Gson key names, with its permission flags,
 * subscription limits and feature toggles, and sends the whole tree through an Android Parcel. In
 * each class, writeToParcel writes fields in a fixed order and the Creator reads them back in that
 * same order, so the two must change together. Business writes its own fields and has Subscription
 * and Metadata write inline into the same parcel, and Subscription does the same for each
 * FeatureCheck. Nullable members are preceded by an int flag, 0 for null and 1 for present.
 */
package com.velsalin.library.camera.framework.auth.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Each property maps to the JSON key in its SerializedName; subscription has no default and may be
 * null, while metadata defaults to an all-false Metadata.
 */
data class Business(
    @SerializedName("id")
    val id: String = "",

    @SerializedName("name")
    val name: String = "",

    @SerializedName("subscription")
    val subscription: Subscription?,

    @SerializedName("role")
    val role: String = "",

    @SerializedName("metadata")
    val metadata: Metadata = Metadata(),

    @SerializedName("type")
    val type: String = ""
) : ContentToString, Parcelable {

    /**
     * Six permission flags, each defaulting to false when the class is built without arguments.
     */
    data class Metadata(
        @SerializedName("can_create_ad_template")
        val canCreateAdTemplate: Boolean = false,

        @SerializedName("can_create_backup_live_stream")
        val canCreateBackupLiveStream: Boolean = false,

        @SerializedName("can_embed_empty_entity")
        val canEmbedEmptyEntity: Boolean = false,

        @SerializedName("can_use_ad_retargeting")
        val canUseAdRetargeting: Boolean = false,

        @SerializedName("show_meter_usage")
        val showMeterUsage: Boolean = false,

        @SerializedName("show_realtime_metrics")
        val showRealtimeMetrics: Boolean = false
    ):Parcelable{
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Each boolean is written as an int, 1 for true and 0 for false, in declaration order;
            // the Creator reads six ints in that order and treats any nonzero value as true.
            out.writeInt(if (canCreateAdTemplate) 1 else 0)
            out.writeInt(if (canCreateBackupLiveStream) 1 else 0)
            out.writeInt(if (canEmbedEmptyEntity) 1 else 0)
            out.writeInt(if (canUseAdRetargeting) 1 else 0)
            out.writeInt(if (showMeterUsage) 1 else 0)
            out.writeInt(if (showRealtimeMetrics) 1 else 0)
        }

        class Creator : Parcelable.Creator<Metadata>{
            /**
             * Reads exactly six ints, so the parcel must sit at the start of a block written by
             * writeToParcel; Business depends on this when it reads metadata right after role.
             */
            override fun createFromParcel(parcel: Parcel): Metadata {
                return Metadata(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Metadata?> {
                return arrayOfNulls(size)
            }

        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Metadata> = Creator()
        }

    }


    /**
     * Subscription limits and billing fields; numeric limits default to 0, and featureChecks has
     * no default and may be null.
     */
    data class Subscription(
        @SerializedName("business_id")
        val businessId: String = "",

        @SerializedName("can_create_live_stream")
        val canCreateLiveStream: Boolean = false,

        @SerializedName("external_customer_id")
        val externalCustomerId: String = "",

        @SerializedName("id")
        val id: String = "",

        @SerializedName("max_auto_crop_minutes")
        val maxAutoCropMinutes: Int = 0,

        @SerializedName("max_channels")
        val maxChannels: Int = 0,

        @SerializedName("max_lead_captures")
        val maxLeadCaptures: Int = 0,

        @SerializedName("max_live_stream_minutes")
        val maxLiveStreamMinutes: Int = 0,

        @SerializedName("max_playlists")
        val maxPlaylists: Long = 0,

        @SerializedName("max_team_members")
        val maxTeamMembers: Int = 0,

        @SerializedName("max_video_views")
        val maxVideoViews: Int = 0,

        @SerializedName("payment_plan_id")
        val paymentPlanId: String = "",

        @SerializedName("payment_provider")
        val paymentProvider: String = "",

        @SerializedName("payment_provider_id")
        val paymentProviderId: String = "",

        @SerializedName("start_at")
        val startAt: String = "",

        @SerializedName("status")
        val status: String = "",

        @SerializedName("feature_checks")
        val featureChecks: List<FeatureCheck>?
    ):Parcelable{
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(businessId)
            out.writeInt(if (canCreateLiveStream) 1 else 0)
            out.writeString(externalCustomerId)
            out.writeString(id)
            out.writeInt(maxAutoCropMinutes)
            out.writeInt(maxChannels)
            out.writeInt(maxLeadCaptures)
            out.writeInt(maxLiveStreamMinutes)
            // maxPlaylists is the only Long here, so it is written with writeLong and the Creator
            // must read it with readLong at the same position, or every later field shifts.
            out.writeLong(maxPlaylists)
            out.writeInt(maxTeamMembers)
            out.writeInt(maxVideoViews)
            out.writeString(paymentPlanId)
            out.writeString(paymentProvider)
            out.writeString(paymentProviderId)
            out.writeString(startAt)
            out.writeString(status)
            // presence flag, then size and items
            if(featureChecks == null){
                out.writeInt(0)
            }
            else{
                out.writeInt(1)
                out.writeInt(featureChecks.size)
                // With two checks the stream holds 1, 2, then enabled, featureName and id for the
                // first check, followed by the same three for the second.
                for(e in featureChecks){
                    e.writeToParcel(out,flags)
                }
            }
        }

        class Creator : Parcelable.Creator<Subscription>{
            override fun createFromParcel(parcel: Parcel): Subscription {
                // Arguments are read in the order writeToParcel wrote them; for the last one the
                // flag is read first, and the count and that many FeatureCheck entries only when
                // it is nonzero, so null comes back as null and an empty list as an empty list.
                return Subscription(
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if(parcel.readInt() == 0) null else parcel.readInt().let { count ->
                        ArrayList<FeatureCheck>(count).apply {
                            for(i in 0 until count){
                                add(FeatureCheck.CREATOR.createFromParcel(parcel))
                            }
                        }
                    })
            }

            override fun newArray(size: Int): Array<Subscription?> {
                return arrayOfNulls(size)
            }

        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Subscription> = Creator()
        }
    }

    /**
     * A named feature toggle with a numeric id; unlike the other classes, its properties have no
     * defaults.
     */
    data class FeatureCheck(
        @SerializedName("enabled")
        val enabled: Boolean,

        @SerializedName("feature_name")
        val featureName: String,

        @SerializedName("id")
        val id: Int
    ):Parcelable{
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Entries are written back to back with no separator, so the count that Subscription
            // writes before them is the only length marker.
            out.writeInt(if (enabled) 1 else 0)
            out.writeString(featureName)
            out.writeInt(id)
        }

        class Creator : Parcelable.Creator<FeatureCheck>{
            override fun createFromParcel(parcel: Parcel): FeatureCheck {
                return FeatureCheck(parcel.readInt()!= 0,
                    parcel.readString(),parcel.readInt())
            }

            override fun newArray(size: Int): Array<FeatureCheck?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FeatureCheck> = Creator()
        }


    }

    /**
     * Returns only the business name as the text of this object, leaving out the id, role and
     * nested data.
     */
    override fun contentToString(): String {
        return name
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        // 0 marks a missing subscription, and 1 is followed by its full field block; metadata
        // needs no flag because it cannot be null.
        if(subscription == null){
            out.writeInt(0)
        }
        else{
            out.writeInt(1)
            subscription.writeToParcel(out,flags)
        }
        out.writeString(role)
        metadata.writeToParcel(out,flags)
        out.writeString(type)
    }

    class Creator : Parcelable.Creator<Business>{
        /**
         * Reads id and name, then the subscription flag and block, then role, the six metadata
         * ints and type, matching writeToParcel; a flag of 0 gives null and any other value parses
         * a Subscription.
         */
        override fun createFromParcel(parcel: Parcel): Business {
            return Business(parcel.readString(),parcel.readString(),
                if(parcel.readInt() == 0) null else Subscription.CREATOR.createFromParcel(parcel),
                parcel.readString(),Metadata.CREATOR.createFromParcel(parcel),parcel.readString())
        }

        /**
         * Returns an array of the requested size filled with nulls, for the Parcelable machinery
         * to fill.
         */
        override fun newArray(size: Int): Array<Business?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Business> = Creator()
    }
}
