package com.synero.service.pcexample;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.synero.service.activity.ConnectPCActivity;
import com.synero.service.socket.connectService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;

/**
 * Runs the example PC program against the phone side (see README): ConnectPCActivity starts
 * connectService under Robolectric, which listens on 9393; then PcClient sends the commands of the
 * system property pc.commands (space separated, e.g. "1005 1011") and prints the answers.
 * Run: mvn -B test -Dtest=StartPcLink -Dsurefire.failIfNoSpecifiedTests=false -Dpc.commands="1005 1011"
 */
@RunWith(RobolectricTestRunner.class)
public class StartPcLink {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(ConnectPCActivity.class).create();
		Intent started = shadowOf(app).getNextStartedService();
		Robolectric.buildService(connectService.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 100; i++) {
			try (Socket probe = new Socket("127.0.0.1", 9393)) {
				break;
			} catch (java.io.IOException e) {
				Thread.sleep(50);
			}
		}
		String commands = System.getProperty("pc.commands", "1005 1011").trim();
		// The client runs beside the main looper, which delivers the package manager's callbacks.
		java.io.IOException[] failed = new java.io.IOException[1];
		Thread client = new Thread(() -> {
			try {
				PcClient.main(("127.0.0.1 9393 " + commands).split("\\s+"));
			} catch (java.io.IOException e) {
				failed[0] = e;
			}
		});
		client.start();
		while (client.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			client.join(20);
		}
		if (failed[0] != null) {
			throw failed[0];
		}
	}
}
