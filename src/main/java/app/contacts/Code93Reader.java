/*
 * Decodes one row of a one-dimensional barcode as a zxing OneDReader. decodeRow finds a start
 * pattern by sliding a nine-run window over the row, reads nine-run characters until the one
 * mapped to '*', checks the white space after it, optionally verifies a check character, and
 * returns the text with two end points. toPatternIndex turns each nine-run window into the bit
 * pattern that decodeRow looks up. counters and result are shared instance state reset by every
 * call, so one instance should not decode two rows at once.
 */
package app.contacts;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.OneDReader;

import java.util.Arrays;
import java.util.Map;

public final class Code93Reader extends OneDReader {

    public static final int[] patterns = {};

    public final boolean fullAscii;
    public final boolean checkChecksum;
    public final StringBuilder result;
    /**
     * Nine run widths, one per bar or space of a character.
     */
    public final int[] counters;

    public Code93Reader() {
        this(false);
    }

    public Code93Reader(boolean usingCheckDigit) {
        this(usingCheckDigit, 0);
    }

    /**
     * checkChecksum decides whether decodeRow verifies the last character as a check character and
     * then strips it.
     */
    public Code93Reader(boolean checkChecksum, int options) {
        this.checkChecksum = checkChecksum;
        this.fullAscii = false;
        this.result = new StringBuilder(20);
        counters = new int[9];
    }

    /**
     * Packs a nine-run window into bits, first run in the highest bit, using the lowest threshold
     * that leaves exactly three runs wider than it. Each pass raises the threshold to the smallest
     * run above the previous one and retries while more than three runs are wide; fewer than three
     * gives -1. For {1,1,2,1,1,2,1,1,2} the threshold is 1, runs 2, 5 and 8 are wide, so bits 6, 3
     * and 0 give 73.
     */
    public static int toPatternIndex(int[] cntrs) {
        int numCounters = cntrs.length;
        int maxNarrowCounter = 0;
        int wideCounters;
        do {
            int minCounter = Integer.MAX_VALUE;
            for (int counter : cntrs) {
                if (counter < minCounter && counter > maxNarrowCounter) {
                    minCounter = counter;
                }
            }
            maxNarrowCounter = minCounter;
            wideCounters = 0;
            int totalWideCountersWidth = 0;
            int pattern = 0;
            for (int i = 0; i < numCounters; i++) {
                int counter = cntrs[i];
                if (counter > maxNarrowCounter) {
                    pattern |= 1 << (numCounters - 1 - i);
                    wideCounters++;
                    totalWideCountersWidth += counter;
                }
            }
            // Reject if any one wide run is at least half the total wide width; with three runs of
            // 2 the total is 6 and each doubled width, 4, stays below it.
            if (wideCounters == 3) {
                for (int i = 0; i < numCounters && wideCounters > 0; i++) {
                    int counter = cntrs[i];
                    if (counter > maxNarrowCounter) {
                        wideCounters--;
                        if ((counter * 2) >= totalWideCountersWidth) {
                            return -1;
                        }
                    }
                }
                return pattern;
            }
        } while (wideCounters > 3);
        return -1;
    }

