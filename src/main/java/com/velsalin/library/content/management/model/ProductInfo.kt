/*
 * Models a product record that Gson fills from JSON with snake_case keys, and lets it be passed
 * between Android components as a Parcelable. ProductInfo holds lists of ProductImage and
 * ProductUnit, and ProductUnit holds lists of UnitOption and UnitOptionsV2. Each class writes its
 * own fields to a Parcel and rebuilds itself through its CREATOR. For lists, the outer writer
 * calls each element's writeToParcel and the outer reader calls that element type's CREATOR.
 * Writes and reads must keep the same field order and the same null-flag layout, because a Parcel
 * is read by position.
 */
package com.velsalin.library.content.management.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null except productOptions, which defaults to an empty non-null list,
 * and deleted, which defaults to false. deleted is the only mutable field, so it can change after
 * the object is built.
 */
data class ProductInfo(
    @SerializedName("business_store_id")
    val businessStoreId: Int? = null,
    @SerializedName("business_store_name")
    val businessStoreName: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("product_currency")
    val productCurrency: String? = null,
    @SerializedName("product_currency_symbol")
    val productCurrencySymbol: String? = null,
    @SerializedName("product_description")
    val productDescription: String? = null,
    @SerializedName("product_ext_id")
    val productExtId: String? = null,
    @SerializedName("product_images")
    val productImages: List<ProductImage>? = null,

    @SerializedName("product_name")
    val productName: String? = null,
    @SerializedName("product_options")
    val productOptions: List<String> = emptyList<String>(),
    @SerializedName("product_units")
    val productUnits: List<ProductUnit>? = null,
    @SerializedName("vendor_id")
    val vendorId: String? = null,
    @SerializedName("vendor_name")
    val vendorName: String? = null,

    @SerializedName("deleted")
    var deleted: Boolean = false
) : Parcelable {
    /**
     * Parcel layout, in order: id string, then flag plus imageId, then flag plus imagePosition,
     * then imageSrc string, then flag, count and each unitId as a long.
     */
    data class ProductImage(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("image_id")
        val imageId: Long? = null,
        @SerializedName("image_position")
        val imagePosition: Int? = null,
        @SerializedName("image_src")
        val imageSrc: String? = null,
        @SerializedName("unit_ids")
        val unitIds: List<Long>? = null
    ): Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            // A 0 int marks null and a 1 int is followed by the value, so the reader checks the
            // flag before deciding whether to read the value. For example, imageId = 42 writes 1
            // then 42L, while null writes only 0.
            if (imageId == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(imageId)
            }
            if (imagePosition == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(imagePosition)
            }
            parcel.writeString(imageSrc)

            if (unitIds == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // The count goes before the elements so the reader knows how many longs to take.
                // For example, unitIds [5, 9] writes 1, 2, 5L, 9L.
                parcel.writeInt(unitIds.size)
                unitIds.forEach {
                    parcel.writeLong(it)
                }
            }
        }

        /**
         * Returning 0 declares that no file descriptors are in the parceled content.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ProductImage> = object : Parcelable.Creator<ProductImage> {
                override fun createFromParcel(parcel: Parcel): ProductImage {
                    // Kotlin evaluates constructor arguments left to right, so these reads run in
                    // the same order as the writes in writeToParcel. Swapping two arguments would
                    // shift every later read.
                    return com.velsalin.library.content.management.model.ProductInfo.ProductImage(
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readLong(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else {
                            val size = parcel.readInt()
                            val list = ArrayList<Long>(size)
                            var i = 0
                            // The loop reads exactly size longs. A count of 0 gives an empty list,
                            // which stays distinct from a null list because null is marked by the
                            // 0 flag before any count.
                            while (i != size) {
                                list.add(parcel.readLong())
                                i++
                            }
                            list
                        }
                    )
                }

                // Gives a typed array of the requested length with every slot null, for readers
                // that unparcel arrays of this type.
                override fun newArray(size: Int): Array<ProductImage?> {
                    return arrayOfNulls<ProductImage>(size)
                }
            }
        }
    }

    /**
     * Parcel layout: id, flag plus imageId, imageSrc, flag plus unitId, unitName, flagged
     * unitOptions, flagged unitOptionsV2, flag plus unitPosition, flag plus original price,
     * original price string, flag plus price, price string, unitUrl, flag plus unitQuantity.
     */
    data class ProductUnit(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("image_id")
        val imageId: Long? = null,
        @SerializedName("image_src")
        val imageSrc: String? = null,
        @SerializedName("unit_id")
        val unitId: Long? = null,
        @SerializedName("unit_name")
        val unitName: String? = null,
        @SerializedName("unit_options")
        val unitOptions: List<UnitOption>? = null,
        @SerializedName("unit_options_v2")
        val unitOptionsV2: List<UnitOptionsV2>? = null,
        @SerializedName("unit_position")
        val unitPosition: Int? = null,
        @SerializedName("unit_original_price")
        val unitOriginalPrice: Double? = null,
        @SerializedName("unit_original_price_string")
        val unitOriginalPriceString: String? = null,
        @SerializedName("unit_price")
        val unitPrice: Double? = null,
        @SerializedName("unit_price_string")
        val unitPriceString: String? = null,
        @SerializedName("unit_url")
        val unitUrl: String? = null,
        @SerializedName("unit_quantity")
        val unitQuantity: Int? = null
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            if (imageId == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(imageId)
            }
            parcel.writeString(imageSrc)
            if (unitId == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(unitId)
            }
            parcel.writeString(unitName)

            // Elements are written inline through their own writeToParcel, with no per-element
            // null flag or class name. The reader must therefore call UnitOption.CREATOR once per
            // counted element.
            if (unitOptions == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(unitOptions.size)
                unitOptions.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
            if (unitOptionsV2 == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(unitOptionsV2.size)
                unitOptionsV2.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
            if (unitPosition == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(unitPosition)
            }
            // Numeric prices travel as doubles behind a flag, while their string forms are written
            // as separate strings, so both survive the round trip.
            if (unitOriginalPrice == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(unitOriginalPrice)
            }
            parcel.writeString(unitOriginalPriceString)
            if (unitPrice == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(unitPrice)
            }
            parcel.writeString(unitPriceString)
            parcel.writeString(unitUrl)
            if (unitQuantity == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(unitQuantity)
            }
        }

        override fun describeContents(): Int {
            return 0
        }
        /**
         * Holds one title. Its JSON key is "Title" with a capital T, unlike the lowercase
         * snake_case keys elsewhere, so the JSON must use that exact casing to be mapped.
         */
        data class UnitOption(
            @SerializedName("Title")
            val title: String? = null
        ): Parcelable {
            /**
             * The only field is written as one string, so createFromParcel reads exactly one
             * string back.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(title)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<UnitOption> = object : Parcelable.Creator<UnitOption> {
                    override fun createFromParcel(parcel: Parcel): UnitOption {
                        return com.velsalin.library.content.management.model.ProductInfo.ProductUnit.UnitOption(
                            parcel.readString()
                        )
                    }

                    override fun newArray(size: Int): Array<UnitOption?> {
                        return arrayOfNulls<UnitOption>(size)
                    }
                }
            }
        }
        /**
         * A name and value pair, parceled as two strings in that order.
         */
        data class UnitOptionsV2(
            @SerializedName("name")
            val name: String? = null,
            @SerializedName("value")
            val value: String? = null
        ): Parcelable {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(name)
                parcel.writeString(value)
            }

            override fun describeContents(): Int {
                return 0
            }
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<UnitOptionsV2> = object : Parcelable.Creator<UnitOptionsV2> {
                    override fun createFromParcel(parcel: Parcel): UnitOptionsV2 {
                        return com.velsalin.library.content.management.model.ProductInfo.ProductUnit.UnitOptionsV2(
                            parcel.readString(),
                            parcel.readString()
                        )
                    }

                    override fun newArray(size: Int): Array<UnitOptionsV2?> {
                        return arrayOfNulls<UnitOptionsV2>(size)
                    }
                }
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ProductUnit> = object : Parcelable.Creator<ProductUnit> {
                // Reads mirror ProductUnit.writeToParcel field for field. The two option lists use
                // the same flag, count and elements shape as the other lists.
                override fun createFromParcel(parcel: Parcel): ProductUnit {
                    return com.velsalin.library.content.management.model.ProductInfo.ProductUnit(
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readLong(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readLong(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else {
                            val size = parcel.readInt()
                            val list = ArrayList<UnitOption>(size)
                            var i = 0
                            while (i != size) {
                                // Each call consumes exactly the bytes one
                                // UnitOption.writeToParcel produced. This keeps the parcel
                                // position aligned for the next field, unitOptionsV2.
                                list.add(UnitOption.CREATOR.createFromParcel(parcel))
                                i++
                            }
                            list
                        },
                        if (parcel.readInt() == 0) null else {
                            val size = parcel.readInt()
                            val list = ArrayList<UnitOptionsV2>(size)
                            var i = 0
                            while (i != size) {
                                list.add(UnitOptionsV2.CREATOR.createFromParcel(parcel))
                                i++
                            }
                            list
                        },
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readDouble(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readDouble(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<ProductUnit?> {
                    return arrayOfNulls<ProductUnit>(size)
                }
            }
        }
    }

    /**
     * Replaces the data-class equality so that only id is compared. Two products with the same id
     * but different names or prices are equal, and two products with null ids are also equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An object of a different runtime class, or null, is never equal.
        if (javaClass != other?.javaClass) return false

        other as ProductInfo

        if (id != other.id) return false

        return true
    }

    /**
     * Hashes only id, which keeps it consistent with equals. A null id hashes to 0, so every
     * product without an id lands in the same hash bucket.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        return result
    }

    /**
     * A Gson-mapped holder for one nullable flag. It is not Parcelable and is not one of
     * ProductInfo's constructor fields.
     */
    data class PaymentSettings(
        @SerializedName("stripe_enabled")
        val stripeEnabled: Boolean? = null
    )

    /**
     * Returning 0 declares that no file descriptors are in the parceled content.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Outer layout: flag plus businessStoreId, five strings, flagged images, productName, the
     * string list, flagged units, vendorId, vendorName, deleted. Nested images and units are
     * written inline, so their layouts are part of this one.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (businessStoreId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(businessStoreId)
        }
        parcel.writeString(businessStoreName)
        parcel.writeString(id)
        parcel.writeString(productCurrency)
        parcel.writeString(productCurrencySymbol)
        parcel.writeString(productDescription)
        parcel.writeString(productExtId)
        if (productImages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(productImages.size)
            productImages.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(productName)
        // writeStringList writes its own length followed by the strings, so no separate 0/1 flag
        // is written here, unlike for the other lists.
        parcel.writeStringList(productOptions)

        if (productUnits == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(productUnits.size)
            productUnits.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(vendorId)
        parcel.writeString(vendorName)
        // The Boolean is stored as an int, 1 for true and 0 for false, and read back with != 0.
        parcel.writeInt(if (deleted) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductInfo> = object : Parcelable.Creator<ProductInfo> {
            override fun createFromParcel(parcel: Parcel): ProductInfo {
                // The arguments are positional and follow the constructor parameter order, which
                // matches the write order. Any new field must go in the same slot in the
                // constructor, in writeToParcel and here.
                return com.velsalin.library.content.management.model.ProductInfo(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        val list = ArrayList<ProductImage>(size)
                        var i = 0
                        while (i != size) {
                            list.add(ProductImage.CREATOR.createFromParcel(parcel))
                            i++
                        }
                        list
                    },
                    parcel.readString(),
                    parcel.createStringArrayList()!!,
                    if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        val list = ArrayList<ProductUnit>(size)
                        var i = 0
                        while (i != size) {
                            // Each unit read consumes that unit's full nested layout, including
                            // its option lists, before the next unit starts.
                            list.add(ProductUnit.CREATOR.createFromParcel(parcel))
                            i++
                        }
                        list
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0
                )
            }

            // Gives a typed array of the requested length with every slot null, for readers that
            // unparcel arrays of ProductInfo.
            override fun newArray(size: Int): Array<ProductInfo?> {
                return arrayOfNulls<ProductInfo>(size)
            }
        }
    }
}
