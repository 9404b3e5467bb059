/*
 * Stand-in for the zbar scanner's result (me.dm7.barcodescanner:zbar): the text of one scanned
 * code. See ZBarScannerView beside it.
 */
package me.dm7.barcodescanner.zbar;

public class Result {

    private final String contents;

    public Result(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
