/*
 * Holds a store record that Gson reads from snake_case JSON keys and that Android can pass between
 * components as a Parcelable. The Parcel constructor reads values in exactly the order
 * writeToParcel writes them, so the two must be changed together. The nested PaymentSettings and
 * StoreAffiliateLink objects are written inline into the same parcel, each after an int marker.
 * Each nested class then reads its own fields from the current position using its own matching
 * order.
 */
package com.velsalin.library.camera.framework.auth.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Store(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("business_id")
    val businessId: String? = null,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("provider")
    val provider: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("payment_settings")
    val paymentSettings: PaymentSettings? = PaymentSettings(),
    @SerializedName("uid")
    val uid: String? = null,
    @SerializedName("ba_store_mode")
    val baStoreMode: String? = null,
    @SerializedName("ba_store_affiliate_link")
    val baStoreAffiliateLink: StoreAffiliateLink? = null
): Parcelable {

    /**
     * Reads in the same order writeToParcel writes: six strings, a marker and then
     * PaymentSettings, two strings, and a marker and then StoreAffiliateLink. Any reordering
     * shifts every later read onto the wrong value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            // A zero marker means null was written and no nested values follow. Otherwise
            // PaymentSettings reads its own ints, from one to two per field, starting at the
            // current position.
            if (it == 0) null else PaymentSettings(parcel)
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            if (it == 0) null else StoreAffiliateLink(parcel)
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(businessId)
        parcel.writeString(currency)
        parcel.writeString(provider)
        parcel.writeString(url)
        // The marker is 0 for null and 1 for present. When present, the nested fields follow
        // directly in this parcel, without a class name.
        if (paymentSettings == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            paymentSettings.writeToParcel(parcel, flags)
        }
        parcel.writeString(uid)
        parcel.writeString(baStoreMode)
        if (baStoreAffiliateLink == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            baStoreAffiliateLink.writeToParcel(parcel, flags)
        }
    }

    /**
     * The companion is named CREATOR so that Android's Parcelable machinery finds the creator
     * field it requires.
     */
    companion object CREATOR : Parcelable.Creator<Store> {
        override fun createFromParcel(parcel: Parcel): Store {
            return Store(parcel)
        }

        /**
         * Every slot starts as null, and the platform fills the array when it reads a typed array.
         */
        override fun newArray(size: Int): Array<Store?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A parcel has no nullable boolean, so each of the three fields below is written as one or two
     * ints.
     */
    data class PaymentSettings(
        @SerializedName("stripe_charges_enabled")
        val stripeChargesEnabled: Boolean? = null,
        @SerializedName("stripe_enabled")
        val stripeEnabled: Boolean? = null,
        @SerializedName("stripe_payouts_enabled")
        val stripePayoutsEnabled: Boolean? = null,
    ): Parcelable {
        // Each value is a presence flag followed by the boolean value when present
        constructor(parcel: Parcel) : this(
            parcel.readInt().let {
                // For example, null is written as [0], true as [1,1] and false as [1,0]. An
                // instance with all three fields null therefore takes three ints, and a fully set
                // instance takes six.
                if (it == 0) null else parcel.readInt() != 0
            },
            parcel.readInt().let {
                if (it == 0) null else parcel.readInt() != 0
            },
            parcel.readInt().let {
                if (it == 0) null else parcel.readInt() != 0
            }
        )

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The three marker/value pairs must stay in the order the Parcel constructor reads them.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (stripeChargesEnabled == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (stripeChargesEnabled) 1 else 0)
            }
            if (stripeEnabled == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (stripeEnabled) 1 else 0)
            }
            if (stripePayoutsEnabled == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (stripePayoutsEnabled) 1 else 0)
            }
        }

        companion object CREATOR : Parcelable.Creator<PaymentSettings> {
            override fun createFromParcel(parcel: Parcel): PaymentSettings {
                return PaymentSettings(parcel)
            }

            override fun newArray(size: Int): Array<PaymentSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * The affiliate link is written as two nullable strings. A parcel string carries null itself,
     * so no presence marker is needed here.
     */
    data class StoreAffiliateLink(
        @SerializedName("link")
        val link: String? = null,
        @SerializedName("affiliate")
        val affiliate: String? = null
    ): Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
        )

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Link is written before affiliate, which matches the read order in the Parcel
         * constructor.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(link)
            parcel.writeString(affiliate)
        }

        companion object CREATOR : Parcelable.Creator<StoreAffiliateLink> {
            override fun createFromParcel(parcel: Parcel): StoreAffiliateLink {
                return StoreAffiliateLink(parcel)
            }

            override fun newArray(size: Int): Array<StoreAffiliateLink?> {
                return arrayOfNulls(size)
            }
        }
    }
}
