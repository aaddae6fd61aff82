/*
 * Builds the menu-category screen for one establishment: a carousel of gift cards at the top when
 * any apply, then a two-column grid of category tiles that each open the product list.
 * requestCardapio fetches the menu from the web service when given null and then calls
 * criarTelaCategorias. criarTelaCategorias rebuilds everything inside the scroll view on each
 * call. The establishment must be set with setEstabelecimento before either method runs, since the
 * gift filter and the request both read it. getInstance hands out one shared instance, so the
 * chosen establishment and menu persist between visits to the screen.
 */
package br.com.sylalix.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.lannovik.model.Cardapio;
import br.com.lannovik.model.CategoriaProduto;
import br.com.lannovik.model.ClienteEstabelecimento;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.Sistema;
import br.com.sylalix.R;
import br.com.sylalix.model.Brinde;
import br.com.sylalix.model.Estabelecimento;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PnlTelaCategoriaCardapio extends PnlAbstractTela{
    protected static PnlTelaCategoriaCardapio instance;
    public Estabelecimento estabelecimento;
    /**
     * Starts as an empty menu. requestCardapio replaces it with the web service result, or sets it
     * to null when that request fails, and a null menu makes criarTelaCategorias draw no category
     * tiles.
     */
    public Cardapio cardapio = new Cardapio();
    /**
     * Holds one content container, and every rebuild empties it first, because a ScrollView takes
     * a single direct child.
     */
    private ScrollView scrollView = new ScrollView(getContext());

    public PnlTelaCategoriaCardapio(){
        this.setBackgroundColor(ApplicationContext.getInstance().getCorFundoCardapio());
        // Every size in this class is on a 480-wide grid passed to LayoutUtils.getRelativeLayout
        // as width, height, left, top.
        this.scrollView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 720, 0, 0));
        this.addView(this.scrollView);
    }

    /**
     * Creates the screen on first use and returns the same object afterwards, so its fields
     * outlive each visit.
     */
    public static PnlTelaCategoriaCardapio getInstance() {
        if (instance == null) instance = new PnlTelaCategoriaCardapio();
        return instance;
    }

    /**
     * Empties the scroll view so only the background shows while the menu loads;
     * criarTelaCategorias fills it again.
     */
    public void telaAguarde(){
        scrollView.removeAllViews();
    }

    /**
     * Rebuilds all content from the current estabelecimento, the shared gift list and cardapio.
     * textoPesquisa filters categories by name, and null or empty shows all of them.
     */
    public void criarTelaCategorias(String textoPesquisa){
        scrollView.removeAllViews();

        RelativeLayout containerCategorias = new RelativeLayout(getContext());
        Map<Integer, String> imgBackground = new HashMap<>();
        imgBackground.put(1, "https://1.kekantoimg.com/edJ27c9XO160xSfyP-jQ5YqxovM=/300x300/s3.amazonaws.com/kekanto_pics/pics/409/776409.jpg");
        imgBackground.put(2, "http://blog.triptem.com.br/wp-content/uploads/2017/09/Dicas-para-montar-a-estrutura-do-a%C3%A7ougue-300x300.jpg");
        imgBackground.put(3, "http://comidanarede.com.br/wp-content/uploads/2012/08/Comida-divertida-salsicha.jpg");
        imgBackground.put(4, "https://www.omelhordobairro.com/produtos/11711122715315471105_deluxe_pao_macio_tcm117-24829.jpg");
        imgBackground.put(6, "https://scontent-atl3-1.cdninstagram.com/vp/cd5ad7840c9f65953c09fdd28b982115/5C080F6F/t51.2885-15/e35/s240x240/36021807_1143039472509945_8701473355078828032_n.jpg");
        imgBackground.put(5, "http://www.portalapas.org.br/wp-content/uploads/2018/08/6-exemplos-de-tecnologias-aplicadas-ao-supermercado-1200x750-240x240.jpg");


        // Walks the shared gift list backwards, so the kept gifts end up in reverse order. Only
        // gifts whose establishment equals the current one are kept.
        List<Brinde> brindesDisponiveis = PnlTelaInicial.getInstance(false).brindes;
        List<Brinde> somenteBrindesValidos = new ArrayList<Brinde>();
        for(int i = brindesDisponiveis.size()-1; i>=0;i--) {
            if (brindesDisponiveis.get(i).getEstabelecimento().equals(estabelecimento)) {
                somenteBrindesValidos.add(brindesDisponiveis.get(i));
            }
        }//aqui termina a varredura dos brindes disponiveis para gerar a lista dos brindes diposniveis para o usuario

        boolean layoutContainBrindes = false;
        int top = 0;
        // Indexed like somenteBrindesValidos. The arrow listeners read it only when clicked, and
        // by then the loop below has filled every slot.
        final RelativeLayout[] listaContainer = new RelativeLayout[somenteBrindesValidos.size()];

        for(int i = somenteBrindesValidos.size()-1; i>=0; i--){
            Brinde brindeDisponivel = somenteBrindesValidos.get(i);
            final RelativeLayout containerPromocao = new RelativeLayout(getContext());
            // Every gift card occupies the same 480x240 spot, so the cards are stacked and only
            // visibility decides which one shows, forming a carousel.
            containerPromocao.setLayoutParams(LayoutUtils.getRelativeLayout(480, 240, 0, 0));

            TextView titulo = new TextView(getContext());
            titulo.setTextSize(LayoutUtils.getFonteEscalada(20));
            titulo.setGravity(Gravity.CENTER_HORIZONTAL);
            titulo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titulo.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
            titulo.setText(brindeDisponivel.getTitulo());
            containerPromocao.addView(titulo);

            TextView descricao = new TextView(getContext());
            descricao.setTextSize(LayoutUtils.getFonteEscalada(14));
            descricao.setGravity(Gravity.CENTER_HORIZONTAL);
            descricao.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
            descricao.setText(brindeDisponivel.getDescricao());
            containerPromocao.addView(descricao);

            titulo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 52, 0, 45));
            descricao.setLayoutParams(LayoutUtils.getRelativeLayout(380, 104, 50, 90));

            final FontFitTextView setaEsquerda = new FontFitTextView(this.getContext());
            setaEsquerda.setBackgroundResourceToChangeColor(R.drawable.arrow_right, ApplicationContext.getInstance().getTextPesquisaColor());
            setaEsquerda.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 10, 100));
            setaEsquerda.setRotation(-180);
            // Final copy of the loop index for the listeners. The left arrow shows the previous
            // card and wraps from the first to the last: with 3 cards, index 0 goes to 2.
            final int indexBrinde = i;
            setaEsquerda.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    containerPromocao.setVisibility(View.INVISIBLE);
                    if (indexBrinde - 1 < 0) listaContainer[listaContainer.length-1].setVisibility(View.VISIBLE);
                    else listaContainer[indexBrinde - 1].setVisibility(View.VISIBLE);
                }
            });

            FontFitTextView setaDireita = new FontFitTextView(this.getContext());
            setaDireita.setBackgroundResourceToChangeColor(R.drawable.arrow_right, ApplicationContext.getInstance().getTextPesquisaColor());
            setaDireita.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 480 - 50, 100));
            // The right arrow shows the next card and wraps to index 0 past the end: with 3 cards,
            // index 2 goes to 0.
            setaDireita.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    containerPromocao.setVisibility(View.INVISIBLE);
                    if (indexBrinde + 1 > listaContainer.length -1) listaContainer[0].setVisibility(View.VISIBLE);
                    else  listaContainer[indexBrinde + 1].setVisibility(View.VISIBLE);
                }
            });

            listaContainer[i] = containerPromocao;
            // Arrows are added only when there are at least two cards, so a single gift has none.
            if (somenteBrindesValidos.size() > 1) {
                containerPromocao.addView(setaEsquerda);
                containerPromocao.addView(setaDireita);
            }
            containerCategorias.addView(containerPromocao);

            // With two or more gifts the card at index 1 starts visible; with one gift that card
            // shows. All others start hidden.
            if (i == 1) containerPromocao.setVisibility(View.VISIBLE);
            else if(somenteBrindesValidos.size()==1) containerPromocao.setVisibility(View.VISIBLE);
            else containerPromocao.setVisibility(View.INVISIBLE);


            layoutContainBrindes = true;
        }//aqui iremos gerar o container de promocoes a partir da lista de brindes disponiveis
        // The category grid starts below the 240-high carousel only when at least one gift card
        // was drawn; otherwise it starts at the top.
        if(layoutContainBrindes) top += (240); // adiciona mais 240 pixels de acordo com o container de promocoes




        if(this.cardapio != null) {
            // column counts tiles in the current row and total counts tiles placed so far. Both
            // count only categories that pass the filter, so filtered-out ones leave no gaps.
            int column = 0;
            double total = 0;

            //Aqui listamos as categorias a partir do cardapio, duas por linha
            for(final CategoriaProduto categoriaAtual : this.cardapio.getCategorias()) {
                if(textoPesquisa == null || textoPesquisa.isEmpty() || LayoutUtils.contemTexto(textoPesquisa, categoriaAtual.getNome())) {
                    column++;

                    TextView fundoLabelCategoria = new TextView(getContext());
                    fundoLabelCategoria.setBackgroundColor(ApplicationContext.getInstance().getTextPesquisaColor());
                    // An even total puts the tile in the left column at x 0, an odd one in the
                    // right at x 240. Example: the third matching category has total 2, so it
                    // starts the second row on the left.
                    double resto = total % 2;
                    // The 46-high name band sits at top+194, covering the bottom of the 240-high
                    // tile and ending exactly at top+240.
                    fundoLabelCategoria.setLayoutParams(LayoutUtils.getRelativeLayout(240, 46, resto == 0 ? 0 : 240, top + 194));

                    fundoLabelCategoria.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    fundoLabelCategoria.setAlpha(0.6f);
                    fundoLabelCategoria.setGravity(Gravity.CENTER);
                    fundoLabelCategoria.setTextSize(LayoutUtils.getFonteEscalada(12));
                    fundoLabelCategoria.setText(categoriaAtual.getNome());
                    fundoLabelCategoria.setTextColor(Color.WHITE);

                    FontFitTextView categoria = new FontFitTextView(getContext());
                    categoria.setLayoutParams(LayoutUtils.getRelativeLayout(240, 240, resto == 0 ? 0 : 240, top));

                    // Tapping a tile opens the product list in ordering mode, limited to this one
                    // category, for the same establishment and menu.
                    categoria.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<CategoriaProduto> categoriasSelecionadas = new ArrayList<CategoriaProduto>();
                            categoriasSelecionadas.add(categoriaAtual);
                            PnlCardapio.getInstance().fazendoPedido = true;
                            PnlCardapio.getInstance().setEstabelecimento(estabelecimento);
                            PnlCardapio.getInstance().setPorCategoria(categoriasSelecionadas);
                            PnlCardapio.getInstance().atualizar(cardapio, false);
                            LayoutUtils.showScreen(PnlCardapio.getInstance());
                        }
                    });

                    // A tile without an image URL keeps an empty background; otherwise the start
                    // screen's helper fetches the image into it.
                    if(categoriaAtual.getUrlImagemCategoria() != null && !categoriaAtual.getUrlImagemCategoria().isEmpty()) {
                        PnlTelaInicial.getInstance(false).pegarImagemSessao(categoria, categoriaAtual.getUrlImagemCategoria(), "");
                    }

                    // The tile is added before its name band, so the band is drawn over the tile's
                    // image.
                    containerCategorias.addView(categoria);
                    containerCategorias.addView(fundoLabelCategoria);

                    // A full row of two moves the next row down by 240. Example with a carousel
                    // and three categories: rows start at 240 and 480, and the half-filled last
                    // row brings the final top to 720.
                    if(column == 2) {
                        top += 240;
                        column = 0;
                    }
                    total++;
                }
            }
            // A half-filled last row still takes its 240 pixels.
            if(column == 1) top += 240;
        }

        //Layout do container de categorias
        containerCategorias.setLayoutParams(LayoutUtils.getRelativeLayout(480, top, 0, 0));
        // The container's height is the final top, so the scroll view covers the carousel plus
        // every category row. With no gifts and no menu that height is 0.
        scrollView.addView(containerCategorias);
    }

    /**
     * Null means fetch: the request carries the logged client's id and the current establishment's
     * id, and the screen is rebuilt whether the request succeeds or fails. A non-null menu is only
     * stored, and the caller must call criarTelaCategorias to show it.
     */
    public void requestCardapio(Cardapio cardapio) {
        if(cardapio == null) {
            ClienteEstabelecimento clienteEstabelecimento = new ClienteEstabelecimento();
            clienteEstabelecimento.setIdCliente(ApplicationContext.getInstance().getClienteLogado().getId());
            clienteEstabelecimento.setIdEstabelecimento(this.estabelecimento.getId());

            final HttpRequestTask httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(Cardapio.class, Sistema.urlBaseWs + "clientefiel/ObterCardapioCompletoV1", clienteEstabelecimento, "Falha ao obter cardápio", true);
            httpRequestTask.onPostExecute(new Runnable() {
                @Override
                public void run() {
                    PnlTelaCategoriaCardapio.this.cardapio = (Cardapio)httpRequestTask.getRetorno();
                    PnlTelaCategoriaCardapio.this.cardapio.getEnderecos();
                    criarTelaCategorias(null);
                }
            });
            httpRequestTask.onError(new Runnable() {
                @Override
                public void run() {
                    // On failure the menu is cleared, so the rebuilt screen shows only the gift
                    // carousel, if any.
                    PnlTelaCategoriaCardapio.this.cardapio = null;
                    criarTelaCategorias(null);
                }
            });
            httpRequestTask.execute();
        }
        else {
            this.cardapio = cardapio;
        }
    }

    public void setEstabelecimento(Estabelecimento estabelecimento) {
        this.estabelecimento = estabelecimento;
    }
}
