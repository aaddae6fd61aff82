/*
 * Runs the screen where a customer enters a credit card to pay an order online, then registers
 * that card with a payment gateway to get a card token. A single panel, created lazily by
 * getInstance, lays out fields for card number, expiry, CVV, holder name and CPF inside a scroll
 * view. setDadosAdicionais stores the order amounts and gateway tokens and either rejects amounts
 * under 1 or shows the screen. setTela builds the layout, the send button runs validar, and on
 * success enviarServidor posts the card data asynchronously. The request's callback either offers
 * retry or back, or passes the returned token, the stored amounts and the CPF to the delivery
 * order panel.
 */
package br.com.sylalix.view;

import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import br.com.lannovik.model.Cardapio;
import br.com.lannovik.model.CartaoOnline;
import br.com.lannovik.model.CartaoOnlineRetorno;
import br.com.lannovik.model.Data;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.CartaoOnlineFormatter;
import br.com.lannovik.utils.FontFitEditText;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.HttpRequestTaskIUGU;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlAguarde;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.Util;
import br.com.sylalix.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields are created once with the panel and reused by every setTela call, so text typed
 * into them and listeners added to them persist between showings of the screen.
 */
public class PnlTelaCartaoOnline extends PnlAbstractTela {
	// Visuais
	ScrollView listView = new ScrollView(getContext());

	FontFitTextView bandeirasCartao = new FontFitTextView(getContext());
	/**
	 * These five markers start invisible and are handed, in this order, to the card-number
	 * formatter together with the CVV field.
	 */
	FontFitTextView bandeirasCartaoVISA = new FontFitTextView(getContext());
	FontFitTextView bandeirasCartaoMASATERCARD = new FontFitTextView(getContext());
	FontFitTextView bandeirasCartaoAMEX = new FontFitTextView(getContext());
	FontFitTextView bandeirasCartaoDINNERS = new FontFitTextView(getContext());
	FontFitTextView bandeirasCartaoELO = new FontFitTextView(getContext());
	
	FontFitTextView imgNumeroCartao = new FontFitTextView(getContext());
	FontFitEditText txtNumeroCartao = new FontFitEditText(getContext());

	FontFitTextView imgValidade = new FontFitTextView(getContext());
	FontFitEditText txtValidade = new FontFitEditText(getContext());
	
	FontFitTextView imgCodigoSeguranca = new FontFitTextView(getContext());
	FontFitEditText txtCodigoSeguranca = new FontFitEditText(getContext());
	
	FontFitTextView imgNomeTitular = new FontFitTextView(getContext());
	FontFitEditText txtNomeTitular = new FontFitEditText(getContext());
	
	FontFitTextView imgCpfTitular = new FontFitTextView(getContext());
	FontFitEditText txtCpfTitular = new FontFitEditText(getContext());
	
	FontFitTextView btEnviar = new FontFitTextView(getContext());

	FontFitTextView logoIugu = new FontFitTextView(getContext());
	
	// layout maior que tenha todos os controles
	RelativeLayout layoutPrincipal;

	// Variáveis
	private String tokenIUGU;
	/**
	 * Sent as the header token of the card request, while tokenIUGU goes into the request body as
	 * account_id.
	 */
	private String tokenCabecalhoIUGU;
	/**
	 * These three amounts are not used on this screen; they are kept so the success callback can
	 * forward them to enviarPedido.
	 */
	private double trocoPopup = 0;
	private double valorCorrigido = 0;
	private double descontoFormaPagamento = 0;
	/**
	 * Computed once in the constructor; when true, the row icons are tinted white.
	 */
	private boolean fundoEscuro = false;
	// The fields are reused, so their formatters are added on the first setTela only.
	private boolean formatadoresAdicionados = false;
	
	/**
	 * Holds the single panel that getInstance creates on first use.
	 */
	protected static PnlTelaCartaoOnline instance;
	
