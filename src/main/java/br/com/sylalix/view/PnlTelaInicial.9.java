package br.com.sylalix.view;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import br.com.lannovik.model.FiltroEstabelecimento;
import br.com.lannovik.model.FormaPagamento;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.ParametrosLayout;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlFiltro;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.Util;
import br.com.sylalix.ActivityInicial;
import br.com.sylalix.R;
import br.com.sylalix.model.Estabelecimento;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen list of establishments. Each one is a 192-tall row with store, contact, menu and
 * rating buttons, plus detail, contact and menu panels laid out below it and revealed on click.
 */
public class PnlTelaInicial extends PnlAbstractTela {
	/**
	 * True until the first panel is opened. It gates the single call to hideEstabelecimentos.
	 */
	boolean camposInvisiveis = true;

	/**
	 * -1 means no panel has focus. Otherwise it holds one of the three FOCO_ values below for the
	 * item in lastContainerItem.
	 */
	int FOCO_ATUAL = -1;
	int FOCO_DETALHE = 0;
	int FOCO_CONTATO = 1;
	int FOCO_CARDAPIO = 2;
	/**
	 * The item that last received focus and its three panels. Clicks on a different item use them
	 * to restore that item first.
	 */
	RelativeLayout lastContainerItem = null;
	RelativeLayout lastContainerConteudoDetalhes = null;
	RelativeLayout lastContainerConteudoCardapio = null;
	RelativeLayout lastContainerConteudoContato = null;
	String pesquisaCategoriaEstabelecimento = "";
	InteractiveScrollView listViewEstabelecimentos = new InteractiveScrollView(getContext());
	List<Estabelecimento> estabelecimentos = new ArrayList<Estabelecimento>();
	RelativeLayout relativeLayout_listEstabelecimentos = new RelativeLayout(getContext());
	int i_listEstabelecimentos = 0;
	/**
	 * The pager page used when a dedicated menu screen exists is this value minus one.
	 */
	public int POS_LISTAR_CARDAPIO = 8;
	boolean onBottomReached = false;
	/**
	 * Running vertical offsets shared by all items. They are reset at the start of each item's
	 * panels.
	 */
	int position = 0;
	int positionContato = 0;

	/**
	 * Read once when the panel is constructed. A design change needs a new panel instance.
	 */
	Integer design = ApplicationContext.getInstance().getAplicativoDados().getDesign();
	TranslateAnimation animation1;
	TranslateAnimation animation2;
	TranslateAnimation animation3;
	TranslateAnimation animation4;
	ViewPager viewPager;

	public void atualizarListViewEstabelecimentos(List<Estabelecimento> meusEstabelecimentos) {
		// The inner list layout is reused on every call and re-added at the end. Clearing the
		// scroll view first detaches it, because adding a view that already has a parent throws
		// IllegalStateException.
		listViewEstabelecimentos.removeAllViews();

		if (ApplicationContext.getInstance().getAplicativoDados().getUrlImagemLojas() != null
				&& !ApplicationContext.getInstance().getAplicativoDados().getUrlImagemLojas().isEmpty()) {
			LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getAplicativoDados().getUrlImagemLojas(),
					listViewEstabelecimentos);
		}

		// Default top margin of 130. Customised apps start at 0, except for the one app name
		// excluded here.
		int marginTop = 130;
		int marginTopPesquisa = marginTop;
		if (ParametrosLayout.isAppCustomizado() && !ApplicationContext.getInstance().getAppNome().equals("isave")) {
			marginTop = 0;
			marginTopPesquisa = 0;
		}

		FiltroEstabelecimento filtro = ApplicationContext.getInstance().getFiltro();
		// Only a null filter counts as empty. A filter object with every criterion unset still
		// runs the loop below and still shows the "FILTRO" header bar.
		boolean filtroVazio = (filtro == null ? true : false);

