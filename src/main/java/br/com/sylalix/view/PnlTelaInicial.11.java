package br.com.sylalix.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlAguarde;
import br.com.sylalix.R;
import br.com.sylalix.model.CartelaCliente;
import br.com.sylalix.model.Estabelecimento;
import java.util.ArrayList;
import java.util.List;

/**
 * This is the home screen panel. Each atualizarTelaInicial* method rebuilds telaInicial from
 * scratch using the shared relativeLayoutTelaInicial container.
 */
public class PnlTelaInicial extends PnlAbstractTela {

    String pesquisaCategoriaEstabelecimento = "";
    InteractiveScrollView listViewEstabelecimentos = new InteractiveScrollView(getContext());
    InteractiveScrollView telaInicial = new InteractiveScrollView(getContext());
    public List<Estabelecimento> todosEstabelecimentos = new ArrayList<>();
    List<CartelaCliente> cartelas = new ArrayList<>();
    List<Estabelecimento> estabelecimentos = new ArrayList<>();
    List<String> categorias = new ArrayList<>();

    RelativeLayout relativeLayoutTelaInicial = new RelativeLayout(getContext());

    FontFitTextView seloRedondo;
    FontFitTextView infoCartela;
    /**
     * The POS_ values are one more than the ViewPager item index; every setCurrentItem call
     * subtracts 1.
     */
    public int POS_LISTAR_ESTABELECIMENTOS = 2;
    public int POS_LISTAR_BRINDES = 3;
    public int POS_LISTAR_DELIVERY = 4;
    public int selectedPage = 0;
    ViewPager viewPager;

    /**
     * This is the marketplace layout: a 231-tall stamp band followed by one 210-tall tile per
     * "name=imageUrl" category entry.
     */
    public void atualizarTelaInicialMarketPlace() {

        telaInicial.removeAllViews();
        atualizarComponentes();
        telaInicial.removeAllViews();
        atualizarComponentes();

        // telaInicial was emptied above, so relativeLayoutTelaInicial has no parent again and can
        // be re-added at the end; Android throws IllegalStateException when addView gets a view
        // that already has a parent. Clear its own children here, before rebuilding them.
        relativeLayoutTelaInicial.removeAllViews();
        int selos = 0;
        int totalSelos = 0;

        CartelaCliente cartelaEscolhida = null;
        if (cartelas != null && cartelas.size() > 0) {
            cartelaEscolhida = getCartelaAtiva();
            if (cartelaEscolhida != null) {
                // A card whose selos list is null counts as 0 stamps.
                if (cartelaEscolhida.getSelos() == null) {
                    selos = 0;
                } else {
                    selos = cartelaEscolhida.getSelos().size();
                }
                // This requires the active card to have a loyalty promotion;
                // getPromocaoFidelidade() is dereferenced without a null check, here and in the
                // phrase below.
                totalSelos = cartelaEscolhida.getPromocaoFidelidade().getQuantidadeNecessaria();
            }
        }

        seloRedondo = new FontFitTextView(getContext());
        seloRedondo.setLayoutParams(LayoutUtils.getRelativeLayout(124, 124, 40, 8));
        seloRedondo.setBackgroundResourceToChangeColor(R.drawable.selo_vazio, ApplicationContext.getInstance().getTextPesquisaColor());
        seloRedondo.setText(selos + "");
        seloRedondo.setTextSize(LayoutUtils.getFonteEscalada(30));
        seloRedondo.setBold();
        seloRedondo.setGravity(Gravity.CENTER);
        seloRedondo.setTextColor(Color.WHITE);

        String frase = "";

        infoCartela = new FontFitTextView(getContext());
        infoCartela.setLayoutParams(LayoutUtils.getRelativeLayout(200, 150, 244, 15));

        if (cartelaEscolhida != null) {
            // Only the first line is upper-cased. The second line keeps the case of "Junte" and of
            // the prize text.
            frase = "Você possui ".toUpperCase() + selos + " selos.".toUpperCase() + "\n"
                    + "Junte " + totalSelos + " selos" + " e ganhe " + cartelaEscolhida.getPromocaoFidelidade().getPremio();
            infoCartela.setText(frase);
        } else if (ApplicationContext.getInstance().getAplicativoDados().getFraseTelaSelos() != null && !ApplicationContext.getInstance().getAplicativoDados().getFraseTelaSelos().isEmpty()) {
            // The configured phrase may hold a literal backslash followed by "n"; it is turned
            // into a real line break.
            frase = ApplicationContext.getInstance().getAplicativoDados().getFraseTelaSelos().replace("\\n", "\n");
            infoCartela.setText(frase);
        } else {
            // This is the fallback when there is no active card and the configured phrase is null
            // or empty.
            infoCartela.setText(R.string.subtitulo_ganhar_selos);
        }
        infoCartela.setTextSize(LayoutUtils.getFonteEscalada(12));
        infoCartela.setTextColor(ApplicationContext.getInstance().getCorBotoesRodape());
        infoCartela.setBold();
        infoCartela.setGravity(Gravity.START);
        // A text of 78 characters or more moves the block from offset 15 to 25 while keeping the
        // 200x150 size.
        if (infoCartela.getText().length() >= 78) {
            infoCartela.setLayoutParams(LayoutUtils.getRelativeLayout(200, 150, 244, 25));
        }

        RelativeLayout relCartela = new RelativeLayout(getContext());
        relCartela.setLayoutParams(LayoutUtils.getRelativeLayout(480, 231, 0, 0));
        relCartela.setBackgroundColor(ApplicationContext.getInstance().getCorPadrao());

        relCartela.addView(seloRedondo);
        relCartela.addView(infoCartela);

        FontFitTextView btnCadastrarSelo = new FontFitTextView(getContext());

        btnCadastrarSelo.setLayoutParams(LayoutUtils.getRelativeLayout(284, 50, 98, 171));
        btnCadastrarSelo.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());

