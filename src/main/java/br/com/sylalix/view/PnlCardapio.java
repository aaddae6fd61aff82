/*
 * Shows one establishment's menu as a single shared Android panel. It has a header with the name,
 * logo, hours and delivery or address info, then a product list whose height comes from a
 * text-length estimate. Floating cart, scroll-up and WhatsApp buttons and a bottom total bar sit
 * over it. Menu data comes either from atualizar (given or fetched by establishment) or from
 * getCardapioRecente (fetched for a past order), and both paths end in atualizarCardapio, which
 * rebuilds the scroll content and records the list and categories that pesquisar filters later.
 * Product taps go through selecionarProduto to pedir, which acts according to fazendoPedido. The
 * estabelecimento field must be set before atualizar, atualizarCardapio or pedir run, because they
 * read it directly.
 */
package br.com.sylalix.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lannovik.model.Cardapio;
import br.com.lannovik.model.CategoriaProduto;
import br.com.lannovik.model.ClienteEstabelecimento;
import br.com.lannovik.model.Endereco;
import br.com.lannovik.model.ItemPedido;
import br.com.lannovik.model.Pedido;
import br.com.lannovik.model.Produto;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.MyAdapterCardapio;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.Sistema;
import br.com.lannovik.utils.Util;
import br.com.sylalix.ActivityInicial;
import br.com.sylalix.R;
import br.com.sylalix.model.Estabelecimento;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.http.ResponseEntity;

@SuppressWarnings("deprecation")
public class PnlCardapio extends PnlAbstractTela {
	/**
	 * Shared panel, created lazily by getInstance; setNull clears it so the next getInstance
	 * builds a fresh panel with new views.
	 */
	protected static PnlCardapio instance;
	/**
	 * Field initializers run after the superclass constructor and before the constructor body, so
	 * getContext here is whatever PnlAbstractTela's constructor left in place.
	 */
	ScrollView scrollView = new ScrollView(getContext());
	Cardapio cardapio = new Cardapio();
	/**
	 * Selects the branch in pedir: true means the user is already building an order, false means a
	 * tap starts the delivery flow for this establishment.
	 */
	boolean fazendoPedido = false;
	/**
	 * Read only once, when the constructor formats the starting text of txtTotal.
	 */
	double valorTotal = 0;
	FontFitTextView botaoCarrinho;
	FontFitTextView botaoSubir;
	FontFitTextView lblWhatsapp;
	FontFitTextView lblTotal;
	FontFitTextView txtTotal;
	RelativeLayout containerTotal;
	FontFitTextView btnFinalizar;
	/**
	 * Dereferenced without null checks by atualizar, atualizarCardapio, carregarImagemLogo and
	 * pedir.
	 */
	public Estabelecimento estabelecimento, ultimoEstabelecimento;
	ListView listViewProdutos;
	/**
	 * categoriaProdutos is the source that pesquisar filters, set through setDadosListView.
	 * porCategoria, when non-null and non-empty, is shown instead of the menu's own categories.
	 */
	List<CategoriaProduto> categoriaProdutos, porCategoria;

