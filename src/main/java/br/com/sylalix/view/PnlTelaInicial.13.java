package br.com.sylalix.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.lannovik.model.Cardapio;
import br.com.lannovik.model.FormaPagamento;
import br.com.lannovik.model.Pedido;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.Sistema;
import br.com.lannovik.utils.Util;
import br.com.sylalix.model.Brinde;
import br.com.sylalix.model.BrindeCliente;
import br.com.sylalix.model.CartelaCliente;
import br.com.sylalix.model.Estabelecimento;
import br.com.sylalix.model.PromocaoFidelidade;
import br.com.sylalix.model.SeloFidelidade;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PnlTelaInicial extends PnlAbstractTela {

    
    public List<FormaPagamento> todasFormasPagamento = new ArrayList<FormaPagamento>();
    public List<String> todasOpcoesEntrega = new ArrayList<String>();
    CompoundButton cloneCheck;
    InteractiveScrollView telaSobre = new InteractiveScrollView(getContext());
    InteractiveScrollView listViewDelivery = new InteractiveScrollView(getContext());
    public List<Estabelecimento> todosEstabelecimentos = new ArrayList<Estabelecimento>();
    List<CartelaCliente> cartelas = new ArrayList<CartelaCliente>();
    List<Brinde> brindes = new ArrayList<Brinde>();
    public int POS_LISTAR_CARTELAS = 1;
    public int POS_LISTAR_ESTABELECIMENTOS = 2;
    public int POS_LISTAR_BRINDES = 3;
    public int POS_LISTAR_DELIVERY = 4;
    public int selectedPage = 0;
    Bitmap imgSeloVermelho;
    public Typeface font;

    /**
     * On success the server reply is shown as a message. Both dialog buttons do the same thing:
     * drop the redeemed gift from the local list, redraw page 3 (POS_LISTAR_BRINDES), and close
     * the dialog.
     */
    public void resgatarBrinde(final BrindeCliente cliente) {
       final HttpRequestTask httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(BrindeCliente.class, Sistema.urlBaseWs + "sylalix/ResgatarBrinde", cliente, "Falha ao resgatar brinde!", true);
        httpRequestTask.onPostExecute(new Runnable() {
            public void run() {
                final BrindeCliente brindeCliente = (BrindeCliente) httpRequestTask.getRetorno();
                PnlMensagem.getInstance().showMessage(brindeCliente.getMensagem(), PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
                    public void onClick(View view) {
                        // Removal depends on how Brinde defines equals. If no element matches, the
                        // list is left unchanged.
                        brindes.remove(brindeCliente.getBrinde());
                        listar(3);
                        PnlMensagem.getInstance().close();
                    }
                }, new View.OnClickListener() {
                    public void onClick(View view) {
                        brindes.remove(brindeCliente.getBrinde());
                        listar(3);
                        PnlMensagem.getInstance().close();
                    }
                }, -1, true);
            }
        });
        httpRequestTask.execute();
    }
    
    public void pegarImagemSessao(final TextView lblLogo, final String chave,final String nomeSession) {
        
        // Images are cached as strings in the private "appdelivery" preferences, keyed by chave. A
        // null or empty entry counts as a miss.
        final SharedPreferences sharedPreferences = ApplicationContext.getInstance().getActivityPrincipal().getSharedPreferences("appdelivery", Context.MODE_PRIVATE);
        final String imagem = sharedPreferences.getString(chave, null);
        if (imagem != null && !imagem.isEmpty()) {
            ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("Pegou imagem no cache - SESSÃO");
                    System.out.println(" - SESSÃO - " + nomeSession );
                    lblLogo.setBackground(new BitmapDrawable(LayoutUtils.StringToBitMap(imagem)));
                }
            });
        } else {
            System.out.println("Definindo imagem no cache - SESSÃO " + nomeSession);
            // On a miss, fetching the image and storing it through the editor is handed to
            // LayoutUtils.
            LayoutUtils.setBackgroundResourceWebSession(chave, lblLogo,nomeSession, sharedPreferences.edit());
        }
    }
    
    
    public void carregarImagemEstabelecimento(final TextView lblLogo, final Estabelecimento estabelecimento, final TextView lblTagDesconto) {
        final SharedPreferences sharedPreferences = ApplicationContext.getInstance().getActivityPrincipal().getSharedPreferences("appdelivery", Context.MODE_PRIVATE);
        
        // remove do cache a imagem da URL anterior quando a logo mudou
        String urlAnteriorCache = sharedPreferences.getString("estabelecimentoURL"+estabelecimento.getId(), null);
        if (urlAnteriorCache != null && !urlAnteriorCache.equals(estabelecimento.getUrlLogo())) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(urlAnteriorCache, null);
            editor.apply();
        }
        
        // The cache key is the logo URL itself. A URL seen for the first time misses the cache and
        // triggers a download, which fills both keys.
        final String cachedImg = sharedPreferences.getString(estabelecimento.getUrlLogo(), null);
        if (cachedImg != null) {
            ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("pegou imagem no cache");
                    lblLogo.setBackground(new BitmapDrawable(LayoutUtils.StringToBitMap(cachedImg)));
                }
            });
        } else {
            new AsyncImgEstabelecimento(estabelecimento, lblLogo).execute();
        }
        // The promotion tag is only fetched when a label was passed, and it is never cached.
        if (lblTagDesconto != null && estabelecimento.getUrlPromocao() != null) {
            new AsyncTagPromocao(estabelecimento, lblTagDesconto).execute();
        }
    }
    
    public void setCheckVisible() {
        cloneCheck.setVisibility(View.VISIBLE);
    }
    
    public void definirCartelaApresentacao() {
        List<CartelaCliente> cartelasApresentacao = new ArrayList<CartelaCliente>();
        List<SeloFidelidade> selosCartela = new ArrayList<SeloFidelidade>();
        List<SeloFidelidade> selosCartela2 = new ArrayList<SeloFidelidade>();
        
        Brinde brinde = new Brinde();
        brinde.setId(0l);
        brinde.setDescricao("10,00");
        brinde.setTitulo(brinde.getDescricao());
        
        
        PromocaoFidelidade promocaoFidelidade = new PromocaoFidelidade();
        promocaoFidelidade.setId(0l);
        promocaoFidelidade.setPremio("10,00");
        // Ten stamps are required. The first card below has 10 stamps (complete) and the second
        // has 4.
        promocaoFidelidade.setQuantidadeNecessaria(10);
        promocaoFidelidade.setEstabelecimento(todosEstabelecimentos.get(0));
        
        SeloFidelidade seloFidelidade = new SeloFidelidade();
        seloFidelidade.setId(0l);
        seloFidelidade.setCodigo("APRESENTACA_TESTE_INVALIDO");
        
        
        // The same SeloFidelidade instance is added repeatedly. Only the count matters for the
        // sample cards.
        selosCartela.add(seloFidelidade);
        selosCartela.add(seloFidelidade);
        selosCartela.add(seloFidelidade);
        selosCartela.add(seloFidelidade);
        selosCartela.add(seloFidelidade);
        selosCartela.add(seloFidelidade);
        selosCartela.add(seloFidelidade);
        selosCartela.add(seloFidelidade);
        selosCartela.add(seloFidelidade);
        selosCartela.add(seloFidelidade);
       
        selosCartela2.add(seloFidelidade);
        selosCartela2.add(seloFidelidade);
        selosCartela2.add(seloFidelidade);
        selosCartela2.add(seloFidelidade);

        
        CartelaCliente cartelaCliente = new CartelaCliente();
        cartelaCliente.setId(0l);
        cartelaCliente.setCliente(ApplicationContext.getInstance().getClienteLogado());
        cartelaCliente.setStatus(0);
        cartelaCliente.setDiasExpiracao(20);
        cartelaCliente.setDataValidade("03/06/2023");
        cartelaCliente.setBrinde(brinde);
        cartelaCliente.setSelos(selosCartela);
        cartelaCliente.setPromocaoFidelidade(promocaoFidelidade);
        
        CartelaCliente cartelaCliente2 = new CartelaCliente();
        cartelaCliente2.setId(0l);
        cartelaCliente2.setCliente(ApplicationContext.getInstance().getClienteLogado());
        cartelaCliente2.setStatus(0);
        cartelaCliente2.setDiasExpiracao(20);
        cartelaCliente2.setDataValidade("03/06/2028");
        cartelaCliente2.setBrinde(brinde);
        cartelaCliente2.setSelos(selosCartela2);
        cartelaCliente2.setPromocaoFidelidade(promocaoFidelidade);
        // The 4-stamp card comes first in the list, ahead of the complete one.
        cartelasApresentacao.add(cartelaCliente2);
        cartelasApresentacao.add(cartelaCliente);
        cartelas = cartelasApresentacao;
    }
    
    public void atualizarTelaSobre() {
        // Views are cleared first so that repeated calls do not stack a second copy of the layout.
        telaSobre.removeAllViews();
        atualizarComponentes();
        if (ApplicationContext.getInstance().getAplicativoDados().getUrlImagemDelivery() != null && !ApplicationContext.getInstance().getAplicativoDados().getUrlImagemDelivery().isEmpty()) {
            LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getAplicativoDados().getUrlImagemDelivery(), listViewDelivery);
        }
        RelativeLayout layoutSobre = new RelativeLayout(getContext());
        // Sizes and offsets use the same 480x800 reference grid as the other LayoutUtils calls.
        layoutSobre.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0, 0));
        
        FontFitTextView lblCabecalho = new FontFitTextView(getContext());
        FontFitTextView lblFundo = new FontFitTextView(getContext());
        lblFundo.setLayoutParams(LayoutUtils.getRelativeLayout(200, 200, 140, 0));
        if (ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo() != null && !ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo().isEmpty()) {
            LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo(), lblFundo);
        } else {
            lblFundo.setBackgroundColor(Color.WHITE);
        }
        // The header and the text share the same origin (10, 210), so they overlap.
        lblCabecalho.setLayoutParams(LayoutUtils.getRelativeLayout(460, 70, 10, 210));
        
        FontFitTextView lblTexto = new FontFitTextView(getContext());
        lblTexto.setLayoutParams(LayoutUtils.getRelativeLayout(460, 600, 10, 210));
        // Turns the two-character sequence backslash-n from the server text into real line breaks.
        // A null or empty text shows an empty label.
        lblTexto.setText(ApplicationContext.getInstance().getAplicativoDados().getTextoSobre() != null && !ApplicationContext.getInstance().getAplicativoDados().getTextoSobre().isEmpty() ? ApplicationContext.getInstance().getAplicativoDados().getTextoSobre().replace("\\n", "\n") : "");
        lblTexto.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
        lblTexto.setTextSize(LayoutUtils.getFonteEscalada(18));
        lblTexto.setGravity(Gravity.CENTER_HORIZONTAL);
        // The custom typeface is applied only for these two app names.
        if(ApplicationContext.getInstance().getAppNome().equals("acai_concept") || ApplicationContext.getInstance().getAppNome().equals("liquigas")){
            lblTexto.setTypeface(font);
        }
        
        layoutSobre.addView(lblFundo);
        layoutSobre.addView(lblCabecalho);
        layoutSobre.addView(lblTexto);
        
        telaSobre.addView(layoutSobre);
    }
    
    public void exibirPopupAvaliar() {
        // Only prompts when there is an order waiting to be rated. "Avaliar" opens the rating
        // screen for that order, and "Depois" just closes the dialog.
        if (ApplicationContext.getInstance().getPedidoParaAvaliar() != null) {
            final Pedido pedido = ApplicationContext.getInstance().getPedidoParaAvaliar();
            PnlMensagem.getInstance().showMessage("Você ainda não avaliou o pedido #" + pedido.getId() + " do dia " + Util.getDataString(pedido.getDataRealizacao(), Util.FORMATO_DATA), PnlMensagem.TIPO_CONFIRMACAO, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PnlTelaAvaliarPedido.getInstance().setDados(pedido);
                    LayoutUtils.showScreen(PnlTelaAvaliarPedido.getInstance());
                    PnlMensagem.getInstance().close();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PnlMensagem.getInstance().close();
                }
            });
            // The buttons are renamed after showMessage, so these labels replace whatever the
            // dialog set.
            PnlMensagem.getInstance().botaoOk.setText("Avaliar");
            PnlMensagem.getInstance().botaoCancelar.setText("Depois");
        }
    }
    
    public void abrirCategoriaCardapio(Estabelecimento estabelecimento, Cardapio cardapio,boolean reset) {
        // With reset, any order data in progress is cleared before the menu of another
        // establishment is opened.
        if(reset){
            PnlTelaRealizarPedidoDelivery.getInstance().limparDados();
        }
        PnlTelaCategoriaCardapio.getInstance().setEstabelecimento(estabelecimento);
        PnlTelaCategoriaCardapio.getInstance().telaAguarde();
        PnlTelaCategoriaCardapio.getInstance().requestCardapio(null);
        LayoutUtils.showScreen(PnlTelaCategoriaCardapio.getInstance());
    }
    
    public void adicionarOpcoesEntregaEstabelecimento(Estabelecimento estabelecimento) {
        // Merges delivery options across establishments without duplicates, keeping the order in
        // which they first appear. A null or empty list adds nothing.
        if (estabelecimento.getOpcoesEntrega() != null && !estabelecimento.getOpcoesEntrega().isEmpty()) {
            for (String op : estabelecimento.getOpcoesEntrega()) {
                if (!this.todasOpcoesEntrega.contains(op)) {
                    this.todasOpcoesEntrega.add(op);
                }
            }
        }
    }
    
    public void adicionarFormaPagamento(FormaPagamento formaPag) {
        // Duplicates are detected through FormaPagamento.equals.
        if (!this.todasFormasPagamento.contains(formaPag)) {
            this.todasFormasPagamento.add(formaPag);
        }
    }
    
  
    public void pesquisar(){
        // selectedPage is zero-based while the POS_LISTAR_* values start at 1, hence the -1. For
        // example, selectedPage 2 matches POS_LISTAR_BRINDES (3) and refreshes the gifts. Any
        // other value does nothing.
        if(selectedPage == POS_LISTAR_CARTELAS-1){
            atualizarCartelas(null);
        } else if(selectedPage == POS_LISTAR_ESTABELECIMENTOS-1){
            atualizarEstabelecimentos();
        } else if(selectedPage == POS_LISTAR_BRINDES-1){
            atualizarBrindes();
        } else if(selectedPage == POS_LISTAR_DELIVERY-1){
            atualizarEstabelecimentosDelivery();
        }
    }
    
    /**
     * Downloads an establishment logo, caches it, and shows it on the given label.
     */
    class AsyncImgEstabelecimento extends AsyncTask<Void, Void, Void> {

        private Estabelecimento estabelecimento;
        private TextView lblLogo;

        private AsyncImgEstabelecimento(Estabelecimento estabelecimento, TextView lblLogo) {
            this.estabelecimento = estabelecimento;
            this.lblLogo = lblLogo;

        }

        protected Void doInBackground(Void... arg0) {
            try {
                URL url = new URL(this.estabelecimento.getUrlLogo());
                InputStream in = url.openConnection().getInputStream();
                final Bitmap imgLogo = BitmapFactory.decodeStream(in);
                SharedPreferences sharedPreferences = ApplicationContext.getInstance().getActivityPrincipal().getSharedPreferences("appdelivery", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                String str = LayoutUtils.BitMapToString(imgLogo);
                // Both entries are written in one apply(). carregarImagemEstabelecimento relies on
                // the URL record to evict this bitmap once the logo URL changes.
                editor.putString(this.estabelecimento.getUrlLogo(), str);
                editor.putString("estabelecimentoURL"+estabelecimento.getId(), estabelecimento.getUrlLogo());
                editor.apply();
                // The download runs off the UI thread, so the view is updated through
                // runOnUiThread.
                ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            PnlTelaInicial.AsyncImgEstabelecimento.this.lblLogo.setBackground(new BitmapDrawable(imgLogo));
                        } catch (Exception e) {
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }
    
    /**
     * Downloads the promotion tag image for an establishment and sets it as the label background.
     * Errors are only printed.
     */
    class AsyncTagPromocao extends AsyncTask<Void, Void, Void> {

        private Estabelecimento estabelecimento;
        private TextView lblTagDesconto;

        private AsyncTagPromocao(Estabelecimento estabelecimento, TextView lblTagDesconto) {
            this.estabelecimento = estabelecimento;
            this.lblTagDesconto = lblTagDesconto;

        }

        protected Void doInBackground(Void... arg0) {
            try {
                URL url = new URL(this.estabelecimento.getUrlPromocao());
                InputStream in = url.openConnection().getInputStream();
                final Bitmap imgLogo = BitmapFactory.decodeStream(in);
                ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            AsyncTagPromocao.this.lblTagDesconto.setBackgroundDrawable(new BitmapDrawable(imgLogo));
                        } catch (Exception e) {}
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    
    /**
     * Downloads a gift's prize image into the given label.
     */
    class AsyncImgPremioBrinde extends AsyncTask<Void, Void, Void> {

        private Brinde brinde;
        private TextView lblImgPremio;

        private AsyncImgPremioBrinde(Brinde brinde, TextView lblImgPremio) {
            this.brinde = brinde;
            this.lblImgPremio = lblImgPremio;

        }

        protected Void doInBackground(Void... arg0) {
            try {
                URL img_value = new URL(this.brinde.getUrlImagem());
                InputStream in = img_value.openConnection().getInputStream();
                final Bitmap imagemPerfilFace = BitmapFactory.decodeStream(in);
                ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
                    public void run() {
                            AsyncImgPremioBrinde.this.lblImgPremio.setBackgroundDrawable(new BitmapDrawable(imagemPerfilFace));
                       
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    
    /**
     * Loads the stamp image into imgSeloVermelho, scaled to 40x40 reference units. On failure the
     * error is logged, and the field keeps whatever it held before the failure.
     */
    class AsyncImgSelo extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... arg0) {
            try {
                URL img_value = new URL(ApplicationContext.getInstance().getUrlSelo());
                imgSeloVermelho = BitmapFactory.decodeStream(img_value.openConnection().getInputStream());
                imgSeloVermelho = Bitmap.createScaledBitmap(imgSeloVermelho, LayoutUtils.getLarguraEscalada(40), LayoutUtils.getAlturaEscalada(40), true);
            } catch (Exception ex) {
                Logger.getLogger(PnlTelaInicial.class.getName()).log(Level.SEVERE, null, ex);
            }
            return null;
        }
    }

}
