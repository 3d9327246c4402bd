/*
 * Holds one unit option as a generic name and value pair.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class UnitOptionsV2(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("value")
    val value: String = ""
)
