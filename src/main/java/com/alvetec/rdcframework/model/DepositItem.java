package com.alvetec.rdcframework.model;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.recyclerview.widget.DiffUtil;

import com.alvetec.rdcframework.network.NetworkQueue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * One check of a deposit, stored in the DepositItem table keyed by (member, itemId). Its images are kept
 * apart (DepositImage); the item holds their hashes and sizes, the MICR line fields, the entered and the
 * recognised (CAR) amount, and the results of the image checks of each side. A result is stored as the
 * index of its name in RESULT_CODES; names ending in "Usability" are warnings, the others errors.
 */
public class DepositItem {

    /** The kinds of image kept for an item. */
    public enum RDCImageType {
        FRONTBW,
        FRONTCOLOR,
        BACKBW,
        BACKCOLOR
    }

    /** Receives a loaded image, or null when the item has none of that kind. */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bmp);
    }

    /** Works out the changes between two lists of items. */
    public static final class Differ {
        public DiffUtil.DiffResult calculateDiff(List<DepositItem> oldItems, List<DepositItem> newItems) {
            return DiffUtil.calculateDiff(new DepositItemDiffCallback(oldItems, newItems));
        }
    }

    public static final Differ differ = new Differ();

    /** The names of the image check results; the results lists hold indices into this list. */
    public static final List<String> RESULT_CODES = Collections.unmodifiableList(Arrays.asList(
            "OutOfMemory", "SystemError", "ConnectionError", "KeyValidation", "FramingError", "FoldedCorners",
            "TooDark", "TooLight", "BelowMinSize", "AboveMaxSize", "UndersizedImage", "OversizedImage",
            "SpotNoise", "CropError", "OutOfFocus", "MICRLocate", "RearEndorsement", "OutOfScale",
            "DupSuspectUsability", "DateUsability", "SignatureUsability", "PayeeUsability", "PayorUsability",
            "MICRUsability", "CARUsability", "EndorsementUsability"));

    /** Errors that a new photo cannot cure: the image was not checked or not sent. */
    private static final List<String> NO_RETAKE = Arrays.asList("OutOfMemory", "SystemError", "ConnectionError");

    private String member;
    private long itemId;
    private String micrAuxOnUs;
    private String micrRouting;
    private String micrField4;
    private String micrAccount;
    private String micrTrancode;
    private double amount;
    private double amountCAR;
    private String frontHash = "";
    private String backHash = "";
    private int widthFront;
    private int heightFront;
    private int widthBack;
    private int heightBack;
    private List<Integer> resultsFront = new ArrayList<>();
    private List<Integer> resultsBack = new ArrayList<>();

    public DepositItem(String member, long itemId, double amount, double amountCAR) {
        this.member = member;
        this.itemId = itemId;
        this.amount = amount;
        this.amountCAR = amountCAR;
    }

    public String getMember() { return member; }
    public void setMember(String member) { this.member = member; }
    public long getItemId() { return itemId; }
    public void setItemId(long itemId) { this.itemId = itemId; }

    /** The item's identity within its deposit. */
    public long getId() { return itemId; }

    /** The item's number in its deposit, as the server knows it. */
    public long getSequence() { return itemId; }

    public String getMicrAuxOnUs() { return micrAuxOnUs; }
    public void setMicrAuxOnUs(String micrAuxOnUs) { this.micrAuxOnUs = micrAuxOnUs; }
    public String getMicrRouting() { return micrRouting; }
    public void setMicrRouting(String micrRouting) { this.micrRouting = micrRouting; }
    public String getMicrField4() { return micrField4; }
    public void setMicrField4(String micrField4) { this.micrField4 = micrField4; }
    public String getMicrAccount() { return micrAccount; }
    public void setMicrAccount(String micrAccount) { this.micrAccount = micrAccount; }
    public String getMicrTrancode() { return micrTrancode; }
    public void setMicrTrancode(String micrTrancode) { this.micrTrancode = micrTrancode; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
    public double getAmountCAR() { return amountCAR; }
    public void setAmountCAR(double amountCAR) { this.amountCAR = amountCAR; }
    public String getFrontHash() { return frontHash; }
    public void setFrontHash(String frontHash) { this.frontHash = frontHash == null ? "" : frontHash; }
    public String getBackHash() { return backHash; }
    public void setBackHash(String backHash) { this.backHash = backHash == null ? "" : backHash; }
    public int getWidthFront() { return widthFront; }
    public void setWidthFront(int widthFront) { this.widthFront = widthFront; }
    public int getHeightFront() { return heightFront; }
    public void setHeightFront(int heightFront) { this.heightFront = heightFront; }
    public int getWidthBack() { return widthBack; }
    public void setWidthBack(int widthBack) { this.widthBack = widthBack; }
    public int getHeightBack() { return heightBack; }
    public void setHeightBack(int heightBack) { this.heightBack = heightBack; }
    public List<Integer> getResultsFront() { return resultsFront; }
    public void setResultsFront(List<Integer> resultsFront) { this.resultsFront = new ArrayList<>(resultsFront); }
    public List<Integer> getResultsBack() { return resultsBack; }
    public void setResultsBack(List<Integer> resultsBack) { this.resultsBack = new ArrayList<>(resultsBack); }

    /** True while an update of the item is out to the server, whose results are still to come. */
    public boolean isProcessing() { return NetworkQueue.Companion.getInstance().hasPendingItem(this); }

    public boolean hasFrontImage() { return !frontHash.isEmpty(); }
    public boolean hasBackImage() { return !backHash.isEmpty(); }

    /** The front's size, which the back is checked against; null before the front is taken. */
    public Rect getCheckRect() {
        return hasFrontImage() ? new Rect(0, 0, widthFront, heightFront) : null;
    }

    public void resetFrontImage() {
        frontHash = "";
        widthFront = 0;
        heightFront = 0;
        resultsFront.clear();
    }

    public void resetBackImage() {
        backHash = "";
        widthBack = 0;
        heightBack = 0;
        resultsBack.clear();
    }

    /** The result index of a name; a name that is not known counts as SystemError. */
    public static int resultCode(String name) {
        int index = RESULT_CODES.indexOf(name);
        return index >= 0 ? index : RESULT_CODES.indexOf("SystemError");
    }

    private static List<String> names(List<Integer> results) {
        List<String> names = new ArrayList<>();
        for (Integer code : results) {
            if (code != null && code >= 0 && code < RESULT_CODES.size()) {
                names.add(RESULT_CODES.get(code));
            }
        }
        return names;
    }

    /** A usability result (e.g. "DateUsability") is a warning; ResultsConverter.isUsabilityError reads the same. */
    private static boolean isWarning(String name) {
        return name.endsWith("Usability");
    }

    private static int count(List<String> names, boolean warnings) {
        int n = 0;
        for (String name : names) {
            if (isWarning(name) == warnings) n++;
        }
        return n;
    }

    private static boolean retake(List<String> names) {
        for (String name : names) {
            if (!isWarning(name) && !NO_RETAKE.contains(name)) return true;
        }
        return false;
    }

    /** The names of all results of the front, errors and warnings. */
    public List<String> frontErrorCodes() { return names(resultsFront); }
    public List<String> backErrorCodes() { return names(resultsBack); }
    public List<String> getFrontMessages() { return frontErrorCodes(); }
    public List<String> getBackMessages() { return backErrorCodes(); }

    public boolean hasFrontError() { return count(frontErrorCodes(), false) > 0; }
    public boolean hasFrontWarning() { return count(frontErrorCodes(), true) > 0; }
    public boolean hasBackError() { return count(backErrorCodes(), false) > 0; }
    public boolean hasBackWarning() { return count(backErrorCodes(), true) > 0; }
    public boolean hasErrors() { return getErrorCount() > 0; }
    public boolean hasWarnings() { return getWarningCount() > 0; }

    /** True once a side has been photographed. */
    public boolean isCaptured() { return hasFrontImage() || hasBackImage(); }

    /** True when both sides are taken and neither shows an error. */
    public boolean isValid() { return hasFrontImage() && hasBackImage() && !hasErrors(); }

    public int getErrorCount() { return count(frontErrorCodes(), false) + count(backErrorCodes(), false); }
    public int getWarningCount() { return count(frontErrorCodes(), true) + count(backErrorCodes(), true); }

    /** True when a front result asks for a new photo (an image error, not a failed send or check). */
    public boolean isFrontRetakeRequired() { return retake(frontErrorCodes()); }
    public boolean isBackRetakeRequired() { return retake(backErrorCodes()); }

    /** The front's results become this one error. */
    public void setFrontImageError(String name) {
        resultsFront = new ArrayList<>(Collections.singletonList(resultCode(name)));
    }

    public void setBackImageError(String name) {
        resultsBack = new ArrayList<>(Collections.singletonList(resultCode(name)));
    }

    /** Adds an error of the whole item (a failed send or answer); it is shown with the front's results. */
    public void setError(String name) {
        int code = resultCode(name);
        if (!resultsFront.contains(code)) {
            resultsFront.add(code);
        }
    }

    // The item as a submitted deposit hands it to the host (DepositSubmitItem).

    /** The check's serial number from the MICR line: the auxiliary on-us field, else field 4; null if neither. */
    public String checkNumber() {
        if (micrAuxOnUs != null && !micrAuxOnUs.trim().isEmpty()) return micrAuxOnUs.trim();
        if (micrField4 != null && !micrField4.trim().isEmpty()) return micrField4.trim();
        return null;
    }

    /** "Check" and its number, or "Item" and the item id when the MICR line gave no number. */
    public String label() {
        String number = checkNumber();
        return number != null ? "Check " + number : "Item " + itemId;
    }

    /** The entered amount in US currency format. */
    public String subtitle() { return java.text.NumberFormat.getCurrencyInstance(Locale.US).format(amount); }

    /** The key the item's images are stored under: member and item id. */
    public String imageName() { return member + "_" + itemId; }

    /** The item's first error, front before back, or null when it has none. */
    public String errorMessage() {
        List<String> names = new ArrayList<>(frontErrorCodes());
        names.addAll(backErrorCodes());
        for (String name : names) {
            if (!isWarning(name)) return name;
        }
        return null;
    }

    public double amount() { return amount; }

    /** The endorsement results of the back (RearEndorsement, EndorsementUsability). */
    public List<String> endorsements() {
        List<String> found = new ArrayList<>();
        for (String name : backErrorCodes()) {
            if (name.contains("Endorsement")) found.add(name);
        }
        return found;
    }

    /** The warnings of both sides. */
    public List<String> warnings() {
        List<String> names = new ArrayList<>(frontErrorCodes());
        names.addAll(backErrorCodes());
        List<String> found = new ArrayList<>();
        for (String name : names) {
            if (isWarning(name)) found.add(name);
        }
        return found;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "DepositItem member=%s itemId=%d amount=%.2f front=%s back=%s errors=%s/%s",
                member, itemId, amount, hasFrontImage() ? "YES" : "NO", hasBackImage() ? "YES" : "NO",
                frontErrorCodes(), backErrorCodes());
    }
}
