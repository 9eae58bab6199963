/*
 * Shows a web report in a dialog, loading loadUrl into a WebView that stays hidden behind a
 * progress view until it is revealed. First, onPageFinished runs a script that hands the page's
 * html innerHTML to HtmlBridge.getHtml. Next, getHtml inserts an @font-face rule pointing at
 * fontPath, sets htmlInjected and reloads the result with loadDataWithBaseURL; the resulting
 * second onPageFinished sees the flag and does nothing. Taps on market, http and https links are
 * sent out of the WebView. Closing by button or back destroys the WebView and notifies the
 * listener.
 */
package app.weather.dialog

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.activity.ScreenActivity
import com.lantatix.fineadscreensdk.config.font.FineFontManager
import com.lantatix.util.LogUtil

import landing.LandingUrlHelper

import weather.view.binding.WeatherReportDialogBinding

/**
 * onCreate must run before dismiss, because dismiss reads the lateinit binding.
 */
class WeatherReportDialog(context: Context, private val loadUrl: String) : WeatherDialog(context, R.style.WeatherTheme_LightMode, R.style.WeatherTheme_DarkMode, false) {
    lateinit var binding: WeatherReportDialogBinding
    /**
     * Created in onCreate and set to null in dismiss. Calls through ?. in HtmlBridge do nothing
     * after teardown.
     */
    private var webView: WebView? = null
    private var fontPath: String? = null
    /**
     * Set by getHtml on the JavaScript bridge thread and read by onPageFinished on the UI thread.
     */
    private var htmlInjected: Boolean = false  // ★ 한 번만 inject 되도록

    private var listener: WeatherReportListener? = null

    private fun onCloseButtonPressed(view: View) {
        dismiss()
        listener?.onCloseButtonClick()
    }

    /**
     * Runs after the dialog closes. The WebView is detached from the container, emptied, paused
     * and destroyed, then set to null so later bridge callbacks find nothing to update.
     */
    override fun dismiss() {
        super.dismiss()
        binding.flWebContainer.removeAllViews()
        webView?.let {
            it.clearHistory()
            it.clearCache(true)
            it.removeJavascriptInterface("Android")
            it.loadUrl("about:blank")
            it.onPause()
            it.removeAllViews()
            it.destroyDrawingCache()
            it.destroy()
            webView = null
        }
    }

    /**
     * Back behaves exactly like the close button, including the listener call; super is not
     * called.
     */
    override fun onBackPressed() {
        dismiss()
        listener?.onCloseButtonClick()
    }

    @SuppressLint("SetJavaScriptEnabled", "RequiresFeature", "AddJavascriptInterface", "WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WeatherReportDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        loadAD()

        fontPath = FineFontManager.getInstance(context).getFontFilePath(FineFontManager.getInstance(context).currentFont)

        // The WebView is built in code and added to flWebContainer, so dismiss can remove and
        // destroy it without touching the inflated layout.
        webView = WebView(context)
        binding.flWebContainer.removeAllViews()
        binding.flWebContainer.addView(webView)

        webView?.apply {
            // Stays hidden until HtmlBridge reveals it. Every getHtml path, including errors, ends
            // by showing it, provided activity is not null.
            visibility = View.INVISIBLE
            webChromeClient = WebChromeClient()
            webViewClient = object: WebViewClient() {

                // Returns true when the link has been handled here, so the WebView does not load
                // it, and false to let the WebView navigate itself. Market and web links leave the
                // WebView: when mIsLockEnable is set, the dialog hides and the landing intent goes
                // to ScreenActivity.doUnlockClick; otherwise an ACTION_VIEW intent is started.
                private fun shouldHandleUri(view: WebView, uri: Uri): Boolean {
                    try {
                        val scheme = uri.scheme
                        if (!TextUtils.isEmpty(scheme)) {
                            try {
                                if ("market" == scheme || "http" == scheme || "https" == scheme) {
                                    if (mIsLockEnable) {
                                        hide()
                                        activity?.let {
                                            (it as ScreenActivity).doUnlockClick(LandingUrlHelper.getLandingURLIntent(this@WeatherReportDialog.context, uri.toString()), false)
                                        }
                                    } else {
                                        val intent = Intent(Intent.ACTION_VIEW).apply {
                                            data = uri
                                        }
                                        this@WeatherReportDialog.context.startActivity(intent)
                                    }
                                    return true
                                } else if ("old_window" == scheme) {
                                    // old_window:// 일 경우 여기서 여기의 링크로 가게 된다.
                                    view.loadUrl(uri.schemeSpecificPart)
                                    return true
                                }
                            } catch (ignored: ActivityNotFoundException) {
                                // 마켓 앱을 열 수 없으면 웹 스토어 주소로 연다.
                                if ("market" == scheme) {
                                    val marketUrl: String = "https://play.google.com/store/apps/" + uri.host + "?" + uri.query
                                    view.loadUrl(marketUrl)
                                    LogUtil.printStackTrace(ignored)
                                    return true
                                }
                                // A non-market failure is logged and falls through to return
                                // false, so the WebView tries the URL itself.
                                LogUtil.printStackTrace(ignored)
                            }
                        }
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                    }
                    return false
                }

                // ★ onPageFinished에서도 htmlInjected 플래그로 중복 방지
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)

                    // JS에서 Android.getHtml로 HTML 문자열을 넘겨줌 → HtmlBridge.getHtml() 콜백 호출
                    // ★ 이미 inject가 끝난 상태면 JS 호출 불필요 → 스킵
                    if (!htmlInjected) {
                        // innerHTML leaves out the html element's own tag, so getHtml wraps the
                        // result in <html> again.
                        view.loadUrl("javascript:window.Android.getHtml(document.getElementsByTagName('html')[0].innerHTML);")
                    }
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    val uri: Uri = Uri.parse(url)
                    return shouldHandleUri(view, uri)
                }
            }

