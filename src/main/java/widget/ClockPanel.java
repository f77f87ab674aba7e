/*
 * Builds the dot clock out of DigitGrids inside a frame. The constructor lets a ClockFace compute
 * cell sizes and font masks for the frame's current width and height, flattens the masks into
 * patterns, and adds one grid for each part of the time. On each tick, setTime asks frameOf which
 * pattern every grid should show; it then either glides the grid's DotViews with moveDots or
 * rebuilds the grid. Dots that fade out are only flagged pending, and the following setTime
 * removes them, so removal always lags one tick behind the fade.
 */
package widget;

import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;

import app.settings.AppSettings;
import app.settings.ClockFace;
import app.settings.DigitGrid;
import app.settings.DotView;

/**
 * The dot clock of the screens and the floating window: one DigitGrid of DotViews for each hour
 * and minute digit, the separator, and the small seconds and AM/PM, placed where ClockFace draws
 * them in the frame's size and from the same font sheets.
 */
public final class ClockPanel {
    /** The part of the time that a grid's variant shows. */
    public static final int HOUR_TENS = 0, HOUR_UNITS = 1, SEPARATOR = 2, MINUTE_TENS = 3,
            MINUTE_UNITS = 4, SECOND_TENS = 5, SECOND_UNITS = 6, AM_PM = 7;

    /**
     * Every DotView is added to and removed from this container.
     */
    public final FrameLayout frameLayout;
    public final AppSettings settings;
    public final ClockFace face = new ClockFace();
    /**
     * Grids are kept in build order; setTime may replace an entry with a rebuilt grid at the same
     * index.
     */
    public final ArrayList<DigitGrid> grids = new ArrayList<>();

    public ClockPanel(FrameLayout frameLayout, AppSettings settings) {
        this.frameLayout = frameLayout;
        this.settings = settings;
        // The face reads the sheets and computes the layout; only what it lays out by is copied.
        face.settings.fontIndex = settings.fontIndex;
        face.settings.showSeconds = settings.showSeconds;
        face.settings.showAmPm = settings.showAmPm;
        face.prepare(frameLayout.getContext(), frameLayout.getWidth(), frameLayout.getHeight());
        // Holds one flattened pattern per digit 0 to 9, indexed by the digit value that frameOf
        // returns.
        int[][] digits = new int[10][];
        for (int d = 0; d < 10; d++) digits[d] = flatten(face.digitMasks[d]);
        // Hours, separator and minutes use cells twice the face unit; seconds and AM/PM use the
        // unit itself. For example, a unit of 4 gives 8-pixel and 4-pixel cells.
        int big = face.unit * 2;
        int small = face.unit;
        int width = face.digitSize.x;
        int height = face.digitSize.y;
        int x = face.origin.x;
        int y = face.origin.y;
        Calendar now = Calendar.getInstance();
        // The steps are those of ClockFace.drawTime.
        addGrid(x, y, big, width, height, digits, HOUR_TENS, true, now);
        // With big 8 and width 5, the next grid starts 40 pixels to the right.
        x += big * width;
        addGrid(x, y, big, width, height, digits, HOUR_UNITS, true, now);
        // Advancing one column less than the digit width places the separator's first column over
        // the last column of the hour units grid.
        x += big * (width - 1);
        addGrid(x, y, big, face.separatorWidth, height, new int[][]{flatten(face.separatorMask)}, SEPARATOR, false, now);
        x += big * face.separatorWidth;
        addGrid(x, y, big, width, height, digits, MINUTE_TENS, true, now);
        x += big * width;
        addGrid(x, y, big, width, height, digits, MINUTE_UNITS, true, now);
        x += big * width;
        // AM/PM appears only on a 12-hour face; a 24-hour face skips it even when showAmPm is set.
        if (!face.use24Hour && settings.showAmPm) {
            // The grid is twice the digit width in columns. Its patterns 0 and 1 match the
            // Calendar.AM_PM values that frameOf returns.
            addGrid(x, y, small, width * 2, height, new int[][]{flatten(face.ampmMasks[0]), flatten(face.ampmMasks[1])}, AM_PM, false, now);
        }
        if (settings.showSeconds) {
            // The seconds sit one small digit height (height times small) below the top, under the
            // AM/PM grid, with the units digit one small digit width further right.
            addGrid(x, y + height * small, small, width, height, digits, SECOND_TENS, true, now);
            addGrid(x + small * width, y + height * small, small, width, height, digits, SECOND_UNITS, true, now);
        }
        // Each grid was built at the frame for now; this pass applies the lead-zero and separator
        // visibility rules.
        setTime(now);
    }

    /** A mask's rows one after another, as DigitGrid reads its patterns. */
    public static int[] flatten(int[][] mask) {
        // Every row must be as long as the first. A 7-by-5 mask gives 35 cells, with row 2, column
        // 3 at index 2*5+3 = 13, the same index moveDots computes from gridY and gridX.
        int columns = mask[0].length;
        int[] cells = new int[mask.length * columns];
        for (int row = 0; row < mask.length; row++) System.arraycopy(mask[row], 0, cells, row * columns, columns);
        return cells;
    }

    public final void addGrid(int x, int y, int cellSize, int columns, int rows, int[][] patterns, int variant, boolean animated, Calendar now) {
        // Each grid is given the frame for the current time as its starting pattern.
        grids.add(new DigitGrid(frameLayout, settings, x, y, cellSize, columns, rows, patterns, variant, animated, frameOf(variant, now)));
    }

