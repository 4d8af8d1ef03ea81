package com.dralatra.mobbles.catching;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.dralatra.mobbles.MobbleApplication;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.social.MobbleChosenListener;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;
import java.util.Collections;

/**
 * This dialog is shown when players must pick one of their mobble from a list.
 * 
 */
public final class MobblePickerDialog extends BaseDialog {

	private CatchListAdapter adapter;

	/**
	 * Creates a new dialog and registers a selection listener to pass the
	 * result back.
	 */
	public MobblePickerDialog(Context context, ArrayList<Mobble> mobbles,
			MobbleChosenListener pickListener) {
		super(context, (byte) 0);

		// create view
		View v = View.inflate(context, R.layout.mobble_picker_dialog, null);
		ListView listView = (ListView) v.findViewById(R.id.cupboardLv);
		setMessageResource(R.string.choose_tamed_mobble);
		setContentView(v);

		// create adapter
		ImageCache imageCache = MobbleApplication.getInstance().getTaskRunner();

		// Sorts the caller's list in place, so the caller sees the new order too. The adapter then
		// filters it in that order.
		Collections.sort(mobbles, new MobbleOrderComparator(this));

		// Picks go through SelectionForwardListener, which also dismisses this dialog.
		adapter = new CatchListAdapter(context, listView, mobbles, imageCache,
				new SelectionForwardListener(this, pickListener));
		listView.setAdapter(adapter);
	}

	/**
	 * Redraws the rows. Through the adapter override, this also updates an open food dialog.
	 */
	public final void refreshAdapter() {
		adapter.notifyDataSetInvalidated();
	}
}
