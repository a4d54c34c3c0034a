/*
 * Drives UpdateCheckDialog's views through one version request: a spinner while the request runs,
 * then either an error text or the parsed response.
 */
package com.jalretix.ui.update;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.android.ifs.RequestCallback;

import org.json.JSONException;

class UpdateCheckCallback implements RequestCallback{
    final UpdateCheckDialog dialog;

    UpdateCheckCallback(UpdateCheckDialog dlg){
        dialog=dlg;
    }
    @Override
    public void onStartRequst() {
        dialog.messageView.setText("检测更新中");
        dialog.progressBar.setVisibility(View.VISIBLE);
        // The progress image's drawable must be an AnimationDrawable, or this cast throws.
        AnimationDrawable frameanimation = (AnimationDrawable) dialog.progressBar.getDrawable();   
        frameanimation.start();
    }

    @Override
    public void onResult(boolean bSuccess, int requestCode, String errorInfo,
            String result) { 
        // The pending timeout is removed first, so the 45 s timeout message never overwrites a
        // result that arrived in time.
        dialog.handler.removeMessages(dialog.timeoutWhat);
        dialog.progressBar.setVisibility(View.GONE);
        if(!bSuccess){
            if(dialog.messageView!=null){
                dialog.messageView.setText("请求失败,"+ errorInfo);
            }
            
            dialog.cancelButton.setText("关闭");
        }else
            try {
                dialog.handleResponse(result);
            } catch (JSONException e) {
                e.printStackTrace();
                // A response that fails to parse is shown like a failed request; the button then
                // only closes the dialog, since neither ready flag was set.
                dialog.messageView.setText("请求失败,"+ errorInfo);
                dialog.cancelButton.setText("关闭");
            }
    }

}
