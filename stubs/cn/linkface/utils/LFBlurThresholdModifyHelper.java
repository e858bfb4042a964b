/*
 * Stand-in for the card-OCR SDK's blur threshold helper: not served; counts calls and, on every
 * callCount-th call, lowers the shared blur threshold to the given value (never raises it). The
 * stand-in recognition does not measure blur, so nothing else reads the threshold.
 */
package cn.linkface.utils;

public class LFBlurThresholdModifyHelper {
    private static float sBlurThreshold = 1.0f;

    private final int callCount;
    private final float threshold;
    private int calls;

    public LFBlurThresholdModifyHelper(int callCount, float threshold) {
        this.callCount = callCount;
        this.threshold = threshold;
    }

    public void checkAndModify() {
        calls++;
        if (calls >= callCount) {
            calls = 0;
            synchronized (LFBlurThresholdModifyHelper.class) {
                sBlurThreshold = Math.min(sBlurThreshold, threshold);
                LFLog.i("LFBlurThresholdModifyHelper", "blurThreshold", sBlurThreshold);
            }
        }
    }
}
