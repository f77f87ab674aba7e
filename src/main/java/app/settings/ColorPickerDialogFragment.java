/*
 * Shows a dialog for choosing an opaque colour with red, green and blue sliders, a preview, a row
 * of preset colours and a row of 13 shades. The shades run from black through one preset colour to
 * white. Choosing a preset animates the sliders to it and recolours the shade row. Choosing a
 * shade only moves the sliders. Every slider change repaints the preview through
 * onProgressChanged. The slider colour survives recreation through the "color" key, and the OK
 * button hands the fragment to DialogActionListener, which applies currentColor by requestCode.
 */
package app.settings;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import style_7.animateddigitalclock_7.R;

public final class ColorPickerDialogFragment extends DialogFragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * There are 13 RGB values without alpha, and the loop in onCreateDialog adds one shade swatch
     * per preset. This count must therefore equal the 13 pixels createGradientPixels returns, or
     * updateGradientSwatches would index a missing child.
     */
    public static final int[] PRESET_COLORS = {
            0xFF0000, 0xFF8000, 0xFFFF00, 0x80FF00,
            0x00FF00, 0x00FF80, 0x00FFFF, 0x0080FF,
            0x0000FF, 0x8000FF, 0xFF00FF, 0xFF0080,
            0x808080};
    public SeekBar redBar;
    public SeekBar greenBar;
    public SeekBar blueBar;
    public View previewView;
    public View contentView;
    /**
     * Read from the arguments; DialogActionListener matches it against R.id.color_marker or
     * R.id.color_back to decide which setting receives the colour.
     */
    public int requestCode;

    /**
     * Forces full alpha, paints a black-to-colour-to-white gradient across a 13-by-1 bitmap, and
     * samples each pixel. For a grey input such as 0x808080, where all channels are equal, the
     * first and last entries are pinned to exact black and white. Other colours keep their sampled
     * end values.
     */
    public static int[] createGradientPixels(int color) {
        color = (0xff << 24) | color;

        Bitmap bitmap = Bitmap.createBitmap(13, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new LinearGradient(
                0f, 0f, bitmap.getWidth(), 0f,
                new int[]{0xFF000000, color, 0xFFFFFFFF},
                null, Shader.TileMode.CLAMP
        ));
        canvas.drawPaint(paint);

        int[] pixels = new int[13];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = bitmap.getPixel(i, 0);
            if (Color.blue(color) == Color.red(color) && Color.blue(color) == Color.green(color)) {
                if (i == 0) {
                    pixels[i] = 0xFF000000;
                } else if (i == pixels.length - 1) {
                    pixels[i] = 0xFFFFFFFF;
                }
            }
        }
        bitmap.recycle();
        return pixels;
    }

    /**
     * Always opaque, built from the three bars' current positions.
     */
    public final int currentColor() {
        return Color.argb(255, redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress());
    }

    /**
     * Each bar animates from its current position to the matching channel over 500 ms. Each
     * animation frame sets progress, which triggers onProgressChanged, so the preview follows the
     * motion.
     */
    public final void animateSlidersTo(int color) {
        SeekBar bar = redBar;
        ValueAnimator animator = ValueAnimator.ofInt(bar.getProgress(), Color.red(color));
        animator.setDuration(500);
        animator.addUpdateListener(new ProgressAnimationListener(bar));
        animator.start();

        bar = greenBar;
        animator = ValueAnimator.ofInt(bar.getProgress(), Color.green(color));
        animator.setDuration(500);
        animator.addUpdateListener(new ProgressAnimationListener(bar));
        animator.start();

        bar = blueBar;
        animator = ValueAnimator.ofInt(bar.getProgress(), Color.blue(color));
        animator.setDuration(500);
        animator.addUpdateListener(new ProgressAnimationListener(bar));
        animator.start();
    }

    /**
     * Each swatch's tag holds its current colour, starting at 0, which is transparent. The tag is
     * the animation's start value and is then replaced by the new shade, which SwatchClickListener
     * later reads. The hex label drops alpha and leading zeros, so 0xFF00FF00 shows as "ff00".
     */
    public final void updateGradientSwatches(int color) {
        int[] pixels = createGradientPixels(color);
        ViewGroup gradientLayout = contentView.findViewById(R.id.gradient);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            View swatch = gradientLayout.getChildAt(i);
            int previousColor = (Integer) swatch.getTag();
            swatch.setTag(pixel);
            swatch.setContentDescription(Integer.toHexString(0xFFFFFF & pixel));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                swatch.setTooltipText(Integer.toHexString(0xFFFFFF & pixel));
            }
            ObjectAnimator animator = ObjectAnimator.ofObject(
                    (GradientDrawable) swatch.getBackground(), "color", new ArgbEvaluator(),
                    previousColor, pixel);
            animator.setDuration(500).start();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args.getString("title");
        requestCode = args.getInt("request_code");
        // Title and requestCode always come from the arguments. The colour comes from saved state
        // after recreation, so edits made before a rotation are kept.
        Bundle initializationArgs = savedInstanceState == null ? args : savedInstanceState;
        int initialColor = initializationArgs.getInt("color");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        contentView = inflater.inflate(R.layout.pref_color, null);
        redBar = contentView.findViewById(R.id.seekBarR);
        greenBar = contentView.findViewById(R.id.seekBarG);
        blueBar = contentView.findViewById(R.id.seekBarB);

        previewView = contentView.findViewById(R.id.color_view);

        // The sliders start moving before the listeners are attached. The later animation frames
        // still reach onProgressChanged because it is registered right below.
        animateSlidersTo(initialColor);

        redBar.setOnSeekBarChangeListener(this);
        greenBar.setOnSeekBarChangeListener(this);
        blueBar.setOnSeekBarChangeListener(this);

        // A white SRC_IN filter recolours each bar's track and thumb solid white.
        redBar.getProgressDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
        redBar.getThumb().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
        greenBar.getProgressDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
        greenBar.getThumb().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
        blueBar.getProgressDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
        blueBar.getThumb().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);

        // Used as the minimum height of every preset and shade swatch.
        int dp_min = getResources().getDimensionPixelSize(R.dimen.dp_min);

        LinearLayout presetLayout = contentView.findViewById(R.id.preset);
        LinearLayout gradientLayout = contentView.findViewById(R.id.gradient);

        // Both parameter sets use weight 1, so the 13 swatches in each row share the width
        // equally. Only the first swatch lacks the 1 dp left margin.
        LinearLayout.LayoutParams firstLayoutParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1f);

        LinearLayout.LayoutParams restLayoutParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        restLayoutParams.setMargins(
                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        1f, getResources().getDisplayMetrics())),
                0, 0, 0);
        FrameLayout.LayoutParams swatchLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View.OnClickListener presetClickListener = new PresetClickListener(this);
        View.OnClickListener swatchClickListener = new SwatchClickListener(this);

        float px4 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics());
        GradientDrawable previewBackground = new GradientDrawable();
        previewBackground.setCornerRadius(px4);
        // The sliders' colour from the start: for black no slider moves, so no progress change sets it.
        previewBackground.setColor(currentColor());
        previewView.setBackground(previewBackground);

        // Each preset and its shade swatch are created in the same pass, keeping both rows at
        // PRESET_COLORS.length children.
        for (int i = 0; i < PRESET_COLORS.length; i++) {
            final View preset = new View(contentView.getContext());
            preset.setMinimumHeight(dp_min);

            GradientDrawable presetBack = new GradientDrawable();
            presetBack.setCornerRadius(px4);
            presetBack.setColor(0xFF000000 | PRESET_COLORS[i]);

            preset.setBackground(presetBack);
            // The tag stores the opaque preset colour that PresetClickListener reads on click.
            preset.setTag(0xFF000000 | PRESET_COLORS[i]);
            preset.setOnClickListener(presetClickListener);
            preset.setContentDescription(Integer.toHexString(PRESET_COLORS[i]));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                preset.setTooltipText(Integer.toHexString(PRESET_COLORS[i]));
            }
            if (i == 0) {
                presetLayout.addView(preset, firstLayoutParams);
            } else {
                presetLayout.addView(preset, restLayoutParams);
            }

            View swatch = new View(contentView.getContext());
            swatch.setMinimumHeight(dp_min);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(px4);
            swatch.setBackground(background);
            swatch.setOnClickListener(swatchClickListener);
            // An initial tag of 0 makes the first shade animation fade in from transparent.
            swatch.setTag(0);
            if (i == 0) {
                gradientLayout.addView(swatch, firstLayoutParams);
            } else {
                gradientLayout.addView(swatch, restLayoutParams);
            }
        }
        // first preset whose gradient contains the initial color
        int equalToPresetIndex = -1;
        search:
        for (int i = 0, max = PRESET_COLORS.length; i < max; i++) {
            int[] pixels = createGradientPixels(PRESET_COLORS[i]);
            for (int shade : pixels) {
                if (shade == initialColor) {
                    equalToPresetIndex = i;
                    break search;
                }
            }
        }
        updateGradientSwatches(PRESET_COLORS[equalToPresetIndex == -1 ? 0 : equalToPresetIndex]);

        // Only the two buttons can close the dialog. Cancel has no listener, so it closes without
        // changing any setting.
        setCancelable(false);

        return builder.setView(contentView)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, new DialogActionListener(0, this))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ((GradientDrawable) previewView.getBackground()).setColor(currentColor());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("color", currentColor());
    }
}
