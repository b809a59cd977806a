// Stand-in for Glide's RequestBuilder (com.bumptech.glide, not served here). into(ImageView) really
// sets the picture: a resource id at once; a File, a path, a content/file Uri String or an http(s)
// URL is read and decoded with BitmapFactory on RxJava's io threads and set on the main thread,
// unless the view has been given another request meanwhile. A null model or a failed load leaves
// the view empty, as Glide does with no placeholder.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.BaseRequestOptions;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads each picture afresh, with no memory or disk cache, and decodes it at full size, whereas
 * Glide caches and downsamples to the view's size.
 */
public class RequestBuilder<TranscodeType> extends BaseRequestOptions<RequestBuilder<TranscodeType>> {
    /** The latest request of each view; touched on the main thread only. */
    private static final Map<ImageView, RequestBuilder<?>> CURRENT = new WeakHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final boolean gif;
    private Object model;

    RequestBuilder(Context context, boolean gif) {
        this.context = context;
        this.gif = gif;
    }

    RequestBuilder<TranscodeType> model(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<TranscodeType> load(File file) {
        return model(file);
    }

    /**
     * The transition is ignored, so pictures appear without Glide's animation.
     */
    public RequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return this;
    }

    public void into(ImageView view) {
        CURRENT.put(view, this);
        view.setImageDrawable(null);
        if (model == null) {
            return;
        }
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            return;
        }
        Schedulers.io().scheduleDirect(() -> {
            Bitmap bitmap = null;
            try (InputStream in = open()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | RuntimeException e) {
                Log.w("Glide", "Load failed for " + model, e);
            }
            Bitmap picture = bitmap == null ? null : transform(bitmap);
            MAIN.post(() -> {
                if (CURRENT.get(view) != this) {
                    return;
                }
                CURRENT.remove(view);
                if (picture != null && gif) {
                    // Only the first frame is decoded, so the GIF does not animate as it would in
                    // Glide.
                    view.setImageDrawable(new GifDrawable(context.getResources(), picture));
                } else if (picture != null) {
                    view.setImageBitmap(picture);
                }
            });
        });
    }

    private InputStream open() throws IOException {
        if (model instanceof File) {
            return new FileInputStream((File) model);
        }
        String s = model.toString();
        if (s.startsWith("http://") || s.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(s).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + s);
            }
            return connection.getInputStream();
        }
        if (s.startsWith("content:") || s.startsWith("file:") || s.startsWith("android.resource:")) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(s));
            if (in == null) {
                throw new IOException("No stream for " + s);
            }
            return in;
        }
        return new FileInputStream(s);
    }

    private Bitmap transform(Bitmap bitmap) {
        if (overrideWidth > 0 && overrideHeight > 0) {
            // Stretched to exactly this size whatever the aspect ratio, whereas Glide keeps the
            // ratio.
            bitmap = Bitmap.createScaledBitmap(bitmap, overrideWidth, overrideHeight, true);
        }
        if (!circleCrop) {
            return bitmap;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return circle;
    }
}
