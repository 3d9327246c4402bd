/*
 * Lists call-to-action kinds, each keyed by a lowercase string and mapped to a string resource for
 * its label. Lookups by string scan values() for an exact displayName match and give null when
 * nothing matches. toString turns the mapped resource into text through a global application
 * context, so that context must be set before any constant is printed or shown.
 */
package com.velsalin.library.content.management.video.edit.videooverlay

import com.velsalin.library.camera.framework.CameraFrameInitializer
import com.velsalin.library.content.management.R

/**
 * displayName is the lookup key, not the text users see; the visible label comes from
 * getLabelOutput.
 */
enum class CtaType(val displayName: String) {
    BUY("buy"),
    DOWNLOAD("download"),
    VIEW("view"),
    BOOK("book"),
    LIVE("live"),
    DONATE("donate"),
    APPLY("apply"),
    CONTACT("contact"),
    SIGN_UP("sign_up"),
    ORDER("order"),
    GET_OFFER("get_offer"),
    GET_QUOTE("get_quote"),
    VIEW_MENU("view_menu"),
    GET_SHOWTIMES("get_showtimes"),
    READ_MORE("read_more"),
    PLAY("play"),
    LEARN_MORE("learn_more"),
    INVEST_NOW("invest_now"),
    SEE_MORE("see_more"),
    /**
     * The key here differs from the constant's name, so string lookups must use
     * "talk_to_an_expert".
     */
    TALK_TO_EN_EXPERT("talk_to_an_expert"),
    RSVP("rsvp"),
    BOOK_A_TEST_DRIVE("book_a_test_drive"),
    ENROLL_NOW("enroll_now"),
    SEE_FULL_RECIPE("see_full_recipe"),
    VIEW_RECIPE("view_recipe"),
    CUSTOM("custom");

    override fun toString(): String {
        // String templates and adapters that call toString get the translated label, not
        // displayName.
        return CameraFrameInitializer.applicationContext.getString(getLabelOutput(this))
    }

    companion object {
        /**
         * getCTAType("sign_up") returns SIGN_UP, while "SIGN_UP" returns null because the match is
         * exact on displayName.
         */
        fun getCTAType(type: String) = values().firstOrNull { it.displayName == type }

        /**
         * Returns a nullable resource id, which is null for an unknown key rather than a fallback
         * label.
         */
        fun getLabelOutput(type: String) =
                values().firstOrNull { it.displayName == type }?.let { getLabelOutput(it) }

        fun getLabelOutput(type: CtaType): Int {
            // The when has no else branch, so any new constant must get a resource here or the
            // code will not compile.
            return when (type) {
                CtaType.BUY -> R.string.cta_buy
                CtaType.DOWNLOAD -> R.string.cta_download
                CtaType.VIEW -> R.string.cta_view
                CtaType.BOOK -> R.string.cta_book_now
                // Labels need not echo the key; LIVE shows the watch label and BOOK shows
                // book-now.
                CtaType.LIVE ->   R.string.cta_watch
                CtaType.DONATE ->   R.string.cta_donate
                CtaType.APPLY ->   R.string.cta_apply_now
                CtaType.CONTACT ->   R.string.cta_contact_us
                CtaType.SIGN_UP ->   R.string.cta_sign_up
                CtaType.ORDER ->   R.string.cta_order_now
                CtaType.GET_OFFER -> R.string.cta_get_offer
                CtaType.GET_QUOTE ->   R.string.cta_get_quote
                CtaType.VIEW_MENU ->   R.string.cta_see_menu
                CtaType.GET_SHOWTIMES -> R.string.cta_get_showtimes

                CtaType.READ_MORE -> R.string.cta_read_more
                CtaType.PLAY -> R.string.cta_play_now
                CtaType.LEARN_MORE -> R.string.cta_learn_more
                CtaType.INVEST_NOW -> R.string.cta_invest_now
                CtaType.CUSTOM -> R.string.cta_custom
                CtaType.VIEW_RECIPE -> R.string.cta_view_recipe
                CtaType.SEE_MORE -> R.string.cta_see_more
                CtaType.TALK_TO_EN_EXPERT -> R.string.cta_talk_to_an_expert
                CtaType.RSVP -> R.string.cta_rsvp
                CtaType.BOOK_A_TEST_DRIVE -> R.string.cta_book_a_test_drive
                CtaType.ENROLL_NOW -> R.string.cta_enroll_now
                CtaType.SEE_FULL_RECIPE -> R.string.cta_see_full_recipe
            }
        }
    }
}
