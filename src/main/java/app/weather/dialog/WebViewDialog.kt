/*
 * A dialog that shows one URL in a WebView built at construction, kept invisible behind a progress
 * view until loading ends. When a custom font file exists, onPageFinished asks the page, through
 * JavaScript, to pass its HTML to JsBridge.getHtml. The bridge inserts an @font-face rule and
 * reloads the markup. It sets fontInjected so the second onPageFinished just reveals the view.
 * Links with the market, http or https scheme open through an external VIEW intent, and old_window
 * links load their remainder in place. dismiss tears the WebView down and nulls it.
 */
package app.weather.dialog

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.lantatix.fineadscreensdk.config.font.FineFontManager
import com.lantatix.util.LogUtil
import weather.view.binding.WebViewDialogBinding

@SuppressLint("SetJavaScriptEnabled", "RequiresFeature")
class WebViewDialog(context: Context, private val loadUrl: String) : BaseDialog(context) {
    
    /**
     * Inflated in a property initializer, which runs before the init block below, so the binding
     * is ready there.
     */
    private var binding = WebViewDialogBinding.inflate(layoutInflater)
    private var webView: WebView? = null
    private var fontFilePath: String? = null
    /**
     * Guards against a second injection when the reloaded markup triggers onPageFinished again.
     */
    private var fontInjected = false

    private var listener: OnCloseListener? = null

    interface OnCloseListener {
        fun onCloseButtonClick()
    }

