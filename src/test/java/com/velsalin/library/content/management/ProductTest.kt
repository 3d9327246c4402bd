/*
 * Drives a video's and a live stream's product lists through the real screens against the stub
 * server. Each test signs in, opens a screen from the hub, and clicks, selects or drags. Each user
 * step is followed by a poll on `until` that waits for the server's data or the visible rows to
 * match, because the work behind each click completes asynchronously. Several steps build the next
 * activity by hand from the intent the previous one started. Results are handed back with
 * `receiveResult`, since Robolectric launches nothing by itself.
 */
package com.velsalin.library.content.management

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.library.camera.framework.auth.model.Store
import com.velsalin.library.camera.framework.livestream.IProductProvider
import com.velsalin.library.content.management.activity.VideoListContainerActivity
import com.velsalin.library.content.management.video.detail.VideoDetailActivity
import com.velsalin.library.content.management.video.product.detail.ProductDetailActivity
import com.velsalin.library.content.management.video.product.edit.*
import com.velsalin.library.content.management.video.product.edit.filters.ProductFilterActivity
import com.velsalin.library.content.management.video.product.list.*
import com.velsalin.library.content.management.video.product.list.vm.VideoProductListEditVM
import host.waitFor
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import host.NewProcessTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.str

/** Products of a video or live event, product detail, the launch from the live stream. */
@RunWith(NewProcessTestRunner::class)
@Config(qualifiers = "h900dp")  // room for the rows
class ProductTest : ContentTestBase() {

    /**
     * Polls through `waitFor`, calling `later()` before each check of `c`, so queued work can move
     * on between checks.
     */
    private fun until(c: () -> Boolean) = waitFor { later(); c() }

    /**
     * Gets the list activity's shared `VideoProductListEditVM`, whose `selectionTracker` and
     * `originSelection` let the tests pick rows without tapping them.
     */
    private fun VideoProductListActivity.vm() = ViewModelProvider(this)[VideoProductListEditVM::class.java]

    /**
     * Waits for the newest fragment whose class is exactly `F` to have a view, then returns it; a
     * subclass of `F` would not match.
     */
    private inline fun <reified F : Fragment> VideoProductListActivity.top(): F {
        val f = { supportFragmentManager.fragments.lastOrNull { it.javaClass == F::class.java } as F? }
        until { f()?.view != null }
        return f()!!
    }

    /**
     * Product names in the order the fragment's current snapshot lists them.
     */
    private fun names(f: VideoProductListFragment) = f.snapshot().items.map { it.productName }

    /**
     * Ids of the `products` array stored on the server record, or null when the record has no such
     * array; it fails if the record is missing.
     */
    private fun ids(table: String, id: String) = server.data.find(table, id)!!.getAsJsonArray("products")?.map { it.asJsonObject.str("id") }

    /**
     * Forces a measure and layout at the window's current size, then collects its texts, so rows
     * laid out after a data change are counted.
     */
    private fun shown(a: Activity) = a.window.decorView.run {
        val exactly = { n: Int -> View.MeasureSpec.makeMeasureSpec(n, View.MeasureSpec.EXACTLY) }
        measure(exactly(width), exactly(height)); layout(left, top, right, bottom); texts(this)
    }

    /**
     * Depth-first walk over the view tree, collecting the text of each `TextView` that is shown;
     * hidden ones are skipped.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.takeIf { it.isShown }?.text?.toString())

    /**
     * Opens the add-products screen from the list and waits until it shows 3 candidate products,
     * the count every caller's selection assumes.
     */
    private fun adding(list: VideoProductListActivity): AddVideoProductsFragment {
        until { list.binding.btnAdd.isShown }
        list.binding.btnAdd.performClick()
        return list.top<AddVideoProductsFragment>().also { add -> until { names(add).size == 3 } }
    }