    /** The pattern that a grid of the variant shows at that time. */
    public final int frameOf(int variant, Calendar calendar) {
        // 12/24 hours as ClockFace reads them.
        int hour = calendar.get(face.use24Hour ? Calendar.HOUR_OF_DAY : Calendar.HOUR);
        // At 13:45 a 24-hour face gives 1 and 3; a 12-hour face reads HOUR as 1 and gives 0 and 1.
        // SEPARATOR falls to the default, which is the index of its only pattern.
        switch (variant) {
            case HOUR_TENS: return hour / 10;
            case HOUR_UNITS: return hour % 10;
            case MINUTE_TENS: return calendar.get(Calendar.MINUTE) / 10;
            case MINUTE_UNITS: return calendar.get(Calendar.MINUTE) % 10;
            case SECOND_TENS: return calendar.get(Calendar.SECOND) / 10;
            case SECOND_UNITS: return calendar.get(Calendar.SECOND) % 10;
            case AM_PM: return calendar.get(Calendar.AM_PM);
            default: return 0;
        }
    }

    /**
     * Moves every grid to the pattern of its digit at that time. Animated grids keep their dots
     * and glide them; a grid at frame -1 (italic changed) or one that is not animated is built
     * again.
     */
    public final void setTime(Calendar calendar) {
        // The loop uses an index because a rebuilt grid replaces its list entry in place.
        for (int i = 0; i < grids.size(); i++) {
            DigitGrid grid = grids.get(i);
            // Dots that faded out on the last change leave now.
            for (Iterator<DotView> iterator = grid.dots.iterator(); iterator.hasNext(); ) {
                DotView dot = iterator.next();
                if (dot.pending) {
                    frameLayout.removeView(dot);
                    iterator.remove();
                }
            }
            int frame = frameOf(grid.variant, calendar);
            // A grid that is not animated has nothing to glide, so a change of frame rebuilds it.
            // Its old dots are removed from the frame first so they do not stay behind.
            if (grid.frame == -1 || (!grid.animated && grid.frame != frame)) {
                for (DotView dot : grid.dots) frameLayout.removeView(dot);
                grid = new DigitGrid(frameLayout, settings, grid.offsetX, grid.offsetY, grid.cellSize, grid.columns, grid.rows, grid.patterns, grid.variant, grid.animated, frame);
                grids.set(i, grid);
            } else if (grid.frame != frame) {
                moveDots(grid, frame);
            }
            // Only the hour tens and separator grids change visibility here. For example, 9:05
            // without the lead zero hides the hour tens grid. With the animated delimiter, second
            // 7 (7 & 1 = 1) shows the separator and second 8 hides it.
            if (grid.variant == HOUR_TENS) {
                grid.visible = settings.showLeadZero || frame != 0;
            } else if (grid.variant == SEPARATOR) {
                // With the animated delimiter the separator shows on odd seconds only.
                grid.visible = !settings.showAnimatedDelimiter || (calendar.get(Calendar.SECOND) & 1) != 0;
            }
            // INVISIBLE, unlike GONE, keeps the dots in the layout at their positions.
            for (DotView dot : grid.dots) dot.setVisibility(grid.visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Dots already on a cell of the new pattern stay; the others glide to the free cells in random
     * order. Missing dots fade in, surplus ones fade out and are removed on the next tick.
     */
    public final void moveDots(DigitGrid grid, int frame) {
        int[] pattern = grid.patterns[frame];
        // taken marks cells already claimed, so when two dots sit on the same lit cell, the second
        // is freed to move.
        boolean[] taken = new boolean[pattern.length];
        ArrayList<DotView> free = new ArrayList<>();
        for (DotView dot : grid.dots) {
            // A dot's cell index is its grid row times the column count, plus its column.
            int cell = dot.gridY * grid.columns + dot.gridX;
            if (pattern[cell] > 0 && !taken[cell]) taken[cell] = true;
            else free.add(dot);
        }
        // Shuffling with the grid's own random source decides which free dot flies to which new
        // cell; taking dots from the end of the list keeps each removal constant-time.
        Collections.shuffle(free, grid.random);
        for (int cell = 0; cell < pattern.length; cell++) {
            if (pattern[cell] <= 0 || taken[cell]) continue;
            int column = cell % grid.columns;
            int row = cell / grid.columns;
            // rowShift adds the grid's horizontal offset for that row; y gets no such shift.
            int x = grid.rowShift(row) + column * grid.cellSize + grid.offsetX;
            int y = row * grid.cellSize + grid.offsetY;
            DotView dot;
            // When no free dot is left, a new one is created transparent at its target cell and
            // faded in to alpha 1.
            if (free.isEmpty()) {
                dot = new DotView(frameLayout.getContext(), column, row, grid.cellSize, settings);
                dot.setX(x);
                dot.setY(y);
                dot.setAlpha(0f);
                frameLayout.addView(dot);
                grid.dots.add(dot);
                dot.fadeAnimator.setFloatValues(1f);
                dot.fadeAnimator.start();
            } else {
                dot = free.remove(free.size() - 1);
                dot.animateTo(x, y);
            }
            // The grid coordinates change at once, so the next moveDots sees the dot on its new
            // cell even while it is still gliding.
            dot.gridX = column;
            dot.gridY = row;
        }
        // When the new pattern has fewer lit cells, the leftover dots fade to 0 and are flagged
        // pending; setTime removes them at the start of the next tick.
        for (DotView dot : free) {
            dot.pending = true;
            dot.fadeAnimator.setFloatValues(0f);
            dot.fadeAnimator.start();
        }
        // The frame is recorded last, so the next setTime treats this grid as up to date.
        grid.frame = frame;
    }
}
