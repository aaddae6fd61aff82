/*
 * Builds a full-screen filter overlay, normally reached through getInstance. The user enters
 * search text, ticks payment methods and delivery options, sets a maximum delivery time, price and
 * distance, and picks a star rating. montarFiltro lays the views out top to bottom using a running
 * y offset, and the listeners it attaches write each choice into the selection lists and the valor
 * fields. acaoFiltrar copies that state into a FiltroEstabelecimento, publishes it through
 * ApplicationContext and reloads the visible screen. The Limpar button resets everything with
 * zerarFiltro and reloads through refresh. show and close add the panel to the main container and
 * remove it.
 */
package br.com.lannovik.utils;

import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import br.com.lannovik.model.FiltroEstabelecimento;
import br.com.lannovik.model.FormaPagamento;
import br.com.sylalix.R;
import br.com.sylalix.view.PnlCardapio;
import br.com.sylalix.view.PnlTelaCategoriaCardapio;
import br.com.sylalix.view.PnlTelaInicial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PnlFiltro extends PnlAbstractTela {

	/**
	 * Set by show and cleared by close; setShowing lets other code change it without touching the
	 * container.
	 */
	boolean showing = false;
	public List<FormaPagamento> listFormaPagamento = new ArrayList<FormaPagamento>();
	public List<String> listOpcaoEntrega = new ArrayList<String>();
	/**
	 * Tags for the marcarCheckBox methods saying whether the box or its label was tapped, since
	 * the two cases read isChecked the opposite way.
	 */
	public int CHECKBOX = 0;
	public int CAMPO_TEXTO = 1;
	public FiltroEstabelecimento filtro = new FiltroEstabelecimento();
	public ScrollView scroller = new ScrollView(getContext());
	/**
	 * Limits chosen by the user; each stays null until its seek bar moves or a star is tapped, and
	 * acaoFiltrar passes a null on to the filter as it is.
	 */
	public Integer valorAvaliacao = null;
	public Integer valorDistancia = null;
	public Integer valorTempoEntrega = null;
	public Double valorPreco = null;
	
	//views;
	RelativeLayout quadrado;
	public FontFitTextView botaoFiltrar;
	public FontFitTextView botaoLimpar;
	public FontFitTextView lblFormasPagamento ;
	public FontFitTextView lblNome;
	public FontFitTextView lblNomeEstabelecimento;
	public FontFitEditText txtNomeEstabelecimento;
	public FontFitTextView lblOpcaoEntrega;
	public FontFitTextView lblTempoEntrega;
	public FontFitTextView lblValorEntrega;
	public SeekBar seekTempoEntrega;
	public SeekBar seekPreco;
	public SeekBar seekDistancia;
	public FontFitTextView lblPreco;
	public FontFitTextView lblValorPreco;
	public FontFitTextView lblAvaliacao;
	public FontFitTextView lblValorDistancia;
	public FontFitTextView lblDistancia;
	
	/**
	 * Label-to-box entries added when a box is ticked, so zerarFiltro can untick every box that
	 * was ticked.
	 */
	public Map<FontFitTextView, CompoundButton> checksFormas;
	public Map<FontFitTextView, CompoundButton> checksEntregas;
	/**
	 * Every star view mapped to the rating, 1 to 5, of the row it sits in; colorirEstrelas reads
	 * it to fill one row.
	 */
	public Map<FontFitTextView,Integer> mapEstrelas; 
	
	protected static PnlFiltro instance;
	RelativeLayout layout;
	
	public PnlFiltro() {
		
		setLayoutParams(LayoutUtils.getLayoutFullScreen());
		// Alpha 180 of 255 draws a translucent black layer over the screen behind the panel.
		setBackgroundColor(Color.argb(180, 0, 0, 0));
		// The scroller is a 420 by 650 viewport inside the 440 by 750 box; the buttons placed at y
		// 690 lie below it, so they stay fixed while the fields scroll.
		scroller.setLayoutParams(LayoutUtils.getRelativeLayout(420, 650, 30, 30));
		
		// TELA NORMAL
		quadrado = new RelativeLayout(getContext());
		botaoFiltrar = new FontFitTextView(getContext());
		botaoLimpar = new FontFitTextView(getContext());
		lblFormasPagamento = new FontFitTextView(getContext());
		lblNome= new FontFitTextView(getContext());
		lblNomeEstabelecimento= new FontFitTextView(getContext());
		txtNomeEstabelecimento= new FontFitEditText(getContext());
		lblOpcaoEntrega= new FontFitTextView(getContext());
		lblTempoEntrega= new FontFitTextView(getContext());
		lblValorEntrega= new FontFitTextView(getContext());
		seekTempoEntrega= new SeekBar(getContext());
		seekPreco= new SeekBar(getContext());
		seekDistancia= new SeekBar(getContext());
		lblPreco= new FontFitTextView(getContext());
		lblValorPreco = new FontFitTextView(getContext());
		lblAvaliacao = new FontFitTextView(getContext());
		lblValorDistancia = new FontFitTextView(getContext());
		lblDistancia = new FontFitTextView(getContext());
		
		checksFormas = new HashMap<FontFitTextView, CompoundButton>();
		checksEntregas = new HashMap<FontFitTextView, CompoundButton>();
		mapEstrelas = new HashMap<FontFitTextView, Integer>();
		
		// Views are only created here; montarFiltro sets their text, position and listeners and
		// adds them, so it must run before the panel is shown or the buttons do anything.
		layout = new RelativeLayout(getContext());		
	}
	
	/** MONTANDO TELA NORMAL */
	public void montarFiltro(){
		
		// ATRIBUTOS POR ATRIBUTOS //
		
		// apagando tela anterior
		apagarTela();
		
		// conteudo
		quadrado.setLayoutParams(LayoutUtils.getRelativeLayout(440, 750, 20, 20));
		quadrado.setBackgroundResource(R.drawable.quadrado);
		
		// apagarTela runs first because these same label and seek bar objects are reused on every
		// build, and they must be detached from their old parents before being added again.
		lblNomeEstabelecimento.setText("Pesquisa".toUpperCase());
		lblNomeEstabelecimento.setGravity(Gravity.START);
		lblNomeEstabelecimento.setTextSize(LayoutUtils.getFonteEscalada(16));
		lblNomeEstabelecimento.setTextColor(Color.BLACK);
		lblNomeEstabelecimento.setLayoutParams(LayoutUtils.getRelativeLayout(420, 40, 20, 30));
		layout.addView(lblNomeEstabelecimento);
		
		lblNome.setText("O que deseja? ");
		lblNome.setTextColor(Color.GRAY);
		lblNome.setGravity(Gravity.START);
		lblNome.setTextSize(LayoutUtils.getFonteEscalada(16));
		lblNome.setLayoutParams(LayoutUtils.getRelativeLayout(210, 40, 30, 75));
		layout.addView(lblNome);
		
		txtNomeEstabelecimento.setTextColor(Color.GRAY);
		txtNomeEstabelecimento.setGravity(Gravity.START);
		txtNomeEstabelecimento.setLayoutParams(LayoutUtils.getRelativeLayout(230, 40, 190, 75));
		// Each build empties the search field, so text typed before a rebuild is lost.
		txtNomeEstabelecimento.setText("");
		txtNomeEstabelecimento.setSingleLine();
		txtNomeEstabelecimento.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		txtNomeEstabelecimento.setTextSize(LayoutUtils.getFonteEscalada(14));
		txtNomeEstabelecimento.setBackgroundResource(android.R.drawable.divider_horizontal_textfield);
		layout.addView(txtNomeEstabelecimento);
		
		/* forma de pagamento */
		lblFormasPagamento.setText("Formas De Pagamento".toUpperCase());
		lblFormasPagamento.setGravity(Gravity.START);
		lblFormasPagamento.setTextSize(LayoutUtils.getFonteEscalada(16));
		lblFormasPagamento.setTextColor(Color.BLACK);
		lblFormasPagamento.setLayoutParams(LayoutUtils.getRelativeLayout(420, 40, 20, 145));
		
		// Running top edge for every row below; each section adds its row heights, so inserting a
		// row shifts everything after it down.
		int yPagamento = 185;
		List<FormaPagamento> todasFormasPagamento = PnlTelaInicial.getInstance(false).todasFormasPagamento;
		// The header is added only when there is at least one payment method to list.
		if(todasFormasPagamento != null && !todasFormasPagamento.isEmpty()){
			layout.addView(lblFormasPagamento);
		}
		// Each payment row is 51 units tall. Starting at 185, three methods move yPagamento to
		// 338, where the delivery header is placed. A null list gives no rows, as it gives no header.
		for (final FormaPagamento formaPagamento : todasFormasPagamento != null ? todasFormasPagamento : new ArrayList<FormaPagamento>()) {
			
			final FontFitTextView lblFormas = new FontFitTextView(getContext());
			lblFormas.setText(formaPagamento.getDescricao());
			lblFormas.setTextColor(Color.GRAY);
			lblFormas.setGravity(Gravity.START);
			lblFormas.setTextSize(LayoutUtils.getFonteEscalada(16));
			lblFormas.setLayoutParams(LayoutUtils.getRelativeLayout(290, 40, 30, yPagamento));
			lblFormas.setLines(1);
			
			final CompoundButton checkFormasPagamento = new CheckBox(getContext());
			checkFormasPagamento.setTextSize(LayoutUtils.getFonteEscalada(8));
			checkFormasPagamento.setGravity(Gravity.CENTER_VERTICAL);
			checkFormasPagamento.setLayoutParams(LayoutUtils.getRelativeLayout(307, 50, 320, yPagamento));
			// When onClick runs after a tap on the box, the box has already toggled itself; a tap
			// on the label leaves it untouched, hence the two different tags.
			checkFormasPagamento.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					marcarCheckBoxPagamento((CompoundButton) v, lblFormas,CHECKBOX, formaPagamento);
				}
			});
			lblFormas.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					marcarCheckBoxPagamento(checkFormasPagamento, (FontFitTextView)v,CAMPO_TEXTO, formaPagamento);
				}
			});
			layout.addView(lblFormas);
			layout.addView(checkFormasPagamento);
			yPagamento = yPagamento + 51;
		}
		

		/* formas de entrega */
		lblOpcaoEntrega.setText("Opções de Entrega".toUpperCase());
		lblOpcaoEntrega.setGravity(Gravity.START);
		lblOpcaoEntrega.setTextSize(LayoutUtils.getFonteEscalada(16));
		lblOpcaoEntrega.setTextColor(Color.BLACK);
		// The delivery header sits where the payment rows ended, then the options start 40 units
		// lower.
		lblOpcaoEntrega.setLayoutParams(LayoutUtils.getRelativeLayout(420, 40, 20, yPagamento));
		layout.addView(lblOpcaoEntrega);
		yPagamento = yPagamento + 40;
		
		List<String> todasOpcoesEntrega = PnlTelaInicial.getInstance(false).todasOpcoesEntrega;	
		for (int indice = 0; indice < todasOpcoesEntrega.size(); indice++) {
			final FontFitTextView lblOpcao = new FontFitTextView(getContext());
			// The shown text is what marcarCheckBoxEntrega stores in listOpcaoEntrega, so the
			// option is identified by its label.
			lblOpcao.setText(todasOpcoesEntrega.get(indice));
			lblOpcao.setTextColor(Color.GRAY);
			lblOpcao.setGravity(Gravity.START);
			lblOpcao.setTextSize(LayoutUtils.getFonteEscalada(16));
			lblOpcao.setLayoutParams(LayoutUtils.getRelativeLayout(420, 40, 30, yPagamento));

			final CompoundButton checkOpcaoEntrega = new CheckBox(getContext());
			checkOpcaoEntrega.setTextSize(LayoutUtils.getFonteEscalada(8));
			checkOpcaoEntrega.setGravity(Gravity.CENTER_VERTICAL);
			checkOpcaoEntrega.setLayoutParams(LayoutUtils.getRelativeLayout(307, 50, 320, yPagamento));
			checkOpcaoEntrega.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						marcarCheckBoxEntrega(checkOpcaoEntrega, lblOpcao,CHECKBOX);
				}
			});
			lblOpcao.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						marcarCheckBoxEntrega(checkOpcaoEntrega, lblOpcao,CAMPO_TEXTO);
				}
			});
			layout.addView(lblOpcao);
			layout.addView(checkOpcaoEntrega);
			yPagamento = yPagamento + 51;
		}
		
		/* tempo de entrega */
		yPagamento = yPagamento + 20;
		lblTempoEntrega.setText("Tempo de Entrega".toUpperCase());
		lblTempoEntrega.setGravity(Gravity.START);
		lblTempoEntrega.setTextSize(LayoutUtils.getFonteEscalada(16));
		lblTempoEntrega.setTextColor(Color.BLACK);
		lblTempoEntrega.setLayoutParams(LayoutUtils.getRelativeLayout(420, 40, 20, yPagamento));
		layout.addView(lblTempoEntrega);
		
		yPagamento = yPagamento + 50;
		lblValorEntrega.setText("Até 120 minutos ou mais");
		lblValorEntrega.setGravity(Gravity.START);
		lblValorEntrega.setTextSize(LayoutUtils.getFonteEscalada(12));
		lblValorEntrega.setTextColor(Color.GRAY);
		lblValorEntrega.setLayoutParams(LayoutUtils.getRelativeLayout(420, 40, 50, yPagamento));
		layout.addView(lblValorEntrega);
		
		yPagamento = yPagamento + 40;
		// Progress 0 to 119 becomes 1 to 120 through the +1 in the listener, so zero minutes
		// cannot be chosen; progress 29, for example, shows "Até 30 minutos" and sets
		// valorTempoEntrega to 30.
		seekTempoEntrega.setMax(119);
		// On the first build no listener is attached yet, so starting at the maximum leaves
		// valorTempoEntrega null and keeps the "ou mais" label.
		seekTempoEntrega.setProgress(seekTempoEntrega.getMax());
		seekTempoEntrega.setLayoutParams(LayoutUtils.getRelativeLayout(420, 40, 20, yPagamento));
		// The track is grey while idle; touching switches it to the app colour and releasing turns
		// it grey again, as on the two bars below.
		seekTempoEntrega.getProgressDrawable().setColorFilter(Color.LTGRAY, Mode.SRC_ATOP);
		seekTempoEntrega.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			int progress = 0;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progresso, boolean fromUser) {
				progress = progresso + 1;
				lblValorEntrega.setText("Até " + progress + " minutos");
				valorTempoEntrega = progress;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				seekBar.getProgressDrawable().setColorFilter(ApplicationContext.getInstance().getCorPadrao(), Mode.SRC_ATOP);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seekBar.getProgressDrawable().setColorFilter(Color.LTGRAY, Mode.SRC_ATOP);
			}
		});
		layout.addView(seekTempoEntrega);
			
		/* faixa de preço */
		yPagamento = yPagamento + 50;
		lblPreco.setText("Preço".toUpperCase());
		lblPreco.setGravity(Gravity.START);
		lblPreco.setTextSize(LayoutUtils.getFonteEscalada(16));
		lblPreco.setTextColor(Color.BLACK);
		lblPreco.setLayoutParams(LayoutUtils.getRelativeLayout(420, 40, 20, yPagamento));
		layout.addView(lblPreco);
				
		yPagamento = yPagamento + 40;
		lblValorPreco.setText("Até R$220,00 ou mais");
		lblValorPreco.setGravity(Gravity.START);
		lblValorPreco.setTextSize(LayoutUtils.getFonteEscalada(12));
		lblValorPreco.setTextColor(Color.GRAY);
		lblValorPreco.setLayoutParams(LayoutUtils.getRelativeLayout(420, 40, 50, yPagamento));
		layout.addView(lblValorPreco);
				
		yPagamento = yPagamento + 40;
		// Progress 0 to 218 becomes 1 to 220 whole reais; progress 49 shows "Até R$50,00 reais"
		// and sets valorPreco to 50.0.
		seekPreco.setMax(219);
		seekPreco.setProgress(seekPreco.getMax());
		seekPreco.setLayoutParams(LayoutUtils.getRelativeLayout(420, 40, 20, yPagamento));
		seekPreco.getProgressDrawable().setColorFilter(Color.LTGRAY, Mode.SRC_ATOP);
		seekPreco.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			int progress = 0;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progresso, boolean fromUser) {
				progress = progresso + 1;
				lblValorPreco.setText("Até R$" + progress + ",00 reais");
				valorPreco = (double)progress;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				seekBar.getProgressDrawable().setColorFilter(ApplicationContext.getInstance().getCorPadrao(), Mode.SRC_ATOP);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seekBar.getProgressDrawable().setColorFilter(Color.LTGRAY, Mode.SRC_ATOP);
			}
		});
		layout.addView(seekPreco);
		
		/* faixa de distancia */
		yPagamento = yPagamento + 40;
		lblDistancia.setText("Distância".toUpperCase());
		lblDistancia.setGravity(Gravity.START);
		lblDistancia.setTextSize(LayoutUtils.getFonteEscalada(16));
		lblDistancia.setTextColor(Color.BLACK);
		lblDistancia.setLayoutParams(LayoutUtils.getRelativeLayout(420, 40, 20, yPagamento));
		layout.addView(lblDistancia);
		
		yPagamento = yPagamento + 40;
		lblValorDistancia.setText("Até 30 km ou mais");
		lblValorDistancia.setGravity(Gravity.START);
		lblValorDistancia.setTextSize(LayoutUtils.getFonteEscalada(12));
		lblValorDistancia.setTextColor(Color.GRAY);
		lblValorDistancia.setLayoutParams(LayoutUtils.getRelativeLayout(420, 40, 50, yPagamento));
		layout.addView(lblValorDistancia);
		
		yPagamento = yPagamento + 40;
		// Progress 0 to 28 becomes 1 to 30 km through the same +1 step.
		seekDistancia.setMax(29);
		seekDistancia.setProgress(seekDistancia.getMax());
		seekDistancia.setLayoutParams(LayoutUtils.getRelativeLayout(420, 40, 20, yPagamento));
		seekDistancia.getProgressDrawable().setColorFilter(Color.LTGRAY, Mode.SRC_ATOP);
		seekDistancia.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			int progress = 0;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progresso, boolean fromUser) {
				progress = progresso + 1;
				lblValorDistancia.setText("Até " + progress + " Km");
				valorDistancia = progress;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				seekBar.getProgressDrawable().setColorFilter(ApplicationContext.getInstance().getCorPadrao(), Mode.SRC_ATOP);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seekBar.getProgressDrawable().setColorFilter(Color.LTGRAY, Mode.SRC_ATOP);
			}
		});
		layout.addView(seekDistancia);	
		
		/* avaliacao */
		yPagamento = yPagamento + 40;
		lblAvaliacao.setText("Avaliação".toUpperCase());
		lblAvaliacao.setGravity(Gravity.START);
		lblAvaliacao.setTextSize(LayoutUtils.getFonteEscalada(16));
		lblAvaliacao.setTextColor(Color.BLACK);
		lblAvaliacao.setLayoutParams(LayoutUtils.getRelativeLayout(420, 40, 20, yPagamento));
		layout.addView(lblAvaliacao);

		yPagamento = yPagamento + 40;
		// Five rows of stars: row i holds i stars at x 40, 80 up to 40*i, and every star in row i
		// rates i, so any star in row 3 sets the rating to 3.
		for (int i = 1; i <= 5; i++) {
			for (int j = 1; j <= i; j++) {
				final FontFitTextView view = new FontFitTextView(getContext());
				view.setLayoutParams(LayoutUtils.getRelativeLayout(80, 40, 40*j,yPagamento));
				view.setTextSize(LayoutUtils.getFonteEscalada(14));
				view.setTextColor(Color.BLACK);
				view.setBackgroundResource( R.drawable.estrelavazia);
				final int valorEstrela = i;
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						colorirEstrelas(valorEstrela);						
					}
				});
				mapEstrelas.put(view, i);
				layout.addView(view);
			}
			// Rows are 42 units apart, so the five rows add 210 to the offset.
			yPagamento = yPagamento + 42;
		}
	
		// atualizar tamanho do layout
		layout.setLayoutParams(LayoutUtils.getRelativeLayout(440, yPagamento + 50, 20, 20));
		
		// botao de filtrar
		botaoFiltrar.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
		botaoFiltrar.setTextColor(Color.WHITE);
		botaoFiltrar.setText("Filtrar".toUpperCase());
		botaoFiltrar.setTextSize(LayoutUtils.getFonteEscalada(18));
		botaoFiltrar.setGravity(Gravity.CENTER);
		// Both buttons are added to the panel itself, not to the scrolled layout, so they stay
		// visible at any scroll position.
		botaoFiltrar.setLayoutParams(LayoutUtils.getRelativeLayout(190, 70, 40, 690));
		botaoFiltrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				acaoFiltrar();
			}
		});
		
		// botao de limpar
		botaoLimpar.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
		botaoLimpar.setTextColor(Color.WHITE);
		botaoLimpar.setText("Limpar".toUpperCase());
		botaoLimpar.setTextSize(LayoutUtils.getFonteEscalada(18));
		botaoLimpar.setGravity(Gravity.CENTER);
		botaoLimpar.setLayoutParams(LayoutUtils.getRelativeLayout(190, 70, 240, 690));
		botaoLimpar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Limpar clears the text, resets every limit and selection, then reloads with no
				// filter in place.
				txtNomeEstabelecimento.setText("");
				zerarFiltro();
				refresh();
			}
		});
		
		// adicionando views
		addView(quadrado);
		scroller.addView(layout);
		addView(scroller);
		addView(botaoFiltrar);
		addView(botaoLimpar);
	}

	/** apagando tela */
	public void apagarTela(){
		
		//tela
		this.removeAllViews();
		layout.removeAllViews();
		scroller.removeAllViews();
		// The new boxes and stars start unchecked, so the choices made on the old ones go too.
		checksFormas.clear();
		checksEntregas.clear();
		listFormaPagamento.clear();
		listOpcaoEntrega.clear();
		mapEstrelas.clear();
		valorAvaliacao = null;
		// A fresh filter object; the selection lists it will later receive were emptied just
		// above.
		filtro = new FiltroEstabelecimento();
	}
	
	/** Zerar os filtros */
	public void zerarFiltro(){

		// Setting progress can fire the listeners, which write a limit value and a label; the
		// labels and values are reset after these calls so the listener output does not survive.
		seekTempoEntrega.setProgress(seekTempoEntrega.getMax());
		seekDistancia.setProgress(seekDistancia.getMax());
		seekPreco.setProgress(seekPreco.getMax());

		lblValorEntrega.setText("Até 120 minutos ou mais");
		lblValorPreco.setText("Até R$220,00 ou mais");
		lblValorDistancia.setText("Até 30 km ou mais");
		
		valorAvaliacao = null;
		valorDistancia = null;
		valorTempoEntrega = null;
		valorPreco = null;

		// Untick each box recorded as ticked before the maps are emptied below.
		for (CompoundButton check :  checksFormas.values()) {
			check.setChecked(false);
		}
		for (CompoundButton check :  checksEntregas.values()) {
			check.setChecked(false);
		}
		// Every star goes back to the empty image; valorAvaliacao was cleared above.
		for (FontFitTextView check :  mapEstrelas.keySet()) {
			check.setBackgroundResource(R.drawable.estrelavazia);
		}
		checksFormas.clear();
		checksEntregas.clear();
		listFormaPagamento.clear();
		listOpcaoEntrega.clear();
		// Both the local and the shared filter are cleared, so ApplicationContext holds no filter
		// when refresh reloads the screens.
		filtro = null;
		ApplicationContext.getInstance().setFiltro(null);
	}
	
	/**
	 * Keeps the box and the payment selection in step with a tap. For CHECKBOX the box has already
	 * flipped, so its current state is the new one and is only set again. For CAMPO_TEXTO the
	 * label was tapped and the box is flipped here. Either way a tick adds formaPagamento to
	 * listFormaPagamento and a label entry to checksFormas, and an untick removes formaPagamento
	 * from the list.
	 */
	public void marcarCheckBoxPagamento(CompoundButton checkBox, FontFitTextView texto, int tipo, final FormaPagamento formaPagamento){

		if(tipo == CHECKBOX){
			if(!checkBox.isChecked()){
				//desmarcando
				checkBox.setChecked(false);
				checksFormas.remove(checkBox);
				listFormaPagamento.remove(formaPagamento);
			} else {
				checkBox.setChecked(true);
				checksFormas.put(texto, checkBox);
				listFormaPagamento.add(formaPagamento);
			}
			
		} else {
			if(checkBox.isChecked()){
					//desmarcando
				checkBox.setChecked(false);
				checksFormas.remove(checkBox);
				listFormaPagamento.remove(formaPagamento);
			} else {
				checkBox.setChecked(true);
				checksFormas.put(texto, checkBox);
				listFormaPagamento.add(formaPagamento);
			}
		}
	}
	
	/**
	 * Same toggle rules as marcarCheckBoxPagamento, but the selection kept is the label text of
	 * the option. Unticking removes the first equal string from listOpcaoEntrega.
	 */
	public void marcarCheckBoxEntrega(CompoundButton checkBox, FontFitTextView texto, int tipo){
		
		if(tipo == CHECKBOX){
			if(!checkBox.isChecked()){
				//desmarcando
				checkBox.setChecked(false);
				checksEntregas.remove(checkBox);
				listOpcaoEntrega.remove(texto.getText().toString());
			} else {
				checkBox.setChecked(true);
				checksEntregas.put(texto, checkBox);
				listOpcaoEntrega.add(texto.getText().toString());
			}
			
		} else {
			if(checkBox.isChecked()){
					//desmarcando
				checkBox.setChecked(false);
				checksEntregas.remove(checkBox);
				listOpcaoEntrega.remove(texto.getText().toString());
			} else {
				checkBox.setChecked(true);
				checksEntregas.put(texto, checkBox);
				listOpcaoEntrega.add(texto.getText().toString());
			}
		}
	}
	
	/**
	 * Reloads whatever screen is visible after Limpar, with no filter in place. The wait panel is
	 * shown for the duration.
	 */
	public void refresh(){
		
			PnlAguarde.getInstance().show();

			final PnlTelaInicial telaInicial = PnlTelaInicial.getInstance(false);
			final PnlCardapio cardapio = PnlCardapio.getInstance();
			final int selectedPage =  PnlTelaInicial.getInstance(false).selectedPage;
			// Page indexes to compare with selectedPage, each POS_ constant minus one; the order
			// here matters for the branches below.
			final int[] posicoes = {
				(telaInicial.POS_LISTAR_CARTELAS-1),
				(telaInicial.POS_LISTAR_ESTABELECIMENTOS-1),
				(telaInicial.POS_LISTAR_BRINDES-1),
				(telaInicial.POS_LISTAR_DELIVERY-1),
				(telaInicial.POS_LISTAR_CARDAPIO-1)};
			
			// The panel closes only when the main screen or the menu is the content view; on any
			// other screen it stays open.
			if(LayoutUtils.getContentView() == telaInicial){
					// Pages at indexes 0, 2 and 4 have nothing to reload, so they only close the
					// panel.
					if(selectedPage == posicoes[0]){
						
					} else if(selectedPage == posicoes[1]){
						// The reload is posted to the UI thread of the main activity, as Android
						// requires for view changes.
						ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								telaInicial.atualizarEstabelecimentos();							
							}
						});
					} else if(selectedPage == posicoes[2]){
					} else if(selectedPage == posicoes[3]){
						ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								telaInicial.atualizarEstabelecimentosDelivery();				
							}
						});
					} else if(selectedPage == posicoes[4]){
					}
					
					close();
			} else	if(LayoutUtils.getContentView() == cardapio){
				
				// On the menu screen the search is rerun with empty text.
				cardapio.pesquisar("");
				close();
			}			
			PnlAguarde.getInstance().close();		
	}
	
	/**
	 * Builds the filter from the current field values and selection lists, then reloads the
	 * visible screen like refresh, without the wait panel.
	 */
	public void acaoFiltrar(){
		
		final PnlTelaInicial telaInicial = PnlTelaInicial.getInstance(false);
		PnlTelaCategoriaCardapio.getInstance();
		final PnlCardapio cardapio = PnlCardapio.getInstance();
		final int selectedPage =  PnlTelaInicial.getInstance(false).selectedPage;
		
		//criando filtro
		filtro = new FiltroEstabelecimento();
		// The text is taken as typed and may be empty.
		filtro.setTexto(txtNomeEstabelecimento.getText().toString());
		filtro.setTempoEntrega(valorTempoEntrega);
		filtro.setPreco(valorPreco);
		filtro.setDistancia(valorDistancia);
		filtro.setAvaliacao(valorAvaliacao);
		filtro.setFormaPagamento(listFormaPagamento);
		filtro.setOpcaoEntrega(listOpcaoEntrega);
		
		// The filter is published before the reloads below are triggered.
		ApplicationContext.getInstance().setFiltro(filtro);
		
		final int[] posicoes = {
				(telaInicial.POS_LISTAR_CARTELAS-1),
				(telaInicial.POS_LISTAR_ESTABELECIMENTOS-1),
				(telaInicial.POS_LISTAR_BRINDES-1),
				(telaInicial.POS_LISTAR_DELIVERY-1),
				(telaInicial.POS_LISTAR_CARDAPIO-1)};
			
			if(LayoutUtils.getContentView() == telaInicial){
					if(selectedPage == posicoes[0]){
						
					} else if(selectedPage == posicoes[1]){
						ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								telaInicial.atualizarEstabelecimentos();							
							}
						});
					} else if(selectedPage == posicoes[2]){
					} else if(selectedPage == posicoes[3]){
						ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								telaInicial.atualizarEstabelecimentosDelivery();				
							}
						});
					} else if(selectedPage == posicoes[4]){
					}
					
					close();
			} else	if(LayoutUtils.getContentView() == cardapio){
				
				cardapio.pesquisar("");
				close();
			}	

	}
	
	/**
	 * Stores the chosen rating and fills only the stars of that row. Every other star is set to
	 * the empty image, so choosing 4 shows exactly the four stars of row 4 filled.
	 */
	public void colorirEstrelas(Integer valor){
		
		this.valorAvaliacao = valor;
		for (FontFitTextView textView : mapEstrelas.keySet()) {
			if(mapEstrelas.get(textView) == valor){
				textView.setBackgroundResource( R.drawable.estrelacheia);
			} else {
				textView.setBackgroundResource( R.drawable.estrelavazia);
			}
		}
	}
	
	/**Singleton da Classe*/ 
	public static PnlFiltro getInstance(){
		// The panel is created on the first call and the same one is returned afterwards.
		if(instance == null) instance = new PnlFiltro();
		return instance;
	}

	/** exibindo*/
	public PnlFiltro show(){
		
		// Removing the panel first means a second show does not add it to the container twice,
		// which Android rejects for a view that already has a parent.
		close();
		// Restores the box size each time the panel is shown.
		quadrado.setLayoutParams(LayoutUtils.getRelativeLayout(440, 750, 20, 20));
		ApplicationContext.getInstance().getContainerPrincipal().addView(instance);
		showing = true;
		return instance;
	}
	
	public boolean isShowing(){ 
		return showing;
	}
	public void setShowing(boolean showing){
		this.showing = showing;
	}
	
	/**
	 * After this, the next getInstance call builds a new panel with empty views.
	 */
	public void setNull(){
		instance = null;
	}
	
	public void close(){
		showing = false;
		ApplicationContext.getInstance().getContainerPrincipal().removeView(instance);
	}
}
