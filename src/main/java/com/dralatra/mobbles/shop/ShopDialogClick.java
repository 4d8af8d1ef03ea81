/*
 * Click handler for the optional button in ShopNoticeDialog: it opens an EmailSignupDialog with
 * the stored context and the notice dialog's own Handler, created when that dialog is constructed.
 */
package com.dralatra.mobbles.shop;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.dralatra.mobbles.casual.EmailSignupDialog;

final class ShopDialogClick
  implements View.OnClickListener
{
  final ShopNoticeDialog dialog;
  private final Context context;
  
  ShopDialogClick(ShopNoticeDialog paramShopNoticeDialog, Context paramContext)
  {
    this.dialog = paramShopNoticeDialog;
    this.context = paramContext;
  }
  
  public final void onClick(View paramView)
  {
    Context localContext = this.context;
    Handler localHandler = this.dialog.handler;
    EmailSignupDialog localEmailSignupDialog = new EmailSignupDialog(localContext, localHandler);
    localEmailSignupDialog.show();
  }
}
