/*
 * Handles UpdateNoticeDialog's delayed messages. The timeout code (1) reschedules an immediate
 * dismiss through scheduleDismiss, and the dismiss code (2) closes the dialog, allowing state
 * loss.
 */
package com.jalretix.ui.update;

import android.os.Handler;
import android.os.Message;

class UpdateNoticeHandler implements Handler.Callback 
{
	final UpdateNoticeDialog dialog;
	
	UpdateNoticeHandler( final UpdateNoticeDialog dlg )
	{
		dialog = dlg;
	}
	
	   @Override
	   public boolean handleMessage(Message msg) 
	   {
		   switch( msg.what )
		   {
		   case 1:
		   {
			   dialog.scheduleDismiss( 0 );
			   break;
		   }
		   case 2:
		   {
			   dialog.dismissAllowingStateLoss(  );
			   break;
		   }
		   }
		   return false;
	   }
}
