/*
 * Part of the backend stand-in (see BackendServer): the app's update package, GET csCampus/apk/<name>.apk
 * (download/DownloadService fetches it in byte ranges). The package is a made-up file of fixed size
 * and content, the same for every name, so a download can be checked against a plain GET.
 */
package backend;

public class DownloadRoutes {

	static final int APK_SIZE = 200003;

	private static byte[] apk;

	static void register(BackendServer server) {
		server.routePrefix("/csCampus/apk/", DownloadRoutes::apk);
	}

	/** GET csCampus/apk/<name>.apk: the package's bytes (null: not a package name). */
	static Object apk(Request req, State st) {
		return req.getPath().endsWith(".apk") ? apk() : null;
	}

	private static synchronized byte[] apk() {
		if (apk == null) {
			apk = new byte[APK_SIZE];
			for (int i = 0; i < apk.length; i++) {
				apk[i] = (byte) (i * 31 + i / 251);
			}
		}
		return apk;
	}
}
