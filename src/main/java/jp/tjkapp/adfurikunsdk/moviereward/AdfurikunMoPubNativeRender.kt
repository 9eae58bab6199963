/*
 * Renders MoPubNative ads for MoPub. createAdView inflates the layout named by the ViewBinder.
 * renderAdView looks up or builds a MoPubViewHolder for that view, replaces the view's children
 * with the ad's native view and makes it visible. Holders are cached in a WeakHashMap keyed by the
 * ad view, and each holder keeps only a weak reference to its view, so the cache does not keep
 * views alive. After each render, the ViewBinder's map of extra keys to resource ids is passed
 * with the ad's extras to NativeRendererHelper.updateExtras.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.NativeRendererHelper
import java.lang.ref.WeakReference
import java.util.WeakHashMap

class AdfurikunMoPubNativeRender(private val viewBinder: ViewBinder) : MoPubAdRenderer<AdfurikunMoPubNativeAd.MoPubNative> {

    /**
     * Weak keys let an entry disappear once its ad view is no longer referenced elsewhere.
     */
    private var viewHolders: WeakHashMap<View, MoPubViewHolder>? = WeakHashMap()

    // Used to efficiently cache view references
    class MoPubViewHolder {
        private var mainViewRef: WeakReference<View>? = null
        var mainView: View?
            get() = mainViewRef?.get()
            set(value) {
                // Because of the WeakReference, mainView can read back null after the view has
                // been collected.
                mainViewRef = value?.let { WeakReference(it) }
            }

        // Ignores its receiver and returns a new holder; the view is stored only when both view
        // and binder are non-null, and otherwise mainView stays null.
        fun fromViewBinder(view: View?, binder: ViewBinder?): MoPubViewHolder {

            val viewHolder = MoPubViewHolder()
            LogUtil.debug("adfurikun", "MoPubViewHolder.fromViewBinder() status=> view:{${view != null}} binder:{${binder != null}}")
            if (view != null && binder != null) {
                try {
                    LogUtil.debug_e("adfurikun", "MoPubViewHolder init ")
                    viewHolder.mainView = view
                } catch (exception: ClassCastException) {
                    LogUtil.debug_e("adfurikun", "Could not cast from id in ViewBinder to expected View type", exception)
                    return MoPubViewHolder()
                }
            }
            return viewHolder
        }
    }

    @Suppress("unused")
    class ViewBinder(builder: Builder) {
        var layoutId: Int
        var extras: Map<String, Int>

        /**
         * Equality, hashCode and copy of this data class cover only layoutId, because extras is
         * declared in the body.
         */
        data class Builder(var layoutId: Int) {
            var extras: MutableMap<String, Int> = mutableMapOf()

            init {
                this.extras = HashMap()
            }

            fun addExtra(key: String, resourceId: Int): Builder {
                extras[key] = resourceId
                return this
            }

            fun addExtras(resourceIds: Map<String, Int>) :Builder{
                // Replaces any extras added before instead of merging with them, and copies the
                // map so later changes to resourceIds are not seen.
                extras = HashMap(resourceIds)
                return this
            }

            fun build(): ViewBinder {
                return ViewBinder(this)
            }
        }

        init {
            this.layoutId = builder.layoutId
            // The builder's map is shared by reference, so addExtra calls made on the builder
            // after build also change this binder's extras.
            this.extras = builder.extras
        }
    }

    override fun createAdView(context: Context, adViewContainer: ViewGroup?): View {
        // With attachToRoot false, the container supplies only layout params and the view is
        // returned unattached.
        val adView =
            LayoutInflater.from(context).inflate(viewBinder.layoutId, adViewContainer, false)

        return adView
    }

    override fun supports(nativeAd: BaseNativeAd): Boolean {

        return nativeAd is AdfurikunMoPubNativeAd.MoPubNative
    }

    override fun renderAdView(view: View, ad: AdfurikunMoPubNativeAd.MoPubNative) {
        LogUtil.debug("adfurikun", "AdfurikunMoPubNativeRender renderAdView")
        var holder = viewHolders?.get(view)

        // On a miss, a holder is built for this view and cached; if that throws, holder stays null
        // and only the extras are updated.
        if (viewHolders == null || holder == null) {
            try {
                holder = MoPubViewHolder().fromViewBinder(view, viewBinder).also {
                    viewHolders?.put(view, it)
                }
            } catch (exception: Exception) {
                LogUtil.debug_e("adfurikun", "AdfurikunMoPubNativeRender renderAdView error", exception)
                exception.printStackTrace()
                MoPubViewHolder()
            }
        }

        holder?.let {
            updateViews(it, ad)
            setHolderVisibility(it, View.VISIBLE)
        }

        // Extras
        NativeRendererHelper.updateExtras(view, viewBinder.extras, ad.extras)
    }

    /**
     * Swaps whatever the layout root holds for the ad's native view; the root inflated from
     * layoutId has to be a ViewGroup or the cast throws.
     */
    private fun updateViews(holder: MoPubViewHolder?, nativeAd: AdfurikunMoPubNativeAd.MoPubNative) {
        // Update the views
        LogUtil.debug("adfurikun", "AdfurikunMoPubNativeRender updateViews")
        holder?.let {
            LogUtil.debug("adfurikun", "AdfurikunMoPubNativeRender updateViews video type:${nativeAd.isVideo()}")
            (it.mainView as ViewGroup).removeAllViews()
            (it.mainView as ViewGroup).addView(nativeAd.getNativeView())
            true
        } ?: kotlin.run {
            LogUtil.debug("adfurikun", "AdfurikunMoPubNativeRender updateViews failed")
            false
        }
    }

    private fun setHolderVisibility(holder: MoPubViewHolder, visibility: Int) {
        // Skips holders whose weakly held view has already been collected.
        if (holder.mainView != null) {
            holder.mainView?.visibility = visibility
        }
    }
}
