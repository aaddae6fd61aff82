package br.com.sylalix.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import br.com.lannovik.model.Endereco;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.ParametrosLayout;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.Sistema;
import br.com.lannovik.utils.Util;
import br.com.sylalix.R;
import br.com.sylalix.model.CartelaCliente;
import br.com.sylalix.model.Estabelecimento;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Start screen panel. It builds the list of establishments, with an optional referral header, and
 * the delivery view, with its address header.
 */
public class PnlTelaInicial extends PnlAbstractTela {

    InteractiveScrollView listViewEstabelecimentos = new InteractiveScrollView(getContext());
    InteractiveScrollView listViewDelivery = new InteractiveScrollView(getContext());
    public List<Estabelecimento> todosEstabelecimentos = new ArrayList<>();
    List<CartelaCliente> cartelas = new ArrayList<>();
    List<Estabelecimento> estabelecimentos = new ArrayList<>();
    RelativeLayout relativeLayout_listEstabelecimentos = new RelativeLayout(getContext());
    RelativeLayout relativeLayout_Delivery = new RelativeLayout(getContext());
    ViewPager viewPager;
    int i_listEstabelecimentos = 0;
    public int POS_LISTAR_CARTELAS = 1;
    public Typeface font;

    /**
     * Sends a card carrying only its id to the LiberarCartela service. When the request completes,
     * the server's message is shown. Closing it moves the card to the front, switches the pager
     * and refreshes the cards.
     */
    public void liberarCartela(final Long id_cartela) {
        final CartelaCliente carteLibera = new CartelaCliente();
        carteLibera.setId(id_cartela);
        final HttpRequestTask httpRequestTask =
                HttpRequestTask.getInstance().makeHttpRequestTask(CartelaCliente.class, Sistema.urlBaseWs + "sylalix/LiberarCartela", carteLibera, "Falha ao liberar cartela!", true);
        httpRequestTask.onPostExecute(new Runnable() {
            @Override
            public void run() {
                final CartelaCliente cartelaCliente = (CartelaCliente) httpRequestTask.getRetorno();

                PnlMensagem.getInstance().showMessage(cartelaCliente.getMensagem(), PnlMensagem.TIPO_MENSAGEM, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removing and then inserting at index 0 moves the returned card to the
                        // front. If no equal entry is in the list, it is only inserted.
                        cartelas.remove(cartelaCliente);
                        cartelas.add(0, cartelaCliente);
                        // The pager index is zero-based, so with POS_LISTAR_CARTELAS = 1 this
                        // selects page 0.
                        viewPager.setCurrentItem(POS_LISTAR_CARTELAS-1);
                        atualizarCartelas(cartelaCliente);
                        PnlMensagem.getInstance().close();
                    }
                },
                        new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cartelas.remove(cartelaCliente);
                                cartelas.add(0, cartelaCliente);
                                viewPager.setCurrentItem(POS_LISTAR_CARTELAS-1);
                                atualizarCartelas(cartelaCliente);
                                PnlMensagem.getInstance().close();
                            }
                        },
                        -1, true);
            }
        });
        httpRequestTask.execute();
    }

    /**
     * The referral header is added only for non-customized apps or the "isave" app.
     */
    public void setCabecalhoIndicacao(){
        if(!ParametrosLayout.isAppCustomizado() || ApplicationContext.getInstance().getAppNome().equals("isave")) {

            RelativeLayout cabecalho_indicacao = new RelativeLayout(getContext());
            cabecalho_indicacao.setLayoutParams(LayoutUtils.getRelativeLayout(480, 130, 0, 0));

            RelativeLayout fundo_indicacao = new RelativeLayout(getContext());

            fundo_indicacao.setBackgroundColor(ApplicationContext.getInstance().getCorPadrao());
            fundo_indicacao.setLayoutParams(LayoutUtils.getRelativeLayout(480, 130, 0, 0));
            cabecalho_indicacao.addView(fundo_indicacao);

            TextView titulo = new TextView(getContext());
            titulo.setLayoutParams(LayoutUtils.getRelativeLayout(440, 60, 20, 6));
            titulo.setTextSize(LayoutUtils.getFonteEscalada(16));
            titulo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titulo.setGravity(Gravity.CENTER);
            titulo.setTextColor(Color.WHITE);
            titulo.setText("Seu estabelecimento favorito não está na lista?".toUpperCase());
            cabecalho_indicacao.addView(titulo);

            TextView subtitulo = new TextView(getContext());
            subtitulo.setLayoutParams(LayoutUtils.getRelativeLayout(280, 50, 20, 71));
            subtitulo.setTextSize(LayoutUtils.getFonteEscalada(13));
            subtitulo.setGravity(Gravity.CENTER_VERTICAL);
            subtitulo.setTextColor(Color.WHITE);
            subtitulo.setText("Indique e ganhe um voucher de desconto");
            cabecalho_indicacao.addView(subtitulo);

            FontFitTextView indicar_estabelecimento = new FontFitTextView(getContext());
            indicar_estabelecimento.setLayoutParams(LayoutUtils.getRelativeLayout(140, 50, 334, 74));
            indicar_estabelecimento.setText("Indicar".toUpperCase());
            indicar_estabelecimento.setTextColor(Color.WHITE);
            indicar_estabelecimento.setTextSize(LayoutUtils.getFonteEscalada(14));
            indicar_estabelecimento.setBold();
            indicar_estabelecimento.setGravity(Gravity.CENTER);
            indicar_estabelecimento.setBackgroundResourceToChangeColor(R.drawable.quadrado_verde, ApplicationContext.getInstance().getCorPadraoSecundaria());
            indicar_estabelecimento.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PnlTelaCadastroEstabelecimento.getInstance().atualizadDados();
                    LayoutUtils.showScreen(PnlTelaCadastroEstabelecimento.getInstance());
                }
            });
            cabecalho_indicacao.addView(indicar_estabelecimento);

            relativeLayout_listEstabelecimentos.addView(cabecalho_indicacao);

        }
    }

    public void atualizarEstabelecimentos() {
        // Both containers are emptied before rebuilding, so repeated calls do not stack views. The
        // referral header is then added first, ahead of the list entries.
        relativeLayout_listEstabelecimentos.removeAllViews();
        this.listViewEstabelecimentos.removeAllViews();
        atualizarComponentes();

        setCabecalhoIndicacao();
        this.i_listEstabelecimentos = 0;

        //Para pesquisa
        if (!ApplicationContext.getInstance().getTxtPesquisa().getText().toString().toLowerCase().equals("")) {
            estabelecimentos.clear();
            estabelecimentos.addAll(todosEstabelecimentos);
            atualizarListViewEstabelecimentos(estabelecimentos);
        //Todos os estabelecimentos
        } else {
            if(!ApplicationContext.getInstance().getAppNome().equals("cliente_fiel")){
                estabelecimentos.clear();
                estabelecimentos.addAll(todosEstabelecimentos);
            }
            atualizarListViewEstabelecimentos(estabelecimentos);
        }
    }

    /**
     * Returning true consumes every touch, which stops the scroll view from scrolling. Returning
     * false lets touches through. Each call replaces any earlier touch listener.
     */
    public void listViewBlock(ScrollView listView, final boolean block) {
        listView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View V, MotionEvent event) {
                return block; } } );
    }

    CompoundButton cloneCheck;

    public void atualizarEstabelecimentosDelivery() {

        //Verificando permissão de acesso a localidade
        if (PermissionChecker.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || PermissionChecker.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // This is true when the user has denied the permission before, so the explanation is
            // shown first and the request is made only after it is dismissed.
            if (ActivityCompat.shouldShowRequestPermissionRationale(ApplicationContext.getInstance().getActivityPrincipal(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(ApplicationContext.getInstance().getActivityPrincipal(),
                            Manifest.permission.ACCESS_FINE_LOCATION)) {

                PnlMensagem.getInstance().showMessage("Precisamos do acesso a sua localidade para encontrar estabelecimentos próximos de você.",
                        PnlMensagem.TIPO_MENSAGEM,
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PnlMensagem.getInstance().close();
                                ActivityCompat.requestPermissions(ApplicationContext.getInstance().getActivityPrincipal(),
                                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 11);
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(ApplicationContext.getInstance().getActivityPrincipal(),
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 11);
            }
        }

        relativeLayout_Delivery.removeAllViews();
        listViewDelivery.removeAllViews();

        // Without delivery, an info panel is shown instead: the seal image followed by the "about"
        // text.
        if (!ApplicationContext.getInstance().getAplicativoDados().isPossuiDelivery()) {
            // A view can only have one parent, so the pager is removed before being added back.
            // The re-add also places it last among this panel's children, which draws it above its
            // siblings.
            removeView(viewPager);
            addView(viewPager);
            // The delivery background image is loaded only for a non-null, non-empty URL.
            if(ApplicationContext.getInstance().getAplicativoDados().getUrlImagemDelivery() != null && !ApplicationContext.getInstance().getAplicativoDados().getUrlImagemDelivery().isEmpty()) {
                LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getAplicativoDados().getUrlImagemDelivery(),  listViewDelivery);
            }

            RelativeLayout semDelivery = new RelativeLayout(getContext());
            semDelivery.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0, 0));

            FontFitTextView titulo = new FontFitTextView(getContext());
                FontFitTextView sobre = new FontFitTextView(getContext());
                FontFitTextView imgSelo = new FontFitTextView(getContext());
                //Selo logo
                if(ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo() != null && !ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo().isEmpty()){
                    imgSelo.setLayoutParams(LayoutUtils.getRelativeLayout(200, 200, 140, 0));
                    LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo(), imgSelo);
                }else {
                    imgSelo.setLayoutParams(LayoutUtils.getRelativeLayout(200, 200, 140, 0));
                    imgSelo.setBackgroundColor(Color.WHITE);
                }
                titulo.setLayoutParams(LayoutUtils.getRelativeLayout(460, 70, 10, 210));

                //Descrição estabelecimento
                sobre.setLayoutParams(LayoutUtils.getRelativeLayout(460, 600, 10, 210));
                // A stored text may hold the two characters backslash and n. They are turned into
                // real line breaks. A null or empty text shows as "".
                sobre.setText((ApplicationContext.getInstance().getAplicativoDados().getTextoSobre() != null &&
                !ApplicationContext.getInstance().getAplicativoDados().getTextoSobre().isEmpty()) ?
                ApplicationContext.getInstance().getAplicativoDados().getTextoSobre().replace("\\n", "\n") : "");
                sobre.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
                sobre.setTextSize(LayoutUtils.getFonteEscalada(18));
                sobre.setGravity(Gravity.CENTER_HORIZONTAL);

            // The custom font is applied only for these two app names.
            if(ApplicationContext.getInstance().getAppNome().equals("acai_concept") || ApplicationContext.getInstance().getAppNome().equals("liquigas"))
                sobre.setTypeface(font);

            semDelivery.addView(imgSelo);
            semDelivery.addView(titulo);
            semDelivery.addView(sobre);

            relativeLayout_Delivery.addView(semDelivery);
            relativeLayout_Delivery.setLayoutParams(LayoutUtils.getRelativeLayout( 480, 800, 0, 0));
            listViewDelivery.addView(relativeLayout_Delivery);
        } else {
            atualizarComponentes();
            Set<Endereco> enderecos = ApplicationContext.getInstance().getClienteLogado().getEnderecos();
            boolean possuiEnderecoCadastrado = false;

            if (enderecos != null && !enderecos.isEmpty()) {
                possuiEnderecoCadastrado = true;
            }

            // With no main address chosen, the first address the Set iterates over is used. Which
            // one that is depends on the Set's iteration order.
            if (possuiEnderecoCadastrado && ApplicationContext.getInstance().getEnderecoPrincipal() == null)
                ApplicationContext.getInstance().setEnderecoPrincipal(enderecos.iterator().next());

            RelativeLayout cabecalho_enderecos = new RelativeLayout(getContext());
            cabecalho_enderecos.setLayoutParams(LayoutUtils.getRelativeLayout(480, 112, 0, 0));
            RelativeLayout fundo_enderecos = new RelativeLayout(getContext());
            // An alpha of 15 out of 255 gives a yellow tint of about 6% opacity.
            fundo_enderecos.setBackgroundColor(Color.argb(15, 255, 242, 0));
            fundo_enderecos.setLayoutParams(LayoutUtils.getRelativeLayout(480, 122, 0, 0));
            cabecalho_enderecos.addView(fundo_enderecos);

            TextView endereco = new TextView(getContext());
            endereco.setLayoutParams(LayoutUtils.getRelativeLayout(400, 46, 20, 6));
            endereco.setTextSize(LayoutUtils.getFonteEscalada(14));
            endereco.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            endereco.setGravity(Gravity.CENTER_VERTICAL);
            endereco.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());

            cabecalho_enderecos.addView(endereco);

            TextView endereco_estabelecimento = new TextView(getContext());
            endereco_estabelecimento.setLayoutParams(LayoutUtils.getRelativeLayout(300, 50, 20, 52));
            endereco_estabelecimento.setTextSize(LayoutUtils.getFonteEscalada(12));
            endereco_estabelecimento.setGravity(Gravity.CENTER_VERTICAL);
            endereco_estabelecimento.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
            cabecalho_enderecos.addView(endereco_estabelecimento);

            final CompoundButton checkRetirarBalcao = new CheckBox(getContext());
            checkRetirarBalcao.setTextSize(LayoutUtils.getFonteEscalada(14));
            checkRetirarBalcao.setGravity(Gravity.CENTER_VERTICAL);
            // setButtonTintList exists only from API 21 (Lollipop), so older devices keep the
            // default checkbox color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                checkRetirarBalcao.setButtonTintList(null);
                checkRetirarBalcao.setButtonTintList(Util.getCorCheckBox(ApplicationContext.getInstance().getAplicativoDados().getCorBackground()));
            }
            checkRetirarBalcao.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
            checkRetirarBalcao.setLayoutParams(LayoutUtils.getRelativeLayout(307, 50, 20, 56));
            checkRetirarBalcao.setText("Retirar no local");
            checkRetirarBalcao.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!checkRetirarBalcao.isChecked()) {
                        PnlTelaEnderecos.getInstance().atualizar(true);
                        LayoutUtils.showScreen(PnlTelaEnderecos.getInstance());
                    } else {
                        Endereco enderecoTemp = new Endereco();
                        enderecoTemp.setId(-1l);
                        enderecoTemp.setLogradouro("Retirar no local");
                        enderecoTemp.setTaxaEntrega(0d);
                        checkRetirarBalcao.setChecked(true);
                        ApplicationContext.getInstance().setEnderecoPrincipal(enderecoTemp);
                        PnlTelaRealizarPedidoDelivery.getInstance().setEndereco(enderecoTemp);
                        PnlTelaInicial.getInstance(false).listar(4);
                    }
                }
            });
            // Keeps a reference to the checkbox from the latest rebuild. Every call creates a new
            // one.
            cloneCheck = checkRetirarBalcao;
            cabecalho_enderecos.addView(checkRetirarBalcao);

            FontFitTextView trocarEndereco = new FontFitTextView(getContext());
            trocarEndereco.setLayoutParams(LayoutUtils.getRelativeLayout(140, 50, 334, 56));
            trocarEndereco.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
            trocarEndereco.setTextSize(LayoutUtils.getFonteEscalada(14));
            trocarEndereco.setBold();
            trocarEndereco.setGravity(Gravity.CENTER);
            trocarEndereco.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
            // possuiEnderecoCadastrado is reassigned above, so it cannot be captured by the
            // anonymous listener. This final copy holds its value as it was when the header was
            // built.
            final boolean finalPossuiEnderecoCadastrado = possuiEnderecoCadastrado;
            trocarEndereco.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // If the order already has items, the user must confirm before it is cleared
                    // and another address is picked. The return leaves the other branches
                    // untouched.
                    if (PnlTelaRealizarPedidoDelivery.getInstance().itens.size() > 0) {
                        PnlMensagem.getInstance().showMessage("Já existe um pedido!\nJá existe um pedido em andamento de outro estabelecimento. Deseja limpar e começar um novo?", PnlMensagem.TIPO_CONFIRMACAO, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PnlMensagem.getInstance().close();
                                PnlTelaRealizarPedidoDelivery.getInstance().limparDados();
                                PnlTelaEnderecos.getInstance().atualizar(true);
                                LayoutUtils.showScreen(PnlTelaEnderecos.getInstance());
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PnlMensagem.getInstance().close();
                            }
                        }, -1, true);
                        return;
                    } else if (!finalPossuiEnderecoCadastrado) {
                        LayoutUtils.showScreen(PnlTelaNovoEndereco.getInstance());
                    } else {
                        PnlTelaEnderecos.getInstance().atualizar(true);
                        LayoutUtils.showScreen(PnlTelaEnderecos.getInstance());
                    }
                }
            });
            // These labels are set on the PnlMensagem instance while the header is built, not when
            // the confirmation below is opened.
            PnlMensagem.getInstance().botaoOk.setText("Sim");
            PnlMensagem.getInstance().botaoCancelar.setText("Não");

            cabecalho_enderecos.addView(trocarEndereco);



            // INVISIBLE keeps the checkbox's space in the layout while hiding it.
            if (!possuiEnderecoCadastrado) {
                endereco.setText("Você ainda não cadastrou um endereço");
                endereco_estabelecimento.setText("Cadastre agora, é simples!");
                trocarEndereco.setText("Cadastrar");
                checkRetirarBalcao.setVisibility(View.INVISIBLE);
            } else {
                // Id -1 is the marker set by the pickup checkbox, so it restores the checked state
                // when the header is rebuilt.
                if (ApplicationContext.getInstance().getEnderecoPrincipal().getId() == -1l) {
                    checkRetirarBalcao.setChecked(true);
                    endereco.setText("Retirar no Local");
                } else {
                    checkRetirarBalcao.setChecked(false);
                    endereco.setText(String.format("%s, %s",
                            ApplicationContext.getInstance().getEnderecoPrincipal().getLogradouro(),
                            ApplicationContext.getInstance().getEnderecoPrincipal().getNumero()));
                }
                trocarEndereco.setText("Trocar".toUpperCase());

                // If counter pickup is not allowed, the top line becomes a label and the address
                // moves to the second line.
                if(ApplicationContext.getInstance().getAplicativoDados().isPermiteRetiradaBalcao()){
                    checkRetirarBalcao.setVisibility(View.VISIBLE);
                }else{
                    checkRetirarBalcao.setVisibility(View.INVISIBLE);
                    endereco.setText("Meu Endereço:");
                    endereco_estabelecimento.setText(String.format("%s, %s",
                            ApplicationContext.getInstance().getEnderecoPrincipal().getLogradouro(),
                            ApplicationContext.getInstance().getEnderecoPrincipal().getNumero()));
                }
            }

            relativeLayout_Delivery.addView(cabecalho_enderecos);
            atualizarListViewDelivery(todosEstabelecimentos);
        }
    }

}
