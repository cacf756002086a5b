/*
 * A LinearLayout that draws a chart from JSON data into an ImageView and turns taps on it into
 * clicks on named regions. setAstroData first shows a circular placeholder and creates one
 * reusable drawing bitmap sized from a dimension resource. It then starts a RenderTask that draws
 * the chart off the UI thread through AstroChartConfig and AstroCanvas, shrinks the result by
 * scale, and posts it to the image view. Taps arrive through TouchHandler, are divided by scale
 * back into drawing coordinates and are hit-tested against the regions of the latest painter. The
 * fields scale, size and painter are written by the render task and read on the UI thread.
 */
package com.valbeza.view.astro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.json.JSONObject;

import com.valbeza.app.R;

public class AstroView extends LinearLayout {

	private final Context context;
	/**
	 * Ratio of displayed pixels to the 430- or 860-unit drawing; createBlankBitmap and renderAstro
	 * set it, and onTapAt divides by it.
	 */
	private float scale = 1f;
	private ImageView imageView;
	private AstroChartConfig chart;
	private AstroShowListener showListener;
	private int size;
	/**
	 * When 1, the drawing is rendered at twice the base size and the placeholder is full size;
	 * otherwise 1.2 times and the placeholder is size / 1.65.
	 */
	private int density = 1;
	/**
	 * Stays null until the first render, and each render replaces it.
	 */
	private AstroCanvas painter;
	private Bitmap canvasBitmap, placeholderBitmap;
	private AstroClickListener clickListener;

	public AstroView(final Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public AstroView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public AstroView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	public void setOnAstroShow(AstroShowListener listener) {
		showListener = listener;
	}

	private void initView(final Context context) {

		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.astro_layout, this);

		imageView = (ImageView) findViewById(R.id.iv_astro);
		chart = new AstroChartConfig();
		TouchHandler tHandler = new TouchHandler();
		imageView.setOnTouchListener(tHandler);
	}

	public AstroClickListener getAstroClick() {
		return clickListener;
	}

	public void setAstroClick(AstroClickListener listener) {
		clickListener = listener;
	}

	protected void onTapAt(int x, int y) {
		// Nothing has been rendered yet
		if (painter == null)
			return;
		// Maps view pixels back to the unscaled drawing: with scale 0.5, a tap at (100, 60) is
		// tested at (200, 120).
		String clicked = painter.hitTest((int) (x / scale), (int) (y / scale));
		if (clicked == null)
			return;
		switch (clicked) {
		// The regions r1 to r4 are swallowed, and no click is dispatched for them.
		case "r1":
		case "r2":
		case "r3":
		case "r4":
			break;
		default:
			dispatchClick(clicked);
			break;
		}

	}

	private void dispatchClick(String clicked) {
		if (clickListener != null)
			clickListener.onClick(clicked);

	}

	private Bitmap createBlankBitmap() {

		size = (int) getResources().getDimension(R.dimen.x628);
		double times;
		// With size 628 and density 1: scale = 628 / 860 ≈ 0.73 and times = 2, so the bitmap is
		// 860 by 860. With size 400: times = 1, scale ≈ 0.93, and the bitmap is 430 by 430.
		if (size < 430) {
			times = 1;
			scale = size / 430f;
		} else {
			scale = size / 860f;
			if (density == 1) {
				times = 2;
			} else {
				times = 1.2;
			}
		}
		// The chart is laid out in a 430-unit space centred at (215, 215), and painter.scale
		// enlarges it by times.
		chart.cy = 215;
		chart.cx = 215;
		chart.top = 0;

		Bitmap bmp = Bitmap.createBitmap((int) (430 * times),
				(int) (430 * times), Bitmap.Config.ARGB_4444);
		Paint mPaint = new Paint();
		mPaint.setColor(Color.TRANSPARENT);
		Canvas canvas = new Canvas(bmp);
		canvas.drawRect(0, 0, bmp.getWidth(), bmp.getHeight(), mPaint);
		return bmp;

	}

