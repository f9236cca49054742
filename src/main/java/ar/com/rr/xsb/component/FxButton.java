/*
 * Draws a rounded-corner outline and centered bold text over a selector background, both in one
 * fixed color and both softened by blur mask filters. Sizes are converted from dp to pixels once
 * in the constructor and kept in one shared Paint. Each onDraw pass draws the outline, then the
 * text. Layout values are recomputed only when the view's size differs from the last size seen.
 */
package ar.com.rr.xsb.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Button;

import ar.com.rr.xsb.R;

/**
 * Color button with fx in its text
 */
public class FxButton extends Button {

	private BlurMaskFilter border;
	private BlurMaskFilter fontFilter;
	/**
	 * Shared by the outline and the text: each draw pass switches its style and mask filter
	 * between the two.
	 */
	private Paint paint;

	private int color;

	private Path path;
	/**
	 * oWidth and oHeight hold the last view size seen; width, height, textX and textY are derived
	 * from it. All start at 0, so the first draw with a non-zero size computes them.
	 */
	private int oWidth, oHeight, width, height, textX, textY;

	public FxButton(Context context, int color) {
		super(context);

		this.color = color;

		final Resources res = getResources();

		final DisplayMetrics metrics = res.getDisplayMetrics();
		// For example, at density 2.0, 7 dp becomes 14 px; the int cast truncates any fraction.
		int stroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, metrics);
		int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, metrics);
		int borderFilterRad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics);
		int fontFilterRad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);

		paint = new Paint();
		paint.setStrokeWidth(stroke);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(textSize);

		border = new BlurMaskFilter(borderFilterRad, BlurMaskFilter.Blur.NORMAL); // outer fx
		fontFilter = new BlurMaskFilter(fontFilterRad, BlurMaskFilter.Blur.NORMAL); // font fx

		paint.setTextAlign(Paint.Align.CENTER);
		setBackgroundResource(R.drawable.button_selector);

		path = new Path();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = this.getWidth();
		int h = this.getHeight();
		if (w != oWidth || h != oHeight) { // process on size changed
			oWidth = w;
			oHeight = h;

			// The outline runs out to width and height, so trimming keeps its right and bottom
			// lines short of the view's edges.
			w -= 5;
			h -= 1;

			this.width = w;
			this.height = h;

			textX = w / 2;
			// Baseline at three quarters of the height: a 101 px view gives h = 100 and textY = 50
			// + 25 = 75. textX is the center, which suits Align.CENTER.
			textY = (h / 2) + h / 4;
		}

		paint.setColor(color);
		paint.setMaskFilter(border);

		// contour
		path.reset();
		// Corner radius and offsets are raw pixels of 20, not dp, unlike the paint sizes.
		path.moveTo(1, 20);
		path.quadTo(1, 1, 20, 1);
		path.lineTo(width - 20, 1);
		path.quadTo(width, 1, width, 20);
		path.lineTo(width, height - 20);
		path.quadTo(width, height, width - 20, height);
		path.lineTo(20, height);
		path.quadTo(1, height, 1, height - 20);
		path.lineTo(1, 20);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, paint);

		// FILL draws solid glyphs; left in STROKE, the text would come out as outlines.
		paint.setStyle(Paint.Style.FILL);

		String text = getText().toString();

		// The text uses a smaller blur radius (2 dp) than the outline (3 dp).
		paint.setMaskFilter(fontFilter);
		canvas.drawText(text, textX, textY, paint);
	}
}
