/*
 * Hides the bottom wide ad's root view when that ad fails; other ad callbacks are inherited from
 * SimpleFineADListener.
 */
package com.valdavia.weatherlibrary.view

import android.view.View
import com.lantatix.finead.FineADListener
import com.lantatix.finead.data.FineADError

internal class WideAdFailureListener(private val view: WeatherDetailContentView) :
    FineADListener.SimpleFineADListener() {
    override fun onADFailed(fineADError: FineADError) {
        view.contentBinding.wideBottomAd.root.visibility = View.GONE
    }
}
