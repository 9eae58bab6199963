/*
 * Supplies the base configurator for the screen SDK. The app's manifest meta-data names a concrete
 * subclass, and getConfigurator creates it by reflection with a Context. Construction fetches the
 * billing manager and starts a background check of whether the in-app product "<package>.full" is
 * owned. The result is written to PAPI's isFullVersion flag and announced on the main thread
 * through notifyPurchase. purchase runs the same announcement after a successful purchase flow.
 * getNormalSettingItem builds a fixed list of rating, feedback and share entries once and then
 * caches it.
 */
package com.lantatix.fineadscreensdk.api

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.lantatix.fineadscreensdk.external.ExtShareAdapter
import com.lantatix.fineadscreensdk.util.ResourceLoader
import com.lantatix.finebillingsdk.BillingManager
import com.lantatix.util.LogUtil
import com.ralvarel.english.view.DialogFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Configurator 기본 클래스
 */
abstract class FineScreenConfigurator(@JvmField protected var mContext: Context) {

    /**
     * Receives onPurchase after the subclass hook in notifyPurchase. While it is null, only the
     * hook runs.
     */
    private var mFullversionCallback :FullversionCallback? = null
    var mBillingManager: BillingManager? = null
    /**
     * Created on the first getNormalSettingItem call and used by the share entry's action.
     */
    private var mShareAppAdapter : ExtShareAdapter? = null
    /**
     * Null until the first getNormalSettingItem call. Once assigned, later calls return it
     * unchanged, even if an exception stopped the build partway.
     */
    private var mCustomNormalSetting : ArrayList<CustomSettingItem>? = null

    private val resourceLoader = ResourceLoader.createInstance(mContext)

    /**
     * Errors from billing setup or from starting the ownership check are logged and do not stop
     * construction.
     */
    init{
        try{
            initBilling()
            checkFullVersion()
        }catch (e:Exception){
            LogUtil.printStackTrace(e)
        }
    }

    open fun getMarketUrl():String?{ return null }
    fun getPrivatePolicyUrl():String?{ return null }
    private fun checkFullVersion(){
        // The check runs on the IO dispatcher in a new scope, and the constructor does not wait
        // for it.
        CoroutineScope(Dispatchers.IO).launch {
            // For package "com.example.app", the product id is "com.example.app.full".
            var productKey = mContext.packageName + ".full"
            val skuList = listOf(productKey)
            val resultMap = BillingManager.getInstance(mContext).checkPurchaseList("inapp", skuList)

            // Only the entry for the full-version id updates the flag. It is written whether the
            // value is true or false, and notifyPurchase then runs on the main thread in both
            // cases.
            resultMap.entries.forEach {
                if(it.key == productKey) {
                    PAPI.getInstance(mContext).isFullVersion = it.value
                    withContext(Dispatchers.Main){
                        notifyPurchase()
                    }
                }
            }
        }
    }
    open fun getHeaderSettingItem():List<CustomSettingItem>?{
        return null
    }

    private fun initBilling(){
        mBillingManager = BillingManager.getInstance(mContext)
    }


    /**
     * The subclass hook always runs first. The callback runs afterwards, and only if one has been
     * set.
     */
    internal fun notifyPurchase(){
        onPurachseFullversion()
        mFullversionCallback?.onPurchase()
    }

    open fun onPurachseFullversion(){

    }

    /**
     * Each item gets a localized title, an icon looked up by name and a click action. The actions
     * open the rating dialog, the opinion dialog or the share sheet.
     */
    fun getNormalSettingItem(): List<CustomSettingItem>? {
        if(mCustomNormalSetting == null){
            try {
                mShareAppAdapter =  ExtShareAdapter.getShareAdapter(mContext)
                mCustomNormalSetting = arrayListOf()

                mCustomNormalSetting?.apply {
                    add(CustomSettingItem(resourceLoader.getString("fassdk_str_evaluation"), null, resourceLoader.drawable.get("libkbd_set_cheering"), {
                        DialogFactory.getEvaluationDialog(mContext)?.show()
                    }, null, false))

                    add(CustomSettingItem(resourceLoader.getString("fassdk_set_opinion"), null, resourceLoader.drawable.get("libkbd_set_mail"), {
                        DialogFactory.showOpinionDialog(mContext)?.show()
                    }, null, false))

                    add(CustomSettingItem(resourceLoader.getString("fassdk_str_share_app_friend"), null, resourceLoader.drawable.get("libkbd_set_share"), {
                        mShareAppAdapter?.showShare()
                    }, null, false))


                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        return mCustomNormalSetting
    }

    fun purchase(){
        // Does nothing unless billing was set up and the stored context is an Activity, which the
        // purchase flow is given.
        if(mBillingManager != null && mContext is Activity) {
            mBillingManager?.purchaseFullVersion(mContext as Activity, object : BillingManager.BillingListener {
                override fun onPurchasesUpdated(billingResult: BillingResult?, purchases: Purchase?) {
                    // Response codes 0 (OK) and 7 (already owned) both unlock the full version, so
                    // buying again also succeeds. Any other code, or a null result, shows the
                    // cancelled message.
                    if ((billingResult?.responseCode == 0) || billingResult?.responseCode == 7) {
                        Toast.makeText(mContext, ResourceLoader.createInstance(mContext).getString("fassdk_str_thankyou_purhase"), Toast.LENGTH_LONG).show()
                        PAPI.getInstance(mContext).isFullVersion = true
                        notifyPurchase()

                    } else {
                        Toast.makeText(mContext, ResourceLoader.createInstance(mContext).getString("fassdk_str_cancled_inapp"), Toast.LENGTH_LONG).show()
                    }
                }
            })
        }
    }

    fun setOnFullversionCallback(fullversionCallback:FullversionCallback?){
        this.mFullversionCallback = fullversionCallback
    }


    companion object {
        val TAG = FineScreenConfigurator::class.java.simpleName

        @JvmStatic
        fun getConfigurator(context: Context): FineScreenConfigurator? {
            var fineScreenConfigurator: FineScreenConfigurator? = null
            try {
                // A missing entry, an unknown class, a class without a (Context) constructor or a
                // class of the wrong type all end in the catch, and the method returns null.
                val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                var clazzName = applicationInfo.metaData.getString("FineScreenConfigurator")!!
                // A leading dot means the class name is relative to the app package
                if  (clazzName.startsWith(".")) {
                    // For example, ".MyConfig" in package "com.example.app" becomes
                    // "com.example.app.MyConfig".
                    clazzName = context.packageName + clazzName
                }
                val theClass = Class.forName(clazzName)
                val constructor = theClass.getConstructor(Context::class.java)
                fineScreenConfigurator = constructor.newInstance(context) as FineScreenConfigurator
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return fineScreenConfigurator

        }
    }


    /**
     * Notified when the full version is detected or bought, after the subclass hook has run.
     */
    interface FullversionCallback {
        fun onPurchase()
    }
}