        btnCadastrarSelo.setText("Cadastrar Selos".toUpperCase());

        btnCadastrarSelo.setTextSize(LayoutUtils.getFonteEscalada(14));
        btnCadastrarSelo.setBold();
        btnCadastrarSelo.setGravity(Gravity.CENTER);
        btnCadastrarSelo.setBackgroundResourceToChangeColor(R.drawable.quadrado_verde, ApplicationContext.getInstance().getTextPesquisaColor());
        btnCadastrarSelo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carimbar();
            }
        });


        relCartela.addView(btnCadastrarSelo);

        relativeLayoutTelaInicial.addView(relCartela);

        int posicao = 0;

        if (categorias != null) {
            // each entry has the form "name=imageUrl"
            for (final String categoria : categorias) {

                String nomeCategoria = "";
                String urlImagem = "";
                try {
                    // An entry with no "=" is skipped. So is "name=", because String.split drops
                    // trailing empty strings and leaves a one-element array.
                    urlImagem = categoria.split("=")[1];
                    nomeCategoria = categoria.split("=")[0];
                } catch (ArrayIndexOutOfBoundsException ex) {
                    continue;
                }

                TextView lblCategoria = new TextView(getContext());
                lblCategoria.setBackgroundColor(ApplicationContext.getInstance().getTextPesquisaColor());
                // The category strip covers the last 46 of each 210-tall tile. For posicao 0 the
                // tile starts at 231 and the strip at 231 + 210 - 46 = 395; for posicao 1 it is at
                // 605.
                lblCategoria.setLayoutParams(LayoutUtils.getRelativeLayout(480, 46, 0, (posicao * 210 + 231) - (46) + 210));
                lblCategoria.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                lblCategoria.setAlpha(0.8f);
                lblCategoria.setGravity(Gravity.CENTER);
                lblCategoria.setTextSize(LayoutUtils.getFonteEscalada(14));
                lblCategoria.setText(nomeCategoria.toUpperCase());
                lblCategoria.setTextColor(Color.WHITE);

                FontFitTextView lblLogo = new FontFitTextView(getContext());
                lblLogo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 210, 0, posicao * 210 + 231));
                lblLogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String categoriaTemp = "";
                        try {
                            categoriaTemp = categoria.split("=")[0];
                        } catch (ArrayIndexOutOfBoundsException e) {
                        }

                        // The wait dialog is shown and closed within the same click handler,
                        // around the list refresh and the page change.
                        PnlAguarde.getInstance().show();
                        pesquisaCategoriaEstabelecimento = categoriaTemp;
                        atualizarEstabelecimentos();
                        // This brings the establishment list back to its top, so a new category
                        // does not open at the previous scroll position.
                        listViewEstabelecimentos.scrollTo(0, 0);
                        listViewEstabelecimentos.pageScroll(View.FOCUS_UP);
                        listViewEstabelecimentos.smoothScrollTo(0, 0);
                        selectedPage = POS_LISTAR_ESTABELECIMENTOS;
                        // selectedPage keeps the POS value while the pager receives POS - 1.
                        // POS_LISTAR_ESTABELECIMENTOS = 2 selects pager item 1.
                        viewPager.setCurrentItem(POS_LISTAR_ESTABELECIMENTOS - 1);
                        PnlAguarde.getInstance().close();
                    }
                });

                // An empty URL (for example from "name==x") gets a plain colour background instead
                // of an image.
                if (!urlImagem.isEmpty()) {
                    pegarImagemSessao(lblLogo, urlImagem, "");
                } else {
                    lblLogo.setBackgroundColor(ApplicationContext.getInstance().getCorPadrao());
                }

                relativeLayoutTelaInicial.addView(lblLogo);
                // The strip is added after the logo, so RelativeLayout draws it over the image.
                // Adding it first would hide it behind the tile.
                relativeLayoutTelaInicial.addView(lblCategoria);

                posicao++;
            }
        }

        // The height must cover the 231 card band plus one 210 tile per shown category. For
        // example, 3 categories give 231 + 630 = 861; skipped entries are not counted.
        relativeLayoutTelaInicial.setLayoutParams(LayoutUtils.getRelativeLayout(480, 231 + posicao * 210, 0, 0));

        telaInicial.addView(relativeLayoutTelaInicial);

    }

    /**
     * This layout has only category image tiles starting at 0, with no stamp band and no name
     * strip. With no usable categories the container gets height 0.
     */
    public void atualizarTelaInicialDesignTres() {

        telaInicial.removeAllViews();
        atualizarComponentes();

        relativeLayoutTelaInicial.removeAllViews();

        int posicao = 0;

        if (categorias != null) {
            // each entry has the form "name=imageUrl"
            for (final String categoria : categorias) {

                String urlImagem = "";
                try {
                    // Only the URL is read here. The category name is taken again from the entry
                    // when a tile is tapped.
                    urlImagem = categoria.split("=")[1];
                } catch (ArrayIndexOutOfBoundsException ex) {
                    continue;
                }

                FontFitTextView lblLogo = new FontFitTextView(getContext());
                lblLogo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 210, 0, posicao * 210));
                lblLogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String categoriaTemp = "";
                        try {
                            categoriaTemp = categoria.split("=")[0];
                        } catch (ArrayIndexOutOfBoundsException e) {
                        }

                        PnlAguarde.getInstance().show();
                        pesquisaCategoriaEstabelecimento = categoriaTemp;
                        atualizarEstabelecimentos();
                        listViewEstabelecimentos.scrollTo(0, 0);
                        listViewEstabelecimentos.pageScroll(View.FOCUS_UP);
                        listViewEstabelecimentos.smoothScrollTo(0, 0);
                        selectedPage = POS_LISTAR_ESTABELECIMENTOS;
                        viewPager.setCurrentItem(POS_LISTAR_ESTABELECIMENTOS - 1);
                        PnlAguarde.getInstance().close();
                    }
                });

                if (!urlImagem.isEmpty()) {
                    pegarImagemSessao(lblLogo, urlImagem, "");
                } else {
                    lblLogo.setBackgroundColor(ApplicationContext.getInstance().getCorPadrao());
                }

                relativeLayoutTelaInicial.addView(lblLogo);

                posicao++;
            }
        }

        // Height is posicao * 210; for example, 4 tiles give 840.
        relativeLayoutTelaInicial.setLayoutParams(LayoutUtils.getRelativeLayout(480, posicao * 210, 0, 0));

        telaInicial.addView(relativeLayoutTelaInicial);
    }

    /**
     * This layout has the fixed stamp band plus three fixed tiles (menu, promotions, delivery);
     * the categories list is not used.
     */
    public void atualizarTelaInicial() {

        telaInicial.removeAllViews();
        atualizarComponentes();

        relativeLayoutTelaInicial.removeAllViews();
        int selos = 0;
        int totalSelos = 0;

        CartelaCliente cartelaEscolhida = null;
        if (cartelas != null && cartelas.size() > 0) {
            cartelaEscolhida = getCartelaAtiva();
            if (cartelaEscolhida != null) {
                if (cartelaEscolhida.getSelos() == null) {
                    selos = 0;
                } else {
                    selos = cartelaEscolhida.getSelos().size();
                }
                totalSelos = cartelaEscolhida.getPromocaoFidelidade().getQuantidadeNecessaria();
            }
        }

        seloRedondo = new FontFitTextView(getContext());
        seloRedondo.setLayoutParams(LayoutUtils.getRelativeLayout(124, 124, 40, 8));
        seloRedondo.setBackgroundResourceToChangeColor(R.drawable.selo_vazio, ApplicationContext.getInstance().getTextPesquisaColor());
        seloRedondo.setText(selos + "");
        seloRedondo.setTextSize(LayoutUtils.getFonteEscalada(30));
        seloRedondo.setBold();
        seloRedondo.setGravity(Gravity.CENTER);
        seloRedondo.setTextColor(Color.WHITE);

        String frase = "";

        infoCartela = new FontFitTextView(getContext());
        infoCartela.setLayoutParams(LayoutUtils.getRelativeLayout(200, 150, 244, 15));

        if (cartelaEscolhida != null) {
            frase = "Você possui ".toUpperCase() + selos + " selos.".toUpperCase() + "\n"
                    + "Junte " + totalSelos + " selos" + " e ganhe " + cartelaEscolhida.getPromocaoFidelidade().getPremio();
            infoCartela.setText(frase);
        } else if (ApplicationContext.getInstance().getAplicativoDados().getFraseTelaSelos() != null
                && !ApplicationContext.getInstance().getAplicativoDados().getFraseTelaSelos().isEmpty()) {

            frase = ApplicationContext.getInstance().getAplicativoDados().getFraseTelaSelos().replace("\\n", "\n");
            infoCartela.setText(frase);
        } else {
            infoCartela.setText(R.string.subtitulo_ganhar_selos);
        }
        infoCartela.setTextSize(LayoutUtils.getFonteEscalada(12));
        infoCartela.setTextColor(ApplicationContext.getInstance().getCorBotoesRodape());
        infoCartela.setBold();
        infoCartela.setGravity(Gravity.START);
        if (infoCartela.getText().length() >= 78) {
            infoCartela.setLayoutParams(LayoutUtils.getRelativeLayout(200, 150, 244, 25));
        }

        RelativeLayout relCartela = new RelativeLayout(getContext());
        relCartela.setLayoutParams(LayoutUtils.getRelativeLayout(480, 231, 0, 0));
        relCartela.setBackgroundColor(ApplicationContext.getInstance().getCorRodape());

        relCartela.addView(seloRedondo);
        relCartela.addView(infoCartela);

        FontFitTextView btnCadastrarSelo = new FontFitTextView(getContext());

        btnCadastrarSelo.setLayoutParams(LayoutUtils.getRelativeLayout(284, 50, 98, 171));
        btnCadastrarSelo.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());

        btnCadastrarSelo.setText(R.string.cadastrar_selos);
        // The text comes from a string resource, so upper-casing is done by setAllCaps instead of
        // toUpperCase.
        btnCadastrarSelo.setAllCaps(true);
        btnCadastrarSelo.setTextSize(LayoutUtils.getFonteEscalada(14));
        btnCadastrarSelo.setBold();
        btnCadastrarSelo.setGravity(Gravity.CENTER);
        btnCadastrarSelo.setBackgroundResourceToChangeColor(R.drawable.quadrado_verde, ApplicationContext.getInstance().getTextPesquisaColor());
        btnCadastrarSelo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carimbar();
            }
        });


        relCartela.addView(btnCadastrarSelo);

        RelativeLayout relLogo = new RelativeLayout(getContext());
        relLogo.setBackgroundResource(R.drawable.prato_executivo);

        FontFitTextView lblLogo = new FontFitTextView(getContext());
        lblLogo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 139, 0, 231));
        lblLogo.setBackgroundColor(Color.YELLOW);
        lblLogo.setAlpha(0.8f);
        lblLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (todosEstabelecimentos.size() > 1) {
                    atualizarEstabelecimentos();
                    viewPager.setCurrentItem(POS_LISTAR_ESTABELECIMENTOS - 1);
                } else if (estabelecimentos.size() == 1) {
                    abrirCardapio(estabelecimentos.get(0).getId());
                }
            }
        });

        FontFitTextView lblNome = new FontFitTextView(getContext());
        lblNome.setTextColor(Color.WHITE);
        lblNome.setText("Cardápio".toUpperCase());
        lblNome.setTextSize(LayoutUtils.getFonteEscalada(14));
        lblNome.setBold();
        lblNome.setGravity(Gravity.CENTER);
        lblNome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The name label sits on top of the tile and is clickable, so taps on the label go
                // here instead of to the tile's handler above.
                redirecionarCardapioOrDelivery();
            }
        });

        RelativeLayout relBrindeLogo = new RelativeLayout(getContext());
        relBrindeLogo.setBackgroundResource(R.drawable.hamburger);

        FontFitTextView lblLogoBrinde = new FontFitTextView(getContext());
        lblLogoBrinde.setLayoutParams(LayoutUtils.getRelativeLayout(480, 139, 0, 370));
        lblLogoBrinde.setBackgroundColor(Color.rgb(25, 168, 195));
        lblLogoBrinde.setAlpha(0.8f);
        lblLogoBrinde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                atualizarBrindes();
                viewPager.setCurrentItem(POS_LISTAR_BRINDES - 1);
            }
        });

        FontFitTextView lblNomeBrinde = new FontFitTextView(getContext());
        lblNomeBrinde.setTextColor(Color.WHITE);
        lblNomeBrinde.setText("Promoções".toUpperCase());
        lblNomeBrinde.setTextSize(LayoutUtils.getFonteEscalada(14));
        lblNomeBrinde.setBold();
        lblNomeBrinde.setGravity(Gravity.CENTER);
        lblNomeBrinde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                atualizarBrindes();
                viewPager.setCurrentItem(POS_LISTAR_BRINDES - 1);
            }
        });

        RelativeLayout relDeliveryLogo = new RelativeLayout(getContext());
        relDeliveryLogo.setBackgroundResource(R.drawable.motoboy);

        FontFitTextView lblLogoDelivery = new FontFitTextView(getContext());
        lblLogoDelivery.setLayoutParams(LayoutUtils.getRelativeLayout(480, 139, 0, 509));
        lblLogoDelivery.setBackgroundColor(Color.RED);
        lblLogoDelivery.setAlpha(0.8f);
        lblLogoDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                atualizarEstabelecimentosDelivery();
                viewPager.setCurrentItem(POS_LISTAR_DELIVERY - 1);
            }
        });

        FontFitTextView lblNomeDelivery = new FontFitTextView(getContext());
        lblNomeDelivery.setTextColor(Color.WHITE);
        lblNomeDelivery.setText("Delivery".toUpperCase());
        lblNomeDelivery.setTextSize(LayoutUtils.getFonteEscalada(14));
        lblNomeDelivery.setBold();
        lblNomeDelivery.setGravity(Gravity.CENTER);
        lblNomeDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                atualizarEstabelecimentosDelivery();
                viewPager.setCurrentItem(POS_LISTAR_DELIVERY - 1);
            }
        });

        // The tiles stack without gaps: 231 + 139 = 370 and 370 + 139 = 509. Each label sits 44
        // below its tile's top (275, 414, 553), so a 50-tall label leaves 45 below it inside the
        // 139.
        relLogo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 139, 0, 231));
        relBrindeLogo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 139, 0, 370));
        relDeliveryLogo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 139, 0, 509));
        lblNome.setLayoutParams(LayoutUtils.getRelativeLayout(284, 50, 98, 275));
        lblNomeBrinde.setLayoutParams(LayoutUtils.getRelativeLayout(284, 50, 98, 414));
        lblNomeDelivery.setLayoutParams(LayoutUtils.getRelativeLayout(284, 50, 98, 553));

        // Add order sets drawing order. Each background image comes before its 0.8-alpha colour
        // overlay, and the name labels come last so they stay visible over the tiles.
        relativeLayoutTelaInicial.addView(relLogo);
        relativeLayoutTelaInicial.addView(lblLogo);
        relativeLayoutTelaInicial.addView(relBrindeLogo);
        relativeLayoutTelaInicial.addView(lblLogoBrinde);
        relativeLayoutTelaInicial.addView(relDeliveryLogo);
        relativeLayoutTelaInicial.addView(lblLogoDelivery);
        relativeLayoutTelaInicial.addView(relCartela);
        relativeLayoutTelaInicial.addView(lblNome);
        relativeLayoutTelaInicial.addView(lblNomeBrinde);
        relativeLayoutTelaInicial.addView(lblNomeDelivery);


        telaInicial.addView(relativeLayoutTelaInicial);
    }
}