    init {
        setDialogContentView(binding.root)
        loadTopAD()

        // webview에 적용되는 폰트 경로
        val fineFont = FineFontManager.getInstance(context).currentFont
        if (fineFont != null && !TextUtils.isEmpty(fineFont.fontFileName))
            // The path is set only when the current font has a non-empty file name; otherwise no
            // injection happens.
            fontFilePath = FineFontManager.getInstance(context).getFontFilePath(FineFontManager.getInstance(context).currentFont)

        // set up the webview
        this.webView = WebView(context)
        binding.flWebContainer.removeAllViews()
        binding.flWebContainer.addView(this.webView)

        webView?.visibility = View.INVISIBLE // init 을 invisible 로 한 뒤, page 완료 후 visible 로 전환
        webView?.setBackgroundColor(Color.TRANSPARENT)

        webView?.webChromeClient = WebChromeClient() // 크롬 클라이언트
        webView?.setWebViewClient(object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return shouldOverrideUrlLoading(view, Uri.parse(url))
            }

            // Returning true stops the WebView from loading the URL. For example,
            // "old_window:page" loads "page" in place, while an unlisted scheme returns false and
            // loads normally.
            private fun shouldOverrideUrlLoading(view: WebView, uri: Uri): Boolean {
                try {
                    val scheme = uri.scheme
                    if (scheme != null && !scheme.isBlank()) {
                        try {
                            if (scheme == "market" || scheme == "http" || scheme == "https") {
                                context.startActivity(Intent("android.intent.action.VIEW").also { it.data = uri })
                                return true
                            }
                            if (scheme == "old_window") {
                                view.loadUrl(uri.schemeSpecificPart)
                                return true
                            }
                        } catch (ae: ActivityNotFoundException) {
                            // Only market links fall back to a Play Store web page and return
                            // true; when http or https has no handler, the method falls through to
                            // false and the WebView loads the URL itself.
                            if (scheme == "market") view.loadUrl("https://play.google.com/store/apps/" + uri.host + "?" + uri.query)
                            LogUtil.printStackTrace(ae)
                            if (scheme == "market") return true
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                // 폰트 주입이 필요 없으면 바로 로딩 완료 처리
                if (fontInjected || fontFilePath.isNullOrEmpty()) {
                    binding.progress.visibility = View.GONE
                    webView?.visibility = View.VISIBLE

                    return
                }

                // getHtml 호출 (HTML 문자열 전달)
                view.loadUrl("javascript:window.Android.getHtml(document.getElementsByTagName('html')[0].innerHTML);")
            }
        })

        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.loadWithOverviewMode = true
        webView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        try {
            // darkTheme 설정
            if (isDarkTheme) {
                // setForceDark throws when the WebView does not support the feature, hence the
                // surrounding catch.
                WebSettingsCompat.setForceDark(webView!!.settings, WebSettingsCompat.FORCE_DARK_ON)
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                    WebSettingsCompat.setForceDarkStrategy(webView!!.settings, WebSettingsCompat.DARK_STRATEGY_PREFER_WEB_THEME_OVER_USER_AGENT_DARKENING)
                }
            } else {
                WebSettingsCompat.setForceDark(webView!!.settings, WebSettingsCompat.FORCE_DARK_OFF)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        // The name must match the "Android" object used in the JavaScript above and the removal in
        // dismiss.
        webView?.addJavascriptInterface(JsBridge(), "Android")

        // load url
        webView?.loadUrl(loadUrl)
    }

    override fun dismiss() {
        super.dismiss()

        // 리소스 해제
        binding.flWebContainer.removeAllViews()

        // After destroy, webView is set to null, so later bridge callbacks that use the safe call
        // do nothing.
        webView?.let { web ->
            web.clearHistory()
            web.clearCache(true)
            web.removeJavascriptInterface("Android")

            web.loadUrl("about:blank")
            web.onPause()
            web.removeAllViews()
            web.destroyDrawingCache()
            web.destroy()
            webView = null
        }
    }

    override fun onBackPressed() {
        // 팝업 닫히도록
        dismiss()
        // The listener is notified after the dialog has already been dismissed.
        listener?.onCloseButtonClick()
    }

    fun setOnWeatherReportDialogListener(onWebViewDialogListener: OnCloseListener?) {
        listener = onWebViewDialogListener
    }

    // 페이지 HTML을 받아 폰트를 주입하는 JavaScript 인터페이스
    inner class JsBridge {

        @JavascriptInterface
        fun getHtml(html: String?) {
            try {
                if (html.isNullOrEmpty()) {
                    // 로딩 완료 처리
                    getActivity()?.runOnUiThread {
                        binding.progress.visibility = View.GONE
                        webView?.visibility = View.VISIBLE
                    }
                    return
                }

                // 이미 폰트가 적용된 경우에는 적용하지 않음
                if (fontFilePath.isNullOrEmpty() || fontInjected){
                    // 로딩 완료 처리
                    getActivity()?.runOnUiThread {
                        binding.progress.visibility = View.GONE
                        webView?.visibility = View.VISIBLE
                    }
                    return
                }

                val builder = StringBuilder(html)
                // insert @font-face 주입
                // HTML의 <style> 시작 위치 찾기
                val index = builder.indexOf("<style>")
                val fontCss =
                    "@font-face {" +
                            "font-family: 'KBDFont';" +
                            "src: url('file://" + fontFilePath + "');" +
                            "}" +
                            "body {" +
                            "font-family: 'KBDFont';" +
                            "}"
                if (index >= 0) builder.insert(index+7, fontCss) else builder.insert(0, "<style>$fontCss</style>")

                // Wrapped again because innerHTML dropped the outer html element.
                val updated = "<html>$builder</html>"
                // Set before the reload so that the onPageFinished it triggers takes the reveal
                // branch.
                fontInjected = true

                // UI 작업은 항상 메인 스레드에서 실행해야 하므로, 로딩완료 visible 처리
                getActivity()?.runOnUiThread {
                    // The reveal happens after a 300 ms delay that starts once the reload is
                    // issued.
                    webView?.loadDataWithBaseURL(fontFilePath, updated, "text/html", "UTF-8", "")
                    webView?.postDelayed({
                        binding.progress.visibility = View.GONE
                        webView?.visibility = View.VISIBLE
                    }, 300)
                }
            }catch (e:Exception){
                // Any failure still reveals the WebView so the progress view does not stay up.
                LogUtil.printStackTrace(e)
                // 로딩 완료 처리
                getActivity()?.runOnUiThread {
                    binding.progress.visibility = View.GONE
                    webView?.visibility = View.VISIBLE
                }
            }
        }
    }

}
