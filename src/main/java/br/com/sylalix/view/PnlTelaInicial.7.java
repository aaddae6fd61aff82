package br.com.sylalix.view;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.FormataSelos;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlAguarde;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.PnlMensagemGrande;
import br.com.sylalix.ActivityInicial;
import br.com.sylalix.R;
import br.com.sylalix.model.CartelaCliente;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Screen listing the customer's loyalty cards, each as a block with logo, prize, validity and
 * stamp grid, with an empty-state page when there are none.
 */
public class PnlTelaInicial extends PnlAbstractTela{
	String link="";
	//Fundo
	ScrollView listViewCartelas = new ScrollView(getContext());
	List<CartelaCliente> cartelas = new ArrayList<CartelaCliente>();
	RelativeLayout relativeLayoutCartelas = new RelativeLayout(getContext());
	int alturaPaginaVazia = 610;
	int contagemCartelaApresentacao = 0;
	//##################
	Bitmap imgSeloVermelho;
	Bitmap imgSeloVerde;
	Bitmap imgSeloTrofeu;
	/**
	 * Rebuilds the whole list from cartelas, clearing both containers first so repeated calls do
	 * not stack views.
	 */
	public void atualizarCartelas(CartelaCliente cCliente){
		//Limpando a listView e recarregando-a
		listViewCartelas.removeAllViews();
		atualizarComponentes();
		//####################################
		//Redefinindo a cor do background da pagina onde entrou
		setBackgroundColor(ApplicationContext.getInstance().getCorBackground());
		//#####################MANIPULA ACCOINTS DE APRESENTACAO################################
		relativeLayoutCartelas.removeAllViews();
		// The listener is replaced on every rebuild, but the counter is a field and survives. From
		// 0, the fourth tap calls definirCartelaApresentacao. The reset to 0 is followed by the
		// increment, so each later toggle needs only three more taps.
		relativeLayoutCartelas.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ApplicationContext.getInstance().getPackg().equals("br.com.suamarcaaqui") ||
						ApplicationContext.getInstance().getPackg().equals("br.com.pelvoria.pendente")){
					if(contagemCartelaApresentacao==3){
						definirCartelaApresentacao();
						atualizarCartelas(null);
						contagemCartelaApresentacao=0;
					}
					contagemCartelaApresentacao++;
				}
			}
		});
		//###########################################
		int alturaRelativeCartelas = 0;
		if(cartelas.isEmpty()){
			if(ApplicationContext.getInstance().getAplicativoDados().getUrlImgTelaSelos()!=null && !ApplicationContext.getInstance().getAplicativoDados().getUrlImgTelaSelos().isEmpty()){
				RelativeLayout pnlBlocoListView = new RelativeLayout(getContext());
				LayoutUtils.setBackgroundResourceWeb(
					ApplicationContext.getInstance().getAplicativoDados().getUrlImgTelaSelos(), 
					pnlBlocoListView);
				// The default design uses the full 800 height, while other designs use the shorter
				// alturaPaginaVazia.
				if(design.equals(ActivityInicial.DESIGN_PADRAO)==true) pnlBlocoListView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0,0));
				else pnlBlocoListView.setLayoutParams(LayoutUtils.getRelativeLayout(480, alturaPaginaVazia, 0,0));
				relativeLayoutCartelas.addView(pnlBlocoListView);
				// The image-only empty page passes true to listViewBlock, while every other layout
				// passes false.
				listViewBlock(listViewCartelas, true);
			}else{
				listViewBlock(listViewCartelas, false);
				RelativeLayout pnlBlocoListView = new RelativeLayout(getContext());
				pnlBlocoListView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0,0));
				FontFitTextView lblMensagem = new FontFitTextView(getContext());
				FontFitTextView lblSmile = new FontFitTextView(getContext());
				lblSmile.setLayoutParams(LayoutUtils.getRelativeLayout(200, 200, 140, 10));
				if(ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo()!=null && !ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo().isEmpty()){
					LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo(), lblSmile);
				}else lblSmile.setBackgroundColor(Color.WHITE);
				lblMensagem.setLayoutParams(LayoutUtils.getRelativeLayout(475, 85, 10,210));
				if(ApplicationContext.getInstance().getAppNome().equals("farao_hamburgueria")){
					lblMensagem.setText(R.string.frase_sem_fidelidade);
					lblMensagem.setTypeface(font);
				}else if(ApplicationContext.getInstance().getAppNome().equals("point_jovem_ideal")){
					lblMensagem.setText(R.string.programa_de_fidelidade);
					lblMensagem.setTypeface(font);
				}else if(design.equals(ActivityInicial.DESIGN_TERCEIRO)==true){
					lblMensagem.setText(R.string.ganhar_selos_e_facil);
					lblMensagem.setLayoutParams(LayoutUtils.getRelativeLayout(475, 85, 10,255));
					lblMensagem.setBold();
				}else{
					lblMensagem.setText(R.string.frase_sem_selos);
					lblMensagem.setTypeface(font);
				}
				lblMensagem.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
				lblMensagem.setTextSize(LayoutUtils.getFonteEscalada(24));
				lblMensagem.setGravity(Gravity.CENTER);
				FontFitTextView lblSubtitulo = new FontFitTextView(getContext());
				lblSubtitulo.setLayoutParams(LayoutUtils.getRelativeLayout(460, 160, 10,280));
				if(ApplicationContext.getInstance().getAppNome().equals("cliente_fiel")){
					if(ApplicationContext.getInstance().getAplicativoDados().getFraseTelaPromocao()!=null && !ApplicationContext.getInstance().getAplicativoDados().getFraseTelaPromocao().isEmpty()){
						String texto1 = ApplicationContext.getInstance().getAplicativoDados().getFraseTelaSelos();
						lblSubtitulo.setText(texto1.replace("\\n", "\n"));
					}else lblSubtitulo.setText("Ganhar selos é fácil!\nVisite estabelecimentos que tenham Cliente Fiel\nou\nFaça seus pedidos no Delivery!");
				}else{
					if(ApplicationContext.getInstance().getAplicativoDados().getFraseTelaSelos()!=null && !ApplicationContext.getInstance().getAplicativoDados().getFraseTelaSelos().isEmpty()){
						// link is a field read by the click listener at tap time, so it is cleared
						// here to keep an earlier rebuild's value from leaking into this one.
						link="";
						String texto2 = ApplicationContext.getInstance().getAplicativoDados().getFraseTelaSelos();
						if (texto2.contains("<link")) {
							// Takes the text between "<link " (6 chars, hence +6) and " /link>".
							// For "Visite <link abc /link>!" this gives "abc" and the label shows
							// "Visite abc!". Text containing "<link" must also contain "<link "
							// and a later " /link>", or substring throws.
							link = texto2.substring(texto2.indexOf("<link ")+ 6,texto2.indexOf(" /link>"));
						}
						String linkHtml = "<link "+ link+" /link>";
						if (!link.isEmpty()) {
							lblSubtitulo.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									PnlAguarde.getInstance().show();
									Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(link));
									ApplicationContext.getInstance().getActivityPrincipal().startActivity(browserIntent);
									PnlAguarde.getInstance().close();
								}
							});
						}
						// The configured text carries literal backslash-n sequences, which become
						// real line breaks. The link marker is replaced by the bare link.
						lblSubtitulo.setText(ApplicationContext.getInstance().getAplicativoDados().getFraseTelaSelos().replace("\\n", "\n").replace(linkHtml, link));
					}else lblSubtitulo.setText(R.string.subtitulo_ganhar_selos);
				}
				lblSubtitulo.setTextSize(LayoutUtils.getFonteEscalada(18));
				lblSubtitulo.setGravity(Gravity.CENTER);
				lblSubtitulo.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());

				FontFitTextView imgRegistrarSeus = new FontFitTextView(getContext());
				imgRegistrarSeus.setLayoutParams(LayoutUtils.getRelativeLayout(300, 100, 90,500));
				imgRegistrarSeus.setBackgroundResource(R.drawable.registreseusselosaqui);
				if(ApplicationContext.getInstance().getAppNome().equals("point_jovem_ideal")){
					imgRegistrarSeus.setVisibility(View.INVISIBLE);
				}else if(ApplicationContext.getInstance().getAppNome().equals("farao_hamburgueria")){
					imgRegistrarSeus.setBackgroundResource(R.drawable.registre_sua_fidelidade_aqui);
				}else if(design.equals(ActivityInicial.DESIGN_TERCEIRO)==true){
					imgRegistrarSeus.setLayoutParams(LayoutUtils.getRelativeLayout(280, 127, 195,485));
					imgRegistrarSeus.setBackgroundResourceToChangeColor(R.drawable.registrar_selo_design_tres);
					imgRegistrarSeus.setTextSize(LayoutUtils.getFonteEscalada(14));
					imgRegistrarSeus.setGravity(Gravity.CENTER_HORIZONTAL);
					imgRegistrarSeus.setTextColor(Color.WHITE);
					imgRegistrarSeus.setBold();
				}
				// Runs after the per-app branches, so design one always moves the button up to
				// y=450 whatever app set it.
				if(design.equals(ActivityInicial.DESIGN_PRIMEIRO)==true){
					imgRegistrarSeus.setLayoutParams(LayoutUtils.getRelativeLayout(300, 100, 90,450));
				}
				if(!ApplicationContext.getInstance().getAppNome().equals("pocket_burguer")) pnlBlocoListView.addView(imgRegistrarSeus);

				// Children are drawn in add order, so the smile, message and subtitle sit above
				// the register button.
				pnlBlocoListView.addView(lblSmile);
				pnlBlocoListView.addView(lblMensagem);
				pnlBlocoListView.addView(lblSubtitulo);
				relativeLayoutCartelas.addView(pnlBlocoListView);
			}
		}else{
			listViewBlock(listViewCartelas, false);
			boolean arCarregada = false;
			// Remembers whether a web background was applied, because the design-one text styling
			// of the buttons only happens without it.
			if(ApplicationContext.getInstance().getAplicativoDados().getUrlImagemComSelo()!=null && !ApplicationContext.getInstance().getAplicativoDados().getUrlImagemComSelo().isEmpty()){
				arCarregada = true;
				LayoutUtils.setBackgroundResourceWeb(
					ApplicationContext.getInstance().getAplicativoDados().getUrlImagemComSelo(), 
					listViewCartelas);
			}
			int alturaPreenchida = 0;
			for (CartelaCliente cartelaCliente : cartelas) {
				// The filter is lowercased and re-read for every card. An empty filter shows all
				// cards.
				String filtro = ApplicationContext.getInstance().getTxtPesquisa().getText().toString().toLowerCase();
				if(filtro.equals("") || 
				   LayoutUtils.contemTexto(filtro, cartelaCliente.getPromocaoFidelidade()
						.getEstabelecimento().getNome())){
					//Verificar o bloco de validade da cartelaCliente de Fidelidade
					RelativeLayout pnlBlocoListView = new RelativeLayout(getContext());
					// More than 10 stamps needs a second row. 244 fits two rows (150+44+40=234),
					// while 200 fits one. Both counters grow by the same amount: one places the
					// next block, the other sizes the container.
					if(cartelaCliente.getPromocaoFidelidade().getQuantidadeNecessaria()>10){//Para cartelas com mais de 10 selos
						pnlBlocoListView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 244, 0,alturaPreenchida));
						alturaPreenchida+=244;
						alturaRelativeCartelas += 244;
					}else{
						pnlBlocoListView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 200, 0,alturaPreenchida));
						alturaPreenchida+=200;
						alturaRelativeCartelas += 200;
					}
					TextView lblNomeEstabelecimentoValidade = new TextView(getContext());
					lblNomeEstabelecimentoValidade.setLayoutParams(LayoutUtils.getRelativeLayout(310, 26, 160, 10));
					lblNomeEstabelecimentoValidade.setTextSize(LayoutUtils.getFonteEscalada(14));
					lblNomeEstabelecimentoValidade.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					lblNomeEstabelecimentoValidade.setGravity(Gravity.CENTER_VERTICAL);
					lblNomeEstabelecimentoValidade.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
					lblNomeEstabelecimentoValidade.setText(cartelaCliente.getPromocaoFidelidade().getEstabelecimento().getNome());
					pnlBlocoListView.addView(lblNomeEstabelecimentoValidade);

					TextView lblLogoEstabelecimentoValidade = new TextView(getContext());
					lblLogoEstabelecimentoValidade.setLayoutParams(LayoutUtils.getRelativeLayout(130, 130, 16, 16));
					
					pnlBlocoListView.addView(lblLogoEstabelecimentoValidade);
					carregarImagemEstabelecimento(lblLogoEstabelecimentoValidade, cartelaCliente.getPromocaoFidelidade().getEstabelecimento(),null);

					FontFitTextView imgAmpulheta = new FontFitTextView(getContext());
					imgAmpulheta.setBackgroundResourceToChangeColor(R.drawable.ampulheta);
					imgAmpulheta.setLayoutParams(LayoutUtils.getRelativeLayout(30, 30, 165, 78));
					
					pnlBlocoListView.addView(imgAmpulheta);

					TextView lblValidade = new TextView(getContext());
					lblValidade.setLayoutParams(LayoutUtils.getRelativeLayout(310, 60, 206, 82));
					lblValidade.setTextSize(LayoutUtils.getFonteEscalada(12));
					lblValidade.setGravity(Gravity.START);
					lblValidade.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
					lblValidade.setText(cartelaCliente.getDataValidade());
					lblValidade.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					pnlBlocoListView.addView(lblValidade);
					//Premio
					TextView imgPremio = new TextView(getContext());
					imgPremio.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 160, 36));
					imgPremio.setBackgroundResource(R.drawable.trofeu);
					pnlBlocoListView.addView(imgPremio);

					TextView lblPremio = new TextView(getContext());
					lblPremio.setLayoutParams(LayoutUtils.getRelativeLayout(320, 30, 206, 44));
					lblPremio.setTextSize(LayoutUtils.getFonteEscalada(12));
					lblPremio.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					lblPremio.setGravity(Gravity.CENTER_VERTICAL);
					lblPremio.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
					lblPremio.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					lblPremio.setText(cartelaCliente.getPromocaoFidelidade().getPremio());
					pnlBlocoListView.addView(lblPremio);
					//Regulamento
					FontFitTextView imgRegulamento = new FontFitTextView(getContext());
					imgRegulamento.setBackgroundResourceToChangeColor(R.drawable.regulamento);
					imgRegulamento.setLayoutParams(LayoutUtils.getRelativeLayout(140, 32, 160, 114));
					pnlBlocoListView.addView(imgRegulamento);
					//############################
					imgRegulamento.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							PnlMensagemGrande.getInstance().showMessage(Html.fromHtml(cartelaCliente.getPromocaoFidelidade().getRegulamento().getTexto()));
						}
					});
					//Histórico
					FontFitTextView imgHistorico = new FontFitTextView(getContext());
					imgHistorico.setBackgroundResourceToChangeColor(R.drawable.historico);
					imgHistorico.setLayoutParams(LayoutUtils.getRelativeLayout(140, 32, 320, 114));
					pnlBlocoListView.addView(imgHistorico);
					// Text labels are drawn over the wave background only when no web background
					// image is set.
					if(design.equals(ActivityInicial.DESIGN_PRIMEIRO)==true && arCarregada==false ){
						imgHistorico.setBackgroundResource(R.drawable.text_view_ondas);
						imgRegulamento.setBackgroundResource(R.drawable.text_view_ondas);
						imgRegulamento.							      setTextSize(LayoutUtils.getFonteEscalada(14));
						imgRegulamento.								  setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
						imgRegulamento.								  setGravity(Gravity.CENTER_HORIZONTAL);
						imgRegulamento.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
						imgRegulamento.							      setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
						imgRegulamento.								  setText(R.string.regulamento);

						imgHistorico.			  setTextSize(LayoutUtils.getFonteEscalada(14));
						imgHistorico.		      setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
						imgHistorico.			  setGravity(Gravity.CENTER_HORIZONTAL);
						imgHistorico.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
						imgHistorico.			  setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
						imgHistorico.			  setText(R.string.historico);
					}
					if(cartelaCliente.getStatus()==2){
						TextView lblStatusPremio = new TextView(getContext());
						lblStatusPremio.setGravity(Gravity.CENTER);//set gravit vertical center and hortizontal center
						lblStatusPremio.setTextSize(LayoutUtils.getFonteEscalada(14));
						lblStatusPremio.setLayoutParams(LayoutUtils.getRelativeLayout(440, 40, 20, 150));
						lblStatusPremio.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
						lblStatusPremio.setAnimation(FadeIn.anim());
						pnlBlocoListView.addView(lblStatusPremio);
						//Mesagem de status da cartelaCliente
						lblStatusPremio.setTextSize(LayoutUtils.getFonteEscalada(12));
						lblStatusPremio.setBackgroundColor(ApplicationContext.getInstance().getTextPesquisaColor());
						lblStatusPremio.setTextColor(Color.WHITE);
						// A redeemed card must have a non-null redemption date here. It is shown
						// as day/month/year with 24-hour time.
						lblStatusPremio.setText("Prêmio resgatado em: "+new SimpleDateFormat("dd/MM/yyyy HH:mm").format(cartelaCliente.getDataResgate().getTime()));
						// An empty listener makes the banner clickable, so its taps are consumed
						// instead of reaching the container's listener.
						lblStatusPremio.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
					}
					//Cartelas expiradas
					if(cartelaCliente.getStatus()==-1){
						TextView lblStatusCartelaExpirada = new TextView(getContext());
						lblStatusCartelaExpirada.setGravity(Gravity.CENTER);//set gravit vertical center and hortizontal center
						lblStatusCartelaExpirada.setTextSize(LayoutUtils.getFonteEscalada(14));
						lblStatusCartelaExpirada.setLayoutParams(LayoutUtils.getRelativeLayout(440, 40, 20, 150));
						lblStatusCartelaExpirada.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
						lblStatusCartelaExpirada.setAnimation(FadeIn.anim());
						pnlBlocoListView.addView(lblStatusCartelaExpirada);
						//Mesagem de status da cartelaCliente
						lblStatusCartelaExpirada.setTextSize(LayoutUtils.getFonteEscalada(12));
						lblStatusCartelaExpirada.setBackgroundColor(ApplicationContext.getInstance().getTextPesquisaColor());
						lblStatusCartelaExpirada.setTextColor(Color.WHITE);
						lblStatusCartelaExpirada.setText("Cartela Expirada em: "+cartelaCliente.getDataValidade());
						lblStatusCartelaExpirada.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
					}
					Integer diasExpira = cartelaCliente.getDiasExpiracao();
					// Status 1 cards never show the expiry badge. Only 0 to 5 remaining days get
					// one.
					if(cartelaCliente.getStatus()!=1 && diasExpira!=null && diasExpira<=5 && diasExpira>=0){
						int base = -1;
						TextView lblFaltaDias = new TextView(getContext());
						// The badge is picked by resource id arithmetic, expira_1_dias plus
						// (diasExpira - 1), so 1 day gives expira_1_dias and 3 days gives the id
						// two after it. This relies on the expira_N_dias drawables having
						// consecutive ids in day order.
						lblFaltaDias.setBackgroundResource(R.drawable.expira_1_dias+(diasExpira+base));
						lblFaltaDias.setLayoutParams(LayoutUtils.getRelativeLayout(150, 150, 330, 0));
						pnlBlocoListView.addView(lblFaltaDias);
					}
					if(cartelaCliente.getStatus()==1 ||
					   ApplicationContext.getInstance().getAppNome().equals("farao_hamburgueria") ||
					   ApplicationContext.getInstance().getAppNome().equals("sua_marca")){
						lblPremio.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						});
						//Cinco toques no logo abrem a confirmacao de resgate
						lblLogoEstabelecimentoValidade.setOnClickListener(new OnClickListener() {
							int quantidadeClique = 0;
							@Override
							public void onClick(View v) {
								quantidadeClique++;
								if(quantidadeClique==5){
									// Resetting before the dialog opens means every fifth tap asks
									// again, rather than only the first.
									quantidadeClique=0;
									PnlMensagem.getInstance().showMessage("Deseja resgatar a cartela?\n"+
											"Atenção, essa operação deve ser feita por um funcionário no momento do resgate e não poderá ser desfeita", PnlMensagem.TIPO_CONFIRMACAO, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											PnlMensagem.getInstance().close();
											liberarCartela(cartelaCliente.getId());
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
					}
					//Selos
					List<Integer> posicoesTrofeu = Arrays.asList(2, 4, 6, 10, 13, 15, 17, 20);
					int linhaChange = 0;
					for(int i=0; i<cartelaCliente.getPromocaoFidelidade().getQuantidadeNecessaria();i++){
						ImageView imgSelo = new ImageView(getContext());
						//Verde
						if(i==(cartelaCliente.getPromocaoFidelidade().getQuantidadeNecessaria()-1) && cartelaCliente.getSelos().size()==cartelaCliente.getPromocaoFidelidade().getQuantidadeNecessaria()){
							imgSelo.setImageBitmap(imgSeloVerde);
						}else if(ApplicationContext.getInstance().getAppNome().equals("acaiteriacom")){
							if(posicoesTrofeu.contains(i+1)){
								imgSelo.setImageBitmap(imgSeloTrofeu);
							}else imgSelo.setImageBitmap(imgSeloVermelho);
						}else imgSelo.setImageBitmap(imgSeloVermelho);
						// With a non-null cCliente, only stamps of the card with the same
						// promotion id fade in over 500 ms. With null, as after the presentation
						// toggle, nothing animates.
						if(cCliente!=null){
							if(cartelaCliente.getPromocaoFidelidade().getId().equals(cCliente.getPromocaoFidelidade().getId())){
								AlphaAnimation alpha = new AlphaAnimation(0.0F , 1.0F);
								alpha.setInterpolator(new AccelerateInterpolator());
								alpha.setDuration(500);
								alpha.setRepeatCount(0);
								alpha.startNow();
								imgSelo.startAnimation(alpha);
							}
						}
						// Stamps form a grid of 10 per row on a 44 px pitch. For i=13 the column
						// is 3 and the row is 1, giving x=20+3*44=152 and y=150+44=194.
						imgSelo.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 20+((i%10)*44), 150+(linhaChange*44)));
						// The row advances after the tenth column (i%10==9), so the next stamp
						// starts a new line.
						if(i%10==9) linhaChange++;
						// Stamps not yet earned, with index at or above the number of selos, are
						// drawn at alpha 50 of 255. With 3 selos on a 10-stamp card, indexes 3 to
						// 9 are faint.
						if(i>=cartelaCliente.getSelos().size()) imgSelo.setAlpha(50);
						//Aqui vamos montar a mensagem para cada selo
						String historico = "Validade: "+
								cartelaCliente.getDataValidade()+"\n"+
								"\n"+
								FormataSelos.getSelosFormatados(cartelaCliente.getSelos());
						imgSelo.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								PnlMensagemGrande.getInstance().showMessage(Html.fromHtml(cartelaCliente.getPromocaoFidelidade().getRegulamento().getTexto()));
							}
						});
						// This is re-set on every stamp iteration with the same text, so the last
						// one wins. A promotion requiring 0 stamps leaves imgHistorico with no
						// listener.
						imgHistorico.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								SpannableString spans = new SpannableString(historico);
								PnlMensagemGrande.getInstance().showMessage(spans);
							}
						});
						// Redeemed (2) and expired (-1) cards still build their stamps but do not
						// add them, leaving room for the status banner at the same height.
						if(cartelaCliente.getStatus()!=2 && cartelaCliente.getStatus()!=-1) pnlBlocoListView.addView(imgSelo);
					}//##########################
					relativeLayoutCartelas.addView(pnlBlocoListView);
					lblPremio.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});
				}
			}
			RelativeLayout pnlBlocoListView = new RelativeLayout(getContext());
			pnlBlocoListView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 40, 0,0));
			relativeLayoutCartelas.addView(pnlBlocoListView);
		}
		// The container height is the sum of the card blocks plus 90. For one 12-stamp card and
		// one 8-stamp card that is 244+200+90=534. In the empty-state branch it is just 90.
		relativeLayoutCartelas.setLayoutParams(LayoutUtils.getRelativeLayout(480, alturaRelativeCartelas+70+20, 0,0));
		// relativeLayoutCartelas is reused across calls. listViewCartelas.removeAllViews() at the
		// top detaches it first, because a view can have only one parent and re-adding it while
		// still attached would throw.
		listViewCartelas.addView(relativeLayoutCartelas);
	}
	//==================================
	Integer design = ApplicationContext.getInstance().getAplicativoDados().getDesign();
	public Typeface font;
}
