package com.valvotra.marshmelloeditor;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;

/**
 * The host's part: Robolectric's binary resource mode lists every file below an asset folder by
 * its relative path ("curly/1.png"), where Android lists the folder's own entries ("curly"), as
 * the editor's category and sticker lists expect. This shadow lists them as Android does.
 */
@Implements(value = AssetManager.class, minSdk = 35, isInAndroidSdk = false)
public class ShadowFolderAssetManager extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (String name : ShadowArscAssetManager14.nativeList(ptr, path))
            names.add(name.split("/")[0]);
        return names.toArray(new String[0]);
    }
}
