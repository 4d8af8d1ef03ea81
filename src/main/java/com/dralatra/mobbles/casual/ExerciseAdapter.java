/*
 * Supplies one row per Exercise to a list view, choosing each row's bitmap by exercise id. Each
 * row gets an ItemTouchListener that carries this adapter, a new VibratorHelper and the exercise.
 * getItem and getItemId return nothing useful, so callers work by position only. The mobble's
 * level and the public locked flag are read each time a row is bound, so a change to either shows
 * only once rows are bound again.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.Exercise;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.util.VibratorHelper;
import com.dralatra.mobbles.util.ViewHelper;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;

public final class ExerciseAdapter extends BaseAdapter {

    private ArrayList<Exercise> mobbles;
    private ImageCache imageCache;
    Context context;
    Mobble mobble;
    MobbleSceneView listener;
    /**
     * Read only for the id -2 camera row, whose icon is drawn in grayscale while this is false.
     */
    public boolean locked;

    public ExerciseAdapter(Context context1, ArrayList<Exercise> arraylist, ImageCache imagecache, MobbleSceneView mobblesceneview, Mobble mobble1) {
        context = context1;
        imageCache = imagecache;
        mobbles = arraylist;
        listener = mobblesceneview;
        mobble = mobble1;
    }

    public final int getCount() {
        return mobbles.size();
    }

    public final Object getItem(int i) {
        return null;
    }

    public final long getItemId(int i) {
        return 0L;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        Exercise exercise = mobbles.get(i);
        // A recycled row keeps its inflated layout, and only its bitmap and touch listener are
        // replaced below.
        if (view == null)
            view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(0x7f030066, null);
        Bitmap bitmap;
        float f;
        if (exercise.id == 0) {
            bitmap = imageCache.getResourceBitmap(R.drawable.eponge_156x119);
        } else
        if (exercise.id == -2) {
            bitmap = imageCache.getResourceBitmap(R.drawable.camera_icone_appareil);
            if (!locked)
                bitmap = ViewHelper.toGrayscale(bitmap);
        } else {
            f = MobbleApplication.screenDensity;
            // Any other id loads a cached bitmap keyed by the exercise and scaled by screen
            // density, grayed while the mobble is below level 2.
            bitmap = imageCache.getScaledBitmap(exercise.getItemKey(), f);
            if (mobble.getLevel() < 2)
                bitmap = ViewHelper.toGrayscale(bitmap);
        }
        ImageView imageview = (ImageView)view.findViewById(0x7f06021e);
        imageview.setImageBitmap(bitmap);
        VibratorHelper vibratorhelper = new VibratorHelper((Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE));
        view.setOnTouchListener(new ItemTouchListener(this, vibratorhelper, exercise));
        return view;
    }
}
