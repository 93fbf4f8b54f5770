package com.synero.service.pcexample;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Stands in for the PC program of the phone's PC link: connects to the connection service
 * (default 127.0.0.1:9393, e.g. through `adb forward tcp:9393 tcp:9393`), sends commands in its
 * framing (byte 0x01, u16 code LE, u32 body length LE, body) and prints each answer.
 * Usage: PcClient [host] [port] [code[=json body]]... (default commands: 1021 then 1187).
 */
public class PcClient {
	static final Charset GBK = Charset.forName("GBK");

	public static void main(String[] args) throws IOException {
		String host = args.length > 0 ? args[0] : "127.0.0.1";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 9393;
		String[] commands = args.length > 2 ? java.util.Arrays.copyOfRange(args, 2, args.length) : new String[] { "1021", "1187" };
		try (Socket socket = new Socket(host, port)) {
			// longer than the phone's own 30 s wait for the package manager (1061, 1063)
			socket.setSoTimeout(60000);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			for (String command : commands) {
				int eq = command.indexOf('=');
				int code = Integer.parseInt(eq < 0 ? command : command.substring(0, eq));
				send(socket.getOutputStream(), code, eq < 0 ? new byte[0] : command.substring(eq + 1).getBytes(GBK));
				byte[] reply = receive(in);
				System.out.println(code + " -> " + new String(reply, GBK));
			}
		}
	}

	public static void send(OutputStream out, int code, byte[] body) throws IOException {
		ByteBuffer header = ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN);
		header.put((byte) 1).putShort((short) code).putInt(body.length);
		out.write(header.array());
		out.write(body);
		out.flush();
	}

	/** One answer's body; the header's code is the request's. */
	public static byte[] receive(DataInputStream in) throws IOException {
		byte[] header = new byte[7];
		in.readFully(header);
		byte[] body = new byte[ByteBuffer.wrap(header, 3, 4).order(ByteOrder.LITTLE_ENDIAN).getInt()];
		in.readFully(body);
		return body;
	}
}
