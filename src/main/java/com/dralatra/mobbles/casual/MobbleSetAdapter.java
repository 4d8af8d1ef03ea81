/*
 * Lists MobbleSet entries, optionally led by an id 0 entry that removes the set currently worn.
 * Each row's look and its touch listener depend on whether the set is downloaded, on its used
 * count against its quantity, and on the mobble's level or youth. Available rows start a drag into
 * the MobbleSceneView through SetDragTouchListener. All other rows go to
 * SetUnavailableTouchListener, which also handles the id 0 entry.
 */
package com.dralatra.mobbles.casual;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.MobbleSet;
import com.dralatra.mobbles.util.ViewHelper;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;

public final class MobbleSetAdapter extends BaseAdapter {

    private ArrayList<MobbleSet> sets;
    private ImageCache imageCache;
    Context context;
    Handler handler;
    Mobble mobble;
    MobbleSceneView listener;

    public MobbleSetAdapter(Context context1, ArrayList<MobbleSet> arraylist, ImageCache imagecache, MobbleSet mobbleset, MobbleSceneView mobblesceneview, Mobble mobble1, Handler handler1) {
        context = context1;
        imageCache = imagecache;
        mobble = mobble1;
        handler = handler1;
        // The adapter keeps its own list, so the caller's list is only read here.
        sets = new ArrayList<MobbleSet>();
        // The current set is replaced by an empty entry that removes it
        if (mobbleset != null) {
            MobbleSet mobbleset1 = new MobbleSet();
            mobbleset1.setId(0);
            sets.add(mobbleset1);
        }
        // Sets are matched by mId, so any entry sharing the current set's id is skipped. For
        // example, a current id of 7 with input ids 3, 7 and 9 gives rows with ids 0, 3 and 9.
        for (int i = 0; i < arraylist.size(); i++)
            if (mobbleset == null || arraylist.get(i).mId != mobbleset.mId)
                sets.add(arraylist.get(i));

        listener = mobblesceneview;
    }

    public final int getCount() {
        return sets.size();
    }

    public final Object getItem(int i) {
        return null;
    }

    public final long getItemId(int i) {
        return 0L;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        MobbleSet mobbleset = sets.get(i);
        if (view == null)
            view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(0x7f030069, null);
        String s = mobbleset.getLabel();
        float f;
        // Bitmaps are scaled by 0.5 on screens with a density below 1 and are left at full size
        // otherwise. For example, a density of 0.75 gives 0.5, while 2.0 gives 1.
        if (MobbleApplication.screenDensity < 1.0F)
            f = 0.5F;
        else
            f = 1.0F;
        Bitmap bitmap = imageCache.getScaledBitmap(s, f);
        ImageView imageview = (ImageView)view.findViewById(0x7f06021e);
        imageview.setImageBitmap(bitmap);
        imageview.setAdjustViewBounds(true);
        ImageView imageview1 = (ImageView)view.findViewById(0x7f06000d);
        ImageView imageview2 = (ImageView)view.findViewById(0x7f060223);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int j;
        if (1.0F / MobbleApplication.screenDensity > 1.0F)
            j = (int)Math.ceil(1.0F / MobbleApplication.screenDensity);
        else
            j = 1;
        options.inSampleSize = j;
        // The id 0 entry shows a cross icon in place of the set's own image.
        if (mobbleset.mId == 0) {
            imageview.setImageBitmap(imageCache.getResourceBitmap(R.drawable.croix_73x73));
            imageview2.setVisibility(View.GONE);
            imageview1.setVisibility(View.GONE);
        } else
        if (!mobbleset.mIsDownloaded || mobbleset.mNbUsed >= mobbleset.mQuantity || mobble.getLevel() < 2) {
            ViewHelper.desaturateImage(imageview);
            imageview.setImageBitmap(bitmap);
            imageview2.setVisibility(View.GONE);
            imageview1.setVisibility(View.GONE);
        } else {
            imageview2.setVisibility(View.GONE);
            imageview1.setVisibility(View.GONE);
            imageview.setAlpha(255);
            imageview.setColorFilter(null);
        }
        ((TextView)view.findViewById(0x7f060222)).setText("");
        view.setPadding(5, 5, 5, 15);
        // The drag check uses isYoung rather than the level test above, so a row's look and its
        // touch behaviour follow separate conditions.
        if (mobbleset.mIsDownloaded && mobbleset.mNbUsed < mobbleset.mQuantity && mobble.isYoung())
            view.setOnTouchListener(new SetDragTouchListener(this, mobbleset));
        else
            view.setOnTouchListener(new SetUnavailableTouchListener(this, mobbleset));
        return view;
    }
}
