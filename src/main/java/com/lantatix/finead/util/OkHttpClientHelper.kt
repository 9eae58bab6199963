/*
 * Builds an OkHttp client whose only interceptor adds an accept-language header to each outgoing
 * request, taken from the device's default locale. The interceptor turns an IOException raised
 * while the call proceeds into a made-up 500 response with an empty body, so callers receive a
 * response instead of an exception. Any other exception is logged, and the request is then sent
 * again in its original form.
 */
package com.lantatix.finead.util

import com.lantatix.util.CommonUtil
import com.lantatix.common.util.Logger
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import java.io.IOException
import java.util.Locale

class OkHttpClientHelper {

    companion object{

        fun intercept(chain: Interceptor.Chain): Response {
            // Failures other than IOException fall back to the unmodified request
            val failure: Exception = try{
                val locale = Locale.getDefault()
                // The language and country codes are joined with a hyphen, so codes "ko" and "KR"
                // give "ko-KR".
                val acceptLanguage = CommonUtil.getLanguageCode(locale)+"-"+ CommonUtil.getCountryCode(locale)
                Logger.e("accept-language : $acceptLanguage")
                // If copying the request fails, newRequest is null and the original request goes
                // out without the header.
                var newRequest = try{
                    chain.request().newBuilder()
                        .addHeader("accept-language", acceptLanguage)
                        .build()
                }catch (e : Exception){
                    Logger.printStackTrace(e)
                    null
                }

                return chain.proceed(newRequest?: chain.request())
            }catch (d : IOException){
                Logger.printStackTrace(d)
                // The made-up response keeps the original request, uses status 500 and puts the
                // exception text in its message. Its body has no content type, a length of zero
                // and an empty buffer, so reading it yields nothing.
                return Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_2)
                    .code(500)
                    .message(d.toString())
                    .body(object :ResponseBody(){
                        override fun contentType(): MediaType? {
                            return null
                        }

                        override fun contentLength(): Long {
                            return 0
                        }

                        override fun source(): BufferedSource {
                            return Buffer()
                        }

                    })
                    .build()
            }catch (e: Exception) {
                // The caught exception becomes the value of the try expression. The logging and
                // resend below are reached only on this path, because the other paths return from
                // inside the try.
                e
            }
            Logger.printStackTrace(failure)
            return chain.proceed(chain.request())
        }

        @JvmStatic
        fun getCommonOkHttpClient(): OkHttpClient {
            val builder = OkHttpClient()
                .newBuilder()
            // Because intercept is registered here, it runs for every call made through the
            // returned client.
            builder.addInterceptor { chain ->
                return@addInterceptor intercept(chain)
            }
            return builder.build()
        }
    }
}
