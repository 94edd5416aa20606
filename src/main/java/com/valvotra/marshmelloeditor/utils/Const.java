package com.valvotra.marshmelloeditor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.SparseArray;
import android.webkit.MimeTypeMap;

import com.google.android.gms.vision.face.Face;

/**
 * Values shared by the screens: sticker types, the saved files' extension, screen sizes and the
 * faces found in the current picture.
 */
public class Const {
    /**
     * Sticker types sent as the "stickerType" extra. Neither is 0, which a missing extra reads as.
     */
    public static final int STICKER_TYPE_HAIR = 1;
    public static final int STICKER_TYPE_ADDON = 2;

    /**
     * Top of the "adStickCnt" cycle in StickerOperationActivity.showStickAd.
     */
    public static int AdStickcnt = 3;

    /**
     * Extension of the files the screens save, taken from the picked picture's type.
     */
    public static String fileExt = ".png";

    /**
     * Faces found in the current picture, kept while the picture stays the same; null when none.
     */
    public static SparseArray<Face> facesArray;

    /**
     * Takes the extension from the picture's MIME type, or from its path when the resolver knows
     * no type, and keeps the current one when neither names it.
     */
    public static void setFileExtension(Context context, Uri uri) {
        String type = context.getContentResolver().getType(uri);
        String extension = (type != null)
                ? MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
                : MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        if (extension != null && !extension.isEmpty()) {
            fileExt = "." + extension;
        }
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