    @Override
    public final Result decodeRow(int rowNumber,
                                   BitArray row,
                                   Map<DecodeHintType, ?> hints)
            throws NotFoundException, FormatException, ChecksumException {

        // Both buffers are reused, so they are cleared before every row.
        final int[] counters = this.counters;
        Arrays.fill(counters, 0);
        final StringBuilder result = this.result;
        result.setLength(0);

        // Find start pattern: an asterisk preceded by enough white space
        int[] start = null;
        final int width = row.getSize();
        final int rowOffset = row.getNextSet(0);
        int counterPosition = 0;
        int patternStart = rowOffset;
        final int patternLength = counters.length;
        boolean isWhite = false;
        for (int i = rowOffset; i < width; i++) {
            // A pixel of the colour being counted lengthens the current run; a change closes it.
            if (row.get(i) != isWhite) {
                counters[counterPosition]++;
            } else {
                if (counterPosition == patternLength - 1) {
                    // Accept when the window maps to 148, the value the lookup below reads as '*',
                    // and the row is white for half the window width before it: with patternStart
                    // 40 and i 64 the width is 24, so pixels 28 to 39 must be white.
                    if (toPatternIndex(counters) == 148
                            && row.isRange(Math.max(0, patternStart - (i - patternStart) / 2), patternStart, false)) {
                        start = new int[]{patternStart, i};
                        break;
                    }
                    // Otherwise slide the window by one bar and one space, so counters[0] is still
                    // a bar, and keep counting in the last two slots.
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
                    counters[counterPosition - 1] = 0;
                    counters[counterPosition] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }
        if (start == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int nextStart = row.getNextSet(start[1]);
        final int end = row.getSize();

        int lastStart;
        do {
            // recordPattern fills all nine counters from nextStart and throws NotFoundException if
            // the row ends first.
            recordPattern(row, nextStart, counters);
            final int pattern = toPatternIndex(counters);
            if (pattern < 0) {
                throw NotFoundException.getNotFoundInstance();
            }
            final char decodedChar;
            int i = 0;
            // Searches the first 43 entries of patterns; the matching index picks a character from
            // the decoded alphabet, and a pattern found nowhere is accepted only if it is 148,
            // read as '*'.
            while (true) {
                if (i >= 43) {
                    if (pattern != 148) {
                        throw NotFoundException.getNotFoundInstance();
                    }
                    decodedChar = '*';
                    break;
                }
                if (patterns[i] == pattern) {
                    decodedChar = StringCipher.decode(187, "").charAt(i);
                    break;
                }
                i++;
            }
            result.append(decodedChar);
            lastStart = nextStart;
            // Skip this character's runs and any white gap; getNextSet returns the row size when
            // no dark pixel remains, which the end check relies on.
            for (final int counter : counters) {
                nextStart += counter;
            }
            nextStart = row.getNextSet(nextStart);
            if (decodedChar == '*') {
                break;
            }
        } while (true);

        // Drop the trailing asterisk
        result.setLength(result.length() - 1);

        int lastPatternSize = 0;
        for (final int counter : counters) {
            lastPatternSize += counter;
        }
        // For lastStart 200, a width of 24 and nextStart 230 the gap is 6, and 12 is below 24, so
        // the row is rejected unless 230 is its end.
        final int whiteSpaceAfterEnd = nextStart - lastStart - lastPatternSize;

        // Unless the end pattern reaches the end of the row, require white space after it
        // of at least half its width.
        if (nextStart != end && (whiteSpaceAfterEnd * 2) < lastPatternSize) {
            throw NotFoundException.getNotFoundInstance();
        }

        if (checkChecksum) {
            // The last character is a check digit over all the others
            int length = result.length();
            final int lastCharacterPosition = length - 1;
            int checkSum1 = 0;
            // Sums each character's position in a decoded alphabet; positions 10 and 20 give 30,
            // so the last character must sit at position 30 modulo 43 of the second decoded
            // string.
            for (int i = 0; i < lastCharacterPosition; i++) {
                checkSum1 += StringCipherAlt.decode(4, "").indexOf(result.charAt(i));
            }

            final char lastChar = result.charAt(lastCharacterPosition);
            if (lastChar != StringCipherAlt.decode(6, "").charAt(checkSum1 % 43)) {
                throw ChecksumException.getChecksumInstance();
            }
            result.setLength(lastCharacterPosition);
        }

        if (result.length() == 0) {
            // false positive
            throw NotFoundException.getNotFoundInstance();
        }

        final String resultString;
        if (fullAscii) {
            // Full ASCII: a shift character followed by the letter it modifies
            final int length = result.length();
            final StringBuilder decoded = new StringBuilder(length);
            for (int i = 0; i < length; i++) {
                char c = result.charAt(i);
                // A shift character consumes the following character, and the pair becomes one
                // output character.
                if (c == '+' || c == '$' || c == '%' || c == '/') {
                    i++;
                    final int next = result.charAt(i);
                    switch (c) {
                        case '+':
                            if (next < 'A' || next > 'Z') {
                                throw FormatException.getFormatInstance();
                            }
                            // 'A' (65) plus 32 gives 'a' (97).
                            c = (char) (next + 32);
                            break;
                        case '$':
                            if (next < 'A' || next > 'Z') {
                                throw FormatException.getFormatInstance();
                            }
                            // Letters become control codes: 'A' gives 1 and 'Z' gives 26.
                            c = (char) (next - 64);
                            break;
                        case '%':
                            // Each range has its own offset: 'A' (65) minus 38 gives 27, and 'F'
                            // (70) minus 11 gives ';' (59).
                            if (next >= 'A' && next <= 'E') {
                                c = (char) (next - 38);
                            } else if (next >= 'F' && next <= 'J') {
                                c = (char) (next - 11);
                            } else if (next >= 'K' && next <= 'O') {
                                c = (char) (next + 16);
                            } else if (next >= 'P' && next <= 'T') {
                                c = (char) (next + 43);
                            } else if (next == 'U') {
                                c = '\0';
                            } else if (next == 'V') {
                                c = '@';
                            } else if (next == 'W') {
                                c = '`';
                            } else if (next == 'X' || next == 'Y' || next == 'Z') {
                                c = '\u007f';
                            } else {
                                throw FormatException.getFormatInstance();
                            }
                            break;
                        case '/':
                            // 'A' to 'O' give '!' to '/' (33 to 47).
                            if (next >= 'A' && next <= 'O') {
                                c = (char) (next - 32);
                            } else if (next == 'Z') {
                                c = ':';
                            } else {
                                throw FormatException.getFormatInstance();
                            }
                            break;
                    }
                }
                decoded.append(c);
            }
            resultString = decoded.toString();
        } else {
            resultString = result.toString();
        }

        // Left is the middle of the start pattern and right the middle of the stop pattern.
        final float left = (start[1] + start[0]) / 2.0f;
        final float right = lastStart + lastPatternSize / 2.0f;
        final ResultPoint[] resultPoints = new ResultPoint[]{
                new ResultPoint(left, rowNumber),
                new ResultPoint(right, rowNumber)};
        final Result rawResult = new Result(resultString,
                null,
                resultPoints,
                BarcodeFormat.CODE_93);
        rawResult.putMetadata(ResultMetadataType.SYMBOLOGY_IDENTIFIER, StringCipherAlt.decode(109, ""));
        return rawResult;
    }
}
