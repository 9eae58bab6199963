/*
 * Lists purchasable in-app items and runs their purchase and consume flow through BillingManager.
 * onCreate loads product details on an IO coroutine and keeps only the three SKUs that
 * InappEngItem maps to levels 1, 3 and 5. It then posts to the main handler, where the list goes
 * to the adapter and loading is hidden. Tapping a row starts a purchase, and a successful purchase
 * of a known SKU is consumed. PurchaseConsumeListener then shows a toast and, on success, adds the
 * matching category to ScreenPreference.
 */
package com.ralvarel.english

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import billing.ConsumeCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.lantatix.fineadscreensdk.activity.BaseBannerActivity
import com.lantatix.fineadscreensdk.util.ResourceLoader
import com.lantatix.finebillingsdk.BillingManager
import com.lantatix.util.LogUtil
import com.lantatix.util.RManager
import com.ralvarel.english.db.AppDatabase
import com.ralvarel.english.util.ScreenPreference
import billing.InappProductCatalog as InappEngItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class ItemShopActivity : BaseBannerActivity() {
    /**
     * Filled by the background loader and indexed by the clicked row position, so row order must
     * match the adapter's copy made in setList.
     */
    var mList: ArrayList<ShopItem> = ArrayList()
    var mAdapter: ShopItemAdapter? = null
    var inappEngItem: InappEngItem? = null
    val mContext: Context
        get() = context

    companion object {
        @JvmStatic
        fun startActivity(mContext: Context) {
            try {
                val intent = Intent(mContext, ItemShopActivity::class.java)
                // a non-activity context needs a new task
                if (mContext !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                mContext.startActivity(intent)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(RManager.getLayout(this, "fassdk_activity_item_shop"))
        // Must be assigned before the click listener and the loader run, since both dereference it
        // with !!.
        inappEngItem = InappEngItem(mContext)

        findViewById<ListView>(R.id.lv_list).setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            val item = mList[position]
            val billingManager = BillingManager.getInstance(mContext)
            billingManager.purchase(this, item.mInappItem!!, object :
                BillingManager.BillingListener {
                override fun onPurchasesUpdated(billingResult: BillingResult?, purchase: Purchase?) {
                    // ITEM_ALREADY_OWNED counts as success, so an owned purchase still goes on to
                    // the consume step; a null result or any other code shows the cancel toast on
                    // the main thread.
                    if (billingResult == null || (billingResult.responseCode != BillingClient.BillingResponseCode.OK && billingResult.responseCode != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)) {
                        handler.post {
                            Toast.makeText(
                                mContext,
                                R.string.fassdk_str_cancled_inapp,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        return
                    }
                    // Only the purchase's first SKU is checked, case-insensitively. A SKU equal to
                    // getItem(2) gives category 3, and an unknown SKU leaves 0, so nothing is
                    // consumed.
                    val sku = purchase?.skus?.get(0)
                    var category = 0
                    sku?.let {
                        if (it.equals(inappEngItem!!.getItem(1), true)) {
                            //1하루치
                            category = 1
                        } else if (it.equals(inappEngItem!!.getItem(2), true)) {
                            //3배치
                            category = 3
                        } else if (it.equals(inappEngItem!!.getItem(3), true)) {
                            //5배치
                            category = 5
                        }
                    }
                    // A purchase in any state other than PURCHASED, such as pending, is not
                    // consumed.
                    if (category != 0 && purchase?.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        // Consume the purchase async
                        billingManager.consumeAsync(purchase?.purchaseToken, PurchaseConsumeListener(this@ItemShopActivity, billingResult, category))
                    }
                }
            })
        }

        mAdapter = ShopItemAdapter(mContext)
        findViewById<ListView>(R.id.lv_list).adapter = mAdapter

        // mList is filled on this IO thread; views are touched only inside the handler.post below.
        CoroutineScope(Dispatchers.IO).async {
            val billingManager = BillingManager.getInstance(mContext)
            val iconId = resourceLoader.drawable.get("fassdk_setting_icon_item")
            val format = resourceLoader.getString("fassdk_inapp_item_detail")
            // Product ids come from R.array.billing_full_item_id, and the details are requested as
            // in-app (not subscription) products.
            val inappItems = billingManager.requestSkuDetails(R.array.billing_full_item_id, BillingClient.SkuType.INAPP)
            for (item in inappItems) {
                var level: String? = null
                if (item.sku.equals(inappEngItem!!.getItem(1), true)) {
                    //1하루치
                    level = 1.toString()
                } else if (item.sku.equals(inappEngItem!!.getItem(2), true)) {
                    //3배치
                    level = 3.toString()
                } else if (item.sku.equals(inappEngItem!!.getItem(3), true)) {
                    //5배치
                    level = 5.toString()
                }
                // SKUs outside the three known ones get no level and are skipped. For level "3",
                // the detail text is the format string with "3" filled in.
                if (!TextUtils.isEmpty(level)) {
                    val detail = String.format(format, level)
                    mList.add(ShopItem(iconId, detail, item))
                }
            }

            // The adapter receives a copy of the list on the main thread before being notified,
            // and the loading indicator is hidden afterwards.
            handler.post {
                mAdapter!!.setList(mList)
                mAdapter!!.notifyDataSetChanged()
                hideLoading()
            }
        }
    }

    /**
     * One list row: a drawable id, the formatted level text, and the SkuDetails that supply the
     * title and price and are handed to purchase.
     */
    class ShopItem(icon: Int, title: String, skuDetails: SkuDetails){
        var m_icon = icon
        var m_detail: String? = title
        var mInappItem: SkuDetails? = skuDetails

    }

    /**
     * Builds the shop rows from its own copy of the items, filled through setList.
     */
    class ShopItemAdapter(val mContext: Context): BaseAdapter(){
        var mList = ArrayList<ShopItem>()

        override fun getCount(): Int {
            return try {
                mList.size
            }catch (e: Exception){
                LogUtil.printStackTrace(e)
                0
            }
        }

        override fun getItem(position: Int): ShopItem? {
            try {
                return mList[position]
            }catch (e: Exception){
                LogUtil.printStackTrace(e)
                return null
            }
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * A new view is inflated on every call and convertView is ignored. The theme is chosen
         * from the database's dark-theme flag.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            val view: View?
            val resourceLoader = ResourceLoader.createInstance(mContext)
            view = resourceLoader.inflateLayout(
                ContextThemeWrapper(
                    mContext,
                    resourceLoader.style.get(if (AppDatabase.getDatabase(mContext).isDarkTheme) "FirstScreenTheme.DarkMode" else "FirstScreenTheme.LightMode")
                ),
                "fassdk_inapp_item"
            )

            // Any missing item or detail is caught here, so the inflated view is still returned,
            // with some fields left unset.
            try {
                val myItem = getItem(position)
                view?.findViewById<ImageView>(RManager.getID(mContext, "iv_icon"))?.let {
                    it.setImageResource(myItem!!.m_icon)
                }
                view?.findViewById<TextView>(RManager.getID(mContext, "tv_title"))?.let {
                    it.text = myItem!!.mInappItem!!.title
                }
                view?.findViewById<TextView>(RManager.getID(mContext, "tv_detail"))?.let {
                    it.text = myItem!!.m_detail
                }
                view?.findViewById<TextView>(RManager.getID(mContext, "tv_price"))?.let {
                    it.text = myItem!!.mInappItem!!.price
                }
            }catch (e: Exception){
                LogUtil.printStackTrace(e)
            }
            return view
        }

        /**
         * Copies the entries instead of keeping the caller's list, so later changes to that list
         * show only after another setList.
         */
        fun setList(list: ArrayList<ShopItem>) {
            mList.clear()
            mList.addAll(list)
        }
    }

    /**
     * Holds the purchase result and category until the consume call answers.
     */
    class PurchaseConsumeListener(private val activity: ItemShopActivity, private val billingResult: BillingResult, private val category: Int) :
        ConsumeCallback {
        override fun onConsumeResponse(consumeResult: BillingResult, purchaseToken: String) {
            // When the consume succeeds, the original purchase result is reported; otherwise the
            // consume failure is reported.
            val result = if (consumeResult.responseCode == BillingClient.BillingResponseCode.OK) billingResult else consumeResult
            activity.handler.post {
                showPurchaseResult(result, activity, category)
            }
        }

        private fun showPurchaseResult(billingResult: BillingResult, activity: ItemShopActivity, category: Int) {
            // Only an OK result grants the bought category (1, 3 or 5) through addDoubleUpDate;
            // every other code ends in the cancel toast.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Toast.makeText(activity.mContext, R.string.fassdk_str_thankyou_purhase, Toast.LENGTH_LONG).show()
                ScreenPreference.getInstance(activity.mContext).addDoubleUpDate(category)
            } else {
                activity.handler.post {
                    Toast.makeText(
                        activity.mContext,
                        R.string.fassdk_str_cancled_inapp,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

    }
}
