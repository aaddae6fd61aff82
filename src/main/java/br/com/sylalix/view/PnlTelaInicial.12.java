package br.com.sylalix.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.Sistema;
import br.com.sylalix.ActivityInicial;
import br.com.sylalix.R;
import br.com.sylalix.model.Brinde;
import br.com.sylalix.model.BrindeCliente;
import br.com.sylalix.model.CartelaCliente;
import br.com.sylalix.model.ClienteSelo;
import br.com.sylalix.model.Estabelecimento;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PnlTelaInicial extends PnlAbstractTela {

	RelativeLayout telaCardapio = new RelativeLayout(getContext());
	InteractiveScrollView telaCompartilhar = new InteractiveScrollView(getContext());
	ScrollView listViewBrindes = new ScrollView(getContext());

	public List<Estabelecimento> todosEstabelecimentos = new ArrayList<Estabelecimento>();

	List<CartelaCliente> cartelas = new ArrayList<CartelaCliente>();
	List<Estabelecimento> estabelecimentos = new ArrayList<Estabelecimento>();
	List<Brinde> brindes = new ArrayList<Brinde>();

	RelativeLayout relativeLayoutBrindes = new RelativeLayout(getContext());

	/**
	 * These positions are 1-based; subtract one to get the ViewPager index.
	 */
	public int POS_LISTAR_CARTELAS = 1;
	public int POS_LISTAR_ESTABELECIMENTOS = 2;
	public int POS_LISTAR_BRINDES = 3;

	/**
	 * Height of the share page layout.
	 */
	int alturaPaginaVazia = 610;

	Integer design = ApplicationContext.getInstance().getAplicativoDados().getDesign();

	public Typeface font;

	ViewPager viewPager;

	public void atualizarTelaCardapio(boolean campoCodigoPromocionalPreenchido, RelativeLayout layout) {
		atualizarComponentes();

		PnlCardapio.getInstance().setFazendoPedido(false);

		// Requires at least one establishment; an empty list makes get(0) throw.
		PnlCardapio.getInstance().setEstabelecimento(todosEstabelecimentos.get(0));
		PnlCardapio.getInstance().atualizar(null, true);
		telaCardapio.removeAllViews();
		telaCardapio.addView(PnlCardapio.getInstance().scrollView);

	}

	public void atualizarCompartilhar() {
		// Cleared first so repeated calls do not add another copy of the page.
		telaCompartilhar.removeAllViews();

		atualizarComponentes();

		RelativeLayout layout = new RelativeLayout(getContext());
		layout.setLayoutParams(LayoutUtils.getRelativeLayout(480, alturaPaginaVazia, 0, 0));

		FontFitTextView lblMensagem1 = new FontFitTextView(getContext());
		lblMensagem1.setLayoutParams(LayoutUtils.getRelativeLayout(480, 85, 10, 210));
		lblMensagem1.setGravity(Gravity.CENTER);
		lblMensagem1.setTypeface(font);
		lblMensagem1.setText("Compartilhe com seus amigos");
		lblMensagem1.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
		lblMensagem1.setTextSize(LayoutUtils.getFonteEscalada(24));

		FontFitTextView lblMensagem2 = new FontFitTextView(getContext());
		lblMensagem2.setLayoutParams(LayoutUtils.getRelativeLayout(460, 160, 10, 280));
		lblMensagem2.setText(ApplicationContext.getInstance().getAplicativoDados().getTextoPromocaoIndicacao());

		FontFitTextView btnShareFace = new FontFitTextView(getContext());
		btnShareFace.setLayoutParams(LayoutUtils.getRelativeLayout(100, 100, 190, 60));
		btnShareFace.setBackgroundResourceToChangeColor(R.drawable.share);
		btnShareFace.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both checks must pass; the address check runs only when the client is
				// registered.
				if (Verificacoes.verificarCadastrado(true) && Verificacoes.verificarEnderecoCadastrado(true))
					LayoutUtils.showScreen(PnlConvideAmigos.getInstance());
			}
		});

		lblMensagem2.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
		lblMensagem2.setTextSize(LayoutUtils.getFonteEscalada(18));
		lblMensagem2.setGravity(Gravity.CENTER);
		lblMensagem2.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
		layout.addView(lblMensagem1);
		layout.addView(lblMensagem2);
		layout.addView(btnShareFace);
		telaCompartilhar.addView(layout);
	}

	public void atualizarBrindes() {
		// A ScrollView accepts only one direct child, so it must be emptied before
		// relativeLayoutBrindes is added again at the end.
		listViewBrindes.removeAllViews();

		atualizarComponentes();

		// Cleared so that rebuilding after a new gift or search does not stack old cards under the
		// new ones.
		relativeLayoutBrindes.removeAllViews();

		int quantidadeCartelas = 0;
		// With no gifts the page shows the configured promotion image and blocks scrolling, or
		// else a placeholder image with messages.
		if (brindes.isEmpty()) {
			if ((ApplicationContext.getInstance().getAplicativoDados().getUrlImgTelaPromocao() != null) && (!ApplicationContext.getInstance().getAplicativoDados()
					.getUrlImgTelaPromocao().isEmpty())) {
				RelativeLayout layout = new RelativeLayout(getContext());
				// The default design gets an 800 px page, other designs 710 px.
				if (design.equals(ActivityInicial.DESIGN_PADRAO)) {
					layout.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0, 0));
				} else {
					layout.setLayoutParams(LayoutUtils.getRelativeLayout(480, 710, 0, 0));
				}
				LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getAplicativoDados().getUrlImgTelaPromocao(), layout);
				relativeLayoutBrindes.addView(layout);
				listViewBlock(listViewBrindes, true);

			} else {
				listViewBlock(listViewBrindes, false);

				RelativeLayout layout = new RelativeLayout(getContext());
				layout.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0, 0));

				FontFitTextView lblMensagem1 = new FontFitTextView(getContext());
				FontFitTextView imgSemPromocao = new FontFitTextView(getContext());

				if ((ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo() != null) && (!ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo().isEmpty())) {
					LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo(), imgSemPromocao);
				} else {
					imgSemPromocao.setBackgroundColor(Color.WHITE);
				}
				imgSemPromocao.setLayoutParams(LayoutUtils.getRelativeLayout(200, 200, 140, 10));

				lblMensagem1.setTypeface(font);
				lblMensagem1.setText(R.string.frase_sem_promocao);

				lblMensagem1.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
				lblMensagem1.setTextSize(LayoutUtils.getFonteEscalada(24));
				lblMensagem1.setGravity(Gravity.CENTER);
				lblMensagem1.setLayoutParams(LayoutUtils.getRelativeLayout(460, 85, 10, 210));

				FontFitTextView lblMensagem2 = new FontFitTextView(getContext());
				lblMensagem2.setLayoutParams(LayoutUtils.getRelativeLayout(460, 160, 10, 280));
				// This app name always gets its own fixed message; other apps use the configured
				// phrase or the string resource.
				if (ApplicationContext.getInstance().getAppNome().equals("cliente_fiel")) {
					lblMensagem2
							.setText("Fique atento!\n" + "A qualquer momento você pode receber sua recompensa por ser um Cliente Fiel!");
				} else {
					if ((ApplicationContext.getInstance().getAplicativoDados().getFraseTelaPromocao() != null)
							&& (!ApplicationContext.getInstance().getAplicativoDados().getFraseTelaPromocao().isEmpty())) {
						// Turns the two-character sequence backslash-n in the configured phrase
						// into real line breaks.
						lblMensagem2.setText(ApplicationContext.getInstance().getAplicativoDados().getFraseTelaPromocao().replace("\\n", "\n"));
					} else {
						lblMensagem2.setText(R.string.subtitulo_promocao);
					}
				}
				lblMensagem2.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
				lblMensagem2.setTextSize(LayoutUtils.getFonteEscalada(18));
				lblMensagem2.setGravity(Gravity.CENTER);
				lblMensagem2.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());

				layout.addView(imgSemPromocao);
				layout.addView(lblMensagem1);
				layout.addView(lblMensagem2);
				relativeLayoutBrindes.addView(layout);
			}
		} else {
			if ((ApplicationContext.getInstance().getAplicativoDados().getUrlImgTelaPromocao() != null) && (!ApplicationContext.getInstance().getAplicativoDados()
					.getUrlImgTelaPromocao().isEmpty())) {
				// Fully transparent so the promotion image set on the scroll view shows behind the
				// cards.
				relativeLayoutBrindes.setBackgroundColor(Color.argb(0, 0, 0, 0));
				LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getAplicativoDados().getUrlImgTelaPromocao(), listViewBrindes);
			} else {
				listViewBrindes.setBackground(null);
			}
			listViewBlock(listViewBrindes, false);

			for (final Brinde brinde : brindes) {
				// The search text is reread and lowercased on every iteration; an empty search
				// matches every gift.
				String pesquisa = ApplicationContext.getInstance().getTxtPesquisa().getText().toString().toLowerCase();
				if (pesquisa.equals("") || LayoutUtils.contemTexto(pesquisa, brinde.getEstabelecimento().getNome()) || LayoutUtils.contemTexto(pesquisa, brinde.getTitulo())
						|| LayoutUtils.contemTexto(pesquisa, brinde.getDescricao())) {

					// Counts only cards that pass the search filter, so positions and the final
					// height ignore filtered-out gifts.
					quantidadeCartelas += 1;

					RelativeLayout layout = new RelativeLayout(getContext());
					// Cards stack 253 px apart from a 20 px offset while each is 248 px tall,
					// leaving a 5 px gap: tops at 20, 273, 526 for the first three.
					layout.setLayoutParams(LayoutUtils.getRelativeLayout(480, 248, 0, ((quantidadeCartelas - 1) * 253) + 20));

					final TextView lblImgPremio = new TextView(getContext());
					// five taps on the prize image ask to redeem the gift
					lblImgPremio.setOnClickListener(new View.OnClickListener() {
						// The count belongs to this listener instance, so each card counts its own
						// taps and starts over after the fifth.
						int quantidadeClique = 0;

						@Override
						public void onClick(View v) {
							quantidadeClique += 1;
							if (quantidadeClique == 5) {
								quantidadeClique = 0;
								PnlMensagem.getInstance()
										.showMessage("Deseja resgatar seu Brinde?\n" + "Atenção, essa operação deve ser acompanhada por um funcionário no momento do resgate e não poderá ser desfeita",
												PnlMensagem.TIPO_CONFIRMACAO, new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														PnlMensagem.getInstance().close();
														BrindeCliente brindeCliente = new BrindeCliente();
														brindeCliente.setBrinde(brinde);
														brindeCliente.setCliente(ApplicationContext.getInstance().getClienteLogado());
														resgatarBrinde(brindeCliente);
													}
												}, new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														PnlMensagem.getInstance().close();
													}
												}, -1, true);
							}
						}
					});
					layout.addView(lblImgPremio);

					AsyncImgPremioBrinde async = new AsyncImgPremioBrinde(brinde, lblImgPremio);
					async.execute();

					TextView lblTitulo = new TextView(getContext());
					lblTitulo.setTextSize(LayoutUtils.getFonteEscalada(20));
					lblTitulo.setGravity(Gravity.CENTER);
					lblTitulo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					lblTitulo.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
					String nomeEstabelecimento = brinde.getTitulo();
					// With exactly one establishment the card shows the gift title; otherwise it
					// shows the establishment name so cards from different places can be told
					// apart.
					if (estabelecimentos.size() != 1) {
						nomeEstabelecimento = brinde.getEstabelecimento().getNome();
					}
					lblTitulo.setText(nomeEstabelecimento);
					lblTitulo.setLines(2);
					layout.addView(lblTitulo);

					TextView lblValidade = new TextView(getContext());
					lblValidade.setTextSize(LayoutUtils.getFonteEscalada(14));
					lblValidade.setGravity(Gravity.CENTER);
					lblValidade.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());

					String descricao = "";
					// Long descriptions are cut to 90 characters plus "...", e.g. a 120-character
					// text becomes 93 characters.
					if (brinde.getDescricao().length() > 90) {
						descricao = brinde.getDescricao().substring(0, 90) + "...";
					} else {
						descricao = brinde.getDescricao();
					}

					lblValidade.setText(descricao);
					layout.addView(lblValidade);

					final TextView lblLogo = new TextView(getContext());
					lblLogo.setOnClickListener(new View.OnClickListener() {

						int quantidadeClique = 0;

						@Override
						public void onClick(View v) {
							quantidadeClique += 1;
							if (quantidadeClique == 5) {
								quantidadeClique = 0;
								PnlMensagem.getInstance()
										.showMessage("Deseja resgatar seu Brinde?\n" + "Atenção, essa operação deve ser acompanhada por um funcionário no momento do resgate e não poderá ser desfeita",
												PnlMensagem.TIPO_CONFIRMACAO, new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														PnlMensagem.getInstance().close();
														BrindeCliente brindeCliente = new BrindeCliente();
														brindeCliente.setBrinde(brinde);
														brindeCliente.setCliente(ApplicationContext.getInstance().getClienteLogado());
														resgatarBrinde(brindeCliente);
													}
												}, new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														PnlMensagem.getInstance().close();
													}
												}, -1, true);
							}
						}
					});

					lblLogo.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 110, 10));

					TextView lblDetalhar = new TextView(getContext());
					lblDetalhar.setText("+ detalhes");
					lblDetalhar.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					lblDetalhar.setTextSize(LayoutUtils.getFonteEscalada(14));
					lblDetalhar.setGravity(Gravity.END);
					lblDetalhar.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
					layout.addView(lblDetalhar);

					layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							LayoutUtils.showScreen(PnlTelaInformativoPromocao.getInstance());
							PnlTelaInformativoPromocao.getInstance().setDados(brinde, lblLogo, lblImgPremio);
						}
					});

					relativeLayoutBrindes.addView(layout);

					lblImgPremio.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 200, 10));
					lblTitulo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 52, 0, 100));
					lblValidade.setLayoutParams(LayoutUtils.getRelativeLayout(460, 52, 10, 145));
					lblDetalhar.setLayoutParams(LayoutUtils.getRelativeLayout(350, 80, 112, 208));

					layout.setBackgroundResource(R.drawable.quadrado_440x220);
				}
			}
		}
		// Height fits every card shown: 253 px per card plus a 20 px top margin, e.g. 3 cards give
		// 3 * 253 + 20 = 779. With no card drawn it stays 20, even when the empty-state layout of
		// 800 or 710 px was added.
		relativeLayoutBrindes.setLayoutParams(LayoutUtils.getRelativeLayout(480, (quantidadeCartelas * 253) + 20, 0, 0));
		listViewBrindes.addView(relativeLayoutBrindes);
	}

	public void carimbar(String result) {
		System.out.println("Print codigo: " + result);
		try {
			// Google Analytics
			EasyTracker easyTracker = EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal());
			// MapBuilder.createEvent().build() returns a Map of event fields and values
			// that are set and sent with the hit.
			easyTracker.send(MapBuilder.createEvent("&ec", // Event category (required)
					"Carimbar: Conseguiu ler o selo", // Event action (required)
					"Carimbar: Conseguiu ler o selo", // Event label
					1L) // Event value
					.build());
		} catch (Exception e) {
			e.printStackTrace();
		}// Google Analytics FIM

		ClienteSelo selo = new ClienteSelo();
		// Needs a logged-in client; its id is sent with the scanned code.
		selo.setIdCliente(ApplicationContext.getInstance().getClienteLogado().getId());
		selo.setCodigoSelo(result);

		HttpRequestTask gerenciador = HttpRequestTask.getInstance();
		String urlBaseWs = Sistema.urlBaseWs;
		final HttpRequestTask httpRequestTask = gerenciador.makeHttpRequestTask(CartelaCliente.class, urlBaseWs + "clientefiel/RegistrarSeloSeguro2", selo,
				"Falha ao registrar selo!", true);
		httpRequestTask.onPostExecute(new Runnable() {
			@Override
			public void run() {
				final CartelaCliente cartela = (CartelaCliente) httpRequestTask.getRetorno();
				PnlMensagem.getInstance().showMessage(cartela.getMensagem(), PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PnlMensagem.getInstance().close();
						if (cartela.getId() != null) {
							// Removes any element equal to the returned card before reinserting it
							// at the front, so a card stamped again moves to the top instead of
							// being listed twice.
							cartelas.remove(cartela);
							cartelas.add(0, cartela);
							// Page positions are 1-based while ViewPager indices start at 0, hence
							// the minus one.
							viewPager.setCurrentItem(POS_LISTAR_CARTELAS - 1);

							int quantidadacertas = 0;
							if (cartela.getSelos() != null) {
								quantidadacertas = cartela.getSelos().size();
							}
							int totalNecessario = 1;
							if (cartela.getPromocaoFidelidade() != null) {
								totalNecessario = cartela.getPromocaoFidelidade().getQuantidadeNecessaria().intValue();
							}

							atualizarCartelas(cartela);
						}
						// A completed card can also carry a gift; it goes first in the list and
						// the gifts page is rebuilt and shown.
						if (cartela.getBrinde() != null) {
							brindes.add(0, cartela.getBrinde());
							viewPager.setCurrentItem(POS_LISTAR_BRINDES - 1);
							atualizarBrindes();
						}
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PnlMensagem.getInstance().close();
						ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});
					}
				}, -1, true);
			}
		});
		httpRequestTask.execute();
	}

	/**
	 * Inner class, so each task keeps a reference to this panel while it runs.
	 */
	class AsyncImgPremioBrinde extends AsyncTask<Void, Void, Void> {

		private Brinde brinde;
		private TextView lblImgPremio;

		private AsyncImgPremioBrinde(Brinde brinde, TextView lblImgPremioBrinde) {
			this.brinde = brinde;
			this.lblImgPremio = lblImgPremioBrinde;
		}

		@Override
		protected Void doInBackground(Void... parametros) {
			try {
				// Runs off the UI thread; the bitmap is applied through runOnUiThread because
				// views may be changed only on the UI thread.
				final Bitmap imagemPerfilFace = BitmapFactory.decodeStream(new URL(brinde.getUrlImagem()).openConnection().getInputStream());
				ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
					@SuppressWarnings("deprecation")
					@Override
					public void run() {
						lblImgPremio.setBackgroundDrawable(new BitmapDrawable(imagemPerfilFace));
					}
				});
			} catch (Exception e) {
				// Any load failure is only printed and the label keeps no image.
				e.printStackTrace();
			}
			return null;
		}
	}

	public void redirecionarCardapioOrDelivery() {
		// Two lists decide the target: more than one establishment overall opens the list page,
		// otherwise exactly one filtered establishment opens its menu, and in any other case
		// nothing happens.
		if (todosEstabelecimentos.size() > 1) {
			atualizarEstabelecimentos();
			viewPager.setCurrentItem(POS_LISTAR_ESTABELECIMENTOS - 1);
		} else if (estabelecimentos.size() == 1) {
			abrirCardapio(estabelecimentos.get(0).getId());
		}
	}
}
