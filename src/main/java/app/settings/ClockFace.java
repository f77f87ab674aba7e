/*
 * Renders the time as a dot-matrix clock onto a Canvas. prepare must run first: it turns the
 * selected font, AM/PM and separator images into 0/1 masks, picks a dot size unit that fits the
 * view, renders one small and one double-size dot bitmap with DotView.drawCell, and centres the
 * origin. drawTime then splits the calendar time into digits and calls drawMask once per glyph,
 * stepping x across the layout, and drawMask stamps a dot bitmap for each set mask cell.
 */
package app.settings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.format.DateFormat;

import java.util.Calendar;

public final class ClockFace {
    
    /**
     * One dot, unit pixels square, used for the AM/PM marker and the seconds, which are drawn at
     * half the size of the main digits.
     */
    public Bitmap offscreenBitmap;
    /**
     * One dot, 2 × unit pixels square, used for the hour, separator and minute glyphs.
     */
    public Bitmap digitBitmap;
    
    /**
     * Ten glyph masks indexed by digit, each digitSize.y rows by digitSize.x columns, holding 1
     * where a dot is drawn.
     */
    public int[][][] digitMasks;
    public int[][] separatorMask;
    
    /**
     * Side of a small dot in pixels; recomputed by prepare and never below 1.
     */
    public int unit;
    public int separatorWidth;

    public final AppSettings settings = new AppSettings();
    public int hourCache = -1;
    public int minuteCache = -1;
    public boolean use24Hour;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Canvas offscreenCanvas = new Canvas();
    public final RectF bounds = new RectF();
    
    /**
     * Indexed by Calendar.AM_PM, so 0 is the AM glyph and 1 the PM glyph; each mask is twice a
     * digit's width.
     */
    public final int[][][] ampmMasks = new int[2][][];
    public final Point digitSize = new Point();
    public final Point origin = new Point();
    public final Point viewSize = new Point();

    public final void drawTime(Canvas canvas, Calendar calendar) {
        // HOUR_OF_DAY runs 0–23 and HOUR 0–11. In 12-hour mode, twelve o'clock shows as 0.
        int hour = calendar.get(this.use24Hour ? Calendar.HOUR_OF_DAY : Calendar.HOUR);
        // Example: 9:05 in 24-hour mode gives h1 0 and h2 9, m1 0 and m2 5.
        int h1 = hour / 10;
        int h2 = hour % 10;
        int minute = calendar.get(Calendar.MINUTE);
        int m1 = minute / 10;
        int m2 = minute % 10;

        int x = origin.x;
        int y = origin.y;

        // A hidden leading hour digit still reserves its width below, so the rest of the clock
        // does not shift.
        if (settings.showLeadZero || h1 != 0) {
            drawMask(canvas, x, y, digitMasks[h1], digitBitmap);
        }
        // x advances in whole dots: digitBitmap is 2 × unit wide, so a step of digitSize.x dots is
        // one glyph cell.
        x += digitBitmap.getWidth() * digitSize.x;
        drawMask(canvas, x, y, digitMasks[h2], digitBitmap);
        // After the second hour digit the step to the separator is one dot narrower than a full
        // glyph cell.
        x += digitBitmap.getWidth() * (digitSize.x - 1);
        int second = calendar.get(Calendar.SECOND);

        // With the animated delimiter on, the separator shows only on odd seconds, so it blinks
        // with a two-second period.
        if (!settings.showAnimatedDelimiter || (second & 1) != 0) {
            drawMask(canvas, x, y, separatorMask, digitBitmap);
        }
        x += digitBitmap.getWidth() * separatorWidth;
        drawMask(canvas, x, y, digitMasks[m1], digitBitmap);
        x += digitBitmap.getWidth() * digitSize.x;
        drawMask(canvas, x, y, digitMasks[m2], digitBitmap);
        x += digitBitmap.getWidth() * digitSize.x;

        // AM/PM and seconds share the column after the minutes: AM/PM at the top, seconds lowered
        // by digitSize.y small dots, which is half a main digit's height.
        if (!this.use24Hour && settings.showAmPm) {
            int ampm = calendar.get(Calendar.AM_PM);
            drawMask(canvas, x, y, ampmMasks[ampm], offscreenBitmap);
        }

        if (settings.showSeconds) {
            int s1 = second / 10;
            int s2 = second % 10;
            drawMask(canvas, x, y + digitSize.y * unit, digitMasks[s1], offscreenBitmap);
            // The second seconds digit starts digitSize.x small dots to the right of the first.
            drawMask(canvas, x + offscreenBitmap.getWidth() * digitSize.x, y + digitSize.y * unit, digitMasks[s2], offscreenBitmap);
        }
    }

    /**
     * Stamps texture once per positive mask cell, at the cell's column and row times the texture
     * width, so one mask cell maps to one dot whose size is set by the bitmap passed in. mask
     * needs at least one row, and every row as wide as the first.
     */
    public final void drawMask(Canvas canvas, int x, int y, int[][] mask, Bitmap texture) {
        int pixel = texture.getWidth();
        int h = mask.length;
        int w = mask[0].length;
        for (int hh = 0; hh < h; hh++) {
            for (int ww = 0; ww < w; ww++) {
                if (mask[hh][ww] > 0) {
                    // The italic slant grows by 1/16 of a dot per row above the bottom row of a
                    // digitSize.y-high glyph. Example: 32-pixel dots and 7 rows shift the top row
                    // by (int)(0.5 + 2 × 6) = 12 pixels and the bottom row by 0.
                    int italic = settings.italic ? (int) (0.5f + pixel / 16f * (digitSize.y - hh - 1)) : 0;
                    canvas.drawBitmap(texture, x + ww * pixel + italic, y + hh * pixel, null);
                }
            }
        }
    }

