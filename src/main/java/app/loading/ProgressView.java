package app.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress panel of LoadingDialog: a white ring filled clockwise to the percentage, with the
 * percentage written in its middle.
 */
public final class ProgressView extends View {

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private ValueAnimator animator;
	/** The percentage last set, 0 to 100. */
	private int progress;
	/** The percentage the ring shows; it follows progress, animated when asked. */
	private float shownProgress;

	/**
	 * The call form of the constructor with defaults: bit 2 of mask means no attributes, bit 4 no
	 * default style.
	 */
	public ProgressView(Context context, AttributeSet attrs, int defStyleAttr, int mask) {
		super(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
		float density = context.getResources().getDisplayMetrics().density;
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(4 * density);
		trackPaint.setColor(Color.parseColor("#66FFFFFF"));
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(4 * density);
		arcPaint.setColor(Color.WHITE);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * density);
	}

	/**
	 * Sets the percentage. With animate the ring moves to it from where it is; otherwise it jumps.
	 */
	public void setProgress(int progress, boolean animate) {
		this.progress = Math.max(0, Math.min(100, progress));
		setContentDescription(this.progress + "%");
		if (animator != null) {
			animator.cancel();
		}
		if (animate) {
			animator = ValueAnimator.ofFloat(shownProgress, this.progress);
			animator.setDuration(200);
			animator.addUpdateListener(a -> {
				shownProgress = (float) a.getAnimatedValue();
				invalidate();
			});
			animator.start();
		} else {
			shownProgress = this.progress;
			invalidate();
		}
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float inset = trackPaint.getStrokeWidth() / 2;
		bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawOval(bounds, trackPaint);
		canvas.drawArc(bounds, -90, 360 * shownProgress / 100, false, arcPaint);
		float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(progress + "%", getWidth() / 2f, baseline, textPaint);
	}
}
