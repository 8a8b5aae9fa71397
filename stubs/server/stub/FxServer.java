// Stand-in for the app's server http://fx-maker.example, which can't be had here.
// Answers from files under DOCROOT; stubs/hosts points fx-maker.example at 127.0.0.1.
// Run alone: java stubs/server/stub/FxServer.java DOCROOT
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FxServer {
	private final HttpServer server;
	private final File docroot;
	// リクエストされたURI(パスとクエリ)
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	public FxServer(File docroot) throws IOException {
		this.docroot = docroot;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		requests.add(path + (query == null ? "" : "?" + query));
		File file = new File(docroot, path);
		int status = 200;
		if (path.equals("/app/game/notification.php")) {
			String game = "", lang = "";
			for (String pair : (query == null ? "" : query).split("&")) {
				if (pair.startsWith("game_id=")) game = pair.substring(8);
				if (pair.startsWith("lang=")) lang = pair.substring(5);
			}
			file = new File(docroot, "app/game/notification/" + game + "_" + lang + ".json");
		} else if (!file.isFile()) {
			status = 404;
		}
		byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new FxServer(new File(args[0]));
		System.out.println("serving " + args[0] + " on 127.0.0.1:80");
	}
}
