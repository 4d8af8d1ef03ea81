/*
 * Builds a shop notice dialog whose message, and whether an extra clickable view appears, depend
 * on the player still needing account setup with no newsletter email stored.
 */
package com.dralatra.mobbles.shop;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.util.ViewHelper;

public final class ShopNoticeDialog extends BaseDialog
{
  Handler handler = new Handler();
  
  public ShopNoticeDialog(Context context)
  {
    super(context, (byte) 0);
    View localView1 = View.inflate(context, 2130903040, null);
    ViewHelper.applyFonts((ViewGroup)localView1, context);
    View localView2 = localView1.findViewById(2131099655);
    TextView localTextView = (TextView)localView1.findViewById(2131099656);
    View localView3 = localView1.findViewById(2131099658);
    localView3.setVisibility(View.GONE);
    // The click handler receives this dialog and the context, so it can act on both once the view
    // is visible.
    localView3.setOnClickListener(new ShopDialogClick(this, context));
    // Both conditions must hold; otherwise the alternative message is shown and the clickable view
    // stays hidden.
    if ((PlayerPrefs.needsAccountSetup()) && ("".equals(PlayerPrefs.emailForNewsletter)))
    {
      localTextView.setText(2131296529);
      localView3.setVisibility(View.VISIBLE);
    }
    else
    {
      localTextView.setText(2131296530);
      localView3.setVisibility(View.GONE);
    }
    // The content is set only after every child view has been configured.
    setContentView(localView1);
    setPositiveButtonResource(2131296321, null);
  }
}
