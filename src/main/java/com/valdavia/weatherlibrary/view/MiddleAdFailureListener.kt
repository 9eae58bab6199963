/*
 * Hides the middle wide ad container when that ad fails; other ad callbacks are inherited from
 * SimpleFineADListener.
 */
package com.valdavia.weatherlibrary.view

import android.view.View
import com.lantatix.finead.FineADListener
import com.lantatix.finead.data.FineADError

internal class MiddleAdFailureListener(private val view: WeatherDetailContentView) :
    FineADListener.SimpleFineADListener() {
    override fun onADFailed(fineADError: FineADError) {
        view.contentBinding.middleWideAdContainer.visibility = View.GONE
    }
}
