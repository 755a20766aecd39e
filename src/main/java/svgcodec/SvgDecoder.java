/*
 * Glide decoder that parses a stream into an AndroidSVG document; its SVG result is the input type
 * that SvgDrawableTranscoder takes.
 */
package svgcodec;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lets Glide read an SVG document from a stream. A document that does not parse fails the load.
 */
public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) {
        // Accepts every stream without inspecting it, so a stream that is not SVG still reaches
        // decode and fails there.
        return true;
    }

    /**
     * The width and height Glide requests are not used; the document keeps its own dimensions.
     */
    @Override
    public Resource<SVG> decode(@NonNull InputStream source, int width, int height, @NonNull Options options)
            throws IOException {
        try {
            return new SimpleResource<>(SVG.getFromInputStream(source));
        } catch (SVGParseException e) {
            // Wrapping the parse error in the declared IOException lets Glide report it as an
            // ordinary failed load.
            throw new IOException("Cannot load SVG from stream", e);
        }
    }
}
