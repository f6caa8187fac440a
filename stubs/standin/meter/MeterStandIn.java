/*
 * Stand-in for the meter at the far end of the optical probe, which is a device and not in the
 * project. It speaks the engine stand-in's line protocol (stubs/native/controller.c) on the
 * streams of whatever carries the probe's bytes (the tests and the start example attach it to
 * Robolectric's Bluetooth socket), and answers each request with a reply computed from it:
 *   "ID"                    -> "ID <productType> <serialNumber> <lanId>"
 *   "TASK <name> <k=v;..>"  -> "OK <name> done"; a Registers task "OK <name> <register>=<n>", the
 *                              register named by its Registers parameter and n computed from the
 *                              serial number and the register; "Refuse=yes" -> "ERR refused
 *                              <name>"; "Wait=<ms>" delays the reply
 *   anything else           -> "ERR unknown request"
 */
package standin.meter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class MeterStandIn {
	private final String productType;
	private final String serialNumber;
	private final String lanId;

	public MeterStandIn(String productType, String serialNumber, String lanId) {
		this.productType = productType;
		this.serialNumber = serialNumber;
		this.lanId = lanId;
	}

	public String reply(String request) {
		if (request.equals("ID"))
			return "ID " + productType + " " + serialNumber + " " + lanId;
		String[] parts = request.split(" ", 3);
		if (parts.length < 2 || !parts[0].equals("TASK"))
			return "ERR unknown request";
		String parameters = parts.length > 2 ? parts[2] : "";
		for (String pair : parameters.split(";"))
			if (pair.startsWith("Wait="))
				try {
					Thread.sleep(Long.parseLong(pair.substring(5)));
				} catch (InterruptedException | NumberFormatException e) {
					// answer at once
				}
		if (parameters.contains("Refuse=yes"))
			return "ERR refused " + parts[1];
		for (String pair : parameters.split(";"))
			if (pair.startsWith("Registers=")) {
				String register = pair.substring(10);
				return "OK " + parts[1] + " " + register + "=" + Math.abs((serialNumber + register).hashCode() % 100000);
			}
		return "OK " + parts[1] + " done";
	}

	/** Answers on a daemon thread until the probe's stream ends. */
	public Thread attach(InputStream fromProbe, OutputStream toProbe) {
		Thread thread = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(fromProbe, StandardCharsets.US_ASCII))) {
				for (String line; (line = in.readLine()) != null; ) {
					toProbe.write((reply(line.trim()) + "\n").getBytes(StandardCharsets.US_ASCII));
					toProbe.flush();
				}
			} catch (Exception e) {
				// the probe went away
			}
		}, "meter stand-in");
		thread.setDaemon(true);
		thread.start();
		return thread;
	}
}
