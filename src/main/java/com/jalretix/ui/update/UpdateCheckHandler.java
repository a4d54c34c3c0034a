/*
 * Handles UpdateCheckDialog's delayed messages. The timeout code (1) shows a timeout text and
 * closes the dialog 2 s later; the dismiss code (2) closes it, allowing state loss.
 */
package com.jalretix.ui.update;

import android.os.Handler;
import android.os.Message;

class UpdateCheckHandler implements Handler.Callback 
{
	final UpdateCheckDialog dialog;
	
	UpdateCheckHandler( final UpdateCheckDialog dlg )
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
		       if( dialog.messageView != null  ) dialog.messageView.setText( "请求超时" );
			   dialog.scheduleDismiss( 2000 );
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
