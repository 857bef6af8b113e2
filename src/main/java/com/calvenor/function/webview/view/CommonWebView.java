/*
 * Provides a WebView subclass that applies one set of defaults in every constructor, plus two
 * client classes that screens extend. setupWebView enables JavaScript, DOM storage, a database and
 * an app cache in private app directories, and installs PageWebViewClient. PageWebViewClient keeps
 * only http and https links inside the view and, after each page load, runs a script that scales
 * images to fit. FileChooserChromeClient answers page file inputs by launching a picker or the
 * camera. The hosting Activity must forward onActivityResult to handleActivityResult so that the
 * stored upload callback gets answered.
 */
package com.calvenor.function.webview.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.calvenor.function.webview.FilePathResolver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CommonWebView extends WebView {
    private Context context;

    public CommonWebView(Context context) {
        super(context);
        setupWebView(context);
    }

    public CommonWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupWebView(context);
    }

    public CommonWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setupWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(Context context) {
        this.context = context;
        // Default client, so link handling and image scaling work even when the host sets none.
        setWebViewClient(new PageWebViewClient());
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // An alpha of 1 out of 255 gives a nearly transparent black background on releases
            // below Jelly Bean.
            this.setBackgroundColor(Color.argb(1, 0, 0, 0));
        }

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        // Context.getDir creates the directory if needed in app-private storage, under the given
        // name with an app_ prefix.
        final String dir = context.getDir("db", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(dir);

        settings.setAppCacheEnabled(true);
        final String cacheDirPath = context.getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(cacheDirPath);

        // 5 * 1024 * 1024 = 5,242,880 bytes of application cache.
        settings.setAppCacheMaxSize(5 * 1024 * 1024);


        // 媒体播放无需用户手势
        if (Build.VERSION.SDK_INT >= 17) {
            // The setter exists only from API 17, hence the version check.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    public static class FileChooserChromeClient extends WebChromeClient {

        /**
         * file: URI of the photo the camera was asked to write. It is returned when the camera
         * result carries no data Intent.
         */
        protected String cameraImagePath;
        /**
         * Single-URI callback answered for request code 2.
         */
        protected ValueCallback<Uri> uploadMessage;
        /**
         * Pending multi-URI callback from onShowFileChooser. It is answered for request code 1 and
         * then cleared.
         */
        protected ValueCallback<Uri[]> uploadMessageArray;

        public Activity activity;

        public FileChooserChromeClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame is shown while a video loads.
            FrameLayout frameLayout = new FrameLayout(activity);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // A still-pending earlier request is answered with null first, so that callback is not
            // left waiting when it is replaced.
            if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
            }

            uploadMessageArray = filePathCallback;

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // An output file is chosen only when a camera app resolves. It is a timestamped .jpg
            // in the external storage root, and its file: URI is stored for handleActivityResult.
            if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                // Create an image file name
                String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                String imageFileName = "1mind_" + timestamp + ".jpg";
                photoFile = new File(Environment.getExternalStorageDirectory(), imageFileName);
                takePictureIntent.putExtra("PhotoPath", cameraImagePath);

                cameraImagePath = "file:" + photoFile.getAbsolutePath();

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }

            // The chooser lists image pickers from ACTION_GET_CONTENT, with the camera intent
            // added as an extra choice. The result comes back under request code 1.
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");

            Intent[] intentArray = new Intent[]{takePictureIntent};

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");

            Intent intent = Intent.createChooser(chooserIntent, "Image Chooser");
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            activity.startActivityForResult(intent, 1);
            // Returning true tells the WebView that the request is handled and the callback will
            // be answered later.
            return true;
        }

        public boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
            switch (requestCode) {
                case 1:
                    // No pending callback means the result is stale, so it is consumed without
                    // action.
                    if (uploadMessageArray == null) {
                        return true;
                    }
                    if (resultCode == Activity.RESULT_OK) {
                        Uri[] results = null;
                        // A camera writing to EXTRA_OUTPUT usually returns no data Intent, so the
                        // saved photo path is used; otherwise the picked item's URI string is
                        // used. Cancelling answers null. Either way the callback is then cleared
                        // so the next chooser starts fresh.
                        if (intent == null) {
                            if (cameraImagePath != null) {
                                results = new Uri[]{Uri.parse(cameraImagePath)};
                            }
                        } else {
                            String dataString = intent.getDataString();
                            if (dataString != null) {
                                results = new Uri[]{Uri.parse(dataString)};
                            }
                        }

                        uploadMessageArray.onReceiveValue(results);
                    } else {
                        uploadMessageArray.onReceiveValue(null);
                    }

                    uploadMessageArray = null;
                    return true;
                case 2:
                    if (resultCode == Activity.RESULT_OK) {
                        Uri result = intent != null ? intent.getData() : null;
                        if (result != null) {
                            String path = FilePathResolver.getPath(activity, result);
                            if (!TextUtils.isEmpty(path)) {
                                result = Uri.parse("file:///" + path);
                            }
                        }
                        uploadMessage.onReceiveValue(result);
                    }

                    uploadMessage = null;
                    return true;
                // Other request codes do not belong to this client, so it returns false.
                default:
                    return false;
            }
        }
    }


    public static class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            injectImageScaleScript(view);
        }

        /**
         * 修改图片大小自适应
         */
        private void injectImageScaleScript(WebView webView) {
            // Running a javascript: URL through loadUrl executes the script in the current page
            // without navigating away.
            String js = "javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++) " +
                    " {var img = objs[i];       img.style.maxWidth = '100%'; img.style.height = 'auto';  }})()";
            webView.loadUrl(js);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The scheme match ignores case, so both HTTP and https stay in this view. Empty URLs
            // and every other scheme are not loaded, because true is returned in every case.
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String schema = uri.getScheme();
                    if (!TextUtils.isEmpty(schema)
                            && ("http".equalsIgnoreCase(schema)
                            || "https".equalsIgnoreCase(schema))) {
                        view.loadUrl(url);
                    }
                }
            }
            return true;
        }
    }
}
