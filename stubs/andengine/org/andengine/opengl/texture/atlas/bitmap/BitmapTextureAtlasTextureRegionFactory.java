/*
 * Reads only the image's size to check that it fits the atlas at the given offset, then records
 * the path; no pixels are decoded or uploaded.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/** Stand-in for AndEngine GLES2 (no registry serves it): it draws nothing and keeps the engine's bookkeeping. */
public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static ITextureRegion createFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext, String pAssetPath, int pTextureX, int pTextureY) {
		return createTiledFromAsset(pBitmapTextureAtlas, pContext.getAssets(), pAssetPath, pTextureX, pTextureY, 1, 1);
	}

	/** Places the asset at pTextureX, pTextureY in the atlas, refusing one that does not fit, and splits it in tiles. */
	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, AssetManager pAssetManager, String pAssetPath, int pTextureX, int pTextureY, int pTileColumns, int pTileRows) {
		String path = sAssetBasePath + pAssetPath;
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		try (InputStream in = pAssetManager.open(path)) {
			BitmapFactory.decodeStream(in, null, bounds);
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed loading asset " + path, e);
		}
		if (bounds.outWidth <= 0 || pTextureX + bounds.outWidth > pBitmapTextureAtlas.getWidth() || pTextureY + bounds.outHeight > pBitmapTextureAtlas.getHeight())
			throw new IllegalArgumentException(path + " (" + bounds.outWidth + "x" + bounds.outHeight + ") does not fit the atlas");
		pBitmapTextureAtlas.addTextureAtlasSource(path);
		return new TiledTextureRegion(pBitmapTextureAtlas, bounds.outWidth, bounds.outHeight, pTileColumns, pTileRows);
	}
}
