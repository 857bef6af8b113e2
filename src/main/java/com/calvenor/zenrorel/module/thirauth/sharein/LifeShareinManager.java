/*
 * Builds share requests from a LifeShareBean and hands them to WeChat, QQ, QZone or Weibo. The two
 * public WeChat methods dispatch on the bean's numeric type (1 to 6) to private senders, passing
 * either the chat scene or the timeline scene. Each sender checks its required fields and, where
 * an image is needed, takes it from a resource id, then a file path, then a ready Bitmap, in that
 * order. It then fills a WXMediaMessage and sends it through the WeChat API held by
 * ThirAuthManager, setting that manager's share flag only when sendReq returns true. The QQ and
 * QZone methods copy non-empty bean fields into a Bundle for the QQ API, and the Weibo method has
 * WeiboShareManager create its API before sharing.
 */
package com.calvenor.zenrorel.module.thirauth.sharein;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.R;
import com.calvenor.zenrorel.module.request.BitmapUtil;
import com.calvenor.zenrorel.module.thirauth.ThirAuthConstants;
import com.calvenor.zenrorel.module.thirauth.ThirAuthManager;
import com.calvenor.zenrorel.module.thirauth.login.listener.LoginCallback;
import com.calvenor.zenrorel.module.thirauth.sharein.bean.LifeShareBean;
import com.calvenor.zenrorel.module.thirauth.auth.WeiboShareManager;
import com.sina.weibo.sdk.api.share.c;
import com.sina.weibo.sdk.api.share.e;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.util.ArrayList;

public class LifeShareinManager {

    /**
     * Created on the first call to getInstance and reused afterwards; it is the only field, so the
     * manager keeps no per-share state between calls.
     */
    private static LifeShareinManager instance;
    public static LifeShareinManager getInstance() {
        if (instance == null) {
            instance = new LifeShareinManager();
        }
        return instance;
    }

    /**
     * 微信分享（好友）
     * @param activity
     * @param shareBean
     */
    public void shareToWx(Context activity, LifeShareBean shareBean) {
        LogUtils.log(ThirAuthConstants.TAG,"shareinToWx : type=" + shareBean.getType());

        // Any type other than 1 to 6 matches no case, so nothing is sent and no toast is shown;
        // only the log line above records the call.
        switch (shareBean.getType()) {
            case 1 : // 文字
                sendTextToWx(activity, shareBean, SendMessageToWX.Req.WXSceneSession);
                break;
            case 2 : // 图片
                sendImageToWx(activity, shareBean, SendMessageToWX.Req.WXSceneSession);
                break;
            case 3 : // 文字加图片
                sendTextAndImageToWx(activity, shareBean, SendMessageToWX.Req.WXSceneSession);
                break;
            case 4 : // 文字分享连接
                sendTextAndUrlToWx(activity, shareBean, SendMessageToWX.Req.WXSceneSession);
                break;
            case 5 : // 图片加链接
                sendImageAndUrlToWx(activity, shareBean, SendMessageToWX.Req.WXSceneSession);
                break;
            case 6 : // 文字加图片加链接
                sendImageTextAndUrlToWx(activity, shareBean, SendMessageToWX.Req.WXSceneSession);
                break;
        }
    }

    /**
     * 微信分享（朋友圈）
     * @param activity
     * @param shareBean
     */
    public void shareToWxLine(Context activity, LifeShareBean shareBean) {
        LogUtils.log(ThirAuthConstants.TAG, "shareinWxLine : type=" + shareBean.getType());

        // Same mapping of type to sender as shareToWx; the only difference is the WXSceneTimeline
        // scene passed to each sender.
        switch (shareBean.getType()) {
            case 1 : // 文字
                sendTextToWx(activity, shareBean, SendMessageToWX.Req.WXSceneTimeline);
                break;
            case 2 : // 图片
                sendImageToWx(activity, shareBean, SendMessageToWX.Req.WXSceneTimeline);
                break;
            case 3 : // 文字加图片
                sendTextAndImageToWx(activity, shareBean, SendMessageToWX.Req.WXSceneTimeline);
                break;
            case 4 : // 文字分享连接
                sendTextAndUrlToWx(activity, shareBean, SendMessageToWX.Req.WXSceneTimeline);
                break;
            case 5 : // 图片加链接
                sendImageAndUrlToWx(activity, shareBean, SendMessageToWX.Req.WXSceneTimeline);
                break;
            case 6 : // 文字加图片加链接
                sendImageTextAndUrlToWx(activity, shareBean, SendMessageToWX.Req.WXSceneTimeline);
                break;
        }
    }

