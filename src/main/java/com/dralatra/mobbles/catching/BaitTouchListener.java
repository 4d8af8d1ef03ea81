/*
 * Starts bait selection when a bait image is pressed, and consumes only ACTION_DOWN. On API 11 and
 * above it starts a plain-text drag of the image tag, puts a BaitDragListener on the mobble view,
 * stores the item as the activity's selectedBait and hides the slide panel. The drop listener then
 * completes or drops that selection. On older levels the bait is selected at once and the list is
 * disabled.
 */
package com.dralatra.mobbles.catching;

import android.content.ClipData;
import android.content.ClipDescription;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.BaitItem;

final class BaitTouchListener implements View.OnTouchListener
{
	BaitTouchListener(BaitAdapter adapter, ImageView imageView, BaitItem item)
	{
		super();
		this.adapter = adapter;
		this.imageView = imageView;
		this.item = item;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			String toLog = "onClick android.os.Build.VERSION.SDK_INT="+android.os.Build.VERSION.SDK_INT;
			// The drag-and-drop API exists only from API level 11.
			if (Build.VERSION.SDK_INT >= 11)
			{
				// drag the bait onto the mobble view
			    imageView.setAlpha(1.0f);
				// The tag is cast to String, so a tag of another type throws ClassCastException
				// here.
				ClipData.Item clipItem = new ClipData.Item((String) imageView.getTag());
			    ClipData dragData = new ClipData((CharSequence) imageView.getTag(), new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN }, clipItem);
			    View.DragShadowBuilder myShadow = new View.DragShadowBuilder(imageView);
			    imageView.startDrag(dragData, myShadow, null, 0);
			    
			    adapter.activity.findViewById(R.id.litte_mobble_view).setOnDragListener(new BaitDragListener(this));
			    // BaitDragListener's drop branch reads selectedBait to pick the bait, and its
			    // other drop branch clears it.
			    adapter.activity.selectedBait = item;
			    adapter.activity.slidePanel.setVisibility(View.GONE);
				adapter.activity.clearSelection();
			}
			else
			{
				// no drag and drop: select the bait directly
				adapter.activity.clearSelection();
				adapter.activity.selectBait(this.item);
				adapter.activity.setBaitsEnabled(false);
			}
			return true;
		}
		// Actions other than ACTION_DOWN are not consumed.
		return false;
	}

	private final ImageView imageView;
	final BaitAdapter adapter;
	private final BaitItem item;
}
