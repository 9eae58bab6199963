/*
 * Adds a decoder to Glide's registry that turns an input stream into a KbdGifDrawable. Glide first
 * asks handles, which checks the stream's header, then calls decode, which buffers the whole
 * stream, builds the drawable and wraps it in a resource that reports its frames' memory and stops
 * the animation when Glide recycles it.
 */
package imageloader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.module.GlideModule;
import com.themesdk.feature.gif.glide.KbdGifDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Glide module that lets Glide load GIF files as KbdGifDrawable (Glide.as(KbdGifDrawable.class)).
 * Registered by the manifest meta-data value "GlideModule" (no annotation processor in this build).
 */
public class ImageLoaderModule extends AppGlideModule implements GlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // append places this decoder after any already registered for InputStream to
        // KbdGifDrawable.
        registry.append(InputStream.class, KbdGifDrawable.class, new ResourceDecoder<InputStream, KbdGifDrawable>() {
            @Override
            public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
                byte[] head = new byte[3];
                // Only a stream whose first 3 bytes are the "GIF" signature is accepted; a shorter
                // read returns false.
                return source.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
            }

            @Override
            public Resource<KbdGifDrawable> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[16384];
                // Reads 16 KB chunks until read returns 0 or -1, holding the whole file in memory
                // before decoding.
                for (int n; (n = source.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                KbdGifDrawable drawable = KbdGifDrawable.decode(bytes.toByteArray(), width, height);
                // A null drawable returns null, which Glide treats as this decoder failing.
                if (drawable == null) {
                    return null;
                }
                return new DrawableResource<KbdGifDrawable>(drawable) {
                    @NonNull
                    @Override
                    public Class<KbdGifDrawable> getResourceClass() {
                        return KbdGifDrawable.class;
                    }

                    @Override
                    public int getSize() {
                        // The size is the byte count of every frame bitmap added up, used by
                        // Glide's memory accounting.
                        int size = 0;
                        for (android.graphics.Bitmap frame : drawable.getFrames()) {
                            size += frame.getByteCount();
                        }
                        return size;
                    }

                    @Override
                    public void recycle() {
                        drawable.stop();
                    }
                };
            }
        });
    }
}
