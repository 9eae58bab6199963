/*
 * Builds the Retrofit WeatherRetrofitService used for weather calls, on an OkHttp client that sets
 * language and encoding headers and unzips gzip answers itself. getInstance keeps one shared
 * instance built on baseUrl. Assigning baseUrl drops that instance, so the next getInstance builds
 * a new client on the new address. The public constructor makes a separate instance for any other
 * address. Requests pass GzipInterceptor first and the header interceptor second, so answers come
 * back through the header step before GzipInterceptor unzips them.
 */
package app.util

import com.lantatix.util.LogUtil
import com.valdavia.weatherlibrary.interfaces.WeatherRetrofitService
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.GzipSource
import okio.Okio
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.Locale

class ServiceClient {

    companion object {
        /** Weather server, from the setting file weather-api.properties on the class path. */
        @JvmStatic
        var baseUrl = setting("weather.api.url") ?: "https://api.weather.example/"
            set(value) {
                field = value
                // Callers that already hold the old instance keep using the old address.
                instance = null
            }

        @JvmStatic
        fun setting(name: String): String? = ServiceClient::class.java.getResourceAsStream("/weather-api.properties")
            ?.use { java.util.Properties().apply { load(it) }.getProperty(name) }

        @Volatile
        private var instance: ServiceClient? = null

        @JvmStatic
        fun getInstance(): ServiceClient {
            // Double-checked locking: the @Volatile field lets the fast path skip the lock, and
            // the second check inside the lock stops two threads from each building a client.
            return instance ?: synchronized(this) {
                instance ?: ServiceClient().also { instance = it }
            }
        }
    }

    private val interceptor = GzipInterceptor()

    /** Answers reach their callbacks on the main thread (Retrofit's own choice on a device, made explicit). */
    private val mainThread = java.util.concurrent.Executor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }

    private val client: OkHttpClient

    private val retrofit: Retrofit

    val service: WeatherRetrofitService

    private constructor() {

        client = OkHttpClient().newBuilder()
            .addInterceptor(interceptor)
            .addInterceptor { chain -> applyHeaders(chain) }
            .build()

        retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(Companion.baseUrl)//baseUrl  필수
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(mainThread)
            .build()
        service = retrofit.create(WeatherRetrofitService::class.java)
    }

    constructor(baseUrl: String){

        client = OkHttpClient().newBuilder()
            .addInterceptor(interceptor)
            .addInterceptor { chain -> applyHeaders(chain) }
            .build()

        retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(mainThread)
            .build()
        service = retrofit.create(WeatherRetrofitService::class.java)
    }

    /**
     * This step is needed because applyHeaders sets Accept-Encoding itself. OkHttp unzips
     * transparently only when it added that header on its own, so without this step callers would
     * get compressed bytes.
     */
    class GzipInterceptor : Interceptor { //gzip 압축을 풀기
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            var response = chain.proceed(chain.request().newBuilder()
                .addHeader("Content-Encoding", "gzip")
                .build())


            try {
                if (isGzipEncoded(response))
                    response = decompressBody(response)
            } catch (e: Exception) {
                // If decompression fails, the error is logged and passed on to the caller.
                LogUtil.printStackTrace(e)
                response.close()
                // OkHttp interceptors report failure through IOException, so any other exception
                // is wrapped. The response is closed first so that its connection is released.
                throw if (e is IOException) e else IOException(e)
            }
            return response
        }

        private fun isGzipEncoded(response: Response): Boolean {
            // Matches only the exact lower-case value gzip.
            return response.header("Content-Encoding") != null && response.header("Content-Encoding") == "gzip"
        }

        @Throws(IOException::class)
        private fun decompressBody(response: Response): Response {

            if (response.body() == null)
                return response

            val gzippedResponseBody = response.body()!!.source()
            // The whole body is read into memory as UTF-8 text, so this step fits text answers
            // such as JSON.
            val bodyString = Okio.buffer(GzipSource(gzippedResponseBody)).readUtf8()

            val decompressedBody = ResponseBody.create(response.body()!!.contentType(), bodyString)
            // The length and encoding headers describe the compressed bytes and would be wrong for
            // the new body.
            val headers = response.headers().newBuilder()
                .removeAll("Content-Encoding")
                .removeAll("Content-Length")
                .build()

            return response.newBuilder()
                .headers(headers)
                .body(decompressedBody)
                .message(response.message())
                .build()
        }
    }

    @Throws(IOException::class)
    private fun applyHeaders(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        // Locale.toLanguageTag gives the hyphen form, for example "ko-KR" for Korean in Korea.
        val locale: Locale = Locale.getDefault()
        return chain.proceed(
            request.newBuilder()
                .header("Accept-Language", locale.toLanguageTag())
                .header("Accept-Encoding", "gzip")
                .method(request.method(), request.body())
                .build()
        )
    }

}
