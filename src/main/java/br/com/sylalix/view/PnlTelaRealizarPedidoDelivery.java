/*
 * Drives the delivery checkout screen: it holds the cart lines, the delivery address and any
 * discount, shows them as a scrolling item list with a summary, and passes the order on to the
 * payment and confirmation popups. Items arrive through setDados, which rebuilds the list and the
 * totals, and address changes arrive through setEndereco. All money state lives in shared fields:
 * atualizarLista recomputes valorProdutos and valorProdutosPromocionais from itens, then
 * atualizarResumo derives descontoEfetivo, taxaEntrega and valorTotal from them, so the list must
 * be rebuilt before the summary whenever itens change. The finish button checks the totals,
 * enviarPedido builds the Pedido, and enviarPedidoServidor posts it and then confirms its status
 * in a second request.
 */
package br.com.sylalix.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lannovik.model.CupomDesconto;
import br.com.lannovik.model.Endereco;
import br.com.lannovik.model.FormaPagamento;
import br.com.lannovik.model.ItemOpcaoProduto;
import br.com.lannovik.model.ItemPedido;
import br.com.lannovik.model.Pedido;
import br.com.lannovik.model.Produto;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FadeIn;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlAguarde;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.PnlMensagemGrande;
import br.com.lannovik.utils.Sistema;
import br.com.lannovik.utils.Util;
import br.com.sylalix.ActivityInicial;
import br.com.sylalix.R;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PnlTelaRealizarPedidoDelivery extends PnlAbstractTela 
{
	/**
	 * Single shared screen. Other code reaches it through getInstance, which builds it on first
	 * use. After setNull, the next call builds a fresh one that reads the current colours and
	 * design from ApplicationContext again.
	 */
	protected static PnlTelaRealizarPedidoDelivery instance;
	public static PnlTelaRealizarPedidoDelivery getInstance()
	{
		if(instance == null)
		{
			instance = new PnlTelaRealizarPedidoDelivery();
		}
		return instance;
	}
	
	/**
	 * Holds the item rows. atualizarLista empties it, refills it and re-attaches it on every call.
	 */
	ScrollView listView;
	FontFitTextView btnFinalizar;
	/**
	 * While checked and no coupon is set, the menu's own discount applies, and enviarPedido sends
	 * descontoEfetivo as the order discount. It is unchecked and hidden once a server coupon is
	 * accepted.
	 */
	CompoundButton utilizarCupom;
	/**
	 * Pickup option. It is only added to the screen when the app data allows counter pickup.
	 */
	CompoundButton retirarLocal;
	FontFitTextView lblDadosEntrega;
	FontFitTextView regulamento;
	FontFitTextView enderecoEntrega; 
	FontFitTextView resumoSubTotal; 
	FontFitTextView lblPossuiCupomDesconto;
	FontFitTextView lblAdicionarMais;
	/**
	 * Set only by setEndereco. A pickup choice is an Endereco with id -1 and a delivery fee of 0.
	 */
	Endereco enderecoSelecionado;
	
	/**
	 * Read once when the screen is built. It decides where "ADICIONAR MAIS ITENS" navigates.
	 */
	Integer design;
	
	/**
	 * Coupon returned by the server. While non-null, atualizarResumo does not re-show
	 * utilizarCupom, and enviarPedido attaches the coupon to the order.
	 */
	CupomDesconto cupomDesconto = null;
	public List<ItemPedido> itens = new ArrayList<ItemPedido>();
	public Pedido pedido = new Pedido();
	
	FormaPagamento formaPagamentoSelecionada = new FormaPagamento();
	/**
	 * valorProdutos is the sum of the line totals and valorProdutosPromocionais the part from
	 * promotional products, both recomputed by atualizarLista. desconto is a fixed amount and
	 * descontoPorcentagem a percentage. descontoEfetivo is the amount actually subtracted, derived
	 * in atualizarResumo.
	 */
	double troco = 0;
	double valorProdutos = 0;
	double valorProdutosPromocionais = 0;
	double descontoEfetivo = 0;
	double desconto = 0;
	double descontoPorcentagem = 0;
	/**
	 * Products plus fee minus descontoEfetivo, never below 0 after atualizarResumo.
	 */
	double valorTotal = 0;
	/**
	 * -1 means no fee is known for the address. The summary then shows "Calcular", the fee is left
	 * out of valorTotal, and the finish button refuses to continue. 0 is shown as "Grátis".
	 */
	Double taxaEntrega = 0.0;
	String textoCupom = "";
	/**
	 * setDados resets these three to the same initial values each time an item is added.
	 */
	String currentHour = "";
	String hhmm = "HHMM";
	String ddmm = "DDMM";
	
	public PnlTelaRealizarPedidoDelivery()
	{
		super();
		
		setBackgroundColor(ApplicationContext.getInstance().getCorFundoCardapio());
	
		listView = new ScrollView(getContext());
		// Arguments throughout are width, height, left and top in the scaled layout units, as the
		// stacked item rows in atualizarLista show. The list fills the top 431 units, above the
		// delivery block that starts at 431.
		listView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 431, 0, 2));
		
		design = ApplicationContext.getInstance().getAplicativoDados().getDesign();
		
		btnFinalizar = new FontFitTextView(getContext());
			
		utilizarCupom = new CheckBox(getContext());
		utilizarCupom.setTextSize(LayoutUtils.getFonteEscalada(14));

		// setButtonTintList exists only from API 21, so older devices keep the default checkbox
		// colour.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			utilizarCupom.setButtonTintList(null);
			utilizarCupom.setButtonTintList(Util.getCorCheckBox(ApplicationContext.getInstance().getAplicativoDados().getCorFundoCardapio()));
		}

		utilizarCupom.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		// Starts checked so that a menu discount applies by default.
		utilizarCupom.setChecked(true);
		// A click has already toggled the box when this runs. Checking reloads the menu discount
		// and drops any coupon. Unchecking zeroes all three discount values and puts back the
		// prompt text, this time without the underline.
		utilizarCupom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (utilizarCupom.isChecked())
				{
					// A null menu value counts as 0. For example, a null fixed value with a 10%
					// menu discount gives desconto 0 and descontoPorcentagem 10.
					desconto = PnlCardapio.getInstance().cardapio.getValorDesconto() != null ? PnlCardapio.getInstance().cardapio.getValorDesconto() : 0;
					descontoEfetivo = desconto;
					descontoPorcentagem = PnlCardapio.getInstance().cardapio.getPercentualDesconto() != null ? PnlCardapio.getInstance().cardapio.getPercentualDesconto() : 0;
					cupomDesconto = null;
					atualizarResumo();
				}
				else
				{
					desconto = 0;
					descontoEfetivo = 0;
					descontoPorcentagem = 0;
					SpannableString text = new SpannableString("Tem cupom de desconto?");
					lblPossuiCupomDesconto.setText(text);
					atualizarResumo();
				}
			}
		});
		
		retirarLocal = new CheckBox(getContext());
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			retirarLocal.setButtonTintList(null);
			retirarLocal.setButtonTintList(Util.getCorCheckBox(ApplicationContext.getInstance().getAplicativoDados().getCorFundoCardapio()));
		}
		retirarLocal.setTextSize(LayoutUtils.getFonteEscalada(14));
		retirarLocal.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		retirarLocal.setText("Retirar no Local");
		// CompoundButton toggles its state before calling onClick. A box that is now unchecked
		// opens the address list. A box that is now checked builds a pickup address (id -1, fee
		// 0), stores it as the main address, applies it and relists the start screen in delivery
		// mode.
		retirarLocal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!retirarLocal.isChecked())
				{
					PnlTelaEnderecos.getInstance().atualizar(false);
					LayoutUtils.showScreen(PnlTelaEnderecos.getInstance());

				}else {
					Endereco e = new Endereco();
					e.setId(-1L);
					e.setLogradouro("Retirar no local");
					e.setTaxaEntrega(0D);

					retirarLocal.setChecked(true);
					ApplicationContext.getInstance().setEnderecoPrincipal(e);
					// This goes through getInstance, which is this screen unless setNull has since
					// dropped it.
					PnlTelaRealizarPedidoDelivery.getInstance().setEndereco(e);
					PnlTelaInicial.getInstance(false).listar(PnlTelaInicial.LISTAR_DELIVERY);
				}
			}
		});
		
		lblDadosEntrega = new FontFitTextView(getContext());
		lblDadosEntrega.setText("Dados da entrega:");
		lblDadosEntrega.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblDadosEntrega.setGravity(android.view.Gravity.LEFT);
		lblDadosEntrega.setTextSize(LayoutUtils.getFonteEscalada(14));
		lblDadosEntrega.setTypeface(Typeface.DEFAULT_BOLD);
		
		regulamento = new FontFitTextView(getContext());
		// Info icon. It stays hidden until setDados finds information text on the menu.
		regulamento.setBackgroundResourceToChangeColor(R.drawable.information, Color.BLUE);
		regulamento.setVisibility(View.INVISIBLE);
			
		// The underline makes the prompt read as a link. Clicking it enters or removes a coupon.
		SpannableString text = new SpannableString("Tem cupom de desconto?");
		text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
		
		lblPossuiCupomDesconto = new FontFitTextView(getContext());
		lblPossuiCupomDesconto.setText(text);
		lblPossuiCupomDesconto.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
		lblPossuiCupomDesconto.setGravity(Gravity.CENTER_VERTICAL);
		lblPossuiCupomDesconto.setGravity(android.view.Gravity.LEFT);
		lblPossuiCupomDesconto.setTextSize(LayoutUtils.getFonteEscalada(12));
		lblPossuiCupomDesconto.setTypeface(Typeface.DEFAULT_BOLD);
		lblPossuiCupomDesconto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
				// A coupon cannot be combined with a discount that is already active. The first
				// listener only closes the dialog. The second clears every discount, unchecks
				// utilizarCupom and drops the coupon, so a code can be entered on the next click.
				if (desconto > 0 || descontoPorcentagem > 0)
				{
					PnlMensagem.getInstance().showMessage("Não é possível utilizar um cupom de desconto nesta compra. Você já possui um desconto.", PnlMensagem.TIPO_CONFIRMACAO, 
							new View.OnClickListener() {
								@Override
								public void onClick(View v) 
								{
									PnlMensagem.getInstance().close();
								}
							}, 
							new View.OnClickListener() {
								@Override
								public void onClick(View v) 
								{
									desconto = 0;
									descontoEfetivo = 0;
									descontoPorcentagem = 0;
									SpannableString text = new SpannableString("Tem cupom de desconto?");
									lblPossuiCupomDesconto.setText(text);
									utilizarCupom.setChecked(false);
									cupomDesconto = null;
									atualizarResumo();
									PnlMensagem.getInstance().close();
								}
							}
							);
					PnlMensagem.getInstance().botaoOk.setText("Ok");
					PnlMensagem.getInstance().botaoCancelar.setText("Excluir");
				}
				else
				{
				// No discount is active, so the dialog asks for a code. The field has text input
				// without suggestions and is prefilled with the last accepted code, textoCupom.
				PnlMensagem.getInstance().showMessage("Código do cupom:", PnlMensagem.TIPO_INPUT, 
					new View.OnClickListener() {
						@Override
						public void onClick(View v) 
						{
							// The discounts are zeroed before the server answers. A code that is
							// rejected therefore leaves no discount in place.
							desconto = 0;
							descontoEfetivo = 0;
							descontoPorcentagem = 0;
							PnlMensagem.getInstance().close();
							
							// The code is sent exactly as typed, without trimming.
							final String textCupom = PnlMensagem.getInstance().getInput().getText().toString();

							InputMethodManager imm = (InputMethodManager) ApplicationContext.getInstance().getActivityPrincipal().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(lblPossuiCupomDesconto.getWindowToken(), 0);
							
							// This Pedido only carries the lookup: client, platform in mensagem,
							// establishment, the current valorTotal, and a CupomDesconto that
							// holds just the code.
							Pedido p = new Pedido();
							p.setCliente(ApplicationContext.getInstance().getClienteLogado());
							p.setMensagem(ApplicationContext.getInstance().getPlataforma());
							p.setEstabelecimento(PnlCardapio.getInstance().estabelecimento);
							p.setValorTotal(valorTotal);
							
							CupomDesconto cupom = new CupomDesconto();
							cupom.setCodigoCupom(textCupom);
							p.setDesconto(cupom);

							// A failure in the analytics call is caught and printed, so the coupon
							// lookup still runs.
							try {
								EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal()).send(MapBuilder
										.createEvent("&ec","Solicitou cupom desconto "+textCupom, "Solicitou cupom desconto "+textCupom, 1L).build());
							} catch (Exception e) {
								e.printStackTrace();
							}

							// The reply is read as a CupomDesconto. The text given is the failure
							// message for the request.
							final HttpRequestTask httpRequestTaskCupom = HttpRequestTask.getInstance().makeHttpRequestTask(			
									CupomDesconto.class, Sistema.urlBaseWs+"cliente/ObterCupomDescontoCompleto", p, "Falha ao validar cupom de desconto!", true);
							httpRequestTaskCupom.onPostExecute(new Runnable() {
								@Override
								public void run() 
								{
									// The two checks below are independent. If the reply has both
									// a positive fixed value and a positive percentage, the
									// percentage block runs last and wins, leaving desconto at 0.
									cupomDesconto = (CupomDesconto) httpRequestTaskCupom.getRetorno();
									
									if (cupomDesconto != null && cupomDesconto.getValorDesconto() != null && cupomDesconto.getValorDesconto().intValue() > 0)
									{
										// intValue drops the fraction before display and storage.
										// A value of 15.0 shows "Desconto de R$ 15,00" and sets
										// desconto to 15.
										SpannableString text = new SpannableString("Desconto de R$ "+cupomDesconto.getValorDesconto().intValue()+",00");
										text.setSpan(new UnderlineSpan(), 0, text.length(), 0);

										lblPossuiCupomDesconto.setAnimation(FadeIn.anim());
										lblPossuiCupomDesconto.setVisibility(View.VISIBLE);
										desconto = cupomDesconto.getValorDesconto().intValue();
										descontoEfetivo = desconto;
										descontoPorcentagem = 0;

										lblPossuiCupomDesconto.setText(text);
										textoCupom = textCupom;
										// The menu-discount checkbox is hidden and unchecked, so
										// only the coupon path applies from now on.
										utilizarCupom.setVisibility(View.INVISIBLE);
										utilizarCupom.setChecked(false);
										atualizarResumo();
									}
									
									if (cupomDesconto != null && cupomDesconto.getValorDescontoPercentual() != null && cupomDesconto.getValorDescontoPercentual().intValue() > 0)
									{
										SpannableString text = new SpannableString("Desconto de "+cupomDesconto.getValorDescontoPercentual().intValue()+"%");
										text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
										
										lblPossuiCupomDesconto.setAnimation(FadeIn.anim());
										lblPossuiCupomDesconto.setVisibility(View.VISIBLE);
										desconto = 0;
										descontoEfetivo = 0;
										descontoPorcentagem = cupomDesconto.getValorDescontoPercentual().intValue();
										
										lblPossuiCupomDesconto.setText(text);
										textoCupom = textCupom;
										utilizarCupom.setVisibility(View.INVISIBLE);
										utilizarCupom.setChecked(false);
										atualizarResumo();
									}

									// The server message is shown whether the coupon was accepted
									// or not; an empty reply has none.
									if (cupomDesconto != null)
										Toast.makeText(ApplicationContext.getInstance().getActivityPrincipal(), cupomDesconto.getMensagem(), Toast.LENGTH_LONG).show();
								}
							});
							// The post-execute listener is registered before execute, so the reply
							// is always handled.
							httpRequestTaskCupom.execute();
						}
					}, 
					new View.OnClickListener() {
						@Override
						public void onClick(View v) 
						{
							// Cancelling the input removes the coupon completely. It clears the
							// code and all discounts, and utilizarCupom shows again only if the
							// menu has a discount of its own, left unchecked.
							SpannableString text = new SpannableString("Tem cupom de desconto?");
							lblPossuiCupomDesconto.setText(text);
							lblPossuiCupomDesconto.setVisibility(View.VISIBLE);
							desconto = 0;
							descontoEfetivo = 0;
							descontoPorcentagem = 0;
							textoCupom = "";
							cupomDesconto = null;
							setUtilizarCupomVisible();
							utilizarCupom.setChecked(false);
							atualizarResumo();
							PnlMensagem.getInstance().close();
						}
					},
					InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, 
					textoCupom
					);
				// Set after showMessage so the second button reads "Cancelar" for this dialog,
				// since the confirmation path relabels it "Excluir".
				PnlMensagem.getInstance().botaoCancelar.setText("Cancelar");
				atualizarResumo();
				}
			}
		});

		
		this.addView(lblDadosEntrega);
		if (ApplicationContext.getInstance().getAplicativoDados().isPermiteRetiradaBalcao())
		this.addView(retirarLocal);
		resumoSubTotal = new FontFitTextView(getContext());
		enderecoEntrega = new FontFitTextView(getContext());
		enderecoEntrega.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		enderecoEntrega.setBackgroundColor(Color.argb(200, 229, 229, 229));
		enderecoEntrega.setGravity(Gravity.CENTER_VERTICAL);
		enderecoEntrega.setTextSize(LayoutUtils.getFonteEscalada(14));
		// The right padding of 78 keeps the address text clear of the edit icon placed at left 420
		// inside the same row.
		enderecoEntrega.setPadding(LayoutUtils.getLarguraEscalada(1), 0, LayoutUtils.getLarguraEscalada(78), 0);
		
		this.addView(enderecoEntrega);
		
		FontFitTextView btnEditar = new FontFitTextView(getContext());
		btnEditar.setBackgroundResourceToChangeColor(R.drawable.bt_editar, Color.BLACK, true);
		btnEditar.setRotation(-90);
		this.addView(btnEditar);
		
		// The address text and the edit icon share this listener, which opens the address list
		// with atualizar(false).
		final View.OnClickListener listenerEndereco = new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				PnlTelaEnderecos.getInstance().atualizar(false);
				LayoutUtils.showScreen(PnlTelaEnderecos.getInstance());
			}
		};
		
		enderecoEntrega.setOnClickListener(listenerEndereco);
		btnEditar.setOnClickListener(listenerEndereco);
		
		resumoSubTotal.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		resumoSubTotal.setBackgroundColor(Color.argb(120, 229, 229, 229));
		resumoSubTotal.setGravity(Gravity.RIGHT);
		resumoSubTotal.setTextSize(LayoutUtils.getFonteEscalada(14));
		// The summary runs before the views are attached. It dereferences PnlCardapio's cardapio,
		// so that menu must be set before this screen is first built.
		atualizarResumo();
		this.addView(resumoSubTotal);
		
		this.addView(lblPossuiCupomDesconto);
		
		btnFinalizar.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
		btnFinalizar.setText("ESCOLHER FORMA DE PAGAMENTO");
		btnFinalizar.setTextSize(LayoutUtils.getFonteEscalada(14));
		btnFinalizar.setBold();
		btnFinalizar.setGravity(Gravity.CENTER);
		btnFinalizar.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
		btnFinalizar.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
					// A fee of -1 blocks checkout. Confirming the message opens the address list
					// with atualizar(true).
					if (taxaEntrega == -1)
					{
						PnlMensagem.getInstance().showMessage("Este estabelecimento não entrega no endereço selecionado como principal.", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								PnlMensagem.getInstance().close();
								PnlTelaEnderecos.getInstance().atualizar(true);
								LayoutUtils.showScreen(PnlTelaEnderecos.getInstance());
							}
						});
						return;
					}
					
					// Minimums are compared against products plus fee, before any discount. With a
					// minimum of 30, products of 25 and a fee of 5, the total is 30 and the order
					// passes. A minimum of 0 disables the check. Only the first failing check is
					// shown.
					double total = valorProdutos + taxaEntrega;
					if (total < PnlCardapio.getInstance().cardapio.getValorMinimoPedido() && PnlCardapio.getInstance().cardapio.getValorMinimoPedido() != 0)
					{
						PnlMensagem.getInstance().showMessage("O valor mínimo para o pedido é de R$"+PnlCardapio.getInstance().cardapio.getValorMinimoPedido(), PnlMensagem.TIPO_MENSAGEM, null);
						return;
					}
					else if (cupomDesconto != null && total < cupomDesconto.getValorPedidoMinimo() && cupomDesconto.getValorPedidoMinimo() != 0)
					{
						PnlMensagem.getInstance().showMessage("O valor mínimo do pedido para o cupom "+cupomDesconto.getCodigoCupom()+" é de R$"+cupomDesconto.getValorPedidoMinimo(), PnlMensagem.TIPO_MENSAGEM, null);
						return;
					}
					else if (itens.size() == 0 && valorProdutos == 0)
					{
						PnlMensagem.getInstance().showMessage("O seu carrinho está vazio!\nAdicione itens para prosseguir", PnlMensagem.TIPO_MENSAGEM, null);
						return;
					}

						// The payment popup receives the effective discount descontoEfetivo, not the raw
						// fixed or percentage values.
						PopupFormaPagamento.getInstance().atualizarDados(valorTotal, valorProdutos, descontoEfetivo, enderecoSelecionado, valorProdutosPromocionais);
						PopupFormaPagamento.getInstance().show(PnlCardapio.getInstance().cardapio);
			}
		});
	
		this.addView(btnFinalizar);

		// Vertical stack: list 0–431, "Dados da entrega" and pickup at 426–431, address row
		// 472–530, summary 540–640, coupon controls 564–635 on the left of the right-aligned
		// summary, button 648–714.
		enderecoEntrega.setLayoutParams(LayoutUtils.getRelativeLayout(460, 58, 10, 472));
		btnEditar.setLayoutParams(LayoutUtils.getRelativeLayout(30, 30, 420, 482));
		
		lblDadosEntrega.setLayoutParams(LayoutUtils.getRelativeLayout(240, 27, 4, 431));
		retirarLocal.setLayoutParams(LayoutUtils.getRelativeLayout(260, 43, 220, 426));
		regulamento.setLayoutParams(LayoutUtils.getRelativeLayout(25, 25, 275, 544));
		utilizarCupom.setLayoutParams(LayoutUtils.getRelativeLayout(60, 60, 0, 564));
		lblPossuiCupomDesconto.setLayoutParams(LayoutUtils.getRelativeLayout(300, 60, 60, 575));
		resumoSubTotal.setLayoutParams(LayoutUtils.getRelativeLayout(480, 100, 0, 540));
		btnFinalizar.setLayoutParams(LayoutUtils.getRelativeLayout(480, 66, 0, 648));

		// Added after resumoSubTotal, so the checkbox, like the coupon label added earlier, draws
		// over the summary and receives touches first where they overlap.
		this.addView(utilizarCupom);
		this.addView(regulamento);
	}
	
	/**
	 * Only clears the static reference. Existing references keep the old screen, and the next
	 * getInstance builds a new one.
	 */
	public void setNull()
	{
		instance = null;
	}
	
	/**
	 * Clears the cart, coupon, payment choice and all amounts, then rebuilds the list and summary
	 * from the now empty state. enderecoSelecionado, textoCupom and the checkbox states stay as
	 * they were. Because atualizarResumo re-reads the fee from enderecoSelecionado, the 0.0 set
	 * below is replaced whenever an address is set.
	 */
	public void limparDados()
	{
		cupomDesconto = null;
		itens.clear();
		pedido = new Pedido();
		formaPagamentoSelecionada = new FormaPagamento();
		troco = 0;
		valorProdutos = 0;
		valorProdutosPromocionais = 0;
		descontoEfetivo = 0;
		desconto = 0;
		descontoPorcentagem = 0;
		valorTotal = 0;
		taxaEntrega = 0.0;
		
		SpannableString text = new SpannableString("Tem cupom de desconto?");
		text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
		lblPossuiCupomDesconto.setText(text);
		
		PnlCardapio.getInstance().txtTotal.setText("R$ 0,00");
		
		atualizarLista();
		atualizarResumo();
	}
	
	public FormaPagamento getFormaPagamentoSelecionada() {
		return formaPagamentoSelecionada;
	}

	public void setFormaPagamentoSelecionada(FormaPagamento formaPagamentoSelecionada) {
		// Kept for enviarPedido, which puts it on the order.
		this.formaPagamentoSelecionada = formaPagamentoSelecionada;
		atualizarResumo();
	}
	/**
	 * Atualiza lista somente. NÃO ATUALIZA resumo
	 **/
	public void atualizarLista()
	{
		// Each call rebuilds every row and recomputes valorProdutos and valorProdutosPromocionais
		// from itens, so both totals always match the list.
		listView.removeAllViews();
		RelativeLayout listViewer = new RelativeLayout(getContext());
		int i = 0;
		int linhaAtual = 0;
		valorProdutos = 0;
		valorProdutosPromocionais = 0;
		for (final ItemPedido itemPedido : itens)
		{
			// Each line holds its line total. setDados stores unit price times quantity.
			valorProdutos += itemPedido.getValorProdutoHistorico();
			if (itemPedido.getProduto().isPromocional())
				valorProdutosPromocionais += itemPedido.getValorProdutoHistorico();
			RelativeLayout itemAtual = new RelativeLayout(getContext());
			itemAtual.setBackgroundResource(R.drawable.quadrado_440x220);
			
			final TextView lblNome = new TextView(getContext());;

			lblNome.setTextSize(LayoutUtils.getFonteEscalada(14));
			lblNome.setGravity(Gravity.CENTER_VERTICAL);
			lblNome.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao()); 
			
			lblNome.setText(itemPedido.getQuantidade()+" X "+itemPedido.getProduto().getNome().replace("\n", "").replace("  ", ""));
			itemAtual.addView(lblNome);
			
			int alturaNome = 0;
			int alturaMensagem = 0;
			// Captures this row's position in itens. Removing a row rebuilds the whole list, so
			// every remaining row gets a fresh index.
			final int indiceRemove = i;
			i++;

			// Height is estimated at 26 characters per line from the raw name length, before the
			// newline and double-space replacement. A 30-character name gives 30/26+1 = 2 lines,
			// so 52 units.
			int linhasNome = itemPedido.getProduto().getNome().length() / 26 + 1;
			int altura = 26;
			altura = 26 * linhasNome;
			alturaNome = altura;
			
			
			// A one-line name with no message gets a taller 42-unit row instead of 26.
			if (altura == 26 && (itemPedido.getMensagem() == null || itemPedido.getMensagem().trim().equals("")))
				altura = 42;
			lblNome.setLayoutParams(LayoutUtils.getRelativeLayout(340, altura, 50, 4));
			
			/*Botao - */
			
			TextView tiradorQuantidade = new TextView(getContext());
			tiradorQuantidade.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 5, 0));
			tiradorQuantidade.setBackgroundResource(R.drawable.bt_menos);
			itemAtual.addView(tiradorQuantidade);
			tiradorQuantidade.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the whole line, not one unit of its quantity.
					itens.remove(indiceRemove);

					atualizarLista();
					atualizarResumo();
				}
			});
			
			final TextView lblPreco = new TextView(getContext());
			// Left is 10+50+290+22 = 372, so the 100-wide price ends at 472, inside the 480-wide
			// row.
			lblPreco.setLayoutParams(LayoutUtils.getRelativeLayout(100, altura, 10+50+290+22, 4));
			lblPreco.setTextSize(LayoutUtils.getFonteEscalada(14));
			lblPreco.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			lblPreco.setTextColor(ApplicationContext.getInstance().getCorPreco());
			if (itemPedido.getValorProdutoHistorico() != null)
				lblPreco.setText("R$ "+new DecimalFormat("0.00").format(itemPedido.getValorProdutoHistorico()));
			itemAtual.addView(lblPreco);
			
			if (itemPedido.getMensagem() != null && !itemPedido.getMensagem().trim().equals(""))
			{
				// Messages wrap at 32 characters per line. A 40-character message gives 40/32+1 =
				// 2 lines, 52 units, placed just under the name at alturaNome.
				int linhasMensagem = (itemPedido.getMensagem().length() / 32 + 1);
				alturaMensagem = 26 * linhasMensagem;
				
				TextView lblMensagem = new TextView(getContext());
				lblMensagem.setLayoutParams(LayoutUtils.getRelativeLayout(340, alturaMensagem, 50, alturaNome));
				lblMensagem.setTextSize(LayoutUtils.getFonteEscalada(14));
				lblMensagem.setGravity(Gravity.CENTER_VERTICAL);
				lblMensagem.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
				lblMensagem.setText(itemPedido.getMensagem().replace("\n", "").replace("  ", ""));
				itemAtual.addView(lblMensagem);
			}
			
			// Row height is name plus message. A 30-character name with a 40-character message
			// gives 52 + 52 = 104, and the next row starts 104 units lower.
			altura = altura + alturaMensagem;
			
			itemAtual.setLayoutParams(LayoutUtils.getRelativeLayout(480, altura, 0, linhaAtual));
			listViewer.addView(itemAtual);
			
			linhaAtual += altura;
		}
		//botao adicionar mais itens
		lblAdicionarMais = new FontFitTextView(getContext());
		lblAdicionarMais.setText("ADICIONAR MAIS ITENS");
		lblAdicionarMais.setGravity(Gravity.CENTER);
		lblAdicionarMais.setBackgroundColor(ApplicationContext.getInstance().getCorTextoDestaque());
		lblAdicionarMais.setTextColor(Color.WHITE);
		lblAdicionarMais.setTextSize(LayoutUtils.getFonteEscalada(16));
		lblAdicionarMais.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigation priority: the start screen if the side menu has a menu screen, then
				// the category screen for the marketplace design, otherwise the current menu
				// refreshed and shown.
				if(PnlTelaMenuLateral.getInstance().isPossuiTelaCardapio()){
					LayoutUtils.showScreen(PnlTelaInicial.getInstance(false));
				} else if(design == ActivityInicial.DESIGN_MARKET_PLACE) {
					LayoutUtils.showScreen(PnlTelaCategoriaCardapio.getInstance());
				} else {
					PnlCardapio.getInstance().atualizar(PnlCardapio.getInstance().cardapio, false);
					LayoutUtils.showScreen(PnlCardapio.getInstance());
				}
			}
		});
		lblAdicionarMais.setLayoutParams(LayoutUtils.getRelativeLayout(360, 50, 60, linhaAtual + 100));
		listViewer.addView(lblAdicionarMais);
		
		listViewer.setLayoutParams(LayoutUtils.getRelativeLayout(480, linhaAtual + 100 + 46, 0, 0));
		listView.addView(listViewer);
		
		// Removing first keeps listView attached only once and puts it last, so it draws above the
		// other children.
		removeView(listView);
		addView(listView);
	}
	
	/**
	 * Adds one line for the product at preco times quantidade, so 12.50 × 3 stores 37.50. It also
	 * updates the menu's cart controls and info icon, takes the main address if there is one, and
	 * rebuilds the list before the discount so the summary sees the new valorProdutos. An accepted
	 * coupon keeps its discount, whatever descontoValido says.
	 */
	public void setDados(Double preco, Produto produto, List<ItemOpcaoProduto> itensOpcaoProduto, int quantidade, String mensagem, String observacao, double descontoPorcentagem_, double desconto_, boolean descontoValido)
	{
		PnlCardapio.getInstance().lblWhatsapp.setVisibility(View.INVISIBLE);	
		//botão carinho
		PnlCardapio.getInstance().botaoCarrinho.setVisibility(View.VISIBLE);
		
		//Icone
		if (PnlCardapio.getInstance().cardapio.getInformacao() != null && !PnlCardapio.getInstance().cardapio.getInformacao().isEmpty())
		{
			regulamento.setVisibility(View.VISIBLE);
				
			regulamento.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{									
					PnlMensagemGrande.getInstance().showMessage(Html.fromHtml(PnlCardapio.getInstance().cardapio.getInformacao()));
				}
			});				
		}
		else
		{
			regulamento.setVisibility(View.INVISIBLE);
			regulamento.setOnClickListener(null);
		}
		ItemPedido itemPedido = new ItemPedido();
		itemPedido.setQuantidade(quantidade);
		itemPedido.setProduto(produto);
		
		itemPedido.setValorProdutoHistorico(preco * quantidade);
		itemPedido.setItensOpcaoProduto(itensOpcaoProduto);
		
		itemPedido.setMensagem(mensagem);
		itemPedido.setObservacao(observacao);
	
		itens.add(itemPedido);
		
		Endereco e = ApplicationContext.getInstance().getEnderecoPrincipal();
		
		// With no main address, the previously selected address stays.
		if (e != null)
			setEndereco(e);

		atualizarLista();
		
		// descontoValido adopts the passed menu discount and shows a checked utilizarCupom.
		// Otherwise the discount is cleared, unless a coupon is held.
		if (descontoValido)
		{
			if (cupomDesconto == null)
			{
				desconto = desconto_;
				descontoPorcentagem = descontoPorcentagem_;
				descontoEfetivo = desconto;
				utilizarCupom.setChecked(true);
				utilizarCupom.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if (cupomDesconto == null)
			{
				desconto = 0;
				descontoPorcentagem = 0;
				descontoEfetivo = 0;
			}
		}
		
		setUtilizarCupomVisible();
		
		troco = 0;
		valorTotal = 0;
		currentHour = "";
		hhmm = "HHMM";
		ddmm = "DDMM";
		lblPossuiCupomDesconto.setVisibility(View.VISIBLE);
		atualizarResumo();
	}
	/**
	 * Loads the menu discounts only. descontoEfetivo and the summary stay stale until
	 * atualizarResumo is called.
	 */
	public void setDescontos()
	{
		desconto = PnlCardapio.getInstance().cardapio.getValorDesconto() != null ? PnlCardapio.getInstance().cardapio.getValorDesconto() : 0;
		descontoPorcentagem = PnlCardapio.getInstance().cardapio.getPercentualDesconto() != null ? PnlCardapio.getInstance().cardapio.getPercentualDesconto() : 0;
	}
	public void setUtilizarCupomVisible()
	{
	    // The checkbox shows only when the menu has a positive fixed or percentage discount. A
	    // null value counts as none.
	    if ((PnlCardapio.getInstance().cardapio.getValorDesconto() != null && PnlCardapio.getInstance().cardapio.getValorDesconto() > 0) || (PnlCardapio.getInstance().cardapio.getPercentualDesconto() != null && PnlCardapio.getInstance().cardapio.getPercentualDesconto() > 0))
			utilizarCupom.setVisibility(View.VISIBLE);
		else
			utilizarCupom.setVisibility(View.INVISIBLE);
	}

	/**
	 * Works out the effective discount descontoEfetivo from the current state. A fixed amount wins over
	 * a percentage, and a percentage only applies to non-promotional items. For example, products
	 * of 100.00 with 30.00 promotional at 10% give (100 - 30) * 10 / 100 = 7.00.
	 */
	public void atualizarResumo() 
	{
		if (desconto > 0)
		{
			descontoEfetivo = desconto;
		}
		else if (descontoPorcentagem > 0)
		{
			//como o desconto depende do valor total, recalcula aqui em cima de valorProdutos
			descontoEfetivo = ((valorProdutos) - valorProdutosPromocionais) * descontoPorcentagem / 100;
		}
		else
		{
			descontoEfetivo = 0;
		}

        // Free delivery needs a positive threshold and a product value at or above it. A threshold
        // of 50 with products of 60 gives a fee of 0 even if the address fee is 8. With no
        // address, taxaEntrega keeps its previous value.
        if(enderecoSelecionado != null  && enderecoSelecionado.getMinimoEntregaGratis() != null
				&& enderecoSelecionado.getMinimoEntregaGratis() > 0
				&& valorProdutos >= enderecoSelecionado.getMinimoEntregaGratis()){

            taxaEntrega = 0.0;
            valorTotal = valorProdutos - descontoEfetivo;

        } else if(enderecoSelecionado != null){
            taxaEntrega = enderecoSelecionado.getTaxaEntrega();
        }

        // An unknown fee (-1) is left out. Products of 40 with a discount of 4 give 36, not 35.
        if(taxaEntrega == -1){
            valorTotal = valorProdutos - descontoEfetivo;
        } else {
            valorTotal = valorProdutos + taxaEntrega - descontoEfetivo;
        }

		if (cupomDesconto != null)
		{
			if (cupomDesconto != null && cupomDesconto.getValorDesconto() != null && cupomDesconto.getValorDesconto().intValue() > 0)
			{
				SpannableString text = new SpannableString("Desconto de R$ "+cupomDesconto.getValorDesconto().intValue()+",00");
				text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
										
			}
			else if (cupomDesconto != null && cupomDesconto.getValorDescontoPercentual() != null && cupomDesconto.getValorDescontoPercentual().intValue() > 0)
			{
				SpannableString text = new SpannableString("Desconto de "+cupomDesconto.getValorDescontoPercentual().intValue()+"%");
				text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
			}
		}
		else if (PnlCardapio.getInstance().cardapio.getValorDesconto() != null || PnlCardapio.getInstance().cardapio.getPercentualDesconto() != null)
		{
			if (desconto > 0)
			{
				SpannableString text = new SpannableString("Desconto de "+new DecimalFormat("R$ 0.00").format(descontoEfetivo).replace(".", ","));
				lblPossuiCupomDesconto.setText(text);
			}
			else if (descontoPorcentagem > 0)
			{
				// The pattern "00" pads to two digits, so 5 shows as "05%".
				SpannableString text = new SpannableString("Desconto de "+new DecimalFormat("00").format(descontoPorcentagem)+"%");
				
				descontoEfetivo = ((valorProdutos) - valorProdutosPromocionais) * descontoPorcentagem / 100;
				// The percentage is capped at the menu's maximoDesconto when that is positive. For
				// products of 200 at 10% the discount is 20. With a cap of 15 and a fee of 5, the
				// total becomes 200 + 5 - 15 = 190, and the label adds the "Máximo" line.
				if (PnlCardapio.getInstance().cardapio.getMaximoDesconto() > 0 && descontoEfetivo > PnlCardapio.getInstance().cardapio.getMaximoDesconto())
				{
					descontoEfetivo = PnlCardapio.getInstance().cardapio.getMaximoDesconto();
					
					text = new SpannableString("Desconto de "+new DecimalFormat("00").format(descontoPorcentagem)+"%\n"+
							"Máximo: "+new DecimalFormat("R$ 0.00").format(descontoEfetivo).replace(".", ","));

					valorTotal = valorProdutos + (taxaEntrega == -1 ? 0 : taxaEntrega) - descontoEfetivo;
				}
				
				lblPossuiCupomDesconto.setText(text);
			}
			
		}
		boolean existeDesconto = true;
		// Above maximoPedidoComDesconto, no discount applies at all. descontoEfetivo drops to 0, the
		// label is cleared, the checkbox is hidden and the summary leaves out the discount line.
		if (PnlCardapio.getInstance().cardapio.getMaximoPedidoComDesconto() != null && PnlCardapio.getInstance().cardapio.getMaximoPedidoComDesconto() > 0)
		{
			if (valorProdutos > PnlCardapio.getInstance().cardapio.getMaximoPedidoComDesconto())
			{
				descontoEfetivo = 0;
				valorTotal = valorProdutos + (taxaEntrega == -1 ? 0 : taxaEntrega);

				lblPossuiCupomDesconto.setText("");
				utilizarCupom.setVisibility(View.INVISIBLE);
				existeDesconto = false;
			}
			else if (cupomDesconto == null)
			{
				setUtilizarCupomVisible();
			}
		}
		else if (cupomDesconto == null)
		{
			setUtilizarCupomVisible();
		}
		// A fixed discount larger than the order clamps to 0. A discount of 20 on products of 15
		// with no fee gives 0, not -5.
		if (valorTotal < 0) valorTotal = 0;

		// "Grátis" for 0, "Calcular" for -1, else the amount. The replace turns a "." decimal
		// separator into the Brazilian comma.
		String strentrega = taxaEntrega == 0 ? "    Grátis" : (taxaEntrega == -1 ? "Calcular" : "" + new DecimalFormat("R$ 0.00").format(taxaEntrega).replace(".", ","));
		String strdesconto = "   \nDesconto:  "+new DecimalFormat("R$ 0.00").format(descontoEfetivo).replace(".", ",");
		resumoSubTotal.setText("");
		String strsubtotal = new DecimalFormat("R$ 0.00").format(valorProdutos).replace(".", ",");
		String strtotal = new DecimalFormat("R$ 0.00").format(valorTotal).replace(".", ",");
		resumoSubTotal.setText(
				"Itens:  "+ strsubtotal+ "   \nEntrega:  "+strentrega+
				(existeDesconto == false ? "" : strdesconto)
				+"   \nTotal:  "+strtotal+"   ");

		// The menu's total shows the product subtotal only, without fee or discount.
		PnlCardapio.getInstance().txtTotal.setText(new DecimalFormat("R$ 0.00").format(valorProdutos).replace(".", ","));
		
		// The menu's finish button shows only while the cart has lines.
		if (itens.size() > 0)
			PnlCardapio.getInstance().btnFinalizar.setVisibility(View.VISIBLE);
		else
			PnlCardapio.getInstance().btnFinalizar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Puts the address on screen and takes its fee. id -1 shows pickup, and a fee of -1 asks for
	 * an address. setChecked does not fire the click listener, so the pickup box updates without
	 * navigating.
	 */
	public void setEndereco(Endereco enderecoA)
	{
		if (enderecoA.getId() == -1)
		{
			enderecoEntrega.setText("Retirar no local");
			retirarLocal.setChecked(true);
		}
		else
		{
			if (enderecoA.getTaxaEntrega() == -1)
				enderecoEntrega.setText("Escolha um endereço para calcular a taxa de entrega");
		    else {
				enderecoEntrega.setText("" + FormataEndereco.getEnderecoFormatadoV2(enderecoA));
			}
			retirarLocal.setChecked(false);
		}
		enderecoSelecionado = enderecoA;
		// The fee is copied here, but atualizarResumo may still set it to 0 through the
		// free-delivery threshold.
		taxaEntrega = enderecoSelecionado.getTaxaEntrega();
		atualizarResumo();
	}

	/**
	 * Builds the Pedido from the screen state and opens the confirmation popup; nothing is sent
	 * yet. The troco and valorTotal parameters shadow the fields, so only the passed values go on
	 * the order and the fields stay unchanged.
	 */
	public void enviarPedido(double troco, double valorTotal, double descontoFormaPagamento, String tokenCartaoCredito, String cpfTitular) 
	{
			pedido = new Pedido();
			// The observation field carries the current local time as dd/MM/yyyy HH:mm:ss.
			pedido.setObservacao(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
			pedido.setMensagem(ApplicationContext.getInstance().getPlataforma());
			pedido.setMinutosPrevisaoEntrega("");
			pedido.setEstabelecimento(PnlCardapio.getInstance().estabelecimento);
			pedido.setValorTotal(valorTotal);
			pedido.setDescontoFormaPagamento(descontoFormaPagamento);
			pedido.setStatus(0);
			// Sends the address text as displayed, for example "Retirar no local" for pickup,
			// along with the Endereco object.
			pedido.setEndereco(enderecoEntrega.getText().toString());
			pedido.setEnd(enderecoSelecionado);

			pedido.setTaxaEntrega(taxaEntrega);
			
			pedido.setCliente(ApplicationContext.getInstance().getClienteLogado());
			pedido.setFormaPagamento(formaPagamentoSelecionada);
			pedido.setItens(itens);
			pedido.setTroco(troco);
			pedido.setIdCartelaCompleta(PnlCardapio.getInstance().cardapio.getIdCartelaCompleta());
			pedido.setTokenCartaoCredito(tokenCartaoCredito);
			pedido.setCpfTitular(cpfTitular);

			// A coupon always carries descontoEfetivo. Without one, the menu discount counts only while
			// the checkbox is checked, otherwise 0 is sent.
			if (cupomDesconto != null)
			{
				pedido.setDesconto(cupomDesconto);
				pedido.setValorDesconto(descontoEfetivo);
			}
			else
			{
				pedido.setDesconto(null);
				if (utilizarCupom.isChecked())
				{
					pedido.setValorDesconto(descontoEfetivo);
				}
				else
				{
					pedido.setValorDesconto(0.0);
				}
			}
			
			// Fields are cleared before show, so the popup starts empty for this order.
			PopupFinalizarPedido.getInstance().limparCampos();
			PopupFinalizarPedido.getInstance().show(pedido, valorProdutos);
	}

	/**
	 * Posts the order to CadastrarPedido and, when that returns, sends the returned Pedido to
	 * AtualizarStatusPedido with status 0. Only a non-null confirmation reply counts as success.
	 * Success stores the id and opens the sending screen; otherwise a failure message is shown.
	 */
	public void enviarPedidoServidor(final Pedido pedido) 
	{
		PnlAguarde.getInstance().show();

		final HttpRequestTask httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(Pedido.class,
				Sistema.urlBaseWs+"cliente/CadastrarPedido", pedido, "Falha ao enviar pedido!", true);
		httpRequestTask.onPostExecute(new Runnable() 
		{		
			@Override
			public void run() 
			{
				PnlAguarde.getInstance().show();
				final Pedido p = (Pedido) httpRequestTask.getRetorno();
				
				// The coupon is dropped as soon as the first request returns, before confirmation.
				cupomDesconto = null;
				
				p.setStatus(0);
				final HttpRequestTask httpRequestTaskConfirmacao = HttpRequestTask.getInstance().makeHttpRequestTask(Pedido.class,
						Sistema.urlBaseWs+"cliente/AtualizarStatusPedido", p, "Falha ao enviar pedido!", false);
				httpRequestTaskConfirmacao.onPostExecute(new Runnable() 
				{		
					@Override
					public void run() 
					{			
						PopupFinalizarPedido.getInstance().close();						

						Pedido p = (Pedido)httpRequestTaskConfirmacao.getRetorno();
						
						if (p == null)
						{
							PnlMensagem.getInstance().showMessage("Falha ao enviar pedido!", PnlMensagem.TIPO_MENSAGEM, null);
						}
						else
						{
							SharedPreferences.Editor editor = ApplicationContext.getInstance().getActivityPrincipal()
					                .getSharedPreferences("appdelivery", Context.MODE_PRIVATE).edit();
							// Stored as "ultimoPedido" in the private "appdelivery" preferences.
							// apply writes in the background.
							editor.putLong("ultimoPedido", p.getId());
				        	editor.apply();
							
							// The sending screen is cleared before getInstance(p) and
							// construirTela(true) build it for this order.
							PnlTelaEnviandoPedido.getInstance().limpar();
							
							LayoutUtils.showScreen(PnlTelaEnviandoPedido.getInstance(p));
							PnlTelaEnviandoPedido.getInstance().construirTela(true);
						}
					}
				});
				httpRequestTaskConfirmacao.onError(new Runnable() 
				{
					@Override
					public void run() 
					{
						PnlMensagem.getInstance().showMessage("Falha ao confirmar pedido", PnlMensagem.TIPO_MENSAGEM, null);
					}
				});
				httpRequestTaskConfirmacao.execute();
			}
		});
		httpRequestTask.execute();
	}

	/**
	 * Recomputes the list and totals from the current itens without clearing them, for when the
	 * cart changed elsewhere.
	 */
	public void limparProdutos() 
	{
		atualizarLista();
		atualizarResumo();
	}
}
