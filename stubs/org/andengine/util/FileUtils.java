// Stand-in for AndEngine's FileUtils (a game engine): paths under the app's folder on external storage.
package org.andengine.util;

import android.content.Context;

import java.io.File;

public class FileUtils {
	public static String getAbsolutePathOnExternalStorage(final Context pContext, final String pFilePath) {
		return pContext.getExternalFilesDir(null) + "/" + pFilePath;
	}

	public static boolean ensureDirectoriesExistOnExternalStorage(final Context pContext, final String pDirectory) {
		final File directory = new File(getAbsolutePathOnExternalStorage(pContext, pDirectory));
		return directory.isDirectory() || directory.mkdirs();
	}
}