    /**
     * Must run before drawTime and again whenever the view size or settings change; it replaces
     * the masks, unit, dot bitmaps and origin.
     */
    public final void prepare(Context context, int viewW, int viewH) {
        viewSize.x = viewW;
        viewSize.y = viewH;
        Resources res = context.getResources();
        
        Bitmap base = BitmapFactory.decodeResource(res, res.getIdentifier("font"+settings.fontIndex, "drawable", context.getPackageName()));
        // The font image holds ten glyphs side by side, digit 0 first, so each glyph is a tenth of
        // its width.
        digitSize.x = base.getWidth() / 10;
        digitSize.y = base.getHeight();
        
        digitMasks = new int[10][][];
        for (int d = 0; d < 10; d++) {
            digitMasks[d] = new int[digitSize.y][];
            for (int y = 0; y < digitSize.y; y++) {
                digitMasks[d][y] = new int[digitSize.x];
                for (int x = 0; x < digitSize.x; x++) {
                    // Only exactly opaque black pixels become dots.
                    if (base.getPixel(x + digitSize.x * d, y) == Color.BLACK) { 
                        digitMasks[d][y][x] = 1;
                    }
                }
            }
        }
        base.recycle();

        Bitmap ampm = BitmapFactory.decodeResource(res, res.getIdentifier("am"+settings.fontIndex, "drawable", context.getPackageName()));
        for (int ap = 0; ap < 2; ap++) {
            ampmMasks[ap] = new int[digitSize.y][];
            for (int y = 0; y < digitSize.y; y++) {
                ampmMasks[ap][y] = new int[digitSize.x * 2];
                for (int x = 0; x < digitSize.x * 2; x++) {
                    // Pixels past the AM/PM image's right edge are left 0 instead of being read,
                    // so a narrower image is padded with blanks.
                    if (ap * digitSize.x * 2 + x < ampm.getWidth() && ampm.getPixel(x + ap * digitSize.x * 2, y) == Color.BLACK) {
                        ampmMasks[ap][y][x] = 1;
                    }
                }
            }
        }
        ampm.recycle();

        Bitmap sep = BitmapFactory.decodeResource(res, res.getIdentifier("separator"+settings.fontIndex, "drawable", context.getPackageName()));
        separatorWidth = sep.getWidth();
        separatorMask = new int[digitSize.y][];
        for (int y = 0; y < digitSize.y; y++) {
            separatorMask[y] = new int[separatorWidth];
            for (int x = 0; x < separatorWidth; x++) {
                if (sep.getPixel(x, y) == Color.BLACK) {
                    separatorMask[y][x] = 1;
                }
            }
        }
        sep.recycle();

        // The device's 12/24-hour setting as it is now; it may have changed since the app started.
        use24Hour = DateFormat.is24HourFormat(context);

        // Calculate optimal unit size (scale to fit screen)
        int units = 4 * (digitSize.x - 1) + separatorWidth + 4;
        int extra = 0;
        // The extra column is added once even when both seconds and AM/PM are shown, since they
        // stack inside it.
        if (settings.showSeconds || (!use24Hour && settings.showAmPm)) {
            units += 1;
            extra = 1 + 2 * (digitSize.x - 1);
        }
        units = units * 2 + extra;
        // units counts small dots across: the main glyphs plus margin in double dots, doubled,
        // plus the seconds or AM/PM column. Example: 5×7 font, 2-dot separator, no extras gives
        // units = (4 × 4 + 2 + 4) × 2 = 44; on a 1080×600 view unit = min(1080 / 44, 600 / 14) =
        // min(24, 42) = 24.
        unit = Math.max(1, Math.min(viewSize.x / units, viewSize.y / (2 * digitSize.y)));

        // Release old assets
        if (offscreenBitmap != null) {
            offscreenBitmap.recycle();
        }
        if (digitBitmap != null) {
            digitBitmap.recycle();
        }

        // Create offscreen buffers
        offscreenBitmap = Bitmap.createBitmap(unit, unit, Bitmap.Config.ARGB_8888);
        // offscreenCanvas is reused, drawing into each dot bitmap in turn before drawTime stamps
        // them.
        offscreenCanvas.setBitmap(offscreenBitmap);
        DotView.drawCell(offscreenCanvas, paint, unit, settings, bounds);

        digitBitmap = Bitmap.createBitmap(unit * 2, unit * 2, Bitmap.Config.ARGB_8888);
        offscreenCanvas.setBitmap(digitBitmap);
        DotView.drawCell(offscreenCanvas, paint, unit * 2, settings, bounds);

        // Center origin
        origin.x = (viewSize.x - unit * units) / 2 + unit * 2;
        // Continuing the example: origin.x = (1080 − 24 × 44) / 2 + 48 = 60 and origin.y = (600 −
        // 24 × 14) / 2 = 132.
        origin.y = (viewSize.y - unit * 2 * digitSize.y) / 2;
    }
}
