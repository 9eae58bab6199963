/*
 * Callback reporting either a Gson JsonObject result or a failure without details.
 */
package app.ui.callback

import com.google.gson.JsonObject

interface JsonCallback {
    fun onSuccess(result: JsonObject)
    fun onFailure()
}
