/*
 * Supplies one row per BaitItem for BaitActivity's bait list. Each row shows the image cached
 * under "bait_" plus the item id, the quantity as "x" plus the count, and the shared typeface.
 * Each image gets a BaitTouchListener that holds this adapter, so a touch can reach the activity
 * to start a drag or select the bait.
 */
package com.dralatra.mobbles.catching;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.BaitItem;
import com.dralatra.mobbles.util.ViewHelper;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;

public final class BaitAdapter extends BaseAdapter
{
	public BaitAdapter(BaitActivity activity, Context context, ImageCache imageCache, ArrayList items)
	{
		super();
		this.activity = activity;
		this.context = context;
		this.imageCache = imageCache;
		// The typeface is loaded once here and reused by every row instead of being looked up on
		// each bind.
		this.typeface = MActivity.getCoasterTypeface(context);
		// The list is kept by reference, so getCount and getView follow later changes the caller
		// makes to it.
		this.items = items;
	}
	
    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return 0L;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	final BaitItem item = this.items.get(position);
    	
        View view = convertView;
        // A null convertView means there is no recycled row, so one is inflated; otherwise the old
        // row is rebound below.
        if (view == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(2130903144, null);
        }
        
        // The cache key is built from the item id, for example mId 7 gives "bait_7".
        Bitmap image = this.imageCache.getBitmap("bait_" + item.mId);
        
        final ImageView imageView = (ImageView)view.findViewById(R.id.id_7f06021e);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(image);
        
        TextView quantityView = (TextView)view.findViewById(R.id.id_7f060222);
        quantityView.setText("x" + item.quantity);
        quantityView.setTypeface(this.typeface);
        
        TextView nameView = (TextView)view.findViewById(R.id.id_7f060221);
        nameView.setTypeface(this.typeface);
        
        view.setPadding(5, 5, 5, 15);
        
        // Visibility and alpha are set on every bind so that a reused row does not keep a state
        // left by an earlier use.
        quantityView.setVisibility(View.VISIBLE);
        ViewHelper.setAlphaCompat(imageView, 1.0f);

        // A new listener is set on each bind, so a recycled image always refers to the item now at
        // this position.
        imageView.setOnTouchListener(new BaitTouchListener(this, imageView, item));
        
        return view;
    }
    
	private Context context;
	public boolean enabled = true;
	public int selectedPosition = 0;
    public ArrayList<BaitItem> items;
    private Typeface typeface;
    private ImageCache imageCache;
	final BaitActivity activity;
}
