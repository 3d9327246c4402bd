/*
 * Gson model of one product image, with its ids, position and source string, plus the units it
 * applies to in numeric and string id form.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ProductImage(
    @SerializedName("id")
    val id: String = "",

    @SerializedName("image_id")
    val imageId: Int = 0,

    @SerializedName("image_position")
    val imagePosition: Int = 0,

    @SerializedName("image_src")
    val imageSrc: String = "",

    @SerializedName("unit_ids")
    val unitIds: List<Int> = emptyList(),

    @SerializedName("unit_ext_ids")
    val unitExtIds: List<String> = emptyList()

)
