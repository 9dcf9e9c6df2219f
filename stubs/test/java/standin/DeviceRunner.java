package standin;

// Stand-in for the device's owner: starts the game on the device stand-in (Robolectric is the
// host) with the server stand-in, reads typed commands, one a line, and prints the screen after
// each. Run it with: mvn -q test -Dtest=DeviceRunner -Dcommands=FILE [-Dserver=off] [-Dversion=V]
// (see README). It is no test.

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DeviceRunner {

	@Test
	public void run() throws Exception {
		GameServer server = null;
		if ("off".equals(System.getProperty("server"))) {
			// No server: the game's address leads to a closed port on this machine.
			java.net.ServerSocket closed = new java.net.ServerSocket(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
			closed.close();
		} else {
			// By default the server's latest version is the app's own, so the game's check passes.
			android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
			String own = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
			server = GameServer.startAsProxy(System.getProperty("version", own));
		}
		String file = System.getProperty("commands", "");
		BufferedReader in = new BufferedReader(new InputStreamReader(
				file.isEmpty() ? System.in : new FileInputStream(file), StandardCharsets.UTF_8));
		Device d = Device.start();
		System.out.println(d.screen());
		for (String line; (line = in.readLine()) != null; ) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			System.out.println("> " + line);
			String[] w = line.split("\\s+", 2);
			String arg = w.length > 1 ? w[1] : "";
			switch (w[0]) {
				case "tap": { float[] p = xy(arg); d.tap(p[0], p[1]); break; }
				case "down": { float[] p = xy(arg); d.down(p[0], p[1]); break; }
				case "move": { float[] p = xy(arg); d.move(p[0], p[1]); break; }
				case "up": { float[] p = xy(arg); d.up(p[0], p[1]); break; }
				case "wait": d.waitSeconds(Float.parseFloat(arg)); break;
				case "back": d.back(); break;
				case "type": d.type(arg); break;
				case "cancel": d.cancel(); break;
				default: System.out.println("unknown command: " + w[0]); continue;
			}
			System.out.println(d.screen());
		}
		if (server != null) server.stop();
	}

	private static float[] xy(String arg) {
		String[] p = arg.trim().split("\\s+");
		return new float[] {Float.parseFloat(p[0]), Float.parseFloat(p[1])};
	}
}
