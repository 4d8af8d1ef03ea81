/*
 * Progress dialog showing an optional image, a title and a 0 to 100 percentage. It inflates its
 * own layout and hands it to the base class as custom content, so show() places it inside the
 * stock frame and hides the stock title.
 */
package com.dralatra.mobbles.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;

public final class ImageProgressDialog extends BaseDialog {
	private ImageView image;
	private ProgressBar progressBar;
	private TextView title, percentText;

	private int progress;

	public ImageProgressDialog(Context context, Bitmap bitmap, String title) {
		super(context, (byte) 0);

		progress = 0;

		View v = View.inflate(context, R.layout.image_dialog, null);
		image = (ImageView) v.findViewById(R.id.iv_image);
		this.title = (TextView) v.findViewById(R.id.tv_loading);
		progressBar = (ProgressBar) v.findViewById(R.id.pb_pbar);
		percentText = (TextView) v.findViewById(R.id.tv_progress);

		MActivity.styleText(this.title, context);
		MActivity.styleText(percentText, context);

		setImage(bitmap);
		setTitle(title);
		setProgress(0);

		super.setContentView(v);
	}

	public final void setImage(Bitmap bitmap) {
		// A null bitmap hides the image rather than leaving an empty space.
		if (bitmap == null) {
			image.setVisibility(View.GONE);
		} else {
			image.setImageBitmap(bitmap);
			image.setVisibility(View.VISIBLE);
		}
		image.invalidate();
	}

	@Override
	public final BaseDialog setTitle(String title) {
		this.title.setText(title);
		return this;
	}

	public final void setProgress(int progress) {
		// Values outside 0 to 100 are ignored and the last progress stays on screen; for example
		// 150 changes nothing.
		if (progress >= 0 && progress <= 100) {
			progressBar.setProgress(progress);
			percentText.setText(progress + "%");
			progressBar.invalidate();
			percentText.invalidate();
		}
	}

}