		RelativeLayout relativeLayout_inputPesquisa = new RelativeLayout(getContext());
		// The header bar appears for a category search or any non-null filter. It pushes the list
		// down by its 66 height.
		if (!pesquisaCategoriaEstabelecimento.isEmpty() || !filtroVazio) {
			relativeLayout_inputPesquisa.setLayoutParams(LayoutUtils.getRelativeLayout(480, 66, 0, marginTopPesquisa));
			// -1 and -2 mean no search-bar colour is set, so the highlight text colour is used.
			if (ApplicationContext.getInstance().getTextPesquisaColor() != -2
					&& ApplicationContext.getInstance().getTextPesquisaColor() != -1) {
				relativeLayout_inputPesquisa.setBackgroundColor(ApplicationContext.getInstance().getTextPesquisaColor());
			} else {
				relativeLayout_inputPesquisa.setBackgroundColor(ApplicationContext.getInstance().getCorTextoDestaque());
			}

			TextView tituloPesquisa = new TextView(getContext());
			tituloPesquisa.setLayoutParams(LayoutUtils.getRelativeLayout(480, 66, 0, 0));
			tituloPesquisa.setTextSize(LayoutUtils.getFonteEscalada(16));
			tituloPesquisa.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			tituloPesquisa.setGravity(Gravity.CENTER);
			tituloPesquisa.setTextColor(Color.WHITE);
			// The filter title takes precedence over the category name when both apply.
			if (!filtroVazio) {
				tituloPesquisa.setText("Filtro".toUpperCase());
			} else {
				tituloPesquisa.setText(pesquisaCategoriaEstabelecimento.toUpperCase());
			}

			FontFitTextView button_limparPesquisa = new FontFitTextView(getContext());
			button_limparPesquisa.setGravity(Gravity.CENTER);
			button_limparPesquisa.setTextSize(LayoutUtils.getFonteEscalada(14));
			button_limparPesquisa.setLayoutParams(LayoutUtils.getRelativeLayout(66, 66, 393, 0));
			button_limparPesquisa.setBackgroundResourceToChangeColor(R.drawable.close_x, Color.WHITE);
			button_limparPesquisa.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PnlFiltro.getInstance().zerarFiltro();
					PnlFiltro.getInstance().refresh();
				}
			});

			relativeLayout_inputPesquisa.addView(tituloPesquisa);
			relativeLayout_inputPesquisa.addView(button_limparPesquisa);

			this.relativeLayout_listEstabelecimentos.addView(relativeLayout_inputPesquisa);

			marginTop += 66;
		}

		// position is shared across items; each item resets it before laying out its details.
		position = 0;
		List<RelativeLayout> containersItens = new ArrayList<RelativeLayout>();
		List<Estabelecimento> meusEstabelecimentosFiltrados = new ArrayList<Estabelecimento>();
		if (!filtroVazio) {
			for (Estabelecimento e : meusEstabelecimentos) {
				boolean filtroFormaPagamento = true;
				// A payment filter applies only when both the filter and the establishment list
				// methods. Every selected method must then be present. An establishment that lists
				// none always passes.
				if (!filtro.getFormaPagamento().isEmpty() && !e.getFormasPagamento().isEmpty()) {
					for (FormaPagamento fp : filtro.getFormaPagamento()) {
						if (!e.getFormasPagamento().contains(fp)) {
							filtroFormaPagamento = false;
							break;
						}
					}
				}

				boolean filtroOpcaoEntrega = true;
				// Every selected delivery option must be present in the establishment's options.
				// Matching any one of them is not enough.
				if (filtro.getOpcaoEntrega() != null && !filtro.getOpcaoEntrega().isEmpty()) {
					for (String oe : filtro.getOpcaoEntrega()) {
						if (!e.getOpcoesEntrega().contains(oe)) {
							filtroOpcaoEntrega = false;
							break;
						}
					}
				}

				boolean filtroTempoEntrega = true;
				if (filtro.getTempoEntrega() != null && filtro.getTempoEntrega() > 0) {
					// Establishments without a delivery-time text pass the time filter.
					if (e.getTempoEntregaTexto() != null && !e.getTempoEntregaTexto().isEmpty()) {
						int milisec = Util.getTempoInteiro(e.getTempoEntregaTexto(), filtro.getTempoEntrega());
						if (milisec > filtro.getTempoEntrega()) {
							filtroTempoEntrega = false;
						}
					}
				}

				boolean filtroPreco = true;
				if (filtro.getPreco() != null && filtro.getPreco() > 0) {
					// The average price is truncated by intValue before comparing, so 25.9 against
					// a limit of 25 passes. Establishments without an average price pass.
					if (e.getPrecoMedio() != null) {
						if (e.getPrecoMedio().intValue() > filtro.getPreco()) {
							filtroPreco = false;
						}
					}
				}

				boolean filtroDistancia = true;
				// A missing or empty distance keeps "0" with metro = true, which the metre branch
				// turns into 1. Such an establishment counts as 1 km away, not 0.
				Integer distance = 0;
				boolean metro = true;
				String distanciaTratada = "0";
				if (e.getDistancia() != null && !e.getDistancia().isEmpty()) {
					metro = e.getDistancia().toLowerCase().contains("metro")
							|| e.getDistancia().toLowerCase().contains("metros");

					// Distance is normalised to whole kilometres. "1,5 km" becomes "1.5" and then
					// 1. "850 metros" is flagged as metres, becomes "850", and is raised to 1.
					// "2500 metros" becomes 2500 / 1000 = 2. "metros" is stripped before "metro",
					// and both before the bare "m", so the longer words are removed whole.
					distanciaTratada = e.getDistancia().toLowerCase().replace(",", ".").replace("km", "").replace("metros", "")
							.replace("metro", "").replace("m", "").replace("quilômetros", "").replace("quilômetro", "")
							.replace("quilometros", "").replace("quilometro", "").replace(" ", "");
				}
				try {
					distance = Double.valueOf(distanciaTratada).intValue();

					// Metre values under 1000 round up to 1 km. Larger ones truncate, so 1999 m
					// counts as 1 km.
					if (metro) {
						if (distance < 1000) {
							distance = 1;
						} else {
							distance = distance / 1000;
						}
					}
				} catch (Exception exception) {
					distance = 1;
				}
				if (filtro.getDistancia() != null && filtro.getDistancia() > 0) {
					if (distance > filtro.getDistancia()) {
						filtroDistancia = false;
					}
				}

				boolean filtroAvaliacao = true;
				if (filtro.getAvaliacao() != null && filtro.getAvaliacao() > 0) {
					if (e.getMediaNotaAvaliacaoEstabelecimento() != null && e.getMediaNotaAvaliacaoEstabelecimento() > 0) {
						if (e.getMediaNotaAvaliacaoEstabelecimento().intValue() == filtro.getAvaliacao().intValue()) {
							filtroAvaliacao = false;
						}
					}
				}

				// With filter text set, the establishment must also contain that text in its name
				// or its address before the other criteria are checked.
				if (Util.existeTexto(filtro.getTexto())) {
					if (LayoutUtils.contemTexto(filtro.getTexto(), e.getNome())
							|| LayoutUtils.contemTexto(filtro.getTexto(), e.getEndereco())) {
						if (filtroFormaPagamento && filtroDistancia && filtroPreco && filtroTempoEntrega && filtroOpcaoEntrega
								&& filtroAvaliacao) {
							meusEstabelecimentosFiltrados.add(e);
						}
					}
				} else {
					if (filtroFormaPagamento && filtroDistancia && filtroPreco && filtroTempoEntrega && filtroOpcaoEntrega
							&& filtroAvaliacao) {
						meusEstabelecimentosFiltrados.add(e);
					}
				}
			}
		}

		if (filtroVazio) {
			// With no filter, the caller's list itself is iterated, not a copy.
			meusEstabelecimentosFiltrados = meusEstabelecimentos;
		}

		for (final Estabelecimento estabelecimento : meusEstabelecimentosFiltrados) {
			// A blank search or the word "Estabelecimentos" (compared case-insensitively) shows
			// every establishment. Any other term is matched against the category, and a null
			// category is treated as "".
			if (pesquisaCategoriaEstabelecimento.equals("") // Pesquisa vazia
					|| pesquisaCategoriaEstabelecimento.toLowerCase().equals("Estabelecimentos".toLowerCase())
					|| LayoutUtils.contemTexto(pesquisaCategoriaEstabelecimento,
							(estabelecimento.getCategoria() == null ? "" : estabelecimento.getCategoria()))) {

				final RelativeLayout containerItem = new RelativeLayout(getContext());
				// Each item row is 192 tall, stacked by the running index. With the default
				// marginTop of 130 plus the 66 header (196), the third item (index 2) starts at
				// 196 + 384 = 580.
				containerItem
						.setLayoutParams(LayoutUtils.getRelativeLayout(480, 192, 0, (marginTop + (i_listEstabelecimentos * 192))));

				containersItens.add(containerItem);

				position = 0;

				position += 10;
				TextView estabelecimentoTitulo = new TextView(getContext());
				estabelecimentoTitulo.setTextSize(LayoutUtils.getFonteEscalada(14));
				estabelecimentoTitulo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				estabelecimentoTitulo.setGravity(Gravity.CENTER_VERTICAL);
				estabelecimentoTitulo.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
				estabelecimentoTitulo.setText(estabelecimento.getNome());
				containerItem.addView(estabelecimentoTitulo);

				final TextView estabelecimentoEndereco = new TextView(getContext());
				estabelecimentoEndereco.setTextSize(LayoutUtils.getFonteEscalada(12));
				estabelecimentoEndereco.setGravity(Gravity.CENTER_VERTICAL);
				estabelecimentoEndereco.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
				estabelecimentoEndereco.setText(estabelecimento.getEndereco());
				containerItem.addView(estabelecimentoEndereco);

				final TextView arrow_bar = new TextView(getContext());
				arrow_bar.setBackgroundResource(R.drawable.quadrado_cinza);
				containerItem.addView(arrow_bar);

				final FontFitTextView bt_estabelecimento_loja = new FontFitTextView(getContext());
				containerItem.addView(bt_estabelecimento_loja);


				final FontFitTextView bt_estabelecimento_cardapio = new FontFitTextView(getContext());
				final FontFitTextView bt_estabelecimento_avaliar = new FontFitTextView(getContext());
				final FontFitTextView bt_estabelecimento_contato = new FontFitTextView(getContext());

				/////////////////////////////// DETALHES ////////////////////////////////
				final RelativeLayout containerConteudoDetalhes = new RelativeLayout(getContext());
				containerConteudoDetalhes.setVisibility(View.INVISIBLE);
				/////////////////////////////// CARDAPIO ////////////////////////////////
				final RelativeLayout containerConteudoCardapio = new RelativeLayout(getContext());
				containerConteudoCardapio.setVisibility(View.INVISIBLE);
				/////////////////////////////// CONTATO ////////////////////////////////
				final RelativeLayout containerConteudoContato = new RelativeLayout(getContext());
				containerConteudoContato.setVisibility(View.INVISIBLE);

				TextView info = null;
				String descricao = estabelecimento.getDescricaoEstabelecimento();
				String texto = "<html><body style='background-color: transparent;'><p style=\"color:"
						+ ApplicationContext.getInstance().getAplicativoDados().getCorTextoDestaque() + ";\" align=\"justify\">"
						+ descricao + "</p> </body></html>";

				boolean descricaoLoja = descricao != null && !descricao.isEmpty();
				boolean horario = estabelecimento.getHorariosAtendidos() != null
						&& !estabelecimento.getHorariosAtendidos().isEmpty();
				boolean tempo = estabelecimento.getTempoEntregaTexto() != null
						&& !estabelecimento.getTempoEntregaTexto().isEmpty();
				boolean pagamento = estabelecimento.getFormasPagamento() != null
						&& !estabelecimento.getFormasPagamento().isEmpty();
				boolean distancia = estabelecimento.getDistancia() != null
						&& !estabelecimento.getDistancia().isEmpty();
				// With no description, schedule, time, payment or distance, the detail panel shows
				// a fixed message in a 510-tall box.
				if (!descricaoLoja && !horario && !tempo && !pagamento && !distancia) {
					TextView campoInfo = new TextView(getContext());
					campoInfo.setText("Sem informações no momento");
					campoInfo.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
					campoInfo.setTextSize(LayoutUtils.getFonteEscalada(24));
					campoInfo.setGravity(Gravity.CENTER_HORIZONTAL);
					campoInfo.setLayoutParams(LayoutUtils.getRelativeLayout(460, 255, 10, 10));

					containerConteudoDetalhes.addView(campoInfo);

					containerConteudoDetalhes.setGravity(RelativeLayout.CENTER_HORIZONTAL);
					// The detail, contact and menu panels all sit one row below their item, at (i
					// + 1) * 192. They start invisible and are revealed by the click handlers over
					// the rows beneath.
					containerConteudoDetalhes.setLayoutParams(LayoutUtils.getRelativeLayout(480, 510, 0,
							(marginTop + ((i_listEstabelecimentos + 1) * 192))));
					this.relativeLayout_listEstabelecimentos.addView(containerConteudoDetalhes);
				} else {
					position += 10;

					// Empty string instead of null so the length-based offsets below can be
					// computed. The WebView is still added only for non-empty text.
					if (descricao == null) {
						descricao = "";
					}
					WebView webView = new WebView(getContext());
					if (descricao != null && !descricao.isEmpty()) {
						// WebView height grows in steps of 40 per 20 characters. A 50-character
						// description gives (50 / 20 + 1) * 40 = 120.
						webView.setLayoutParams(
								LayoutUtils.getRelativeLayout(460, ((descricao.length() / 20) + 1) * 40, 10, position));
						webView.setBackgroundColor(Color.argb(0, 123, 123, 123));
						webView.getSettings().setDomStorageEnabled(true);
						webView.loadData(texto, "text/html", "utf-8");

						containerConteudoDetalhes.addView(webView);
					}

					// position is an int, so the compound assignment casts the double back. A
					// description of 30 characters or fewer advances 35. A longer one advances by
					// about its length: 75 characters gives (75 / 30) * 30 = 75.
					position += (descricao.length() <= 30 ? 35.0 : ((1.0 * descricao.length() / 30) * 30));

					info = new TextView(getContext());
					info.setLayoutParams(LayoutUtils.getRelativeLayout(480, 96, 10, position));
					info.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
					info.setTextSize(LayoutUtils.getFonteEscalada(18));
					info.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					info.setText("Horários de Atendimento:");
					info.setGravity(Gravity.CENTER_HORIZONTAL);
					if (estabelecimento.getHorariosAtendidos() != null && !estabelecimento.getHorariosAtendidos().isEmpty()) {
						containerConteudoDetalhes.addView(info);

						position += 36;

						// One line per schedule entry, 30 apart, after a 36 header. Blank lines
						// from consecutive or trailing newlines are skipped.
						for (String s : estabelecimento.getHorariosAtendidos().split("\n")) {
							if (s.isEmpty()) {
								continue;
							}
							info = new TextView(getContext());
							info.setLayoutParams(LayoutUtils.getRelativeLayout(480, 40, 10, position));
							info.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
							info.setGravity(Gravity.CENTER_HORIZONTAL);
							info.setTextSize(LayoutUtils.getFonteEscalada(14));
							info.setText(s);

							containerConteudoDetalhes.addView(info);

							position += 30;
						}
					}

					TextView temposEDistancia = new TextView(getContext());
					position += 30;
					temposEDistancia.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
					temposEDistancia.setTextSize(LayoutUtils.getFonteEscalada(18));
					temposEDistancia.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

					temposEDistancia.setText("Tempo médio:");
					temposEDistancia.setGravity(Gravity.CENTER_HORIZONTAL);

					String distancia2 = "";
					if (estabelecimento.getDistancia() != null && !estabelecimento.getDistancia().isEmpty()) {
						distancia2 = estabelecimento.getDistancia().toString();
					}

					TextView tituloDistancia = new TextView(getContext());
					tituloDistancia.setLayoutParams(LayoutUtils.getRelativeLayout(240, 96, 240, position));
					tituloDistancia.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
					tituloDistancia.setTextSize(LayoutUtils.getFonteEscalada(18));
					tituloDistancia.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					tituloDistancia.setText("Distância:");
					tituloDistancia.setGravity(Gravity.CENTER_HORIZONTAL);

					position += 30;

					TextView tempo2 = new TextView(getContext());
					tempo2.setLayoutParams(LayoutUtils.getRelativeLayout(240, 40, 0, position));
					tempo2.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
					tempo2.setTextSize(LayoutUtils.getFonteEscalada(14));
					tempo2.setText(estabelecimento.getTempoEntregaTexto());
					tempo2.setGravity(Gravity.CENTER_HORIZONTAL);

					// The time column and its label are added only when a delivery-time text
					// exists. The distance column may then appear on its own.
					if (estabelecimento.getTempoEntregaTexto() != null && !estabelecimento.getTempoEntregaTexto().isEmpty()) {
						containerConteudoDetalhes.addView(temposEDistancia);
						containerConteudoDetalhes.addView(tempo2);
					}

					TextView textoDistancia = new TextView(getContext());
					textoDistancia.setLayoutParams(LayoutUtils.getRelativeLayout(240, 40, 240, position));
					textoDistancia.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
					textoDistancia.setTextSize(LayoutUtils.getFonteEscalada(14));
					textoDistancia.setText(distancia2);
					textoDistancia.setGravity(Gravity.CENTER_HORIZONTAL);

					// With a distance, time and distance share the row as two 240-wide columns.
					// Without one, time and its label widen to the full 480. The label row sits at
					// position - 30, one step above the values.
					if (!distancia2.isEmpty()) {
						temposEDistancia.setLayoutParams(LayoutUtils.getRelativeLayout(240, 96, 10, position - 30));
						containerConteudoDetalhes.addView(tituloDistancia);
						containerConteudoDetalhes.addView(textoDistancia);
					} else {
						tempo2.setLayoutParams(LayoutUtils.getRelativeLayout(480, 40, 0, position));
						temposEDistancia.setLayoutParams(LayoutUtils.getRelativeLayout(480, 96, 0, position - 30));
					}

					position += 60;

					// adicionarFormaPagamento runs once per method, and
					// adicionarOpcoesEntregaEstabelecimento once per establishment, only when
					// there is at least one method.
					List<FormaPagamento> formasPagamento = estabelecimento.getFormasPagamento();
					if (formasPagamento != null && !formasPagamento.isEmpty()) {
						TextView texto2 = new TextView(getContext());
						texto2.setLayoutParams(LayoutUtils.getRelativeLayout(480, 96, 10, position));
						texto2.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
						texto2.setTextSize(LayoutUtils.getFonteEscalada(18));
						texto2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
						texto2.setText("Formas de Pagamento: ");
						texto2.setGravity(Gravity.CENTER_HORIZONTAL);
						containerConteudoDetalhes.addView(texto2);

						position += 36;

						for (int ci = 0; ci < formasPagamento.size(); ci++) {
							TextView fp = new TextView(getContext());
							// Payment methods fill a two-column grid at x = 10 and x = 240. The
							// row advances only after each odd index.
							int condition = (ci % 2 == 0 ? 10 : 240);
							fp.setLayoutParams(LayoutUtils.getRelativeLayout(230, 40, condition, position));
							fp.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
							fp.setTextSize(LayoutUtils.getFonteEscalada(14));
							fp.setText(formasPagamento.get(ci).getDescricao());
							fp.setGravity(Gravity.CENTER_HORIZONTAL);
							fp.setLines(1);

							containerConteudoDetalhes.addView(fp);

							position += (ci % 2 != 0 ? 30 : 0);

							adicionarFormaPagamento(formasPagamento.get(ci));
						}

						adicionarOpcoesEntregaEstabelecimento(estabelecimento);
					}

					// An odd count leaves the last method alone in the left column, so its row is
					// closed here. With 3 methods: index 1 adds 30, then this adds 30, for 60 in
					// total.
					if (formasPagamento != null && formasPagamento.size() % 2 != 0) {
						position += 30;
					}

					containerConteudoDetalhes.setGravity(RelativeLayout.CENTER_HORIZONTAL);
					// The detail panel height is the final running position, so every offset above
					// feeds into it.
					containerConteudoDetalhes.setLayoutParams(LayoutUtils.getRelativeLayout(480, position, 0,
							(marginTop + ((i_listEstabelecimentos + 1) * 192))));
					this.relativeLayout_listEstabelecimentos.addView(containerConteudoDetalhes);
				}

				positionContato = 10;

				// Contact rows are 50 apart, starting at 10, with 30 of bottom padding. Instagram
				// and site only gives 10 + 50 + 50 + 30 = 140 as the panel height.
				boolean instagram = estabelecimento.getUrlinstagram() != null && !estabelecimento.getUrlinstagram().isEmpty();
				boolean facebook = estabelecimento.getUrlfacebook() != null && !estabelecimento.getUrlfacebook().isEmpty();
				boolean site = estabelecimento.getUrlSite() != null && !estabelecimento.getUrlSite().isEmpty();
				boolean whatsApp = estabelecimento.getTelefone() != null && !estabelecimento.getTelefone().isEmpty();
				if (instagram) {
					View.OnClickListener listener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opening the link can fail on a malformed URL or when no app handles
							// it. The user gets a message instead of the exception reaching the
							// click.
							try {
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(estabelecimento.getUrlinstagram()));
								ApplicationContext.getInstance().getActivityPrincipal().startActivity(browserIntent);
							} catch (Exception e) {
								PnlMensagem.getInstance().showMessage("Não foi possível abrir esta página.", PnlMensagem.TIPO_MENSAGEM, null);
							}
						}
					};

					FontFitTextView label = new FontFitTextView(getContext());
					label.setLayoutParams(LayoutUtils.getRelativeLayout(30, 30, 10, positionContato));
					label.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
					label.setTextSize(LayoutUtils.getFonteEscalada(14));
					label.setBackgroundResource(R.drawable.contato_insta);
					label.setOnClickListener(listener);
					containerConteudoContato.addView(label);

					FontFitTextView texto3 = new FontFitTextView(getContext());
					texto3.setLayoutParams(LayoutUtils.getRelativeLayout(430, 35, 45, positionContato));
					texto3.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
					texto3.setTextSize(LayoutUtils.getFonteEscalada(16));
					texto3.setText(estabelecimento.getUrlinstagram());
					texto3.setOnClickListener(listener);
					containerConteudoContato.addView(texto3);

					positionContato += 50;
				}

				if (facebook) {
					View.OnClickListener listener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(estabelecimento.getUrlfacebook()));
								ApplicationContext.getInstance().getActivityPrincipal().startActivity(browserIntent);
							} catch (Exception e) {
								PnlMensagem.getInstance().showMessage("Não foi possível abrir esta página.", PnlMensagem.TIPO_MENSAGEM, null);
							}
						}
					};

					FontFitTextView label = new FontFitTextView(getContext());
					label.setLayoutParams(LayoutUtils.getRelativeLayout(30, 30, 10, positionContato));
					label.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
					label.setTextSize(LayoutUtils.getFonteEscalada(16));
					label.setBackgroundResourceToChangeColor(R.drawable.contato_face);
					label.setOnClickListener(listener);
					containerConteudoContato.addView(label);

					FontFitTextView texto3 = new FontFitTextView(getContext());
					texto3.setLayoutParams(LayoutUtils.getRelativeLayout(430, 35, 45, positionContato));
					texto3.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
					texto3.setTextSize(LayoutUtils.getFonteEscalada(16));
					texto3.setText(estabelecimento.getUrlfacebook());
					texto3.setOnClickListener(listener);
					containerConteudoContato.addView(texto3);

					positionContato += 50;
				}

				if (site) {
					View.OnClickListener listener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(estabelecimento.getUrlSite()));
								ApplicationContext.getInstance().getActivityPrincipal().startActivity(browserIntent);
							} catch (Exception e) {
								PnlMensagem.getInstance().showMessage("Não foi possível abrir esta página.", PnlMensagem.TIPO_MENSAGEM, null);
							}
						}
					};

					FontFitTextView label = new FontFitTextView(getContext());
					label.setLayoutParams(LayoutUtils.getRelativeLayout(30, 30, 10, positionContato));
					label.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
					label.setTextSize(LayoutUtils.getFonteEscalada(16));
					label.setBackgroundResourceToChangeColor(R.drawable.home);
					label.setOnClickListener(listener);
					containerConteudoContato.addView(label);

					FontFitTextView texto3 = new FontFitTextView(getContext());
					texto3.setLayoutParams(LayoutUtils.getRelativeLayout(430, 35, 45, positionContato));
					texto3.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
					texto3.setTextSize(LayoutUtils.getFonteEscalada(16));
					texto3.setText(estabelecimento.getUrlSite());
					texto3.setOnClickListener(listener);
					containerConteudoContato.addView(texto3);

					positionContato += 50;
				}

				if (whatsApp) {
					View.OnClickListener listener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Uri number = Uri.parse("tel:" + estabelecimento.getTelefone());
							Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
						}
					};

					FontFitTextView label = new FontFitTextView(getContext());
					label.setLayoutParams(LayoutUtils.getRelativeLayout(30, 30, 10, positionContato));
					label.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
					label.setTextSize(LayoutUtils.getFonteEscalada(14));
					label.setBackgroundResourceToChangeColor(R.drawable.contato_whats);
					label.setOnClickListener(listener);
					containerConteudoContato.addView(label);

					FontFitTextView texto3 = new FontFitTextView(getContext());
					texto3.setLayoutParams(LayoutUtils.getRelativeLayout(430, 35, 45, positionContato));
					texto3.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
					texto3.setTextSize(LayoutUtils.getFonteEscalada(16));
					// Only parentheses and hyphens are removed from the displayed number. Spaces
					// are kept.
					texto3.setText(estabelecimento.getTelefone().replace("(", "").replace(")", "").replace("-", ""));
					texto3.setOnClickListener(listener);
					containerConteudoContato.addView(texto3);
				}

				positionContato += 30;

				containerConteudoContato.setLayoutParams(LayoutUtils.getRelativeLayout(480, positionContato, 0,
						(marginTop + ((i_listEstabelecimentos + 1) * 192))));
				this.relativeLayout_listEstabelecimentos.addView(containerConteudoContato);

				TextView campoAguarde = new TextView(getContext());
				campoAguarde.setText("Abrindo Cardápio!\nUm momento por favor...");
				campoAguarde.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
				campoAguarde.setTextSize(LayoutUtils.getFonteEscalada(24));
				campoAguarde.setGravity(Gravity.CENTER_HORIZONTAL);
				campoAguarde.setLayoutParams(LayoutUtils.getRelativeLayout(460, 255, 10, 10));

				containerConteudoCardapio.addView(campoAguarde);
				// The menu panel holds a fixed waiting message while the menu opens, in a 425-tall
				// box.
				containerConteudoCardapio.setLayoutParams(LayoutUtils.getRelativeLayout(480, 425, 0,
						(marginTop + ((i_listEstabelecimentos + 1) * 192))));
				this.relativeLayout_listEstabelecimentos.addView(containerConteudoCardapio);

				// For these two app names, the menu type is set to 7 and only the store icon is
				// adjusted. No click listeners are attached to the item's buttons, title or
				// address.
				if (ApplicationContext.getInstance().getAppNome().equals("come_lanches")
						|| ApplicationContext.getInstance().getAppNome().equals("guinness_pizza")) {
					estabelecimento.setTipoCardapio(7);

					definirIconeCardapio(estabelecimento, bt_estabelecimento_loja);
				} else {
					final List<RelativeLayout> listaContainers = containersItens;
					View.OnClickListener detalhesEstabelecimento = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// While another item holds focus, a click on this item only hands the
							// other item to normalizarEstabelecimentos and returns. A second click
							// is needed to open this one.
							if (FOCO_ATUAL != -1 && lastContainerItem != null && !lastContainerItem.equals(containerItem)) {
								normalizarEstabelecimentos(lastContainerConteudoDetalhes, lastContainerConteudoCardapio,
										lastContainerConteudoContato, lastContainerItem, listaContainers);
								return;
							} else {
								// Clicking the action that already has focus on this same item
								// hands it to normalizarEstabelecimentos instead of reopening it.
								if (FOCO_ATUAL == FOCO_DETALHE) {
									normalizarEstabelecimentos(containerConteudoDetalhes, containerConteudoCardapio, containerConteudoContato,
											containerItem, listaContainers);
									return;
								}
							}

							FOCO_ATUAL = FOCO_DETALHE;
							lastContainerItem = containerItem;
							lastContainerConteudoDetalhes = containerConteudoDetalhes;
							lastContainerConteudoCardapio = containerConteudoCardapio;
							lastContainerConteudoContato = containerConteudoContato;
							// hideEstabelecimentos runs only on the first open after the fields
							// were reset to invisible.
							if (camposInvisiveis) {
								hideEstabelecimentos(listaContainers, containerItem);
							}
							camposInvisiveis = false;

							containerConteudoDetalhes.setVisibility(View.VISIBLE);
							containerConteudoContato.setVisibility(View.INVISIBLE);
							containerConteudoCardapio.setVisibility(View.INVISIBLE);

							// The four animation fields are shared by every item and are
							// dereferenced here, so they must be set before any click. Each
							// listener is cleared before reuse, because the menu click installs
							// one on animation3. Without clearing it, a later detail or contact
							// animation would open the menu when it ended.
							animation1.setDuration(1000);
							animation1.setAnimationListener(null);
							containerConteudoDetalhes.startAnimation(animation1);
							containerConteudoDetalhes.setVisibility(View.VISIBLE);

							animation2.setDuration(1000);
							animation2.setAnimationListener(null);
							containerConteudoContato.startAnimation(animation2);
						}
					};

					View.OnClickListener detalhesEstabelecimento2 = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (FOCO_ATUAL != -1 && lastContainerItem != null && !lastContainerItem.equals(containerItem)) {
								normalizarEstabelecimentos(lastContainerConteudoDetalhes, lastContainerConteudoCardapio,
										lastContainerConteudoContato, lastContainerItem, listaContainers);
								return;
							} else {
								if (FOCO_ATUAL == FOCO_CONTATO) {
									normalizarEstabelecimentos(containerConteudoDetalhes, containerConteudoCardapio, containerConteudoContato,
											containerItem, listaContainers);
									return;
								}
							}

							lastContainerItem = containerItem;
							lastContainerConteudoDetalhes = containerConteudoDetalhes;
							lastContainerConteudoCardapio = containerConteudoCardapio;
							lastContainerConteudoContato = containerConteudoContato;

							FOCO_ATUAL = FOCO_CONTATO;
							if (camposInvisiveis) {
								hideEstabelecimentos(listaContainers, containerItem);
							}
							camposInvisiveis = false;

							animation3.setDuration(1000);
							animation3.setAnimationListener(null);
							containerConteudoDetalhes.startAnimation(animation3);

							animation4.setDuration(1000);
							animation4.setAnimationListener(null);
							containerConteudoContato.startAnimation(animation4);

							containerConteudoDetalhes.setVisibility(View.VISIBLE);
							containerConteudoContato.setVisibility(View.VISIBLE);

							containerConteudoDetalhes.setVisibility(View.INVISIBLE);
							containerConteudoCardapio.setVisibility(View.INVISIBLE);
						}
					};

					final List<RelativeLayout> listaContainersCardapio = containersItens;
					View.OnClickListener detalhesEstabelecimento3 = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Switching establishments while the order has items asks for
							// confirmation first. This applies only when a menu establishment is
							// already set and its id differs from this one.
							if (PnlCardapio.getInstance().estabelecimento != null
									&& !estabelecimento.getId().equals(PnlCardapio.getInstance().estabelecimento.getId())
									&& PnlTelaRealizarPedidoDelivery.getInstance().itens.size() > 0) {
								PnlMensagem.getInstance()
										.showMessage(
												"Já existe um pedido!\nJá existe um pedido em andamento de outro estabelecimento. Deseja limpar e começar um novo?",
												PnlMensagem.TIPO_CONFIRMACAO, new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												PnlMensagem.getInstance().close();
												// "Sim" either opens the menu category in
												// marketplace design, or clears the order data and
												// opens the menu with the new establishment. "Não"
												// returns to the current order screen.
												if(design.equals(ActivityInicial.DESIGN_MARKET_PLACE)) {
													abrirCategoriaCardapio(estabelecimento, null, true);
												}else{
													PnlTelaRealizarPedidoDelivery.getInstance().limparDados();
													containerConteudoContato.setVisibility(View.INVISIBLE);
													PnlCardapio.getInstance().setFazendoPedido(false);
													PnlCardapio.getInstance().setEstabelecimento(estabelecimento);
													PnlCardapio.getInstance().atualizar(null, false);
													LayoutUtils.showScreen(PnlCardapio.getInstance());
												}
											}
										}, new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												PnlMensagem.getInstance().close();
												LayoutUtils.showScreen(PnlTelaRealizarPedidoDelivery.getInstance());
											}
										}, -1, true);
								// The button labels are overwritten after showMessage, since the
								// dialog's buttons exist only once it has been shown.
								PnlMensagem.getInstance().botaoOk.setText("Sim");
								PnlMensagem.getInstance().botaoCancelar.setText("Não");

								return;
							} else if (FOCO_ATUAL != -1 && lastContainerItem != null && !lastContainerItem.equals(containerItem)) {
								normalizarEstabelecimentos(lastContainerConteudoDetalhes, lastContainerConteudoCardapio,
										lastContainerConteudoContato, lastContainerItem, listaContainersCardapio);
								return;
							} else {
								if (FOCO_ATUAL == FOCO_CARDAPIO) {
									normalizarEstabelecimentos(containerConteudoDetalhes, containerConteudoCardapio, containerConteudoContato,
											containerItem, listaContainersCardapio);
									return;
								}
							}

							lastContainerItem = containerItem;
							lastContainerConteudoDetalhes = containerConteudoDetalhes;
							lastContainerConteudoCardapio = containerConteudoCardapio;
							lastContainerConteudoContato = containerConteudoContato;

							FOCO_ATUAL = FOCO_CARDAPIO;
							if (camposInvisiveis) {
								hideEstabelecimentos(listaContainersCardapio, containerItem);
							}
							camposInvisiveis = false;

							containerItem.setVisibility(View.VISIBLE);
							containerConteudoDetalhes.setVisibility(View.INVISIBLE);
							containerConteudoContato.setVisibility(View.INVISIBLE);

							// For this one app name, the menu button opens a promotion image page
							// only when the establishment has a promotion image. Otherwise it
							// shows a message.
							if (ApplicationContext.getInstance().getAppNome().equals("grupo_bernal")) {
								if (estabelecimento.getImagemDescricaoPromocao() != null
										&& !estabelecimento.getImagemDescricaoPromocao().equals("")) {
									PnlWebView.getInstance().startWebView("http://sistema.lojas-app.example/web/imagempromocaofornecedor/"
											+ estabelecimento.getId());
									LayoutUtils.showScreen(PnlWebView.getInstance());
								} else {
									PnlMensagem.getInstance().showMessage("Sem informação no momento", PnlMensagem.TIPO_MENSAGEM, null);
								}
							} else {
								// Without a dedicated menu screen, the menu opens only when
								// animation3 ends, after the transition. With a menu screen, the
								// pager switches instead; the default of 8 selects page 7.
								if (!PnlTelaMenuLateral.getInstance().isPossuiTelaCardapio()) {
									containerConteudoCardapio.setVisibility(View.VISIBLE);

									animation3.setDuration(1000);
									animation3.setAnimationListener(new Animation.AnimationListener() {
										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
											if(design.equals(ActivityInicial.DESIGN_MARKET_PLACE)) {
												abrirCategoriaCardapio(estabelecimento, null, false);
											}else{
												containerConteudoContato.setVisibility(View.INVISIBLE);
												PnlCardapio.getInstance().setFazendoPedido(false);
												PnlCardapio.getInstance().setEstabelecimento(estabelecimento);
												PnlCardapio.getInstance().atualizar(null, false);
												LayoutUtils.showScreen(PnlCardapio.getInstance());
											}

											// The panels are restored after the menu opens, so
											// coming back shows the item in its normal state.
											containerConteudoCardapio.setVisibility(View.INVISIBLE);
											containerConteudoDetalhes.setVisibility(View.VISIBLE);

											normalizarEstabelecimentos(containerConteudoDetalhes, containerConteudoCardapio,
													containerConteudoContato, containerItem, listaContainersCardapio);
										}
									});

									containerConteudoContato.startAnimation(animation3);

									animation4.setDuration(1000);
									animation4.setAnimationListener(null);
									containerConteudoCardapio.startAnimation(animation4);
								} else {
									viewPager.setCurrentItem(POS_LISTAR_CARDAPIO - 1);
								}
							}


						}
					};

					bt_estabelecimento_loja.setOnClickListener(detalhesEstabelecimento);
					bt_estabelecimento_contato.setOnClickListener(detalhesEstabelecimento2);
					bt_estabelecimento_cardapio.setOnClickListener(detalhesEstabelecimento3);

					estabelecimentoTitulo.setOnClickListener(detalhesEstabelecimento);
					estabelecimentoEndereco.setOnClickListener(detalhesEstabelecimento);

					bt_estabelecimento_avaliar.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PnlPesquisaSatisfacao.getInstance().setEstabelecimento(estabelecimento);
							LayoutUtils.showScreen(PnlPesquisaSatisfacao.getInstance());
						}
					});
				}

				// Only these two ids get the extra booking button, with one fixed link each.
				if (estabelecimento.getId() == 2249 || estabelecimento.getId() == 2250) {

					final FontFitTextView bt_estabelecimento_reserva = new FontFitTextView(getContext());
					bt_estabelecimento_reserva.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 16, 110));
					bt_estabelecimento_reserva.setBackgroundResourceToChangeColor(R.drawable.bt_reservar);
					bt_estabelecimento_reserva.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (estabelecimento.getId() == 2249) {
								Intent browserIntent = new Intent(Intent.ACTION_VIEW,
										Uri.parse("http://rede-hoteis.example/hotel/"));
								ApplicationContext.getInstance().getActivityPrincipal().startActivity(browserIntent);
							} else if (estabelecimento.getId() == 2250) {
								Intent browserIntent = new Intent(Intent.ACTION_VIEW,
										Uri.parse("http://rede-hoteis.example/economico/"));
								ApplicationContext.getInstance().getActivityPrincipal().startActivity(browserIntent);
							}

						}
					});
					containerItem.addView(bt_estabelecimento_reserva);
				}

				containerItem.addView(bt_estabelecimento_contato);
				containerItem.addView(bt_estabelecimento_cardapio);
				containerItem.addView(bt_estabelecimento_avaliar);

				estabelecimentoTitulo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 30, 0, 10));
				estabelecimentoEndereco.setLayoutParams(LayoutUtils.getRelativeLayout(480, 70, 0, 36));

				estabelecimentoTitulo.setGravity(Gravity.CENTER);
				estabelecimentoEndereco.setGravity(Gravity.CENTER);

				// Four 80-wide buttons, 92 apart, at x = 62, 154, 246 and 338, all at y = 95.
				bt_estabelecimento_loja.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 62, 95));
				bt_estabelecimento_contato.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 154, 95));
				bt_estabelecimento_cardapio.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 246, 95));
				bt_estabelecimento_avaliar.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 338, 95));

				bt_estabelecimento_loja.setGravity(Gravity.CENTER);
				bt_estabelecimento_cardapio.setGravity(Gravity.CENTER);
				bt_estabelecimento_contato.setGravity(Gravity.CENTER);
				bt_estabelecimento_avaliar.setGravity(Gravity.CENTER);

				bt_estabelecimento_loja.setBackgroundResourceToChangeColor(R.drawable.bt_store,
						ApplicationContext.getInstance().getAppNome());
				bt_estabelecimento_loja.setTextColor(ApplicationContext.getInstance().getCorPadrao());
				bt_estabelecimento_contato.setBackgroundResourceToChangeColor(R.drawable.bt_contato,
						ApplicationContext.getInstance().getAppNome());
				bt_estabelecimento_contato.setTextColor(ApplicationContext.getInstance().getCorPadrao());
				bt_estabelecimento_cardapio.setBackgroundResourceToChangeColor(R.drawable.bt_cardapio,
						ApplicationContext.getInstance().getAppNome());
				bt_estabelecimento_cardapio.setTextColor(ApplicationContext.getInstance().getCorPadrao());
				bt_estabelecimento_avaliar.setBackgroundResourceToChangeColor(R.drawable.bt_avaliar,
						ApplicationContext.getInstance().getAppNome());
				bt_estabelecimento_avaliar.setTextColor(ApplicationContext.getInstance().getCorPadrao());

				// The arrow bar is laid out but starts hidden, rotated 180 degrees.
				arrow_bar.setVisibility(View.INVISIBLE);
				arrow_bar.setRotation(180);
				arrow_bar.setLayoutParams(LayoutUtils.getRelativeLayout(480, 80, 57, 110));

				this.relativeLayout_listEstabelecimentos.addView(containerItem);

				// The index advances only for items actually drawn. Filtered or non-matching
				// establishments leave no gap.
				i_listEstabelecimentos++;

				// This app shows only the contact button, moved to the right edge at x = 356. The
				// removals come after the container was added, and only detach those children.
				if (ApplicationContext.getInstance().getAppNome().equals("j_fine_burger")) {
					containerItem.removeView(bt_estabelecimento_cardapio);
					containerItem.removeView(bt_estabelecimento_avaliar);
					containerItem.removeView(bt_estabelecimento_loja);

					bt_estabelecimento_contato.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 356, 95));
				}

				// These apps drop the menu button and spread the remaining three at 112, 234 and
				// 356.
				if (ApplicationContext.getInstance().getAppNome().equals("acai_com")
						|| ApplicationContext.getInstance().getAppNome().equals("jah_do_acai")
						|| ApplicationContext.getInstance().getAppNome().equals("parada_do_acai")) {

					bt_estabelecimento_loja.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 112, 95));
					bt_estabelecimento_contato.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 234, 95));
					bt_estabelecimento_avaliar.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 356, 95));

					containerItem.removeView(bt_estabelecimento_cardapio);
				}
			}
		}

		RelativeLayout relativeLayoutMargemFinal = new RelativeLayout(getContext());
		relativeLayoutMargemFinal
				.setLayoutParams(LayoutUtils.getRelativeLayout(480, 100, 0, (marginTop + ((i_listEstabelecimentos + 1) * 192))));

		int total = marginTop + (((estabelecimentos.size() + 1) * 192) + position);

		this.relativeLayout_listEstabelecimentos.setLayoutParams(LayoutUtils.getRelativeLayout(480,
				total + 192 + (pesquisaCategoriaEstabelecimento.isEmpty() ? 0 : 66), 0, 0));

		this.listViewEstabelecimentos.addView(relativeLayout_listEstabelecimentos);

		onBottomReached = false;
		// The category search applies to one rebuild only. The next call lists everything unless a
		// term is set again.
		pesquisaCategoriaEstabelecimento = "";

		// Every rebuild returns the list to the top.
		this.listViewEstabelecimentos.smoothScrollTo(0, 0);
	}

}
