/*
 * Shows the confirmation screen for one order item: product name, a description built from the
 * chosen options, the unit price, a quantity stepper, the total and an optional observation field.
 * atualizadDados must run before the screen is used, because it sets produto, opcoes and
 * quantidade, which atualizarResumo and the delivery button read. Prices are recomputed by
 * atualizarResumo (or apenasProduto when there are no options) after each load and each quantity
 * change. The delivery button reads the menu and establishment held by the PnlCardapio singleton.
 * It first works through any pending repeated items, then hands the item to the delivery order
 * screen or the new-address screen.
 */
package br.com.sylalix.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import br.com.lannovik.model.Endereco;
import br.com.lannovik.model.ItemOpcaoProduto;
import br.com.lannovik.model.ItemPedido;
import br.com.lannovik.model.ItemRepetido;
import br.com.lannovik.model.Produto;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.PnlMensagemGrande;
import br.com.sylalix.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Set;

public class PnlTelaConfirmarPedido extends PnlAbstractTela {


	/**
	 * Single shared panel, created lazily by getInstance and cleared by setNull; the background
	 * tap listener also reads it to get the window token.
	 */
	protected static PnlTelaConfirmarPedido instance;
	public Produto produto;
	public List<ItemOpcaoProduto> opcoes;
	public ItemPedido itemPedido;
	/**
	 * Repeated items still to be adjusted; each delivery click consumes the head of this list.
	 */
	List<ItemRepetido> itensPendentes;
	/**
	 * Kept between 1 and 99 by the stepper buttons; it starts from the loaded item's quantity,
	 * which atualizadDados does not clamp.
	 */
	int quantidade = 0;
	/**
	 * valorUnitario includes option additions and replacements; it is the value handed to the
	 * delivery screen, not the raw product price.
	 */
	Double valorUnitario, valorTotal;
	public Long numMesa=-1l;
	public Long ultimoIdEstabelecimeto=-1l;

	FontFitTextView lblNomeProduto, lblDescricaoProduto, lblValorUnitario, btnMenos, btnMais, lblQuantidade, lblTotal, lblTotalValor, lblObservacao;
	EditText textObservacao;
	FontFitTextView btnPedirDaMesa, btnDelivery;
	
	/**
	 * Built by atualizadDados as the product description line followed by "Opção: " and the
	 * options; the delivery hand-off strips the product description back out.
	 */
	String descricao = "";
	
	/**
	 * Drops the shared panel so the next getInstance call builds a new one with fresh views.
	 */
	public void setNull(){
		instance=null;
	}
	

	public static PnlTelaConfirmarPedido getInstance() {
		if (instance == null)
			instance = new PnlTelaConfirmarPedido();
		return instance;
	}