    @Test
    fun aVideosProductsAreAddedFilteredReorderedAndRemoved() = signedIn {
        val hub = hub()
        until { hub.findViewById<View>(R.id.tvShortVideo)?.performClick() == true }
        val shorts = follow<VideoListContainerActivity>(hub)
        val videos = list(shorts)
        until { texts(videos).contains("Morning coffee, new mugs") }
        (0 until videos.childCount).map(videos::getChildAt).first { texts(it).contains("Morning coffee, new mugs") }.performClick()
        val detail = follow<VideoDetailActivity>(shorts)
        detail.findViewById<View>(R.id.llProducts).performClick()
        // The product list is started for a result, so it is built by hand from that started
        // intent.
        val list = Robolectric.buildActivity(VideoProductListActivity::class.java, shadowOf(detail).nextStartedActivityForResult.intent).setup().get()
        val add = adding(list)
        add.binding.ivFilter.performClick()                      // at most 100, dearest first
        val started = shadowOf(list).nextStartedActivityForResult
        // The filter activity is likewise built from the intent the add screen started for a
        // result.
        val filter = Robolectric.buildActivity(ProductFilterActivity::class.java, started.intent).setup().get()
        // Upper price bound of 100. With the descending-price order chosen below, the candidates
        // narrow to Canvas Tote, then Stoneware Mug.
        filter.findViewById<EditText>(R.id.etTo).setText("100")
        // Focusing the relevance field opens the bottom sheet tagged "ProductRelevance".
        filter.findViewById<View>(R.id.etRelevance).requestFocus()
        val sheet = { filter.supportFragmentManager.findFragmentByTag("ProductRelevance")?.view }
        until { sheet() != null }
        sheet()!!.findViewById<View>(R.id.llPriceDesc).performClick()
        filter.findViewById<View>(R.id.btnApply).performClick()
        // Returns the filter's result code and intent to the list, as the framework would on
        // finishing.
        shadowOf(list).receiveResult(started.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        (list.window.decorView as ViewGroup).suppressLayout(false)  // as the exit transition's end would; the host runs none
        until { names(add) == listOf("Canvas Tote", "Stoneware Mug") }
        // Selects both filtered rows in snapshot order; the order of saving follows it, giving
        // p701 then p702.
        add.snapshot().items.forEach { list.vm().selectionTracker.select(it) }
        list.binding.btnAdd.performClick()
        until { ids("videos", "vMug02") == listOf("p701", "p702") }
        val shown = list.top<VideoProductListFragment>()
        until { names(shown) == listOf("Canvas Tote", "Stoneware Mug") }

        shadowOf(list).clickMenuItem(R.id.reorder)               // drag the mug up
        val rows = list.top<ReorderVideoProductsFragment>().binding.list
        // Each poll re-lays out the window, since the reorder rows only appear after layout.
        until { shown(list); rows.childCount == 2 }
        val drag = (0 until rows.itemDecorationCount).map(rows::getItemDecorationAt).filterIsInstance<ItemTouchHelper>().single()
        // The drag helper keeps its callback in a non-public field, read by reflection so a drag
        // can be faked without touch events.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(drag) as ItemTouchHelper.Callback
        // Moves the row at position 1 onto position 0: the mug goes ahead of the tote, so the
        // saved order becomes p702, p701.
        callback.onMove(rows, rows.findViewHolderForAdapterPosition(1)!!, rows.findViewHolderForAdapterPosition(0)!!)
        until { list.binding.btnAdd.isEnabled }
        list.binding.btnAdd.performClick()
        // Saving pops the reorder fragment, so the back stack empties once the new order is
        // stored.
        until { list.supportFragmentManager.backStackEntryCount == 0 && ids("videos", "vMug02") == listOf("p702", "p701") }

        shadowOf(list).clickMenuItem(R.id.delete)                // remove the tote
        list.top<DeleteVideoProductsFragment>()
        // Selects the tote by id from the list's original selection, rather than by tapping its
        // row.
        list.vm().selectionTracker.select(list.vm().originSelection.first { it.id == "p701" })
        list.binding.btnAdd.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { ids("videos", "vMug02") == listOf("p702") }
    }

    @Test
    fun theLiveStreamOpensItsProductsAProductShowsOptionsPricesAndStoreAndOneIsAdded() = signedIn({ s ->
        s.data.find("live_streams", "ls901")!!.add("products", com.google.gson.JsonArray().apply { add(s.data.find("products", "p703")) })
    }) {
        val hub = hub()
        // Resolves the product provider service through ARouter and asks it to open the products
        // of live stream ls901.
        ARouter.getInstance().navigation(IProductProvider::class.java).launchProduct("ls901", "vLive03", hub, true)
        val list = follow<VideoProductListActivity>(hub)
        val rows = list.top<VideoProductListFragment>().binding.list
        // The seed's live stream holds only p703, so the list shows that single row.
        until { texts(rows) == listOf("Leather Weekender") }
        rows.getChildAt(0).performClick()
        val product = follow<ProductDetailActivity>(list)
        // Waits for the detail's option row, prices, name and other texts all to be laid out
        // together.
        until { shown(product).containsAll(listOf("Color", "All", "240.0", "180.0", "Leather Weekender", "2 - 4")) }
        assertTrue(shown(product).any { it.startsWith("Roomy weekend bag.") })

        // Row 1 of the detail list is the Color option; tapping it opens the option values sheet.
        product.findViewById<RecyclerView>(R.id.list).getChildAt(1).performClick()   // the Color row: the black one
        val sheet = { product.supportFragmentManager.findFragmentByTag("productOptionValuesSheetFragment")?.view }
        until { sheet()?.let { texts(it).contains("Black") } == true }
        val values = sheet()!!.findViewById<RecyclerView>(R.id.list)
        (0 until values.childCount).map(values::getChildAt).first { texts(it).contains("Black") }.performClick()
        until { shown(product).containsAll(listOf("Black", "2")) }
        product.findViewById<View>(R.id.btnViewInStore).performClick()
        // The store link for the chosen color must carry the color in its query.
        assertTrue(shadowOf(product).nextStartedActivity.extras.toString().contains("weekender?color=black"))
        adding(list).snapshot().items.take(1).forEach { list.vm().selectionTracker.select(it) }   // add the tote: the live list closes
        list.binding.btnAdd.performClick()
        // The added p701 lands ahead of the existing p703, and the live list finishes after
        // saving.
        until { list.isFinishing && ids("live_streams", "ls901") == listOf("p701", "p703") }
    }

    @Test
    fun aStoreChangeLeftUnconfirmedIsNotKeptAndTheStoreSheetOutlivesARecreation() = signedIn {
        val hub = hub()
        ARouter.getInstance().navigation(IProductProvider::class.java).launchProduct("ls901", "vLive03", hub, true)
        // Kept as a controller, not just an activity, so that `recreate()` can be called on it
        // below.
        val lists = Robolectric.buildActivity(VideoProductListActivity::class.java, shadowOf(hub).nextStartedActivity).setup()
        val add = adding(lists.get())
        // Switching store asks for confirmation; the negative button declines it.
        add.changeCurrentStore(Store(id = "s602", name = "Harbor Goods Outlet"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Nothing in the store preferences may mention s602 after the decline.
        assertFalse(lists.get().getSharedPreferences("SP_KEY_ADD_PRODUCT_STORE", Activity.MODE_PRIVATE).all.values.any { "s602" in it.toString() })
        // Focusing the store field opens the store list sheet.
        add.binding.etStore.requestFocus()
        until { add.storeListSheetFragment.isAdded }
        // After recreation the fragment manager must restore the sheet under its "StoreList" tag.
        lists.recreate()
        until { lists.get().supportFragmentManager.findFragmentByTag("StoreList") != null }
    }
}
