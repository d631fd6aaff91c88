/*
 * Stand-in for the office's web service (the PHP program {NomeArquivoConexao}.php on the office
 * machine) and for its DataSnap server (TServerMethods1), which can't be had here. It answers the
 * app's requests from the data file given at start (stubs/server/dados.json):
 *   GET  /{any}.php?busca=X&cob=&senha=&mac=   each busca with that collector's rows, as the app parses them
 *   POST /{any}.php?...&operation=0            multipart upload of the payments file, kept in the upload folder
 *   POST /{any}.php?...&operation=1&ids_borderos=7,8   removes those borderos of the collector
 *   GET|POST /datasnap/rest/TServerMethods1/{Method}  GetClientes, GetParcelas, GetEmpresa (all data),
 *                                                     InsereDadosSiscob (body kept in the upload folder)
 * cob and senha are checked on every .php request (a refused collector gets 403 and {}); busca=validar
 * also checks the device's mac. PREF_SENHA_BKP goes over encrypted the way welteza.MyCryptografy
 * decrypts it (AES/CBC/NoPadding, zero-padded text, hex, with SincronismoWebService's key); PASSWORD
 * goes over plain, since Login's key is not an AES key and Login then compares the raw value.
 * Start: java server.ServidorEscritorio PORT DATA_FILE UPLOAD_FOLDER (see README).
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ServidorEscritorio {

	private final JSONObject dados;
	private final File uploads;
	private HttpServer http;

	public ServidorEscritorio(File arquivoDados, File uploads) throws Exception {
		this.dados = new JSONObject(new String(Files.readAllBytes(arquivoDados.toPath()), StandardCharsets.UTF_8));
		this.uploads = uploads;
		uploads.mkdirs();
	}

	/** Starts serving on the address (port 0: a free port) and returns the port. */
	public int iniciar(InetSocketAddress endereco) throws Exception {
		http = HttpServer.create(endereco, 0);
		http.createContext("/", t -> {
			try {
				atender(t);
			} catch (Exception e) {
				responder(t, 500, "{}");
			}
		});
		http.start();
		return http.getAddress().getPort();
	}

	public void parar() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		ServidorEscritorio s = new ServidorEscritorio(new File(args[1]), new File(args[2]));
		int porta = s.iniciar(new InetSocketAddress(Integer.parseInt(args[0])));
		System.out.println("Servidor do escritorio na porta " + porta + ", dados " + args[1] + ", envios em " + args[2]);
	}

	private void atender(HttpExchange t) throws Exception {
		String caminho = t.getRequestURI().getPath();
		byte[] corpo = ler(t.getRequestBody());
		if (caminho.startsWith("/datasnap/rest/TServerMethods1/")) {
			dataSnap(t, caminho.substring("/datasnap/rest/TServerMethods1/".length()), corpo);
			return;
		}
		Map<String, String> p = new HashMap<String, String>();
		String query = t.getRequestURI().getRawQuery();
		for (String par : (query == null ? "" : query).split("&")) {
			int i = par.indexOf('=');
			if (i > 0)
				p.put(par.substring(0, i), URLDecoder.decode(par.substring(i + 1), "UTF-8"));
		}
		JSONObject cob = cobrador(p.get("cob"), p.get("senha"));
		if (cob == null) {
			responder(t, 403, "{}");
			return;
		}
		String nome = cob.getString("COB");
		if ("0".equals(p.get("operation"))) {
			guardarEnvio(t, nome, corpo);
			return;
		}
		if ("1".equals(p.get("operation"))) {
			int removidos = 0;
			JSONArray borderos = dados.getJSONArray("borderos");
			for (String id : p.getOrDefault("ids_borderos", "").split(","))
				for (int i = borderos.length() - 1; i >= 0; i--)
					if (nome.equals(borderos.getJSONObject(i).getString("COB"))
							&& id.trim().equals(String.valueOf(borderos.getJSONObject(i).getInt("BRD_ID")))) {
						borderos.remove(i);
						removidos++;
					}
			responder(t, 200, lista("Apagar", new JSONArray().put(new JSONObject().put("STATUS", removidos > 0 ? 1 : 0))));
			return;
		}
		String busca = p.getOrDefault("busca", "");
		JSONArray r = new JSONArray();
		switch (busca) {
		case "validar":
			if (cob.getString("MAC").equalsIgnoreCase(p.getOrDefault("mac", "")))
				r.put(new JSONObject().put("USER", cob.getString("USER")).put("PASSWORD", cob.getString("PASSWORD"))
						.put("SEQUENCIAL", cob.getInt("SEQUENCIAL")).put("SALDO", cob.getInt("SALDO"))
						.put("PREF_SENHA_BKP", cifrar(cob.getString("PREF_SENHA_BKP")))
						.put("FUN_BLOQUEADO", cob.getInt("FUN_BLOQUEADO")));
			responder(t, 200, lista("Configuracoes", r));
			return;
		case "cli":
			for (JSONObject c : clientes(nome).values()) {
				JSONObject copia = new JSONObject(c.toString());
				copia.remove("COB");
				r.put(copia);
			}
			responder(t, 200, lista("Clientes", r));
			return;
		case "parc":
			responder(t, 200, lista("Parcelas", parcelas(nome)));
			return;
		case "empe":
			responder(t, 200, lista("Empresa", r.put(dados.getJSONObject("empresa"))));
			return;
		case "plan":
			responder(t, 200, lista("Planos", dados.getJSONArray("planos")));
			return;
		case "depend":
			responder(t, 200, lista("Dependentes", dosClientes(dados.getJSONArray("dependentes"), "CLI_ID", nome)));
			return;
		case "clientescarencias":
			responder(t, 200, lista("ClientesCarencias", dosClientes(dados.getJSONArray("carencias"), "CLC_ID", nome)));
			return;
		case "rotas":
			Map<Integer, JSONObject> clientes = clientes(nome);
			JSONArray rotas = dados.getJSONArray("rotas");
			for (int i = 0; i < rotas.length(); i++) {
				JSONArray ids = rotas.getJSONObject(i).getJSONArray("CLIENTES");
				for (int j = 0; j < ids.length(); j++) {
					JSONObject c = clientes.get(ids.getInt(j));
					if (c != null)
						r.put(new JSONObject().put("RTC_ROT_ID", rotas.getJSONObject(i).getInt("ROT_ID"))
								.put("ROT_DESCRICAO", rotas.getJSONObject(i).getString("ROT_DESCRICAO"))
								.put("RTC_CLI_ID", String.valueOf(c.getInt("CLI_ID"))).put("RTC_ORDEM", j + 1)
								.put("CLI_NOME", c.getString("CLI_NOME")).put("CLI_NUM_CONTRATO", c.getString("CLI_NUM_CONTRATO"))
								.put("CLI_DIA_PAGAMENTO", String.valueOf(c.get("CLI_DIA_PAGAMENTO")))
								.put("CLI_AGENDAMENTO", c.getString("CLI_AGENDAMENTO")));
				}
			}
			responder(t, 200, lista("Rotas", r));
			return;
		case "clipago":
			JSONArray parcelas = parcelas(nome);
			JSONArray pagos = dados.getJSONArray("pagos_escritorio");
			for (int i = 0; i < parcelas.length(); i++)
				for (int j = 0; j < pagos.length(); j++)
					if (parcelas.getJSONObject(i).getInt("REC_ID") == pagos.getInt(j)) {
						JSONObject rec = parcelas.getJSONObject(i);
						JSONObject c = clientes(nome).get(rec.getInt("REC_CLI_ID"));
						r.put(new JSONObject().put("REC_ID", rec.getInt("REC_ID")).put("REC_CLI_ID", rec.getInt("REC_CLI_ID"))
								.put("CLI_SEQUENCIAL", c.getInt("CLI_SEQUENCIAL")).put("CLI_SALDO", c.getDouble("CLI_SALDO"))
								.put("REF_ULT_TAXA", rec.getString("REC_DT_VENCIMENTO")));
					}
			responder(t, 200, lista("ClientesPagos", r));
			return;
		case "valicob":
			responder(t, 200, lista("ValidarCobranca", r.put(new JSONObject().put("STATUS", cob.getInt("VALICOB")))));
			return;
		default:
			responder(t, 404, "{}");
		}
	}

	private void dataSnap(HttpExchange t, String metodo, byte[] corpo) throws Exception {
		JSONArray result = new JSONArray();
		if (metodo.equals("GetClientes"))
			result.put(dados.getJSONArray("clientes"));
		else if (metodo.equals("GetParcelas"))
			result.put(dados.getJSONArray("parcelas"));
		else if (metodo.equals("GetEmpresa"))
			result.put(new JSONArray().put(dados.getJSONObject("empresa")));
		else if (metodo.startsWith("InsereDadosSiscob")) {
			Files.write(new File(uploads, "InsereDadosSiscob.txt").toPath(), corpo);
			result.put(true);
		} else {
			responder(t, 404, "{}");
			return;
		}
		responder(t, 200, new JSONObject().put("result", result).toString());
	}

	/** Keeps the file part of the multipart body as UPLOAD_FOLDER/{COB}_{filename}. */
	private void guardarEnvio(HttpExchange t, String cob, byte[] corpo) throws Exception {
		String texto = new String(corpo, StandardCharsets.ISO_8859_1);
		String tipo = t.getRequestHeaders().getFirst("Content-Type");
		String limite = "--" + tipo.substring(tipo.indexOf("boundary=") + 9);
		Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(texto);
		int inicio = texto.indexOf("\r\n\r\n") + 4;
		int fim = texto.indexOf("\r\n" + limite, inicio);
		if (!m.find() || inicio < 4 || fim < 0) {
			responder(t, 400, "{}");
			return;
		}
		Files.write(new File(uploads, cob + "_" + new File(m.group(1)).getName()).toPath(),
				Arrays.copyOfRange(corpo, inicio, fim));
		responder(t, 200, "OK");
	}

	private JSONObject cobrador(String cob, String senha) throws Exception {
		JSONArray cobradores = dados.getJSONArray("cobradores");
		for (int i = 0; i < cobradores.length(); i++) {
			JSONObject c = cobradores.getJSONObject(i);
			if (c.getString("COB").equalsIgnoreCase(String.valueOf(cob)) && c.getString("SENHA").equals(senha))
				return c;
		}
		return null;
	}

	private Map<Integer, JSONObject> clientes(String cob) throws Exception {
		Map<Integer, JSONObject> m = new java.util.LinkedHashMap<Integer, JSONObject>();
		JSONArray clientes = dados.getJSONArray("clientes");
		for (int i = 0; i < clientes.length(); i++)
			if (cob.equals(clientes.getJSONObject(i).getString("COB")))
				m.put(clientes.getJSONObject(i).getInt("CLI_ID"), clientes.getJSONObject(i));
		return m;
	}

	/** The receivables on the collector's borderos. */
	private JSONArray parcelas(String cob) throws Exception {
		JSONArray r = new JSONArray(), parcelas = dados.getJSONArray("parcelas"), borderos = dados.getJSONArray("borderos");
		for (int i = 0; i < parcelas.length(); i++)
			for (int j = 0; j < borderos.length(); j++)
				if (cob.equals(borderos.getJSONObject(j).getString("COB"))
						&& parcelas.getJSONObject(i).getInt("BRD_ID") == borderos.getJSONObject(j).getInt("BRD_ID"))
					r.put(parcelas.getJSONObject(i));
		return r;
	}

	/** The rows whose field (a client id) names one of the collector's clients. */
	private JSONArray dosClientes(JSONArray linhas, String campo, String cob) throws Exception {
		JSONArray r = new JSONArray();
		Map<Integer, JSONObject> clientes = clientes(cob);
		for (int i = 0; i < linhas.length(); i++)
			if (clientes.containsKey(linhas.getJSONObject(i).getInt(campo)))
				r.put(linhas.getJSONObject(i));
		return r;
	}

	private static String lista(String nome, JSONArray linhas) throws Exception {
		return new JSONObject().put(nome, linhas).toString();
	}

	private static String cifrar(String texto) throws Exception {
		byte[] b = texto.getBytes(StandardCharsets.UTF_8);
		Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("CHANGE_ME_KEY_16".getBytes(), "AES"),
				new IvParameterSpec("CHANGE_ME_IV_016".getBytes()));
		StringBuilder hex = new StringBuilder();
		for (byte x : c.doFinal(Arrays.copyOf(b, (b.length + 15) / 16 * 16)))
			hex.append(String.format("%02X", x));
		return hex.toString();
	}

	private static byte[] ler(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		return b.toByteArray();
	}

	private static void responder(HttpExchange t, int status, String texto) {
		try {
			byte[] b = texto.getBytes(StandardCharsets.UTF_8);
			t.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			t.sendResponseHeaders(status, b.length);
			OutputStream os = t.getResponseBody();
			os.write(b);
			os.close();
		} catch (Exception e) {
			t.close();
		}
	}
}
