package com.valvalio;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A local outside peer for tests (CRM, ESOP, a network element): an HTTP server on 127.0.0.1 whose
 * contexts answer with what the test's Answer gives for the request, and keep every request.
 */
public final class Peer {
	/** One request as it came: path and query, body bytes. */
	public static final class Request {
		public final String uri;
		public final byte[] body;

		Request(String uri, byte[] body) {
			this.uri = uri;
			this.body = body;
		}

		public String text(String charset) throws Exception {
			return new String(body, charset);
		}
	}

	public interface Answer {
		byte[] answer(Request r) throws Exception;
	}

	private final HttpServer server;
	public final List<Request> requests = new CopyOnWriteArrayList<Request>();

	public Peer() throws Exception {
		// Port 0 lets the system pick a free port, so several test JVMs can each run a peer at
		// once; url() reads the chosen port back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.start();
	}

	public Peer on(String path, final Answer answer) {
		server.createContext(path, (HttpExchange ex) -> {
			byte[] reply;
			int status = 200;
			try {
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				// Reads the whole body before answering, because the exchange must be drained
				// before the reply goes out.
				for (int n; (n = in.read(b)) > 0;) {
					buf.write(b, 0, n);
				}
				Request r = new Request(ex.getRequestURI().toString(), buf.toByteArray());
				// The request is kept before the Answer runs, so it is recorded even when the
				// Answer throws.
				requests.add(r);
				reply = answer.answer(r);
			} catch (Exception e) {
				status = 500;
				reply = String.valueOf(e).getBytes("UTF-8");
			}
			// With the JDK server, a length of 0 means a chunked reply, so an empty answer still
			// sends a response with no bytes.
			ex.sendResponseHeaders(status, reply.length);
			OutputStream out = ex.getResponseBody();
			out.write(reply);
			out.close();
		});
		return this;
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** The requests whose address contains the text, e.g. "service=PF_USER_STATE". */
	public List<Request> requests(String uriPart) {
		List<Request> l = new CopyOnWriteArrayList<Request>();
		for (Request r : requests) {
			if (r.uri.contains(uriPart)) {
				l.add(r);
			}
		}
		return l;
	}
}