	/**
	 * Builds every view at fixed coordinates through LayoutUtils; the observation label and field
	 * are created here but only added to the panel by atualizadDados.
	 */
	public PnlTelaConfirmarPedido() {
		setBackgroundColor(ApplicationContext.getInstance().getCorFundoCardapio());
		// Tapping empty panel space closes the soft keyboard left open by the observation field.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) ApplicationContext.getInstance().getActivityPrincipal().getSystemService(Context.INPUT_METHOD_SERVICE); 
		        imm.hideSoftInputFromWindow(PnlTelaConfirmarPedido.instance.getWindowToken(), 0);
			}
		});
	

		final Context cont = getContext();
		lblNomeProduto = new FontFitTextView(cont);
		lblNomeProduto.setText("");
		lblNomeProduto.setLayoutParams(LayoutUtils.getRelativeLayout(420, 30, 30, 4));
		lblNomeProduto.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblNomeProduto.setBold();
		lblNomeProduto.setTextSize(LayoutUtils.getFonteEscalada(14));

		lblDescricaoProduto = new FontFitTextView(cont);
		lblDescricaoProduto.setText("");
		lblDescricaoProduto.setLayoutParams(LayoutUtils.getRelativeLayout(420, 300, 30, 40));
		lblDescricaoProduto.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblDescricaoProduto.setTextSize(LayoutUtils.getFonteEscalada(14));
		lblDescricaoProduto.setGravity(Gravity.LEFT | Gravity.TOP);

		lblValorUnitario = new FontFitTextView(cont);
		lblValorUnitario.setText("");
		lblValorUnitario.setLayoutParams(LayoutUtils.getRelativeLayout(300, 42, 30, 300));
		lblValorUnitario.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblValorUnitario.setBold();
		lblValorUnitario.setGravity(Gravity.CENTER_VERTICAL);
		lblValorUnitario.setTextSize(LayoutUtils.getFonteEscalada(14));
		
		btnMenos = new FontFitTextView(getContext());// imagem
		btnMais = new FontFitTextView(getContext());// imagem
		btnMenos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lower bound of 1: the minus button does nothing at quantity 1.
				if(quantidade > 1) {
					quantidade--;
					lblQuantidade.setText("" + quantidade);
					atualizarResumo();
				}
			}
		});
		btnMais.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Upper bound of 99; each accepted change refreshes the label and recomputes unit
				// and total prices.
				if(quantidade < 99) {
					quantidade++;
					lblQuantidade.setText("" + quantidade);
					atualizarResumo();
				}
			}
		});
		btnMais.setBackgroundResource(R.drawable.bt_mais);
		btnMenos.setBackgroundResource(R.drawable.bt_menos);
		btnMenos.setLayoutParams(LayoutUtils.getRelativeLayout(42, 42, 326, 300));
		btnMais.setLayoutParams(LayoutUtils.getRelativeLayout(42, 42, 428, 300));

		lblQuantidade = new FontFitTextView(cont);
		lblQuantidade.setLayoutParams(LayoutUtils.getRelativeLayout(60, 42, 368, 300));
		lblQuantidade.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblQuantidade.setGravity(Gravity.CENTER);
		lblQuantidade.setBold();
		lblQuantidade.setTextSize(LayoutUtils.getFonteEscalada(14));

		lblTotal = new FontFitTextView(cont);
		lblTotal.setText("Total:");
		lblTotal.setLayoutParams(LayoutUtils.getRelativeLayout(120, 42, 200, 382));
		lblTotal.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblTotal.setBold();
		lblTotal.setTextSize(LayoutUtils.getFonteEscalada(18));
		lblTotal.setGravity(Gravity.RIGHT | Gravity.CENTER);

		lblTotalValor = new FontFitTextView(cont);
		lblTotalValor.setText("");
		lblTotalValor.setLayoutParams(LayoutUtils.getRelativeLayout(140, 42, 330, 382));
		lblTotalValor.setTextSize(LayoutUtils.getFonteEscalada(18));
		lblTotalValor.setGravity(Gravity.RIGHT | Gravity.CENTER);
        lblTotalValor.setTextColor(ApplicationContext.getInstance().getCorPreco());	


        lblObservacao = new FontFitTextView(cont);
		lblObservacao.setText("Observações");
		lblObservacao.setLayoutParams(LayoutUtils.getRelativeLayout(420, 30, 30, 430));
		lblObservacao.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblObservacao.setBold();
		lblObservacao.setTextSize(LayoutUtils.getFonteEscalada(14));
		

        textObservacao = new EditText(cont);
        textObservacao.setLayoutParams(LayoutUtils.getRelativeLayout(420, 100, 30, 460));
        textObservacao.setBackgroundColor(Color.LTGRAY);		
        textObservacao.setTextColor(Color.BLACK);
        textObservacao.setTextSize(LayoutUtils.getFonteEscalada(14));
        textObservacao.setGravity(Gravity.LEFT);
        textObservacao.setSingleLine(false);
        // With no Enter action, Enter inserts a new line in the multi-line field instead of
        // triggering an editor action.
        textObservacao.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        textObservacao.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        
        btnPedirDaMesa = new FontFitTextView(cont);
        btnPedirDaMesa.setLayoutParams(LayoutUtils.getRelativeLayout(460, 66, 10, 572));
        btnPedirDaMesa.setTextColor(Color.WHITE);
        btnPedirDaMesa.setText("Pedir da Mesa");
        btnPedirDaMesa.setTextSize(LayoutUtils.getFonteEscalada(26));
        btnPedirDaMesa.setBold();
        btnPedirDaMesa.setGravity(Gravity.CENTER);
        btnPedirDaMesa.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
        
        btnDelivery = new FontFitTextView(cont);
        btnDelivery.setLayoutParams(LayoutUtils.getRelativeLayout(460, 66, 10, 648));
        btnDelivery.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
        btnDelivery.setText("Delivery");
        btnDelivery.setTextSize(LayoutUtils.getFonteEscalada(22));
        btnDelivery.setBold();
        btnDelivery.setGravity(Gravity.CENTER);
        btnDelivery.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);

		addView(lblNomeProduto);
		addView(lblDescricaoProduto);
		addView(lblValorUnitario);

		addView(lblQuantidade);
		addView(btnMais);
		addView(btnMenos);

		addView(lblTotal);
		addView(lblTotalValor);

        addView(btnPedirDaMesa);
        addView(btnDelivery);

        // Handles both the pending-repeat queue and the normal delivery flow; discounts come from
        // the current menu and default to 0 when null.
        btnDelivery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

				double desconto = 0, descontoPorcentagem = 0;
				if (PnlCardapio.getInstance().cardapio.getValorDesconto() != null) {
					desconto = PnlCardapio.getInstance().cardapio.getValorDesconto();
				}
				if (PnlCardapio.getInstance().cardapio.getPercentualDesconto() != null) {
					descontoPorcentagem = PnlCardapio.getInstance().cardapio.getPercentualDesconto();
				}

				// With pending repeats, the current item is first passed on by submter. The head
				// item then opens in the option screen at depth 0 with an explanatory message and
				// is removed. The shortened list is stored back, so one pending item is handled
				// per click.
				if (itensPendentes != null && itensPendentes.size() > 0) {
					submter();//Submete e gera um item pra entrar na lista
                	final ItemRepetido im = itensPendentes.get(0);                	
					PnlTelaOpcaoProduto.getInstance().setNivelProfundidade(0);
					PnlTelaOpcaoProduto.getInstance().dadosRepetirPedido(im.getNovoItemPedido(), im.getGrupoOriginal(), im.getNovoItemOpcaoProdutoList());

					PnlMensagemGrande.getInstance().showMessage(Html.fromHtml("<h3>Ajuste os itens do " + im.getMeuProduto().getNome() + " para prosseguir: </h3>"
							+ im.getMensagem()));
					LayoutUtils.showScreen(PnlTelaOpcaoProduto.getInstance());
					itensPendentes.remove(0);
                	PnlTelaConfirmarPedido.getInstance().setItensPendentes(itensPendentes);
                } else {
					// Without delivery support, only a notice is shown and nothing is passed on.
					if (PnlCardapio.getInstance().estabelecimento.isPossuiEntrega()) {

						Set<Endereco> enderecos = ApplicationContext.getInstance().getClienteLogado().getEnderecos();
						// The client needs at least one address to go straight on. The text passed
						// is descricao minus the product description, a space, then the
						// observation. For example, "Pizza\nOpção: Calabresa" with description
						// "Pizza" and observation "sem sal" becomes "\nOpção: Calabresa sem sal";
						// the observation is also passed alone.
						if (enderecos != null && !enderecos.isEmpty()) {

							boolean temDesconto = desconto > 0 || descontoPorcentagem > 0;
							PnlTelaRealizarPedidoDelivery.getInstance().setDados(valorUnitario, produto, opcoes, quantidade, (produto.getDescricao() == null ? descricao : descricao.replace(produto.getDescricao(), "")) + " " + textObservacao.getText(), textObservacao.getText() + "", descontoPorcentagem, desconto, temDesconto);
							// Goes to the delivery screen when the side menu has a menu screen,
							// otherwise back to PnlCardapio.
							if (PnlTelaMenuLateral.getInstance().isPossuiTelaCardapio()) {
								LayoutUtils.showScreen(PnlTelaRealizarPedidoDelivery.getInstance());
							} else {
								LayoutUtils.showScreen(PnlCardapio.getInstance());
							}
							
						} else {
							// desconto and descontoPorcentagem are assigned twice, so Java will
							// not let the anonymous listener capture them; final copies are taken
							// instead.
							final double desconto1 = desconto, descontoPorcentagem1 = descontoPorcentagem;
							// On confirmation the order data is still handed to the delivery
							// screen before the cleared new-address screen is shown.
							PnlMensagem.getInstance().showMessage("Você ainda não cadastrou um endereço!\n" +
									"Deseja fazer isso agora?", PnlMensagem.TIPO_CONFIRMACAO, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									boolean temDesconto = desconto1 > 0 || descontoPorcentagem1 > 0;
									PnlTelaRealizarPedidoDelivery.getInstance().setDados(valorUnitario, produto, opcoes, quantidade, (produto.getDescricao() == null ? descricao : descricao.replace(produto.getDescricao(), "")) + " " + textObservacao.getText(), textObservacao.getText() + "", descontoPorcentagem1, desconto1, temDesconto);
									PnlMensagem.getInstance().close();
									PnlTelaNovoEndereco.getInstance().limpar();
									LayoutUtils.showScreen(PnlTelaNovoEndereco.getInstance());
								}
							});
						}

					} else {
						PnlMensagem.getInstance().showMessage("Este estabelecimento ainda não aceita pedidos pelo aplicativo.\n" +
								"Consulte previsão de disponibilidade à um funcionário.", PnlMensagem.TIPO_CONFIRMACAO, null);
					}
				}
            }
        });
	}
	/**
	 * First resets both buttons to their default positions, visibility and background, then
	 * adjusts them to the establishment's flags and the delivery cart, then loads the item.
	 */
	public void atualizadDados(ItemPedido item) {
		btnPedirDaMesa.setLayoutParams(LayoutUtils.getRelativeLayout(460, 66, 10, 572));
        btnDelivery.setLayoutParams(LayoutUtils.getRelativeLayout(460, 66, 10, 648));
        btnDelivery.setVisibility(View.VISIBLE);
		btnPedirDaMesa.setVisibility(View.VISIBLE);
		
		btnPedirDaMesa.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
		btnDelivery.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);


		// Table-only: delivery is hidden and the table button moves into the delivery slot at 648.
		// Delivery-only: the table button is hidden and delivery reads AVANÇAR. Both: the button
		// reads "Delivery".
		if(!PnlCardapio.getInstance().estabelecimento.isPossuiPedidoMesa() || !PnlCardapio.getInstance().estabelecimento.isPossuiEntrega()) {
			if(PnlCardapio.getInstance().estabelecimento.isPossuiPedidoMesa()){
				btnDelivery.setVisibility(View.INVISIBLE);
				btnPedirDaMesa.setText("Pedir da Mesa");
				btnPedirDaMesa.setLayoutParams(LayoutUtils.getRelativeLayout(460, 66, 10, 648));
			}else{
				btnPedirDaMesa.setVisibility(View.INVISIBLE);
				btnDelivery.setText("Avançar".toUpperCase());
				btnDelivery.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
			}
		}else{
			btnDelivery.setText("Delivery");
		}

		// A non-empty delivery cart overrides the choice above: delivery reads AVANÇAR and the
		// table button is hidden.
		if(PnlCardapio.getInstance().estabelecimento.isPossuiEntrega()) {
			if (PnlTelaRealizarPedidoDelivery.getInstance().itens.size()>0) {
				btnDelivery.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
				btnDelivery.setText("Avançar".toUpperCase());
				btnPedirDaMesa.setVisibility(View.INVISIBLE);
			}
		}

		// An item without a product only clears produto, and the labels keep their previous text.
		if (item != null && item.getProduto() != null) {
			textObservacao.setText("");
			this.opcoes = opcoes = item.getItensOpcaoProduto();
			produto = item.getProduto();
			itemPedido = item;

			lblValorUnitario.setText("");			
			lblTotalValor.setText("");
			quantidade = item.getQuantidade();
			lblQuantidade.setText("" + quantidade);
			lblNomeProduto.setText(" * " + produto.getNome());
			descricao = "";
			
			// The description line is included only when non-null and non-empty, followed by a
			// line break.
			if (produto.getDescricao() != null && !produto.getDescricao().equals("")) {
				descricao = produto.getDescricao() + "\n";
			}
			
			if(opcoes != null && !opcoes.isEmpty()){
				descricao += "Opção: ";
			}
			if(item.getItensOpcaoProduto() != null && !item.getItensOpcaoProduto().isEmpty()) {
				
				// Every option name is appended with ", ". A quantity prefix is added only when
				// its quantity is above 0, and weight-based options (adicional 3) show it in
				// kilograms.
				for(ItemOpcaoProduto itemOpcao : opcoes){
					if(itemOpcao.getQuantidade()>0){
						if (itemOpcao.getOpcaoProduto().getAdicional() != null && itemOpcao.getOpcaoProduto().getAdicional() == 3) {
							// With adicional 3, the quantity is divided by 1000. For example, 250
							// is shown as "0.25kg   X ".
							double qtdGramas = Double.valueOf(itemOpcao.getQuantidade())/1000d;
							descricao += qtdGramas + "kg" + "   X ";
						} else {
							descricao += itemOpcao.getQuantidade() + " x ";
						}
					}
					descricao += itemOpcao.getOpcaoProduto().getNome() + ", ";					
				}
				
			}
			// Removes the separator left after the last option name.
			if(descricao.endsWith(", "))
				descricao = descricao.substring(0, descricao.length()-2);
            lblDescricaoProduto.setText(descricao);

			// Removing before re-adding keeps each observation view in the panel at most once,
			// however many times the screen is reloaded.
			if(produto.isPermiteObservacao()){
				removeView(lblObservacao);
				removeView(textObservacao);
				addView(lblObservacao);
				addView(textObservacao);
			}else{
				removeView(lblObservacao);
				removeView(textObservacao);
			}
			
			atualizarResumo();			
			
		} else {
			opcoes = opcoes;
			produto = null;
		}
	}

	/**
	 * Price without options: a null product value counts as 0. For example, value 12.5 and
	 * quantity 3 show "R$ 12,50" and "R$ 37,50", with any point swapped for a comma.
	 */
	private void apenasProduto(Produto produto){
		valorUnitario = produto.getValor() == null ? 0d : produto.getValor();
		lblValorUnitario.setText("Valor unitário: " + new DecimalFormat("R$ 0.00").format(valorUnitario).replace(".", ","));
		if(valorUnitario != null) {
			valorTotal = quantidade * valorUnitario;
			lblTotalValor.setText("" + new DecimalFormat("R$ 0.00").format(valorTotal).replace(".", ","));
		}
	}

	/**
	 * Needs produto set (by atualizadDados). It starts from the product price, applies each option
	 * by its adicional type, then multiplies by quantidade.
	 */
	private void atualizarResumo() {
		// partir do valor zero
		double valorItens = 0d;
		valorUnitario = produto.getValor() == null ? 0d : produto.getValor();
		double adicional = 0d;

		// The flag stays 1 until the first highest-value option is met. It and valorMaiorItem are
		// shared by adicional types 1, 2 and 3.
		int grupoSomarVariosItens = 1;
		double valorMaiorItem=0;

		// The product's own option list decides this shortcut, and an item with no selected
		// options list takes it too. The loop below walks the item's selected options.
		if(produto.getOpcoes() == null || produto.getOpcoes().isEmpty() || opcoes == null){
			apenasProduto(produto);
			return;
		}

		// Each option computes its own adicional, adds it to valorItens, then resets it to 0.
		for(ItemOpcaoProduto itemOpcaoProduto : opcoes) {

			// Type 1 adds the option price once, whatever its quantity, as long as the quantity is
			// above 0.
			if(itemOpcaoProduto.getOpcaoProduto().getAdicional() != null && itemOpcaoProduto.getOpcaoProduto().getAdicional() == 1) {
				if(itemOpcaoProduto.getOpcaoProduto().getValor() != null && itemOpcaoProduto.getQuantidade() > 0) {

					// With highest-value mode only the most expensive option counts. For prices
					// 10, 15 and 12, the first adds 10, the second adds 15-10=5 and the third adds
					// 0, so the total is 15.
					if(itemOpcaoProduto.getOpcaoProduto().isConsiderarMaiorValor()){
						if(grupoSomarVariosItens==1){
							valorMaiorItem = itemOpcaoProduto.getOpcaoProduto().getValor();
							adicional = itemOpcaoProduto.getOpcaoProduto().getValor();
							grupoSomarVariosItens = 0;
						}
						if(itemOpcaoProduto.getOpcaoProduto().getValor() > valorMaiorItem){
							adicional = itemOpcaoProduto.getOpcaoProduto().getValor() - valorMaiorItem;
							valorMaiorItem = itemOpcaoProduto.getOpcaoProduto().getValor() ;
						}
					}else{
						adicional += itemOpcaoProduto.getOpcaoProduto().getValor();
					}
				}
			} else if(itemOpcaoProduto.getOpcaoProduto().getAdicional() != null && itemOpcaoProduto.getOpcaoProduto().getAdicional() == 2) {
				if(itemOpcaoProduto.getOpcaoProduto().getValor() != null && itemOpcaoProduto.getQuantidade() > 0) {

					if(itemOpcaoProduto.getOpcaoProduto().isConsiderarMaiorValor()){
						if(grupoSomarVariosItens==1){
							valorMaiorItem = itemOpcaoProduto.getOpcaoProduto().getValor();
							adicional = itemOpcaoProduto.getOpcaoProduto().getValor();
							grupoSomarVariosItens = 0;
						}
						if(itemOpcaoProduto.getOpcaoProduto().getValor() > valorMaiorItem){
							adicional = itemOpcaoProduto.getOpcaoProduto().getValor() - valorMaiorItem;
							valorMaiorItem = itemOpcaoProduto.getOpcaoProduto().getValor() ;
						}
					}else{
						adicional += itemOpcaoProduto.getOpcaoProduto().getValor() * itemOpcaoProduto.getQuantidade();
					}
				}
			} else if(itemOpcaoProduto.getOpcaoProduto().getAdicional() != null && itemOpcaoProduto.getOpcaoProduto().getAdicional() == 3) {
				if(itemOpcaoProduto.getOpcaoProduto().getValor() != null && itemOpcaoProduto.getQuantidade() > 0) {

					if(itemOpcaoProduto.getOpcaoProduto().isConsiderarMaiorValor()){
						if(grupoSomarVariosItens==1){
							valorMaiorItem = itemOpcaoProduto.getOpcaoProduto().getValor() * itemOpcaoProduto.getQuantidade()/1000;
							adicional = itemOpcaoProduto.getOpcaoProduto().getValor() * itemOpcaoProduto.getQuantidade()/1000;
							grupoSomarVariosItens = 0;
						}
						if(itemOpcaoProduto.getOpcaoProduto().getValor() * itemOpcaoProduto.getQuantidade()/1000 > valorMaiorItem){
							adicional = itemOpcaoProduto.getOpcaoProduto().getValor() * itemOpcaoProduto.getQuantidade()/1000 - valorMaiorItem;
							valorMaiorItem = itemOpcaoProduto.getOpcaoProduto().getValor() * itemOpcaoProduto.getQuantidade()/1000;
						}
					}else{
						adicional += itemOpcaoProduto.getOpcaoProduto().getValor() * itemOpcaoProduto.getQuantidade()/1000;
					}
				}
			} else if(itemOpcaoProduto.getOpcaoProduto().getValor() != null) {

				if(itemOpcaoProduto.getOpcaoProduto().isConsiderarMaiorValor()){
					if(valorUnitario < itemOpcaoProduto.getOpcaoProduto().getValor() ){
						valorUnitario = itemOpcaoProduto.getOpcaoProduto().getValor();
					}
				}else{
					valorUnitario = itemOpcaoProduto.getOpcaoProduto().getValor();
				}

			}
			valorItens += adicional;
			adicional = 0d;
		}
		// Additions are applied after replacements. For example, base 20, a replacing option of 30
		// and a type 1 option of 5 give 35.
		valorUnitario += valorItens;

		lblValorUnitario.setText("Valor unitário: " + new DecimalFormat("R$ 0.00").format(valorUnitario).replace(".", ","));
		if(valorUnitario != null) {
			valorTotal = quantidade * valorUnitario;
			lblTotalValor.setText("" + new DecimalFormat("R$ 0.00").format(valorTotal).replace(".", ","));
		}
	}

	/**
	 * Sends the current item, with the menu discounts, to the delivery screen when the
	 * establishment delivers; otherwise it only shows the notice. The delivery button calls it
	 * before opening each pending repeated item.
	 */
	public void submter() {
		double desconto = 0, descontoPorcentagem = 0;
		if (PnlCardapio.getInstance().cardapio.getValorDesconto() != null) {
			desconto = PnlCardapio.getInstance().cardapio.getValorDesconto();
		}
		if (PnlCardapio.getInstance().cardapio.getPercentualDesconto() != null) {
			descontoPorcentagem = PnlCardapio.getInstance().cardapio.getPercentualDesconto();
		}
			// Check parâmetro
		if (PnlCardapio.getInstance().estabelecimento.isPossuiEntrega()) {
			boolean temDesconto = desconto > 0 || descontoPorcentagem > 0;
			PnlTelaRealizarPedidoDelivery.getInstance().setDados(valorUnitario, produto, opcoes, quantidade, (produto.getDescricao() == null ? descricao : descricao.replace(produto.getDescricao(), "")) + " " + textObservacao.getText(), textObservacao.getText() + "", descontoPorcentagem, desconto, temDesconto);
		} else {
			PnlMensagem.getInstance().showMessage("Este estabelecimento ainda não aceita pedidos pelo aplicativo.\n" +
					"Consulte previsão de disponibilidade à um funcionário.", PnlMensagem.TIPO_CONFIRMACAO, null);
		}
	}

	/**
	 * Keeps the caller's list itself, so the delivery click's removals affect that same list.
	 */
	public void setItensPendentes(List<ItemRepetido> itensPendentes) {
		this.itensPendentes = itensPendentes;
	}

	public List<ItemRepetido> getItensPendentes() {
		return itensPendentes;
	}

	
}
