// Stand-in for the league's server (its api.ashx and its images), which cannot be had here.
// Run from the project's root: java stubs/server/LeagueServer.java [port]   (8080 when none)
// It answers from liga.txt beside it; accounts and picks made through the app are kept in memory.
// Scoring: a right pick (the winner of a finished match) scores 10 points, and the joker (comodin) doubles them.
// Ranking, mode N (0: up to the last round with a finished match): players by points up to round N, then by
// login; mov is the position then less the position up to the round before, so positive when the player fell.
// League table: 2 points a win and 1 a loss, ordered by points, then by points for less points against.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class LeagueServer {

	static final String CARPETA = "stubs/server/";
	static final String ERROR = "{\"resultado\":\"ERROR\"}";

	record Partido(int id, int jornada, String local, String visitante, int estado, int ptsLocal,
			int ptsVisitante, int tiempo, int periodo, String fechaProg) {
		String ganador() {
			return ptsLocal > ptsVisitante ? local : visitante;
		}
	}

	record Pick(String equipo, boolean comodin) {
	}

	static final Pick SIN_PICK = new Pick("", false);

	final Map<String, String> equipos = new LinkedHashMap<>();
	final List<Partido> partidos = new ArrayList<>();
	final Map<String, String> jugadores = new LinkedHashMap<>();
	final Map<String, Map<Integer, Pick>> pronosticos = new HashMap<>();
	final HttpServer server;

	public static void main(String[] args) throws IOException {
		LeagueServer liga = new LeagueServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("League server on http://localhost:" + liga.getPuerto());
	}

	public LeagueServer(int puerto) throws IOException {
		for (String linea : Files.readAllLines(Path.of(CARPETA + "liga.txt"))) {
			String[] c = linea.split("\\|");
			switch (c[0]) {
			case "equipo" -> equipos.put(c[1], c[2]);
			case "partido" -> partidos.add(new Partido(entero(c[1]), entero(c[2]), c[3], c[4], entero(c[5]),
					entero(c[6]), entero(c[7]), entero(c[8]), entero(c[9]), c[10]));
			case "jugador" -> jugadores.put(c[1], c[2]);
			case "pronostico" -> pronosticos.computeIfAbsent(c[1], k -> new HashMap<>())
					.put(entero(c[2]), new Pick(c[3], Boolean.parseBoolean(c[4])));
			default -> { }
			}
		}
		partidos.sort(Comparator.comparingInt(Partido::jornada).thenComparingInt(Partido::id));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		server.createContext("/", this::atender);
		server.start();
	}

	public int getPuerto() {
		return server.getAddress().getPort();
	}

	public void detener() {
		server.stop(0);
	}

	void atender(HttpExchange ex) throws IOException {
		String ruta = ex.getRequestURI().getPath();
		int img = ruta.indexOf("/img/");
		Path imagen = Path.of(CARPETA + ruta.substring(img + 1).toLowerCase());
		byte[] cuerpo;
		if (ruta.endsWith("/api.ashx")) {
			String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			cuerpo = responder(parametros(form + "&" + ex.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		} else if (img >= 0 && Files.isRegularFile(imagen)) {
			cuerpo = Files.readAllBytes(imagen);
			ex.getResponseHeaders().set("Content-Type", "image/png");
		} else {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.sendResponseHeaders(200, cuerpo.length);
		ex.getResponseBody().write(cuerpo);
		ex.close();
	}

	static Map<String, String> parametros(String form) {
		Map<String, String> p = new HashMap<>();
		for (String par : form.split("&")) {
			int igual = par.indexOf('=');
			if (igual > 0) {
				p.put(URLDecoder.decode(par.substring(0, igual), StandardCharsets.UTF_8),
						URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	String responder(Map<String, String> p) {
		String login = p.getOrDefault("username", "");
		boolean valido = jugadores.containsKey(login) && jugadores.get(login).equals(p.get("password"));
		switch (p.getOrDefault("activity", "")) {
		case "home":
			return "{\"resultado\":\"OK\",\"partidos\":" + lista(partidos, x -> objeto("idPartido", x.id(),
					"idLocal", x.local(), "idVisitante", x.visitante(), "ptsLocal", x.ptsLocal(),
					"ptsVisitante", x.ptsVisitante(), "nombreLocal", equipos.get(x.local()),
					"nombreVisitante", equipos.get(x.visitante()), "estado", x.estado(), "tiempo", x.tiempo(),
					"periodo", x.periodo(), "nombreJornada", "Jornada " + x.jornada(), "fechaProg", x.fechaProg())) + "}";
		case "registeruser":
			String nuevo = p.getOrDefault("newusername", "");
			if (nuevo.isEmpty() || jugadores.containsKey(nuevo)) {
				return "{\"resultado\":\"EXISTE\"}";
			}
			if (!equipos.containsKey(p.get("eqfav"))) {
				return ERROR;
			}
			jugadores.put(nuevo, p.get("newpassword"));
			return "{\"resultado\":\"OK\"}";
		case "sendpronosticos":
			if (!valido) {
				return ERROR;
			}
			for (String uno : p.getOrDefault("pronosticos", "").split("\\|")) {
				String[] c = uno.split(":", -1);
				int id = entero(c[0]);
				if (partidos.stream().anyMatch(x -> x.id() == id && x.estado() == 0)) {
					picks(login).put(id, new Pick(c[1], Boolean.parseBoolean(c[2])));
				}
			}
			// then answers as getmatches
		case "getmatches":
			if (!valido) {
				return ERROR;
			}
			return "{\"resultado\":\"OK\",\"partidos\":" + lista(partidos.stream().filter(x -> x.estado() == 0).toList(),
					x -> {
						Pick pick = pick(login, x.id());
						return objeto("idPartido", x.id(), "idLocal", x.local(), "idVisitante", x.visitante(),
								"nombreLocal", equipos.get(x.local()), "nombreVisitante", equipos.get(x.visitante()),
								"pronostico", pick.equipo(), "comodin", pick.comodin());
					}) + "}";
		case "mispuntos":
			if (!valido) {
				return ERROR;
			}
			return "{\"resultado\":\"OK\",\"resultados\":" + lista(partidos.stream()
					.filter(x -> x.estado() == 2 && !pick(login, x.id()).equipo().isEmpty())
					.toList(), x -> objeto("idPartido", x.id(), "idLocal", x.local(), "idVisitante", x.visitante(),
							"nombreLocal", equipos.get(x.local()), "nombreVisitante", equipos.get(x.visitante()),
							"ptsLocal", x.ptsLocal(), "ptsVisitante", x.ptsVisitante(),
							"pronostico", pick(login, x.id()).equipo(), "comodin", pick(login, x.id()).comodin(),
							"puntos", puntos(login, x))) + "}";
		case "ranking":
			int modo = entero(p.getOrDefault("mode", "0"));
			int hasta = modo != 0 ? modo : partidos.stream().filter(x -> x.estado() == 2).mapToInt(Partido::jornada).max().orElse(0);
			List<String> ahora = clasificar(hasta);
			List<String> antes = clasificar(hasta - 1);
			return "{\"resultado\":\"OK\",\"rankeados\":" + lista(ahora, j -> objeto("posicion", ahora.indexOf(j) + 1,
					"username", j, "puntos", puntos(j, hasta), "mov", ahora.indexOf(j) - antes.indexOf(j))) + "}";
		case "tablalmb":
			Map<String, int[]> tabla = new LinkedHashMap<>(); // pj, pg, pp, pf, pc
			equipos.keySet().forEach(eq -> tabla.put(eq, new int[5]));
			for (Partido x : partidos) {
				if (x.estado() == 2) {
					sumar(tabla.get(x.local()), x.ptsLocal(), x.ptsVisitante());
					sumar(tabla.get(x.visitante()), x.ptsVisitante(), x.ptsLocal());
				}
			}
			List<String> orden = new ArrayList<>(tabla.keySet());
			orden.sort(Comparator.<String>comparingInt(eq -> -puntosTabla(tabla.get(eq)))
					.thenComparingInt(eq -> tabla.get(eq)[4] - tabla.get(eq)[3]));
			return "{\"resultado\":\"OK\",\"equipos\":" + lista(orden, eq -> {
				int[] t = tabla.get(eq);
				return objeto("posicion", orden.indexOf(eq) + 1, "eq", eq, "nombre", equipos.get(eq),
						"puntos", puntosTabla(t), "pj", t[0], "pg", t[1], "pp", t[2], "pf", t[3], "pc", t[4]);
			}) + "}";
		default:
			return ERROR;
		}
	}

	Map<Integer, Pick> picks(String login) {
		return pronosticos.computeIfAbsent(login, k -> new HashMap<>());
	}

	Pick pick(String login, int idPartido) {
		return picks(login).getOrDefault(idPartido, SIN_PICK);
	}

	int puntos(String login, Partido x) {
		Pick pick = pick(login, x.id());
		if (x.estado() != 2 || !pick.equipo().equals(x.ganador())) {
			return 0;
		}
		return pick.comodin() ? 20 : 10;
	}

	int puntos(String login, int hastaJornada) {
		return partidos.stream().filter(x -> x.jornada() <= hastaJornada).mapToInt(x -> puntos(login, x)).sum();
	}

	List<String> clasificar(int hastaJornada) {
		List<String> orden = new ArrayList<>(jugadores.keySet());
		orden.sort(Comparator.<String>comparingInt(j -> -puntos(j, hastaJornada)).thenComparing(j -> j));
		return orden;
	}

	static void sumar(int[] t, int favor, int contra) {
		t[0]++;
		t[favor > contra ? 1 : 2]++;
		t[3] += favor;
		t[4] += contra;
	}

	static int puntosTabla(int[] t) {
		return 2 * t[1] + t[2];
	}

	static int entero(String s) {
		return Integer.parseInt(s.trim());
	}

	static <T> String lista(List<T> items, Function<T, String> json) {
		return items.stream().map(json).collect(Collectors.joining(",", "[", "]"));
	}

	static String objeto(Object... claveValor) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < claveValor.length; i += 2) {
			sb.append(i == 0 ? "" : ",").append(texto(claveValor[i])).append(':');
			Object v = claveValor[i + 1];
			sb.append(v instanceof String ? texto(v) : String.valueOf(v));
		}
		return sb.append('}').toString();
	}

	static String texto(Object s) {
		return "\"" + s.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
