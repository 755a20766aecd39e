package app.support;

import android.text.TextUtils;

import com.banking.core.models.response.HtmlContainer;
import com.banking.core.models.response.SegmintZoneResponseModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The cross-sell offer of one message or offer: its HTML and the card's height to width ratio.
 * A missing message, or one without HTML, has no content, so no cross-sell cell or card shows.
 * The ratio comes from the offer's own size, else from the first width and height the HTML
 * states; 0 when neither is known, and the callers then keep the layout's height.
 */
public class AccountListSettings {
    private static final Pattern WIDTH = Pattern.compile("\\bwidth\\s*[=:]\\s*[\"']?(\\d{1,6})", Pattern.CASE_INSENSITIVE);
    private static final Pattern HEIGHT = Pattern.compile("\\bheight\\s*[=:]\\s*[\"']?(\\d{1,6})", Pattern.CASE_INSENSITIVE);

    private final HtmlContainer container;
    private String content;
    private double aspectRatio;
    private boolean initialized;

    public AccountListSettings(HtmlContainer container) {
        this.container = container;
    }

    /** Reads the HTML and the ratio once; the getters call it too. */
    public void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        content = container == null ? null : container.getHtmlMessage();
        if (container instanceof SegmintZoneResponseModel.SegmintOfferModel) {
            SegmintZoneResponseModel.SegmintOfferModel offer = (SegmintZoneResponseModel.SegmintOfferModel) container;
            aspectRatio = ratio(offer.getWidth(), offer.getHeight());
        } else if (content != null) {
            aspectRatio = ratio(firstNumber(WIDTH, content), firstNumber(HEIGHT, content));
        }
    }

    public boolean hasContent() {
        initialize();
        return !TextUtils.isEmpty(content);
    }

    /** The offer's HTML; empty when there is none. */
    public String getContent() {
        initialize();
        return content == null ? "" : content;
    }

    /** Height divided by width, for example 0.25 for a 320 x 80 card; 0 when unknown. */
    public double getAspectRatio() {
        initialize();
        return aspectRatio;
    }

    private static int firstNumber(Pattern pattern, String html) {
        Matcher matcher = pattern.matcher(html);
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
    }

    private static double ratio(int width, int height) {
        return width > 0 && height > 0 ? (double) height / width : 0;
    }
}
