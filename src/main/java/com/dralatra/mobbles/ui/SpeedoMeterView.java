package com.dralatra.mobbles.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

import com.dralatra.mobbles.R;

/**
 * A speedometer view whose needle can be moved step by step towards a target angle.
 */
public final class SpeedoMeterView extends View implements Runnable {
	private boolean pendingInvalidate = false;
	/**
	 * run() works off the UI thread, so redraws are posted through the handler as this task
	 * instead of calling invalidate there.
	 */
	private Runnable invalidateTask = new InvalidateTask(this);
	private Handler handler;
	
	private Bitmap faceBitmap;// speedometer base
	private Bitmap altFaceBitmap;// alternate speedometer face
	private Context context;

	private Bitmap needleBitmap;// speedometer needle
	private Paint paint;

	public float needleAngle;// needle's angle :
	public float targetAngle; //Smoothly change the angle to target value.
	private int faceWidth, faceHeight;
	private boolean useAltFace;

	public SpeedoMeterView(Context context,Handler h)
	{
		super(context);
		this.context = context;
		this.handler = h;
		faceBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.mobbles_clock_base);

		altFaceBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.mobbles_clock_face);



		faceWidth = faceBitmap.getWidth();
		// The stored height includes 10px below the base bitmap. The needle pivots at
		// faceHeight-10, which is the base's bottom edge.
		faceHeight = faceBitmap.getHeight()+10;

		needleBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.mobbles_clock_needle);


		needleAngle = 0;

		paint = new Paint();
		paint.setAntiAlias(true);



	}

	/**
	 * The alternate face is drawn on its own, without the needle.
	 */
	public final void setAlternate(boolean useAltFace) {
		this.useAltFace =useAltFace;
		invalidate();
	}
	

	/**
	 * Shows or hides the gauge; hidden, it takes no room, as when the panels hide it.
	 */
	public final void setVisible(boolean visible) {
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	//Swap in the other set of face bitmaps.
	public final void reloadBitmaps() {
		faceBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.mobbles_clock_base_en);

		altFaceBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.mobbles_clock_face_en);
		invalidate();

	}

	//Set the needle to the value (0-1000 maps to 0-180 degrees) : 
	public final void setSpeed(float value)
	{

		// Maps 0–1000 to 0–180 degrees, so 500 gives 90. The redraw is posted, so this can be
		// called off the UI thread.
		targetAngle = (value / 1000) * 180;
		needleAngle =targetAngle;
		this.handler.post(invalidateTask);
	}

	//Set the needle to the value, redrawing only on a noticeable change : 
	public final void setSpeedSmooth(float value)
	{

		targetAngle = (value / 1000) * 180;
		
		float diff =Math.abs( needleAngle-targetAngle);
		// Changes of 0.2 degrees or less are ignored. For example, 500 to 501 is 0.18 degrees, and
		// no redraw happens.
		if(diff>0.2)
		{
			needleAngle =targetAngle;
			String message = "Speedometer diff : "+diff;
			this.handler.post(invalidateTask);
		}
	}

	//Thread execution code
	private Thread thread;
	private boolean running;



	/**
	 * Clears running and blocks the caller until run() returns, retrying the join if interrupted.
	 * It then drops the handler, the thread and the face bitmap.
	 */
	public final void stopThread() {
		if (thread != null) {
			running = false;
			boolean retry = true;
			while (retry) {
				try {
					thread.join();
					retry = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			this.handler = null;
			this.thread = null;
			this.faceBitmap=null;
		}
	}
	
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!useAltFace) {
			canvas.drawBitmap(faceBitmap, 0, 0, null);
			canvas.save();

			canvas.rotate(needleAngle, faceWidth / 2, faceHeight-10);// rotation needle
			canvas.drawBitmap(needleBitmap, faceWidth / 2 - needleBitmap.getWidth(),
					faceHeight-10 - needleBitmap.getHeight() / 2, paint);
			canvas.restore();
		}
		else {
			canvas.drawBitmap(altFaceBitmap, 0, 0, null);

		}

	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(faceWidth, faceHeight);
	}

	@Override
	public final void run() {
		Thread.currentThread().setName("Speedometer");
		this.running = true;
		// Moves 0.5 degrees every 20ms and snaps once within 1 degree. Going from 0 to 90 takes
		// 179 steps, about 3.6s.
		while (running &&  needleAngle != targetAngle) {
			if (Math.abs(needleAngle-targetAngle) <= 1.0f) {
				needleAngle = targetAngle;
			}
			else {
				float diff = 0.5f;

				if (needleAngle > targetAngle) {
					diff = -0.5f;
				}
				String message = "INvalidate speedometer, diff is = "+diff;
				this.needleAngle += diff;
			}
			this.handler.post(invalidateTask);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupt ends the animation where the needle currently is.
				break;
			}
		}
		running = false;		

	}


}
