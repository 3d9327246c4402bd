/*
 * Shows a product's details by hosting a fragment built from the ProductInfo in the launch intent.
 * It also acts as that fragment's callback for setting the toolbar title and subtitle. Option
 * selections go to the view model, after which the fragment is told to refresh.
 */
package com.velsalin.library.content.management.video.product.detail

import android.content.Intent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.BaseContainerActivity
import com.velsalin.library.content.management.model.ProductInfo
import com.velsalin.library.content.management.video.product.detail.vm.ProductDetailViewModel

class ProductDetailActivity : BaseContainerActivity(), ProductDetailFragmentCallback {


    companion object {
        private const val KEY_PRODUCT = "product"
        fun start(activity: AppCompatActivity, productInfo: ProductInfo) {
            Intent(activity, ProductDetailActivity::class.java).apply {
                putExtra(KEY_PRODUCT, productInfo)
                activity.startActivity(this)
            }
        }
    }

    private lateinit var productDetailFragment: ProductDetailFragment

    private val viewModel by viewModels<ProductDetailViewModel>()
    override fun initContent() {
        // A missing product extra throws IllegalArgumentException, so the activity must be
        // launched through start.
        val product = intent.getParcelableExtra<ProductInfo>(KEY_PRODUCT) ?: throw IllegalArgumentException("Product must not be null")
        productDetailFragment = ProductDetailFragment.newInstance(product)
        // commit is asynchronous, so the fragment's view may not exist yet when initContent
        // returns.
        supportFragmentManager.beginTransaction().replace(R.id.container, productDetailFragment).commit()
        binding.toolbar.navigationIcon
    }

    override fun setTitle(title: String, subtitle: String?) {
        binding.toolbar.title = title
        binding.toolbar.subtitle = subtitle
    }

    /**
     * The selection is stored before refresh so the fragment reads the new value. This requires
     * initContent to have assigned the fragment first.
     */
    fun selectProductOptionValue(productOption: String, productOptionValue: String){
        viewModel.selectProductOptionValue(productOption, productOptionValue)
        productDetailFragment.refresh()
    }
}
