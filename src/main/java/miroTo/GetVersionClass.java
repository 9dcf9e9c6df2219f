package miroTo;

import android.content.pm.PackageManager;

/**
 * The app's version name from the package manager (the manifest's versionName). Callers parse it
 * with Float.parseFloat, so it must be a number string such as "1.0".
 */
public class GetVersionClass {

	public static String getVersionName(MultiSceneActivity ma) {
		try {
			return ma.getPackageManager().getPackageInfo(ma.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "0";
		}
	}
}
