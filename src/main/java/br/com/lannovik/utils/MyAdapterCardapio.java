/*
 * Flattens the given categories into one product list, setting each product's category as it goes,
 * and renders each product as a list row with its name, description, optional image, price and
 * optional struck-through old price. getView compares each row's category with the previous row's
 * to decide whether to show the category header, and reuses inflated rows through a Viewholder
 * stored as the view's tag. Products with option groups get a computed "A partir de" price in
 * place of their base price. Paddings are converted from dp with the main activity's display
 * density, and prices are formatted to two decimals after "R$ ".
 */
package br.com.lannovik.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lannovik.model.CategoriaProduto;
import br.com.lannovik.model.GrupoOpcoes;
import br.com.lannovik.model.OpcaoProduto;
import br.com.lannovik.model.Produto;
import br.com.sylalix.R;
import br.com.sylalix.view.PnlImagem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows one row per product, flattened from the categories. A category header appears on the first
 * row of each category.
 */
public class MyAdapterCardapio extends BaseAdapter {

	/**
	 * Inflating with a null root returns the row unattached, as an adapter row must be; the root's
	 * XML layout params are then not applied.
	 */
	private ViewGroup nullParent = null;
	private Context context;
	private List<CategoriaProduto> categorias;
	/**
	 * Gets the category of every header row drawn, and is emptied when the last position is drawn.
	 */
	private List<CategoriaProduto> categoriasSairam;
	private List<Produto> produtos;
	
	/**
	 * Rows follow category order and then product order inside each category. The adapter keeps
	 * its own list, so products added to the categories afterwards get no row.
	 */
	public MyAdapterCardapio(Context context, List<CategoriaProduto> categorias) {
		this.context = context;
		this.categorias = categorias;
		this.categoriasSairam = new ArrayList<CategoriaProduto>();
		this.produtos = new ArrayList<Produto>();
		for (CategoriaProduto cat : this.categorias){
			// The back-reference set here is what getView compares to place headers.
			for (Produto p : cat.getProdutos()){
				p.definirCategoria(cat);
				this.produtos.add(p);
			}
		}
		
	}

	@Override
	public int getCount() {
		return produtos.size();
	}

	@Override
	public Object getItem(int position) {
		return produtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup vg) {

		Viewholder holder;

		View v = view;
		Produto p = produtos.get(position);
		
		// The categories are compared with ==, so two distinct category objects with the same name
		// each get a header.
		boolean associarCategoria = false;
		// The header goes to the first row of each category, whatever order the rows are drawn in.
		// Later rows of that category get no header.
		if (position > 0 && produtos.get(position - 1).obterCategoria() == p.obterCategoria()){
			associarCategoria = false;
		}else{
			categoriasSairam.add(p.obterCategoria());
			associarCategoria = true;
		}
		
		
		
		// Styling is applied only when a row is inflated; everything that differs per product is
		// set below on every call, so a recycled row is fully overwritten.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.activity_cardapio, nullParent);

			holder = new Viewholder();
			holder.preco = (TextView) v.findViewById(R.id.preco);
			holder.preco.setTextSize(LayoutUtils.getFonteEscalada(12));
			holder.preco.setTextColor(ApplicationContext.getInstance().getCorPreco());
			
			holder.valorDe = (TextView) v.findViewById(R.id.valorDe);
			holder.valorDe.setTextSize(LayoutUtils.getFonteEscalada(12));
			holder.valorDe.setTextColor(Color.RED);
			holder.valorDe.setVisibility(View.INVISIBLE);
			holder.valorDe.setPaintFlags(holder.valorDe.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			
			holder.produto = (TextView) v.findViewById(R.id.produto);
			holder.produto.setTextSize(LayoutUtils.getFonteEscalada(15));
			holder.produto.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
			holder.produto.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			
			holder.descricao = (TextView) v.findViewById(R.id.descricao);
			holder.descricao.setTextSize(LayoutUtils.getFonteEscalada(14));
			holder.descricao.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());

			holder.categoria = (TextView) v.findViewById(R.id.categoria);
			// This text is hidden on the next lines and is overwritten below whenever the row gets
			// a header.
			holder.categoria.setText(p.obterCategoria().getNome().toUpperCase());
			holder.categoria.setTextSize(LayoutUtils.getFonteEscalada(16));
			holder.categoria.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			holder.categoria.setGravity(Gravity.CENTER);
			holder.categoria.setTextColor(Color.WHITE);
			holder.categoria.setVisibility(View.GONE);
			
			
			
			holder.imagemProduto = (ImageView) v.findViewById(R.id.imagemProduto);

			v.setTag(holder);
			System.out.println("Não Apareceu Holder");

		} else {

			holder = (Viewholder) v.getTag();
			System.out.println("Apareceu Holder");
		}

		
		// A header row pushes prices down 35 dp. With an old price, the current price sits a
		// further 16 dp lower. At density 2 that gives paddings of 70 px and 102 px on a header row,
		// 0 and 32 px on any other.
		int topoPreco = associarCategoria ? getPixel(35) : 0;
		// The old price shows only when it is non-null and above zero; otherwise it is removed
		// from the layout.
		if (p.getValorDe() != null && p.getValorDe() > 0){
			holder.valorDe.setText("R$ " + new DecimalFormat("0.00").format(p.getValorDe()));
			holder.valorDe.setVisibility(View.VISIBLE);
			holder.valorDe.setPadding(0, topoPreco, 0, 0);
			holder.preco.setPadding(0, topoPreco + getPixel(16), 0, 0);
		}else{
			holder.preco.setPadding(0, topoPreco, 0, 0);
			holder.valorDe.setVisibility(View.GONE);
		}
		
