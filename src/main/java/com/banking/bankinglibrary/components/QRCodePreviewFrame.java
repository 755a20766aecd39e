/*
 * Draws a translucent dark mask over everything outside a centred frame 5/8 of the view's width
 * and height, leaving that frame clear as the scanning window over a camera preview.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public final class QRCodePreviewFrame extends View {

    /**
     * Kept as a field, so onDraw reuses one paint instead of allocating one each frame.
     */
    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QRCodePreviewFrame(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Rect frame = computeFrameRect(width, height);


        // Draw the exterior (i.e. outside the framing rect) darkened
        maskPaint.setColor(0x60000000);
        // The four bands are above, left of, right of and below the frame; the +1 offsets leave
        // the frame's right and bottom edge pixels unmasked.
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, maskPaint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, maskPaint);
        canvas.drawRect(0, frame.bottom + 1, width, height, maskPaint);

    }


    public final Rect computeFrameRect(int screenWidth, int screenHeight) {
        // Example: a 800 by 1600 canvas gives a 500 by 1000 frame at left 150 and top 300, which
        // is the rect (150, 300, 650, 1300).
        int frameWidth = screenWidth * 5 / 8;
        int frameHeight = screenHeight * 5 / 8;

        int top = (screenHeight - frameHeight) / 2;
        int left = (screenWidth - frameWidth) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }

}
