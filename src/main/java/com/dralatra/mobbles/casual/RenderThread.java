/*
 * Drawing loop for MobbleSceneView on its own thread. Each pass locks the surface canvas and draws
 * the scene, or, when a screenshot is requested, draws into a new bitmap for the activity. It then
 * posts the canvas, advances the scene with updateScene on target, and sleeps to keep a 14 ms
 * frame budget. Scene flags set elsewhere steer it: running and destroyed control the loops, and
 * screenshotRequested is cleared here once served. In test mode it also counts frames and samples
 * memory every two seconds.
 */
package com.dralatra.mobbles.casual;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Debug;
import android.view.SurfaceHolder;

import com.dralatra.mobbles.MobbleApplication;

import java.text.DecimalFormat;

final class RenderThread extends Thread {
    private long lastFpsTime;
    private int frameCount;
    private long sleepMillis;
    private SurfaceHolder surfaceHolder;
    final MobbleSceneView scene;
    /**
     * A 14 ms target caps the rate at about 1000 / 14 ≈ 71 frames per second.
     */
    private long frameTimeMillis = 14;

    /**
     * updateScene gets this object, while drawing uses scene, and the constructor takes the two
     * separately.
     */
    public MobbleSceneView target;

    public RenderThread(MobbleSceneView scene, SurfaceHolder surfaceHolder, MobbleSceneView mobble_scene) {
        super();
        this.scene = scene;
        this.surfaceHolder = surfaceHolder;

        this.target = mobble_scene;
    }

    public final void run() {
        Thread.currentThread().setName("MobbleSceneView drawing thread");

        // The inner loop repeats until scene.destroyed is true and the outer loop until
        // scene.running is false. The thread ends only when destroyed is true and running is
        // already false at the next outer check.
        while (this.scene.running) {
            do {
                long nowTimeNanos = System.nanoTime();

                // lockCanvas can return null while the surface is unavailable, so the finally
                // block checks for null before posting.
                Canvas canvas = this.surfaceHolder.lockCanvas();

                try {
                    long now = System.currentTimeMillis();

                    if (this.scene.screenshotRequested) {
                        // The screenshot is drawn at surface size in RGB_565 into its own canvas,
                        // and the locked screen canvas gets no drawing this pass.
                        this.scene.screenshotBitmap = Bitmap.createBitmap(this.scene.surfaceWidth, this.scene.surfaceHeight, Bitmap.Config.RGB_565);
                        this.scene.canvas = new Canvas(this.scene.screenshotBitmap);

                        MobbleSceneView.drawScene(this.scene, this.scene.canvas, now);

                        // Cleared before the hand-off, so each request yields one bitmap and the
                        // next pass draws to the screen again.
                        this.scene.screenshotRequested = false;

                        this.scene.activity.drawSnapshot(this.scene.screenshotBitmap, this.scene.canvas);
                    } else {
                       MobbleSceneView.drawScene(this.scene, canvas, now);
                       String yPos = "mImgMobble y=" + this.scene.mobbleSprite.y;
                    }
                }
                catch (Exception e)
                {
                    // Any drawing error is printed and the loop carries on with the next frame.
                    e.printStackTrace();
                }
                finally {
                    // The finally block posts every canvas that was locked, even after a failed
                    // draw, since the surface cannot be locked again until it is posted.
                    if (canvas != null) {
                        try {
                            this.surfaceHolder.unlockCanvasAndPost(canvas);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The scene advances once per pass, after posting and whether or not drawing
                // failed.
                MobbleSceneView.updateScene(this.target);

                if (MobbleApplication.testMode) {
                    long endFpsMillis = System.currentTimeMillis();
                    this.frameCount += 1;
                    Float timeSinceLastFrame = Float.valueOf((float)(endFpsMillis - this.lastFpsTime));

                    // Rates are averaged over at least 2 s, so 150 frames in 2500 ms give 150 /
                    // 2.5 = 60 fps before the count and timestamp reset.
                    if (timeSinceLastFrame.floatValue() > 2000.0F) {
                        String fps = "" + (Float.valueOf(this.frameCount).floatValue() / (timeSinceLastFrame.floatValue() / 1000.0F));

                        this.lastFpsTime = endFpsMillis;
                        this.frameCount = 0;

                        // Native heap sizes are divided by 1048576 (1024 × 1024) to give
                        // megabytes.
                        Double allocated = Double.valueOf(Double.valueOf(new Double(Debug.getNativeHeapAllocatedSize()).doubleValue()).doubleValue() / Double.valueOf(new Double(1048576.0D)).doubleValue());
                        Double available = Double.valueOf(Double.valueOf(new Double(Debug.getNativeHeapSize()).doubleValue()).doubleValue() / 1048576.0D);
                        Double free = Double.valueOf(Double.valueOf(new Double(Debug.getNativeHeapFreeSize()).doubleValue()).doubleValue() / 1048576.0D);
                        DecimalFormat twoDecimalForm = new DecimalFormat();
                        twoDecimalForm.setMaximumFractionDigits(2);
                        twoDecimalForm.setMinimumFractionDigits(2);

                        // Java heap values are divided as longs before formatting, so 47.8 MB
                        // shows as 47.00.
                        String freeSize = "debug.memory: allocated: " + twoDecimalForm.format(Double.valueOf(Runtime.getRuntime().totalMemory() / 1048576L)) + "MB of " + twoDecimalForm.format(Double.valueOf(Runtime.getRuntime().maxMemory() / 1048576L)) + "MB (" + twoDecimalForm.format(Double.valueOf(Runtime.getRuntime().freeMemory() / 1048576L)) + "MB free)";
                    }
                }

                // Sleep takes what is left of the budget: a 9 ms pass sleeps 5 ms, and a 20 ms
                // pass gives -6 and does not sleep.
                this.sleepMillis = (this.frameTimeMillis - (System.nanoTime() - nowTimeNanos) / 1000000L);

                try {
                    if (this.sleepMillis > 0L) {
                        Thread.sleep(this.sleepMillis);
                    }

                }
                catch (InterruptedException localInterruptedException) {
                    // An interrupt is printed and does not stop the loop.
                    localInterruptedException.printStackTrace();
                }
            }
            while (!this.scene.destroyed);
        }
    }
}
