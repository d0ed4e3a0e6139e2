/*
 * Stand-in for the purifier server, which commands the purifiers and is not rebuilt here. It
 * answers the app's UDP requests on 127.0.0.1:8081 from its own memory: the users and their
 * passwords, which user holds which device codes, and each device's fields A..U (U its name).
 * A device's readings (F, B, C, S) are set with LNGXSD, the way the purifier would report them.
 * Run it with: java stubs/Server.java
 */
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Server {

	static final String FIELDS = "ABCDEFGHIJKLMNOPQRSTU";

	final Map<String, String> passwords = new HashMap<>();
	final Map<String, Set<String>> codesOfUser = new HashMap<>();
	final Map<String, Map<String, String>> devices = new HashMap<>();
	final Set<String> usedFilters = new HashSet<>();

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		try (DatagramSocket socket = new DatagramSocket(8081, InetAddress.getByName("127.0.0.1"))) {
			System.out.println("purifier server stand-in listening on 127.0.0.1:8081");
			byte[] buffer = new byte[1024];
			while (true) {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
				String reply = server.answer(request);
				System.out.println(request + " -> " + reply);
				if (reply != null) {
					byte[] data = reply.getBytes(StandardCharsets.UTF_8);
					socket.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
				}
			}
		}
	}

	/** The i-th "&" field of the request, or "" when it is missing. */
	static String field(String[] parts, int i) {
		return i < parts.length ? parts[i] : "";
	}

	String answer(String request) {
		String[] p = request.split("&");
		String user = field(p, 1);
		String code = field(p, 2);
		switch (p[0]) {
		case "LNGREG":
			if (user.isEmpty() || code.isEmpty() || field(p, 3).isEmpty() || field(p, 4).isEmpty()) {
				return "LNGREG&3";
			}
			if (passwords.containsKey(user)) {
				return "LNGREG&1";
			}
			passwords.put(user, code);
			codesOfUser.put(user, new LinkedHashSet<>());
			return "LNGREG&2";
		case "LNGLOG":
			if (!passwords.containsKey(user)) {
				return "LNGLOG&2";
			}
			return passwords.get(user).equals(code) ? "LNGLOG&1" : "LNGLOG&3";
		case "LNGALL":
			if (!passwords.containsKey(user) || !passwords.get(user).equals(code)) {
				return "LNGALL&1";
			}
			if (codesOfUser.get(user).isEmpty()) {
				return "LNGALL&0";
			}
			StringBuilder all = new StringBuilder();
			for (String c : codesOfUser.get(user)) {
				all.append(all.length() == 0 ? "" : ",").append(record("LNGALL", devices.get(c)));
			}
			return all.toString();
		case "LNGADD":
			if (!passwords.containsKey(user) || code.isEmpty()) {
				return "LNGADD&2";
			}
			if (!codesOfUser.get(user).add(code)) {
				return "LNGADD&3";
			}
			devices.computeIfAbsent(code, Server::newDevice);
			return "LNGADD&1";
		case "LNGDEL":
			if (!passwords.containsKey(user) || code.isEmpty()) {
				return "LNGDEL&2";
			}
			return codesOfUser.get(user).remove(code) ? "LNGDEL&1" : "LNGDEL&3";
		case "LNGRNM":
			if (!passwords.containsKey(user) || code.isEmpty() || field(p, 3).isEmpty()) {
				return "LNGRNM&2";
			}
			if (!codesOfUser.get(user).contains(code)) {
				return "LNGRNM&3";
			}
			devices.get(code).put("U", field(p, 3));
			return "LNGRNM&1";
		case "LNGNUM":
			Map<String, String> device = devices.get(user);
			if (device == null) {
				return "LNGNUM&UN&";
			}
			Map<String, String> status = new LinkedHashMap<>(device);
			status.remove("U");
			return record("LNGNUM", status);
		case "LNGXSD":
			return set(p);
		case "LNGCHK":
			if (!devices.containsKey(user) || !usedFilters.add(code)) {
				return "LNGCHK&FAIL&";
			}
			return "LNGCHK&SUCCESS&";
		default:
			return null;
		}
	}

	/** LNGXSD&A=code&K=V&...: sets each field and answers with the values now held. */
	String set(String[] p) {
		String code = field(p, 1).startsWith("A=") ? field(p, 1).substring(2) : "";
		Map<String, String> device = devices.get(code);
		if (device == null) {
			return "LNGXSD&A=" + code + "&UN&";
		}
		StringBuilder reply = new StringBuilder("LNGXSD&A=" + code + "&");
		for (int i = 2; i < p.length; i++) {
			int eq = p[i].indexOf('=');
			String key = eq > 0 ? p[i].substring(0, eq) : "";
			if (key.length() == 1 && FIELDS.indexOf(key) > 0) {
				device.put(key, p[i].substring(eq + 1));
				reply.append(key).append('=').append(device.get(key)).append('&');
			}
		}
		return reply.append("OK&").toString();
	}

	static String record(String header, Map<String, String> fields) {
		StringBuilder record = new StringBuilder(header).append('&');
		fields.forEach((key, value) -> record.append(key).append('=').append(value).append('&'));
		return record.toString();
	}

	/** A purifier just bound: off, auto off, speed 1, timer 0, with some readings. */
	static Map<String, String> newDevice(String code) {
		Map<String, String> device = new LinkedHashMap<>();
		for (char key : FIELDS.toCharArray()) {
			device.put(String.valueOf(key), "0");
		}
		device.put("A", code);
		device.put("B", "25");
		device.put("C", "45");
		device.put("F", "35");
		device.put("K", "1");
		device.put("P", "1");
		device.put("S", "800,0,0");
		device.put("U", code);
		return device;
	}
}
