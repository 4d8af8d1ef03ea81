package com.dralatra.mobbles.catching;

import android.content.ClipDescription;
import android.view.DragEvent;
import android.view.View;

import com.dralatra.mobbles.R;

/**
 * Drag listener for bait icon.
 */
final class BaitDragListener implements View.OnDragListener
{
	/**
	 * Branches on the view id: litte_mobble_view and litte_drop_btn are drop targets, and any
	 * other view is hidden while it is dragged.
	 */
	BaitDragListener(BaitTouchListener owner) 
	{
		super();
		this.owner = owner;
	}

	@Override
	public boolean onDrag(View v, DragEvent e)
	{
		// Handles each of the expected events.
		switch (e.getAction())
		{	

			case DragEvent.ACTION_DRAG_STARTED:
			{
				// the drop targets always accept the drag
				if(v.getId()==R.id.litte_mobble_view || v.getId()==R.id.litte_drop_btn)
				{
	    			return true;
				}
				// Determines if this View can accept the dragged data.
				if (e.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
				{
					// hide the view while dragging
					v.setVisibility(View.GONE);
					return true;
				}
				// Returns false. During the current drag and drop operation,
				// this View will not receive events again until ACTION_DRAG_ENDED is sent.
				return false;
				
			}

			case DragEvent.ACTION_DRAG_ENTERED:
			{
				if(v.getId()==R.id.litte_mobble_view || v.getId()==R.id.litte_drop_btn)
				{
					// Swaps dropIcon to the hover image while over a target; EXITED and DROP swap
					// it back.
					owner.adapter.activity.dropIcon.setImageResource(R.drawable.traproom_bg_croix_1_220x157);
				}
				return true;
			}
			
			case DragEvent.ACTION_DRAG_EXITED:
			{
				if(v.getId()==R.id.litte_mobble_view || v.getId()==R.id.litte_drop_btn)
				{
					owner.adapter.activity.dropIcon.setImageResource(R.drawable.traproom_bg_croix_0_220x157);
				}
	            // Invalidates the view to force a redraw
	            v.invalidate();
	            // Returns true; the value is ignored.
	            return true;
	        }
			case DragEvent.ACTION_DRAG_LOCATION:
				return true;

			// on drop on the mobble view, select the dragged bait,
			// otherwise forget it
			case DragEvent.ACTION_DROP:
			{
				owner.adapter.activity.dropIcon.setImageResource(R.drawable.traproom_bg_croix_0_220x157);
                // Only a drop on litte_mobble_view selects the bait; a drop on litte_drop_btn
                // clears selectedBait like any other view.
                if(v.getId()==R.id.litte_mobble_view)
                {
                	owner.adapter.activity.slidePanel.setVisibility(View.VISIBLE);
    			    owner.adapter.activity.selectBait(owner.adapter.activity.selectedBait);
    			    owner.adapter.activity.setBaitsEnabled(false);
                }
                else
                {
                	owner.adapter.activity.selectedBait = null;
                }
                break;
			}
			case DragEvent.ACTION_DRAG_ENDED:
				break;
			// Unknown actions return false and leave the listener attached.
			default:
	            return false;
		}
		// drop or end: remove the listener
		v.setOnDragListener(null);
		// After DROP or ENDED the listener has removed itself, so every drag must attach it again,
		// as BaitTouchListener does on each touch.
		return true;
	}
	
	final BaitTouchListener owner;
}