	public PnlCardapio() {
		setLayoutParams(LayoutUtils.getLayoutFullScreen());
		setBackgroundColor(ApplicationContext.getInstance().getCorFundoCardapio());

		scrollView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0, 0));

		botaoCarrinho = new FontFitTextView(getContext());
		botaoSubir = new FontFitTextView(getContext());
		lblWhatsapp = new FontFitTextView(getContext());

		lblTotal = new FontFitTextView(getContext());
		lblTotal.setTextSize(LayoutUtils.getFonteEscalada(14));
		lblTotal.setLayoutParams(LayoutUtils.getRelativeLayout(270, 30, 20, 5));
		lblTotal.setBold();
		lblTotal.setTextColor(Color.BLACK);
		lblTotal.setText("Total");
		txtTotal = new FontFitTextView(getContext());
		txtTotal.setSingleLine();
		txtTotal.setTextSize(LayoutUtils.getFonteEscalada(18));
		txtTotal.setLayoutParams(LayoutUtils.getRelativeLayout(120, 40, 20, 32));
		txtTotal.setTextColor(ApplicationContext.getInstance().getCorPreco());
		DecimalFormat mascaraPontos = new DecimalFormat("R$ 0.00");
		// With valorTotal 0 and a dot decimal separator, the format gives "R$ 0.00", and the
		// replace turns it into "R$ 0,00".
		txtTotal.setText(mascaraPontos.format(valorTotal).replace(".", ","));

		containerTotal = new RelativeLayout(getContext());
		containerTotal.setBackgroundColor(Color.argb(255, 240, 240, 240));
		containerTotal.setLayoutParams(LayoutUtils.getRelativeLayout(480, 80, 0, 640));
		btnFinalizar = new FontFitTextView(getContext());
		btnFinalizar.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
		btnFinalizar.setText("Carrinho".toUpperCase());
		btnFinalizar.setTextSize(LayoutUtils.getFonteEscalada(12));
		btnFinalizar.setGravity(Gravity.CENTER);
		btnFinalizar.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
		btnFinalizar.setLayoutParams(LayoutUtils.getRelativeLayout(110, 60, 350, 10));
		// Starts hidden, and nothing in this class makes it visible. The container's own click
		// listener still responds to taps.
		btnFinalizar.setVisibility(View.INVISIBLE);

		// Shared by the button and the whole total bar, so a tap anywhere on the bar does the same
		// thing. It first validates the current menu, establishment and addresses through the
		// start screen, and only then shows the delivery order screen.
		OnClickListener listenerFinalizar = new OnClickListener() {
			public void onClick(View view) {
				PnlTelaInicial.getInstance(false).validarObterCardapio(cardapio, null, estabelecimento, cardapio.getEnderecos());
				LayoutUtils.showScreen(PnlTelaRealizarPedidoDelivery.getInstance());
			}
		};

		btnFinalizar.setOnClickListener(listenerFinalizar);

		containerTotal.setOnClickListener(listenerFinalizar);

		// Children drawn later appear above earlier ones. Adding the scroll view first lets the
		// floating buttons and the total bar overlay the menu.
		addView(scrollView);
		addView(lblWhatsapp);
		addView(botaoSubir);
		addView(botaoCarrinho);

		containerTotal.addView(lblTotal);
		containerTotal.addView(txtTotal);
		containerTotal.addView(btnFinalizar);
		addView(containerTotal);

	}

	/**
	 * Fetches the full menu for the logged-in client and the past order's establishment. On
	 * success it replaces cardapio, validates it, hands the order and new menu to
	 * Util.repetirPedido, and redraws. On failure it goes straight to the delivery order screen. A
	 * client must be logged in, since its id is read unguarded.
	 */
	public void getCardapioRecente(final Pedido pedido) {
		ClienteEstabelecimento clienteEstabelecimento = new ClienteEstabelecimento();
		clienteEstabelecimento.setIdCliente(ApplicationContext.getInstance().getClienteLogado().getId());
		clienteEstabelecimento.setIdEstabelecimento(pedido.getEstabelecimento().getId());
		final HttpRequestTask httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(Cardapio.class, Sistema.urlBaseWs + "clientefiel/ObterCardapioCompletoV1", clienteEstabelecimento, "Falha ao obter cardápio", true);
		// Both callbacks are registered before execute is called, so they are in place when the
		// request finishes.
		httpRequestTask.onPostExecute(new Runnable() {
			public void run() {
				cardapio = (Cardapio) httpRequestTask.getRetorno();
				List<Endereco> enderecos = cardapio.getEnderecos();
				PnlTelaInicial.getInstance(false).validarObterCardapio(cardapio, null, pedido.getEstabelecimento(), enderecos);
				Util.repetirPedido(pedido, cardapio);
				atualizarCardapio();
			}
		});
		httpRequestTask.onError(new Runnable() {
			public void run() {
				LayoutUtils.showScreen(PnlTelaRealizarPedidoDelivery.getInstance());
			}
		});
		httpRequestTask.execute();

	}

	public List<CategoriaProduto> getPorCategoria() {
		return porCategoria;
	}

	public void setPorCategoria(List<CategoriaProduto> porCategoria) {
		this.porCategoria = porCategoria;
	}

	/**
	 * When cardapio is null, the categories for estabelecimento are requested and drawn in the
	 * request's callbacks. Otherwise the given menu is stored and drawn at once. The button setup
	 * after the if/else runs right after the request starts, not after it completes. When
	 * limparCarrinho is true, the scroll view is first detached from this panel.
	 */
	@SuppressWarnings({ "unused", "deprecation" })
	public void atualizar(Cardapio cardapio, boolean limparCarrinho) {
		if (limparCarrinho)
			this.removeView(scrollView);

		if (cardapio == null) {
			final HttpRequestTask httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(CategoriaProduto[].class, Sistema.urlBaseWs + "sylalix/ObterCardapio", estabelecimento, "Falha ao obter cardápio!", true);
			httpRequestTask.onPostExecute(new Runnable() {
				@SuppressWarnings("unchecked")
				public void run() {
					// Clears the delivery screen's data before the new categories are loaded.
					PnlTelaRealizarPedidoDelivery.getInstance().limparDados();

					ResponseEntity<CategoriaProduto[]> retorno = (ResponseEntity<CategoriaProduto[]>) httpRequestTask.getRetorno();
					// The response array is wrapped as a list and set on the existing cardapio
					// object, so the object itself stays the same.
					PnlCardapio.this.cardapio.setCategorias(Arrays.asList(retorno.getBody()));

					// An empty menu shows a message instead of drawing. Tapping it closes the
					// message and returns to the start screen.
					if (PnlCardapio.this.cardapio == null || PnlCardapio.this.cardapio.getCategorias() == null || PnlCardapio.this.cardapio.getCategorias().isEmpty()) {
						PnlMensagem.getInstance().showMessage("Ainda não cadastramos cardápio.", PnlMensagem.TIPO_MENSAGEM, new OnClickListener() {
							public void onClick(View view) {
								PnlMensagem.getInstance().close();
								LayoutUtils.showScreen(PnlTelaInicial.getInstance(false));
							}
						});
					} else {
						atualizarCardapio();
					}
				}
			});
			httpRequestTask.onError(new Runnable() {
				public void run() {
					// On request failure an empty category list is drawn, which makes
					// atualizarCardapio show the "Sem Cardápio" placeholder.
					PnlCardapio.this.cardapio.setCategorias(new ArrayList<CategoriaProduto>());
					atualizarCardapio();
				}
			});
			httpRequestTask.setForList(true);
			httpRequestTask.execute();
		} else {
			this.cardapio = cardapio;
			atualizarCardapio();
		}

		botaoCarrinho.setBackgroundResourceToChangeColor(R.drawable.cart);
		botaoCarrinho.setLayoutParams(LayoutUtils.getRelativeLayout(100, 100, 360, 21));
		botaoCarrinho.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				LayoutUtils.showScreen(PnlTelaRealizarPedidoDelivery.getInstance());
			}
		});

		// The cart shortcut appears only when the delivery screen already holds items. It is
		// re-evaluated on every atualizar call.
		if (!PnlTelaRealizarPedidoDelivery.getInstance().itens.isEmpty()) {
			botaoCarrinho.setVisibility(View.VISIBLE);

		} else {
			botaoCarrinho.setVisibility(View.INVISIBLE);
		}

		botaoSubir.setBackgroundResourceToChangeColor(R.drawable.arrow_up, ApplicationContext.getInstance().getTextPesquisaColor());
		botaoSubir.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				scrollView.smoothScrollTo(0, 0);
			}
		});
		// The up arrow sits at y 658 in every design except market place, where it is raised to y
		// 582.
		if (ApplicationContext.getInstance().getAplicativoDados().getDesign() != ActivityInicial.DESIGN_MARKET_PLACE) {
			botaoSubir.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 422, 658));
		} else {
			botaoSubir.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 422, 582));
		}

		// The invite button appears only when the establishment delivers, the app name is
		// "cliente_fiel" and the cart is empty.
		if (estabelecimento.isPossuiEntrega() && ApplicationContext.getInstance().getAppNome().equals("cliente_fiel") && PnlTelaRealizarPedidoDelivery.getInstance().itens.isEmpty()) {
			lblWhatsapp.setVisibility(View.VISIBLE);
			lblWhatsapp.setBackgroundResourceToChangeColor(R.drawable.whatsapp);
			lblWhatsapp.setLayoutParams(LayoutUtils.getRelativeLayout(60, 60, 410, 14));
			lblWhatsapp.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {

					// Any analytics failure is caught and printed, so the invite message is still
					// shown.
					try {
						EasyTracker tracker = EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal());
						tracker.send(MapBuilder.createEvent("&ec", "Clicou no botao whatsapp cupom", "Clicou no botao whatsapp cupom", 1L).build());
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The message offers "Ok" and "Cancelar". The listener passed here closes the
					// message and then tries to share the logged-in client's coupon code.
					PnlMensagem.getInstance().showMessage("Envie descontos para seus amigos!\n" + "Você ganhará R$10 de crédito quando eles pedirem pelo App. Detalhes:\n" + "www.app-pedidos.example", PnlMensagem.TIPO_MENSAGEM, new OnClickListener() {

						public void onClick(View view) {
							PnlMensagem.getInstance().close();
							PackageManager packageManager = ApplicationContext.getInstance().getActivityPrincipal().getPackageManager();
							try {
								Intent i = new Intent(Intent.ACTION_SEND);
								i.setType("text/plain");
								packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA); // throws NameNotFoundException when WhatsApp is not installed
								// Setting the package limits the send intent to WhatsApp. This
								// line is reached only if the lookup above found the app.
								i.setPackage("com.whatsapp");
								i.putExtra(android.content.Intent.EXTRA_TEXT, "Estou enviando um desconto de R$10 para você fazer um pedido com o Cliente Fiel.\n" + "Use o código \"" + ApplicationContext.getInstance().getClienteLogado().getCodigoCupomDesconto() + "\" no campo Cupom de Desconto ao final de seu pedido. Aproveite!\nAndroid: https://links.app-pedidos.example/android\nIOS: https://links.app-pedidos.example/ios");
								ApplicationContext.getInstance().getActivityPrincipal().startActivity(Intent.createChooser(i, "Share with"));
							} catch (NameNotFoundException e) {
								// Reached when WhatsApp is not installed. A short toast is shown
								// and no share happens.
								Toast.makeText(ApplicationContext.getInstance().getActivityPrincipal(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
							}
						}
					}, -1, "Ok", "Cancelar");
					return;
				}
			});
		}

		// Resets the scroll position once the buttons are configured, whichever menu path ran
		// above.
		scrollView.scrollTo(0, 0);
	}

	/**
	 * Downloads estabelecimento's logo on a background task and decodes it to a bitmap. The view
	 * update is posted to the UI thread, because views must not be touched from the background
	 * thread. Any exception is printed and the label is left without an image.
	 */
	public void carregarImagemLogo(final TextView lblLogo) {
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... arg0) {
				try {
					URL urlLogo = new URL(estabelecimento.getUrlLogo());
					InputStream entrada = urlLogo.openConnection().getInputStream();
					final Bitmap imagemLogo = BitmapFactory.decodeStream(entrada);
					entrada.close();
					ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
						public void run() {
							lblLogo.setBackgroundDrawable(new BitmapDrawable(imagemLogo));
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			// Left empty because the image is already applied through runOnUiThread inside
			// doInBackground.
			protected void onPostExecute(Void result) {
			}
		}.execute();
	}

	/**
	 * Adds a placeholder panel as the scroll view's content. A ScrollView accepts only one direct
	 * child, so this relies on the caller having emptied it first, as atualizarCardapio does with
	 * removeAllViews.
	 */
	public void mostrarCardapioVazio() {
		RelativeLayout pnlSemCardapio = new RelativeLayout(getContext());

		FontFitTextView lblCardapio = new FontFitTextView(getContext());
		lblCardapio.setLayoutParams(LayoutUtils.getRelativeLayout(460, 85, 10, 210));
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Pacifico.ttf");
		lblCardapio.setTypeface(tf);
		lblCardapio.setText("Sem Cardápio");
		lblCardapio.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
		lblCardapio.setTextSize(LayoutUtils.getFonteEscalada(24));
		lblCardapio.setGravity(Gravity.CENTER);
		pnlSemCardapio.addView(lblCardapio);
		pnlSemCardapio.setLayoutParams(LayoutUtils.getRelativeLayout(480, 630, 0, 0));
		scrollView.addView(pnlSemCardapio);
	}

	public void atualizarCardapioFalso() {

	}

	/**
	 * Empties the scroll view and rebuilds it with one panel holding the header and a
	 * non-scrolling product list. It records the list and categories for pesquisar. With no
	 * categories it shows the empty placeholder instead and stops.
	 */
	public void atualizarCardapio() {
		scrollView.removeAllViews();
		// Copies this panel's menu onto the shared instance. When this panel is the shared
		// instance, nothing changes.
		getInstance().cardapio = cardapio;

		// A non-empty porCategoria takes precedence over the menu's own categories.
		List<CategoriaProduto> categorias = getPorCategoria();
		if (categorias == null || categorias.isEmpty()) {
			categorias = cardapio.getCategorias();
		}

		if (categorias.isEmpty()) {
			mostrarCardapioVazio();
			return;
		}

		// The single child of the scroll view. Header and product list are both added to it.
		final RelativeLayout pnlCardapio = new RelativeLayout(getContext());
		RelativeLayout pnlInfo = new RelativeLayout(getContext());

		pnlInfo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 92, 0, 0));

		TextView lblEstabelecimento = new TextView(getContext());
		lblEstabelecimento.setLayoutParams(LayoutUtils.getRelativeLayout(360, 26, 112, 4));
		lblEstabelecimento.setTextSize(LayoutUtils.getFonteEscalada(14));
		lblEstabelecimento.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		lblEstabelecimento.setGravity(Gravity.CENTER_VERTICAL);
		lblEstabelecimento.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		lblEstabelecimento.setText(estabelecimento.getNome());
		pnlInfo.addView(lblEstabelecimento);

		final TextView lblLogo = new TextView(getContext());

		lblLogo.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 16, 8));
		pnlInfo.addView(lblLogo);

		final TextView lblEspaco = new TextView(getContext());
		lblEspaco.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 2, 2));
		pnlInfo.addView(lblEspaco);

		// The download is asynchronous, so the logo label stays blank until the image arrives.
		carregarImagemLogo(lblLogo);

		TextView lblAbreAs = new TextView(getContext());
		lblAbreAs.setLayoutParams(LayoutUtils.getRelativeLayout(120, 20, 96, 72));
		lblAbreAs.setTextSize(LayoutUtils.getFonteEscalada(10));
		lblAbreAs.setGravity(Gravity.CENTER_HORIZONTAL);
		lblAbreAs.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
		lblAbreAs.setText(estabelecimento.getAbreAs());
		pnlInfo.addView(lblAbreAs);

		FontFitTextView btnOnline = new FontFitTextView(getContext());
		btnOnline.setLayoutParams(LayoutUtils.getRelativeLayout(80, 44, 112, 32));
		if (estabelecimento.isOnline()) {
			btnOnline.setBackgroundResource(R.drawable.bt_online);
		} else {
			btnOnline.setBackgroundResource(R.drawable.bt_offline);
		}
		FontFitTextView btnRelogio = new FontFitTextView(getContext());
		btnRelogio.setLayoutParams(LayoutUtils.getRelativeLayout(80, 44, 234, 32));
		btnRelogio.setTextColor(ApplicationContext.getInstance().getCorPadrao());
		btnRelogio.setBackgroundResourceToChangeColor(R.drawable.relogio);

		FontFitTextView lblTempoEntrega = new FontFitTextView(getContext());
		lblTempoEntrega.setLayoutParams(LayoutUtils.getRelativeLayout(80, 44, 234, 42));
		// Falls back to the fixed text "30-60 min" when the establishment has no delivery-time
		// text.
		lblTempoEntrega.setText(estabelecimento.getTempoEntregaTexto() != null ? estabelecimento.getTempoEntregaTexto() : "30-60 min");
		lblTempoEntrega.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		lblTempoEntrega.setTextColor(ApplicationContext.getInstance().getCorPadrao());
		lblTempoEntrega.setGravity(Gravity.CENTER);
		lblTempoEntrega.setTextSize(LayoutUtils.getFonteEscalada(11));
		FontFitTextView lblEndereco = new FontFitTextView(getContext());
		lblEndereco.setLayoutParams(LayoutUtils.getRelativeLayout(360, 44, 112, 42));
		lblEndereco.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
		lblEndereco.setGravity(Gravity.LEFT);
		lblEndereco.setTextSize(LayoutUtils.getFonteEscalada(11));

		// Apps without delivery show the establishment's address in the header. Apps with delivery
		// hide the address and show the online status, clock and delivery time.
		if (!ApplicationContext.getInstance().getAplicativoDados().isPossuiDelivery()) {
			btnOnline.setVisibility(View.INVISIBLE);
			btnRelogio.setVisibility(View.INVISIBLE);
			lblTempoEntrega.setVisibility(View.INVISIBLE);
			lblEndereco.setVisibility(View.VISIBLE);
			lblEndereco.setText(estabelecimento.getEndereco() != null ? estabelecimento.getEndereco() : "");
		} else {
			btnOnline.setVisibility(View.VISIBLE);
			btnRelogio.setVisibility(View.VISIBLE);
			lblTempoEntrega.setVisibility(View.VISIBLE);
			lblEndereco.setVisibility(View.INVISIBLE);
			lblEndereco.setText("");
		}

		pnlInfo.addView(lblEndereco);
		pnlInfo.addView(btnOnline);
		pnlInfo.addView(btnRelogio);
		pnlInfo.addView(lblTempoEntrega);

		pnlCardapio.addView(pnlInfo);

		// Kept at 100 only when there are no categories. The else branch resets it and sums the
		// estimate instead.
		int tamanhoTotal = 100;

		if (categorias.isEmpty()) {
			RelativeLayout fieldset = new RelativeLayout(getContext());
			fieldset.setLayoutParams(LayoutUtils.getRelativeLayout(480, 560, 0, 0));
			pnlCardapio.addView(fieldset);
		} else {
			// estimated height of the product list
			tamanhoTotal = 0;
			for (CategoriaProduto categoriaProd : categorias) {
				// Each category header counts as a fixed 35 units scaled by LayoutUtils.dpiAtual.
				int lbTamanho = LayoutUtils.dpiAtual * 35;

				tamanhoTotal += lbTamanho;

				for (Produto produto : categoriaProd.getProdutos()) {

					// Allows one 8-unit line per started 17 characters of the name, plus 10 units
					// of padding, all scaled by dpiAtual. For example, a 40-character name gives
					// (40/17 + 1) = 3 lines, so 3*8 + 10 = 34 times dpiAtual.
					int tamanho = ((produto.getNome().length() / 17) + 1) * 8 * LayoutUtils.dpiAtual + LayoutUtils.dpiAtual * 10;

					tamanhoTotal += tamanho;

					if (produto.getDescricao() != null && !produto.getDescricao().isEmpty()) {

						// The length is divided as an integer before 0.5 is added, so Math.round
						// lifts it by one. For example, a 40-character description gives 40/17 =
						// 2, then round(2.5) = 3, so 3*8 + 10 = 34 times dpiAtual.
						int tamanhoDescricao = ((produto.getDescricao().length()) == 0 ? 0 : (int) Math.round((produto.getDescricao().length() / 17) + 0.5)) * 8 * LayoutUtils.dpiAtual + LayoutUtils.dpiAtual * 10;
						tamanhoTotal += tamanhoDescricao;
					} else {

						// A product without a description adds a flat 100, not scaled by dpiAtual.
						tamanhoTotal += 100;
					}

				}
			}

			ListView listViewProdutos = new ListView(getContext());
			// Placed at y 100, just below the 92-high header, with a height of twice the estimate
			// so the whole list is laid out inside the outer scroll view.
			listViewProdutos.setLayoutParams(LayoutUtils.getRelativeLayout(480, tamanhoTotal * 2, 0, 100));

			listViewProdutos.setAdapter(new MyAdapterCardapio(getContext(), categorias));

			listViewProdutos.setBackgroundColor(ApplicationContext.getInstance().getCorFundoCardapio());

			listViewProdutos.setDividerHeight(1);
			// Scrolling is left to the surrounding ScrollView, which holds the list at its full
			// estimated height.
			listViewProdutos.setScrollContainer(false);
			// Must run on every rebuild, because pesquisar reads the list view and categories
			// stored here.
			setDadosListView(listViewProdutos, categorias);
			pnlCardapio.addView(listViewProdutos);

			// Products flattened in category order. The click handler below treats the row
			// position as an index into this list.
			final List<Produto> produtosAtual = new ArrayList<>();
			for (CategoriaProduto categoriaProduto : categorias) {
				for (Produto produto : categoriaProduto.getProdutos()) {
					// Inserting at index size() appends, which keeps the category order.
					produtosAtual.add(produtosAtual.size(), produto);
				}
			}

			listViewProdutos.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Produto produto = produtosAtual.get(position);
					selecionarProduto(produto);
				}
			});
		}

		// Adds 130 to the panel height on top of the estimate.
		tamanhoTotal += 130;
		pnlCardapio.setLayoutParams(LayoutUtils.getRelativeLayout(480, tamanhoTotal, 0, 0));
		scrollView.addView(pnlCardapio);
		// Three calls are made to bring the view back to the top after new content is added.
		scrollView.scrollTo(0, 0);
		scrollView.pageScroll(View.FOCUS_UP);
		scrollView.smoothScrollTo(0, 0);
	}

	/**
	 * Must be called before pesquisar. Otherwise categoriaProdutos and listViewProdutos are null
	 * there.
	 */
	public void setDadosListView(ListView listViewProdutos, List<CategoriaProduto> categoriaProdutos) {
		this.listViewProdutos = listViewProdutos;
		this.categoriaProdutos = categoriaProdutos;
	}

	/**
	 * Filters categoriaProdutos by a trimmed search text matched against each product's name or
	 * description. It swaps in a new adapter over the filtered copies and re-binds clicks to the
	 * filtered product order. Every category is kept, even when none of its products match.
	 */
	public void pesquisar(String text) {
		final String textoBusca = text.trim();

		final List<Produto> novosProdutos = new ArrayList<Produto>();
		List<CategoriaProduto> novosCategoriaProduto = new ArrayList<CategoriaProduto>();
		CategoriaProduto clone = null;

		for (CategoriaProduto categoriaProduto : categoriaProdutos) {
			// setProdutos below is applied to the clone, not to the category held in
			// categoriaProdutos, so later searches still start from the full lists.
			clone = categoriaProduto.clone();
			List<Produto> produtosCategoria = new ArrayList<Produto>();
			for (Produto produto : clone.getProdutos()) {
				if (LayoutUtils.contemTexto(textoBusca, produto.getNome()) || LayoutUtils.contemTexto(textoBusca, produto.getDescricao())) {
					produtosCategoria.add(produto);
				}
			}
			novosProdutos.addAll(produtosCategoria);
			clone.setProdutos(produtosCategoria);
			novosCategoriaProduto.add(clone);
		}

		this.listViewProdutos.setAdapter(new MyAdapterCardapio(getContext(), novosCategoriaProduto));
		((BaseAdapter) this.listViewProdutos.getAdapter()).notifyDataSetChanged();

		// Replaces the earlier listener, so positions now index novosProdutos, the matches in
		// category order, and not the full product list.
		listViewProdutos.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Produto produto = novosProdutos.get(position);
				selecionarProduto(produto);
			}
		});
		// Scrolls to the top so the filtered results are shown from their start.
		scrollView.smoothScrollTo(0, 0);
	}

	/**
	 * Single entry point for product taps from both the full list and the search results.
	 */
	public void selecionarProduto(Produto produto) {
		pedir(produto);
	}

	public void setNull() {
		instance = null;
	}

	/**
	 * Builds the panel on first use and after setNull. Otherwise it returns the same panel.
	 */
	public static PnlCardapio getInstance() {
		if (instance == null) {
			instance = new PnlCardapio();
		}

		return instance;
	}

	/**
	 * While ordering, a product is accepted only if the establishment has delivery or table
	 * orders. A closed delivery establishment gets a message instead. A product with options opens
	 * the options screen; one without opens the confirm screen with quantity 1 at the product's
	 * current price. When not ordering, a delivering establishment clears the cart and opens its
	 * delivery flow with this product.
	 */
	public void pedir(Produto produto) {

		if (fazendoPedido) {
			if (estabelecimento.isPossuiEntrega() || estabelecimento.isPossuiPedidoMesa()) {
				// The closed check applies only when the establishment delivers. A table-only
				// establishment proceeds even when offline.
				if (!estabelecimento.isOnline() && estabelecimento.isPossuiEntrega()) {
					PnlMensagem.getInstance().showMessage("Este estabelecimento está fechado no momento.", PnlMensagem.TIPO_MENSAGEM, null);
					return;
				}
				if (produto.getOpcoes() != null && produto.getOpcoes().size() > 0) {
					PnlTelaOpcaoProduto.getInstance().atualizadDados(produto);
					LayoutUtils.showScreen(PnlTelaOpcaoProduto.getInstance());
				} else {
					ItemPedido itemPedido = new ItemPedido();
					itemPedido.setProduto(produto);
					itemPedido.setQuantidade(1);
					itemPedido.setValorProdutoHistorico(produto.getValor());
					// With no options there are no option items, so this is set to null before the
					// item reaches the confirm screen.
					itemPedido.setItensOpcaoProduto(null);
					PnlTelaConfirmarPedido.getInstance().atualizadDados(itemPedido);
					LayoutUtils.showScreen(PnlTelaConfirmarPedido.getInstance());
				}

			}

		} else {
			if (estabelecimento.isPossuiEntrega()) {
				// Starting from the menu outside an order discards any items already in the
				// delivery screen's cart.
				PnlTelaRealizarPedidoDelivery.getInstance().itens.clear();
				PnlTelaInicial.getInstance(false).abrirEstabelecimentoDelivery(estabelecimento, produto);
			}
		}
	}

	/**
	 * Must be called before the screen is drawn, because the drawing methods read estabelecimento
	 * without checks.
	 */
	void setEstabelecimento(Estabelecimento estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public boolean isFazendoPedido() {
		return fazendoPedido;
	}

	/**
	 * Changes how later product taps are handled in pedir. It does not redraw anything.
	 */
	public void setFazendoPedido(boolean fazendoPedido) {
		this.fazendoPedido = fazendoPedido;
	}

}
