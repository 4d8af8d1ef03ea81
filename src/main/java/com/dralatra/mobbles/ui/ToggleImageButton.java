/*
 * Two-state image toggle that drives an existing ImageView instead of drawing itself. It swaps
 * that view between two bitmaps from an ImageCache and tracks selected, locked and enabled flags.
 * Bitmap and enabled updates are posted to the view as small Runnables, which read these package
 * fields when they run. A click on the wrapped view goes through ToggleClickListener to press or
 * reset, and the select and deselect listeners are called with a null view.
 */
package com.dralatra.mobbles.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.widget.ImageView;

import com.dralatra.mobbles.util.VibratorHelper;
import com.dralatra.mobbles.util.imagecache.ImageCache;

public final class ToggleImageButton extends ImageView {
	public boolean locked;
	private Handler handler;
	boolean enabled;
	public boolean selected;

	public ImageView imageView;

	private OnClickListener onDeselectListener;
	private OnClickListener onSelectListener;

	public ToggleImageButton(ImageView imageView, ImageCache bds,
			Handler handler, int initialIndex, int secondaryIndex) {
		super(imageView.getContext());
		imageSource = bds;
		vibrator = new VibratorHelper((Vibrator) imageView.getContext()
				.getSystemService(Context.VIBRATOR_SERVICE));

		this.imageView = imageView;
		// The first index is the unselected image, the second the selected one.
		offIndex = initialIndex;
		onIndex = secondaryIndex;

		this.handler = handler;

		imageView.setOnClickListener(new ToggleClickListener(this));

		// Starts unselected: locked is still false, so the off image is posted, and no listener
		// can be set yet.
		reset();
	}

	@Override
	public final void setEnabled(boolean enabled) {
		imageView.setEnabled(enabled);
	}

	@Override
	public final void setAlpha(int alpha) {
		imageView.setAlpha(alpha);
	}

	public final void setSelectedState(boolean selected) {
		this.selected = selected;
		imageView.post(selectImageTask);
	}

	private Runnable selectImageTask = new ShowToggledImageTask(this);
	private Runnable enableTask = new EnableUpdateTask(this);

	private VibratorHelper vibrator;

	int offIndex;
	ImageCache imageSource;
	int onIndex;

	public final void release() {
		setPressedState(false, false);
	}

	public final void press(boolean force) {
		setPressedState(false, true);
	}

	public final void setPressedState(boolean locked, boolean vibrate) {
		imageView.post(new ShowOnImageTask(this));
		selected = true;
		// Selects the button unconditionally; passing true here makes reset() and clicks do
		// nothing until a later call passes false.
		this.locked = locked;
		if (vibrate) {
			vibrator.vibrate(40L);
		}
		if (onSelectListener != null) {
			onSelectListener.onClick(null);
		}
	}

	public final void setEnabledState(boolean enabled) {
		this.enabled = enabled;
		imageView.post(enableTask);
	}

	public final void reset() {
		if (!locked) {
			imageView.post(new ShowOffImageTask(this));
			selected = false;
			if (onDeselectListener != null) {
				onDeselectListener.onClick(null);
			}
		}
	}

	public final void setOnSelectListener(OnClickListener listener) {
		onSelectListener = listener;
	}

	public final void setOnDeselectListener(OnClickListener listener) {
		onDeselectListener = listener;
	}
}