		if (associarCategoria){
			holder.categoria.setText(p.obterCategoria().getNome().toUpperCase());
			holder.categoria.setVisibility(View.VISIBLE);
		}else{
			holder.categoria.setVisibility(View.GONE);
		}
		
		
		// With a non-empty image URL, the name and description are indented 70 dp to clear the
		// image, and tapping it opens the image in PnlImagem; without one they get 10 dp.
		if (p.getUrlImagem() != null && !p.getUrlImagem().isEmpty()) {
			holder.imagemProduto.setVisibility(View.VISIBLE);
			LayoutUtils.setImageBitmapWeb(p.getUrlImagem(), holder.imagemProduto);
			
			holder.imagemProduto.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageView imagem = (ImageView) v;
					PnlImagem.getInstance().show(imagem);
				}
			});
			
			holder.produto.setPadding(getPixel(70), 0, 0, 0);
			holder.descricao.setPadding(getPixel(70), 0, 0, 0);
		}else{
			holder.produto.setPadding(getPixel(10), 0, 0, 0);
			holder.descricao.setPadding(getPixel(10), 0, 0, 0);
			holder.imagemProduto.setVisibility(View.GONE);
		}
		
		
		// The header background takes getTextPesquisaColor unless that value is -2 or -1, in which
		// case it falls back to getCorTextoDestaque.
		if (ApplicationContext.getInstance().getTextPesquisaColor() != -2 && ApplicationContext.getInstance().getTextPesquisaColor() != -1){
			holder.categoria.setBackgroundColor(ApplicationContext.getInstance().getTextPesquisaColor());
		}else{
			holder.categoria.setBackgroundColor(ApplicationContext.getInstance().getCorTextoDestaque());
		}
		
		
		holder.produto.setText(p.getNome());
		
		// A null or zero base price leaves the price empty.
		if (p.getValor() != null && p.getValor() != 0){
			holder.preco.setText("R$ " + new DecimalFormat("0.00").format(p.getValor()));
		}else{
			holder.preco.setText("");
		}
		

		// Each option group in turn adjusts valorAtual, which starts from the base price when that
		// is positive, and the result replaces the price text set above.
		if (p.getOpcoes() != null && p.getOpcoes().size() > 0) {
			List<Double> adicionais = new ArrayList<Double>();

			List<GrupoOpcoes> gpsOpcoes = p.getOpcoes();
			Double valorAtual = 0d;
			Double maiorValorAtual = 0d;

			if (p.getValor() != null && p.getValor() > 0) {
				valorAtual = p.getValor();
			}

			for (GrupoOpcoes gp : gpsOpcoes) {
				List<OpcaoProduto> opcoes = gp.getOpcoes();
				// A null minimum quantity counts as 0.
				int qntDefinida = 0;
				
				if (gp.getQuantidadeMinima() != null){
					qntDefinida = gp.getQuantidadeMinima();
				}
				
				
				boolean maiorValor = false;
				
				// An empty group adds nothing; the scan goes on with the next group.
				if (opcoes.isEmpty()){
					continue;
				}
				
				// With a minimum above 0, every option that has a value is collected. With a
				// minimum of 0, only options whose adicional is 0 are. Collecting an adicional-0
				// option sets the quantity to 1, and maiorValor ends as the flag of the group's
				// last option.
				for (OpcaoProduto op : opcoes) {
					
					maiorValor = op.isConsiderarMaiorValor();
					if (op.getValor() != null) {
						if (qntDefinida > 0){
							if (op.getAdicional() != 0){
								adicionais.add(op.getValor());
							}else if (op.getAdicional() == 0){
								adicionais.add(op.getValor());
								qntDefinida = 1;
							}
						}else if (op.getAdicional() == 0){
							adicionais.add(op.getValor());
							qntDefinida = 1;
						}
						
					}
				}

				// Ascending order puts the cheapest value at index 0.
				Collections.sort(adicionais);
				
				// When the first option's adicional is 0, the cheapest positive value replaces the
				// running price, e.g. base 10 with options 12 and 8 gives 8.
				if (opcoes.get(0).getAdicional() == 0){
					//Pegar o menor valor
					if (adicionais.size() > 0 && adicionais.get(0) > 0){
						valorAtual = adicionais.get(0);
					}
					
				}else{
					// The cheapest value replaces the base price and the previous largest value
					// when it exceeds that previous value. For example, base 10 and cheapest 15
					// give 10 - 10 - 0 + 15 = 15; a next group's 20 then gives 15 - 15 + 20 = 20,
					// the base being taken off only once.
					if (maiorValor){
						if (adicionais.size() > 0 && adicionais.get(0) > maiorValorAtual){
							double valor = 0;
							if (p.getValor() != null && maiorValorAtual == 0){
								valor = p.getValor();
							}
							valorAtual = valorAtual - valor;
							valorAtual = valorAtual - maiorValorAtual;
							valorAtual = valorAtual + adicionais.get(0);
							// maiorValorAtual carries to later groups so the next larger value can
							// take this one's place.
							maiorValorAtual = (adicionais.size() > 0) ? adicionais.get(0) : 0d;
							if (opcoes.get(0).getAdicional() == 1)
								adicionais.remove(0);
						}
					}else{
						if (opcoes.get(0).getAdicional() == 1){
							// Adds the qntDefinida cheapest values, e.g. a minimum of 2 with
							// values 3, 5 and 7 adds 8.
							for ( int i = 0 ; i < qntDefinida && adicionais.size() > 0 ; i++){
								valorAtual += adicionais.get(0);
								adicionais.remove(0);
							}
						}else if (opcoes.get(0).getAdicional() == 2 || opcoes.get(0).getAdicional() == 3){
							// Adds the cheapest value times the quantity, e.g. 4 with a minimum of
							// 3 adds 12.
							valorAtual += ((adicionais.size() > 0) ? adicionais.get(0) : 0d) * qntDefinida;
						}else{
							valorAtual += (adicionais.size() > 0) ? adicionais.get(0) : 0d;
						}
					}
				}
				// Only the collected values reset between groups; valorAtual and maiorValorAtual
				// carry over.
				adicionais.clear();
			}

			// A total of zero leaves the price empty instead of showing R$ 0.00.
			if (valorAtual != 0){
				holder.preco.setText("A partir de " + "\n" + "R$ " + new DecimalFormat("0.00").format(valorAtual));
			}else{
				holder.preco.setText("");
			}
			
		}
		
		
		
		if (p.getDescricao() != null && !p.getDescricao().isEmpty()) {
			holder.descricao.setVisibility(View.VISIBLE);
			holder.descricao.setText(p.getDescricao());
		}else{
			// INVISIBLE keeps the description's space in the row, unlike GONE.
			holder.descricao.setVisibility(View.INVISIBLE);
		}

		System.out.println("Position Pro: " + position);
		System.out.println("Size Pro: " + this.produtos.size());
		
		// Drawing the last position empties the list of headers drawn in this pass.
		if (position == this.produtos.size() - 1) {
			this.categoriasSairam.clear();
		}

		return v;
	}

	/**
	 * Truncates toward zero, e.g. 35 dp at density 1.5 gives 52 px.
	 */
	private int getPixel(int dp) {
		return (int) (dp * ApplicationContext.getInstance().getActivityPrincipal().getResources().getDisplayMetrics().density);
	}

	/**
	 * Caches the row's child views so a recycled row skips findViewById.
	 */
	private class Viewholder {
		TextView categoria;
		ImageView imagemProduto;
		TextView produto;
		TextView descricao;
		TextView preco;
		TextView valorDe;
	}
}
