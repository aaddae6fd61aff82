package br.com.sylalix.view;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import br.com.lannovik.model.FiltroEstabelecimento;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlMensagem;
import br.com.sylalix.ActivityInicial;
import br.com.sylalix.R;
import br.com.sylalix.model.CartelaCliente;
import br.com.sylalix.model.Estabelecimento;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PnlTelaInicial extends PnlAbstractTela {

	FontFitTextView rodape;
	FontFitTextView rodapeSobreposto;
	ViewPager viewPager;
	RelativeLayout telaCardapio = new RelativeLayout(getContext());
	InteractiveScrollView listViewDelivery = new InteractiveScrollView(getContext());
	List<CartelaCliente> cartelas = new ArrayList<>();
	CustomButton btnCarimbar = new CustomButton();
	Integer design = ApplicationContext.getInstance().getAplicativoDados().getDesign();
	RelativeLayout relativeLayout_Delivery = new RelativeLayout(getContext());
	public Typeface font;
	public int POS_LISTAR_CARDAPIO = 8;
	boolean onBottomReached = false;
	FontFitTextView btnMeusSelos;
	FontFitTextView btnEstabelecimentos;
	FontFitTextView btnInicial;
	FontFitTextView btnBrindes;
	FontFitTextView btnDelivery;

	int alturaPaginaVazia = 610;

	public void atualizarListViewDelivery(List<Estabelecimento> estabelecimentos) {
		
		final int ALTURA_PEDIDO = 92;
		if(ApplicationContext.getInstance().getAplicativoDados().getUrlImagemDelivery() != null 
				&& !ApplicationContext.getInstance().getAplicativoDados().getUrlImagemDelivery().isEmpty()){
			LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().
					getAplicativoDados().getUrlImagemDelivery(), 
					listViewDelivery);
			
		}
		
		if(ApplicationContext.getInstance().getAppNome().equals("jin_lon")){
			// This reverses the caller's list in place, so the caller sees the new order too.
			Collections.reverse(estabelecimentos);
		}
		
		//Separa a lista de estabelecimentos entre atendidos e nao atendidos
		List<Estabelecimento> estabelecimentosAtendidosAbertos = new ArrayList<>();
		List<Estabelecimento> estabelecimentosAtendidosFechados = new ArrayList<>();
		List<Estabelecimento> estabelecimentosNaoAtendidosAbertos = new ArrayList<>();
		List<Estabelecimento> estabelecimentosNaoAtendidosFechados = new ArrayList<>();
		
		for (Estabelecimento estabelecimento : estabelecimentos) {
			
			if(ApplicationContext.getInstance().getEnderecoPrincipal() != null){
				
				// An id of -1 for the main address marks every establishment as served, the same
				// as having no main address.
				if((estabelecimento.getIdsEnderecosAtendidos() == null 
						|| !estabelecimento.getIdsEnderecosAtendidos().contains(ApplicationContext.getInstance().getEnderecoPrincipal().getId()))
						&& ApplicationContext.getInstance().getEnderecoPrincipal().getId() != -1L){
					
					estabelecimento.setNaoAtendido(true);
					
					if(estabelecimento.isOnline()){
						estabelecimentosNaoAtendidosAbertos.add(estabelecimento);
					}else{
						estabelecimentosNaoAtendidosFechados.add(estabelecimento);
					}
				}else{
					
					estabelecimento.setNaoAtendido(false);
					if(estabelecimento.isOnline()){
						estabelecimentosAtendidosAbertos.add(estabelecimento);
					}else{
						estabelecimentosAtendidosFechados.add(estabelecimento);
					}
					
				}
			}else{
				
				estabelecimento.setNaoAtendido(false);
				if(estabelecimento.isOnline()){
					estabelecimentosAtendidosAbertos.add(estabelecimento);
				}else{
					estabelecimentosAtendidosFechados.add(estabelecimento);
				}
				
			}
		}

		List<Estabelecimento> estabelecimentosAux = new ArrayList<>();

		// Display order: served and open, served and closed, not served and open, not served and
		// closed. List order is kept within each group.
		estabelecimentosAux.addAll(estabelecimentosAtendidosAbertos);
		estabelecimentosAux.addAll(estabelecimentosAtendidosFechados);
		estabelecimentosAux.addAll(estabelecimentosNaoAtendidosAbertos);
		estabelecimentosAux.addAll(estabelecimentosNaoAtendidosFechados);
		
		
		int i=0;
		int altura = 0;
		int qtdEstabelecimentosDelivery = 0;
		boolean exibiuAviso = false;
		FiltroEstabelecimento filtro = ApplicationContext.getInstance().getFiltro();
		for (Estabelecimento estabelecimento : estabelecimentosAux) {

			if(filtro != null && filtro.getTexto() != null && !filtro.getTexto().isEmpty()){

				if(!LayoutUtils.contemTexto(filtro.getTexto(), estabelecimento.getNome())){
					continue;
				}

			}
			
			if(estabelecimento.isPossuiEntrega()){

				if(!estabelecimento.isNaoAtendido()){
					qtdEstabelecimentosDelivery++;
				}
				
				//Os estabelecimentos nao atendidos pelo endereco contam uma unica vez
				if(!exibiuAviso && estabelecimento.isNaoAtendido()){
					qtdEstabelecimentosDelivery++;
					exibiuAviso = true;
				}
				
				// This second search filter runs after the count, so an establishment hidden by
				// the search box still counts and keeps the empty-list message from showing.
				boolean possuiFiltro = ApplicationContext.getInstance().getTxtPesquisa().getText().
						toString().toLowerCase().equals("")
						|| LayoutUtils.contemTexto(ApplicationContext.getInstance().getTxtPesquisa().getText().
								toString().toLowerCase(), estabelecimento.getNome());

				if(possuiFiltro){

					final RelativeLayout layoutPedido = new RelativeLayout(getContext());
					// Rows stack 92 apart from a top of 112: i=0 starts at 112, i=2 at 296. i only
					// advances for drawn rows, so skipped establishments leave no gap.
					layoutPedido.setLayoutParams(LayoutUtils.getRelativeLayout(480, ALTURA_PEDIDO, 
							0, 20 + ALTURA_PEDIDO + (ALTURA_PEDIDO * i)));
					altura+=ALTURA_PEDIDO;
					layoutPedido.setBackgroundResource(R.drawable.quadrado_440x220);

					//Nome do estabelecimento
					TextView lblNomeEstabelecimento = new TextView(getContext());
					lblNomeEstabelecimento.setLayoutParams(LayoutUtils.getRelativeLayout(360, 30, 20 + 92, 4));
					lblNomeEstabelecimento.setTextSize(LayoutUtils.getFonteEscalada(14));
					lblNomeEstabelecimento.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					lblNomeEstabelecimento.setGravity(Gravity.CENTER_VERTICAL);
					lblNomeEstabelecimento.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
					lblNomeEstabelecimento.setText(estabelecimento.getNome());
					layoutPedido.addView(lblNomeEstabelecimento);
					
					//Imagem do estabelecimento
					final TextView imgEstabelecimento = new TextView(getContext());
					imgEstabelecimento.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 16, 8));

					TextView imgIconeCardapio = new TextView(getContext());
					imgIconeCardapio.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 2, 2));


					// For haus_beef the image and icon are neither loaded nor added, and the
					// not-served overlay below is also left out.
					if(!ApplicationContext.getInstance().getAppNome().equals("haus_beef")){
						carregarImagemEstabelecimento(imgEstabelecimento, estabelecimento, imgIconeCardapio);
						layoutPedido.addView(imgEstabelecimento);
						layoutPedido.addView(imgIconeCardapio);
					}

					//Texto horário
					TextView lblAbreAs = new TextView(getContext());
					lblAbreAs.setLayoutParams(LayoutUtils.getRelativeLayout(120, 20, 20+76, 72));
					lblAbreAs.setTextSize(LayoutUtils.getFonteEscalada(10));
					lblAbreAs.setGravity(Gravity.CENTER_HORIZONTAL);
					lblAbreAs.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
					lblAbreAs.setText(estabelecimento.getAbreAs());
					layoutPedido.addView(lblAbreAs);

					//Status online ou offline
					FontFitTextView imgStatusOnline = new FontFitTextView(getContext());
					imgStatusOnline.setLayoutParams(LayoutUtils.getRelativeLayout(80, 44, 20+92, 32));
					if(estabelecimento.isOnline()){
						imgStatusOnline.setBackgroundResource(R.drawable.bt_online);
					}else{
						imgStatusOnline.setBackgroundResource(R.drawable.bt_offline);
					}
					layoutPedido.addView(imgStatusOnline);

					//imagem do relógio para o tempo de entrega
					FontFitTextView imgRelogioEntrega = new FontFitTextView(getContext());
					imgRelogioEntrega.setLayoutParams(LayoutUtils.getRelativeLayout(80, 44, 20+214, 32));
					imgRelogioEntrega.setTextColor(Color.BLACK);
					imgRelogioEntrega.setBackgroundResourceToChangeColor(R.drawable.relogio);
					
					
					//Texto para o tempo de entrega
					FontFitTextView lblTempoEntrega = new FontFitTextView(getContext());
					lblTempoEntrega.setLayoutParams(LayoutUtils.getRelativeLayout(164, 44, 20+172, 42));
					// When the establishment has no delivery time text, the fixed text "30-60 min"
					// is shown.
					lblTempoEntrega.setText(estabelecimento.getTempoEntregaTexto() != null ? estabelecimento.getTempoEntregaTexto() : "30-60 min");
					lblTempoEntrega.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					lblTempoEntrega.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
					lblTempoEntrega.setGravity(Gravity.CENTER);
					lblTempoEntrega.setLines(1);
					lblTempoEntrega.setTextSize(LayoutUtils.getFonteEscalada(11));


					layoutPedido.addView(imgRelogioEntrega);
					layoutPedido.addView(lblTempoEntrega);
					
					//Botao para pedir
					FontFitTextView btnPedir = new FontFitTextView(getContext());
					btnPedir.setLayoutParams(LayoutUtils.getRelativeLayout(100, 30, 20+336, 44));
					btnPedir.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
					btnPedir.setTextSize(LayoutUtils.getFonteEscalada(13));
					btnPedir.setBold();
					btnPedir.setGravity(Gravity.CENTER);
					// A greyed button still gets the same click listener. Only its look changes.
					if(estabelecimento.isNaoAtendido() || !estabelecimento.isOnline()){
						btnPedir.setBackgroundResourceToChangeColor(R.drawable.bt_vazio_cinza);
					}else{
						btnPedir.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
					}

					btnPedir.setText("Pedir".toUpperCase());

					OnClickListener onClickListener = new OnClickListener() {

						@Override
						public void onClick(View v) {

							if(PnlTelaMenuLateral.getInstance().isPossuiTelaCardapio()){

								telaCardapio.scrollTo(0,0);
								// The pager index is one less than POS_LISTAR_CARDAPIO, so page 7
								// with the current value.
								viewPager.setCurrentItem(POS_LISTAR_CARDAPIO - 1);

							}else{

								// Only an order that has items and comes from a different
								// establishment needs confirmation. The return stops the direct
								// open below from also running.
								if(PnlCardapio.getInstance().estabelecimento != null 
										&& !PnlCardapio.getInstance().estabelecimento.getId().equals(estabelecimento.getId())
										&& PnlTelaRealizarPedidoDelivery.getInstance().itens.size() > 0){

									PnlMensagem.getInstance().showMessage("Já existe um pedido!\nJá existe um pedido em andamento de outro estabelecimento. " +
											"Deseja limpar e começar um novo?", 
											PnlMensagem.TIPO_CONFIRMACAO, 
											new OnClickListener() {

										@Override
										public void onClick(View v) {
											PnlMensagem.getInstance().close();

											if(design.equals(ActivityInicial.DESIGN_MARKET_PLACE)){
												abrirCategoriaCardapio(estabelecimento, null, true);
											}else{
												// On "Sim" outside the marketplace design, the old
												// order is cleared before the new establishment
												// opens. The marketplace path passes true to
												// abrirCategoriaCardapio instead.
												PnlTelaRealizarPedidoDelivery.getInstance().limparDados();
												abrirEstabelecimentoDelivery(estabelecimento);
											}


										}
									}, new OnClickListener() {

										@Override
										public void onClick(View v) {
											PnlMensagem.getInstance().close();
											// On "Não" the existing order screen is shown and
											// nothing is cleared.
											LayoutUtils.showScreen(PnlTelaRealizarPedidoDelivery.getInstance());

										}
									}, -1, true);
									// These labels are set after showMessage, so they replace
									// whatever captions the dialog set.
									PnlMensagem.getInstance().botaoOk.setText("Sim");
									PnlMensagem.getInstance().botaoCancelar.setText("Não");
									return;                       
								}

								if(design.equals(ActivityInicial.DESIGN_MARKET_PLACE)){
									abrirCategoriaCardapio(estabelecimento, null, false);
								}else{
									abrirEstabelecimentoDelivery(estabelecimento);
								}
							}
						}
					};
					btnPedir.setOnClickListener(onClickListener);
					lblTempoEntrega.setOnClickListener(onClickListener);
					imgRelogioEntrega.setOnClickListener(onClickListener);
					imgEstabelecimento.setOnClickListener(onClickListener);
					lblAbreAs.setOnClickListener(onClickListener);
					imgStatusOnline.setOnClickListener(onClickListener);
					lblNomeEstabelecimento.setOnClickListener(onClickListener);
					
					
					layoutPedido.addView(btnPedir);

					relativeLayout_Delivery.addView(layoutPedido);


					if(estabelecimento.isNaoAtendido()){

						RelativeLayout layoutNaoAtendido = new RelativeLayout(getContext());
						// The overlay has the row's exact bounds and is added after it, so it dims
						// the row (alpha 150) and takes its clicks, opening the establishment
						// without the pending-order check.
						layoutNaoAtendido.setLayoutParams(LayoutUtils.getRelativeLayout(480, ALTURA_PEDIDO, 
								0, 20 + ALTURA_PEDIDO + (ALTURA_PEDIDO * i)));
						layoutNaoAtendido.setBackgroundColor(Color.argb(150, 240, 240, 240));

						layoutNaoAtendido.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								abrirEstabelecimentoDelivery(estabelecimento);    

							}
						});
						
						if(!ApplicationContext.getInstance().getAppNome().equals("haus_beef")){
							relativeLayout_Delivery.addView(layoutNaoAtendido);
						}
						
					}

					i++;

				}
			}
			
		}

		//Se não existir estabelecimento, exibe a mensagem
		if(qtdEstabelecimentosDelivery == 0){
			RelativeLayout layoutMsgVazio = new RelativeLayout(getContext());
			layoutMsgVazio.setLayoutParams(LayoutUtils.getRelativeLayout(480, alturaPaginaVazia, 0, 0));
			altura = alturaPaginaVazia;
			FontFitTextView lblMsgEstabelecimentosVazio = new FontFitTextView(getContext());
			lblMsgEstabelecimentosVazio.setLayoutParams(LayoutUtils.getRelativeLayout(480, 425, 0, 100));
			lblMsgEstabelecimentosVazio.setGravity(Gravity.CENTER);
			lblMsgEstabelecimentosVazio.setTypeface(font);
			lblMsgEstabelecimentosVazio.setText("Não entregamos no endereço selecionado.");
			lblMsgEstabelecimentosVazio.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
			lblMsgEstabelecimentosVazio.setTextSize(LayoutUtils.getFonteEscalada(24));
			layoutMsgVazio.addView(lblMsgEstabelecimentosVazio);
			
			relativeLayout_Delivery.addView(layoutMsgVazio);
		}
		
		//Ultimo item da lista
		RelativeLayout layoutUltimoElemento = new RelativeLayout(getContext());
		// The trailing spacer sits one row slot below the last row. With i=3 rows its top is 20 +
		// 92 + 92*4 = 480.
		layoutUltimoElemento.setLayoutParams(LayoutUtils.getRelativeLayout(480, 100, 0, 
				20 + ALTURA_PEDIDO + (ALTURA_PEDIDO * (i + 1))));
		relativeLayout_Delivery.addView(layoutUltimoElemento);


		// The total height is 92 per row plus 172. With no establishments it is 610 + 172 = 782.
		altura += 172;

		relativeLayout_Delivery.setLayoutParams(LayoutUtils.getRelativeLayout(480, altura, 0, 0));
		listViewDelivery.addView(relativeLayout_Delivery);

		// The bottom-reached flag is cleared each time the list is rebuilt.
		onBottomReached = false;


	}


	/**
	 * Returns the first card, in list order, that is not expired and has at most the required
	 * number of stamps. A card holding exactly the required count still qualifies. An empty or
	 * null list gives null.
	 */
	public CartelaCliente getCartelaAtiva(){
		if (cartelas != null && cartelas.size() > 0) {
			for (int i = 0; i < cartelas.size(); i++) {
				CartelaCliente c = cartelas.get(i);
				int qtd = c.getSelos().size();
				int max = c.getPromocaoFidelidade().getQuantidadeNecessaria();
				int diasExpirar = c.getDiasExpiracao();
				if (qtd <= max && diasExpirar > 0){
					return c;
				}
			}
		}

		return null;
	}

	/**
	 * Each remove and add moves the view to the end of the child list, so views are drawn in this
	 * order and btnCarimbar ends up on top. Reordering these pairs changes which view covers
	 * which.
	 */
	public void atualizarComponentes() {

		removeView(viewPager);
		addView(viewPager);

		removeView(rodape);
		addView(rodape);

		removeView(btnMeusSelos);
		addView(btnMeusSelos);

		removeView(btnEstabelecimentos);
		addView(btnEstabelecimentos);

		removeView(btnBrindes);
		addView(btnBrindes);

		removeView(btnDelivery);
		addView(btnDelivery);

		removeView(btnInicial);
		addView(btnInicial);

		removeView(rodapeSobreposto);
		addView(rodapeSobreposto);

		removeView(btnCarimbar);
		addView(btnCarimbar);

	}

	/**
	 * Hides every layout after the given one, and does nothing if it is not in the list. The
	 * changes are posted to the UI thread, so they may not have happened yet when this returns.
	 */
	public void hideEstabelecimentos(List<RelativeLayout> relativeLayouts, RelativeLayout layout){

		if(relativeLayouts.contains(layout)){

			int posicao = relativeLayouts.indexOf(layout) + 1;
			while(posicao < relativeLayouts.size()){

				final RelativeLayout layoutEstabelecimento = relativeLayouts.get(posicao);
				ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						layoutEstabelecimento.setVisibility(View.INVISIBLE);
					}
				});

				posicao++;
			}
		}

	}

	boolean camposInvisiveis = true;
	int FOCO_ATUAL = -1;
	/**
	 * The first three layouts are hidden directly on the calling thread. The list is made visible
	 * again only when relativeLayout4 is in it.
	 */
	public void normalizarEstabelecimentos(RelativeLayout relativeLayout1, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3,RelativeLayout relativeLayout4, List<RelativeLayout> relativeLayouts){

		FOCO_ATUAL = -1;
		camposInvisiveis = true;
		relativeLayout1.setVisibility(View.INVISIBLE);
		relativeLayout2.setVisibility(View.INVISIBLE);
		relativeLayout3.setVisibility(View.INVISIBLE);

		if(relativeLayouts.contains(relativeLayout4)){

			int posicao = 0;
			while(posicao < relativeLayouts.size()){

				final RelativeLayout layoutEstabelecimento = relativeLayouts.get(posicao);
				ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						layoutEstabelecimento.setVisibility(View.VISIBLE);
					}
				});

				posicao++;
			}
		}


	}

	/**
	 * grupo_bernal always gets the promotion icon. Otherwise the icon follows the menu type, and
	 * unlisted types such as 1 or 3 fall back to the menu icon like null does.
	 */
	public void definirIconeCardapio(final Estabelecimento estabelecimento, FontFitTextView botao){
		
		if(ApplicationContext.getInstance().getAppNome().equals("grupo_bernal")){
			
			botao.setBackgroundResourceToChangeColor(R.drawable.bt_promocao);
			
		}else{
			
			if(estabelecimento.getTipoCardapio() == null){
				botao.setBackgroundResourceToChangeColor(R.drawable.bt_cardapio, 
						ApplicationContext.getInstance().getAppNome());
			}else if(estabelecimento.getTipoCardapio() == 2){
				botao.setBackgroundResourceToChangeColor(R.drawable.bt_produtos, 
						ApplicationContext.getInstance().getAppNome());
			}else if(estabelecimento.getTipoCardapio() == 4){
				botao.setBackgroundResourceToChangeColor(R.drawable.bt_servicos,
						ApplicationContext.getInstance().getAppNome());
			}else if(estabelecimento.getTipoCardapio() == 5){
				botao.setBackgroundResourceToChangeColor(R.drawable.bt_catalogo, 
						ApplicationContext.getInstance().getAppNome());
			}else if(estabelecimento.getTipoCardapio() == 6){
				botao.setBackgroundResourceToChangeColor(R.drawable.beer, 
						ApplicationContext.getInstance().getAppNome());
			}else if(estabelecimento.getTipoCardapio() == 7){
				botao.setBackgroundResourceToChangeColor(R.drawable.bt_como_chegar, 
						ApplicationContext.getInstance().getAppNome());
				// Only type 7 replaces the click listener. For the other types the button keeps
				// whatever listener it already had.
				botao.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
								Uri.parse("http://maps.google.com/maps?&daddr="+estabelecimento.getEndereco()));
						ApplicationContext.getInstance().getActivityPrincipal().startActivity(intent);
					}
				});
			}else{
				botao.setBackgroundResourceToChangeColor(R.drawable.bt_cardapio, 
						ApplicationContext.getInstance().getAppNome());
			}
		}
		
	}

}