    private void sendTextToWx(Context activity, LifeShareBean shareBean, int shareType) {
        // A text share needs at least one of title or description; when both are null or empty the
        // user sees the parameter-error toast and no request is built.
        if (TextUtils.isEmpty(shareBean.getTitle()) && TextUtils.isEmpty(shareBean.getDescription())) {
            ToastUtils.show(activity, activity.getString(R.string.sharein_err_param));
            return;
        }
        // 初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = shareBean.getTitle();
        msg.description = shareBean.getDescription();
        WXTextObject textObj = new WXTextObject();
        // The description wins when present. For example, title "News" with description "Read
        // this" sends "Read this", while title "News" with an empty description sends "News".
        textObj.text = TextUtils.isEmpty(shareBean.getDescription()) ? shareBean.getTitle() : shareBean.getDescription();
        msg.mediaObject = textObj;
        // 构造一个 Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "text" followed by the current time in milliseconds, as built by
        // buildTransaction.
        req.transaction = buildTransaction("text"); // transaction 字段用于唯一标识一个请求
        req.message = msg;
        req.scene = shareType; // scene 表示发送到朋友圈还是微信会话
        // 调用 api 接口，发送数据到微信
        boolean flag = ThirAuthManager.getInstance().getWxApi().sendReq(req);
        // A true result from sendReq marks the share on ThirAuthManager; a false result is only
        // logged, so the flag stays unset and the user gets no toast.
        if (flag) {
            LogUtils.log(ThirAuthConstants.TAG, "shareinTextToWx : true");
            ThirAuthManager.getInstance().setWxShareinFlag();
        } else {
            LogUtils.log(ThirAuthConstants.TAG, "shareinTextToWx : fasle");
        }
    }

