/*
 * Visitor is a visitor record that Gson fills from JSON through the SerializedName keys, that
 * passes between Android components as a Parcelable, and that sorts itself for display. compareTo
 * ranks visitors in this order: dialing video calls first, then conversations with no agent, then
 * missed calls, then status, then session start. The two timestamp strings are parsed lazily and
 * at most once. writeToParcel and CREATOR.createFromParcel must keep the same field order and the
 * same 0/1 presence markers. equals and hashCode use only the constructor properties.
 */
package com.zendevia.oto.agent.internal.entity

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.zendevia.oto.common.util.DateTimeUtil
import com.zendevia.oto.commonui.EmojiUtil
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Visitor(
    @SerializedName("location") val location: Location? = null,
    @SerializedName("page_title") val pageTitle: String? = null,
    @SerializedName("page_url") val pageUrl: String? = null,
    @SerializedName("session_started_at") val sessionStartedAt: String? = null,
    @SerializedName("status") val status: VisitorStatus? = VisitorStatus.VISITOR_STATUS_OFFLINE,
    @SerializedName("video_call_started_at") val videoCallStartedAt: String? = null,
    @SerializedName("video_call_status") val videoCallStatus: VideoCallStatus? = VideoCallStatus.VIDEO_CALL_STATUS_UNSPECIFIED,
    @SerializedName("visitor_id") val visitorId: String = "",
    @SerializedName("name") val name: String? = null,
    @SerializedName("privacy_permission") val privacyPermission: PrivacyPermission? = null,
    @SerializedName("monitoring_status") val monitoringStatus: MonitoringStatus? = null,
    @SerializedName("video_call_id") val visitorCallId: String? = null,
    @SerializedName("conversation") val conversation: Conversation? = null,
    @SerializedName("os") val os: String? = null,
    @SerializedName("browser") val browser: String? = null,
    @SerializedName("has_missed_call") val hasMissedCall: Boolean = false,
    @SerializedName("is_blocked") val isBlocked: Boolean = false
) : Comparable<Visitor>, Parcelable {
    /**
     * This is not a constructor property, so equals, hashCode and the parcel code ignore it, and a
     * Visitor rebuilt from a parcel starts with an empty set. sortedSetOf gives a TreeSet, so
     * VisitorFeed elements are kept in their natural order.
     */
    @Expose(deserialize = false, serialize = false)
    val owners: MutableSet<VisitorFeed> = sortedSetOf()

    /**
     * The delegate field is transient, so Gson and Java serialization skip it. A missing or
     * unparseable value becomes -1, which sorts before any real epoch time among dialing visitors.
     */
    @delegate:Transient
    private val videoCallStartedAtTime: Long by lazy {
        videoCallStartedAt?.let { DateTimeUtil.parseEpochMilliOrNull(it) } ?: -1L
    }

    @delegate:Transient
    private val sessionStartedAtTime: Long by lazy {
        // Long.MAX_VALUE puts visitors whose session start is missing or unparseable after every
        // visitor with a parsed start in the last sort key.
        sessionStartedAt?.let { DateTimeUtil.parseEpochMilliOrNull(it) } ?: Long.MAX_VALUE
    }

    /**
     * Each key maps a visitor to a value, and lower values sort first. Example: A and B are both
     * dialing, A started at 1000 and B at 500. Both get -1 on the first key, then 500 < 1000, so B
     * comes first. Visitors that are not dialing all get 0 on the second key, so the later keys
     * decide between them. Status uses the enum's declaration order. If all six keys tie, the
     * result is 0 even when visitorId differs.
     */
    override fun compareTo(other: Visitor): Int {
        return compareBy<Visitor> {
            if (it.videoCallStatus == VideoCallStatus.VIDEO_CALL_STATUS_DIALING) -1
            else 1
        }.thenBy {
            if (it.videoCallStatus == VideoCallStatus.VIDEO_CALL_STATUS_DIALING)
                it.videoCallStartedAtTime
            else
                0L
        }.thenBy {
            // Only a conversation that exists and has a null agentId ranks first here. Visitors
            // with no conversation rank the same as visitors whose conversation is assigned.
            if (it.conversation != null && it.conversation.agentId == null) -1
            else 1
        }.thenBy {
            if (it.hasMissedCall) -1
            else 1
        }.thenBy {
            it.status ?: VisitorStatus.VISITOR_STATUS_OFFLINE
        }.thenBy {
            it.sessionStartedAtTime
        }.compare(this, other)
    }

    /**
     * The suffix is the last four characters of visitorId, uppercased. For example, "ab12cd9f"
     * gives "CD9F". An id shorter than four characters is used whole, and an empty id gives an
     * empty suffix. The emoji chosen from the same id goes in front of the formatted string
     * resource.
     */
    fun generateVisitorName(context: Context): String {
        val suffix = this.visitorId.takeLast(4).uppercase()
        val faceIcon = EmojiUtil.mapIdToAnimalFace(this.visitorId)
        return faceIcon + context.resources.getString(com.zendevia.oto.commonui.R.string.oto_guest, suffix)
    }

    /**
     * The output includes owners but leaves out the lazily parsed timestamps.
     */
    override fun toString(): String {
        return "Visitor(location=$location, pageTitle=$pageTitle, pageUrl=$pageUrl, sessionStartedAt=$sessionStartedAt, status=$status, videoCallStartedAt=$videoCallStartedAt, videoCallStatus=$videoCallStatus, visitorId='$visitorId', name=$name, privacyPermission=$privacyPermission, monitoringStatus=$monitoringStatus, visitorCallId=$visitorCallId, conversation=$conversation, os=$os, browser=$browser, owners=$owners)"
    }


    /**
     * Returns 0 because nothing in the parcel is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }


    data class Location(
        @SerializedName("city") val city: String? = null,
        @SerializedName("country") val country: String? = null,
        @SerializedName("regions") val regions: List<String>? = null
    ) : Serializable, Parcelable {

        /**
         * Blank parts are skipped, and the separator is added only when both parts exist. City
         * "Lyon" with country "France" gives "Lyon, France". Only a country gives "France". If
         * both are blank, the result is "".
         */
        val cityAndCountry: String
            get() {
                val sb = StringBuilder()

                if (!city.isNullOrBlank()) {
                    sb.append(city)
                }

                if (!country.isNullOrBlank()) {
                    if (sb.isNotEmpty()) {
                        sb.append(", ")
                    }
                    sb.append(country)
                }

                return sb.toString()
            }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Two locations are equal when city, country and regions are each equal, with null
         * matching null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Location) return false

            if (city != other.city) return false
            if (country != other.country) return false
            if (regions != other.regions) return false

            return true
        }

        /**
         * This uses the same three properties as equals, with null counting as 0, so equal
         * locations hash equally.
         */
        override fun hashCode(): Int {
            var result = city?.hashCode() ?: 0
            result = 31 * result + (country?.hashCode() ?: 0)
            result = 31 * result + (regions?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Location(city=$city, country=$country, regions=$regions)"
        }

        /**
         * The order is city, country, regions, and createFromParcel reads them back in that order.
         * A null regions list is read back as null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(city)
            parcel.writeString(country)
            parcel.writeStringList(regions)
        }

        companion object CREATOR : Parcelable.Creator<Location> {
            override fun createFromParcel(parcel: Parcel): Location {
                return Location(parcel.readString(), parcel.readString(), parcel.createStringArrayList())
            }

            override fun newArray(size: Int): Array<Location?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * All seventeen constructor properties are compared. owners and the parsed timestamps are not,
     * so the same visitor held by different feeds still counts as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Visitor) return false
        if (location != other.location) return false
        if (pageTitle != other.pageTitle) return false
        if (pageUrl != other.pageUrl) return false
        if (sessionStartedAt != other.sessionStartedAt) return false
        if (status != other.status) return false
        if (videoCallStartedAt != other.videoCallStartedAt) return false
        if (videoCallStatus != other.videoCallStatus) return false
        if (visitorId != other.visitorId) return false
        if (name != other.name) return false
        if (privacyPermission != other.privacyPermission) return false
        if (monitoringStatus != other.monitoringStatus) return false
        if (visitorCallId != other.visitorCallId) return false
        if (conversation != other.conversation) return false
        if (os != other.os) return false
        if (browser != other.browser) return false
        if (hasMissedCall != other.hasMissedCall) return false
        if (isBlocked != other.isBlocked) return false

        return true
    }

    /**
     * Booleans contribute 1 or 0. The fields match those in equals, which keeps the
     * equals/hashCode contract.
     */
    override fun hashCode(): Int {
        var result = location?.hashCode() ?: 0
        result = 31 * result + (pageTitle?.hashCode() ?: 0)
        result = 31 * result + (pageUrl?.hashCode() ?: 0)
        result = 31 * result + (sessionStartedAt?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (videoCallStartedAt?.hashCode() ?: 0)
        result = 31 * result + (videoCallStatus?.hashCode() ?: 0)
        result = 31 * result + visitorId.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (privacyPermission?.hashCode() ?: 0)
        result = 31 * result + (monitoringStatus?.hashCode() ?: 0)
        result = 31 * result + (visitorCallId?.hashCode() ?: 0)
        result = 31 * result + (conversation?.hashCode() ?: 0)
        result = 31 * result + (os?.hashCode() ?: 0)
        result = 31 * result + (browser?.hashCode() ?: 0)
        result = 31 * result + if (hasMissedCall) 1 else 0
        result = 31 * result + if (isBlocked) 1 else 0
        return result
    }

    /**
     * Each nullable object or enum is preceded by an int marker, 0 for null and 1 for present.
     * Enums are written by name. Nullable strings go through writeString directly.
     * createFromParcel reads in exactly this order, so any field added here must also be added
     * there at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (location == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The location's own fields are written inline after the marker and carry no length
            // prefix.
            location.writeToParcel(parcel, flags)
        }
        parcel.writeString(pageTitle)
        parcel.writeString(pageUrl)
        parcel.writeString(sessionStartedAt)
        if (status == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeString(status.name)
        }
        parcel.writeString(videoCallStartedAt)
        if (videoCallStatus == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeString(videoCallStatus.name)
        }
        // visitorId is non-null, and the reader restores it with !!.
        parcel.writeString(visitorId)
        parcel.writeString(name)
        if (privacyPermission == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeString(privacyPermission.name)
        }
        if (monitoringStatus == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeString(monitoringStatus.name)
        }
        parcel.writeString(visitorCallId)
        if (conversation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            conversation.writeToParcel(parcel, flags)
        }
        parcel.writeString(os)
        parcel.writeString(browser)
        // Booleans are stored as ints, and any nonzero value reads back as true.
        parcel.writeInt(if (hasMissedCall) 1 else 0)
        parcel.writeInt(if (isBlocked) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Visitor> {
        /**
         * Kotlin evaluates these arguments left to right, so each marker readInt runs before the
         * value it guards, matching the write order. valueOf throws IllegalArgumentException if a
         * stored name is not a constant of the current enum.
         */
        override fun createFromParcel(parcel: Parcel): Visitor {
            return Visitor(
                if (parcel.readInt() == 0) null else Location.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else VisitorStatus.valueOf(parcel.readString()!!),
                parcel.readString(),
                if (parcel.readInt() == 0) null else VideoCallStatus.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else PrivacyPermission.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else MonitoringStatus.valueOf(parcel.readString()!!),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Conversation.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        /**
         * Gives the framework a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<Visitor?> {
            return arrayOfNulls(size)
        }
    }
}
