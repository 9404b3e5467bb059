/*
 * Stand-in for the zbar barcode scanner view (me.dm7.barcodescanner:zbar). The real view drives the
 * camera and decodes frames with native code that cannot load here; this one shows a plain panel,
 * and a decoded code is handed to it through onCodeRead, where the camera's frame would arrive.
 */
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ZBarScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result result);
    }

    private ResultHandler resultHandler;
    private boolean cameraOn;

    public ZBarScannerView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        TextView hint = new TextView(context);
        hint.setText("Point the camera at a barcode");
        hint.setTextColor(Color.WHITE);
        hint.setGravity(Gravity.CENTER);
        addView(hint);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        cameraOn = true;
    }

    public void stopCamera() {
        cameraOn = false;
    }

    /** A code read while the camera runs goes to the result handler. */
    public void onCodeRead(String contents) {
        if (cameraOn && resultHandler != null) {
            resultHandler.handleResult(new Result(contents));
        }
    }
}
