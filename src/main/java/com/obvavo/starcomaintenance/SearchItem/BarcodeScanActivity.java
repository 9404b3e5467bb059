/*
 * Shows a full-screen ZBar camera preview and hands the first decoded barcode to MainActivity's
 * search. The camera runs only between onResume and onPause, and the result handler is attached
 * again on each resume. The decoded text is submitted as a search query, then the activity closes.
 */
package com.obvavo.starcomaintenance.SearchItem;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.obvavo.starcomaintenance.MainActivity;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

/**
 * Scans a barcode and searches its text as if it were typed into MainActivity's search view.
 */
public class BarcodeScanActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler {

    private ZBarScannerView scannerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZBarScannerView(this);
        setContentView(scannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set before startCamera, so a code read right after the camera starts has
        // a receiver.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        // This needs MainActivity.searchView to have been assigned already. Passing true submits
        // the query, which triggers the same listener as a typed search; the barcode test then
        // sees the item grid filtered.
        MainActivity.searchView.setQuery(result.getContents(), true);
        finish();
    }
}
