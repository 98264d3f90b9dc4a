package com.samsung.android.sdk.pen.document.textspan;

/**
 * <p>Marks characters that form a link: an e-mail address, a telephone number or a web address.</p>
 */
public final class SpenHyperTextSpan extends SpenTextSpanBase {
    /**
     * These values go in hyperTextType; the constructor does not check it.
     */
    public static final int HYPER_TEXT_EMAIL = 1;
    public static final int HYPER_TEXT_TEL = 2;
    public static final int HYPER_TEXT_URL = 3;

    private final int mHyperTextType;

    public SpenHyperTextSpan(int start, int end, int hyperTextType) {
        // Span type 8 with flags 0.
        super(8, start, end, 0);
        mHyperTextType = hyperTextType;
    }

    public int getHyperTextType() {
        return mHyperTextType;
    }
}
