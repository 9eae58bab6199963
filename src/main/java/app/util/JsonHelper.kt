/*
 * Reads typed values out of Gson JsonObjects without letting exceptions escape. Each getter checks
 * the object and member first, logs any conversion exception, and falls back to a fixed default:
 * false, -1, an empty string or null. The parse helpers turn JSON text into an object or array
 * with a new Gson each call. The class is reached only through getInstance.
 */
package app.util

import com.lantatix.util.LogUtil
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

class JsonHelper private constructor() {

    /**
     * Boolean
     */
    fun getAsBoolean(jsonObject: JsonObject, memberName: String?): Boolean {
        try {
            // hasMemberName is false for a JSON-null or primitive receiver, so those go straight
            // to the default below.
            if (hasMemberName(jsonObject, memberName)) {
                // A member holding JSON null makes the accessor throw, so it also ends at the
                // false default.
                return jsonObject[memberName].asBoolean
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        return false
    }

    /**
     * double
     */
    fun getAsDouble(jsonObject: JsonObject, memberName: String?): Double {
        try {
            if (hasMemberName(jsonObject, memberName)) {
                return jsonObject[memberName].asDouble
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        // The same -1.0 comes back for a missing member and for a failed conversion, so it cannot
        // be told apart from a stored -1.0.
        return -1.0
    }

    /**
     * float
     */
    fun getAsFloat(jsonObject: JsonObject, memberName: String?): Float {
        try {
            if (hasMemberName(jsonObject, memberName)) {
                return jsonObject[memberName].asFloat
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        return -1.0f
    }

    /**
     * int
     */
    fun getAsInt(jsonObject: JsonObject, memberName: String?): Int {
        try {
            if (hasMemberName(jsonObject, memberName)) {
                return jsonObject[memberName].asInt
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        return -1
    }
    /**
     * Same lookup as getAsInt above, but the caller picks the fallback for a missing member or a
     * failed conversion. For example, getAsInt(obj, "count", 0) gives 0 when "count" is absent.
     */
    fun getAsInt(jsonObject: JsonObject, memberName: String?, default:Int): Int {
        try {
            return if (hasMemberName(jsonObject, memberName)) {
                jsonObject[memberName].asInt
            } else default
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        return default
    }

    /**
     * long
     */
    fun getAsLong(jsonObject: JsonObject, memberName: String?): Long {
        try {
            if (hasMemberName(jsonObject, memberName)) {
                return jsonObject[memberName].asLong
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        return -1
    }

    /**
     * JsonArray
     */
    fun getAsJsonArray(jsonObject: JsonObject, memberName: String?): JsonArray? {
        try {
            // Only the outer object is checked here. A missing member yields null, while a member
            // that is not an array throws ClassCastException and ends at null.
            if (!isJsonEmpty(jsonObject)) {
                return jsonObject.getAsJsonArray(memberName)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        return null
    }

    /**
     * JsonObject
     */
    fun getAsJsonObject(jsonObject: JsonObject, memberName: String?): JsonObject? {
        try {
            if (!isJsonEmpty(jsonObject)) {
                // As with arrays, a missing member gives null, and a member of another type is
                // caught and becomes null.
                return jsonObject.getAsJsonObject(memberName)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        return null
    }

    /**
     * String
     */
    fun getAsString(jsonObject: JsonObject, memberName: String?): String {
        try {
            if (hasMemberName(jsonObject, memberName)) {
                return jsonObject[memberName].asString
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        return ""
    }


    /**
     * String에 값으로 JObject, JArray 사용
     */
    fun getStringFromJsonObject(json: String?): JsonObject {
        // Malformed text throws here; unlike the getters, nothing is caught.
        return Gson().fromJson(json, JsonObject::class.java)
    }

    fun getStringFromJsonArray(json: String?): JsonArray {
        return Gson().fromJson(json, JsonArray::class.java)
    }

    /**
     * 멤버변수명의 존재 유무
     */
    fun hasMemberName(jsonObject: JsonObject, memberName: String?): Boolean {
        return if (isJsonEmpty(jsonObject)) {
            false
        } else jsonObject.has(memberName)
    }

    /**
     * 값이 유효한 json 이 아닌지
     */
    fun isJsonEmpty(element: JsonElement?): Boolean {
        // Only objects and arrays count as non-empty. A primitive such as 5 or "text", JSON null
        // and a Kotlin null all return true, while an empty {} returns false.
        return null == element || element.isJsonNull || !element.isJsonObject && !element.isJsonArray
    }

    companion object {
        @Volatile
        private var instance: JsonHelper? = null

        @JvmStatic
        fun getInstance(): JsonHelper {
            return instance ?: synchronized(this) {
                instance ?: JsonHelper().also {
                    instance = it
                }
            }
        }
    }
}
