/*
 * Builds a scrollable detail panel for a Brinde. The constructor creates and styles the views
 * once, and setDados fills them from a Brinde and two caller-supplied TextViews, then reassembles
 * the view tree. The view tree runs panel, then scrollView, then relativeLayout, which holds
 * containerImagem, descricaoBrinde, validadeBrinde, the caller's stamp label and
 * containerEndereco. containerEndereco in turn holds tituloBrinde and nomeEstabelecimento.
 * setDados can be called repeatedly because it detaches everything before re-adding.
 */
package br.com.sylalix.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.sylalix.model.Brinde;

public class PnlTelaInformativoPromocao extends PnlAbstractTela{

	public static PnlTelaInformativoPromocao instance;
	/**
	 * Clearing the shared instance makes the next getInstance construct a new panel with every
	 * view rebuilt.
	 */
	public static void setNull(){
		instance = null;
	}
	public static PnlTelaInformativoPromocao getInstance(){
		if(instance == null){
			instance = new PnlTelaInformativoPromocao();
		}
		return instance;
	}

	/**
	 * Field initializers run after the superclass constructor, so getContext() is usable here.
	 * relativeLayout and scrollView are reused by every setDados call.
	 */
	RelativeLayout relativeLayout = new RelativeLayout(getContext());
	Context context = getContext();
	ScrollView scrollView = new ScrollView(getContext());
	RelativeLayout containerImagem;
	RelativeLayout containerEndereco;
	FontFitTextView tituloBrinde;
	FontFitTextView enderecoEstabelecimento;
	FontFitTextView nomeEstabelecimento;
	TextView descricaoBrinde;
	FontFitTextView validadeBrinde;
	TextView lblLogo;
	
	public PnlTelaInformativoPromocao(){
		this.setBackgroundColor(ApplicationContext.getInstance().getCorBackground());
		containerImagem = new RelativeLayout(getContext());
		containerEndereco = new RelativeLayout(getContext());
		containerImagem.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 200, 60 + 1));
		containerImagem.setGravity(Gravity.CENTER);
		tituloBrinde = new FontFitTextView(context);
		enderecoEstabelecimento = new FontFitTextView(context);
		nomeEstabelecimento = new FontFitTextView(context);
		descricaoBrinde = new TextView(context);
		validadeBrinde = new FontFitTextView(context);
		lblLogo = new TextView(getContext());
		
		//Define o tamanho das LayoutParams
		tituloBrinde.setLayoutParams(LayoutUtils.getRelativeLayout(480, 30, 0, 10));
		nomeEstabelecimento.setLayoutParams(LayoutUtils.getRelativeLayout(480, 30, 0, 40));
		enderecoEstabelecimento.setLayoutParams(LayoutUtils.getRelativeLayout(270, 30, 110, 40));		
		containerEndereco.setLayoutParams(LayoutUtils.getRelativeLayout(480, 80, 0, 212));
		//Formatação do container do endereço
		if(ApplicationContext.getInstance().getTextPesquisaColor() == -2 || ApplicationContext.getInstance().getTextPesquisaColor() == -1) {
			containerEndereco.setBackgroundColor(ApplicationContext.getInstance().getCorTextoDestaque());
		} else {
			containerEndereco.setBackgroundColor(ApplicationContext.getInstance().getTextPesquisaColor());
		}
		tituloBrinde.setTextColor(Color.WHITE);
		enderecoEstabelecimento.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		nomeEstabelecimento.setTextColor(Color.WHITE);
		descricaoBrinde.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
		validadeBrinde.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
		
		tituloBrinde.setTextSize(LayoutUtils.getFonteEscalada(14));
		enderecoEstabelecimento.setTextSize(LayoutUtils.getFonteEscalada(14));
		nomeEstabelecimento.setTextSize(LayoutUtils.getFonteEscalada(14));
		descricaoBrinde.setTextSize(LayoutUtils.getFonteEscalada(14));
		validadeBrinde.setTextSize(LayoutUtils.getFonteEscalada(14));
		
		tituloBrinde.setBold();
		nomeEstabelecimento.setBold();
		validadeBrinde.setBold();
		
		tituloBrinde.setGravity(Gravity.CENTER);
		validadeBrinde.setGravity(Gravity.RIGHT);
		nomeEstabelecimento.setGravity(Gravity.CENTER);
		
		// Only containerImagem and descricaoBrinde join relativeLayout here. The stamp label,
		// validadeBrinde and containerEndereco are attached in setDados.
		relativeLayout.addView(containerImagem);
		containerEndereco.addView(tituloBrinde);
		containerEndereco.addView(nomeEstabelecimento);
		relativeLayout.addView(descricaoBrinde);
		
		scrollView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0, 0));
		
	}
	
	public void setDados(Brinde brinde, TextView tvLogoCarimbo, TextView tvLogoEstabelecimento){
		// These two removals detach scrollView from the panel and relativeLayout from scrollView.
		// Without them, the addView calls below would fail on a repeat call, because each view
		// would still have a parent.
		this.removeAllViews();
		scrollView.removeAllViews();
		
		containerImagem.setBackground(tvLogoEstabelecimento.getBackground());
		tituloBrinde.setText(brinde.getTitulo());
		enderecoEstabelecimento.setText(brinde.getEstabelecimento().getEndereco());
		nomeEstabelecimento.setText(brinde.getEstabelecimento().getNome());
		descricaoBrinde.setText(brinde.getDescricao());
		
		// Estima as linhas da descrição a partir de 34 caracteres por linha
		int tamanhoTexto = descricaoBrinde.getText().length();
		int quantidadeQuebraLinha = 1;
		// Integer division truncates. For example, 100 characters give 100 / 34 = 2 lines, and 67
		// characters give 1, the same as any text of 34 or fewer.
		if(tamanhoTexto > 34){
			quantidadeQuebraLinha = Math.round(tamanhoTexto / 34);
		}
		
		// One line more than the estimate is reserved at 30 each. Two estimated lines give
		// alturaDescricao 90, which places validadeBrinde at 90 + 372 = 462.
		int alturaDescricao = (quantidadeQuebraLinha + 1) * 30;
		descricaoBrinde.setLayoutParams(LayoutUtils.getRelativeLayout(440, alturaDescricao, 20, 332));
		validadeBrinde.setLayoutParams(LayoutUtils.getRelativeLayout(470, 30, 0, alturaDescricao + 372));
		// The stamp label from the previous call is swapped for tvLogoCarimbo. That view must have
		// no other parent, or addView throws IllegalStateException.
		relativeLayout.removeView(lblLogo);
		lblLogo = tvLogoCarimbo;
		relativeLayout.addView(lblLogo);
		// Removing before adding keeps each view a single child and moves it to the end of the
		// child list. As a result, containerEndereco, added last, draws above the rest. removeView
		// ignores views that are not attached, as on the first call.
		relativeLayout.removeView(descricaoBrinde);
		relativeLayout.addView(descricaoBrinde);
		relativeLayout.removeView(validadeBrinde);
		relativeLayout.addView(validadeBrinde);
		relativeLayout.removeView(containerEndereco);
		relativeLayout.addView(containerEndereco);
		
		scrollView.addView(relativeLayout);
		
		this.addView(scrollView);
	}

	
}
