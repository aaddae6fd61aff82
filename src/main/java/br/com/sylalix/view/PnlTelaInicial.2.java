package br.com.sylalix.view;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.sylalix.ActivityInicial;
import br.com.sylalix.R;
import br.com.sylalix.model.Brinde;
import br.com.sylalix.model.CartelaCliente;
import br.com.sylalix.model.Estabelecimento;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PnlTelaInicial extends PnlAbstractTela {

    /**
     * Full list of establishments. estabelecimentos holds the part currently shown or matched by
     * the search.
     */
    public List<Estabelecimento> todosEstabelecimentos = new ArrayList<>();

    protected static PnlTelaInicial instance;
    FontFitTextView rodape;
    FontFitTextView rodapeSobreposto;
    List<CartelaCliente> cartelas = new ArrayList<>();
    List<Estabelecimento> estabelecimentos = new ArrayList<>();
    List<Brinde> brindes = new ArrayList<>();
    public Typeface font;
    FontFitTextView btnMeusSelos;
    FontFitTextView btnEstabelecimentos;
    FontFitTextView btnInicial;
    FontFitTextView btnBrindes;
    FontFitTextView btnDelivery;
    /**
     * Read once when the panel is created; a later change to the design is not seen by this
     * instance.
     */
    Integer design = ApplicationContext.getInstance().getAplicativoDados().getDesign();
    /**
     * Height of the delivery list only. It is 710 in the first design and 610 otherwise; the other
     * pages use 670.
     */
    int alturaPaginaVazia = 610;
    TranslateAnimation animation1;
    TranslateAnimation animation2;
    TranslateAnimation animation3;
    TranslateAnimation animation4;
    public PnlTelaInicial() {
        setId(10101010);

        if(design.equals(ActivityInicial.DESIGN_PRIMEIRO)){
            alturaPaginaVazia = 710;
        }

        float fator = (float) LayoutUtils.fatorEscalaLargura;
        // Shift of one full page width: the 480-unit layout width times the width scale factor.
        // For example, a factor of 1.5 gives 720 pixels. animation1 and animation4 slide in from
        // the left and right; animation2 and animation3 slide out to the right and left.
        float deslocamento = 480.0F * fator;
        animation1 = new TranslateAnimation(-deslocamento, 0.0F, 0.0F, 0.0F);
        animation2 = new TranslateAnimation(0.0F, deslocamento, 0.0F, 0.0F);
        animation3 = new TranslateAnimation(0.0F, -deslocamento, 0.0F, 0.0F);
        animation4 = new TranslateAnimation(deslocamento, 0.0F, 0.0F, 0.0F);

        setBackgroundColor(ApplicationContext.getInstance().getCorBackground());

        // With a seal URL, the red seal is loaded in the background and imgSeloVermelho stays null
        // until that task finishes. Without one, the bundled red seal is recolored with the
        // default color.
        if(ApplicationContext.getInstance().getUrlSelo() != null && !ApplicationContext.getInstance().getUrlSelo().isEmpty()){
            AsyncImgSelo asyncImgSelo = new AsyncImgSelo();
            asyncImgSelo.execute();
        }else{
            imgSeloVermelho = LayoutUtils.replaceBitmapColor(R.drawable.selo_vermelho, ApplicationContext.getInstance().getCorPadrao(), false);
            // All seal images are scaled to 40 x 40 design units so they are the same size in
            // every list.
            imgSeloVermelho = Bitmap.createScaledBitmap(imgSeloVermelho, LayoutUtils.getLarguraEscalada(40), LayoutUtils.getAlturaEscalada(40), true);
        }

        imgSeloVerde = BitmapFactory.decodeResource(ApplicationContext.getInstance().getActivityPrincipal().getResources(), R.drawable.selo_verde, new BitmapFactory.Options());
        imgSeloVerde = Bitmap.createScaledBitmap(imgSeloVerde, LayoutUtils.getLarguraEscalada(40), LayoutUtils.getAlturaEscalada(40), true);

        imgSeloTrofeu = BitmapFactory.decodeResource(ApplicationContext.getInstance().getActivityPrincipal().getResources(), R.drawable.trofeu, new BitmapFactory.Options());
        imgSeloTrofeu = Bitmap.createScaledBitmap(imgSeloTrofeu, LayoutUtils.getLarguraEscalada(40), LayoutUtils.getAlturaEscalada(40), true);

        listViewCartelas.setLayoutParams(LayoutUtils.getRelativeLayout(480, 670, 0, 50));
        listViewEstabelecimentos.setLayoutParams(LayoutUtils.getRelativeLayout(480, 670, 0, 50));
        listViewBrindes.setLayoutParams(LayoutUtils.getRelativeLayout(480, 670, 0, 50));
        listViewDelivery.setLayoutParams(LayoutUtils.getRelativeLayout(480, alturaPaginaVazia, 0, 50));

        telaCardapio.setLayoutParams(LayoutUtils.getRelativeLayout(480, 670, 0, 50));
        telaCompartilhar.setLayoutParams(LayoutUtils.getRelativeLayout(480, 670, 0, 50));
        telaWebView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 670, 0, 50));
        telaSobre.setLayoutParams(LayoutUtils.getRelativeLayout(480, 670, 0, 50));
        telaCarimbar.setLayoutParams(LayoutUtils.getRelativeLayout(480, 670, 0, 50));
        // The start page sits at 82 instead of 50, unlike the other pages.
        telaInicial.setLayoutParams(LayoutUtils.getRelativeLayout(480, 670, 0, 82));

        // These two app names use their own font; every other app uses Pacifico.
        if(ApplicationContext.getInstance().getAppNome().equals("acai_concept") || ApplicationContext.getInstance().getAppNome().equals("liquigas")){
            font = Typeface.createFromAsset(getContext().getAssets(), "fonts/HWT Artz W00 Regular 2.ttf");
        }else {
            font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Pacifico.ttf");
        }

        btnMeusSelos = new FontFitTextView(getContext());
        // The four footer buttons are 120 wide at x = 0, 120, 240 and 360, together spanning the
        // 480 used for the pages.
        btnMeusSelos.setLayoutParams(LayoutUtils.getRelativeLayout(120, 50, 0, 0));
        btnMeusSelos.setTextColor(ApplicationContext.getInstance().getCorBotoesRodape());
        btnMeusSelos.setTextSize(LayoutUtils.getFonteEscalada(14));
        btnMeusSelos.setBold();
        btnMeusSelos.setGravity(Gravity.CENTER);
        btnMeusSelos.setBackgroundResource(R.drawable.botao_barra_selecionado);
        btnMeusSelos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });

        btnEstabelecimentos = new FontFitTextView(getContext());
        btnEstabelecimentos.setLayoutParams(LayoutUtils.getRelativeLayout(120, 50, 120, 0));
        btnEstabelecimentos.setTextColor(ApplicationContext.getInstance().getCorBotoesRodape());
        btnEstabelecimentos.setTextSize(LayoutUtils.getFonteEscalada(14));
        btnEstabelecimentos.setBold();
        btnEstabelecimentos.setGravity(Gravity.CENTER);
        btnEstabelecimentos.setBackgroundResource(R.drawable.botao_barra_selecionado);
        btnEstabelecimentos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });

        btnInicial = new FontFitTextView(getContext());
        btnInicial.setTextColor(ApplicationContext.getInstance().getCorBotoesRodape());
        btnInicial.setTextSize(LayoutUtils.getFonteEscalada(14));
        btnInicial.setBold();
        btnInicial.setGravity(Gravity.CENTER);
        btnInicial.setBackgroundResource(R.drawable.botao_barra);
        btnInicial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only these three designs have an Inicial page at index 2; in the others this
                // button never changes page.
                if(design.equals(ActivityInicial.DESIGN_MARKET_PLACE)|| design.equals(ActivityInicial.DESIGN_SEGUNDO)|| design.equals(ActivityInicial.DESIGN_TERCEIRO)) {
                    viewPager.setCurrentItem(2);
                }
            }
        });

        btnBrindes = new FontFitTextView(getContext());
        btnBrindes.setLayoutParams(LayoutUtils.getRelativeLayout(120, 50, 240, 0));
        btnBrindes.setTextColor(ApplicationContext.getInstance().getCorBotoesRodape());
        btnBrindes.setTextSize(LayoutUtils.getFonteEscalada(14));
        btnBrindes.setBold();
        btnBrindes.setGravity(Gravity.CENTER);
        btnBrindes.setBackgroundResource(R.drawable.botao_barra);
        btnBrindes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the Inicial page at index 2, Brindes moves to 3 and Delivery to 4; without
                // it they are 2 and 3.
                if(design.equals(ActivityInicial.DESIGN_MARKET_PLACE)|| design.equals(ActivityInicial.DESIGN_SEGUNDO)|| design.equals(ActivityInicial.DESIGN_TERCEIRO)) {
                    viewPager.setCurrentItem(3);
                }else{
                    viewPager.setCurrentItem(2);
                }
            }
        });

        btnDelivery = new FontFitTextView(getContext());
        btnDelivery.setLayoutParams(LayoutUtils.getRelativeLayout(120, 50, 360, 0));
        btnDelivery.setTextColor(ApplicationContext.getInstance().getCorBotoesRodape());
        btnDelivery.setTextSize(LayoutUtils.getFonteEscalada(14));
        btnDelivery.setBold();
        btnDelivery.setGravity(Gravity.CENTER);
        btnDelivery.setBackgroundResource(R.drawable.botao_barra);
        btnDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(design.equals(ActivityInicial.DESIGN_MARKET_PLACE)|| design.equals(ActivityInicial.DESIGN_SEGUNDO)|| design.equals(ActivityInicial.DESIGN_TERCEIRO)) {
                    viewPager.setCurrentItem(4);
                }else{
                    viewPager.setCurrentItem(3);
                }
            }
        });

        // The click listeners above read viewPager only when clicked, which is after this
        // assignment.
        viewPager = new ViewPager(getContext());
        viewPager.refreshDrawableState();

        addView(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int pos) {

                int selectedPageOld = selectedPage;
                selectedPage = pos;

                if(selectedPage == POS_LISTAR_CARIMBAR - 1){
                    carimbar();

                    // Selecting the stamping page (index 7 - 1 = 6) triggers carimbar() and then
                    // records page 5 (7 - 2), which equals POS_LISTAR_INCIAL - 1, so listar(5)
                    // runs and the search button below is hidden. The ViewPager itself still
                    // reports item 6.
                    selectedPage = POS_LISTAR_CARIMBAR - 2;
                    listar(selectedPage);
                }

                // Pages whose list takes a search show the search button; pages not named in
                // either test keep its current visibility.
                if(selectedPage == POS_LISTAR_BRINDES - 1 || selectedPage == POS_LISTAR_CARTELAS - 1 ||
                        selectedPage == POS_LISTAR_INCIAL - 1 || selectedPage == POS_LISTAR_SOBRE - 1
                        || selectedPage == POS_LISTAR_CARIMBAR - 1 || selectedPage == POS_LISTAR_SOBRE -1){
                    ApplicationContext.getInstance().getBtnPesquisar().setVisibility(View.INVISIBLE);
                }else if(selectedPage == POS_LISTAR_ESTABELECIMENTOS - 1 || selectedPage == POS_LISTAR_DELIVERY - 1){
                    ApplicationContext.getInstance().getBtnPesquisar().setVisibility(View.VISIBLE);
                }

                // These branches test pos, the page the ViewPager reported, not selectedPage, so
                // the stamping redirect above does not change which footer button is highlighted.
                if (pos == 0) {
                    // The first design marks the selected button with flat colors:
                    // getCorFundoMenuSelecionado for the selected button and getCorRodape for the
                    // others. The other designs swap drawables instead.
                    if(design.equals(ActivityInicial.DESIGN_PRIMEIRO)) {
                        // The footers change only when cartelas is empty; otherwise their
                        // visibility is left as it was.
                        if (cartelas.size() == 0) {
                            rodape.setVisibility(View.INVISIBLE);
                            rodapeSobreposto.setVisibility(View.VISIBLE);
                        }

                        // POS_LISTAR_CARTELAS - 1 is 0, so btnCarimbar is shown only on page 0.
                        if (pos == POS_LISTAR_CARTELAS - 1) {
                            btnCarimbar.setVisibility(View.VISIBLE);
                        } else {
                            btnCarimbar.setVisibility(View.INVISIBLE);
                        }

                        btnMeusSelos.setBackgroundColor(ApplicationContext.getInstance().getCorFundoMenuSelecionado());
                        btnEstabelecimentos.setBackgroundColor(ApplicationContext.getInstance().getCorRodape());
                        btnBrindes.setBackgroundColor(ApplicationContext.getInstance().getCorRodape());
                        btnDelivery.setBackgroundColor(ApplicationContext.getInstance().getCorRodape());
                    }else{
                        rodape.setVisibility(View.VISIBLE);
                        rodapeSobreposto.setVisibility(View.VISIBLE);

                        if(design.equals(ActivityInicial.DESIGN_TERCEIRO)){
                            btnMeusSelos.setBackgroundColor(ApplicationContext.getInstance().getCorFundoMenuSelecionado());
                            btnMeusSelos.setTextColor(Color.WHITE);
                        }else{
                            btnMeusSelos.setBackgroundResource(R.drawable.botao_barra_selecionado);
                        }

                        if(design.equals(ActivityInicial.DESIGN_TERCEIRO)){
                            btnEstabelecimentos.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                            btnBrindes.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                            btnDelivery.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                            btnInicial.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                        }

                        btnEstabelecimentos.setBackgroundResource(R.drawable.botao_barra);
                        btnBrindes.setBackgroundResource(R.drawable.botao_barra);
                        btnDelivery.setBackgroundResource(R.drawable.botao_barra);
                        btnInicial.setBackgroundResource(R.drawable.botao_barra);
                    }
                } else if (pos == 1) {
                    if(design.equals(ActivityInicial.DESIGN_PRIMEIRO)) {
                        rodape.setVisibility(View.INVISIBLE);
                        rodapeSobreposto.setVisibility(View.VISIBLE);

                        if (pos == POS_LISTAR_CARTELAS - 1) {
                            btnCarimbar.setVisibility(View.VISIBLE);
                        } else {
                            btnCarimbar.setVisibility(View.INVISIBLE);
                        }

                        btnEstabelecimentos.setBackgroundColor(ApplicationContext.getInstance().getCorFundoMenuSelecionado());
                        btnMeusSelos.setBackgroundColor(ApplicationContext.getInstance().getCorRodape());
                        btnBrindes.setBackgroundColor(ApplicationContext.getInstance().getCorRodape());
                        btnDelivery.setBackgroundColor(ApplicationContext.getInstance().getCorRodape());
                    }else{
                        if(design.equals(ActivityInicial.DESIGN_TERCEIRO)){
                            btnEstabelecimentos.setBackgroundColor(ApplicationContext.getInstance().getCorFundoMenuSelecionado());
                            btnEstabelecimentos.setTextColor(ApplicationContext.getInstance().getCorBotoesRodape());
                        }else {
                            btnEstabelecimentos.setBackgroundResource(R.drawable.botao_barra_selecionado);
                        }

                        if(design.equals(ActivityInicial.DESIGN_TERCEIRO)){
                            btnMeusSelos.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                            btnBrindes.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                            btnDelivery.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                            btnInicial.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                        }

                        btnMeusSelos.setBackgroundResource(R.drawable.botao_barra);
                        btnBrindes.setBackgroundResource(R.drawable.botao_barra);
                        btnDelivery.setBackgroundResource(R.drawable.botao_barra);
                        btnInicial.setBackgroundResource(R.drawable.botao_barra);
                    }
                } else if (pos == 2) {
                    if(design.equals(ActivityInicial.DESIGN_PRIMEIRO)) {
                        if (brindes.size() == 0) {
                            rodape.setVisibility(View.INVISIBLE);
                            rodapeSobreposto.setVisibility(View.VISIBLE);
                        }

                        if (pos == POS_LISTAR_CARTELAS - 1) {
                            btnCarimbar.setVisibility(View.VISIBLE);
                        } else {
                            btnCarimbar.setVisibility(View.INVISIBLE);
                        }

                        btnBrindes.setBackgroundColor(ApplicationContext.getInstance().getCorFundoMenuSelecionado());
                        btnMeusSelos.setBackgroundColor(ApplicationContext.getInstance().getCorRodape());
                        btnEstabelecimentos.setBackgroundColor(ApplicationContext.getInstance().getCorRodape());
                        btnDelivery.setBackgroundColor(ApplicationContext.getInstance().getCorRodape());
                    }else{
                        // All four buttons are reset first and the selected one is set after, so
                        // btnBrindes at 319 must stay after the reset at 309.
                        btnMeusSelos.setBackgroundResource(R.drawable.botao_barra);
                        btnEstabelecimentos.setBackgroundResource(R.drawable.botao_barra);
                        btnDelivery.setBackgroundResource(R.drawable.botao_barra);
                        btnBrindes.setBackgroundResource(R.drawable.botao_barra);

                        if(design.equals(ActivityInicial.DESIGN_MARKET_PLACE)|| design.equals(ActivityInicial.DESIGN_SEGUNDO)|| design.equals(ActivityInicial.DESIGN_TERCEIRO)) {
                            if(design.equals(ActivityInicial.DESIGN_TERCEIRO)){
                                btnInicial.setBackgroundColor(ApplicationContext.getInstance().getCorFundoMenuSelecionado());
                                btnInicial.setTextColor(ApplicationContext.getInstance().getCorBotoesRodape());
                            }else{
                                btnInicial.setBackgroundResource(R.drawable.botao_barra_selecionado);
                            }
                        }else{
                            btnBrindes.setBackgroundResource(R.drawable.botao_barra_selecionado);
                        }

                        if(design.equals(ActivityInicial.DESIGN_TERCEIRO)){
                            btnMeusSelos.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                            btnBrindes.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                            btnDelivery.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                            btnEstabelecimentos.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                        }
                    }
                } else if (pos == 3) {
                    if(design.equals(ActivityInicial.DESIGN_PRIMEIRO)) {
                        rodape.setVisibility(View.INVISIBLE);

                        if (pos == POS_LISTAR_CARTELAS - 1) {
                            btnCarimbar.setVisibility(View.VISIBLE);
                        } else {
                            btnCarimbar.setVisibility(View.INVISIBLE);
                        }

                        btnDelivery.setBackgroundColor(ApplicationContext.getInstance().getCorFundoMenuSelecionado());
                        btnMeusSelos.setBackgroundColor(ApplicationContext.getInstance().getCorRodape());
                        btnEstabelecimentos.setBackgroundColor(ApplicationContext.getInstance().getCorRodape());
                        btnBrindes.setBackgroundColor(ApplicationContext.getInstance().getCorRodape());
                    }else{
                        // In the market place, second and third designs, page 3 is Brindes,
                        // because page 2 is the Inicial page. In the first design it is Delivery.
                        if(design.equals(ActivityInicial.DESIGN_MARKET_PLACE)|| design.equals(ActivityInicial.DESIGN_SEGUNDO)) {
                            btnDelivery.setBackgroundResource(R.drawable.botao_barra);
                            btnBrindes.setBackgroundResource(R.drawable.botao_barra_selecionado);
                        }else if(design.equals(ActivityInicial.DESIGN_TERCEIRO)){
                            btnDelivery.setBackgroundResource(R.drawable.botao_barra);
                            btnBrindes.setBackgroundColor(ApplicationContext.getInstance().getCorFundoMenuSelecionado());
                            btnBrindes.setTextColor(ApplicationContext.getInstance().getCorBotoesRodape());
                        }else{
                            btnBrindes.setBackgroundResource(R.drawable.botao_barra);
                            btnDelivery.setBackgroundResource(R.drawable.botao_barra_selecionado);
                        }

                        // Text colors persist across selections in the third design, so each
                        // branch repaints every non-selected button with getCorTextoDestaque.
                        if(design.equals(ActivityInicial.DESIGN_TERCEIRO)){
                            btnMeusSelos.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                            btnInicial.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                            btnDelivery.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                            btnEstabelecimentos.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                        }

                        // Only these three are reset here, so the Brindes or Delivery background
                        // chosen above is kept.
                        btnMeusSelos.setBackgroundResource(R.drawable.botao_barra);
                        btnEstabelecimentos.setBackgroundResource(R.drawable.botao_barra);
                        btnInicial.setBackgroundResource(R.drawable.botao_barra);
                    }
                } else if (pos == 4) {
                    if(design.equals(ActivityInicial.DESIGN_PRIMEIRO)) {
                        rodape.setVisibility(View.INVISIBLE);

                        if (pos == POS_LISTAR_CARTELAS - 1) {
                            btnCarimbar.setVisibility(View.VISIBLE);
                        } else {
                            btnCarimbar.setVisibility(View.INVISIBLE);
                        }

                        btnDelivery.setBackgroundColor(ApplicationContext.getInstance().getCorFundoMenuSelecionado());
                        btnMeusSelos.setBackgroundColor(ApplicationContext.getInstance().getCorRodape());
                        btnEstabelecimentos.setBackgroundColor(ApplicationContext.getInstance().getCorRodape());
                        btnBrindes.setBackgroundColor(ApplicationContext.getInstance().getCorRodape());

                        btnDelivery.setBackgroundColor(ApplicationContext.getInstance().getCorFundoMenuSelecionado());
                    }else {
                        if(design.equals(ActivityInicial.DESIGN_TERCEIRO)) {
                            btnDelivery.setBackgroundColor(ApplicationContext.getInstance().getCorFundoMenuSelecionado());
                            btnDelivery.setTextColor(ApplicationContext.getInstance().getCorBotoesRodape());
                        }else{
                            btnDelivery.setBackgroundResource(R.drawable.botao_barra_selecionado);
                        }

                        if(design.equals(ActivityInicial.DESIGN_TERCEIRO)){
                            btnMeusSelos.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                            btnInicial.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                            btnBrindes.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                            btnEstabelecimentos.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                        }

                        btnMeusSelos.setBackgroundResource(R.drawable.botao_barra);
                        btnEstabelecimentos.setBackgroundResource(R.drawable.botao_barra);
                        btnBrindes.setBackgroundResource(R.drawable.botao_barra);
                        btnInicial.setBackgroundResource(R.drawable.botao_barra);
                    }
                }

                // Leaving a page with a search typed clears the text and rebuilds the list of the
                // page that was left. selectedPageOld is the value before this event, so after a
                // stamping redirect it is 5 and no branch here matches.
                if(ApplicationContext.getInstance().getTxtPesquisa().getText().toString().length() > 0){
                    ApplicationContext.getInstance().getTxtPesquisa().setText("");

                    if(selectedPageOld == 0) {
                        atualizarCartelas(null);
                    }else if(selectedPageOld == 1){
                        estabelecimentos.clear();
                        estabelecimentos.addAll(todosEstabelecimentos);
                        atualizarEstabelecimentos();
                    }else if(selectedPageOld == 2){
                        atualizarBrindes();
                    }else if(selectedPageOld == 3){
                        atualizarEstabelecimentosDelivery();
                    }

                    LayoutUtils.fecharPesquisa(instance);
                }
            }
        });

        listViewEstabelecimentos.setOnBottomReachedListener(new InteractiveScrollView.OnBottomReachedListener() {

            @Override
            public void onBottomReached() {
                // Carrega o proximo bloco de ate 20 estabelecimentos
                if(!onBottomReached) {
                    // When both lists have the same size, the sublist is empty and nothing is
                    // added, but the flag is still set.
                    if (estabelecimentos.size() <= todosEstabelecimentos.size()) {
                        // Set before loading, so repeated bottom events are ignored while the flag
                        // stays true; nothing in this method clears it.
                        onBottomReached = true;
                        List<Estabelecimento> list = new ArrayList<>();
                        // With 45 in total and 20 already shown, 25 remain, so indices 20 to 39
                        // are taken and passed to atualizarListViewEstabelecimentos. With 40
                        // shown, the last 5 (40 to 44) are taken in the else branch.
                        if (todosEstabelecimentos.size() - estabelecimentos.size() > 20) {
                            list.addAll(todosEstabelecimentos.subList(estabelecimentos.size(), estabelecimentos.size() + 20));
                            atualizarListViewEstabelecimentos(list);
                        } else {
                            list.addAll(todosEstabelecimentos.subList(estabelecimentos.size(), todosEstabelecimentos.size()));
                        }
                        estabelecimentos.addAll(list);
                    }
                }
            }
        });

        // Runs last, after every footer button has been created.
        definirRodape();
    }

    /**
     * Java runs field initializers before the constructor body, so these views already exist when
     * the constructor sets their layout params, even though they are declared below it.
     */
    ScrollView listViewCartelas = new ScrollView(getContext());

    InteractiveScrollView listViewEstabelecimentos = new InteractiveScrollView(getContext());

    ScrollView listViewBrindes = new ScrollView(getContext());

    InteractiveScrollView listViewDelivery = new InteractiveScrollView(getContext());

    InteractiveScrollView telaInicial = new InteractiveScrollView(getContext());

    RelativeLayout telaCardapio = new RelativeLayout(getContext());

    CustomButton btnCarimbar = new CustomButton();

    InteractiveScrollView telaCarimbar = new InteractiveScrollView(getContext());

    InteractiveScrollView telaSobre = new InteractiveScrollView(getContext());

    InteractiveScrollView telaCompartilhar = new InteractiveScrollView(getContext());

    InteractiveScrollView telaWebView = new InteractiveScrollView(getContext());

    /**
     * These positions are one-based; a page index is always compared as POS_* - 1, so cartelas is
     * page 0 and estabelecimentos is page 1.
     */
    public int POS_LISTAR_CARTELAS = 1;

    public int POS_LISTAR_ESTABELECIMENTOS = 2;

    public int POS_LISTAR_BRINDES = 3;

    public int POS_LISTAR_DELIVERY = 4;

    public int POS_LISTAR_INCIAL = 6;

    public int POS_LISTAR_CARIMBAR = 7;

    public int POS_LISTAR_SOBRE = 9;

    ViewPager viewPager;
    /**
     * Zero-based page index as this class tracks it. It can differ from viewPager's current item,
     * because the stamping page is recorded as page 5.
     */
    public int selectedPage = 0;
    boolean onBottomReached = false;

    Bitmap imgSeloVermelho;

    Bitmap imgSeloVerde;

    Bitmap imgSeloTrofeu;

    /**
     * Downloads the seal from getUrlSelo() and scales it to 40 x 40.
     */
    class AsyncImgSelo extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            try {
                URL url = new URL(ApplicationContext.getInstance().getUrlSelo());
                // BitmapFactory.decodeStream returns null when the data cannot be decoded, and
                // scaling null throws. Any such error is only logged, and imgSeloVermelho keeps
                // whatever it held before.
                imgSeloVermelho = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                imgSeloVermelho = Bitmap.createScaledBitmap(imgSeloVermelho, LayoutUtils.getLarguraEscalada(40),LayoutUtils.getAlturaEscalada(40), true);
            } catch (Exception ex) {
                Logger.getLogger(PnlTelaInicial.class.getName()).log(Level.SEVERE, null, ex);
            }

            return null;
        }

    }

}
