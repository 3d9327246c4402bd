/*
 * Defines a product record that Gson fills from snake_case JSON keys, with every field defaulting
 * to an empty or zero value when its key is absent. Two lazily computed values pick the URL of the
 * lowest-positioned unit and image, and the delegates are transient so Gson leaves them out of the
 * JSON. The Diffable overrides split identity, by id, from visible content, by name and images.
 */
package unnamed

import com.zendevia.oto.common.util.Diffable
import com.google.gson.annotations.SerializedName

data class Product(
    @SerializedName("product_hide_price") val productHidePrice: Boolean = false,
    @SerializedName("id") val id: String = "",
    @SerializedName("product_brand") val productBrand: String = "",
    @SerializedName("hide_primary_cta") val hidePrimaryCta: Boolean = false,
    @SerializedName("product_currency_symbol") val productCurrencySymbol: String = "",
    @SerializedName("custom_cta_title") val customCtaTitle: String = "",
    @SerializedName("business_store_id") val businessStoreId: Int = 0,
    @SerializedName("pdp_embed_gallery") val pdpEmbedGallery: Any = Any(),
    @SerializedName("product_category") val productCategory: String = "",
    @SerializedName("business_store_name") val businessStoreName: String = "",
    @SerializedName("product_currency") val productCurrency: String = "",
    @SerializedName("product_name") val productName: String = "",
    @SerializedName("product_images") val productImages: List<ProductImage> = emptyList(),
    @SerializedName("product_id") val productId: Int = 0,
    @SerializedName("payment_providers") val paymentProviders: List<PaymentProvider> = emptyList(),
    @SerializedName("business_store_provider") val businessStoreProvider: String = "",
    @SerializedName("custom_cta_title_translation") val customCtaTitleTranslation: String = "",
    @SerializedName("sample") val sample: Boolean = false,
    @SerializedName("payment_settings") val paymentSettings: PaymentSettings = PaymentSettings(),
    @SerializedName("custom_cta_target") val customCtaTarget: String = "",
    @SerializedName("vendor_name") val vendorName: String = "",
    @SerializedName("product_units") val productUnits: List<ProductUnit> = emptyList(),
    @SerializedName("vendor_id") val vendorId: String = "",
    @SerializedName("product_description_html") val productDescriptionHtml: Any = Any(),
    @SerializedName("product_options") val productOptions: List<String> = emptyList(),
    @SerializedName("product_description") val productDescription: String = "",
    @SerializedName("selected_product_unit_id") val selectedProductUnitId: Any = Any(),
    @SerializedName("product_subtitle") val productSubtitle: String = "",
    @SerializedName("custom_cta_url") val customCtaUrl: String = "",
    @SerializedName("product_ext_id") val productExtId: String = ""
) : Diffable<Product> {

    // URL of the unit with the lowest position, kept out of serialization
    @delegate:Transient
    val productUrl: String by lazy {
        // Computed once on first read. With ties, minByOrNull keeps the earlier element, so units
        // at positions 2, 1, 1 yield the first unit with position 1. An empty list gives "".
        productUnits.minByOrNull { it.unitPosition }?.unitUrl ?: ""
    }

    // Source of the image with the lowest position, kept out of serialization
    @delegate:Transient
    val imageUrl: String by lazy {
        // Works the same way over the images: the lowest imagePosition wins, the earlier image
        // wins a tie, and an empty list gives "".
        productImages.minByOrNull { it.imagePosition }?.imageSrc ?: ""
    }

    override fun areSame(other: Product): Boolean {
        // Matches on id alone, so two products that both lack an id, and so both hold the default
        // "", count as the same item.
        return id == other.id
    }

    override fun areContentSame(other: Product): Boolean {
        // Compares only the name and the images list, so a change to any other field, such as
        // units, price or description, does not count as a content change here.
        return productName == other.productName && productImages == other.productImages
    }
}