	public PnlTelaCartaoOnline() {
		super();
		setBackgroundColor(ApplicationContext.getInstance().getCorBackground());
		
		// Fundo Escuro
		fundoEscuro = Util.isCorEscura(ApplicationContext.getInstance().getAplicativoDados().getCorBackground());
		
		// The scroll view fills the whole 480x720 layout area; layoutPrincipal is created here but
		// left empty until setTela fills it.
		this.listView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 720, 0, 0));
		this.addView(this.listView);
		layoutPrincipal = new RelativeLayout(getContext());
	}
	
	/**
	 * Must run before the send button is used, because enviarServidor reads the tokens stored
	 * here. For example, valorCorrigido 0.99 shows the minimum-amount message, and its button
	 * reopens the payment-method popup with this cardapio. An amount of 1.00 goes straight to
	 * exibir. cardapio is final so the anonymous listener can capture it.
	 */
	public void setDadosAdicionais(double trocoPopup, double valorCorrigido, double descontoFormaPagamento, String tokenIUGU, String tokenCabecalhoIUGU, final Cardapio cardapio) {
		this.trocoPopup = trocoPopup;
		this.valorCorrigido = valorCorrigido;
		this.descontoFormaPagamento = descontoFormaPagamento;
		this.tokenIUGU = tokenIUGU;
		this.tokenCabecalhoIUGU = tokenCabecalhoIUGU;
		if (this.valorCorrigido < 1) {
			PnlMensagem.getInstance().showMessage("Para pagamentos online, o valor do pedido deve ser superior a R$1,00", PnlMensagem.TIPO_MENSAGEM,
				new OnClickListener() {
					public void onClick(View v) {
						PopupFormaPagamento.getInstance().show(cardapio);
						PnlMensagem.getInstance().close();
					}
				});
		} else
			exibir();
	}
	
	public void exibir() {
		// Goes through getInstance, so it always shows the shared panel.
		LayoutUtils.showScreen(PnlTelaCartaoOnline.getInstance());
	}
	
	/**
	 * Rebuilds the view tree on each call. Every child is detached first, because Android refuses
	 * to add a view that already has a parent, and a ScrollView accepts only one child.
	 */
	public void setTela() {
		// prepara a listView
		this.listView.removeAllViews();
		this.listView.removeView(layoutPrincipal);
		layoutPrincipal.removeAllViews();
				
		// Bandeiras aceitas
		bandeirasCartao.setLayoutParams(LayoutUtils.getRelativeLayout(450, 64, 15, 10));
		bandeirasCartao.setBackgroundResource(R.drawable.bandeiras_iugu);
		bandeirasCartao.setGravity(Gravity.CENTER);
		layoutPrincipal.addView(bandeirasCartao);
		// Bandeiras aceitas(entrando em detalhes)
		int[] margemSuperior = new int[] {65, 150, 235, 305, 400};
		bandeirasCartaoVISA.setLayoutParams(LayoutUtils.getRelativeLayout(20, 20, margemSuperior[0], 70));
		bandeirasCartaoVISA.setBackgroundResource(R.drawable.sucesso);
		bandeirasCartaoVISA.setGravity(Gravity.CENTER);
		bandeirasCartaoVISA.setVisibility(View.INVISIBLE);
		bandeirasCartaoMASATERCARD.setLayoutParams(LayoutUtils.getRelativeLayout(20, 20, margemSuperior[1], 70));
		bandeirasCartaoMASATERCARD.setBackgroundResource(R.drawable.sucesso);
		bandeirasCartaoMASATERCARD.setGravity(Gravity.CENTER);
		bandeirasCartaoMASATERCARD.setVisibility(View.INVISIBLE);
		bandeirasCartaoAMEX.setLayoutParams(LayoutUtils.getRelativeLayout(20, 20, margemSuperior[2], 70));
		bandeirasCartaoAMEX.setBackgroundResource(R.drawable.sucesso);
		bandeirasCartaoAMEX.setGravity(Gravity.CENTER);
		bandeirasCartaoAMEX.setVisibility(View.INVISIBLE);
		bandeirasCartaoDINNERS.setLayoutParams(LayoutUtils.getRelativeLayout(20, 20, margemSuperior[3], 70));
		bandeirasCartaoDINNERS.setBackgroundResource(R.drawable.sucesso);
		bandeirasCartaoDINNERS.setGravity(Gravity.CENTER);
		bandeirasCartaoDINNERS.setVisibility(View.INVISIBLE);
		bandeirasCartaoELO.setLayoutParams(LayoutUtils.getRelativeLayout(20, 20, margemSuperior[4], 70));
		bandeirasCartaoELO.setBackgroundResource(R.drawable.sucesso);
		bandeirasCartaoELO.setGravity(Gravity.CENTER);
		bandeirasCartaoELO.setVisibility(View.INVISIBLE);
		layoutPrincipal.addView(bandeirasCartaoVISA);
		layoutPrincipal.addView(bandeirasCartaoMASATERCARD);
		layoutPrincipal.addView(bandeirasCartaoAMEX);
		layoutPrincipal.addView(bandeirasCartaoDINNERS);
		layoutPrincipal.addView(bandeirasCartaoELO);
		
		// 1ª linha
		// Imagem
		imgNumeroCartao.setLayoutParams(LayoutUtils.getRelativeLayout(60, 44, 10, 110));
		if (fundoEscuro)
			imgNumeroCartao.setBackgroundResourceToChangeColor(R.drawable.number_card_online, Color.WHITE);
		else
			imgNumeroCartao.setBackgroundResourceToChangeColor(R.drawable.number_card_online);
		imgNumeroCartao.setGravity(Gravity.CENTER);
		// Label
		txtNumeroCartao.setLayoutParams(LayoutUtils.getRelativeLayout(390, 65, 80, 100));
		txtNumeroCartao.setTextColor(Color.BLACK);
		txtNumeroCartao.setTextSize(LayoutUtils.getFonteEscalada(18));
		txtNumeroCartao.setGravity(Gravity.START);
		txtNumeroCartao.setLines(1);
		txtNumeroCartao.setHint("N\u00famero do cart\u00e3o".toUpperCase());
		txtNumeroCartao.setHintTextColor(Color.GRAY);
		txtNumeroCartao.setBackgroundResource(android.R.drawable.edit_text);
		txtNumeroCartao.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		// The 19-character limit includes any separators the formatter inserts; enviarServidor
		// strips the spaces before sending.
		txtNumeroCartao.setFilters(new InputFilter[] {new InputFilter.LengthFilter(19)});
		// Adicionando
		layoutPrincipal.addView(imgNumeroCartao);
		layoutPrincipal.addView(txtNumeroCartao);
		
		// 2ª linha
		// Imagem
		imgValidade.setLayoutParams(LayoutUtils.getRelativeLayout(60, 44, 10, 185));
		if (fundoEscuro)
			imgValidade.setBackgroundResourceToChangeColor(R.drawable.date_card_online, Color.WHITE);
		else
			imgValidade.setBackgroundResource(R.drawable.date_card_online);
		imgValidade.setGravity(Gravity.CENTER);
		// Label
		txtValidade.setLayoutParams(LayoutUtils.getRelativeLayout(390, 65, 80, 175));
		txtValidade.setTextColor(Color.BLACK);
		txtValidade.setTextSize(LayoutUtils.getFonteEscalada(18));
		txtValidade.setGravity(Gravity.START);
		txtValidade.setLines(1);
		txtValidade.setBackgroundResource(android.R.drawable.edit_text);
		txtValidade.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		// Formata data
		if (!formatadoresAdicionados)
			txtValidade.addTextChangedListener(new CartaoOnlineFormatter.DataValidade(this.txtValidade));	
		// setFilters replaces the previous filters, so it needs no guard. The length 7 matches the
		// MM/AAAA hint and the length check in validar.
		txtValidade.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
		txtValidade.setHintTextColor(Color.GRAY);
		txtValidade.setHint("MM/AAAA");
		// Adicionando
		layoutPrincipal.addView(imgValidade);
		layoutPrincipal.addView(txtValidade);
		
		// 3ª linha
		// Imagem
		imgCodigoSeguranca.setLayoutParams(LayoutUtils.getRelativeLayout(60, 44, 10, 260));
		if (fundoEscuro)
			imgCodigoSeguranca.setBackgroundResourceToChangeColor(R.drawable.cvv_card_online, Color.WHITE);
		else
			imgCodigoSeguranca.setBackgroundResource(R.drawable.cvv_card_online);
		imgCodigoSeguranca.setGravity(Gravity.CENTER);
		// Tapping the CVV icon opens a help message whose button only closes it.
		imgCodigoSeguranca.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				PnlMensagem.getInstance().showMessage("O c\u00f3digo de seguran\u00e7a CVV \u00e9 encontrado no verso de seu cart\u00e3o. \nSendo os 3 ou 4 d\u00edgitos.",
						PnlMensagem.TIPO_MENSAGEM, new OnClickListener() {
							public void onClick(View v) {
								PnlMensagem.getInstance().close();
							}
						});
			}
		});
		// Label
		txtCodigoSeguranca.setLayoutParams(LayoutUtils.getRelativeLayout(390, 65, 80, 250));
		txtCodigoSeguranca.setTextColor(Color.BLACK);
		txtCodigoSeguranca.setTextSize(LayoutUtils.getFonteEscalada(18));
		txtCodigoSeguranca.setGravity(Gravity.LEFT);
		txtCodigoSeguranca.setLines(1);
		txtCodigoSeguranca.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		txtCodigoSeguranca.setBackgroundResource(android.R.drawable.edit_text);
		// At most 4 digits are accepted, matching the 3 or 4 digits named in the help text.
		txtCodigoSeguranca.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
		txtCodigoSeguranca.setHintTextColor(Color.GRAY);
		txtCodigoSeguranca.setHint("C\u00f3digo de seguran\u00e7a".toUpperCase());
		// Adicionando
		layoutPrincipal.addView(imgCodigoSeguranca);
		layoutPrincipal.addView(txtCodigoSeguranca);
		
		// Listener
		List<FontFitTextView> marcadoresBandeiras = new ArrayList<FontFitTextView>();
		marcadoresBandeiras.add(bandeirasCartaoVISA);
		marcadoresBandeiras.add(bandeirasCartaoMASATERCARD);
		marcadoresBandeiras.add(bandeirasCartaoAMEX);
		marcadoresBandeiras.add(bandeirasCartaoDINNERS);
		marcadoresBandeiras.add(bandeirasCartaoELO);
		// The number watcher is added here, after the CVV field is configured, because it receives
		// that field along with the brand markers.
		if (!formatadoresAdicionados)
			txtNumeroCartao.addTextChangedListener(new CartaoOnlineFormatter.NumeroCartao(this.txtNumeroCartao, marcadoresBandeiras, this.txtCodigoSeguranca));
		
		// 4ª linha
		// Imagem
		imgNomeTitular.setLayoutParams(LayoutUtils.getRelativeLayout(60, 44, 10, 335));
		if (fundoEscuro)
			imgNomeTitular.setBackgroundResourceToChangeColor(R.drawable.titular_card_online, Color.WHITE);
		else
			imgNomeTitular.setBackgroundResource(R.drawable.titular_card_online);
		imgNomeTitular.setGravity(Gravity.CENTER);
		// Label
		txtNomeTitular.setLayoutParams(LayoutUtils.getRelativeLayout(390, 65, 80, 325));
		txtNomeTitular.setTextColor(Color.BLACK);
		txtNomeTitular.setTextSize(LayoutUtils.getFonteEscalada(18));
		txtNomeTitular.setGravity(Gravity.START);
		txtNomeTitular.setHint("NOME IMPRESSO NO CART\u00c3O".toUpperCase());
		txtNomeTitular.setHintTextColor(Color.GRAY);
		txtNomeTitular.setLines(1);
		txtNomeTitular.setBackgroundResource(android.R.drawable.edit_text);
		// CAP_CHARACTERS asks the keyboard for capitals; enviarServidor uppercases the name
		// anyway.
		txtNomeTitular.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS|InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		// Format
		if (!formatadoresAdicionados)
			txtNomeTitular.addTextChangedListener(new CartaoOnlineFormatter.NomeTitular(this.txtNomeTitular));
		// Adicionando
		layoutPrincipal.addView(imgNomeTitular);
		layoutPrincipal.addView(txtNomeTitular);
		
		// 5ª linha
		// Imagem
		imgCpfTitular.setLayoutParams(LayoutUtils.getRelativeLayout(60, 44, 10, 410));
		if (fundoEscuro)
			imgCpfTitular.setBackgroundResourceToChangeColor(R.drawable.cpf_card_online, Color.WHITE);
		else
			imgCpfTitular.setBackgroundResource(R.drawable.cpf_card_online);
		imgCpfTitular.setGravity(Gravity.CENTER);
		// Label
		txtCpfTitular.setLayoutParams(LayoutUtils.getRelativeLayout(390, 65, 80, 400));
		txtCpfTitular.setTextColor(Color.BLACK);
		txtCpfTitular.setTextSize(LayoutUtils.getFonteEscalada(18));
		txtCpfTitular.setGravity(Gravity.START);
		txtCpfTitular.setLines(1);
		txtCpfTitular.setBackgroundResource(android.R.drawable.edit_text);
		if (!formatadoresAdicionados)
			txtCpfTitular.addTextChangedListener(new CartaoOnlineFormatter.Cpf(txtCpfTitular));
		txtCpfTitular.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		txtCpfTitular.setHint("CPF do Titular".toUpperCase());
		txtCpfTitular.setHintTextColor(Color.GRAY);
		// Adicionando
		layoutPrincipal.addView(imgCpfTitular);
		layoutPrincipal.addView(txtCpfTitular);
		
		// imagem da iugu
		logoIugu.setLayoutParams(LayoutUtils.getRelativeLayout(480, 180, 0, 458));
		if (fundoEscuro)
			logoIugu.setBackgroundResource(R.drawable.pagamentos_iugu);
		else
			logoIugu.setBackgroundResource(R.drawable.pagamentos_iugu);
		logoIugu.setGravity(Gravity.CENTER);
		layoutPrincipal.addView(logoIugu);
		
		// Botão
		btEnviar.setLayoutParams(LayoutUtils.getRelativeLayout(460, 66, 10, 648));
		btEnviar.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
		btEnviar.setText("Cadastrar Cart\u00e3o".toUpperCase());
		btEnviar.setTextSize(LayoutUtils.getFonteEscalada(22));
		btEnviar.setBold();
		btEnviar.setGravity(Gravity.CENTER);
		btEnviar.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
		// The send button reads the current field texts on each tap, so edits made after setTela
		// are included.
		btEnviar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				validar(txtNumeroCartao.getText().toString(), txtCpfTitular.getText().toString(), 
						txtCodigoSeguranca.getText().toString(), txtValidade.getText().toString());
			}
		});
		
		layoutPrincipal.addView(btEnviar);
		// Adicionando layout principal na lista
		layoutPrincipal.setLayoutParams(LayoutUtils.getRelativeLayout(480, 400, 0, 0));
		this.listView.addView(layoutPrincipal);
		// Set only after every listener is attached, so later setTela calls skip adding them.
		formatadoresAdicionados = true;
	}
	
	/**
	 * The empty checks run in a fixed order, and only the first failure sets the message; after
	 * them, a validade whose length is not 7 is rejected. Only the character count is checked
	 * there, so "12/2030" passes. The CPF check runs separately and overwrites any earlier
	 * message. For example, an empty card number together with CPF "123" reports the invalid CPF.
	 * The emptiness tests read the fields directly, while the CPF validity uses the cpf argument.
	 */
	public void validar(String numero, String cpf, String codigoSeguranca, String validade) {
		boolean invalido = false;
		String mensagem = "";
		if (txtNumeroCartao.getText().toString().isEmpty()) {
			invalido = true;
			mensagem = "Por favor preencha o campo n\u00famero do cart\u00e3o";
		} else if (txtCpfTitular.getText().toString().isEmpty()) {
			invalido = true;
			mensagem = "Por favor preencha o campo CPF do TITULAR";
		} else if (txtCodigoSeguranca.getText().toString().isEmpty()) {
			invalido = true;
			mensagem = "Por favor preencha o campo C\u00d3DIGO DE SEGURAN\u00c7A";
		} else if (txtValidade.getText().toString().isEmpty()) {
			invalido = true;
			mensagem = "Por favor preencha o campo VALIDADE DO CART\u00c3O";
		} else if (txtNomeTitular.getText().toString().isEmpty()) {
			invalido = true;
			mensagem = "Por favor preencha o campo NOME DO TITULAR";
		} else if (txtValidade.getText().toString().length() != 7) {
			invalido = true;
			mensagem = "O campo validade deve ser digitado no formato MM/AAAA";
		}
			
		// Valida Documento do Pessoa Fisica
		if ((!txtCpfTitular.getText().toString().isEmpty()) && (!Util.isCpfValido(cpf))) {
			mensagem = "N\u00famero de CPF inv\u00e1lido";
			invalido = true;
		}
		
		// A request is sent only when every check passed; otherwise the single collected message
		// is shown with a close button.
		if (!invalido)
			enviarServidor();
		else
			PnlMensagem.getInstance().showMessage(mensagem, PnlMensagem.TIPO_MENSAGEM, new OnClickListener() {
				public void onClick(View v) {
					PnlMensagem.getInstance().close();
				}
			});
	}
	
	/**
	 * Called from the request callback on both success and failure, so the card data does not stay
	 * on screen after the attempt.
	 */
	public void limparCampos() {
		txtNumeroCartao.setText("");
		txtNomeTitular.setText("");
		txtCpfTitular.setText("");
		txtCodigoSeguranca.setText("");
		txtValidade.setText("");
	}
	
	/**
	 * Builds the gateway payload from the fields, records the CPF on the logged-in client, shows
	 * the wait panel, and starts the request; the outcome is handled in the post-execute callback.
	 */
	public void enviarServidor() {
		// DADOS DO CARTÃO
		final String numeroCartao = txtNumeroCartao.getText().toString().replace(" ", "");
		String nomeTitular = txtNomeTitular.getText().toString().toUpperCase();
		String validade = txtValidade.getText().toString();
		String codigoSeguranca = txtCodigoSeguranca.getText().toString();
		final String cpfTitular = txtCpfTitular.getText().toString();

		// The name is split at the first space only, so "MARIA DA SILVA" gives first name "MARIA"
		// and last name "DA SILVA".
		String[] nomeCompleto = nomeTitular.split(" ", 2);
		// The expiry is expected as MM/AAAA, so "05/2030" gives month "05" and year "2030".
		String[] validadeSplit = validade.split("/", 2);
		
		// CRIANDO O OBJETO DATA CONTENDO A INFORMANCAO DE "CREDIT_CARD"
		Data data = new Data();
		data.setFirst_name(nomeCompleto[0]);
		// nome de uma unica palavra fica sem sobrenome
		data.setLast_name(nomeCompleto.length > 1 ? nomeCompleto[1] : "");
		data.setMonth(validadeSplit[0]);
		data.setYear(validadeSplit[1]);
		data.setVerification_value(codigoSeguranca);
		data.setNumber(numeroCartao);
		
		// The payload names the payment method credit_card and marks the request as not a test.
		final CartaoOnline credito = new CartaoOnline();
		credito.setAccount_id(tokenIUGU);
		credito.setMethod("credit_card");
		credito.setTest(false);
		credito.setData(data);
		
		// The CPF is stored on the client before the request, whatever the outcome.
		ApplicationContext.getInstance().getClienteLogado().setCpf(cpfTitular);
		// INICIANDO A ATIVIDADE ASSINCRONA
		PnlAguarde.getInstance().show();
		
		// Arguments are, in order: the response type, the gateway URL from a string resource, the
		// payload, the failure message, a flag, and the header token.
		final HttpRequestTaskIUGU httpRequestTask = HttpRequestTaskIUGU.getInstance().makeHttpRequestTask(CartaoOnlineRetorno.class, 
				getContext().getString(R.string.url_gateway_cartao), credito, 
				"Falha ao processar cart\u00e3o de cr\u00e9dito!", true, tokenCabecalhoIUGU);
		// Executando o que deve ser feito apos a requisicao ao servidor
		httpRequestTask.onPostExecute(new Runnable() {
			public void run() {
				// The wait panel closes and the fields clear on both outcomes, so a retry means
				// typing the card again.
				PnlAguarde.getInstance().close();
				limparCampos();
				Gson gson = new Gson();
				// recuperando objeto de retorno e transformando de Object para CartaoOnlineRetorno
				CartaoOnlineRetorno retorno = gson.fromJson(gson.toJson(httpRequestTask.getRetorno()), CartaoOnlineRetorno.class);
				// A missing or empty id counts as failure. The confirmation's first listener,
				// labelled Repetir, only closes the message so the user can try again on this
				// screen. The second, labelled Voltar, reopens the payment-method popup with
				// PnlCardapio's cardapio.
				if ((retorno.getId() == null) || (retorno.getId().isEmpty())) {
					PnlMensagem.getInstance().showMessage("Falha ao cadastrar cart\u00e3o.", PnlMensagem.TIPO_CONFIRMACAO, new OnClickListener() {
						public void onClick(View v) {
							PnlMensagem.getInstance().close();
						}
					}, new OnClickListener() {
						public void onClick(View v) {
							limparCampos();
							PopupFormaPagamento.getInstance().show(PnlCardapio.getInstance().cardapio);
							PnlMensagem.getInstance().close();
						}
					}, -1, true);
					// The button labels are changed after showMessage, which is when the message
					// panel's buttons are in place.
					PnlMensagem.getInstance().botaoOk.setText("Repetir");
					PnlMensagem.getInstance().botaoCancelar.setText("Voltar");
				}
				else {
					// The id returned by the gateway is the card token forwarded with the order.
					final String tokenCartaoOnline = retorno.getId();
					PnlMensagem.getInstance().showMessage("Cart\u00e3o Cadastrado\n Prossiga para efetuar o pagamento.", PnlMensagem.TIPO_MENSAGEM, new OnClickListener() {
						public void onClick(View v) {
							PnlMensagem.getInstance().close();
							// chama a realizacao do pedido
							PnlTelaRealizarPedidoDelivery.getInstance().enviarPedido(trocoPopup, valorCorrigido, descontoFormaPagamento, tokenCartaoOnline, cpfTitular);
						}
					});
				}
				System.out.println("Executado");
				System.out.println("");
			}
		});
		// Disparando a requisicao
		httpRequestTask.execute();
	}
	
	/**
	 * Lazy creation without locking; the panel is created on the first call and returned on every
	 * later one.
	 */
	public static PnlTelaCartaoOnline getInstance() {
		if (PnlTelaCartaoOnline.instance == null)
			PnlTelaCartaoOnline.instance = new PnlTelaCartaoOnline();
		
		return PnlTelaCartaoOnline.instance;
	}
	
}