	private Bitmap createPlaceholder() {
		if (density == 1) {
			size = (int) getResources().getDimension(R.dimen.x628);
		} else {
			// Shrinks the placeholder when density is not 1.
			size = (int) (getResources().getDimension(R.dimen.x628) / 1.65f);
		}

		Bitmap bmp = Bitmap.createBitmap(size, size,
				Bitmap.Config.ARGB_4444);
		Paint mPaint = new Paint();
		mPaint.setColor(Color.TRANSPARENT);
		Canvas canvas = new Canvas(bmp);
		canvas.drawRect(0, 0, bmp.getWidth(), bmp.getHeight(), mPaint);

		mPaint.setColor(getResources().getColor(R.color.load_default));
		canvas.drawCircle(bmp.getWidth() / 2, bmp.getHeight() / 2,
				bmp.getWidth() / 2, mPaint);

		Bitmap mImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.unload);
		Matrix matrix = new Matrix();
		// Moves the icon by half the size difference so it sits in the centre of the circle.
		matrix.postTranslate(bmp.getWidth() / 2 - mImage.getWidth() / 2,
				bmp.getHeight() / 2 - mImage.getHeight() / 2);
		canvas.drawBitmap(mImage, matrix, null);
		return bmp;
	}

	public void setAstroData(JSONObject astroData) {

		// The placeholder is built only once. If memory runs out, the error is logged and the
		// render still goes ahead.
		if (placeholderBitmap == null) {
			try {
				placeholderBitmap = createPlaceholder();
				imageView.setImageBitmap(placeholderBitmap);
			} catch (java.lang.OutOfMemoryError ome) {
				System.gc();
				Log.e("OutOfMemory", "created", ome);
			}

		}

		if (canvasBitmap == null) {
			try {
				canvasBitmap = createBlankBitmap();
			} catch (java.lang.OutOfMemoryError ome) {
				System.gc();
				Log.e("OutOfMemory", "created", ome);
				// Nothing to draw into: the placeholder stays until the next call.
				return;
			}
		}
		// One render after another: every render draws into the same canvasBitmap.
		new RenderTask(astroData).execute();

	}

	private class RenderTask extends AsyncTask<Void, Integer, Bitmap> {

		private final JSONObject data;

		public RenderTask(JSONObject data) {
			this.data = data;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return renderAstro(params);
		}

		protected Bitmap renderAstro(Void... params) {
			double times;
			// Repeats the derivation in createBlankBitmap from the current size, so that
			// painter.scale matches the size of canvasBitmap.
			if (size < 430) {
				times = 1;
				scale = size / 430f;
			} else {
				scale = size / 860f;
				if (density == 1) {
					times = 2;
				} else {
					times = 1.2;
				}
			}
			Bitmap bitmap = canvasBitmap;
			Canvas canvas = new Canvas(bitmap);

			painter = new AstroCanvas(((Activity) context), canvas);
			JsonMap chartData = new JsonMap(data);
			painter.scale = times;
			// Makes sure a theme object exists before its cat entry is forced to "3".
			if (chartData.getObject("theme") == null) {
				chartData.putObject("theme", new JSONObject());
			}
			chartData.getObject("theme").putString("cat", "3");
			chart.drawChart(painter, chartData, false);
			// Registers the tappable regions, offset by chart.top, that onTapAt later hit-tests.
			painter.addRegions(chart.top);

			try {
				// Draws a scaled copy, and canvasBitmap keeps its full size for the next render.
				if (scale != 1f) {
					bitmap = Bitmap.createScaledBitmap(bitmap,
							(int) (bitmap.getWidth() * scale),
							(int) (bitmap.getHeight() * scale), true);
				}

			} catch (java.lang.OutOfMemoryError ome) {
				if (scale != 1f) {
					// If scaling runs out of memory, the placeholder is shown in place of the
					// chart.
					bitmap = placeholderBitmap;
				}

				System.gc();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bmp) {
			showBitmap(bmp);
		}

		/**
		 * Runs on the UI thread. The show listener is told even when setting the image failed.
		 */
		protected void showBitmap(Bitmap bmp) {
			super.onPostExecute(bmp);
			try {
				imageView.setImageBitmap(bmp);
			} catch (java.lang.OutOfMemoryError ome) {
				System.gc();
			}
			if (showListener != null) {
				showListener.onShow();
			}

		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public interface AstroClickListener {
		public void onClick(String text);

	}

	public interface AstroShowListener {
		public void onShow();
	}

	/**
	 * Only single taps are acted on; long taps and swipes do nothing.
	 */
	private class TouchHandler extends SwipeTouchListener {

		@Override
		public void onTap() {
			onTapAt((int) getTouchX(), (int) getTouchY());
		}

		@Override
		public void onLongTap() {
		}

		@Override
		public void onSwipeRight() {

		}

		@Override
		public void onSwipeLeft() {

		}

		@Override
		public void onSwipeUp() {

		}

		@Override
		public void onSwipeDown() {

		}

	}

}
