package com.synero.service.socket;

import android.content.Intent;
import android.util.Log;

import com.synero.service.model.BatteryInfo;
import com.synero.service.util.ByteConverter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * One connected PC: reads frames (type 0x01, u16 code, u32 body length, body) and hands each to
 * SocketCommandHandler until the PC closes the connection.
 */
class SocketClientHandler implements Runnable {
	private final connectService service;
	private final Socket client;
	private final BatteryInfo batteryInfo;

	SocketClientHandler(connectService service, Socket client, BatteryInfo batteryInfo) {
		this.service = service;
		this.client = client;
		this.batteryInfo = batteryInfo;
	}

	@Override
	public void run() {
		boolean ownsSocket = true;
		try {
			BufferedInputStream in = new BufferedInputStream(client.getInputStream());
			BufferedOutputStream out = new BufferedOutputStream(client.getOutputStream());
			// the connected PC shows as the service's foreground notification
			service.startService(new Intent(service, connectService.class).setAction(connectService.successAction));
			byte[] header = new byte[7];
			while (connectService.listening && SocketCommandHandler.readFully(in, header)) {
				if (header[0] != connectService.messageType) {
					Log.e("SocketClientHandler", "bad message type " + header[0]);
					break;
				}
				int code = ByteConverter.readShort(header, 1);
				int length = ByteConverter.readInt(header, 3);
				// false: a scan callback answers later and closes the streams itself
				if (!SocketCommandHandler.handle(code, length, in, out, service, batteryInfo)) {
					ownsSocket = false;
					break;
				}
			}
		} catch (IOException e) {
			Log.i("SocketClientHandler", "client closed: " + e.getMessage());
		} finally {
			if (ownsSocket) {
				try {
					client.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
