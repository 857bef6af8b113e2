/* Stand-in for the karics zxing helper (not served): CaptureActivity, the camera screen that decodes a QR code.
 * There is no camera here: the text a run gives (-Dcalvenor.scan=text) or a test sets (setNextScanForTest) is
 * "decoded" when the screen shows and handed to handleDecode; with none, the screen just waits. */
package cn.com.karics.library.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public class CaptureActivity extends Activity {

    private static String nextScan;

    /** Test hook: the text the next scan decodes (once). */
    public static synchronized void setNextScanForTest(String text) {
        nextScan = text;
    }

    private static synchronized String takeNextScan() {
        String text = nextScan;
        nextScan = null;
        return text != null ? text : System.getProperty("calvenor.scan");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        hint.setText("将二维码放入框内，即可自动扫描");
        setContentView(hint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String text = takeNextScan();
        if (text != null) {
            handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null, 1f);
        }
    }

    /** A decoded code: handed back as the result ("codedContent") and the screen closes. */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        Intent data = new Intent();
        data.putExtra("codedContent", rawResult.getText());
        setResult(RESULT_OK, data);
        finish();
    }
}
