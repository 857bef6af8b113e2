/*
 * Holds a web page's title, URL and position fields and carries them between components as a
 * Parcelable, for example as an Intent extra under EXTRA_KEY. writeToParcel and readFromParcel use
 * the same order: title, url, depth, sortOrder, level, position. Changing one order without the
 * other would shift every later value.
 */
package com.calvenor.function.webview.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于记录webview页面信息.
 *
 */
public class WebNode implements Parcelable {

    public static final String EXTRA_KEY = "webNode";

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_FOLDER = 1;

    public String title;
    public String url;
    public int depth;
    public int position = 0;
    public int sortOrder = 0;
    public int level = 0;

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(url);
        out.writeInt(depth);
        out.writeInt(sortOrder);
        out.writeInt(level);
        out.writeInt(position);
    }

    /**
     * Android finds this field by the exact name CREATOR to rebuild WebNode objects from a Parcel.
     */
    public static final Parcelable.Creator<WebNode> CREATOR = new Parcelable.Creator<WebNode>() {

        public WebNode createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        public WebNode[] newArray(int size) {
            return newWebNodeArray(size);
        }
    };

    private static WebNode readFromParcel(Parcel in) {
        WebNode node = new WebNode();
        node.title = in.readString();
        node.url = in.readString();
        node.depth = in.readInt();
        node.sortOrder = in.readInt();
        node.level = in.readInt();
        node.position = in.readInt();
        return node;
    }

    private static WebNode[] newWebNodeArray(int size) {
        return new WebNode[size];
    }

}