    private void sendImageToWx(Context activity, LifeShareBean shareBean, int shareType) {
        Bitmap bmp = null;
        // The image sources are checked in priority order: a non-zero resource id wins even when a
        // path or Bitmap is also set, and a path wins over a Bitmap.
        if (shareBean.getImgId() != 0) { // 资源ID
            bmp = BitmapFactory.decodeResource(activity.getResources(), shareBean.getImgId());
        }else if (!TextUtils.isEmpty(shareBean.getImgLocatPath())) { // 路径
            File file = new File(shareBean.getImgLocatPath());
            // A path that points to no file stops the share with the path toast; the method does
            // not fall back to the bean's Bitmap in that case.
            if (!file.exists()) {
                ToastUtils.show(activity, activity.getString(R.string.sharein_path_exist));
                return;
            }
            bmp = BitmapFactory.decodeFile(shareBean.getImgLocatPath());
        }else if (shareBean.getBitmap() != null) { // bitmap
            bmp = shareBean.getBitmap();
        } else {
            ToastUtils.show(activity, activity.getString(R.string.sharein_err_param));
            return;
        }
        // 初始化一个 WXImageObject IMediaObject 对象
        WXImageObject imgObj = new WXImageObject(bmp);
        // 用 WXImageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        // The full image goes in the media object, and a scaled copy becomes the thumbnail below.
        msg.mediaObject = imgObj;
        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, shareBean.getDstWidth(), shareBean.getDstHeight(), true);
        // The thumbnail is scaled from bmp on the line above before bmp is recycled; swapping
        // these two steps would scale a bitmap that has already been recycled.
        bmp.recycle();
        // The thumbnail is sent as PNG bytes at the bean's destination width and height, for
        // example 150 by 150 if the bean holds those values.
        msg.thumbData = BitmapUtil.toPngBytes(thumbBmp, true);
        // 构造一个 Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img"); // transaction 字段用于唯一标识一个请求
        req.message = msg;
        req.scene = shareType; // scene 表示发送到朋友圈还是微信会话
        // 调用 api 接口，发送数据到微信
        boolean flag = ThirAuthManager.getInstance().getWxApi().sendReq(req);
        if (flag) {
            LogUtils.log(ThirAuthConstants.TAG, "shareinImageToWx : true");
            ThirAuthManager.getInstance().setWxShareinFlag();
        } else {
            LogUtils.log(ThirAuthConstants.TAG, "shareinImageToWx : fasle");
        }
    }

    /**
     * Uses the same image lookup as sendImageToWx, but also requires title or description and
     * attaches them to the message.
     */
    private void sendTextAndImageToWx(Context activity, LifeShareBean shareBean, int shareType) {
        if (TextUtils.isEmpty(shareBean.getTitle()) && TextUtils.isEmpty(shareBean.getDescription())) {
            ToastUtils.show(activity, activity.getString(R.string.sharein_err_param));
            return;
        }
        // 初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = shareBean.getTitle();
        msg.description = shareBean.getDescription();
        // 解码图片并附加到消息中
        Bitmap bmp = null;
        if (shareBean.getImgId() != 0) { // 资源ID
            bmp = BitmapFactory.decodeResource(activity.getResources(), shareBean.getImgId());
        }else if (!TextUtils.isEmpty(shareBean.getImgLocatPath())) { // 路径
            File file = new File(shareBean.getImgLocatPath());
            if (!file.exists()) {
                ToastUtils.show(activity, activity.getString(R.string.sharein_path_exist));
                return;
            }
            bmp = BitmapFactory.decodeFile(shareBean.getImgLocatPath());
        }else if (shareBean.getBitmap() != null) { // bitmap
            bmp = shareBean.getBitmap();
        } else {
            ToastUtils.show(activity, activity.getString(R.string.sharein_err_param));
            return;
        }
        // Unlike type 2, no thumbnail is set here and the decoded bitmap is not recycled; the
        // message carries the full image plus title and description.
        msg.mediaObject = new WXImageObject(bmp);
        // 构造一个 Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction prefix is "img", the same as for a plain image share.
        req.transaction = buildTransaction("img"); // transaction 字段用于唯一标识一个请求
        req.message = msg;
        req.scene = shareType; // scene 表示发送到朋友圈还是微信会话
        // 调用 api 接口，发送数据到微信
        boolean flag = ThirAuthManager.getInstance().getWxApi().sendReq(req);
        if (flag) {
            LogUtils.log(ThirAuthConstants.TAG, "shareinTextAndImageToWx : true");
            ThirAuthManager.getInstance().setWxShareinFlag();
        } else {
            LogUtils.log(ThirAuthConstants.TAG, "shareinTextAndImageToWx : fasle");
        }
    }



    /**
     * Sends a web page card that carries title, description and link; no image is involved.
     */
    private void sendTextAndUrlToWx(Context activity, LifeShareBean shareBean, int shareType) {
        if (TextUtils.isEmpty(shareBean.getTitle()) && TextUtils.isEmpty(shareBean.getDescription())) {
            ToastUtils.show(activity, activity.getString(R.string.sharein_err_param));
            return;
        }
        // The link is required as well as some text; either one missing gives the same
        // parameter-error toast.
        if (TextUtils.isEmpty(shareBean.getLinkUrl())) {
            ToastUtils.show(activity, activity.getString(R.string.sharein_err_param));
            return;
        }

        // 初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = shareBean.getTitle();
        msg.description = shareBean.getDescription();
        if (!TextUtils.isEmpty(shareBean.getLinkUrl())) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareBean.getLinkUrl();
            // The message is rebuilt around the web page object, which drops the title and
            // description set just above. The next two lines therefore copy them again.
            msg = new WXMediaMessage(webpage);
            msg.title = shareBean.getTitle();
            msg.description = shareBean.getDescription();
        }

        // 构造一个 Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage"); // transaction 字段用于唯一标识一个请求
        req.message = msg;
        req.scene = shareType; // scene 表示发送到朋友圈还是微信会话
        // 调用 api 接口，发送数据到微信
        boolean flag = ThirAuthManager.getInstance().getWxApi().sendReq(req);
        if (flag) {
            LogUtils.log(ThirAuthConstants.TAG,"shareinTextAndUrlToWx : true");
            ThirAuthManager.getInstance().setWxShareinFlag();
        } else {
            LogUtils.log(ThirAuthConstants.TAG,"shareinTextAndUrlToWx : fasle");
        }
    }


    /**
     * Needs a link and at least one image source, but sets no title or description, so the card
     * carries only the URL and the thumbnail.
     */
    private void sendImageAndUrlToWx(Context activity, LifeShareBean shareBean, int shareType) {
        // 判断字段是否设置
        if (TextUtils.isEmpty(shareBean.getLinkUrl()) ||
                (shareBean.getImgId() == 0 && TextUtils.isEmpty(shareBean.getImgLocatPath()) && shareBean.getBitmap() == null)) {
            ToastUtils.show(activity, activity.getString(R.string.sharein_err_param));
            return;
        }
        // 初始化一个 WXWebpageObject 对象
        WXWebpageObject textObj = new WXWebpageObject();
        textObj.webpageUrl = shareBean.getLinkUrl();
        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(textObj);
        // 设置缩略图
        Bitmap bmp = null;
        // Same source priority as the other senders, but here the image is used only to build the
        // thumbnail for the web page card.
        if (shareBean.getImgId() != 0) { // 资源ID
            bmp = BitmapFactory.decodeResource(activity.getResources(), shareBean.getImgId());
        }else if (!TextUtils.isEmpty(shareBean.getImgLocatPath())) { // 路径
            File file = new File(shareBean.getImgLocatPath());
            if (!file.exists()) {
                ToastUtils.show(activity, activity.getString(R.string.sharein_path_exist));
                return;
            }
            bmp = BitmapFactory.decodeFile(shareBean.getImgLocatPath());
        }else if (shareBean.getBitmap() != null) { // bitmap
            bmp = shareBean.getBitmap();
        }
        // The guard above ensures a source was given, yet bmp can still be null when BitmapFactory
        // cannot decode the resource or file; the card is then sent without a thumbnail.
        if (bmp != null) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, shareBean.getDstWidth(), shareBean.getDstHeight(), true);
            msg.thumbData = BitmapUtil.toPngBytes(thumbBmp, true);
        }
        // 构造一个 Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction prefix is "webpage", shared with the other link-based senders.
        req.transaction = buildTransaction("webpage"); // transaction 字段用于唯一标识一个请求
        req.message = msg;
        req.scene = shareType; // scene 表示发送到朋友圈还是微信会话
        // 调用 api 接口，发送数据到微信
        boolean flag = ThirAuthManager.getInstance().getWxApi().sendReq(req);
        if (flag) {
            LogUtils.log(ThirAuthConstants.TAG,"shareinImageAndUrlToWx : true");
            ThirAuthManager.getInstance().setWxShareinFlag();
        } else {
            LogUtils.log(ThirAuthConstants.TAG,"shareinImageAndUrlToWx : fasle");
        }
    }

    /**
     * Combines both guards: title or description must be present, and so must a link and an image
     * source. Each failed check shows the parameter-error toast.
     */
    private void sendImageTextAndUrlToWx(Context activity, LifeShareBean shareBean, int shareType) {
        if (TextUtils.isEmpty(shareBean.getTitle()) && TextUtils.isEmpty(shareBean.getDescription())) {
            ToastUtils.show(activity, activity.getString(R.string.sharein_err_param));
            return;
        }
        if (TextUtils.isEmpty(shareBean.getLinkUrl()) ||
                (shareBean.getImgId() == 0 && TextUtils.isEmpty(shareBean.getImgLocatPath()) && shareBean.getBitmap() == null)) {
            ToastUtils.show(activity, activity.getString(R.string.sharein_err_param));
            return;
        }
        // 初始化一个 WXWebpageObject 对象
        WXWebpageObject textObj = new WXWebpageObject();
        textObj.webpageUrl = shareBean.getLinkUrl();
        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(textObj);
        // 设置缩略图
        Bitmap bmp = null;
        if (shareBean.getImgId() != 0) {
            bmp = BitmapFactory.decodeResource(activity.getResources(), shareBean.getImgId());
        }else if (!TextUtils.isEmpty(shareBean.getImgLocatPath())) { // 路径
            File file = new File(shareBean.getImgLocatPath());
            if (!file.exists()) {
                ToastUtils.show(activity, activity.getString(R.string.sharein_path_exist));
                return;
            }
            bmp = BitmapFactory.decodeFile(shareBean.getImgLocatPath());
        }else if (shareBean.getBitmap() != null) {
            bmp = shareBean.getBitmap();
        }
        if (bmp != null) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, shareBean.getDstWidth(), shareBean.getDstHeight(), true);
            // As in sendImageToWx, the source is recycled only after the scaled thumbnail has been
            // made from it.
            bmp.recycle();
            msg.thumbData = BitmapUtil.toPngBytes(thumbBmp, true);
        }
        // Title and description are set only when non-empty. For example, title "A" with an empty
        // description sets msg.title to "A" and leaves msg.description at its default.
        if (!TextUtils.isEmpty(shareBean.getTitle())) {
            msg.title = shareBean.getTitle();
        }
        if (!TextUtils.isEmpty(shareBean.getDescription())) {
            msg.description = shareBean.getDescription();
        }
        // 构造一个 Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage"); // transaction 字段用于唯一标识一个请求
        req.message = msg;
        req.scene = shareType; // scene 表示发送到朋友圈还是微信会话
        // 调用 api 接口，发送数据到微信
        boolean flag = ThirAuthManager.getInstance().getWxApi().sendReq(req);
        // The result is handled the same way as in the other WeChat senders: the share flag is set
        // on true, and false is only logged.
        if (flag) {
            LogUtils.log(ThirAuthConstants.TAG,"shareinImageTextAndUrlToWx : true");
            ThirAuthManager.getInstance().setWxShareinFlag();
        } else {
            LogUtils.log(ThirAuthConstants.TAG,"shareinImageTextAndUrlToWx : fasle");
        }
    }

    /**
     * QQ 分享
     * @param activity
     * @param shareBean
     */
    public void shareToQq(final Activity activity, LifeShareBean shareBean, LoginCallback mCallback) {
        LogUtils.log(ThirAuthConstants.TAG, "LifeShareinManager -> shareinQQ");

        // The share is refused only when title, description and image URL are all empty; any one
        // of them is enough to continue, and the failure toast uses the path message string.
        if (TextUtils.isEmpty(shareBean.getTitle()) && TextUtils.isEmpty(shareBean.getDescription())
                && TextUtils.isEmpty(shareBean.getImgUrl())) {
            ToastUtils.show(activity, activity.getString(R.string.sharein_path_exist));
            return;
        }
        final Bundle params = new Bundle();
        // Each key is added only when its field is non-empty, so an absent field leaves its key
        // out of the bundle entirely rather than storing an empty string.
        if (!TextUtils.isEmpty(shareBean.getLinkUrl()))
            params.putString("targetUrl", shareBean.getLinkUrl());

        if (!TextUtils.isEmpty(shareBean.getTitle()))
            params.putString("title", shareBean.getTitle());
        //分享后显示
        if (!TextUtils.isEmpty(shareBean.getImgUrl()))
            params.putString("imageUrl", shareBean.getImgUrl());

        if (!TextUtils.isEmpty(shareBean.getDescription())) {
            params.putString("summary", shareBean.getDescription());
        }

        // The bundle goes to the QQ API held by ThirAuthManager with a null listener, and the
        // method returns right after the call.
        ThirAuthManager.getInstance().getQqApi().shareToQq(activity, params, null);
    }


    /**
     * QZone 分享
     * @param activity
     * @param shareBean
     */
    public void shareToQzone(Activity activity, LifeShareBean shareBean, LoginCallback mCallback) {
        LogUtils.log(ThirAuthConstants.TAG, "LifeShareinManager -> shareinQQQzone");
        if (TextUtils.isEmpty(shareBean.getTitle()) && TextUtils.isEmpty(shareBean.getDescription())
                && TextUtils.isEmpty(shareBean.getImgUrl())) {
            ToastUtils.show(activity, activity.getString(R.string.sharein_path_exist));
            return;
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        if (!TextUtils.isEmpty(shareBean.getLinkUrl())) {
            params.putString("targetUrl", shareBean.getLinkUrl());
        }
        if (!TextUtils.isEmpty(shareBean.getTitle())) {
            params.putString("title", shareBean.getTitle());
        }
        // imageUrl is always present as a list: one element when the bean has an image URL,
        // otherwise empty. For example, imgUrl "a.png" gives ["a.png"], and an empty imgUrl gives
        // [].
        if (!TextUtils.isEmpty(shareBean.getImgUrl())) {
            ArrayList<String> arrayList = new ArrayList<String>(){};
            arrayList.add(shareBean.getImgUrl());
            params.putStringArrayList("imageUrl", arrayList);
        }else{
            ArrayList<String> arrayList = new ArrayList<String>(){};
            params.putStringArrayList("imageUrl", arrayList);
        }

        if (!TextUtils.isEmpty(shareBean.getDescription())) {
            params.putString("summary", shareBean.getDescription());
        }

        // The bundle goes to the QZone call on the same QQ API, again with a null listener.
        ThirAuthManager.getInstance().getQqApi().shareToQzone(activity, params, null);
    }

    /**
     * 微博分享
     * @param activity
     * @param savedInstanceState
     * @param shareBean
     */
    public void shareToWeibo(Activity activity, Bundle savedInstanceState, LifeShareBean shareBean) {
        // Each call creates the Weibo API through WeiboShareManager with the activity and saved
        // state before sharing; the listener passed here has an empty body.
        WeiboShareManager.getInstance().createWeiboApi(activity, savedInstanceState, "YOUR_WEIBO_APP_KEY", new e.a() {
            @Override
            public void a(c response) {

            }
        });
        // Runs after the API creation above in the same call, with the bean passed through to
        // WeiboShareManager unchanged.
        WeiboShareManager.getInstance().share(activity, shareBean);
    }



    /**
     * A null type gives just the millisecond timestamp, for example "1234567". A type "img" gives
     * "img1234567". Two requests of the same type within one millisecond produce the same string.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
