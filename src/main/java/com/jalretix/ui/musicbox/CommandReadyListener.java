/*
 * Receives the device's reply to the custom command, turns its bytes into a track id, and hands
 * control from the registration loop to the qualification query.
 */
package com.jalretix.ui.musicbox;

import com.actions.ibluz.manager.BluzManagerData;

class CommandReadyListener implements BluzManagerData.OnCustomCommandListener
{
    final QualificationChecker checker;
    
    CommandReadyListener(QualificationChecker checker)
    {
        this.checker = checker;
    }
    
    @Override
    public void onReady(int type, int action, int status, byte[] returnData)
    {
    	
        if (returnData != null && returnData.length > 0)
        {
            // Cancelling the pending registration pass stops the loop from timing out into a
            // not-qualified report.
            this.checker.handler.removeMessages(0);
            String trackIdHex = "";
            for (int i = 0; i < returnData.length; i++)
            {
                // Each byte becomes one uppercase character, so the reply is read as hex text;
                // parseHexId then skips any non-hex characters.
                trackIdHex += String.format("%C", returnData[i]);
            }
            this.checker.trackId = this.checker.parseHexId(trackIdHex);
            this.checker.handler.sendEmptyMessage(1);
        }
    }
}
