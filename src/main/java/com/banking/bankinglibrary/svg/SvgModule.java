/*
 * Registers SVG support with Glide: InputStream is decoded to SVG by SvgDecoder, and SVG is
 * transcoded to PictureDrawable, so SVG sources can load as drawables.
 */
package com.banking.bankinglibrary.svg;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

import com.bumptech.glide.module.AppGlideModule;

import svgcodec.SvgDecoder;
import svgcodec.SvgDrawableTranscoder;

public class SvgModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgDecoder());
    }


    /**
     * Returning false stops Glide from scanning the manifest for older module entries.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
