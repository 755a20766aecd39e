// Stand-in for com.miteksystems.misnap.analyzer.MiSnapAnalyzerResult of Mitek's MiSnap capture
// SDK, which no registry serves: the outcome of the frame checks on one preview frame.
package com.miteksystems.misnap.analyzer;

import java.util.EnumSet;
import java.util.Set;

public class MiSnapAnalyzerResult {

    public enum FrameChecks {
        GLARE,
        LOW_CONTRAST,
        BUSY_BACKGROUND,
        MAX_SKEW_ANGLE,
        ROTATION_ANGLE,
        HORIZONTAL_MINFILL,
        MIN_PADDING,
        MAX_BRIGHTNESS,
        MIN_BRIGHTNESS,
        WRONG_DOCUMENT,
        SHARPNESS,
        FOUR_CORNER_CONFIDENCE
    }

    private final Set<FrameChecks> failedChecks;

    public MiSnapAnalyzerResult(Set<FrameChecks> failedChecks) {
        this.failedChecks = failedChecks.isEmpty()
                ? EnumSet.noneOf(FrameChecks.class) : EnumSet.copyOf(failedChecks);
    }

    public boolean getCheckPassed(FrameChecks check) {
        return !failedChecks.contains(check);
    }
}
