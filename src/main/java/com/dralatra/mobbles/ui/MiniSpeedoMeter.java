/*
 * Draws a small gauge: the base bitmap, with a needle bitmap rotated about the bottom centre of
 * the base. setSpeed maps a value from 0 to 1000 onto 0 to 180 degrees and stores it as both the
 * target and the current angle, so the needle jumps straight there. setSpeed does not call
 * invalidate, so the new angle shows on the next draw. Every bitmap is decoded at reduced
 * resolution during construction.
 */
package com.dralatra.mobbles.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dralatra.mobbles.R;

/**
 * A small speedometer view with a rotated needle.
 */
public class MiniSpeedoMeter extends View
{
    private Bitmap faceBitmap;// speedometer base
    private Bitmap backgroundBitmap;// speedometer face
    private Bitmap needleBitmap;// speedometer needle
    private Context context;
    
 
    private Paint paint;

    public float needleAngle;// needle's angle :
    public float targetAngle; // target needle angle
    private int faceWidth, faceHeight;
    
    
    public MiniSpeedoMeter(Context context, AttributeSet attrs,int defStyle)
    {
        super(context, attrs, defStyle);
        loadResources(context);
    }
    
    public MiniSpeedoMeter(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        loadResources(context);
 
    }
    public MiniSpeedoMeter(Context context)
    {
        super(context);
        loadResources(context);
    }
    
    //Loads the bitmaps at half size and sets up the paint.
    private void loadResources(Context context) {
    	
    	this.context = context;
    	
    	BitmapFactory.Options bopts = new BitmapFactory.Options();
    	// A sample size of 2 decodes each bitmap at half its width and height.
    	bopts.inSampleSize = 2;
    	bopts.inDither=true;
    		
    	faceBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.mobbles_clock_base, bopts);
    		
        backgroundBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.mobbles_clock_face, bopts);
   
      
        faceWidth = faceBitmap.getWidth();
        // The extra 5 is subtracted again when drawing, which puts the pivot on the base's bottom
        // edge. onMeasure adds a further 5, so the view ends up 10px taller than the base.
        faceHeight = faceBitmap.getHeight()+5;
 
        needleBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.mobbles_clock_needle_mini, bopts);
   

        // The needle rests at 10 degrees until setSpeed is first called.
        needleAngle = 10;
 
        paint = new Paint();
        paint.setAntiAlias(true);
 
    }

    public final void setSpeed(float value)
    {
    	// Example: 500 gives 90 degrees and 1000 gives 180. Values outside 0 to 1000 are not
    	// clamped.
    	targetAngle = (value / 1000)* 180;
    	needleAngle =targetAngle;
    }
    
 

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
 
        // The layout editor's preview skips drawing the bitmaps.
        if(!isInEditMode())
        {
            canvas.drawBitmap(faceBitmap, 0, 0, paint);
            canvas.save();
            
            canvas.rotate(needleAngle, faceWidth/2,faceHeight-5);// rotation needle
            // The needle's right edge sits on the pivot and the needle is vertically centred on
            // it. At 0 degrees it lies to the left of the pivot, and 90 degrees turns it to point
            // straight up.
            canvas.drawBitmap(needleBitmap, faceWidth/2- needleBitmap.getWidth(), faceHeight-5-needleBitmap.getHeight()/2, paint);
            canvas.restore();
  
        }
 
    }

    public final void resetPaintAlpha(int a) {
    	paint.setAlpha(255);
    	
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The measure specs are ignored, and the size comes from the decoded base bitmap.
        setMeasuredDimension(faceWidth,  faceHeight+5);
    }

}
