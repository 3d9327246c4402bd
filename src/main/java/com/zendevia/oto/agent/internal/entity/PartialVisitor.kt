/*
 * Holds one visitor's summary, mapped from JSON and passed between Android components as a
 * Parcelable. Sorting puts the lowest priority number first. Among visitors at priority 8 only,
 * those not taken by another agent come next. All remaining ties go to the most recent last
 * interaction first. writeToParcel and CREATOR must keep the exact same field order, or reading a
 * parcel shifts every later value.
 */
package com.zendevia.oto.agent.internal.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.Date

data class PartialVisitor(
    @SerializedName("in_conversation")
    val inConversation: Boolean = false,

    @SerializedName("is_dialing")
    val isDialing: Boolean = false,

    @SerializedName("last_interacted_at")
    val lastInteractedAt: Date? = null,

    @SerializedName("last_message")
    val lastMessage: String? = null,

    @SerializedName("location")
    val location: Visitor.Location? = null,

    @SerializedName("priority")
    val priority: Int = Int.MAX_VALUE,

    @SerializedName("unread_message_count")
    val unreadMessageCount: Int = 0,

    @SerializedName("visitor_id")
    val visitorId: String = "",

    @SerializedName("is_taken_by_another_agent")
    val isTakenByAnotherAgent: Boolean = false,

    @SerializedName("is_blocked")
    val isBlocked: Boolean = false
) : Comparable<PartialVisitor>, Parcelable {

    /**
     * Example: two visitors at priority 5 with times 2000 and 1000 compare 1000 against 2000,
     * giving a negative result, so the 2000 one sorts first; a null time counts as 0 and sorts
     * after any positive time.
     */
    override fun compareTo(other: PartialVisitor): Int {

        // Int.MAX_VALUE, the default, sends a visitor with no priority to the end.
        val result = this.priority.compareTo(other.priority)
        if (result != 0) {
            return result
        }

        // The Boolean comparison puts false before true, so at priority 8 the visitors still free
        // of another agent sort ahead.
        if (this.priority == PRIORITY_8 && other.priority == PRIORITY_8) {
            val resultAgent =
                this.isTakenByAnotherAgent.compareTo(other.isTakenByAnotherAgent)
            if (resultAgent != 0) {
                return resultAgent
            }
        }

        // Most recently interacted first
        return (other.lastInteractedAt?.time ?: 0L).compareTo(this.lastInteractedAt?.time ?: 0L)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (inConversation) 1 else 0)
        parcel.writeInt(if (isDialing) 1 else 0)
        parcel.writeSerializable(lastInteractedAt)
        parcel.writeString(lastMessage)
        // A 0 or 1 flag comes before location so the reader knows whether a location follows.
        if (location == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            location.writeToParcel(parcel, flags)
        }
        parcel.writeInt(priority)
        parcel.writeInt(unreadMessageCount)
        parcel.writeString(visitorId)
        parcel.writeInt(if (isTakenByAnotherAgent) 1 else 0)
        parcel.writeInt(if (isBlocked) 1 else 0)
    }

    companion object {
        const val PRIORITY_1 = 1
        const val PRIORITY_2 = 2
        const val PRIORITY_3 = 3
        const val PRIORITY_4 = 4
        const val PRIORITY_5 = 5
        const val PRIORITY_6 = 6
        const val PRIORITY_7 = 7
        const val PRIORITY_8 = 8
        const val PRIORITY_9 = 9

        @JvmField
        val CREATOR: Parcelable.Creator<PartialVisitor> = object : Parcelable.Creator<PartialVisitor> {
            override fun createFromParcel(parcel: Parcel): PartialVisitor {
                // Reads values in the same order writeToParcel writes them.
                return PartialVisitor(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readSerializable() as Date?,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Visitor.Location.CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<PartialVisitor?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * True only for priorities 1, 2, 3 and 6.
     */
    fun isAssignedToMe(): Boolean {
        return priority == PRIORITY_1
            || priority == PRIORITY_2
            || priority == PRIORITY_3
            || priority == PRIORITY_6
    }

}
