/*
 * Wraps a Play Billing client in one app-wide instance that connects on demand, looks up products,
 * starts purchase flows, acknowledges and consumes purchases, and reports ownership per product
 * id. Public entry points launch coroutines on the main dispatcher and call startConnection first.
 * Callback-based client calls are turned into suspend functions with suspendCancellableCoroutine.
 * Purchase results arrive in onPurchasesUpdated, pass through handlePurchase for acknowledgement,
 * and are posted on the main thread to a single listener. That listener field, set by the latest
 * requestPurchase, is the state shared between starting a flow and receiving its result.
 */
package com.lantatix.finebillingsdk

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast

import androidx.annotation.ArrayRes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.lantatix.fineadscreensdk.util.ResourceLoader

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

/**
 * Implements PurchasesUpdatedListener so the client built below reports purchase results here, and
 * CoroutineScope so its methods can launch coroutines directly.
 */
class BillingManager(private val context: Context) : PurchasesUpdatedListener, CoroutineScope {

    val TAG = BillingManager::class.java.simpleName
    private var listener: BillingListener? = null

    private val billingClient: BillingClient =
            BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build()

    /**
     * This is plain Dispatchers.Main with no Job, so launched coroutines are not cancelled as a
     * group. Launch bodies run on the main thread unless they switch dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    /**
     * Only a response of OK with a non-null list reaches handlePurchase. OK with a null list falls
     * to the last branch, so the listener gets an OK result with a null purchase. Every non-OK
     * code is forwarded unchanged with a null purchase.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases){
                handlePurchase(purchase)
            }
        } else if(billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED){
            // 사용자 취소
            Handler(Looper.getMainLooper()).post {
                listener?.onPurchasesUpdated(billingResult, null)
            }
        } else {
            // 그 외 오류는 호출하는 쪽에서 결과 확인
            Handler(Looper.getMainLooper()).post {
                listener?.onPurchasesUpdated(billingResult, null)
            }
        }

    }

    /**
     * Only PURCHASED purchases reach the listener. An unacknowledged one is acknowledged first and
     * reported only if that call returns OK; otherwise a toast shows the debug message and the
     * listener is not called. PENDING and other states produce no callback here.
     */
    private fun handlePurchase(purchase: Purchase) {
        if(purchase.purchaseState == Purchase.PurchaseState.PURCHASED){
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams
                        .newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        onPurchaseSuccess(purchase)
                    } else {
                        Handler(Looper.getMainLooper()).post {
                            Toast.makeText(context, billingResult.debugMessage, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            } else {
                onPurchaseSuccess(purchase)
            }
        } else if(purchase.purchaseState == Purchase.PurchaseState.PENDING){
            //결제진행중
        }
    }

    /**
     * Posts to the main looper so the listener runs on the main thread whichever thread calls
     * this. The listener sees a freshly built OK result, not the client's original result.
     */
    private fun onPurchaseSuccess(purchase: Purchase) {
        Handler(Looper.getMainLooper()).post {
            listener?.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),purchase)
        }
    }

    /**
     * Connects before consuming, but the connection result is ignored, so consumeAsync is
     * attempted even if setup failed. A null or empty token skips the consume call, so the given
     * listener is never invoked in that case.
     */
    fun consumeAsync(purchaseToken: String?, listener: ConsumeResponseListener ) {
        launch {
            //결과는 콜백으로 받는다.
            startConnection()

            if(!TextUtils.isEmpty(purchaseToken)) {
                val consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchaseToken!!)
                    .build()

                billingClient.consumeAsync(consumeParams, listener)
            }
        }
    }

    /**
     * Stores the listener first, so it replaces any listener from an earlier purchase and receives
     * all later onPurchasesUpdated results. A null skuDetails short-circuits: ITEM_UNAVAILABLE is
     * reported directly, without posting.
     */
    private fun requestPurchase(activity : Activity, skuDetails: SkuDetails?, listener: BillingListener?){
        this.listener = listener
        if(skuDetails != null) {
            LogUtil.a(TAG, "requestPurchase >>> sku : ${skuDetails.sku}" )
            val billingFlowParams = BillingFlowParams
                    .newBuilder()
                    .setSkuDetails(skuDetails)
                    .build()
            billingClient.launchBillingFlow(activity, billingFlowParams)
        }else{
            listener?.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE).build(), null)
        }
    }

    /**
     * Answers ownership for each requested id. When the client is not ready, it connects and then
     * calls itself again, which now takes the ready branch. A failed connection yields an empty
     * map rather than false for each id.
     */
    suspend fun checkPurchaseList(skuType: String = BillingClient.SkuType.INAPP,
                                  skus: List<String>
    ): Map<String, Boolean> = suspendCancellableCoroutine { continuation ->
        if (billingClient.isReady) {
            launch(Dispatchers.Default) {
                if(continuation.isActive){
                    continuation.resume(checkPurchaseListOnReady(skuType, skus))
                }
            }
        } else {
            launch(Dispatchers.Default) {
                if(startConnection() && continuation.isActive){
                    continuation.resume(checkPurchaseList(skuType, skus))
                } else if(continuation.isActive){
                    // no store connection: no answer, so nothing is granted or revoked
                    continuation.resume(emptyMap())
                }
            }
        }
    }

    /**
     * Indexes the returned purchases by their first sku only, so a later purchase with the same
     * first sku replaces an earlier one. Example: with INAPP, purchases ["a"] PURCHASED and ["b"]
     * PENDING, and skus ["a","b","c"], the result is {a=true, b=false, c=false}.
     */
    private suspend fun checkPurchaseListOnReady(skuType: String = BillingClient.SkuType.INAPP,
                                                 skus: List<String>)
            : Map<String, Boolean> = suspendCancellableCoroutine { continuation ->

        billingClient.queryPurchasesAsync(skuType) { billingResult: BillingResult, list: List<Purchase?> ->
            LogUtil.a(TAG, "checkPurchaseList >>> responseCode : ${billingResult.responseCode} debugMessage : ${billingResult.debugMessage} listSize : ${list.size}")

            val purchaseMap = HashMap<String, Purchase>()
            list.forEach { purchase ->
                val sku = purchase!!.skus[0]
                purchaseMap[sku] = purchase
                LogUtil.a(TAG, "checkPurchaseListOnReady : $purchase purchaseState : ${purchase.purchaseState}")
            }

            val skuMap = HashMap<String, Boolean>()
            skus.forEach { sku ->
                if(purchaseMap.containsKey(sku)) {
                    var isPurchase = true
                    try {
                        // For SUBS, any listed purchase counts as owned whatever its state; for
                        // other types only PURCHASED does.
                        isPurchase = if (skuType == BillingClient.SkuType.SUBS) {
                            if (purchaseMap[sku] == null) false
                            else true
                        } else {
                            purchaseMap[sku]?.purchaseState == Purchase.PurchaseState.PURCHASED
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        isPurchase = false
                    }

                    LogUtil.a(TAG, "sku : $sku purchaseState : ${purchaseMap[sku]?.purchaseState} isPurchase : $isPurchase")
                    skuMap[sku] = isPurchase
                } else {
                    skuMap[sku] = false
                }
            }

            if(continuation.isActive){
                continuation.resume(skuMap)
            }
        }
    }

    /**
     * Uses the same connect-then-retry shape as checkPurchaseList. A failed connection resolves to
     * an empty list.
     */
    suspend fun requestSkuDetails(skuList: List<String>, skuType: String): List<SkuDetails> = suspendCancellableCoroutine { continuation ->
        if (billingClient.isReady) {
            launch(Dispatchers.Default) {
                if(continuation.isActive) {
                    continuation.resume(requestSkuDetailsOnReady(skuList, skuType))
                }
            }
        } else {
            launch(Dispatchers.Default) {
                if(startConnection() && continuation.isActive) {
                    continuation.resume(requestSkuDetails(skuList, skuType))
                } else if(continuation.isActive) {
                    // no store connection: no products
                    continuation.resume(emptyList())
                }
            }
        }
    }

    /**
     * An empty id list resolves immediately without querying the store. A null list from the store
     * becomes an empty list. The response code is not checked, so a failed query also looks like
     * no products.
     */
    private suspend fun requestSkuDetailsOnReady(skuList: List<String>, skuType: String): List<SkuDetails> = suspendCancellableCoroutine { continuation ->
        if(skuList.isNotEmpty()){
            val billingApi = SkuDetailsParams.newBuilder().apply { setSkusList(skuList).setType(skuType)}
            billingClient.querySkuDetailsAsync(billingApi.build(),object : SkuDetailsResponseListener {
                override fun onSkuDetailsResponse(
                    billingResult: BillingResult,
                    skuDetailsList: List<SkuDetails>?) {

                    if(continuation.isActive) {
                        continuation.resume(skuDetailsList?.toList() ?: emptyList())
                    }
                    LogUtil.a(TAG, "requestSkuDetails >>> skuDetailsList : $skuDetailsList")
                }
            })
        } else {
            LogUtil.a(TAG, "requestSkuDetails >>> 요청 아이템 비어있음(* arrayId 확인 필요)")
            if(continuation.isActive) {
                continuation.resume(emptyList())
            }
        }
    }

    /**
     * Resolves true at once when already connected; otherwise it resolves after setup finishes,
     * with true only for OK. The isActive checks keep a repeated setup callback from resuming
     * twice.
     */
    private suspend fun startConnection(): Boolean = suspendCancellableCoroutine { continuation ->
        if (!billingClient.isReady) {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    LogUtil.a(TAG, "startConnection >>> onBillingServiceDisconnected")
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        if(continuation.isActive) {
                            continuation.resume(true)
                        }
                        LogUtil.a(TAG, "startConnection >>> success")
                    } else {
                        if(continuation.isActive) {
                            continuation.resume(false)
                        }
                        LogUtil.a(TAG,"startConnection >>> BillingResponseCode : ${billingResult.responseCode} ${billingResult.debugMessage}")
                    }
                }
            })
        }else{
            continuation.resume(true)
        }
    }

    /**
     * The connection result is not checked; launchBillingFlow is called either way, and its
     * outcome arrives through onPurchasesUpdated.
     */
    fun purchase(activity: Activity, skuDetails: SkuDetails, listener: BillingListener?){
        launch {
            startConnection()
            requestPurchase(activity, skuDetails, listener)
        }
    }

    /**
     * Loads the id array named by BILLING_INAPP_IDS_RES_NAME and buys the first product whose id
     * ends with BILLING_ITEM_FULL_VERSION. For example, "app.pro.full" matches but "app.fullpack"
     * does not. With no match, skuDetails stays null and the listener gets ITEM_UNAVAILABLE.
     */
    fun purchaseFullVersion(activity: Activity, listener: BillingListener?){
        launch {
            startConnection()
            //구매요청
            val arrayId = ResourceLoader.getInstance(activity).ids.getResourceId(BILLING_INAPP_IDS_RES_NAME)
            var detailsList = requestSkuDetails(arrayId, BillingClient.SkuType.INAPP)
            var sku = ""
            var skuDetails: SkuDetails? = null

            for(details in detailsList){
                sku = details.sku
                if(sku.endsWith(BILLING_ITEM_FULL_VERSION)){
                    skuDetails = details
                    break
                }
            }

            requestPurchase(activity, skuDetails, listener)
        }
    }

    /**
     * Defaults to INAPP. The inner overload launches its own coroutine and connects again, which
     * returns true at once if the client is already ready.
     */
    fun purchase(activity: Activity, productId: String, listener: BillingListener?){
        launch {
            startConnection()
            purchase(activity, productId, BillingClient.SkuType.INAPP, listener)
        }
    }

    fun purchase(activity: Activity, productId: String, skuType: String, listener: BillingListener?){
        launch {
            //구글결제 서버연결
            startConnection()

            // The id is queried even when empty, since a one-element list is never empty. The
            // isEmpty guard below then leaves skuDetails null, which gives ITEM_UNAVAILABLE.
            var detailsList = requestSkuDetails(mutableListOf(productId), skuType)
            var skuDetails: SkuDetails? = null
            if(!TextUtils.isEmpty(productId)){
                for(details in detailsList){
                    // Requires an exact id match, so a product the store did not return also
                    // leaves skuDetails null.
                    if(details.sku.equals(productId)){
                        skuDetails = details
                        break
                    }
                }
            }

            requestPurchase(activity, skuDetails, listener)
        }
    }

    /**
     * Reads the id list from a string-array resource. An empty array resolves to an empty list
     * through requestSkuDetailsOnReady.
     */
    suspend fun requestSkuDetails(@ArrayRes arrayId: Int, skuType: String): List<SkuDetails> {
        val itemIds = context.resources.getStringArray(arrayId).toMutableList()

        val detailsList = requestSkuDetails(itemIds, skuType)
        return detailsList
    }

    /**
     * One callback carries every purchase outcome. billingResult holds the code, and purchase is
     * non-null only for a successful PURCHASED purchase.
     */
    interface BillingListener{
        fun onPurchasesUpdated(billingResult: BillingResult?, purchase: Purchase?)
    }

    companion object {

        private const val BILLING_INAPP_IDS_RES_NAME = "billing_full_item_id"
        private const val BILLING_SUBS_IDS_RES_NAME = "billing_subs_item_id"
        @JvmField
        val BILLING_ITEM_FULL_VERSION = ".full"

        @SuppressLint("StaticFieldLeak")
        private var instance: BillingManager? = null

        @JvmStatic
        fun getInstance(context: Context): BillingManager {
            return instance ?: synchronized(this) {
                instance ?: BillingManager(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }
}
