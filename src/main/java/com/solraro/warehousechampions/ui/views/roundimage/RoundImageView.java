/*
 * Draws the drawable itself instead of using ImageView's drawing. It first draws up to two filled
 * border circles, then draws the image center-cropped into a square bitmap and painted as a circle
 * through a BitmapShader. Attributes are read only by the constructors that receive an
 * AttributeSet.
 */
package com.solraro.warehousechampions.ui.views.roundimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solraro.warehousechampions.R;

/**
 * 圆形头像：图片按中心裁成圆形，外面可以有两圈边框（外圈 border_outside_color，内圈 border_inside_color，
 * 各宽 border_thickness；颜色未设置的一圈不画）。
 */
public class RoundImageView extends ImageView {

	private int mBorderThickness = 0;
	/**
	 * Color.TRANSPARENT means no ring, so a ring explicitly set to transparent is also skipped.
	 */
	private int mInsideColor = Color.TRANSPARENT;
	private int mOutsideColor = Color.TRANSPARENT;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		mBorderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		mInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, Color.TRANSPARENT);
		mOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, Color.TRANSPARENT);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// Size inside the padding; nothing is drawn without a drawable or without room.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		float radius = Math.min(width, height) / 2f;
		// 由外向内画边框
		for (int color : new int[] { mOutsideColor, mInsideColor }) {
			// Each ring is a filled circle drawn over the previous one, and the radius then
			// shrinks by the thickness. A 100x100 view with thickness 4 and both colors gives
			// circles of radius 50 and 46 and an image radius of 42; if only the inside color is
			// set, it is drawn at radius 50.
			if (color != Color.TRANSPARENT && mBorderThickness > 0) {
				mPaint.setShader(null);
				mPaint.setColor(color);
				canvas.drawCircle(cx, cy, radius, mPaint);
				radius -= mBorderThickness;
			}
		}
		// Thick borders can leave no room; two 30px rings in a 100px view reach radius -10, and
		// the image is skipped.
		int size = (int) (radius * 2);
		if (size <= 0) {
			return;
		}
		// 图片按中心裁剪缩放到 size x size
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		if (w > 0 && h > 0) {
			// Scaling by the larger ratio covers the whole square. A 200x100 drawable at size 84
			// scales by 0.84 to 168x84, with bounds -42,0,126,84, so equal amounts are cut off
			// each side.
			float scale = Math.max((float) size / w, (float) size / h);
			int sw = Math.round(w * scale);
			int sh = Math.round(h * scale);
			drawable.setBounds((size - sw) / 2, (size - sh) / 2, (size + sw) / 2, (size + sh) / 2);
		} else {
			// Drawables with no intrinsic size, such as a plain color, are stretched over the
			// square.
			drawable.setBounds(0, 0, size, size);
		}
		drawable.draw(new Canvas(bitmap));
		// Resets the paint to opaque, so a border color's alpha does not fade the image drawn
		// through the shader.
		mPaint.setColor(Color.BLACK);
		mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.save();
		// The shader samples from the canvas origin, so translating lines the bitmap up with the
		// circle's bounding square.
		canvas.translate(cx - radius, cy - radius);
		canvas.drawCircle(radius, radius, radius, mPaint);
		canvas.restore();
		mPaint.setShader(null);
	}
}
