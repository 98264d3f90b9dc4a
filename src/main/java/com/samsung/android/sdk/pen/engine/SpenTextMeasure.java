/*
 * Builds one StaticLayout from a shape's text and its font-size spans, then answers character-box
 * and total-height queries from that stored layout. setObjectText must run before the queries.
 * Until it does, getTextRect returns null and getMinHeight returns 0. Each later call replaces the
 * layout, so answers come from the last shape set.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.RectF;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.textspan.SpenFontSizeSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;

import java.util.ArrayList;

/**
 * Lays a shape's text out in its rect, in page units, to tell where each character is and how
 * tall the text is.
 */
class SpenTextMeasure {
    /**
     * Null until setObjectText runs, and null again after finalize; both queries check it before
     * use.
     */
    private StaticLayout mLayout = null;

    public void setObjectText(SpenObjectShape objectText) {
        // A null text is treated as empty, so the builder and the span clamps below work on a
        // length of 0.
        String text = objectText.getText() == null ? "" : objectText.getText();
        SpannableStringBuilder styled = new SpannableStringBuilder(text);
        ArrayList<SpenTextSpanBase> spans = objectText.getTextSpan();
        if (spans != null) {
            for (SpenTextSpanBase span : spans) {
                // Span ends are clamped into [0, length] with end never below start. For example,
                // on 10 characters a span 5..20 becomes 5..10, and one starting at 12 becomes
                // 10..10, which the start < end check then drops.
                int start = Math.max(0, Math.min(span.getStart(), text.length()));
                int end = Math.max(start, Math.min(span.getEnd(), text.length()));
                // Only font-size spans are applied; other span kinds are skipped.
                if (span instanceof SpenFontSizeSpan && start < end) {
                    // AbsoluteSizeSpan takes a whole size, so the float size is truncated and
                    // raised to at least 1; for example, 0.6 becomes 1.
                    styled.setSpan(new AbsoluteSizeSpan(Math.max(1, (int) ((SpenFontSizeSpan) span).getSize())), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        TextPaint paint = new TextPaint();
        // Characters outside any size span use the size of a freshly made setting object.
        paint.setTextSize(new SpenSettingTextInfo().size);
        RectF rect = objectText.getRect();
        // Wrap width is the rect width less both base margins, kept at least 1. For example, 100
        // wide with margins 10 and 10 gives 80.
        int width = Math.max(1, (int) (rect.width() - objectText.getLeftBaseMargin() - objectText.getRightBaseMargin()));
        mLayout = StaticLayout.Builder.obtain(styled, 0, styled.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
    }

    /**
     * The rect of the character at index, from the text's top-left; null past the text.
     */
    public RectF getTextRect(int index) {
        if (mLayout == null || index < 0 || index >= mLayout.getText().length()) {
            return null;
        }
        int line = mLayout.getLineForOffset(index);
        float left = mLayout.getPrimaryHorizontal(index);
        // For the last character of a line, the next offset belongs to the next line, so the
        // line's right edge is used as its right side instead.
        float right = index + 1 < mLayout.getLineEnd(line) ? mLayout.getPrimaryHorizontal(index + 1) : mLayout.getLineRight(line);
        // min and max keep left below right when the text runs right to left.
        return new RectF(Math.min(left, right), mLayout.getLineTop(line), Math.max(left, right), mLayout.getLineBottom(line));
    }

    /**
     * The height the text needs.
     */
    public float getMinHeight() {
        return mLayout == null ? 0 : mLayout.getHeight();
    }

    @Override
    public void finalize() {
        mLayout = null;
    }
}
