/*
 * Gson model for one page of interaction results, each tied to a guest, a user and an interaction.
 */
package com.velsalin.camera.pinnable.entity

import com.google.gson.annotations.SerializedName

data class PagedQuestionResult(
    @SerializedName("interaction_results")
    val interactionResults: List<Result>,
    @SerializedName("paging")
    val paging: Paging
) {
    data class Result(
        @SerializedName("country")
        val country: String,
        @SerializedName("email")
        val email: Any,
        @SerializedName("guest_id")
        val guestId: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("interaction_id")
        val interactionId: String,
        @SerializedName("name")
        val name: Any,
        @SerializedName("phone")
        val phone: Any,
        @SerializedName("prompt")
        val prompt: Any,
        @SerializedName("user_id")
        val userId: String,
        @SerializedName("value")
        val value: String
    )

    /**
     * Paging declares no fields, so Gson drops the contents of the "paging" object.
     */
    class Paging
}
