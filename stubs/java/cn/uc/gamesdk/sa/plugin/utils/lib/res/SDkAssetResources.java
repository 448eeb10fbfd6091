/* Stand-in for the host SDK's SDkAssetResources (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.res;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Images read from the plug-in APK's assets. */
public class SDkAssetResources {
    private final AssetManager assets;

    public SDkAssetResources(AssetManager assets) {
        this.assets = assets;
    }

    /**
     * Decodes the asset. A bitmap carrying a compiled nine-patch chunk becomes a
     * NinePatchDrawable, anything else (plain PNG, uncompiled *.9.png) a BitmapDrawable.
     * Throws when the asset is missing; null when it is not an image.
     */
    public Drawable getDrawable(String assetName) throws IOException {
        if (assets == null) throw new FileNotFoundException("no plug-in assets: " + assetName);
        Bitmap bmp;
        InputStream in = assets.open(assetName);
        try {
            bmp = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bmp == null) return null;
        Resources res = Resources.getSystem();
        byte[] chunk = bmp.getNinePatchChunk();
        // a serialized chunk holds at least its 32-byte header (Robolectric gives an uncompiled *.9.png an empty one)
        if (chunk != null && chunk.length >= 32 && NinePatch.isNinePatchChunk(chunk)) {
            return new NinePatchDrawable(res, bmp, chunk, chunkPadding(chunk), assetName);
        }
        return new BitmapDrawable(res, bmp);
    }

    /** Padding stored in the serialized chunk: 4 count bytes, 2 offsets, then left/right/top/bottom. */
    private static Rect chunkPadding(byte[] chunk) {
        ByteBuffer b = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
        return new Rect(b.getInt(12), b.getInt(20), b.getInt(16), b.getInt(24));
    }
}
