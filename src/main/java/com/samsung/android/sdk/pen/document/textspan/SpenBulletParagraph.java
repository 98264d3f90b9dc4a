package com.samsung.android.sdk.pen.document.textspan;

/**
 * <p>An SpenBulletParagraph object defines the bullet in front of each line of a paragraph.</p>
 */
public final class SpenBulletParagraph extends SpenTextParagraphBase {
    private int mBulletType = 0;

    public SpenBulletParagraph() {
        // Paragraph type 5; start and end stay 0 until setPosition.
        super(5);
    }

    public void setBulletType(int bulletType) {
        mBulletType = bulletType;
    }

    public int getBulletType() {
        return mBulletType;
    }
}