            // JavaScript is needed for the page and for the Android bridge call made in
            // onPageFinished.
            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            // With MIXED_CONTENT_NEVER_ALLOW, an https page cannot load http subresources.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

            // The force-dark calls sit inside try, so a WebView without that support only logs.
            // The dialog background is set before them, so it still matches the theme.
            try {
                if (isDarkTheme) {
                    binding.dialogContents.setBackgroundColor(Color.parseColor("#121212"))
                    WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON)
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                        WebSettingsCompat.setForceDarkStrategy(
                            settings,
                            WebSettingsCompat.DARK_STRATEGY_PREFER_WEB_THEME_OVER_USER_AGENT_DARKENING
                        )
                    }
                }else{
                    binding.dialogContents.setBackgroundColor(Color.WHITE)
                    WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_OFF)
                }
            }catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }

            // Registered as Android before loadUrl. This matches window.Android in the
            // onPageFinished script and the name removed in dismiss.
            addJavascriptInterface(HtmlBridge(), "Android")
            loadUrl(loadUrl)
        }

        binding.btnWeatherReportClose.setOnClickListener { onCloseButtonPressed(it) }
        // Outside touches and cancel do not close the dialog; only the close button and back do,
        // and both also call the listener.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

    }

    /**
     * Passing null stops close events from being reported.
     */
    fun setOnWeatherReportDialogListener(listener: WeatherReportListener?) {
        this.listener = listener
    }

    inner class HtmlBridge {

        private fun loadHtmlContent(htmlContents: String) {
            // Reloads the rewritten markup with fontPath as the base URL. This load fires
            // onPageFinished again, and htmlInjected makes that call do nothing.
            webView?.loadDataWithBaseURL(
                fontPath,
                htmlContents,
                "text/html",
                "UTF-8",
                ""
            )
            // The WebView is shown 300 ms after the load is issued, not when the load completes.
            webView?.postDelayed({
                revealWebViewDelayed()
            }, 300)
        }

        private fun revealWebViewDelayed() {
            binding.progress.visibility = View.GONE
            webView?.visibility = View.VISIBLE
        }

        private fun revealWebView() {
            binding.progress.visibility = View.GONE
            webView?.visibility = View.VISIBLE
        }

        private fun revealWebViewOnError() {
            binding.progress.visibility = View.GONE
            webView?.visibility = View.VISIBLE
        }

        @JavascriptInterface
        fun getHtml(html: String?) {
            try {
                // If any of these holds, the page already in the WebView is shown with no font
                // change.
                if (html.isNullOrEmpty() || fontPath.isNullOrEmpty() || htmlInjected) {
                    activity?.runOnUiThread { revealWebView() }
                    return
                }

                val wrappedHtml = StringBuilder(html).apply {
                    // 7 is the length of "<style>", so the font rule lands right after the first
                    // opening style tag, ahead of the page's own rules. For example,
                    // "<head><style>p{}" becomes "<head><style>@font-face{…}body{…}p{}". Without
                    // such a tag, a new style block is prepended.
                    val styleIndex = indexOf("<style>")
                    if (styleIndex >= 0) {
                        insert(styleIndex + 7, "@font-face {font-family: 'KBDFont';src: url('file://$fontPath');}body {font-family: 'KBDFont';}")
                    } else {
                        insert(0, "<style>@font-face {font-family: 'KBDFont';src: url('file://$fontPath');}body {font-family: 'KBDFont';}</style>")
                    }
                }.toString()
                    .let { "<html>$it</html>" }

                // inject 시작 전에 먼저 플래그 세팅 (onPageFinished 재호출 방지)
                htmlInjected = true

                // 폰트가 적용된 HTML 로딩
                activity?.runOnUiThread { loadHtmlContent(wrappedHtml) }

            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
                // On failure, the page already in the WebView is shown unchanged.
                activity?.runOnUiThread { revealWebViewOnError() }
            }
        }
    }


    /**
     * Implemented by the caller to learn that the dialog was closed by the close button or back.
     */
    interface WeatherReportListener {
        fun onCloseButtonClick()
    }

}
