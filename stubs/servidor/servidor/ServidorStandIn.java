/*
 * Stand-in for the app's REST server (every path under /ws/) and for the card gateway
 * (POST /gateway/v1/payment_token), for tests and tries only. It listens on 127.0.0.1:PORTA,
 * keeps its state in memory as Jackson trees, seeded from stubs/servidor/dados.json, and answers
 * with the JSON that the app's model beans read (property names of their getters and setters).
 * A refusal is a 200 reply {"codErro": 1, "mensagem": "..."}.
 * The store's staff is played through POST /loja/AtualizarStatusPedido {"id": .., "status": ..}
 * (status codes of ConstantesStatusPedido, optional "mensagem" shown to the client on acceptance).
 * Images the seed points at are served from GET /img/<nome>.png.
 * Known client in the seed: e-mail cliente@teste.com, password senha123 (the app sends it as is),
 * facebookId 10000000000001.
 */
package servidor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class ServidorStandIn {

	public static final int PORTA = Integer.getInteger("servidor.porta", 18765);

	private static final long DIA = 24L * 60 * 60 * 1000;
	private static final String[] CAMPOS_ENDERECO = {"cep", "logradouro", "numero", "complemento", "referencia", "bairro", "cidade", "uf", "idCliente"};
	private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

	private static ServidorStandIn instancia;
	/**
	 * What responder returns for a path it does not know (answered 404).
	 */
	private static final ObjectNode DESCONHECIDO = new ObjectMapper().createObjectNode();

	private final ObjectMapper mapper = new ObjectMapper();
	private ObjectNode dados;

	/**
	 * A refusal: the app shows its message (HttpRequestTask shows getMensagem when codErro is set).
	 */
	static class Recusa extends RuntimeException {
		Recusa(String mensagem) {
			super(mensagem);
		}
	}

	public static synchronized ServidorStandIn iniciar() {
		if (instancia == null) {
			instancia = new ServidorStandIn();
			instancia.reiniciarDados();
			instancia.abrir();
		}
		return instancia;
	}

	public static void main(String[] args) throws InterruptedException {
		iniciar();
		System.out.println("Servidor stand-in em http://127.0.0.1:" + PORTA + "/ws/");
		Thread.currentThread().join();
	}

	public synchronized void reiniciarDados() {
		try {
			dados = (ObjectNode) mapper.readTree(new File("stubs/servidor/dados.json"));
		} catch (IOException e) {
			throw new IllegalStateException("dados.json ilegível", e);
		}
	}

	public ObjectNode getDados() {
		return dados;
	}

	private void abrir() {
		try {
			HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORTA), 0);
			servidor.createContext("/", this::atender);
			servidor.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "servidor-stand-in");
				t.setDaemon(true);
				return t;
			}));
			// The dispatcher thread inherits daemon status from the thread that starts it, so
			// the server never keeps the JVM alive.
			Thread partida = new Thread(servidor::start);
			partida.setDaemon(true);
			partida.start();
			partida.join();
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException("porta " + PORTA + " indisponível", e);
		}
	}

	private void atender(HttpExchange troca) throws IOException {
		String caminho = troca.getRequestURI().getPath();
		if (caminho.startsWith("/img/")) {
			enviar(troca, 200, "image/png", PNG);
			return;
		}
		byte[] corpo = troca.getRequestBody().readAllBytes();
		int status = 200;
		byte[] saida;
		// One request at a time, written out before the next one changes the state it returns.
		synchronized (this) {
			JsonNode resposta;
			try {
				JsonNode entrada = corpo.length == 0 ? no() : mapper.readTree(corpo);
				if (caminho.equals("/gateway/v1/payment_token")) {
					resposta = gerarToken(entrada, troca.getRequestHeaders().getFirst("Authorization"));
					if (resposta.has("errors")) {
						status = resposta.path("errors").isTextual() ? 401 : 422;
					}
				} else {
					resposta = responder(caminho, entrada);
				}
			} catch (Recusa r) {
				resposta = no().put("codErro", 1).put("mensagem", r.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				status = 500;
				resposta = no().put("codErro", 500).put("mensagem", String.valueOf(e));
			}
			if (resposta == DESCONHECIDO) {
				status = 404;
				resposta = no().put("codErro", 404).put("mensagem", "Caminho desconhecido: " + caminho);
			}
			saida = resposta == null ? new byte[0] : mapper.writeValueAsBytes(resposta);
		}
		enviar(troca, status, "application/json;charset=UTF-8", saida);
	}

	private void enviar(HttpExchange troca, int status, String tipo, byte[] bytes) throws IOException {
		troca.getResponseHeaders().set("Content-Type", tipo);
		troca.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream saida = troca.getResponseBody()) {
			saida.write(bytes);
		}
	}

	/**
	 * Null means an empty body (the app reads it as null), used where nothing exists to return.
	 */
	private JsonNode responder(String caminho, JsonNode e) {
		String id = caminho.substring(caminho.lastIndexOf('/') + 1);
		if (caminho.startsWith("/ws/cliente/ObterStatusPedido/")) {
			ObjectNode pedido = pedidoDe(mapper.getNodeFactory().textNode(id));
			return no().put("id", pedido.path("id").asLong()).put("status", pedido.path("status").asInt());
		} else if (caminho.startsWith("/ws/cliente/ObterPedido/")) {
			return pedidoDe(mapper.getNodeFactory().textNode(id));
		} else if (caminho.startsWith("/ws/comum/Cep/")) {
			String cep = id.replaceAll("\\D", "");
			ObjectNode achado = achar("ceps", c -> cep.equals(txt(c, "cep").replaceAll("\\D", "")));
			return achado == null ? no() : achado;
		}
		switch (caminho) {
		case "/ws/sylalix/AplicativoDados":
			return dados.get("aplicativoDados");
		case "/ws/sylalix/Login":
			return login(e.path("cliente"));
		case "/ws/cliente/CadastrarUsuario":
			return cadastrarUsuario(e);
		case "/ws/cliente/ObterCliente":
			return clienteView(clienteDe(e.get("id")));
		case "/ws/cliente/AtualizarDispositivoUsuario": {
			ObjectNode cliente = clienteDe(e.get("id"));
			cliente.set("codigoDispositivo", e.get("codigoDispositivo"));
			return clienteView(cliente);
		}
		case "/ws/cliente/RedefinirSenha": {
			ObjectNode cliente = porEmail(txt(e, "email"));
			if (cliente == null) {
				throw new Recusa("E-mail não cadastrado.");
			}
			dados.withArray("redefinicoesSenha").addObject().put("id", novoId()).put("idCliente", cliente.get("id").asLong())
					.put("email", txt(cliente, "email")).put("data", System.currentTimeMillis());
			return no().put("email", txt(cliente, "email")).put("mensagem", "Enviamos uma nova senha para o seu e-mail.");
		}
		case "/ws/clientefiel/RegistrarSeloSeguro2":
			return registrarSelo(clienteDe(e.get("idCliente")), txt(e, "codigoSelo"));
		case "/ws/sylalix/LiberarCartela":
			return liberarCartela(e.get("id"));
		case "/ws/sylalix/ResgatarBrinde":
			return resgatarBrinde(e);
		case "/ws/sylalix/ObterCardapio":
			return lojaDe(e.get("id")).path("cardapio").path("categorias");
		case "/ws/clientefiel/ObterCardapioCompletoV1": {
			ObjectNode loja = lojaDe(e.get("idEstabelecimento"));
			ObjectNode cardapio = loja.get("cardapio").deepCopy();
			cardapio.set("formasPagamento", loja.get("formasPagamento"));
			cardapio.set("enderecos", enderecosComTaxa(clienteDe(e.get("idCliente")), loja));
			return cardapio;
		}
		case "/ws/cliente/ObterEnderecosComTaxaEntrega":
			return enderecosComTaxa(clienteDe(e.get("idCliente")), e.hasNonNull("idEstabelecimento") ? lojaDe(e.get("idEstabelecimento")) : null);
		case "/ws/cliente/CadastrarEnderecoCliente":
			return cadastrarEndereco(e);
		case "/ws/cliente/ObterCupomDescontoCompleto":
			return obterCupom(e);
		case "/ws/cliente/CadastrarPedido":
			return cadastrarPedido(e);
		case "/ws/cliente/AtualizarStatusPedido": {
			ObjectNode pedido = pedidoDe(e.get("id"));
			if (pedido.path("status").asInt() != 0) {
				throw new Recusa("Este pedido não pode mais ser alterado.");
			}
			return pedido.put("confirmado", true);
		}
		case "/ws/cliente/CancelarPedido":
			return cancelarPedido(pedidoDe(e.get("id")));
		case "/ws/cliente/BuscarPedidosCliente": {
			long idCliente = clienteDe(e.get("id")).get("id").asLong();
			ArrayNode pedidos = mapper.createArrayNode();
			for (JsonNode p : dados.withArray("pedidos")) {
				if (p.path("cliente").path("id").asLong() == idCliente) {
					pedidos.insert(0, p);
				}
			}
			return pedidos;
		}
		case "/ws/comum/NotificacaoVisualizada": {
			ObjectNode cliente = clienteDe(e.path("cliente").get("id"));
			long idNotificacao = e.path("notificacao").path("id").asLong();
			if (!vista(cliente, idNotificacao)) {
				cliente.withArray("notificacoesVistas").add(idNotificacao);
			}
			return no();
		}
		case "/ws/avaliacao/Questionario": {
			long idLoja = e.path("id").asLong();
			// A store without a questionnaire gets an empty body, which the app reads as null.
			return achar("questionarios", q -> !q.hasNonNull("idEstabelecimento") || q.get("idEstabelecimento").asLong() == idLoja);
		}
		case "/ws/avaliacao/FormularioRespostaAtualizado": {
			long idResposta = novoId();
			dados.withArray("respostasQuestionario").addObject().put("id", idResposta)
					.put("idCliente", clienteDe(e.path("cliente").get("id")).get("id").asLong())
					.put("idEstabelecimento", e.path("estabelecimento").path("id").asLong())
					.put("idQuestionario", e.path("questionario").path("id").asLong())
					.put("data", System.currentTimeMillis()).set("respostas", e.get("respostas"));
			return no().put("id", idResposta).put("mensagem", "Obrigado por responder nossa pesquisa!");
		}
		case "/ws/avaliacao/AvaliarPedido":
			return avaliarPedido(e);
		case "/ws/cliente/IndicarEstabelecimento":
			dados.withArray("indicacoes").addObject().put("id", novoId()).put("nome", txt(e, "nome")).put("proprietario", txt(e, "proprietario"))
					.put("endereco", txt(e, "endereco")).put("telefone", txt(e, "telefone"))
					.put("idCliente", e.path("cliente").path("id").asLong()).put("data", System.currentTimeMillis());
			return no().put("mensagem", "Obrigado pela indicação! Vamos entrar em contato com o estabelecimento.");
		case "/loja/AtualizarStatusPedido":
			return lojaAtualizarStatus(e);
		default:
			return DESCONHECIDO;
		}
	}

	// ---------------------------------------------------------------- clientes

	private JsonNode login(JsonNode c) {
		String facebookId = txt(c, "facebookId");
		ObjectNode cliente;
		if (!facebookId.isEmpty()) {
			cliente = achar("clientes", n -> facebookId.equals(txt(n, "facebookId")));
		} else {
			cliente = porEmail(txt(c, "email"));
			if (cliente == null) {
				throw new Recusa("E-mail não cadastrado.");
			}
			if (!txt(cliente, "hashSenha").equals(txt(c, "hashSenha"))) {
				throw new Recusa("Senha incorreta.");
			}
		}
		ObjectNode r = no();
		r.put("telefoneContato", txt(dados, "telefoneContato"));
		ArrayNode notificacoes = r.putArray("notificacoes");
		int naoVistas = 0;
		for (JsonNode n : dados.withArray("notificacoes")) {
			notificacoes.add(n);
			if (cliente == null || !vista(cliente, n.path("id").asLong())) {
				naoVistas++;
			}
		}
		r.put("totalNotificacoesNaoVistas", naoVistas);
		// An unknown Facebook id gets no client, so the app goes on to the prefilled registration.
		if (cliente == null) {
			return r;
		}
		long idCliente = cliente.get("id").asLong();
		r.set("cliente", clienteView(cliente));
		ArrayNode cartelas = r.putArray("cartelas");
		for (JsonNode cartela : dados.withArray("cartelas")) {
			if (cartela.path("idCliente").asLong() == idCliente) {
				cartelas.insert(0, cartelaView((ObjectNode) cartela));
			}
		}
		ArrayNode lojas = r.putArray("estabelecimentos");
		for (JsonNode loja : dados.withArray("estabelecimentos")) {
			lojas.add(lojaView(loja, cliente));
		}
		ArrayNode brindes = r.putArray("brindes");
		for (JsonNode brinde : dados.withArray("brindes")) {
			if (resgate(brinde.get("id").asLong(), idCliente) == null) {
				brindes.add(brindeView(brinde));
			}
		}
		r.set("categorias", dados.get("categorias"));
		for (JsonNode p : dados.withArray("pedidos")) {
			if (p.path("cliente").path("id").asLong() == idCliente && p.path("status").asInt() == 4 && !p.hasNonNull("idAvaliacao")) {
				r.set("pedidoParaAvaliar", p);
			}
		}
		return r;
	}

	private JsonNode cadastrarUsuario(JsonNode e) {
		ObjectNode cliente = e.hasNonNull("id") ? clienteDe(e.get("id")) : null;
		String email = txt(e, "email");
		ObjectNode mesmoEmail = porEmail(email);
		if (mesmoEmail != null && mesmoEmail != cliente) {
			throw new Recusa("Já existe um cliente cadastrado com este e-mail.");
		}
		String facebookId = txt(e, "facebookId");
		ObjectNode mesmoFacebook = achar("clientes", n -> !facebookId.isEmpty() && facebookId.equals(txt(n, "facebookId")));
		if (mesmoFacebook != null && mesmoFacebook != cliente) {
			throw new Recusa("Já existe um cliente cadastrado com esta conta do Facebook.");
		}
		if (cliente == null) {
			long id = novoId();
			cliente = dados.withArray("clientes").addObject().put("id", id).put("codigoCupomDesconto", "AMIGO" + id);
		}
		// Every property the app sent replaces the stored one; the ids and server-made ones stay.
		ObjectNode c = cliente;
		e.fields().forEachRemaining(campo -> {
			if (!campo.getValue().isNull() && !campo.getKey().matches("id|enderecos|codigoCupomDesconto|notificacoesVistas|mensagem|codErro|token")) {
				c.set(campo.getKey(), campo.getValue());
			}
		});
		return clienteView(cliente);
	}

	private ObjectNode clienteView(ObjectNode cliente) {
		ObjectNode v = cliente.deepCopy();
		v.remove("notificacoesVistas");
		ArrayNode enderecos = v.putArray("enderecos");
		for (JsonNode end : enderecosDe(cliente)) {
			enderecos.add(end);
		}
		return v;
	}

	private ObjectNode clienteDe(JsonNode id) {
		ObjectNode cliente = porId("clientes", id);
		if (cliente == null) {
			throw new Recusa("Cliente não encontrado.");
		}
		return cliente;
	}

	private ObjectNode porEmail(String email) {
		return achar("clientes", n -> !email.isEmpty() && email.trim().equalsIgnoreCase(txt(n, "email").trim()));
	}

	private boolean vista(ObjectNode cliente, long idNotificacao) {
		for (JsonNode n : cliente.withArray("notificacoesVistas")) {
			if (n.asLong() == idNotificacao) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- fidelidade

	private JsonNode registrarSelo(ObjectNode cliente, String codigo) {
		ObjectNode promocao = achar("promocoes", p -> !codigo.isEmpty() && codigo.equals(txt(p, "codigoSelo")));
		if (promocao == null) {
			throw new Recusa("Selo inválido! Este código não pertence a nenhuma promoção.");
		}
		long idCliente = cliente.get("id").asLong();
		long idPromocao = promocao.get("id").asLong();
		long agora = System.currentTimeMillis();
		ObjectNode cartela = achar("cartelas", c -> c.path("idCliente").asLong() == idCliente && c.path("idPromocao").asLong() == idPromocao
				&& c.path("status").asInt() == 0 && c.path("validade").asLong() > agora);
		if (cartela == null) {
			cartela = dados.withArray("cartelas").addObject().put("id", novoId()).put("idCliente", idCliente).put("idPromocao", idPromocao)
					.put("status", 0).put("validade", agora + promocao.path("diasValidade").asLong() * DIA);
		}
		ArrayNode selos = cartela.withArray("selos");
		selos.addObject().put("id", novoId()).put("codigo", codigo).put("impresso", false).put("status", 0).put("dataHoraAtribuicaoCartela", agora);
		int faltam = promocao.path("quantidadeNecessaria").asInt() - selos.size();
		if (faltam <= 0) {
			cartela.put("status", 1);
		}
		return cartelaView(cartela).put("mensagem", faltam <= 0
				? "Parabéns! Você completou sua cartela e ganhou: " + txt(promocao, "premio") + ". Mostre ao atendente para liberar o prêmio."
				: "Selo registrado! Faltam " + faltam + " selos para ganhar: " + txt(promocao, "premio") + ".");
	}

	private JsonNode liberarCartela(JsonNode id) {
		ObjectNode cartela = porId("cartelas", id);
		if (cartela == null) {
			throw new Recusa("Cartela não encontrada.");
		}
		int status = cartela.path("status").asInt();
		if (status == 2) {
			throw new Recusa("Esta cartela já foi liberada.");
		}
		if (status != 1) {
			throw new Recusa("Esta cartela ainda não está completa.");
		}
		cartela.put("status", 2).put("dataResgate", System.currentTimeMillis());
		ObjectNode v = cartelaView(cartela);
		return v.put("mensagem", "Cartela liberada! Prêmio: " + txt(v.path("promocaoFidelidade"), "premio") + ".");
	}

	private ObjectNode cartelaView(ObjectNode cartela) {
		ObjectNode v = cartela.deepCopy();
		long validade = cartela.path("validade").asLong();
		long dias = Math.floorDiv(validade - System.currentTimeMillis(), DIA);
		if (dias < 0 && cartela.path("status").asInt() == 0) {
			v.put("status", -1);
		}
		v.put("dataValidade", new SimpleDateFormat("dd/MM/yyyy").format(new Date(validade)));
		v.put("diasExpiracao", dias);
		ObjectNode promocao = porId("promocoes", cartela.get("idPromocao")).deepCopy();
		promocao.set("estabelecimento", lojaView(porId("estabelecimentos", promocao.get("idEstabelecimento")), null));
		promocao.remove(List.of("codigoSelo", "idEstabelecimento", "diasValidade"));
		v.set("promocaoFidelidade", promocao);
		v.remove(List.of("idCliente", "idPromocao", "validade"));
		return v;
	}

	private JsonNode resgatarBrinde(JsonNode e) {
		ObjectNode brinde = porId("brindes", e.path("brinde").get("id"));
		if (brinde == null) {
			throw new Recusa("Brinde não encontrado.");
		}
		long idCliente = clienteDe(e.path("cliente").get("id")).get("id").asLong();
		if (resgate(brinde.get("id").asLong(), idCliente) != null) {
			throw new Recusa("Este brinde já foi resgatado.");
		}
		dados.withArray("resgatesBrinde").addObject().put("id", novoId()).put("idBrinde", brinde.get("id").asLong())
				.put("idCliente", idCliente).put("data", System.currentTimeMillis());
		ObjectNode r = no();
		r.set("brinde", brindeView(brinde));
		return r.put("mensagem", "Brinde resgatado! Aproveite: " + txt(brinde, "titulo") + ".");
	}

	private ObjectNode resgate(long idBrinde, long idCliente) {
		return achar("resgatesBrinde", r -> r.path("idBrinde").asLong() == idBrinde && r.path("idCliente").asLong() == idCliente);
	}

	private ObjectNode brindeView(JsonNode brinde) {
		ObjectNode v = brinde.deepCopy();
		v.set("estabelecimento", lojaView(porId("estabelecimentos", v.remove("idEstabelecimento")), null));
		return v;
	}

	// ---------------------------------------------------------------- lojas e endereços

	/**
	 * The store as the app sees it: without its menu and fee table; for a client, with the ids of
	 * that client's addresses in its delivery area.
	 */
	private ObjectNode lojaView(JsonNode loja, ObjectNode cliente) {
		ObjectNode v = loja.deepCopy();
		v.remove(List.of("cardapio", "taxasEntrega"));
		if (cliente != null) {
			ArrayNode ids = v.putArray("idsEnderecosAtendidos");
			for (JsonNode end : enderecosDe(cliente)) {
				if (taxa(loja, end) != null) {
					ids.add(end.get("id").asLong());
				}
			}
		}
		return v;
	}

	private ObjectNode lojaDe(JsonNode id) {
		ObjectNode loja = porId("estabelecimentos", id);
		if (loja == null) {
			throw new Recusa("Estabelecimento não encontrado.");
		}
		return loja;
	}

	private JsonNode taxa(JsonNode loja, JsonNode endereco) {
		if (loja == null || !loja.path("possuiEntrega").asBoolean()) {
			return null;
		}
		for (JsonNode t : loja.path("taxasEntrega")) {
			if (txt(t, "bairro").equalsIgnoreCase(txt(endereco, "bairro"))) {
				return t;
			}
		}
		return null;
	}

	private ArrayNode enderecosDe(ObjectNode cliente) {
		ArrayNode enderecos = mapper.createArrayNode();
		for (JsonNode end : dados.withArray("enderecos")) {
			if (end.path("idCliente").asLong() == cliente.get("id").asLong() && end.path("ativo").asBoolean(true)) {
				enderecos.add(end);
			}
		}
		return enderecos;
	}

	/**
	 * Each active address of the client with the store's fee for its bairro (-1: not delivered).
	 */
	private ArrayNode enderecosComTaxa(ObjectNode cliente, JsonNode loja) {
		ArrayNode r = mapper.createArrayNode();
		for (JsonNode end : enderecosDe(cliente)) {
			JsonNode t = taxa(loja, end);
			ObjectNode v = r.addObject();
			v.setAll((ObjectNode) end);
			v.put("taxaEntrega", t == null ? -1 : t.path("taxa").asDouble());
			v.put("minimoEntregaGratis", t == null ? 0 : t.path("minimoEntregaGratis").asDouble());
		}
		return r;
	}

	private JsonNode cadastrarEndereco(JsonNode e) {
		clienteDe(e.get("idCliente"));
		ObjectNode end = porId("enderecos", e.get("id"));
		String mensagem = "Endereço atualizado com sucesso!";
		if (end == null) {
			end = dados.withArray("enderecos").addObject().put("id", novoId());
			mensagem = "Endereço cadastrado com sucesso!";
		} else if (e.has("ativo") && !e.get("ativo").asBoolean()) {
			end.put("ativo", false);
			return end.deepCopy().put("mensagem", "Endereço removido.");
		}
		for (String campo : CAMPOS_ENDERECO) {
			end.set(campo, e.get(campo));
		}
		end.put("ativo", true);
		return end.deepCopy().put("mensagem", mensagem);
	}

	// ---------------------------------------------------------------- pedidos

	private JsonNode obterCupom(JsonNode e) {
		String codigo = txt(e.path("desconto"), "codigoCupom").trim();
		long idCliente = e.path("cliente").path("id").asLong();
		ObjectNode cupom = achar("cupons", c -> codigo.equalsIgnoreCase(txt(c, "codigoCupom")));
		ObjectNode amigo = achar("clientes", c -> !codigo.isEmpty() && codigo.equalsIgnoreCase(txt(c, "codigoCupomDesconto")) && c.get("id").asLong() != idCliente);
		if (cupom == null && amigo != null) {
			// A friend's invitation code is a coupon too, on the terms of "cupomIndicacao".
			cupom = ((ObjectNode) dados.get("cupomIndicacao")).deepCopy().put("codigoCupom", codigo).put("idCliente", amigo.get("id").asLong());
		}
		if (cupom == null) {
			throw new Recusa("Cupom de desconto inválido.");
		}
		if (cupom.has("dataValidade") && cupom.get("dataValidade").asLong() < System.currentTimeMillis()) {
			throw new Recusa("Este cupom expirou.");
		}
		for (JsonNode p : dados.withArray("pedidos")) {
			if (p.path("cliente").path("id").asLong() == idCliente && codigo.equalsIgnoreCase(txt(p.path("desconto"), "codigoCupom")) && p.path("status").asInt() >= 0) {
				throw new Recusa("Você já utilizou este cupom.");
			}
		}
		double minimo = cupom.path("valorPedidoMinimo").asDouble();
		if (e.path("valorTotal").asDouble() < minimo) {
			throw new Recusa(String.format(new Locale("pt", "BR"), "Este cupom vale para pedidos a partir de R$ %.2f.", minimo));
		}
		return cupom.deepCopy().put("jaUtilizado", false).put("mensagem", "Cupom de desconto aplicado!");
	}

	private JsonNode cadastrarPedido(JsonNode e) {
		clienteDe(e.path("cliente").get("id"));
		ObjectNode loja = lojaDe(e.path("estabelecimento").get("id"));
		if (!loja.path("online").asBoolean()) {
			throw new Recusa("O estabelecimento está fechado no momento.");
		}
		if (e.path("itens").size() == 0) {
			throw new Recusa("Seu carrinho está vazio.");
		}
		JsonNode end = porId("enderecos", e.path("end").get("id"));
		if (end != null && taxa(loja, end) == null) {
			throw new Recusa("O estabelecimento não entrega neste endereço.");
		}
		if (!txt(e.path("formaPagamento"), "tokenIUGU").isEmpty()
				&& achar("tokensCartao", t -> txt(t, "id").equals(txt(e, "tokenCartaoCredito"))) == null) {
			throw new Recusa("Pagamento não autorizado: cartão não validado.");
		}
		ObjectNode pedido = e.deepCopy();
		// The app sends its platform as mensagem; the order's own message comes from the store.
		pedido.set("plataforma", pedido.remove("mensagem"));
		pedido.put("id", novoId()).put("status", 0).put("dataRealizacao", System.currentTimeMillis());
		dados.withArray("pedidos").add(pedido);
		return pedido;
	}

	private JsonNode cancelarPedido(ObjectNode pedido) {
		int status = pedido.path("status").asInt();
		if (status == 0) {
			return pedido.put("status", -2);
		}
		if (status == 1 || status == 2 || status == 5 || status == 6 || status == 7) {
			return pedido.put("solicitacaoCancelamento", true);
		}
		throw new Recusa("Este pedido não pode mais ser cancelado.");
	}

	private ObjectNode pedidoDe(JsonNode id) {
		ObjectNode pedido = porId("pedidos", id);
		if (pedido == null) {
			throw new Recusa("Pedido não encontrado.");
		}
		return pedido;
	}

	private JsonNode avaliarPedido(JsonNode e) {
		ObjectNode pedido = pedidoDe(e.path("pedido").get("id"));
		if (pedido.hasNonNull("idAvaliacao")) {
			throw new Recusa("Este pedido já foi avaliado.");
		}
		if (pedido.path("status").asInt() != 4) {
			throw new Recusa("Só é possível avaliar pedidos entregues.");
		}
		long id = novoId();
		dados.withArray("avaliacoes").addObject().put("id", id).put("idPedido", pedido.get("id").asLong())
				.put("idCliente", pedido.path("cliente").path("id").asLong()).put("idEstabelecimento", pedido.path("estabelecimento").path("id").asLong())
				.put("nota", e.path("nota").asInt()).put("comentario", txt(e, "comentario")).put("data", System.currentTimeMillis());
		pedido.put("idAvaliacao", id);
		return no().put("id", id).put("mensagem", "Obrigado pela sua avaliação!");
	}

	/**
	 * The store's side: sets an order's status; an acceptance names the store as supplier and
	 * carries the message the waiting screen shows.
	 */
	private JsonNode lojaAtualizarStatus(JsonNode e) {
		ObjectNode pedido = pedidoDe(e.get("id"));
		int status = e.path("status").asInt();
		if (status < -6 || status > 8) {
			throw new Recusa("Status desconhecido: " + status);
		}
		pedido.put("status", status);
		if ((status == 1 || status == 2 || status == 5) && !pedido.hasNonNull("fornecedor")) {
			ObjectNode loja = lojaDe(pedido.path("estabelecimento").get("id"));
			pedido.putObject("fornecedor").put("nome", txt(loja, "nome"));
			pedido.put("mensagem", e.hasNonNull("mensagem") ? txt(e, "mensagem")
					: "Pedido aceito por " + txt(loja, "nome") + "! Previsão de entrega: " + txt(loja, "tempoEntregaTexto") + ".");
		}
		return pedido;
	}

	// ---------------------------------------------------------------- gateway de cartão

	/**
	 * Payment token for a card with number, month, year and code, for an account_id that is the
	 * gateway token of some payment method whose header token came as Basic authorization.
	 */
	private JsonNode gerarToken(JsonNode e, String autorizacao) {
		String conta = txt(e, "account_id");
		String chave = autorizacao == null || !autorizacao.startsWith("Basic ") ? ""
				: new String(Base64.getDecoder().decode(autorizacao.substring(6).trim()), StandardCharsets.UTF_8);
		boolean autorizado = false;
		for (JsonNode loja : dados.withArray("estabelecimentos")) {
			for (JsonNode forma : loja.path("formasPagamento")) {
				autorizado |= !conta.isEmpty() && conta.equals(txt(forma, "tokenIUGU")) && chave.equals(txt(forma, "tokenCabecalhoIUGU"));
			}
		}
		if (!autorizado) {
			return no().put("errors", "Unauthorized");
		}
		JsonNode cartao = e.path("data");
		ObjectNode erros = no();
		for (String campo : new String[] {"number", "verification_value", "month", "year"}) {
			if (txt(cartao, campo).isBlank()) {
				erros.putArray(campo).add("não pode ficar em branco");
			}
		}
		if (erros.size() > 0) {
			ObjectNode r = no();
			r.set("errors", erros);
			return r;
		}
		String numero = txt(cartao, "number").replaceAll("\\D", "");
		String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		dados.withArray("tokensCartao").addObject().put("id", token).put("account_id", conta)
				.put("final", numero.substring(Math.max(0, numero.length() - 4))).put("data", System.currentTimeMillis());
		return no().put("id", token).put("method", "credit_card").put("test", e.path("test").asBoolean());
	}

	// ---------------------------------------------------------------- utilitários

	private ObjectNode no() {
		return mapper.createObjectNode();
	}

	private long novoId() {
		long id = dados.path("proximoId").asLong();
		dados.put("proximoId", id + 1);
		return id;
	}

	private ObjectNode achar(String lista, Predicate<JsonNode> teste) {
		for (JsonNode n : dados.withArray(lista)) {
			if (teste.test(n)) {
				return (ObjectNode) n;
			}
		}
		return null;
	}

	private ObjectNode porId(String lista, JsonNode id) {
		if (id == null || id.isNull() || id.asText().isEmpty()) {
			return null;
		}
		return achar(lista, n -> n.path("id").asText().equals(id.asText()));
	}

	/**
	 * A property as text, "" when missing or null.
	 */
	private static String txt(JsonNode n, String campo) {
		JsonNode v = n.get(campo);
		return v == null || v.isNull() ? "" : v.asText();
	}
}
