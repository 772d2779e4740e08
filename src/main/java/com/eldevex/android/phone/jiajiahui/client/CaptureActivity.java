/*
 * Runs a barcode scanning screen. The preview surface drives initCamera, and a CaptureHandler
 * decodes frames and calls back into handleDecode. handleDecode picks a ZXing result handler,
 * marks the found points on the frame bitmap, and then either shows the result panel or, for a
 * scan link, dispatches the result. The result panel recognises merchant links: it collects
 * product codes into scannedCodes or requests merchant details, and otherwise shows the text with
 * an optional open-link button. Collected codes and the torch state are written to shared
 * preferences in onPause and read back and cleared in onResume; leaving through the return or OK
 * button puts the codes in the result intent. onResume must run before any click or decode
 * callback, because it builds the camera manager and looks up the views these use.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.eldevex.android.phone.jiajiahui.client.application.MyApplication;
import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.lejia.client.android.BeepManager;
import com.lejia.client.android.BatteryMonitor;
import com.lejia.client.android.CaptureHandler;
import com.lejia.client.android.DecodeFormatSets;
import com.lejia.client.android.DecodeHintsParser;
import com.lejia.client.android.ErrorDialogListener;
import com.lejia.client.android.ResultAction;
import com.lejia.client.android.ViewfinderView;
import com.lejia.client.android.ZxingLink;
import com.lejia.client.android.camera.CameraManager;
import com.lejia.client.android.result.AddressBookResultHandler;
import com.lejia.client.android.result.CalendarResultHandler;
import com.lejia.client.android.result.EmailResultHandler;
import com.lejia.client.android.result.GeoResultHandler;
import com.lejia.client.android.result.IsbnResultHandler;
import com.lejia.client.android.result.ProductResultHandler;
import com.lejia.client.android.result.ResultHandler;
import com.lejia.client.android.result.ResultTypeOrdinalMap;
import com.lejia.client.android.result.SmsResultHandler;
import com.lejia.client.android.result.TelResultHandler;
import com.lejia.client.android.result.TextResultHandler;
import com.lejia.client.android.result.UriResultHandler;
import com.lejia.client.android.result.WifiResultHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * URL prefixes that make isScanUrl treat the launching intent's data as a scan link, which
     * selects ResultAction.ZXING_LINK in onResume.
     */
    private static final String SCAN_URL_PREFIXES[] = {
            "http://zxing.appspot.com/scan", "zxing://scan/"
    };

    private static final String TAG = CaptureActivity.class.getSimpleName();
    private CaptureHandler captureHandler;
    /**
     * A decode result waiting for a handler; initCamera sends it as a decode_succeeded message
     * once the handler exists and then clears it.
     */
    private Result lastResult;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume opens the camera at once only
     * when this is set, and otherwise waits for the surface callback.
     */
    private boolean hasSurface;
    private Collection decodeFormats;
    /**
     * Decode hints parsed from a scan link in onResume and handed to each new CaptureHandler.
     */
    private Map decodeHints;
    private String characterSet;
    private BeepManager beepManager;
    private BatteryMonitor batteryMonitor;
    /**
     * How a decode is delivered; it is chosen from the launching intent in onResume and read by
     * handleDecode and dispatchResult.
     */
    private ResultAction resultAction;
    private CameraManager cameraManager;
    private ViewfinderView viewfinderView;
    private TextView zebraView;
    private ImageButton openLightButton;
    private ImageButton returnButton;
    private TextView openLightText;
    private TextView returnText;
    private Button okButton;
    private Button nextScanButton;
    /**
     * Product codes collected on this screen; persisted to preferences in onPause, merged back in
     * onResume and moved into the result intent by saveScannedCodes.
     */
    private ArrayList scannedCodes;
    /**
     * The launching intent's data string, kept for product-search and scan-link modes;
     * dispatchResult builds the product query URL from it.
     */
    private String sourceUrl;
    private LinearLayout operateView;
    private View resultView;
    private TextView statusView;
    private boolean copyToClipboard;
    private ZxingLink zxingLink;
    /**
     * Link for the OK button to open, set by handleTextResult; null means the OK button returns
     * the codes and finishes instead.
     */
    private String openUrl = null;
    /**
     * When false, onPause clears the stored torch state instead of saving it; the return and
     * OK-finish paths set it just before finishing.
     */
    private boolean keepFlashState = true;
    private View titleBackView;

    /**
     * Draws one segment between two result points scaled into bitmap coordinates; if either point
     * is null, nothing is drawn.
     */
    private static void drawResultLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b, float scaleFactor) {
        if (a != null && b != null)
            canvas.drawLine(scaleFactor * a.getX(), scaleFactor * a.getY(), scaleFactor * b.getX(), scaleFactor * b.getY(), paint);
    }

    /**
     * Posts a message to the capture handler, after delayMillis when positive and at once
     * otherwise; captureHandler must be non-null because the message is sent through it.
     */
    private void sendHandlerMessage(int msgId, Object obj, long delayMillis){
        Message msg = Message.obtain(captureHandler, msgId, obj);
        if (delayMillis > 0L) {
            captureHandler.sendMessageDelayed(msg, delayMillis);
        } else {
            captureHandler.sendMessage(msg);
        }
    }

    /**
     * Opens the camera on the given surface and creates the capture handler if none exists; a call
     * while the camera is already open only logs, so a late surface callback does not open the
     * driver twice.
     */
    private void initCamera(SurfaceHolder surfaceholder) {
        if (surfaceholder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceholder);
            // The handler is kept across calls, so a new one is built only after onPause or
            // onResume has nulled it.
            if (captureHandler == null) {
                captureHandler = new CaptureHandler(this, decodeHints, characterSet, cameraManager);
            }
            if (captureHandler == null)
            {
                lastResult = null;
                return;
            }
            // deliver a result that arrived before the handler existed
            if (lastResult != null)
            {
                Message message = Message.obtain(captureHandler, R.id.decode_succeeded, lastResult);
                captureHandler.sendMessage(message);
            }
            // Cleared whether or not it was sent, so a pending result is delivered at most once.
            lastResult = null;
        } catch (IOException ioexception) {
            Log.w(TAG, ioexception);
            showCameraError();
        } catch (RuntimeException runtimeexception) {
            Log.w(TAG, "Unexpected error initializing camera", runtimeexception);
            showCameraError();
        }
    }

    private void handleTextResult(TextView zebraView, String result, ResultHandler resultHandler) {
        zebraView.setText(result);
        openUrl = null;
        boolean flag = false;
        // Text of exactly four characters such as "http" fails the length test, so only the URI
        // type can still make it a link.
        if (result.length() > 4 && result.substring(0, 4).toLowerCase().equals("http"))
            flag = true;
        if (!flag && resultHandler.getType() != ParsedResultType.URI) {
            okButton.setText("完　成");
            return;
        }
        // the link ends at the first line break, or else at the first space
        int i = result.indexOf('\n');
        int j = result.indexOf('\n', i);
        if (j < 0)
            j = result.indexOf(' ', i);
        if (j > 0)
            openUrl = result.substring(0, j);
        else
            openUrl = result;
        okButton.setText("打开链接");
    }

    /**
     * Reports a result without the panel: it shows it in the status line, then builds a reply
     * intent, a product-search URL or a filled scan-link template and posts it to the capture
     * handler with the display delay, so the follow-up runs only after the result has been visible
     * that long.
     */
    private void dispatchResult(Result rawResult, ResultHandler resultHandler, Bitmap bitmap)
    {
        // Default display time in milliseconds; the RESULT_DISPLAY_DURATION_MS extra overrides it,
        // and a value of zero or less skips the status text and sends the follow-up message
        // without delay.
        long l = 1500L;
        if(bitmap != null){
            viewfinderView.drawResultBitmap(bitmap);
        }
        if (getIntent() != null)
        {
            l = getIntent().getLongExtra("RESULT_DISPLAY_DURATION_MS", l);
        }
        if (l > 0L)
        {
            String s = String.valueOf(rawResult);
            // Long results are cut to 32 characters plus " ...": a 40-character text shows its
            // first 32 characters after the handler's title and " : ".
            if (s.length() > 32)
            {
                StringBuilder stringbuilder = new StringBuilder();
                s = stringbuilder.append(s.substring(0, 32)).append(" ...").toString();
            }
            String s1 = new StringBuilder().append(getString(resultHandler.getDisplayTitleRes())).append(" : ").append(s).toString();
            statusView.setText(s1);
        }
        // The clipboard is written only when copying is enabled and the handler does not suppress
        // it; a null display text copies nothing.
        if (!copyToClipboard || resultHandler.isSuppressed()){}
        else{
            ClipboardManager clipboardmanager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            CharSequence charsequence = resultHandler.getDisplayContents();
            if (charsequence != null)
            {
                try{
                    clipboardmanager.setText(charsequence);
                }catch (NullPointerException nullpointerexception){
                    Log.w(TAG, "Clipboard bug", nullpointerexception);
                }
            }
        }
        if (resultAction == ResultAction.NATIVE_APP_INTENT)
        {
            // The reply reuses the launching intent's action, carries the text, format, any raw
            // bytes and the metadata as extras, and is returned through the handler's
            // return_scan_result message.
            Intent intent = new Intent(getIntent().getAction());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra("SCAN_RESULT", rawResult.toString());
            intent.putExtra("SCAN_RESULT_FORMAT", rawResult.getBarcodeFormat().toString());
            // Numbers the byte-segment extras from 0, so two segments become
            // SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
            int i = 0;
            byte abyte0[] = rawResult.getRawBytes();
            if (abyte0 != null && abyte0.length > 0)
                intent.putExtra("SCAN_RESULT_BYTES", abyte0);
            Map map = rawResult.getResultMetadata();
            if (map != null)
            {
                if (map.containsKey(ResultMetadataType.UPC_EAN_EXTENSION))
                    intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", map.get(ResultMetadataType.UPC_EAN_EXTENSION).toString());
                Integer integer = (Integer)map.get(ResultMetadataType.ORIENTATION);
                if (integer != null)
                    intent.putExtra("SCAN_RESULT_ORIENTATION", integer.intValue());
                String s2 = (String)map.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                if (s2 != null)
                    intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", s2);
                Iterable iterable = (Iterable)map.get(ResultMetadataType.BYTE_SEGMENTS);
                if (iterable != null)
                {
                    for (Object segment : iterable)
                    {
                        intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, (byte[]) segment);
                        i++;
                    }

                }
            }
            sendHandlerMessage(R.id.return_scan_result, intent, l);
        } else if (resultAction == ResultAction.PRODUCT_SEARCH_LINK)
        {
            // In this mode the source URL contains "/m/products/scan", so the index is found. The
            // query URL is everything before the last "/scan", followed by q with the display
            // contents, appended without URL encoding, and the source parameter.
            int j = sourceUrl.lastIndexOf("/scan");
            String s1 = new StringBuilder().append(sourceUrl.substring(0, j)).append("?q=").append(resultHandler.getDisplayContents()).append("&source=zxing").toString();
            sendHandlerMessage(R.id.launch_product_query, s1, l);
        } else
        if (resultAction == ResultAction.ZXING_LINK)
        {
            // An absent or invalid link sends nothing.
            if (zxingLink == null || !zxingLink.isValid());
            else
            {
                ZxingLink zxinglink = zxingLink;
                // Placeholders are replaced in turn: {CODE} with the raw or the display text
                // depending on useRawText, then {RAWCODE}, {FORMAT} and {TYPE}, and last {META}
                // with the metadata map's string form, or "null" when there is no map.
                String template = zxinglink.template;
                String s3 = ZxingLink.replace("{CODE}", zxinglink.useRawText ? rawResult.getText() : resultHandler.getDisplayContents(), template);
                s3 = ZxingLink.replace("{RAWCODE}", rawResult.getText(), s3);
                s3 = ZxingLink.replace("{FORMAT}", rawResult.getBarcodeFormat().toString(), s3);
                s3 = ZxingLink.replace("{TYPE}", resultHandler.getType().toString(), s3);
                sendHandlerMessage(R.id.launch_product_query, ZxingLink.replace("{META}", String.valueOf(rawResult.getResultMetadata()), s3), l);
            }
        }
    }

    /**
     * Swaps the scan controls for the result panel, shows the frame bitmap or the launcher icon
     * when there is none, and interprets the display text. Merchant links with an id longer than
     * 20 characters and no Chinese are recorded as product codes. Links with tp=1&id= followed by
     * a code request merchant details from the server. Other links and texts go to
     * handleTextResult, and an empty display text leaves the contents view unchanged.
     */
    private void showResultView(ResultHandler resultHandler, Bitmap bitmap){
        statusView.setVisibility(View.GONE);
        openLightButton.setVisibility(View.GONE);
        openLightText.setVisibility(View.GONE);
        returnButton.setVisibility(View.GONE);
        returnText.setVisibility(View.GONE);
        viewfinderView.setVisibility(View.GONE);
        resultView.setVisibility(View.VISIBLE);
        ImageView imageview = (ImageView)findViewById(R.id.barcode_image_view);
        if (bitmap == null){
            imageview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        }else{
            imageview.setImageBitmap(bitmap);
        }
        TextView textview = (TextView)findViewById(R.id.contents_text_view);
        String outText = resultHandler.getDisplayContents().toString();

        if (!StringUtil.isEmpty(outText)){
            if (outText.startsWith("http://www.merchant.example")){
                String buyProductHeader = "http://www.merchant.example/app?id=";
                String orderScanHeader = "http://www.merchant.example/app?tp=";
                if (outText.startsWith(buyProductHeader)){
                    // The part after the header up to the first "&" is the product id; for
                    // "...?id=ABC&x=1" it is "ABC", and an empty id shows the error-code message.
                    String[] productInfo = outText.replace(buyProductHeader, "").split("&");
                    String productId = productInfo[0];
                    if (StringUtil.isEmpty(productId))
                    {
                        textview.setText(getString(R.string.zebra_error_code));
                        return;
                    }
                    // Ids that contain Chinese or have 20 characters or fewer are not collected
                    // and are shown as plain text instead.
                    if(UiHelper.containsChinese(productId) || productId.length() <= 20)
                    {
                        handleTextResult(textview, outText, resultHandler);
                        return;
                    }
                    String scanSucess = getString(R.string.zebra_scan_success);
                    String min = String.valueOf(productInfo[0]);
                    // A duplicate id leaves the list unchanged and shows the repeat-scan message
                    // instead of the success message.
                    if (!scannedCodes.contains(min))
                    {
                        scannedCodes.add(min);
                    }else{
                        scanSucess = getString(R.string.zebra_repeat_scan);
                    }
                    textview.setText(scanSucess);
                    okButton.setText("完　成");
                    okButton.setVisibility(View.VISIBLE);
                    // at most six codes can be collected
                    nextScanButton.setVisibility(scannedCodes.size() == 6 ? View.GONE: View.VISIBLE);
                    // Cleared so the OK button returns the codes rather than opening a link left
                    // from an earlier result.
                    openUrl = null;
                    return;
                } else if (!outText.startsWith(orderScanHeader)){
                    handleTextResult(textview, outText, resultHandler);
                    return;
                }
                // The order path requires the text after the header to start with "1&id=", with
                // the type field exactly "1"; for example, "...?tp=1&id=M01&z=2" yields merchant
                // code "M01".
                String other = outText.replace(orderScanHeader, "");
                String type = other.split("&")[0];
                if (!type.equals("1") || !other.startsWith("1&id=")){
                    handleTextResult(textview, outText, resultHandler);
                    return;
                }
                other = outText.replace("http://www.merchant.example/app?tp=1&id=", "");
                String merchantCode = other.split("&")[0];
                // An empty merchant code returns without updating the text view.
                if (TextUtils.isEmpty(merchantCode))
                {
                    return;
                }
                if(UiHelper.containsChinese(merchantCode))
                {
                    handleTextResult(textview, other, resultHandler);
                    return;
                }
                textview.setText("即将跳转到商家详情");
                // The request body is an XML parameter block with a timestamp, the member code and
                // the HTML-escaped merchant code, and CaptureResultCallback receives the reply.
                loadingDialog.show();
                String param = "<Parameters>" + "<Timestamp>" + UiHelper.getTimestamp() + "</Timestamp>" +
                        "<MemberCode>" + ((MyApplication) getApplication()).getMemberCode() + "</MemberCode>" +
                        "<MerchantCode>" + TextUtils.htmlEncode(merchantCode) + "</MerchantCode>" +
                        "</Parameters>";
                RequestManager.sendSecureRequest(this, "BL_GetMerchantInfo", param,
                        "", new CaptureResultCallback(this));
                return;
            }else{
                handleTextResult(textview, outText, resultHandler);
                return;
            }
        }
    }

    public final ViewfinderView getViewfinderView(){
        return viewfinderView;
    }

    /**
     * Called with each decoded result. It starts the battery monitor, wraps the parsed result in a
     * handler chosen by its type and marks the result points on the captured frame. It then shows
     * the result panel or, for a valid scan link, dispatches the result.
     */
    public final void handleDecode(Result rawResult, Bitmap bitmap, float scaleFactor){
        batteryMonitor.start();
        ParsedResult result = ResultParser.parseResult(rawResult);
        ResultHandler resultHandler;
        // ResultTypeOrdinalMap turns the parsed type into a case number; case 5 and any number
        // without a case fall back to TextResultHandler.
        switch(ResultTypeOrdinalMap.getOrdinalMap()[result.getType().ordinal()])
        {
            case 1:
                resultHandler = new AddressBookResultHandler(this, result);
                break;

            case 2:
                resultHandler = new EmailResultHandler(this, result);
                break;

            case 3:
                resultHandler = new ProductResultHandler(this, result, rawResult);
                break;

            case 4:
                resultHandler = new CalendarResultHandler(this, result);
                break;

            case 5:
            default:
                resultHandler = new TextResultHandler(this, result, rawResult);
                break;

            case 6:
                resultHandler = new GeoResultHandler(this,  result);
                break;

            case 7:
                resultHandler = new SmsResultHandler(this, result);
                break;

            case 8:
                resultHandler = new TelResultHandler(this, result);
                break;

            case 9:
                resultHandler = new UriResultHandler(this, result);
                break;

            case 10:
                resultHandler = new WifiResultHandler(this, result);
                break;

            case 11:
                resultHandler = new IsbnResultHandler(this,  result, rawResult);
                break;
        }

        // The beep and the markings happen only when a frame bitmap came with the result.
        if(bitmap != null){
            beepManager.playBeepSoundAndVibrate();
            ResultPoint aresultpoint[] = rawResult.getResultPoints();
            if(aresultpoint != null && aresultpoint.length > 0){
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setColor(getResources().getColor(R.color.result_points));
                // Two points are joined by a 4-pixel line. Four points of a UPC-A or EAN-13 code
                // become two lines in the paint's default width. Any other count is drawn as
                // 10-pixel dots. Each coordinate is multiplied by scaleFactor, so a point at x 100
                // with factor 0.5 lands at 50 in the bitmap.
                if(aresultpoint.length == 2){
                    paint.setStrokeWidth(4F);
                    drawResultLine(canvas, paint, aresultpoint[0], aresultpoint[1], scaleFactor);
                } else{
                    if(aresultpoint.length == 4 && (rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A || rawResult.getBarcodeFormat() == BarcodeFormat.EAN_13)){
                        drawResultLine(canvas, paint, aresultpoint[0], aresultpoint[1], scaleFactor);
                        drawResultLine(canvas, paint, aresultpoint[2], aresultpoint[3], scaleFactor);
                    } else{
                        paint.setStrokeWidth(10F);
                        int i = 0;
                        for(int j = aresultpoint.length; i < j; i++){
                            ResultPoint resultpoint = aresultpoint[i];
                            canvas.drawPoint(scaleFactor * resultpoint.getX(), scaleFactor * resultpoint.getY(), paint);
                        }

                    }
                }
            }
        }
        // Only a scan link whose ZxingLink is valid goes to dispatchResult; the other listed
        // actions show the result panel.
        switch(resultAction){
        case NONE:
        case NATIVE_APP_INTENT:
        case PRODUCT_SEARCH_LINK:
            showResultView(resultHandler, bitmap);
            break;
        case ZXING_LINK:
            if(zxingLink == null || !zxingLink.isValid()){
                showResultView(resultHandler, bitmap);
            } else{
                dispatchResult(rawResult, resultHandler, bitmap);
            }
            break;
        }
    }

    /**
     * Null from onPause, and from the start of onResume, until initCamera creates a new handler.
     */
    public final Handler getHandler(){
        return captureHandler;
    }

    public final CameraManager getCameraManager(){
        return cameraManager;
    }

    public final void drawViewfinder(){
        viewfinderView.drawViewfinder();
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent intent){
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 47820:
                    int itemNumber = intent.getIntExtra("ITEM_NUMBER", -1);
                    break;
            }
        }
    }

    public final void onClick(View paramView) {
        switch(paramView.getId())
        {
        default:
            return;
        case R.id.button_title_left:
            finish();
            System.gc();
            return;
        // Decides from the camera's torch state, not from the label text.
        case R.id.zebra_open_light:
            if(cameraManager.isTorchOn()){
                toggleFlashlight(false);
            }else{
                toggleFlashlight(true);
            }
            return;
        case R.id.zebar_return:
            // saveScannedCodes puts the codes into the launching intent, which is then returned as
            // the result.
            saveScannedCodes();
            // keepFlashState false makes onPause clear the stored torch state.
            setResult(RESULT_OK, getIntent());
            keepFlashState = false;
            finish();
            return;
            case R.id.zebar_ok_button:
                // The label tells the two modes apart: only the open-link label with a non-null
                // openUrl opens the link; any other label saves the codes and returns them.
                String s1 = (String)((Button)paramView).getText();
                if (openUrl != null && s1.equals("打开链接")) {
                    String s = openUrl;
                    if (s.startsWith("HTTP://"))
                        s = "http" + s.substring(4);
                    else if (s.startsWith("HTTPS://"))
                        s = "https" + s.substring(5);
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
                    try
                    {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        Log.d(TAG, "Launching intent: " + intent + " with extras: " + intent.getExtras());
                        startActivity(intent);
                    }
                    catch(ActivityNotFoundException activitynotfoundexception)
                    {
                        try
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(R.string.app_name);
                            builder.setMessage(R.string.msg_intent_failed);
                            builder.setPositiveButton(R.string.button_ok, null);
                            builder.show();
                        }
                        catch(ActivityNotFoundException activitynotfoundexception1)
                        {
                            Log.w(TAG, "Nothing available to handle " + intent);
                        }
                    }
                } else {
                    saveScannedCodes();
                    setResult(RESULT_OK, getIntent());
                    keepFlashState = false;
                    finish();
                }
                // Both branches reach this point, so the screen also finishes after launching a
                // link.
                finish();
                System.gc();
                break;

            case R.id.zebar_next_scan:
                if (captureHandler != null)
                {
                    // Restarts the preview so decoding resumes, then restores the scan controls
                    // that showResultView hid.
                    captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 0L);
                }
                restoreScanView();
                break;
        }
    }

    /**
     * Sets up the window, the layout, the monitors and an empty code list; the camera and views
     * are prepared later in onResume. If HomePageActivity has not been initialised, message 0 goes
     * to the application's UI handler and the screen finishes at once.
     */
    public final void onCreate(Bundle bundle){
        super.onCreate(bundle);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ui_capture);
        hasSurface = false;
        batteryMonitor = new BatteryMonitor(this);
        beepManager = new BeepManager(this);
        scannedCodes = new ArrayList();

        setTitle("扫描单据");
        cityLayout.setVisibility(View.GONE);
        rightButton.setVisibility(View.INVISIBLE);
        // The title bar's left button acts as back and is routed to onClick as button_title_left.
        titleBackView = leftButton;
        titleBackView.setBackgroundResource(R.drawable.button_back);
        titleBackView.setOnClickListener(this);
        if (!HomePageActivity.isInitialized){
            Message message = new Message();
            message.what = 0;
            Handler handler = getApp().getUiHandler();
            if (handler != null){
                handler.sendMessage(message);
            }
            finish();
        }
    }

    /**
     * Stops the battery monitor; its receiver was already unregistered in onPause.
     */
    protected final void onDestroy(){
        batteryMonitor.stop();
        super.onDestroy();
    }

    /**
     * Focus and camera keys are consumed without action, and the volume keys switch the torch on
     * or off. Back empties the collected codes, finishes and still passes the key on to the
     * default handling.
     */
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent)
    {
        boolean result = true;

        switch(keyCode){
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                cameraManager.setTorch(true);
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                cameraManager.setTorch(false);
                break;

            case KeyEvent.KEYCODE_BACK:
                if(null != scannedCodes){
                    // Emptied so onPause, which runs after finish, has no codes to persist.
                    scannedCodes.removeAll(scannedCodes);
                }
                finish();
                // falls through so the default key handling runs as well

            default:
                result = super.onKeyDown(keyCode, keyEvent);
                break;

        }
        return result;

    }

    /**
     * Releases things in order: the decode handler, the battery monitor and its receiver, the
     * torch state and then the camera driver. After that, the collected codes are written to
     * preferences so onResume can merge them back.
     */
    protected final void onPause(){
        super.onPause();
        if (captureHandler != null){
            // Stop the decode handler before the camera driver is closed further down, so no
            // decode step runs against a closed camera. Nulling it makes initCamera build a fresh
            // handler on the next resume.
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        // Unregistering here pairs with the registration in onResume, so the receiver is
        // registered only while the screen is resumed.
        BatteryMonitor m = batteryMonitor;
        m.stop();
        m.context.unregisterReceiver(m.receiver);
        // keep the torch state for the next resume unless the screen is being left
        boolean torchOn = cameraManager.isTorchOn();
        SharedPreferences.Editor flashEditor = getSharedPreferences("michon_flash_state", MODE_PRIVATE).edit();
        if (keepFlashState){
            flashEditor.putBoolean("flash_state", torchOn);
        }else{
            flashEditor.clear();
        }
        flashEditor.commit();
        cameraManager.closeDriver();
        // Without a surface, this activity is still registered as a surface callback from
        // onResume; removing it stops a later surfaceCreated from opening the camera while paused.
        if (!hasSurface){
            SurfaceView surfaceview = (SurfaceView)findViewById(R.id.preview_view);
            SurfaceHolder surfaceholder = surfaceview.getHolder();
            surfaceholder.removeCallback(this);
        }
        if (null != openLightText){
            openLightText.setText("开灯");
        }
        viewfinderView.invalidate();
        // store the collected codes, one per line
        if (scannedCodes.size() > 0)
        {
            SharedPreferences preferences1 = getSharedPreferences("lejia_scan_codes", MODE_PRIVATE);
            SharedPreferences.Editor editor1;
            if ((editor1 = preferences1.edit()) != null){
                // Codes are joined with newlines, so ["A1","B2"] becomes "A1\nB2"; onResume splits
                // on the same character.
                String s = "";
                for (int i = 0; i < scannedCodes.size(); i++){
                    if (i != 0){
                        s += "\n";
                    }
                    s += scannedCodes.get(i);
                }
                editor1.putString("codes", s);
                editor1.commit();
            }
        }

    }

    /**
     * Rebuilds the camera manager and the view references on every resume, sizes the scan frame
     * and restores the torch. It then opens the camera or waits for the surface, reads the
     * launching intent to choose the result action, and merges the stored codes.
     */
    protected final void onResume(){
        super.onResume();
        cameraManager = new CameraManager(getApplication());
        viewfinderView = (ViewfinderView)findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);
        operateView = (LinearLayout)findViewById(R.id.operate_view);
        resultView = findViewById(R.id.result_view);
        statusView = (TextView)findViewById(R.id.status_view);

        openLightText = (TextView)findViewById(R.id.zebar_open_light_text);
        returnText = (TextView)findViewById(R.id.zebar_return_text);

        okButton = (Button)findViewById(R.id.zebar_ok_button);
        okButton.setOnClickListener(this);
        nextScanButton = (Button)findViewById(R.id.zebar_next_scan);
        nextScanButton.setOnClickListener(this);

        zebraView = (TextView)findViewById(R.id.zebra_view);

        openLightButton = (ImageButton)findViewById(R.id.zebra_open_light);
        returnButton = (ImageButton)findViewById(R.id.zebar_return);
        openLightButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        cameraManager.setFramingView(zebraView);
        operateView.setFocusable(true);
        operateView.requestFocus();

        // the scan frame is a square sized relative to the screen width
        ViewGroup.MarginLayoutParams zebraViewLayout = (ViewGroup.MarginLayoutParams)zebraView.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // For a 1080-pixel-wide screen this gives a top margin of 270, a left margin of 194 (from
        // 194.4) and a 691-pixel square (from 691.2).
        zebraViewLayout.topMargin = (int) (dm.widthPixels * 0.25);
        zebraViewLayout.leftMargin = (int) (dm.widthPixels * 0.18);
        zebraViewLayout.width = (int) (dm.widthPixels * 0.64);
        zebraViewLayout.height= (int) (dm.widthPixels * 0.64);
        zebraView.setLayoutParams(zebraViewLayout);

        // Dropped so initCamera builds a handler for the new camera manager; restoreScanView then
        // hides any result panel left from before the pause.
        captureHandler = null;
        restoreScanView();

        SharedPreferences zebraPref = getSharedPreferences("michon_flash_state", MODE_PRIVATE);
        // The stored torch state is read here, before the preference file is cleared further down.
        if(zebraPref.getBoolean("flash_state", false)){
            cameraManager.restoreTorch();
            if (null != openLightText) {
                openLightText.setText("关灯");
            }
        }else {
            if (null != openLightText){
                openLightText.setText("开灯");
            }
        }
        SurfaceView surfaceview = (SurfaceView)findViewById(R.id.preview_view);
        SurfaceHolder surfaceholder = surfaceview.getHolder();
        // If the surface survived the pause, the camera opens now; otherwise surfaceCreated opens
        // it.
        if (hasSurface){
            initCamera(surfaceholder);
        }else{
            surfaceholder.addCallback(this);
            surfaceholder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        beepManager.updatePrefs();
        BatteryMonitor m = batteryMonitor;
        m.context.registerReceiver(m.receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        m.start();

        Intent intent = getIntent();
        // Defaults before the intent is read: no result action, no forced formats and no character
        // set.
        resultAction = ResultAction.NONE;
        decodeFormats = null;
        characterSet = null;
        if (intent != null)
        {
            String action = intent.getAction();
            String dataString = intent.getDataString();
            // A SCAN action selects reply-intent mode. Otherwise a product-search scan URL selects
            // product mode with product formats. Otherwise a scan-link URL selects link mode with
            // formats and hints parsed from it.
            if ("com.lejia.client.android.SCAN".equals(action)){
                resultAction = ResultAction.NATIVE_APP_INTENT;
            }else
            if(dataString != null && dataString.contains("http://www.google") && dataString.contains("/m/products/scan")){
                resultAction = ResultAction.PRODUCT_SEARCH_LINK;
                sourceUrl = dataString;
                decodeFormats = DecodeFormatSets.PRODUCT_FORMATS;
            }else
            if(isScanUrl(dataString)){
                resultAction = ResultAction.ZXING_LINK;
                sourceUrl = dataString;
                Uri uri = Uri.parse(dataString);
                zxingLink = new ZxingLink(uri);
                decodeFormats = DecodeFormatSets.getFormats(uri);
                decodeHints = DecodeHintsParser.parse(uri);
            }
            characterSet = intent.getStringExtra("CHARACTER_SET");
            // restore the codes saved in onPause
            SharedPreferences zebarPref = getSharedPreferences("lejia_scan_codes", MODE_PRIVATE);
            if (zebarPref != null)
            {
                String s1 = zebarPref.getString("codes", null);
                if (s1 != null)
                {
                    String[] s = s1.split("\n");
                    for (int i = 0; i < s.length; i++)
                    {
                        // Entries of two characters or fewer, and codes already in memory, are
                        // skipped, so codes still held since onPause are not added twice.
                        if (s[i].length() <= 2 || scannedCodes.contains(s[i]))
                        {
                            continue;
                        }
                        scannedCodes.add(s[i]);
                    }
                }
            }
            // Both preference files are cleared after reading, so stored codes and torch state are
            // consumed by one resume; this happens only when there is a launching intent.
            SharedPreferences.Editor editor1;
            if ((editor1 = zebarPref.edit()) != null)
            {
                editor1.clear();
                editor1.commit();
            }
            if ((editor1 = getSharedPreferences("michon_flash_state", MODE_PRIVATE).edit()) != null)
            {
                editor1.clear();
                editor1.commit();
            }
        }
    }

    public final void onSaveInstanceState(Bundle bundle){
        super.onSaveInstanceState(bundle);
    }

    /**
     * True only for a non-null URL that starts with one of SCAN_URL_PREFIXES.
     */
    private static boolean isScanUrl(String url){
        int i = 0;
        String as[] = SCAN_URL_PREFIXES;
        int j = as.length;
        if (url != null){
            while (i < j){
                if (url.startsWith(as[i])){
                    return true;
                }
                i++;
            }
        }
        return false;
    }

    /**
     * Both the dialog's button and cancelling it go to ErrorDialogListener.
     */
    private void showCameraError(){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.msg_camera_framework_bug));
        builder.setPositiveButton(R.string.button_ok, new ErrorDialogListener(this));
        builder.setOnCancelListener(new ErrorDialogListener(this));
        builder.show();
    }

    /**
     * Does nothing unless the camera is available. It switches the torch through the preview
     * surface and sets the label from the torch state after the call, not from the requested
     * state.
     */
    private void toggleFlashlight(boolean openLight){
        if(cameraManager.isAvailable()){
            SurfaceView surfaceview = (SurfaceView)findViewById(R.id.preview_view);
            SurfaceHolder surfaceholder = surfaceview.getHolder();
            int errorCode;
            if(openLight){
                errorCode = cameraManager.turnOnTorch(surfaceholder);
            }else{
                errorCode = cameraManager.turnOffTorch(surfaceholder);
            }
            if(cameraManager.isTorchOn()){
                openLightText.setText("关灯");
            }else{
                openLightText.setText("开灯");
            }
            // the preview was restarted, so the decode handler is recreated
            if(errorCode == 0){
                if(captureHandler != null){
                    captureHandler.quitSynchronously();
                    captureHandler = null;
                }
                if(captureHandler == null){
                    captureHandler = new CaptureHandler(this, decodeHints, characterSet, cameraManager);
                }
            }
        }
    }

    /**
     * Undoes the visibility changes made by showResultView and resets the status text.
     */
    private void restoreScanView(){
        resultView.setVisibility(View.GONE);
        statusView.setText(R.string.msg_default_status);
        statusView.setVisibility(View.VISIBLE);
        viewfinderView.setVisibility(View.VISIBLE);
        openLightButton.setVisibility(View.VISIBLE);
        openLightText.setVisibility(View.VISIBLE);
        returnButton.setVisibility(View.VISIBLE);
        returnText.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the codes into the launching intent's "codes" extra, then empties the in-memory list
     * and the stored preferences so onPause does not write them again; with no codes, the intent
     * gets no extra.
     */
    private void saveScannedCodes(){
        if (scannedCodes.size() > 0){
            Intent intent = getIntent();
            ArrayList<String> scannedCodesList = new ArrayList<String>();
            scannedCodesList.addAll(scannedCodes);
            intent.putStringArrayListExtra("codes", scannedCodesList);
            scannedCodes.clear();
            SharedPreferences.Editor sharepEditor = getSharedPreferences("lejia_scan_codes", MODE_PRIVATE).edit();
            if (sharepEditor != null){
                sharepEditor.clear();
                sharepEditor.commit();
            }
        }
    }

    public final void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k){
    }

    /**
     * A null holder is logged and still passed to initCamera, which rejects it with
     * IllegalStateException; the hasSurface flag stops a repeated callback from opening the camera
     * twice.
     */
    public final void surfaceCreated(SurfaceHolder surfaceholder){
        if (surfaceholder == null){
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        if (!hasSurface){
            hasSurface = true;
            initCamera(surfaceholder);
        }
    }

    /**
     * Cleared so the next onResume registers for the surface callback instead of opening the
     * camera at once.
     */
    public final void surfaceDestroyed(SurfaceHolder surfaceholder){
        hasSurface = false;
    }

}
