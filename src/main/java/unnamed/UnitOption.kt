/*
 * Maps one entry of a unit's options list from JSON, with each option under its own fixed key.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Some keys contain spaces or capitals, so SerializedName keeps them exact while the properties
 * use camelCase.
 */
data class UnitOption(
    @SerializedName("option 1")
    val option1: String = "",
    @SerializedName("black")
    val black: String = "",
    @SerializedName("red")
    val red: String = "",
    @SerializedName("yellow")
    val yellow: String = "",
    @SerializedName("option 2")
    val option2: String = "",
    @SerializedName("option 3")
    val option3: String = "",
    @SerializedName("Color")
    val color: String = "",
    @SerializedName("Length")
    val length: String = ""
)
