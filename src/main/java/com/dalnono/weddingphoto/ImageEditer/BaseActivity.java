/*
 * Base editor activity whose onCreate fills the shared context, helper, preference and loader
 * fields that the editor screens use. Subclasses must call super.onCreate before touching any of
 * them, because all are null until then.
 */
package com.dalnono.weddingphoto.ImageEditer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.arthisoftlib.AISCommon;
import com.arthisoftlib.AISPreference;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the helpers the editor screens share. All fields are ready once
 * {@code super.onCreate} returns.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context context;
    protected AISCommon aisCommon;
    protected AISPreference aisPreference;
    protected ImageLoader imageLoader;
    /**
     * Decoding options for loadImageSync: EXIF rotation applied, full-colour bitmaps.
     */
    protected DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        aisCommon = new AISCommon(this);
        aisPreference = new AISPreference(this);
        imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, so only the first activity to get here
        // configures it and later screens reuse that configuration.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        // The options are rebuilt for each activity but hold no per-screen state.
        options = new DisplayImageOptions.Builder()
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }
}
