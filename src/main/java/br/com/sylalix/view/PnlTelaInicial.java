/*
 * Drives the app's home panel: a ViewPager whose pages (stamp cards, store list, gifts, delivery
 * list and optional share, menu, about, web and home pages) are placed by five configured actions,
 * under a footer of tab buttons and a stamp button styled by the configured design. The
 * constructor prepares bitmaps, page containers and listeners, then definirRodape lays out the
 * footer and calls definirPosicaoTelas, which fills the adapter and records each page's one-based
 * slot in the POS_ fields. listar and the atualizar methods rebuild a page from in-memory lists,
 * and HttpRequestTask callbacks update those lists after stamping, releasing a card, redeeming a
 * gift or fetching a menu.
 */
package br.com.sylalix.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import br.com.lannovik.model.Cardapio;
import br.com.lannovik.model.Cliente;
import br.com.lannovik.model.ClienteEstabelecimento;
import br.com.lannovik.model.Endereco;
import br.com.lannovik.model.FiltroEstabelecimento;
import br.com.lannovik.model.FormaPagamento;
import br.com.lannovik.model.Pedido;
import br.com.lannovik.model.Produto;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FadeIn;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.FormataSelos;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.ParametrosLayout;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlAguarde;
import br.com.lannovik.utils.PnlFiltro;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.PnlMensagemGrande;
import br.com.lannovik.utils.Sistema;
import br.com.lannovik.utils.Util;
import br.com.sylalix.ActivityInicial;
import br.com.sylalix.R;
import br.com.sylalix.model.Brinde;
import br.com.sylalix.model.BrindeCliente;
import br.com.sylalix.model.CartelaCliente;
import br.com.sylalix.model.ClienteSelo;
import br.com.sylalix.model.Estabelecimento;
import br.com.sylalix.model.PromocaoFidelidade;
import br.com.sylalix.model.SeloFidelidade;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import jim.h.common.android.lib.zxing.integrator.IntentIntegrator;

/**
 * Home screen panel. Holds the constants, fields and view references used to build
 * and switch between its tabs, lists and pages.
 */
public class PnlTelaInicial extends PnlAbstractTela {

	/**
	 * Page kinds accepted by listar. They are identifiers, not pager indexes: listar maps each
	 * kind to its POS_ field and calls setCurrentItem with that field minus one, so adding a kind
	 * means adding both a constant here and a POS_ field below.
	 */
	public static final int LISTAR_CARTELAS = 1;
	public static final int LISTAR_ESTABELECIMENTOS = 2;
	public static final int LISTAR_BRINDES = 3;
	public static final int LISTAR_DELIVERY = 4;
	public static final int LISTAR_COMPARTILHAR = 5;
	public static final int LISTAR_INICIAL = 6;
	public static final int LISTAR_CARIMBAR = 7;
	public static final int LISTAR_CARDAPIO = 8;
	public static final int LISTAR_SOBRE = 9;
	public static final int LISTAR_WEBVIEW = 10;


	/**
	 * One-based pager slot of each page kind; every lookup subtracts one to get the ViewPager
	 * index. They start equal to the LISTAR_ kinds, and definirPosicaoTelas overwrites those it
	 * places, so a kind that no configured slot uses keeps its default number. With ACAO1 set to
	 * SOBRE and no other slot naming it, POS_LISTAR_SOBRE becomes 1 and setCurrentItem(0) shows
	 * the about page. When two slots name the same kind, the later slot's value wins.
	 */
	public int POS_LISTAR_CARTELAS = LISTAR_CARTELAS;
	public int POS_LISTAR_ESTABELECIMENTOS = LISTAR_ESTABELECIMENTOS;
	public int POS_LISTAR_BRINDES = LISTAR_BRINDES;
	public int POS_LISTAR_DELIVERY = LISTAR_DELIVERY;
	public int POS_LISTAR_COMPARTILHAR = LISTAR_COMPARTILHAR;
	public int POS_LISTAR_INICIAL = LISTAR_INICIAL;
	public int POS_LISTAR_CARIMBAR = LISTAR_CARIMBAR;
	public int POS_LISTAR_CARDAPIO = LISTAR_CARDAPIO;
	public int POS_LISTAR_SOBRE = LISTAR_SOBRE;
	public int POS_LISTAR_WEBVIEW = LISTAR_WEBVIEW;

	/**
	 * Footer labels. definirPosicaoTelas writes them per footer slot, not per page kind:
	 * TEXT_LISTAR_CARTELAS receives slot 1's label, TEXT_LISTAR_ESTABELECIMENTOS slot 2's,
	 * TEXT_LISTAR_BRINDES slot 3's and then slot 4's, which overwrites it, and
	 * TEXT_LISTAR_DELIVERY slot 5's. definirRodape then uses them as fallbacks when a configured
	 * MENU text is empty.
	 */
	public String TEXT_LISTAR_ESTABELECIMENTOS = "Lojas";
	public String TEXT_LISTAR_CARTELAS = "Meus Selos";
	public String TEXT_LISTAR_BRINDES = "Promoções";
	public String TEXT_LISTAR_DELIVERY = "Delivery";
	public String TEXT_LISTAR_COMPARTILHAR = "Compartilhar";
	public String TEXT_LISTAR_CARDAPIO = "Cardápio";
	public String TEXT_LISTAR_SOBRE = "Sobre";
	public String TEXT_LISTAR_WEBVIEW = "Informações";


	/**
	 * Zero-based index of the page last reported by onPageSelected, except right after a stamping
	 * page selection and after a category tile tap, which store other values. pesquisar compares
	 * it with POS_ fields minus one to know which page to filter again.
	 */
	public int selectedPage = 0;

	/**
	 * Floating stamp button above the footer. definirBotaoCarimbar sets its size, artwork and
	 * click action from ACAO3, and atualizarComponentes re-adds it last so it stays the topmost
	 * child.
	 */
	CustomButton btnCarimbar = new CustomButton();

	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");

	/**
	 * Guard for the bottom-reached listener: set true when a block of stores is appended, and set
	 * back to false at the end of atualizarListViewEstabelecimentos and atualizarListViewDelivery,
	 * so reaching the bottom again while a block is being laid out adds nothing.
	 */
	boolean onBottomReached = false;

	static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
	static final boolean BLOQUEAR = true;
	static final boolean DESBLOQUEAR = false;

	public List<Estabelecimento> todosEstabelecimentos = new ArrayList<Estabelecimento>();
	public List<FormaPagamento> todasFormasPagamento = new ArrayList<FormaPagamento>();
	public List<String> todasOpcoesEntrega = new ArrayList<String>();

	/**
	 * Pickup check box from the latest delivery header build; setCheckVisible shows it. It stays
	 * null until atualizarEstabelecimentosDelivery has built a header in an app that has delivery.
	 */
	CompoundButton ultimoCheckRetirarBalcao;
	/**
	 * rodape is the plain coloured footer bar and rodapeSobreposto the footer artwork laid over
	 * it; seloRedondo and infoCartela are replaced on every home-page build that shows the card
	 * summary.
	 */
	FontFitTextView rodape, rodapeSobreposto, seloRedondo, infoCartela;

	/**
	 * True while no store row is expanded. The first details, contact or menu tap hides the rows
	 * below only when this is true, and normalizarEstabelecimentos sets it back.
	 */
	boolean camposInvisiveis = true;

	// Which detail section of a store item currently has focus (-1 = none)
	int FOCO_ATUAL = -1;
	/**
	 * Values FOCO_ATUAL takes while a store row's details, contact or menu panel is open. Tapping
	 * the same section of the same row again matches against these and collapses the row instead
	 * of reopening it.
	 */
	int FOCO_DETALHE = 0;
	int FOCO_CONTATO = 1;
	int FOCO_CARDAPIO = 2;

	/**
	 * Store row and its three panels opened last. When a tap arrives on a different row while one
	 * is open, the listeners collapse these instead of opening the new row, so a second tap is
	 * needed to open it.
	 */
	RelativeLayout lastContainerItem = null;
	RelativeLayout lastContainerConteudoDetalhes = null;
	RelativeLayout lastContainerConteudoCardapio = null;
	RelativeLayout lastContainerConteudoContato = null;

	/**
	 * Category chosen from a home tile. atualizarListViewEstabelecimentos filters rows by it and
	 * clears it at the end of the build, so it applies to one build only.
	 */
	String pesquisaCategoriaEstabelecimento = "";
	/**
	 * URL pulled from the link tag in the configured seals phrase; the subtitle's click listener
	 * reads this field at tap time, so it holds the value from the latest cards build.
	 */
	String link = "";

	/**
	 * Page containers, created during field initialisation with the panel's context. The
	 * constructor sizes them, definirPosicaoTelas hands them to the adapter, and each atualizar
	 * method empties and refills one of them.
	 */
	ScrollView listViewCartelas = new ScrollView(getContext());
	InteractiveScrollView listViewEstabelecimentos = new InteractiveScrollView(getContext());
	RelativeLayout telaCardapio = new RelativeLayout(getContext());
	InteractiveScrollView telaCompartilhar = new InteractiveScrollView(getContext());
	InteractiveScrollView telaSobre = new InteractiveScrollView(getContext());
	InteractiveScrollView telaWebView = new InteractiveScrollView(getContext());
	InteractiveScrollView telaCarimbar = new InteractiveScrollView(getContext());
	InteractiveScrollView telaInicial = new InteractiveScrollView(getContext());
	ScrollView listViewBrindes = new ScrollView(getContext());
	InteractiveScrollView listViewDelivery = new InteractiveScrollView(getContext());

	/**
	 * Data the pages render. Every rebuild iterates these lists afresh; definirCartelaApresentacao
	 * can replace cartelas with a new list object, and the stamp and release callbacks move a
	 * returned card to the front.
	 */
	List<CartelaCliente> cartelas = new ArrayList<CartelaCliente>();
	List<Estabelecimento> estabelecimentos = new ArrayList<Estabelecimento>();
	List<Brinde> brindes = new ArrayList<Brinde>();
	List<String> categorias = new ArrayList<String>();

	/**
	 * Inner content layouts, one per scrolling page, reused across rebuilds; each rebuild removes
	 * their children first and sets their height from what it laid out.
	 */
	RelativeLayout relativeLayoutCartelas = new RelativeLayout(getContext());
	RelativeLayout relativeLayoutBrindes = new RelativeLayout(getContext());
	RelativeLayout relativeLayoutTelaInicial = new RelativeLayout(getContext());
	RelativeLayout relativeLayout_listEstabelecimentos = new RelativeLayout(getContext());
	RelativeLayout relativeLayout_Delivery = new RelativeLayout(getContext());
	/**
	 * Row counter for the store list. Row n is placed at marginTop plus n times 192;
	 * atualizarEstabelecimentos resets it, but the bottom-reached append does not, so appended
	 * rows continue below the earlier ones in the same layout.
	 */
	int i_listEstabelecimentos = 0;

	/**
	 * Height used for empty pages and the delivery page; the constructor raises it to 710 under
	 * DESIGN_PRIMEIRO.
	 */
	int alturaPaginaVazia = 610;
	/**
	 * Running vertical offsets while a store's detail and contact panels are built; the final
	 * position also feeds the total list height.
	 */
	int position = 0;
	int positionContato = 0;
	/**
	 * Taps on the cards area, counted by the presentation-mode listener in atualizarCartelas; it
	 * is a field so the count survives the rebuild that replaces the listener.
	 */
	int contagemCartelaApresentacao = 0;
	/**
	 * Single shared panel handed out by getInstance; setNull drops it so the next getInstance
	 * builds a new one.
	 */
	protected static PnlTelaInicial instance = null;
	/**
	 * Seal bitmaps scaled to 40 by 40: red for ordinary seals, downloaded or tinted with the main
	 * colour; green for the last seal of a full card; trophy for marked positions in one app.
	 */
	Bitmap imgSeloVermelho,imgSeloVerde, imgSeloTrofeu;
	private static final int CONTENT_VIEW_ID = 10101010;

	/**
	 * Slide animations built once in the constructor and shared by every store row: 1 enters from
	 * the left, 2 leaves to the right, 3 leaves to the left, 4 enters from the right.
	 */
	TranslateAnimation animation1, animation2, animation3, animation4;

	/**
	 * Display font, picked by app name in the constructor and used for headline and message texts.
	 */
	public Typeface font;

	/**
	 * Footer tab buttons. Their size, position and text depend on the design and are set in
	 * definirRodape; onPageSelected recolours them on every page change.
	 */
	FontFitTextView btnMeusSelos, btnEstabelecimentos, btnInicial, btnBrindes, btnDelivery;

	ViewPager viewPager;

	/**
	 * Design code read once at construction; every layout branch compares it with the
	 * ActivityInicial DESIGN_ constants, so a changed design needs a new panel through setNull and
	 * getInstance.
	 */
	Integer design = ApplicationContext.getInstance().getAplicativoDados().getDesign();

    /**
     * Builds the panel in an order later steps depend on: bitmaps and page sizes first, then the
     * tab buttons, then the pager with its listeners, and definirRodape last, since it calls
     * definirPosicaoTelas, which needs the pager, the buttons and both footers. The tab listeners
     * name viewPager before it is assigned but only read it when clicked.
     */
    public PnlTelaInicial() {
        setId(CONTENT_VIEW_ID);

        // Empty pages and the delivery list get 710 instead of 610 units of height under
        // DESIGN_PRIMEIRO; every later use reads this field.
        if(design.equals(ActivityInicial.DESIGN_PRIMEIRO)){
            alturaPaginaVazia = 710;
        }

        // Slide distance is one logical screen width, 480 times the width scale factor; with a
        // factor of 1.5 the panels move 720 pixels, so they start or end fully off screen.
        float fator = (float) LayoutUtils.fatorEscalaLargura;
        float deslocamento = 480.0F * fator;
        animation1 = new TranslateAnimation(-deslocamento, 0.0F, 0.0F, 0.0F);
        animation2 = new TranslateAnimation(0.0F, deslocamento, 0.0F, 0.0F);
        animation3 = new TranslateAnimation(0.0F, -deslocamento, 0.0F, 0.0F);
        animation4 = new TranslateAnimation(deslocamento, 0.0F, 0.0F, 0.0F);

        // atualizarCartelas sets this background colour again on each of its builds.
        setBackgroundColor(ApplicationContext.getInstance().getCorBackground());

        // With a seal URL configured, AsyncImgSelo downloads the red seal on a background thread
        // and assigns imgSeloVermelho there, so the field stays null until that task finishes;
        // otherwise the bundled seal is tinted with the main colour right away.
        if(ApplicationContext.getInstance().getUrlSelo() != null && !ApplicationContext.getInstance().getUrlSelo().isEmpty()){
            AsyncImgSelo asyncImgSelo = new AsyncImgSelo();
            asyncImgSelo.execute();
        }else{
            imgSeloVermelho = LayoutUtils.replaceBitmapColor(R.drawable.selo_vermelho, ApplicationContext.getInstance().getCorPadrao(), false);
            imgSeloVermelho = Bitmap.createScaledBitmap(imgSeloVermelho, LayoutUtils.getLarguraEscalada(40), LayoutUtils.getAlturaEscalada(40), true);
        }

        // Green and trophy seals come from bundled drawables and are scaled to the same 40 by 40
        // box as the red seal, so seals of every kind line up in the 44-unit grid of the cards
        // page.
        imgSeloVerde = BitmapFactory.decodeResource(ApplicationContext.getInstance().getActivityPrincipal().getResources(), R.drawable.selo_verde, new BitmapFactory.Options());
        imgSeloVerde = Bitmap.createScaledBitmap(imgSeloVerde, LayoutUtils.getLarguraEscalada(40), LayoutUtils.getAlturaEscalada(40), true);

        imgSeloTrofeu = BitmapFactory.decodeResource(ApplicationContext.getInstance().getActivityPrincipal().getResources(), R.drawable.trofeu, new BitmapFactory.Options());
        imgSeloTrofeu = Bitmap.createScaledBitmap(imgSeloTrofeu, LayoutUtils.getLarguraEscalada(40), LayoutUtils.getAlturaEscalada(40), true);

        // Pages are 480 wide and 670 tall starting 50 units down, below the top tab bar; the
        // delivery list takes alturaPaginaVazia as its height and the home page starts at 82.
        listViewCartelas.setLayoutParams(LayoutUtils.getRelativeLayout(480, 670, 0, 50));
        listViewEstabelecimentos.setLayoutParams(LayoutUtils.getRelativeLayout(480, 670, 0, 50));
        listViewBrindes.setLayoutParams(LayoutUtils.getRelativeLayout(480, 670, 0, 50));
        listViewDelivery.setLayoutParams(LayoutUtils.getRelativeLayout(480, alturaPaginaVazia, 0, 50));

        telaCardapio.setLayoutParams(LayoutUtils.getRelativeLayout(480, 670, 0, 50));
        telaCompartilhar.setLayoutParams(LayoutUtils.getRelativeLayout(480, 670, 0, 50));
        telaWebView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 670, 0, 50));
        telaSobre.setLayoutParams(LayoutUtils.getRelativeLayout(480, 670, 0, 50));
        telaCarimbar.setLayoutParams(LayoutUtils.getRelativeLayout(480, 670, 0, 50));
        telaInicial.setLayoutParams(LayoutUtils.getRelativeLayout(480, 670, 0, 82));

        // Two app names load a different font asset; every other app uses the default script font.
        if(ApplicationContext.getInstance().getAppNome().equals("acai_concept") || ApplicationContext.getInstance().getAppNome().equals("liquigas")){
            font = Typeface.createFromAsset(getContext().getAssets(), "fonts/HWT Artz W00 Regular 2.ttf");
        }else {
            font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Pacifico.ttf");
        }

        // Top-bar layout of 120-wide buttons at x 0, 120, 240 and 360 fills the 480-wide bar;
        // definirRodape replaces these positions in the footer designs. These first two tabs go to
        // pages 0 and 1 in every design.
        btnMeusSelos = new FontFitTextView(getContext());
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

        // btnInicial gets no position here; definirRodape places it in the middle footer slot for
        // the three newer designs, where index 2 is the home page. In the other designs its click
        // does nothing.
        btnInicial = new FontFitTextView(getContext());
        btnInicial.setTextColor(ApplicationContext.getInstance().getCorBotoesRodape());
        btnInicial.setTextSize(LayoutUtils.getFonteEscalada(14));
        btnInicial.setBold();
        btnInicial.setGravity(Gravity.CENTER);
        btnInicial.setBackgroundResource(R.drawable.botao_barra);
        btnInicial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(design.equals(ActivityInicial.DESIGN_MARKET_PLACE)|| design.equals(ActivityInicial.DESIGN_SEGUNDO)|| design.equals(ActivityInicial.DESIGN_TERCEIRO)) {
                    viewPager.setCurrentItem(2);
                }
            }
        });

        // In the newer designs index 2 belongs to the home page, so gifts and delivery move one to
        // the right: gifts open index 3 and delivery index 4, against 2 and 3 in the other
        // designs.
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

        // Pager is added before the footer views, and atualizarComponentes later re-adds every
        // shared view after it, so the footer and buttons draw above the pages.
        viewPager = new ViewPager(getContext());
        viewPager.refreshDrawableState();

        addView(viewPager);

        // Keeps footer highlight, search button and search text in step with the visible page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int pos) {

                // Previous index is kept so the search reset at the end can rebuild the page being
                // left.
                int selectedPageOld = selectedPage;
                selectedPage = pos;

                if(selectedPage == POS_LISTAR_CARIMBAR - 1){
                    carimbar();

                    // Selecting the stamping page (index 7 - 1 = 6) triggers carimbar() and then
                    // records page 5 (7 - 2), which equals POS_LISTAR_INICIAL - 1, so listar(5)
                    // runs and the search button below is hidden. The ViewPager itself still
                    // reports item 6.
                    selectedPage = POS_LISTAR_CARIMBAR - 2;
                    listar(selectedPage);
                }

                // Search button is hidden on cards, gifts, home, about and stamping pages and
                // shown on stores and delivery; any other page, such as share, menu or web view,
                // leaves its visibility unchanged.
                if(selectedPage == POS_LISTAR_BRINDES - 1 || selectedPage == POS_LISTAR_CARTELAS - 1 ||
                        selectedPage == POS_LISTAR_INICIAL - 1 || selectedPage == POS_LISTAR_SOBRE - 1
                        || selectedPage == POS_LISTAR_CARIMBAR - 1 || selectedPage == POS_LISTAR_SOBRE -1){
                    ApplicationContext.getInstance().getBtnPesquisar().setVisibility(View.INVISIBLE);
                }else if(selectedPage == POS_LISTAR_ESTABELECIMENTOS - 1 || selectedPage == POS_LISTAR_DELIVERY - 1){
                    ApplicationContext.getInstance().getBtnPesquisar().setVisibility(View.VISIBLE);
                }

                // Highlighting uses the raw index 0 to 4, matching the fixed order of footer
                // buttons, not the POS_ fields. DESIGN_PRIMEIRO paints button backgrounds with
                // colours; the other designs swap drawables, and DESIGN_TERCEIRO also paints the
                // selected button and gives the rest the highlight text colour.
                if (pos == 0) {
                    if(design.equals(ActivityInicial.DESIGN_PRIMEIRO)) {
                        // With no cards under DESIGN_PRIMEIRO the plain footer is hidden and the
                        // overlay shown; with cards both keep their previous visibility.
                        if (cartelas.size() == 0) {
                            rodape.setVisibility(View.INVISIBLE);
                            rodapeSobreposto.setVisibility(View.VISIBLE);
                        }

                        // Stamp button is visible only while the open page is the stamp-cards
                        // page; here pos is 0, so it shows only when POS_LISTAR_CARTELAS is 1.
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
                        // In the footer designs, the overlay that definirRodape made invisible
                        // becomes visible the first time index 0 is selected.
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
                        // btnBrindes below must stay after its reset above.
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

                        if(design.equals(ActivityInicial.DESIGN_TERCEIRO)){
                            btnMeusSelos.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                            btnInicial.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                            btnDelivery.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                            btnEstabelecimentos.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                        }

                        // These three are reset after the branch above; none of them is the
                        // selected button at index 3, so the order does not change the result
                        // here.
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

                // A pending search is cleared when the page changes, and the page left behind, by
                // raw index 0 to 3, is rebuilt unfiltered; leaving index 1 first refills
                // estabelecimentos from the full list. fecharPesquisa receives the static
                // instance, which is this panel once getInstance has run.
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

        // Appending goes through atualizarListViewEstabelecimentos with only the new block, so its
        // rows are added below the existing ones instead of rebuilding the whole list.
        listViewEstabelecimentos.setOnBottomReachedListener(new InteractiveScrollView.OnBottomReachedListener() {

            @Override
            public void onBottomReached() {
                // Carrega o proximo bloco de ate 20 estabelecimentos
                if(!onBottomReached) {
                    // When both lists have the same size, everything is shown and nothing is
                    // loaded, so the list is not rebuilt.
                    if (estabelecimentos.size() < todosEstabelecimentos.size()) {
                        onBottomReached = true;
                        List<Estabelecimento> list = new ArrayList<>();
                        // With 45 in total and 20 already shown, 25 remain, so indices 20 to 39
                        // are taken. With 40 shown, the last 5 (40 to 44) are taken in the else
                        // branch. Either block is counted in estabelecimentos before it is passed
                        // to atualizarListViewEstabelecimentos, which sizes the list by it.
                        if (todosEstabelecimentos.size() - estabelecimentos.size() > 20) {
                            list.addAll(todosEstabelecimentos.subList(estabelecimentos.size(), estabelecimentos.size() + 20));
                        } else {
                            list.addAll(todosEstabelecimentos.subList(estabelecimentos.size(), todosEstabelecimentos.size()));
                        }
                        estabelecimentos.addAll(list);
                        atualizarListViewEstabelecimentos(list);
                    }
                }
            }
        });

        // Must stay last: definirRodape relies on every button, the pager and the animations above
        // already existing.
        definirRodape();
    }

	/**
	 * Drops the shared instance; the next getInstance call builds a fresh panel with the current
	 * configuration and design.
	 */
	public void setNull(){
		instance = null;
	}

	/**
	 * Returns the shared panel, creating it on first use. Each call also clears the login,
	 * registration and first-access panels' singletons, so those are rebuilt the next time they
	 * are requested.
	 */
	public static PnlTelaInicial getInstance(boolean cancelarDelivery) {
	    PnlLogin.setNull();
	    PnlTelaCadastro.setNull();
	    
	    PnlTelaPrimeiroAcesso.setNull();
		if(instance == null) {
		    instance = new PnlTelaInicial();
		} 
		// Checked on every call, even after the instance exists; an empty platform name ends the
		// process instead of returning a panel.
		if(ApplicationContext.getInstance().getPlataforma().equals("")){
		    System.out.println("############# Falta nome app");
		    System.exit(0);
		}
		return instance;
	}

	/**
	 * Shortcut without a product to add; see the two-argument form.
	 */
	public void abrirEstabelecimentoDelivery(Estabelecimento estabelecimento){
		abrirEstabelecimentoDelivery(estabelecimento, null);
	}

	/**
	 * Opens a store's menu for ordering. Checks run in order and stop at the first failure: a
	 * phone number on the profile, a registered address when the store only delivers, and no
	 * pending order from another store; only then is the full menu fetched.
	 */
	public void abrirEstabelecimentoDelivery(final Estabelecimento estabelecimento, final Produto produto){
		
		// Null and empty phone are treated alike; the user is sent to the registration screen with
		// the current data loaded, and nothing else runs.
		if(ApplicationContext.getInstance().getClienteLogado().getTelefone() == null || ( ApplicationContext.getInstance().getClienteLogado().getTelefone() != null &&
				ApplicationContext.getInstance().getClienteLogado().getTelefone().length() < 1)){
			
			PnlMensagem.getInstance().showMessage("Você ainda não cadastrou seu telefone. Para utilizar o Delivery, você precisa atualizar o seu perfil.", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
				public void onClick(View v) {
					PnlMensagem.getInstance().close();
					PnlTelaCadastro.getInstance().atualizadDados();
					LayoutUtils.showScreen(PnlTelaCadastro.getInstance());
				}
			});
			
			return;
		}
		
		Set<Endereco> enderecos = ApplicationContext.getInstance().getClienteLogado().getEnderecos();
		// An address is required only for stores that deliver and take no table orders; a null
		// address set counts as empty.
		if(estabelecimento.isPossuiEntrega() && !estabelecimento.isPossuiPedidoMesa() && (enderecos == null || (enderecos!= null && enderecos.isEmpty()))){
			PnlMensagem.getInstance().showMessage("Você ainda não cadastrou um endereço!\nCadastre seu endereço para prosseguir.", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
				public void onClick(View v) {
					PnlMensagem.getInstance().close();
					LayoutUtils.showScreen(PnlTelaNovoEndereco.getInstance());
				}
			});
		}else if(PnlCardapio.getInstance().estabelecimento != null && !PnlCardapio.getInstance().estabelecimento.getId().equals(estabelecimento.getId()) && PnlTelaRealizarPedidoDelivery.getInstance().itens.size() > 0){
		
			// PnlCardapio still holds a different store and the order screen has items: confirming
			// clears the order and calls this method again, so every check runs afresh; declining
			// shows the pending order.
			PnlMensagem.getInstance().showMessage("Já existe um pedido!\nJá existe um pedido em andamento de outro estabelecimento. Deseja limpar e começar um novo?", PnlMensagem.TIPO_CONFIRMACAO, new View.OnClickListener() {
				public void onClick(View v) {
					PnlMensagem.getInstance().close();
					PnlTelaRealizarPedidoDelivery.getInstance().limparDados();
					abrirEstabelecimentoDelivery(estabelecimento, produto);
				}
			}, new View.OnClickListener() { public void onClick(View v) {	LayoutUtils.showScreen(PnlTelaRealizarPedidoDelivery.getInstance()); PnlMensagem.getInstance().close();}
			}, -1, true);
			// Relabels the two dialog buttons as yes and no for this confirmation.
			PnlMensagem.getInstance().botaoOk.setText("Sim");
			PnlMensagem.getInstance().botaoCancelar.setText("Não");
		}else {
		
			// Request body carries only the logged client's id and the store's id.
			final ClienteEstabelecimento clienteEstabelecimento = new ClienteEstabelecimento();
			clienteEstabelecimento.setIdCliente(ApplicationContext.getInstance().getClienteLogado().getId());
			clienteEstabelecimento.setIdEstabelecimento(estabelecimento.getId());
			// Analytics failures are printed and ignored, so tracking never blocks opening the
			// menu.
			try{
				EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal()).send(MapBuilder.createEvent("&ec", "Obter Cardápio", "Obter Cardápio :" + estabelecimento.getNome(), 1L).build());
			}catch(Exception e){
				e.printStackTrace();
			}
			// Result is read as a Cardapio; the callbacks below run after the request completes.
			final HttpRequestTask httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(Cardapio.class, Sistema.urlBaseWs+"clientefiel/ObterCardapioCompletoV1", clienteEstabelecimento , "Falha ao obter cardápio", true);
			
			httpRequestTask.onPostExecute(new Runnable() {
				public void run() {
					// The current order is cleared on every successful response, before the menu
					// is checked. A null menu, null categories or an empty category list show a
					// message that returns to the home panel.
					PnlTelaRealizarPedidoDelivery.getInstance().limparDados();
					Cardapio retorno = (Cardapio) httpRequestTask.getRetorno();
					if(retorno == null || retorno.getCategorias() == null || retorno.getCategorias().isEmpty()){
						PnlMensagem.getInstance().showMessage("Ainda não cadastramos cardápio.", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
							public void onClick(View v) {
								PnlMensagem.getInstance().close();
								LayoutUtils.showScreen(PnlTelaInicial.getInstance(false));
							}
						});
					}else{
						// The menu's own address list tells which client addresses the store
						// delivers to.
						validarObterCardapio(retorno, produto, estabelecimento, retorno.getEnderecos());
					}
				}
			});
			// On failure the order screen is shown instead.
			httpRequestTask.onError(new Runnable() {
				public void run() {
					LayoutUtils.showScreen(PnlTelaRealizarPedidoDelivery.getInstance());
				}
			});
			// The request runs asynchronously; this method returns before the menu arrives.
			httpRequestTask.execute();
		}
		
	}

	/**
	 * Decides from the menu's address list whether the store delivers to the main address; an
	 * address whose delivery fee is not -1 is served. With main address id 7 and addresses {id 3,
	 * fee 5} and {id 7, fee -1}, possuiEntrega becomes true and entregaPrincipal false, so the
	 * 'not delivered to the main address' message appears and the menu does not open.
	 */
	public void validarObterCardapio(Cardapio retorno, final Produto produto, final Estabelecimento estabelecimento, List<Endereco> enderecos) {
		boolean possuiEntrega = false;
		boolean entregaPrincipal = false;
		// A main address with id -1 is the pickup placeholder built by the delivery header's check
		// box; pickup counts as served, so the scan is skipped.
		if(ApplicationContext.getInstance().getEnderecoPrincipal() == null || ApplicationContext.getInstance().getEnderecoPrincipal().getId() != -1) {
		
			for(Endereco endereco : enderecos){
				if(endereco.getTaxaEntrega() != -1){//Estabelecimento entrega neste endereço
					possuiEntrega = true;
					// A served address matching the main one by id replaces the stored main
					// address with the menu's copy, with its taxaEntrega, and the loop stops
					// there.
					if(ApplicationContext.getInstance().getEnderecoPrincipal() != null){
						if(endereco.getId().equals(ApplicationContext.getInstance().getEnderecoPrincipal().getId())){
							entregaPrincipal = true;
						}
					}
					
					if(entregaPrincipal){
						ApplicationContext.getInstance().setEnderecoPrincipal(endereco);
						break;
					}
						
				}
			}
		}else{
			entregaPrincipal = true;
			possuiEntrega = true;
		}
		
		
		// Only a served main address opens the menu: PnlCardapio switches to ordering mode for
		// this store and is refreshed with the fetched menu; it is shown as its own screen unless
		// the side menu has a menu tab. A product, when given, is ordered straight away with the
		// category filter cleared.
		if(entregaPrincipal){
			PnlCardapio.getInstance().setFazendoPedido(true);
			PnlCardapio.getInstance().setEstabelecimento(estabelecimento);
			PnlCardapio.getInstance().atualizar(retorno, PnlTelaMenuLateral.getInstance().isPossuiTelaCardapio());
			if(!PnlTelaMenuLateral.getInstance().isPossuiTelaCardapio()){
				LayoutUtils.showScreen(PnlCardapio.getInstance());
			}
			if(produto != null){
				PnlCardapio.getInstance().setPorCategoria(null);
				PnlCardapio.getInstance().pedir(produto);
			}
		}
		// A main address that is not served sends the user to the address list; with no main
		// address and no served address at all, a different message does the same.
		if(ApplicationContext.getInstance().getEnderecoPrincipal() != null && !entregaPrincipal){
			PnlMensagem.getInstance().showMessage("Este estabelecimento não entrega no endereço selecionado como principal.", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
				public void onClick(View v) {
					PnlMensagem.getInstance().close();
					PnlTelaEnderecos.getInstance().atualizar(true);
					LayoutUtils.showScreen(PnlTelaEnderecos.getInstance());
				}
			});
		
		}else	if(!possuiEntrega){
			PnlMensagem.getInstance().showMessage("Este estabelecimento não entrega em nenhum dos seus endereços cadastrados.", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
				public void onClick(View v) {
					PnlMensagem.getInstance().close();
					PnlTelaEnderecos.getInstance().atualizar(true);
					LayoutUtils.showScreen(PnlTelaEnderecos.getInstance());
				}
			});
		}
		
	}

	/**
	 * Linear search by id in the shown subset estabelecimentos, not the full list; returns null
	 * when the store is not currently shown.
	 */
	public Estabelecimento getEstabelecimentoId(Long id){
		for (Estabelecimento e : estabelecimentos) {
			if(e.getId().equals(id)){
				return e;
			}
		}
		return null;
	}

	/**
	 * Opens the menu in browse mode, not ordering, for the shown store with this id: the search
	 * text is cleared, the category filter reset and the menu refreshed without preloaded data. An
	 * id not in estabelecimentos does nothing.
	 */
	public void abrirCardapio(Long id) {
		for (Estabelecimento estabelecimento : estabelecimentos) {
			if(estabelecimento.getId().equals(id)){
				ApplicationContext.getInstance().getTxtPesquisa().setText("");
				PnlCardapio.getInstance().setPorCategoria(null);
				PnlCardapio.getInstance().setFazendoPedido(false);
				PnlCardapio.getInstance().setEstabelecimento(estabelecimento);
				PnlCardapio.getInstance().atualizar(null, false);
				LayoutUtils.showScreen(PnlCardapio.getInstance());
			}
		}
		

	}

	/**
	 * Builds both footers, positions the stamp button and tab buttons for the design, fills the
	 * pager through definirPosicaoTelas and sets the tab texts. The plain footer is a 70-unit bar
	 * at y 648; the overlay is 140 units tall from y 578 under DESIGN_PRIMEIRO, otherwise it
	 * covers the plain bar exactly.
	 */
	public void definirRodape(){
		rodape = new FontFitTextView(getContext());
		rodape.setLayoutParams(LayoutUtils.getRelativeLayout(480,70,0,648));
		rodape.setBackgroundColor(ApplicationContext.getInstance().getCorRodape());
		
		rodapeSobreposto = new FontFitTextView(getContext());
		if(design.equals(ActivityInicial.DESIGN_PRIMEIRO)){
			rodapeSobreposto.setLayoutParams(LayoutUtils.getRelativeLayout(480,140,0,578));
		}else{
			rodapeSobreposto.setLayoutParams(LayoutUtils.getRelativeLayout(480,70,0,648));
			// Overlay artwork comes from the configured footer URL when non-empty, otherwise from
			// a bundled drawable chosen by design and tinted with the footer button colour; apps
			// without delivery use their own drawable in the older designs.
			if(ApplicationContext.getInstance().getAplicativoDados().isPossuiDelivery()){
				if(ApplicationContext.getInstance().getAppNome().equals("")) {
					removeView(rodapeSobreposto);
				}else {
					if(isUrlValida(ApplicationContext.getInstance().getAplicativoDados().getUrlRodape())){
						LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getAplicativoDados().getUrlRodape(), rodapeSobreposto);
					}else{
						if(design.equals(ActivityInicial.DESIGN_MARKET_PLACE)
					|| design.equals(ActivityInicial.DESIGN_SEGUNDO))
							rodapeSobreposto.setBackgroundResourceToChangeColor(R.drawable.novo_rodape,
									ApplicationContext.getInstance().getCorBotoesRodape());
						else if(design.equals(ActivityInicial.DESIGN_TERCEIRO))
							rodapeSobreposto.setBackgroundResourceToChangeColor(R.drawable.rodape_terceiro,
									ApplicationContext.getInstance().getCorBotoesRodape());
						else
							rodapeSobreposto.setBackgroundResourceToChangeColor(R.drawable.rodape_sobrepor,
									ApplicationContext.getInstance().getCorBotoesRodape());
				}
				}
				
			} else {
				if(isUrlValida(ApplicationContext.getInstance().getAplicativoDados().getUrlRodape())){
					LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getAplicativoDados().getUrlRodape(), rodapeSobreposto);
				}else{
					if(design.equals(ActivityInicial.DESIGN_MARKET_PLACE)
					|| design.equals(ActivityInicial.DESIGN_SEGUNDO)
					|| design.equals(ActivityInicial.DESIGN_TERCEIRO))
						rodapeSobreposto.setBackgroundResourceToChangeColor(R.drawable.novo_rodape,
								ApplicationContext.getInstance().getCorBotoesRodape());
					else
						rodapeSobreposto.setBackgroundResourceToChangeColor(R.drawable.rodape_sobrepor_sobre,
								ApplicationContext.getInstance().getCorBotoesRodape());
				}
					
			}
		}
		// Stamp button is placed before the layouts below, which leave the middle footer slot for
		// it.
		definirBotaoCarimbar();
		// Footer designs hide the overlay until onPageSelected shows it. Newer designs use five
		// 92-wide buttons at x 0, 96, 192, 288 and 384, 4 apart; older ones drop btnInicial and
		// keep four, leaving 184 to 296 free, where the 96-wide stamp button at 192 sits centred
		// on 240. The pager ends above the footer at 650.
		if(!design.equals(ActivityInicial.DESIGN_PRIMEIRO)){
			rodapeSobreposto.setVisibility(View.INVISIBLE);if(design.equals(ActivityInicial.DESIGN_MARKET_PLACE)
					|| design.equals(ActivityInicial.DESIGN_SEGUNDO)
					|| design.equals(ActivityInicial.DESIGN_TERCEIRO)){
						btnMeusSelos.setLayoutParams(LayoutUtils.getRelativeLayout(92,70,0,648));
						btnEstabelecimentos.setLayoutParams(LayoutUtils.getRelativeLayout(92,70,96,648));
						btnInicial.setLayoutParams(LayoutUtils.getRelativeLayout(92,70,192,648));
						btnBrindes.setLayoutParams(LayoutUtils.getRelativeLayout(92,70,288,648));
						btnDelivery.setLayoutParams(LayoutUtils.getRelativeLayout(92,70,384,648));
					}
					else {
						btnMeusSelos.setLayoutParams(LayoutUtils.getRelativeLayout(92,70,0,648));
						btnEstabelecimentos.setLayoutParams(LayoutUtils.getRelativeLayout(92,70,92,648));
						btnBrindes.setLayoutParams(LayoutUtils.getRelativeLayout(92,70,296,648));
						btnDelivery.setLayoutParams(LayoutUtils.getRelativeLayout(92,70,388,648));
						btnInicial.setVisibility(View.INVISIBLE);
						btnMeusSelos.setText("");
						btnEstabelecimentos.setText("");
						btnBrindes.setText("");
						btnDelivery.setText("");			
					}
			
			viewPager.setLayoutParams(LayoutUtils.getRelativeLayout(480,650,0,0));
		}else{
			// DESIGN_PRIMEIRO uses a top tab bar instead: with the top menu enabled the four tabs
			// show and the pager starts 50 units down; otherwise every tab and the overlay are
			// hidden and the pager starts at the top.
			if(ApplicationContext.getInstance().getAplicativoDados().isExibirMenuSuperior()){
				btnBrindes.setVisibility(View.VISIBLE);
				btnMeusSelos.setVisibility(View.VISIBLE);
				btnDelivery.setVisibility(View.VISIBLE);
				btnEstabelecimentos.setVisibility(View.VISIBLE);
				btnInicial.setVisibility(View.INVISIBLE);
				viewPager.setLayoutParams(LayoutUtils.getRelativeLayout(480,660,0,50));
			}else{
				rodapeSobreposto.setVisibility(View.INVISIBLE);
				btnBrindes.setVisibility(View.INVISIBLE);
				btnMeusSelos.setVisibility(View.INVISIBLE);
				btnDelivery.setVisibility(View.INVISIBLE);
				btnEstabelecimentos.setVisibility(View.INVISIBLE);
				btnInicial.setVisibility(View.INVISIBLE);
				viewPager.setLayoutParams(LayoutUtils.getRelativeLayout(480,660,0,0));
			}
		}
		
		// Adapter set-up needs the pager and every button created above, and it may hide them all
		// again for delivery-only apps.
		definirPosicaoTelas();
		// Stamp button is hidden in the market-place and second designs; elsewhere the configured
		// flag decides.
		if(design.equals(ActivityInicial.DESIGN_MARKET_PLACE)
		|| design.equals(ActivityInicial.DESIGN_SEGUNDO)){
			btnCarimbar.setVisibility(View.INVISIBLE);
		} else {
			if(ApplicationContext.getInstance().getAplicativoDados().isExibirBotaoCarimbar())
			btnCarimbar.setVisibility(View.VISIBLE);
			else
			btnCarimbar.setVisibility(View.INVISIBLE);
		}
		// Tab texts: a non-empty configured MENU text wins, else the slot label written by
		// definirPosicaoTelas, e.g. an empty MENU2 with ACAO2 set to DELIVERY gives 'Delivery' on
		// the second tab. DESIGN_TERCEIRO gets the same texts, small and bottom-aligned; the other
		// footer designs show no text.
		if(design.equals(ActivityInicial.DESIGN_PRIMEIRO) && ApplicationContext.getInstance().getAplicativoDados().isExibirMenuSuperior()){
			boolean txt1 = ApplicationContext.getInstance().getAplicativoDados().getMENU1()!=null && !ApplicationContext.getInstance().getAplicativoDados().getMENU1().isEmpty();
			boolean txt2 = ApplicationContext.getInstance().getAplicativoDados().getMENU2()!=null && !ApplicationContext.getInstance().getAplicativoDados().getMENU2().isEmpty();
			boolean txt3 = ApplicationContext.getInstance().getAplicativoDados().getMENU3()!=null && !ApplicationContext.getInstance().getAplicativoDados().getMENU3().isEmpty();
			boolean txt4 = ApplicationContext.getInstance().getAplicativoDados().getMENU4()!=null && !ApplicationContext.getInstance().getAplicativoDados().getMENU4().isEmpty();
			
			btnMeusSelos.setText(txt1 ? ApplicationContext.getInstance().getAplicativoDados().getMENU1() : TEXT_LISTAR_CARTELAS);
			btnEstabelecimentos.setText(txt2 ? ApplicationContext.getInstance().getAplicativoDados().getMENU2() : TEXT_LISTAR_ESTABELECIMENTOS);
			btnBrindes.setText(txt3 ? ApplicationContext.getInstance().getAplicativoDados().getMENU3() : TEXT_LISTAR_BRINDES);
			btnDelivery.setText(txt4 ? ApplicationContext.getInstance().getAplicativoDados().getMENU4() : TEXT_LISTAR_DELIVERY);	
		} else {
			if(design.equals(ActivityInicial.DESIGN_TERCEIRO)){
				boolean txt1 = ApplicationContext.getInstance().getAplicativoDados().getMENU1()!=null && !ApplicationContext.getInstance().getAplicativoDados().getMENU1().isEmpty();
				boolean txt2 = ApplicationContext.getInstance().getAplicativoDados().getMENU2()!=null && !ApplicationContext.getInstance().getAplicativoDados().getMENU2().isEmpty();
				boolean txt3 = ApplicationContext.getInstance().getAplicativoDados().getMENU3()!=null && !ApplicationContext.getInstance().getAplicativoDados().getMENU3().isEmpty();
				boolean txt4 = ApplicationContext.getInstance().getAplicativoDados().getMENU4()!=null && !ApplicationContext.getInstance().getAplicativoDados().getMENU4().isEmpty();
				
				btnMeusSelos.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				btnMeusSelos.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
				btnMeusSelos.setTextSize(LayoutUtils.getFonteEscalada(9));
				btnEstabelecimentos.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				btnEstabelecimentos.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
				btnEstabelecimentos.setTextSize(LayoutUtils.getFonteEscalada(9));
				btnBrindes.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				btnBrindes.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
				btnBrindes.setTextSize(LayoutUtils.getFonteEscalada(9));
				btnDelivery.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				btnDelivery.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
				btnDelivery.setTextSize(LayoutUtils.getFonteEscalada(9));
				
				btnMeusSelos.setText(txt1 ? ApplicationContext.getInstance().getAplicativoDados().getMENU1() : TEXT_LISTAR_CARTELAS);
				btnEstabelecimentos.setText(txt2 ? ApplicationContext.getInstance().getAplicativoDados().getMENU2() : TEXT_LISTAR_ESTABELECIMENTOS);
				btnBrindes.setText(txt3 ? ApplicationContext.getInstance().getAplicativoDados().getMENU3() : TEXT_LISTAR_BRINDES);
				btnDelivery.setText(txt4 ? ApplicationContext.getInstance().getAplicativoDados().getMENU4() : TEXT_LISTAR_DELIVERY);
			} else {
				btnMeusSelos.setText("");
				btnEstabelecimentos.setText("");
				btnBrindes.setText("");
				btnDelivery.setText("");
			}

		}
	}

	/**
	 * Positions the stamp button centred on x 240: 96 wide at x 192, or 110 wide at x 185 under
	 * DESIGN_PRIMEIRO, where it rises to y 602. Artwork comes from the configured URL or a bundled
	 * drawable tinted with the secondary colour.
	 */
	public void definirBotaoCarimbar(){
		btnCarimbar.setLayoutParams(LayoutUtils.getRelativeLayout(96,96,192,622));
		if (design.equals(ActivityInicial.DESIGN_PRIMEIRO))
			btnCarimbar.setLayoutParams(LayoutUtils.getRelativeLayout(110,110,185,602));
		
		if(ApplicationContext.getInstance().getUrlBotaoCarimbar()!=null && !ApplicationContext.getInstance().getUrlBotaoCarimbar().isEmpty())
			LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getUrlBotaoCarimbar(), btnCarimbar);
		else
			btnCarimbar.setBackgroundResourceToChangeColor(R.drawable.bt_carimbar, ApplicationContext.getInstance().getCorPadraoSecundaria(), false);
		
		// Tap action follows ACAO3, the same setting that fills the middle pager slot. A null,
		// CARIMBAR or unrecognised value starts the scan; page names jump to that page's slot
		// minus one; VAZIO does nothing.
		btnCarimbar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
            	if(ApplicationContext.getInstance().getAplicativoDados().getACAO3() == null){
            		carimbar();
            	} else if(ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("CARIMBAR")){
            		carimbar();
            	} else if(ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("MEUS_SELOS")){
            		viewPager.setCurrentItem(POS_LISTAR_CARTELAS - 1);
            	} else if(ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("ONDE_USAR")){
            		viewPager.setCurrentItem(POS_LISTAR_ESTABELECIMENTOS - 1);
            	} else if(ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("PROMOCAO")){
            		viewPager.setCurrentItem(POS_LISTAR_BRINDES - 1 );
            	} else if(ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("DELIVERY")){
            		viewPager.setCurrentItem(POS_LISTAR_DELIVERY - 1);
            	}else if(ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("VAZIO")){
            		// no action for this button
            	}else if(ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("COMPARTILHAR")){
            		viewPager.setCurrentItem(POS_LISTAR_COMPARTILHAR - 1);
            	}else if(ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("CARDAPIO")){
            		viewPager.setCurrentItem(POS_LISTAR_CARDAPIO - 1);
            	}else if(ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("SOBRE")){
            		viewPager.setCurrentItem(POS_LISTAR_SOBRE - 1);
            	}else if(ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("TELA_INICIAL")){
            		viewPager.setCurrentItem(POS_LISTAR_INICIAL - 1);
            	}else if(ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("WEBVIEW")){
            		viewPager.setCurrentItem(POS_LISTAR_WEBVIEW - 1);
            	}
            	else{
            		carimbar();
            	}
            }
        });
	}

    /**
     * Requires viewPager, the buttons and both footers to be assigned first. Every branch
     * dereferences them, and none is assigned in this method.
     */
    public void definirPosicaoTelas() {
        // A new adapter is built on every call and replaces the previous one at the end, so pages
        // from an earlier call are not carried over.
        MainPagerAdapter adapter = new MainPagerAdapter();
        // Delivery-only apps get a single page and no footer controls at all.
        if (ApplicationContext.getInstance().isApenasDelivery()) {
            adapter.addView(listViewDelivery, 0);
            btnBrindes.setVisibility(RelativeLayout.INVISIBLE);
            btnMeusSelos.setVisibility(RelativeLayout.INVISIBLE);
            btnDelivery.setVisibility(RelativeLayout.INVISIBLE);
            btnEstabelecimentos.setVisibility(RelativeLayout.INVISIBLE);
            rodapeSobreposto.setVisibility(RelativeLayout.INVISIBLE);
            rodape.setVisibility(RelativeLayout.INVISIBLE);
            btnCarimbar.setVisibility(RelativeLayout.INVISIBLE);
            btnInicial.setVisibility(RelativeLayout.INVISIBLE);
        } else {
            // Newer designs reserve index 2 for the third slot, home by default, so slots 4 and 5
            // go to indexes 3 and 4 instead of 2 and 3. In DESIGN_SEGUNDO with ACAO4 unset, gifts
            // land at index 3 and POS_LISTAR_BRINDES becomes 4.
            int posOffSet = 0;
            if (design.equals(ActivityInicial.DESIGN_MARKET_PLACE) || design.equals(ActivityInicial.DESIGN_SEGUNDO) || design.equals(ActivityInicial.DESIGN_TERCEIRO)) {
                posOffSet = 1;
            }

            //POSICAO 1
            if(ApplicationContext.getInstance().getAplicativoDados().getACAO1() == null) {
                // Each slot maps its action string to a page, adds it at the slot's index, records
                // the one-based slot in that kind's POS_ field and puts the kind's label into the
                // slot's TEXT_ field. A null or unrecognised value falls back to the slot's
                // default page; VAZIO adds nothing.
                adapter.addView(listViewCartelas, 0);
                POS_LISTAR_CARTELAS = 1;
                TEXT_LISTAR_CARTELAS = "Meus Selos";
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO1().equals("CARIMBAR")) {
                // Stamping takes the slot but sets no label; selecting its page starts the scan
                // through onPageSelected.
                adapter.addView(telaCarimbar, 0);
                POS_LISTAR_CARIMBAR = 1;
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO1().equals("MEUS_SELOS")) {
                adapter.addView(listViewCartelas, 0);
                POS_LISTAR_CARTELAS = 1;
                TEXT_LISTAR_CARTELAS = "Meus Selos";
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO1().equals("ONDE_USAR")) {
                adapter.addView(listViewEstabelecimentos, 0);
                POS_LISTAR_ESTABELECIMENTOS = 1;
                // Slot labels follow the slot, not the page: TEXT_LISTAR_CARTELAS receives the
                // store list's label when slot 1 holds it.
                TEXT_LISTAR_CARTELAS = "Lojas";
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO1().equals("PROMOCAO")) {
                adapter.addView(listViewBrindes, 0);
                POS_LISTAR_BRINDES = 1;
                TEXT_LISTAR_CARTELAS = "Promoções";
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO1().equals("DELIVERY")) {
                adapter.addView(listViewDelivery, 0);
                POS_LISTAR_DELIVERY = 1;
                TEXT_LISTAR_CARTELAS = "Delivery";
            } else if(!ApplicationContext.getInstance().getAplicativoDados().getACAO1().equals("VAZIO")) {
                if (ApplicationContext.getInstance().getAplicativoDados().getACAO1().equals("COMPARTILHAR")) {
                    adapter.addView(telaCompartilhar, 0);
                    POS_LISTAR_COMPARTILHAR = 1;
                    TEXT_LISTAR_CARTELAS = "Compartilhar";
                } else if (ApplicationContext.getInstance().getAplicativoDados().getACAO1().equals("CARDAPIO")) {
                    adapter.addView(telaCardapio, 0);
                    POS_LISTAR_CARDAPIO = 1;
                    TEXT_LISTAR_CARTELAS = "Cardápio";
                } else if (ApplicationContext.getInstance().getAplicativoDados().getACAO1().equals("SOBRE")) {
                    adapter.addView(telaSobre, 0);
                    POS_LISTAR_SOBRE = 1;
                    TEXT_LISTAR_CARTELAS = "Sobre";
                } else if (ApplicationContext.getInstance().getAplicativoDados().getACAO1().equals("TELA_INICIAL")) {
                    adapter.addView(telaInicial, 0);
                    POS_LISTAR_INICIAL = 1;
                    TEXT_LISTAR_CARTELAS = "Home";
                } else if (ApplicationContext.getInstance().getAplicativoDados().getACAO1().equals("WEBVIEW")) {
                    adapter.addView(telaWebView, 0);
                    POS_LISTAR_WEBVIEW = 1;
                    TEXT_LISTAR_CARTELAS = "Informações";
                } else {
                    adapter.addView(listViewCartelas, 0);
                    POS_LISTAR_CARTELAS = 1;
                    TEXT_LISTAR_CARTELAS = "Meus Selos";
                }
            }

            //POSICAO 2
            if(ApplicationContext.getInstance().getAplicativoDados().getACAO2() == null) {
                // Slot 2 defaults to the store list.
                adapter.addView(listViewEstabelecimentos, 1);
                POS_LISTAR_ESTABELECIMENTOS = 2;
                TEXT_LISTAR_ESTABELECIMENTOS = "Lojas";
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO2().equals("CARIMBAR")) {
                adapter.addView(telaCarimbar, 1);
                POS_LISTAR_CARIMBAR = 2;
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO2().equals("MEUS_SELOS")) {
                adapter.addView(listViewCartelas, 1);
                POS_LISTAR_CARTELAS = 2;
                TEXT_LISTAR_ESTABELECIMENTOS = "Meus Selos";
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO2().equals("ONDE_USAR")) {
                adapter.addView(listViewEstabelecimentos, 1);
                POS_LISTAR_ESTABELECIMENTOS = 2;
                TEXT_LISTAR_ESTABELECIMENTOS = "Lojas";
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO2().equals("PROMOCAO")) {
                adapter.addView(listViewBrindes, 1);
                POS_LISTAR_BRINDES = 2;
                TEXT_LISTAR_ESTABELECIMENTOS = "Promoções";
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO2().equals("DELIVERY")) {
                adapter.addView(listViewDelivery, 1);
                POS_LISTAR_DELIVERY = 2;
                TEXT_LISTAR_ESTABELECIMENTOS = "Delivery";
            } else if(!ApplicationContext.getInstance().getAplicativoDados().getACAO2().equals("VAZIO")) {
                if (ApplicationContext.getInstance().getAplicativoDados().getACAO2().equals("COMPARTILHAR")) {
                    adapter.addView(telaCompartilhar, 1);
                    POS_LISTAR_COMPARTILHAR = 2;
                    TEXT_LISTAR_ESTABELECIMENTOS = "Compartilhar";
                } else if (ApplicationContext.getInstance().getAplicativoDados().getACAO2().equals("CARDAPIO")) {
                    adapter.addView(telaCardapio, 1);
                    POS_LISTAR_CARDAPIO = 2;
                    TEXT_LISTAR_ESTABELECIMENTOS = "Cardápio";
                } else if (ApplicationContext.getInstance().getAplicativoDados().getACAO2().equals("SOBRE")) {
                    adapter.addView(telaSobre, 1);
                    POS_LISTAR_SOBRE = 2;
                    TEXT_LISTAR_ESTABELECIMENTOS = "Sobre";
                } else if (ApplicationContext.getInstance().getAplicativoDados().getACAO2().equals("TELA_INICIAL")) {
                    adapter.addView(telaInicial, 1);
                    POS_LISTAR_INICIAL = 2;
                    TEXT_LISTAR_ESTABELECIMENTOS = "Home";
                } else if (ApplicationContext.getInstance().getAplicativoDados().getACAO2().equals("WEBVIEW")) {
                    adapter.addView(telaWebView, 1);
                    POS_LISTAR_WEBVIEW = 2;
                    TEXT_LISTAR_ESTABELECIMENTOS = "Informações";
                } else {
                    adapter.addView(listViewEstabelecimentos, 1);
                    POS_LISTAR_ESTABELECIMENTOS = 2;
                    TEXT_LISTAR_ESTABELECIMENTOS = "Lojas";
                }
            }

            //POSICAO 3
            if(ApplicationContext.getInstance().getAplicativoDados().getACAO3() == null) {
                // Slot 3 defaults to the home page only in the newer designs; in the older ones an
                // unset ACAO3 adds no page here, and an unrecognised value adds none either, since
                // this chain has no final else.
                if (design.equals(ActivityInicial.DESIGN_MARKET_PLACE) || design.equals(ActivityInicial.DESIGN_SEGUNDO) || design.equals(ActivityInicial.DESIGN_TERCEIRO)) {
                    adapter.addView(telaInicial, 2);
                    POS_LISTAR_INICIAL = 3;
                }
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("CARIMBAR")) {
                // CARIMBAR adds no screen at this position
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("MEUS_SELOS")) {
                adapter.addView(listViewCartelas, 2);
                POS_LISTAR_CARTELAS = 3;
                TEXT_LISTAR_BRINDES = "Meus Selos";
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("ONDE_USAR")) {
                adapter.addView(listViewEstabelecimentos, 2);
                POS_LISTAR_ESTABELECIMENTOS = 3;
                TEXT_LISTAR_BRINDES = "Lojas";
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("PROMOCAO")) {
                adapter.addView(listViewBrindes, 2);
                POS_LISTAR_BRINDES = 3;
                TEXT_LISTAR_BRINDES = "Promoções";
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("DELIVERY")) {
                adapter.addView(listViewDelivery, 2);
                POS_LISTAR_DELIVERY = 3;
                TEXT_LISTAR_BRINDES = "Delivery";
            } else if(!ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("VAZIO")) {
                if (ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("COMPARTILHAR")) {
                    adapter.addView(telaCompartilhar, 2);
                    POS_LISTAR_COMPARTILHAR = 3;
                    TEXT_LISTAR_BRINDES = "Compartilhar";
                } else if (ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("CARDAPIO")) {
                    adapter.addView(telaCardapio, 2);
                    POS_LISTAR_CARDAPIO = 3;
                    TEXT_LISTAR_BRINDES = "Cardápio";
                } else if (ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("SOBRE")) {
                    adapter.addView(telaSobre, 2);
                    POS_LISTAR_SOBRE = 3;
                    TEXT_LISTAR_BRINDES = "Sobre";
                } else if (ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("TELA_INICIAL")) {
                    adapter.addView(telaInicial, 2);
                    POS_LISTAR_INICIAL = 3;
                    TEXT_LISTAR_BRINDES = "Home";
                } else if (ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("WEBVIEW")) {
                    adapter.addView(telaWebView, 2);
                    POS_LISTAR_WEBVIEW = 3;
                    TEXT_LISTAR_BRINDES = "Informações";
                }
            }

            //POSICAO 4
            if(ApplicationContext.getInstance().getAplicativoDados().getACAO4() == null) {
                // Slot 4 defaults to gifts, at index 2 or 3 depending on posOffSet.
                adapter.addView(listViewBrindes, 2 + posOffSet);
                POS_LISTAR_BRINDES = 3 + posOffSet;
                TEXT_LISTAR_BRINDES = "Promoções";
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO4().equals("CARIMBAR")) {
                adapter.addView(telaCarimbar, 2 + posOffSet);
                POS_LISTAR_CARIMBAR = 3 + posOffSet;
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO4().equals("MEUS_SELOS")) {
                adapter.addView(listViewCartelas, 2 + posOffSet);
                POS_LISTAR_CARTELAS = 3 + posOffSet;
                TEXT_LISTAR_BRINDES = "Meus Selos";
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO4().equals("ONDE_USAR")) {
                adapter.addView(listViewEstabelecimentos, 2 + posOffSet);
                POS_LISTAR_ESTABELECIMENTOS = 3 + posOffSet;
                TEXT_LISTAR_BRINDES = "Lojas";
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO4().equals("PROMOCAO")) {
                adapter.addView(listViewBrindes, 2 + posOffSet);
                POS_LISTAR_BRINDES = 3 + posOffSet;
                TEXT_LISTAR_BRINDES = "Promoções";
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO4().equals("DELIVERY")) {
                adapter.addView(listViewDelivery, 2 + posOffSet);
                POS_LISTAR_DELIVERY = 3 + posOffSet;
                TEXT_LISTAR_BRINDES = "Delivery";
            } else if(!ApplicationContext.getInstance().getAplicativoDados().getACAO4().equals("VAZIO")) {
                if (ApplicationContext.getInstance().getAplicativoDados().getACAO4().equals("COMPARTILHAR")) {
                    adapter.addView(telaCompartilhar, 2 + posOffSet);
                    POS_LISTAR_COMPARTILHAR = 3 + posOffSet;
                    TEXT_LISTAR_BRINDES = "Compartilhar";
                } else if (ApplicationContext.getInstance().getAplicativoDados().getACAO4().equals("CARDAPIO")) {
                    adapter.addView(telaCardapio, 2 + posOffSet);
                    POS_LISTAR_CARDAPIO = 3 + posOffSet;
                    TEXT_LISTAR_BRINDES = "Cardápio";
                } else if (ApplicationContext.getInstance().getAplicativoDados().getACAO4().equals("SOBRE")) {
                    adapter.addView(telaSobre, 2 + posOffSet);
                    POS_LISTAR_SOBRE = 3 + posOffSet;
                    TEXT_LISTAR_BRINDES = "Sobre";
                } else if (ApplicationContext.getInstance().getAplicativoDados().getACAO4().equals("TELA_INICIAL")) {
                    adapter.addView(telaInicial, 2 + posOffSet);
                    POS_LISTAR_INICIAL = 3 + posOffSet;
                    TEXT_LISTAR_BRINDES = "Home";
                } else if (ApplicationContext.getInstance().getAplicativoDados().getACAO4().equals("WEBVIEW")) {
                    adapter.addView(telaWebView, 2 + posOffSet);
                    POS_LISTAR_WEBVIEW = 3 + posOffSet;
                    TEXT_LISTAR_BRINDES = "Informações";
                } else {
                    adapter.addView(listViewBrindes, 2 + posOffSet);
                    POS_LISTAR_BRINDES = 3 + posOffSet;
                    TEXT_LISTAR_BRINDES = "Promoções";
                }
            }

            //POSICAO 5
            if(ApplicationContext.getInstance().getAplicativoDados().getACAO5() == null) {
                // Slot 5 defaults to delivery, at index 3 or 4 depending on posOffSet.
                adapter.addView(listViewDelivery, 3 + posOffSet);
                POS_LISTAR_DELIVERY = 4 + posOffSet;
                TEXT_LISTAR_DELIVERY = "Delivery";
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO5().equals("CARIMBAR")) {
                adapter.addView(telaCarimbar, 3 + posOffSet);
                POS_LISTAR_CARIMBAR = 4 + posOffSet;
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO5().equals("MEUS_SELOS")) {
                adapter.addView(listViewCartelas, 3 + posOffSet);
                POS_LISTAR_CARTELAS = 4 + posOffSet;
                TEXT_LISTAR_DELIVERY = "Meus Selos";
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO5().equals("ONDE_USAR")) {
                adapter.addView(listViewEstabelecimentos, 3 + posOffSet);
                POS_LISTAR_ESTABELECIMENTOS = 4 + posOffSet;
                TEXT_LISTAR_DELIVERY = "Lojas";
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO5().equals("PROMOCAO")) {
                adapter.addView(listViewBrindes, 3 + posOffSet);
                POS_LISTAR_BRINDES = 4 + posOffSet;
                TEXT_LISTAR_DELIVERY = "Promoções";
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO5().equals("DELIVERY")) {
                adapter.addView(listViewDelivery, 3 + posOffSet);
                POS_LISTAR_DELIVERY = 4 + posOffSet;
                TEXT_LISTAR_DELIVERY = "Delivery";
            } else if(!ApplicationContext.getInstance().getAplicativoDados().getACAO5().equals("VAZIO")) {
                if (ApplicationContext.getInstance().getAplicativoDados().getACAO5().equals("COMPARTILHAR")) {
                    adapter.addView(telaCompartilhar, 3 + posOffSet);
                    POS_LISTAR_COMPARTILHAR = 4 + posOffSet;
                    TEXT_LISTAR_DELIVERY = "Compartilhar";
                } else if (ApplicationContext.getInstance().getAplicativoDados().getACAO5().equals("CARDAPIO")) {
                    adapter.addView(telaCardapio, 3 + posOffSet);
                    POS_LISTAR_CARDAPIO = 4 + posOffSet;
                    TEXT_LISTAR_DELIVERY = "Cardápio";
                } else if (ApplicationContext.getInstance().getAplicativoDados().getACAO5().equals("SOBRE")) {
                    adapter.addView(telaSobre, 3 + posOffSet);
                    POS_LISTAR_SOBRE = 4 + posOffSet;
                    TEXT_LISTAR_DELIVERY = "Sobre";
                } else if (ApplicationContext.getInstance().getAplicativoDados().getACAO5().equals("TELA_INICIAL")) {
                    adapter.addView(telaInicial, 3 + posOffSet);
                    POS_LISTAR_INICIAL = 4 + posOffSet;
                    TEXT_LISTAR_DELIVERY = "Home";
                } else if (ApplicationContext.getInstance().getAplicativoDados().getACAO5().equals("WEBVIEW")) {
                    adapter.addView(telaWebView, 3 + posOffSet);
                    POS_LISTAR_WEBVIEW = 4 + posOffSet;
                    TEXT_LISTAR_DELIVERY = "Informações";
                } else {
                    adapter.addView(listViewDelivery, 3 + posOffSet);
                    POS_LISTAR_DELIVERY = 4 + posOffSet;
                    TEXT_LISTAR_DELIVERY = "Delivery";
                }
            }
        }
        // Attaching the adapter shows its first page; the POS_ values set above are valid from
        // here on.
        viewPager.setAdapter(adapter);
    }

    /***
     * verificar se a câmera está permitida
     */
    public void carimbar() {
	// Starts a QR scan for stamping once camera permission is granted. Without it, the permission
	// is requested, after a rationale message when the platform asks for one, and no scan starts
	// in this call; a later call with the permission reaches the scan.
	if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
	    if (ActivityCompat.shouldShowRequestPermissionRationale(ApplicationContext.getInstance().getActivityPrincipal(), Manifest.permission.CAMERA)) {
		final String message = "Precisamos do acesso a c\u00e2mera para a leitura do QRCode .";
		PnlMensagem.getInstance().showMessage(message, PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {

		    @Override
		    public void onClick(View arg0) {
			PnlMensagem.getInstance().close();
			// IntentIntegrator.REQUEST_CODE identifies this permission request in the activity's
			// permission result callback.
			ActivityCompat.requestPermissions(ApplicationContext.getInstance().getActivityPrincipal(), new String[] { Manifest.permission.CAMERA },
				IntentIntegrator.REQUEST_CODE);
		    }
		});

	    } else {
		ActivityCompat.requestPermissions(ApplicationContext.getInstance().getActivityPrincipal(), new String[] { Manifest.permission.CAMERA },
			IntentIntegrator.REQUEST_CODE);
	    }
	} else {
	    // Stored login from the 'appdelivery' preferences: e-mail, password hash and Facebook id.
	    SharedPreferences prefs = ApplicationContext.getInstance().getActivityPrincipal()
		    .getSharedPreferences("appdelivery", ApplicationContext.getInstance().getActivityPrincipal().MODE_PRIVATE);
	    // This Cliente only carries the stored credentials into sincronizarDados.
	    final Cliente ultimoAcesso = new Cliente();
	    ultimoAcesso.setEmail(prefs.getString("emailLogado", ""));
	    String facebookId = prefs.getString("facebookId", null);
	    ultimoAcesso.setHashSenha(prefs.getString("senhaLogada", ""));
	    ultimoAcesso.setFacebookId(facebookId);
	    // No logged client but a stored e-mail: the data is resynchronised behind the wait panel,
	    // on the UI thread, instead of scanning.
	    if (ApplicationContext.getInstance().getClienteLogado() == null && ultimoAcesso.getEmail() != null && !ultimoAcesso.getEmail().isEmpty()) {
		ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {

		    @Override
		    public void run() {
			PnlAguarde.getInstance().show();
			PnlTelaMenuLateral.getInstance().sincronizarDados(ultimoAcesso);

		    }
		});
	    } else {
		// Both checks must pass before the scanner opens; analytics events are sent before and
		// after the launch, each failure only printed.
		if (Verificacoes.verificarCadastrado(true) && Verificacoes.verificarEnderecoCadastrado(true)) {
		    try {
			EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal())
				.send(MapBuilder.createEvent("&ec", "Carimbar: Clicou", "Carimbar: Clicou", 1L).build());
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		    // The scanner uses the app's own capture layout with its viewfinder and preview views.
		    IntentIntegrator.initiateScan(ApplicationContext.getInstance().getActivityPrincipal(), R.layout.capture, R.id.viewfinder_view, R.id.preview_view, true);
		    try {
			EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal())
				.send(MapBuilder.createEvent("&ec", "Carimbar: Abriu camera", "Carimbar: Abriu camera", 1L).build());

		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}
	    }
	}

    }

    /**
     * True for any non-null, non-empty string; a single space counts as valid, since no format is
     * checked.
     */
    private boolean isUrlValida(String url) {
	if (url == null) {
	    return false;
	} else {
	    if (url.isEmpty()) {
		return false;
	    } else {
		return true;
	    }
	}

    }

    /**
     * Responsavel pelo listar tudo
     */
    public void listar(int posicao) {
	// Shows a page kind, a LISTAR_ value and not a pager index, and rebuilds its content. Without
	// a logged client the card list is emptied and the page containers are cleared instead.
	if (ApplicationContext.getInstance().getClienteLogado() == null) {
	    cartelas.clear();
	    listViewCartelas.removeAllViews();
	    listViewEstabelecimentos.removeAllViews();
	    listViewBrindes.removeAllViews();
	    telaCardapio.removeAllViews();
	    telaCompartilhar.removeAllViews();
	    telaSobre.removeAllViews();
	    telaCarimbar.removeAllViews();
	    telaInicial.removeAllViews();
	    telaWebView.removeAllViews();
	} else {
	    if (posicao == LISTAR_CARTELAS) {
		viewPager.setCurrentItem(POS_LISTAR_CARTELAS - 1);
		atualizarCartelas(null);
	    } else if (posicao == LISTAR_ESTABELECIMENTOS) {
		// The shown list is emptied first, so the size checks below take the first block of up to
		// 20 stores: 45 stores give indexes 0 to 19. atualizarEstabelecimentos then refills
		// estabelecimentos with every store unless the search box has text or the app has the one
		// name it exempts.
		estabelecimentos.clear();
		List<Estabelecimento> auxiliar = new ArrayList<Estabelecimento>();
		if (todosEstabelecimentos.size() - estabelecimentos.size() > 20)
		    auxiliar.addAll(todosEstabelecimentos.subList(estabelecimentos.size(), estabelecimentos.size() + 20));
		else
		    auxiliar.addAll(todosEstabelecimentos.subList(estabelecimentos.size(), todosEstabelecimentos.size()));
		// The shown list now holds only this first block; the bottom-reached listener appends
		// later ones.
		estabelecimentos.addAll(auxiliar);
		viewPager.setCurrentItem(POS_LISTAR_ESTABELECIMENTOS - 1);
		atualizarEstabelecimentos();
	    } else if (posicao == LISTAR_BRINDES) {
		viewPager.setCurrentItem(POS_LISTAR_BRINDES - 1);
		atualizarBrindes();
	    } else if (posicao == LISTAR_DELIVERY) {
		viewPager.setCurrentItem(POS_LISTAR_DELIVERY - 1);
		atualizarEstabelecimentosDelivery();
	    } else if (posicao == LISTAR_CARDAPIO) {
		viewPager.setCurrentItem(POS_LISTAR_CARDAPIO - 1);
		atualizarTelaCardapio(true, null);
	    } else if (posicao == LISTAR_COMPARTILHAR) {
		viewPager.setCurrentItem(POS_LISTAR_COMPARTILHAR - 1);
		atualizarCompartilhar();
	    } else if (posicao == LISTAR_SOBRE) {
		viewPager.setCurrentItem(POS_LISTAR_SOBRE - 1);
		atualizarTelaSobre();
	    } else if (posicao == LISTAR_WEBVIEW) {
		viewPager.setCurrentItem(POS_LISTAR_WEBVIEW - 1);
		atualizarWebView();
	    } else if (posicao == LISTAR_INICIAL) {
		// Home page build depends on design: DESIGN_TERCEIRO shows only category tiles,
		// DESIGN_SEGUNDO the card summary with three fixed tiles, and every other design the
		// market-place layout. The page switches after the build.
		if (design.equals(ActivityInicial.DESIGN_TERCEIRO))
		    atualizarTelaInicialDesignTres();
		else if (design.equals(ActivityInicial.DESIGN_SEGUNDO))
		    atualizarTelaInicial();
		else
		    atualizarTelaInicialMarketPlace();

		viewPager.setCurrentItem(POS_LISTAR_INICIAL - 1);
	    } else if (posicao == LISTAR_CARIMBAR) {
		// Only switches page; selecting the stamping page makes onPageSelected start the scan.
		viewPager.setCurrentItem(POS_LISTAR_CARIMBAR - 1);
	    }
	}
    }

    /**
     * Atualiza a WebView.
     */
    public void atualizarWebView() {
	// Rebuilds the web page with the configured URL. With the browser flag on, no WebViewClient is
	// attached, and Android then hands link navigation to an external app; otherwise the client
	// keeps navigation inside the view and shows a toast when a page fails to load.
	telaWebView.removeAllViews();
	atualizarComponentes();
	WebView wv = new WebView(getContext());
	wv.setWebChromeClient(new WebChromeClient() {
	    @Override
	    public void onProgressChanged(WebView view, int progress) {
		// Progress, from 0 to 100, is only printed to standard output.
		System.out.println(progress * 1000);
	    }
	});
	if (!ApplicationContext.getInstance().getAplicativoDados().isWebViewNavegador()) {
	    wv.setWebViewClient(new WebViewClient() {
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		    Toast.makeText(getContext(), "Oh não! Estamos com problemas para carregar!", Toast.LENGTH_LONG).show();
		}
	    });
	}
	// WebView fills the page area, 480 by 670 from y 50.
	wv.setLayoutParams(LayoutUtils.getRelativeLayout(480, 670, 0, 50));
	wv.loadUrl(ApplicationContext.getInstance().getAplicativoDados().getUrlwebView());
	telaWebView.addView(wv);
    }

	/**
	 * Rebuilds the stamp-cards page from cartelas. cCliente, when not null, is the card just
	 * changed: every seal of cards with the same promotion id fades in. Each card whose store name
	 * matches the search text gets a block; an empty list gets a background image or an
	 * explanation block instead.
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
		// Presentation mode for two package names: the count is checked before it is incremented,
		// so the fourth tap sees 3, loads demo cards and rebuilds, then leaves the count at 1;
		// each later demo load takes three more taps.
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
		// No cards: with a configured image it fills the page and touch scrolling is blocked;
		// otherwise a message block is built and scrolling allowed.
		if(cartelas.isEmpty()){
			if(ApplicationContext.getInstance().getAplicativoDados().getUrlImgTelaSelos()!=null && !ApplicationContext.getInstance().getAplicativoDados().getUrlImgTelaSelos().isEmpty()){
				RelativeLayout pnlBlocoListView = new RelativeLayout(getContext());
				LayoutUtils.setBackgroundResourceWeb(
					ApplicationContext.getInstance().getAplicativoDados().getUrlImgTelaSelos(), 
					pnlBlocoListView);
				// DESIGN_PADRAO gets 800 units of height; the other designs use alturaPaginaVazia.
				if(design.equals(ActivityInicial.DESIGN_PADRAO)==true) pnlBlocoListView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0,0));
				else pnlBlocoListView.setLayoutParams(LayoutUtils.getRelativeLayout(480, alturaPaginaVazia, 0,0));
				relativeLayoutCartelas.addView(pnlBlocoListView);
				listViewBlock(listViewCartelas, true);
			}else{
				listViewBlock(listViewCartelas, false);
				RelativeLayout pnlBlocoListView = new RelativeLayout(getContext());
				pnlBlocoListView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0,0));
				FontFitTextView lblMensagem = new FontFitTextView(getContext());
				FontFitTextView lblSmile = new FontFitTextView(getContext());
				lblSmile.setLayoutParams(LayoutUtils.getRelativeLayout(200, 200, 140, 10));
				// Smiley image comes from the configured URL when set, otherwise a white square of
				// the same 200 by 200 size.
				if(ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo()!=null && !ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo().isEmpty()){
					LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo(), lblSmile);
				}else lblSmile.setBackgroundColor(Color.WHITE);
				lblMensagem.setLayoutParams(LayoutUtils.getRelativeLayout(475, 85, 10,210));
				// Headline text: two app names use their own strings in the display font,
				// DESIGN_TERCEIRO a bold string placed 45 units lower, every other app the default
				// string in the display font.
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
				// Subtitle: one app name has a fixed fallback text; for every app the configured
				// phrase is shown with literal backslash-n pairs turned into line breaks.
				if(ApplicationContext.getInstance().getAppNome().equals("cliente_fiel")){
					if(ApplicationContext.getInstance().getAplicativoDados().getFraseTelaSelos()!=null && !ApplicationContext.getInstance().getAplicativoDados().getFraseTelaSelos().isEmpty()){
						String frase = ApplicationContext.getInstance().getAplicativoDados().getFraseTelaSelos();
						lblSubtitulo.setText(frase.replace("\\n", "\n"));
					}else lblSubtitulo.setText("Ganhar selos é fácil!\nVisite estabelecimentos que tenham Cliente Fiel\nou\nFaça seus pedidos no Delivery!");
				}else{
					if(ApplicationContext.getInstance().getAplicativoDados().getFraseTelaSelos()!=null && !ApplicationContext.getInstance().getAplicativoDados().getFraseTelaSelos().isEmpty()){
						link="";
						String frase = ApplicationContext.getInstance().getAplicativoDados().getFraseTelaSelos();
						// A link written as '<link U /link>' is cut out: the text between '<link '
						// (six characters) and ' /link>' becomes link, the subtitle opens it when
						// tapped, and the tag is replaced by the bare U in the shown text. For
						// 'Veja <link U /link> agora' the subtitle reads 'Veja U agora'. The
						// spacing must match exactly for the replacement to find the tag.
						if (frase.contains("<link")) {
							link = frase.substring(frase.indexOf("<link ")+ 6,frase.indexOf(" /link>"));
						}
						String linkHtml = "<link "+ link+" /link>";
						if (!link.isEmpty()) {
							lblSubtitulo.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Wait panel wraps the browser launch; the intent asks the
									// system to open the URL.
									PnlAguarde.getInstance().show();
									Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(link));
									ApplicationContext.getInstance().getActivityPrincipal().startActivity(browserIntent);
									PnlAguarde.getInstance().close();
								}
							});
						}
						lblSubtitulo.setText(ApplicationContext.getInstance().getAplicativoDados().getFraseTelaSelos().replace("\\n", "\n").replace(linkHtml, link));
					}else lblSubtitulo.setText(R.string.subtitulo_ganhar_selos);
				}
				lblSubtitulo.setTextSize(LayoutUtils.getFonteEscalada(18));
				lblSubtitulo.setGravity(Gravity.CENTER);
				lblSubtitulo.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());

				// Registration prompt image: hidden for one app, swapped for another, restyled
				// under DESIGN_TERCEIRO; DESIGN_PRIMEIRO then moves it 50 units up. One app name
				// never adds it.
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
				if(design.equals(ActivityInicial.DESIGN_PRIMEIRO)==true){
					imgRegistrarSeus.setLayoutParams(LayoutUtils.getRelativeLayout(300, 100, 90,450));
				}
				if(!ApplicationContext.getInstance().getAppNome().equals("pocket_burguer")) pnlBlocoListView.addView(imgRegistrarSeus);

				pnlBlocoListView.addView(lblSmile);
				pnlBlocoListView.addView(lblMensagem);
				pnlBlocoListView.addView(lblSubtitulo);
				relativeLayoutCartelas.addView(pnlBlocoListView);
			}
		}else{
			listViewBlock(listViewCartelas, false);
			// Remote background for pages with cards; when it is set under DESIGN_PRIMEIRO, the
			// rules and history buttons keep their artwork instead of turning into text buttons.
			boolean fundoWebCarregado = false;
			if(ApplicationContext.getInstance().getAplicativoDados().getUrlImagemComSelo()!=null && !ApplicationContext.getInstance().getAplicativoDados().getUrlImagemComSelo().isEmpty()){
				fundoWebCarregado = true;
				LayoutUtils.setBackgroundResourceWeb(
					ApplicationContext.getInstance().getAplicativoDados().getUrlImagemComSelo(), 
					listViewCartelas);
			}
			// Blocks stack from y 0: 244 units for cards needing more than 10 seals, which take
			// two seal rows, and 200 otherwise. Cards needing 8 and 12 seals give blocks at 0 and
			// 200 and a total of 444, plus 90 of padding set at the end.
			int alturaPreenchida = 0;
			for (CartelaCliente cartelaCliente : cartelas) {
				// Search text is lowercased and matched against the card's store name; an empty
				// box shows every card.
				String filtro = ApplicationContext.getInstance().getTxtPesquisa().getText().toString().toLowerCase();
				if(filtro.equals("") || 
				   LayoutUtils.contemTexto(filtro, cartelaCliente.getPromocaoFidelidade()
						.getEstabelecimento().getNome())){
					//Verificar o bloco de validade da cartelaCliente de Fidelidade
					RelativeLayout pnlBlocoListView = new RelativeLayout(getContext());
					if(cartelaCliente.getPromocaoFidelidade().getQuantidadeNecessaria()>10){//Para cartelas com mais de 10 selos
						pnlBlocoListView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 244, 0,alturaPreenchida));
						alturaPreenchida+=244;
						alturaRelativeCartelas += 244;
					}else{
						pnlBlocoListView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 200, 0,alturaPreenchida));
						alturaPreenchida+=200;
						alturaRelativeCartelas += 200;
					}
					// Store name, logo, hourglass with the validity text and trophy with the prize
					// text sit in fixed spots of each block.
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
					// Passing null as the tag view skips the promotion tag download for card
					// blocks.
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
					// Rules and history buttons open PnlMensagemGrande: rules as HTML from the
					// promotion, history with the validity and formatted seals.
					imgRegulamento.setBackgroundResourceToChangeColor(R.drawable.regulamento);
					imgRegulamento.setLayoutParams(LayoutUtils.getRelativeLayout(140, 32, 160, 114));
					pnlBlocoListView.addView(imgRegulamento);
					//############################
					imgRegulamento.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// Rules text is interpreted as HTML, so tags in it render as
							// formatting.
							PnlMensagemGrande.getInstance().showMessage(Html.fromHtml(cartelaCliente.getPromocaoFidelidade().getRegulamento().getTexto()));
						}
					});
					//Histórico
					FontFitTextView imgHistorico = new FontFitTextView(getContext());
					imgHistorico.setBackgroundResourceToChangeColor(R.drawable.historico);
					imgHistorico.setLayoutParams(LayoutUtils.getRelativeLayout(140, 32, 320, 114));
					pnlBlocoListView.addView(imgHistorico);
					// Under DESIGN_PRIMEIRO without a remote background, both buttons become
					// wave-shaped text buttons in the highlight colour.
					if(design.equals(ActivityInicial.DESIGN_PRIMEIRO)==true && fundoWebCarregado==false ){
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
					// Status 2 shows a redeemed banner with the redemption date; status -1 an
					// expired banner with the validity. Both lie over the seal row at y 150, and
					// no seals are added for these statuses.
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
						// Redemption date is formatted as day/month/year hour:minute.
						lblStatusPremio.setText("Prêmio resgatado em: "+new SimpleDateFormat("dd/MM/yyyy HH:mm").format(cartelaCliente.getDataResgate().getTime()));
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
					// Expiry badge for cards not in status 1 with between 0 and 5 days left. The
					// drawable is found by offsetting the resource id from expira_1_dias, which
					// relies on the generated ids of the expira_N_dias drawables staying
					// consecutive: 3 days uses expira_1_dias + 2.
					Integer diasExpira = cartelaCliente.getDiasExpiracao();
					if(cartelaCliente.getStatus()!=1 && diasExpira!=null && diasExpira<=5 && diasExpira>=0){
						int base = -1;
						TextView lblFaltaDias = new TextView(getContext());
						lblFaltaDias.setBackgroundResource(R.drawable.expira_1_dias+(diasExpira+base));
						lblFaltaDias.setLayoutParams(LayoutUtils.getRelativeLayout(150, 150, 330, 0));
						pnlBlocoListView.addView(lblFaltaDias);
					}
					// Status 1, or either of two app names, arms the staff redemption gesture that
					// ends in liberarCartela; each listener keeps its own tap count, which a
					// rebuild starts over.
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
									quantidadeClique=0;
									// The confirmation carries the staff warning; only the
									// confirming button releases the card.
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
							// Green marks the last seal only when the card is full: with 10 needed
							// and 10 stamped, index 9 is green.
							imgSelo.setImageBitmap(imgSeloVerde);
						}else if(ApplicationContext.getInstance().getAppNome().equals("acaiteriacom")){
							// Trophy positions are 1-based seal numbers used by one app name;
							// other apps show red seals there.
							if(posicoesTrofeu.contains(i+1)){
								imgSelo.setImageBitmap(imgSeloTrofeu);
							}else imgSelo.setImageBitmap(imgSeloVermelho);
						}else imgSelo.setImageBitmap(imgSeloVermelho);
						// Cards sharing the promotion of the changed card fade each seal in over
						// half a second.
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
						// Seals run in rows of ten, 44 units apart: x = 20 + (i mod 10) x 44 and y
						// = 150 + row x 44, where row grows after index 9, 19 and so on. Seal
						// index 12 lands at x 108, y 194.
						imgSelo.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 20+((i%10)*44), 150+(linhaChange*44)));
						if(i%10==9) linhaChange++;
						// ImageView.setAlpha(int) takes 0 to 255, so unstamped seals are drawn at
						// about a fifth of full opacity; stamped seals are the first
						// getSelos().size() positions.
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
						// History text is the validity plus the formatted seals and is the same in
						// every pass; the listener is set inside the loop, so a promotion needing
						// no seals leaves the history button without one.
						imgHistorico.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								SpannableString spans = new SpannableString(historico);
								PnlMensagemGrande.getInstance().showMessage(spans);
							}
						});
						// Redeemed (2) and expired (-1) cards get no seals, leaving their banners
						// alone in the row area.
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
		// Content height is the stacked block heights plus 90 units of padding.
		relativeLayoutCartelas.setLayoutParams(LayoutUtils.getRelativeLayout(480, alturaRelativeCartelas+70+20, 0,0));
		listViewCartelas.addView(relativeLayoutCartelas);
	}

    /**
     * Asks the server to release a card by id. The returned card replaces any equal entry, moves
     * to the front of cartelas and is redrawn with its seals fading in; both dialog buttons do the
     * same.
     */
    public void liberarCartela(final Long id_cartela) {
        final CartelaCliente cartelaLiberar = new CartelaCliente();
        cartelaLiberar.setId(id_cartela);
        final HttpRequestTask httpRequestTask =
                HttpRequestTask.getInstance().makeHttpRequestTask(CartelaCliente.class, Sistema.urlBaseWs + "sylalix/LiberarCartela", cartelaLiberar, "Falha ao liberar cartela!", true);
        httpRequestTask.onPostExecute(new Runnable() {
            @Override
            public void run() {
                // The returned card's message is shown first; the list changes only when the user
                // closes the dialog. remove relies on CartelaCliente.equals to find the old copy.
                final CartelaCliente cartelaCliente = (CartelaCliente) httpRequestTask.getRetorno();

                PnlMensagem.getInstance().showMessage(cartelaCliente.getMensagem(), PnlMensagem.TIPO_MENSAGEM, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cartelas.remove(cartelaCliente);
                        // Moving the card to the front puts its block at y 0.
                        cartelas.add(0, cartelaCliente);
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
     * Adds the 130-unit recommendation header at the top of the store list, only for
     * non-customised apps and one named exception. atualizarListViewEstabelecimentos applies the
     * same condition to start rows at 130 or 0, so the two must change together.
     */
    public void setCabecalhoIndicacao(){
        if(!ParametrosLayout.isAppCustomizado() || ApplicationContext.getInstance().getAppNome().equals("isave")) {

            RelativeLayout cabecalho_indicacao = new RelativeLayout(getContext());
            cabecalho_indicacao.setLayoutParams(LayoutUtils.getRelativeLayout(480, 130, 0, 0));

            RelativeLayout fundo_indicacao = new RelativeLayout(getContext());

            // Header background uses the main colour with white text and a secondary-coloured
            // button that opens the store recommendation form.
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

    /**
     * Rebuilds the store page. With search text, estabelecimentos becomes every store whose name
     * contains it; without it, it is reset to every store, except for one app name, which keeps
     * its current block. The row counter restarts and the header is re-added.
     */
    public void atualizarEstabelecimentos() {
        relativeLayout_listEstabelecimentos.removeAllViews();
        this.listViewEstabelecimentos.removeAllViews();
        atualizarComponentes();

        setCabecalhoIndicacao();
        this.i_listEstabelecimentos = 0;

        //Para pesquisa
        if (!ApplicationContext.getInstance().getTxtPesquisa().getText().toString().toLowerCase().equals("")) {
            estabelecimentos.clear();
            for (Estabelecimento e : todosEstabelecimentos) {
                // Matching is by store name only, through LayoutUtils.contemTexto.
                if (LayoutUtils.contemTexto(ApplicationContext.getInstance().getTxtPesquisa().getText().toString(), e.getNome())) {
                    estabelecimentos.add(e);
                }
            }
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
     * Touch listener that returns the flag: true consumes every touch so the ScrollView never
     * scrolls, false lets it scroll normally.
     */
    public void listViewBlock(ScrollView listView, final boolean block) {
        listView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View V, MotionEvent event) {
                return block; } } );
    }

    /**
     * Rebuilds the delivery page. Location permission is requested with request code 11 when
     * missing, without waiting for the answer; the page is built at once either way.
     */
    public void atualizarEstabelecimentosDelivery() {

        //Verificando permissão de acesso a localidade
        if (PermissionChecker.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || PermissionChecker.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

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

        // Apps without delivery show an information page instead of stores. Removing and re-adding
        // the pager moves it to the end of the child list, so it draws above views added earlier.
        if (!ApplicationContext.getInstance().getAplicativoDados().isPossuiDelivery()) {
            removeView(viewPager);
            addView(viewPager);
            if(ApplicationContext.getInstance().getAplicativoDados().getUrlImagemDelivery() != null && !ApplicationContext.getInstance().getAplicativoDados().getUrlImagemDelivery().isEmpty()) {
                LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getAplicativoDados().getUrlImagemDelivery(),  listViewDelivery);
            }

            // Information block: picture, an empty title and the configured about text, inside an
            // 800-unit layout.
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
                // Title gets no text; the description shares its top y of 210, below the 200-unit
                // picture.
                titulo.setLayoutParams(LayoutUtils.getRelativeLayout(460, 70, 10, 210));

                //Descrição estabelecimento
                sobre.setLayoutParams(LayoutUtils.getRelativeLayout(460, 600, 10, 210));
                sobre.setText((ApplicationContext.getInstance().getAplicativoDados().getTextoSobre() != null &&
                !ApplicationContext.getInstance().getAplicativoDados().getTextoSobre().isEmpty()) ?
                ApplicationContext.getInstance().getAplicativoDados().getTextoSobre().replace("\\n", "\n") : "");
                sobre.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
                sobre.setTextSize(LayoutUtils.getFonteEscalada(18));
                sobre.setGravity(Gravity.CENTER_HORIZONTAL);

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
            // Requires a logged client. The first address of the set becomes the main one when
            // none is chosen; which one comes first depends on the set's iteration order.
            Set<Endereco> enderecos = ApplicationContext.getInstance().getClienteLogado().getEnderecos();
            boolean possuiEnderecoCadastrado = false;

            if (enderecos != null && !enderecos.isEmpty()) {
                possuiEnderecoCadastrado = true;
            }

            if (possuiEnderecoCadastrado && ApplicationContext.getInstance().getEnderecoPrincipal() == null)
                ApplicationContext.getInstance().setEnderecoPrincipal(enderecos.iterator().next());

            // Header with the chosen address, the pickup check box and a change button; rows start
            // at y 112, just below it.
            RelativeLayout cabecalho_enderecos = new RelativeLayout(getContext());
            cabecalho_enderecos.setLayoutParams(LayoutUtils.getRelativeLayout(480, 112, 0, 0));
            RelativeLayout fundo_enderecos = new RelativeLayout(getContext());
            // Background tint with alpha 15 of 255, so only a faint yellow shows.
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
            // Check box tint is set only on Lollipop and later, where setButtonTintList exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                checkRetirarBalcao.setButtonTintList(null);
                checkRetirarBalcao.setButtonTintList(Util.getCorCheckBox(ApplicationContext.getInstance().getAplicativoDados().getCorBackground()));
            }
            checkRetirarBalcao.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
            checkRetirarBalcao.setLayoutParams(LayoutUtils.getRelativeLayout(307, 50, 20, 56));
            checkRetirarBalcao.setText("Retirar no local");
            // isChecked already reflects the tap here. Unchecking opens the address list to pick a
            // real address; checking builds the pickup placeholder (id -1, fee 0), stores it as
            // the main address and on the order screen, and rebuilds the delivery page, where
            // every store then counts as served.
            checkRetirarBalcao.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!checkRetirarBalcao.isChecked()) {
                        // The address list is refreshed before it is shown.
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
                        PnlTelaInicial.getInstance(false).listar(LISTAR_DELIVERY);
                    }
                }
            });
            // Kept so setCheckVisible can show this box later.
            ultimoCheckRetirarBalcao = checkRetirarBalcao;
            cabecalho_enderecos.addView(checkRetirarBalcao);

            FontFitTextView trocarEndereco = new FontFitTextView(getContext());
            trocarEndereco.setLayoutParams(LayoutUtils.getRelativeLayout(140, 50, 334, 56));
            trocarEndereco.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
            trocarEndereco.setTextSize(LayoutUtils.getFonteEscalada(14));
            trocarEndereco.setBold();
            trocarEndereco.setGravity(Gravity.CENTER);
            trocarEndereco.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
            // Final copy for the listener, which cannot read the non-final local.
            final boolean finalPossuiEnderecoCadastrado = possuiEnderecoCadastrado;
            trocarEndereco.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A pending order must be cleared before the address changes; with no address
                    // the new-address form opens instead of the list.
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
            PnlMensagem.getInstance().botaoOk.setText("Sim");
            PnlMensagem.getInstance().botaoCancelar.setText("Não");

            cabecalho_enderecos.addView(trocarEndereco);



            // Header text: no address invites registration and hides the check box; the pickup
            // placeholder reads 'Retirar no Local' with the box checked; a real address shows
            // street and number. When the app disallows pickup the box hides and the texts switch
            // to the 'Meu Endereço' layout.
            if (!possuiEnderecoCadastrado) {
                endereco.setText("Você ainda não cadastrou um endereço");
                endereco_estabelecimento.setText("Cadastre agora, é simples!");
                trocarEndereco.setText("Cadastrar");
                checkRetirarBalcao.setVisibility(View.INVISIBLE);
            } else {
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

	/**
	 * Lays out store rows, each with expandable detail, contact and menu panels, into the shared
	 * layout. Rows start at marginTop: 130 under the recommendation header, 0 for customised apps,
	 * plus 66 when a category or filter header is shown, e.g. 196 for a category in a
	 * non-customised app.
	 */
	public void atualizarListViewEstabelecimentos(List<Estabelecimento> meusEstabelecimentos) {
		listViewEstabelecimentos.removeAllViews();

		if (ApplicationContext.getInstance().getAplicativoDados().getUrlImagemLojas() != null
				&& !ApplicationContext.getInstance().getAplicativoDados().getUrlImagemLojas().isEmpty()) {
			LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getAplicativoDados().getUrlImagemLojas(),
					listViewEstabelecimentos);
		}

		int marginTop = 130;
		int marginTopPesquisa = marginTop;
		// Customised apps other than one named exception have no recommendation header, so rows
		// start at the top.
		if (ParametrosLayout.isAppCustomizado() && !ApplicationContext.getInstance().getAppNome().equals("isave")) {
			marginTop = 0;
			marginTopPesquisa = 0;
		}

		FiltroEstabelecimento filtro = ApplicationContext.getInstance().getFiltro();
		// Filter counts as empty only when no FiltroEstabelecimento object exists; with an object
		// whose fields are empty or unset, each check below passes.
		boolean filtroVazio = (filtro == null ? true : false);

		RelativeLayout relativeLayout_inputPesquisa = new RelativeLayout(getContext());
		// Header title reads FILTRO when a filter exists, otherwise the category name; its close
		// button resets the filter through PnlFiltro.
		if (!pesquisaCategoriaEstabelecimento.isEmpty() || !filtroVazio) {
			relativeLayout_inputPesquisa.setLayoutParams(LayoutUtils.getRelativeLayout(480, 66, 0, marginTopPesquisa));
			if (ApplicationContext.getInstance().getTextPesquisaColor() != -2
					&& ApplicationContext.getInstance().getTextPesquisaColor() != -1) {
				relativeLayout_inputPesquisa.setBackgroundColor(ApplicationContext.getInstance().getTextPesquisaColor());
			} else {
				relativeLayout_inputPesquisa.setBackgroundColor(ApplicationContext.getInstance().getCorTextoDestaque());
			}

			TextView tituloPesquisa = new TextView(getContext());
			tituloPesquisa.setLayoutParams(LayoutUtils.getRelativeLayout(480, 66, 0, 0));
			tituloPesquisa.setTextSize(LayoutUtils.getFonteEscalada(16));
			tituloPesquisa.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			tituloPesquisa.setGravity(Gravity.CENTER);
			tituloPesquisa.setTextColor(Color.WHITE);
			if (!filtroVazio) {
				tituloPesquisa.setText("Filtro".toUpperCase());
			} else {
				tituloPesquisa.setText(pesquisaCategoriaEstabelecimento.toUpperCase());
			}

			FontFitTextView button_limparPesquisa = new FontFitTextView(getContext());
			button_limparPesquisa.setGravity(Gravity.CENTER);
			button_limparPesquisa.setTextSize(LayoutUtils.getFonteEscalada(14));
			button_limparPesquisa.setLayoutParams(LayoutUtils.getRelativeLayout(66, 66, 393, 0));
			button_limparPesquisa.setBackgroundResourceToChangeColor(R.drawable.close_x, Color.WHITE);
			button_limparPesquisa.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PnlFiltro.getInstance().zerarFiltro();
					PnlFiltro.getInstance().refresh();
				}
			});

			relativeLayout_inputPesquisa.addView(tituloPesquisa);
			relativeLayout_inputPesquisa.addView(button_limparPesquisa);

			this.relativeLayout_listEstabelecimentos.addView(relativeLayout_inputPesquisa);

			// Later rows start 66 lower to clear the filter header.
			marginTop += 66;
		}

		// position is reset before rows are built; its value after the last row feeds the total
		// height below.
		position = 0;
		List<RelativeLayout> containersItens = new ArrayList<RelativeLayout>();
		List<Estabelecimento> meusEstabelecimentosFiltrados = new ArrayList<Estabelecimento>();
		if (!filtroVazio) {
			for (Estabelecimento e : meusEstabelecimentos) {
				boolean filtroFormaPagamento = true;
				// Every filtered payment method must be offered; a store listing none passes.
				if (!filtro.getFormaPagamento().isEmpty() && !e.getFormasPagamento().isEmpty()) {
					for (FormaPagamento fp : filtro.getFormaPagamento()) {
						if (!e.getFormasPagamento().contains(fp)) {
							filtroFormaPagamento = false;
							break;
						}
					}
				}

				// Every filtered delivery option must be offered.
				boolean filtroOpcaoEntrega = true;
				if (filtro.getOpcaoEntrega() != null && !filtro.getOpcaoEntrega().isEmpty()) {
					for (String oe : filtro.getOpcaoEntrega()) {
						if (!e.getOpcoesEntrega().contains(oe)) {
							filtroOpcaoEntrega = false;
							break;
						}
					}
				}

				// Delivery time parsed by Util.getTempoInteiro must not exceed the limit; stores
				// without a time text pass.
				boolean filtroTempoEntrega = true;
				if (filtro.getTempoEntrega() != null && filtro.getTempoEntrega() > 0) {
					if (e.getTempoEntregaTexto() != null && !e.getTempoEntregaTexto().isEmpty()) {
						int minutos = Util.getTempoInteiro(e.getTempoEntregaTexto(), filtro.getTempoEntrega());
						if (minutos > filtro.getTempoEntrega()) {
							filtroTempoEntrega = false;
						}
					}
				}

				// Average price is truncated to an int before the comparison; stores without a
				// price pass.
				boolean filtroPreco = true;
				if (filtro.getPreco() != null && filtro.getPreco() > 0) {
					if (e.getPrecoMedio() != null) {
						if (e.getPrecoMedio().intValue() > filtro.getPreco()) {
							filtroPreco = false;
						}
					}
				}

				boolean filtroDistancia = true;
				Integer distance = 0;
				boolean metro = true;
				String distanciaTratada = "0";
				// Distance text is normalised to kilometres: lowercased, comma to dot, unit words
				// stripped. '850 metros' gives 850 metres, counted as 1 km; '2500 metros' gives 2;
				// '3,7 km' gives 3.7, truncated to 3. Empty text stays '0' with metro true, so it
				// also counts as 1 km, and text that still fails to parse counts as 1.
				if (e.getDistancia() != null && !e.getDistancia().isEmpty()) {
					metro = e.getDistancia().toLowerCase().contains("metro")
							|| e.getDistancia().toLowerCase().contains("metros");

					distanciaTratada = e.getDistancia().toLowerCase().replace(",", ".").replace("km", "").replace("metros", "")
							.replace("metro", "").replace("m", "").replace("quilômetros", "").replace("quilômetro", "")
							.replace("quilometros", "").replace("quilometro", "").replace(" ", "");
				}
				try {
					distance = Double.valueOf(distanciaTratada).intValue();

					if (metro) {
						if (distance < 1000) {
							distance = 1;
						} else {
							distance = distance / 1000;
						}
					}
				} catch (Exception exception) {
					distance = 1;
				}
				if (filtro.getDistancia() != null && filtro.getDistancia() > 0) {
					if (distance > filtro.getDistancia()) {
						filtroDistancia = false;
					}
				}

				// Rating must match by integer part, e.g. 4.6 passes a filter of 4; stores without
				// a rating pass.
				boolean filtroAvaliacao = true;
				if (filtro.getAvaliacao() != null && filtro.getAvaliacao() > 0) {
					if (e.getMediaNotaAvaliacaoEstabelecimento() != null && e.getMediaNotaAvaliacaoEstabelecimento() > 0) {
						if (e.getMediaNotaAvaliacaoEstabelecimento().intValue() != filtro.getAvaliacao().intValue()) {
							filtroAvaliacao = false;
						}
					}
				}

				// With filter text, a store needs the text in its name or address as well as every
				// check above.
				if (Util.existeTexto(filtro.getTexto())) {
					if (LayoutUtils.contemTexto(filtro.getTexto(), e.getNome())
							|| LayoutUtils.contemTexto(filtro.getTexto(), e.getEndereco())) {
						if (filtroFormaPagamento && filtroDistancia && filtroPreco && filtroTempoEntrega && filtroOpcaoEntrega
								&& filtroAvaliacao) {
							meusEstabelecimentosFiltrados.add(e);
						}
					}
				} else {
					if (filtroFormaPagamento && filtroDistancia && filtroPreco && filtroTempoEntrega && filtroOpcaoEntrega
							&& filtroAvaliacao) {
						meusEstabelecimentosFiltrados.add(e);
					}
				}
			}
		}

		// No filter: the passed list is used as it is.
		if (filtroVazio) {
			meusEstabelecimentosFiltrados = meusEstabelecimentos;
		}

		for (final Estabelecimento estabelecimento : meusEstabelecimentosFiltrados) {
			// Category match: no category, the generic 'Estabelecimentos', or text contained in
			// the store's category; stores with a null category only pass the first two.
			if (pesquisaCategoriaEstabelecimento.equals("") // Pesquisa vazia
					|| pesquisaCategoriaEstabelecimento.toLowerCase().equals("Estabelecimentos".toLowerCase())
					|| LayoutUtils.contemTexto(pesquisaCategoriaEstabelecimento,
							(estabelecimento.getCategoria() == null ? "" : estabelecimento.getCategoria()))) {

				final RelativeLayout containerItem = new RelativeLayout(getContext());
				// Row n starts at marginTop + n x 192; row 2 under a 130 header starts at 514. Its
				// three panels start one row lower, at 706, over the rows below, which are hidden
				// while a panel is open.
				containerItem
						.setLayoutParams(LayoutUtils.getRelativeLayout(480, 192, 0, (marginTop + (i_listEstabelecimentos * 192))));

				containersItens.add(containerItem);

				// position restarts for each row and tracks the detail panel's height as it is
				// built.
				position = 0;

				position += 10;
				TextView estabelecimentoTitulo = new TextView(getContext());
				estabelecimentoTitulo.setTextSize(LayoutUtils.getFonteEscalada(14));
				estabelecimentoTitulo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				estabelecimentoTitulo.setGravity(Gravity.CENTER_VERTICAL);
				estabelecimentoTitulo.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
				estabelecimentoTitulo.setText(estabelecimento.getNome());
				containerItem.addView(estabelecimentoTitulo);

				final TextView estabelecimentoEndereco = new TextView(getContext());
				estabelecimentoEndereco.setTextSize(LayoutUtils.getFonteEscalada(12));
				estabelecimentoEndereco.setGravity(Gravity.CENTER_VERTICAL);
				estabelecimentoEndereco.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
				estabelecimentoEndereco.setText(estabelecimento.getEndereco());
				containerItem.addView(estabelecimentoEndereco);

				final TextView arrow_bar = new TextView(getContext());
				arrow_bar.setBackgroundResource(R.drawable.quadrado_cinza);
				containerItem.addView(arrow_bar);

				final FontFitTextView bt_estabelecimento_loja = new FontFitTextView(getContext());
				containerItem.addView(bt_estabelecimento_loja);


				final FontFitTextView bt_estabelecimento_cardapio = new FontFitTextView(getContext());
				final FontFitTextView bt_estabelecimento_avaliar = new FontFitTextView(getContext());
				final FontFitTextView bt_estabelecimento_contato = new FontFitTextView(getContext());

				/////////////////////////////// DETALHES ////////////////////////////////
				final RelativeLayout containerConteudoDetalhes = new RelativeLayout(getContext());
				containerConteudoDetalhes.setVisibility(View.INVISIBLE);
				/////////////////////////////// CARDAPIO ////////////////////////////////
				final RelativeLayout containerConteudoCardapio = new RelativeLayout(getContext());
				containerConteudoCardapio.setVisibility(View.INVISIBLE);
				/////////////////////////////// CONTATO ////////////////////////////////
				final RelativeLayout containerConteudoContato = new RelativeLayout(getContext());
				containerConteudoContato.setVisibility(View.INVISIBLE);

				TextView info = null;
				String descricao = estabelecimento.getDescricaoEstabelecimento();
				// Description is wrapped in HTML with the highlight colour and justified; the
				// WebView is added only when it is non-empty.
				String texto = "<html><body style='background-color: transparent;'><p style=\"color:"
						+ ApplicationContext.getInstance().getAplicativoDados().getCorTextoDestaque() + ";\" align=\"justify\">"
						+ descricao + "</p> </body></html>";

				// Each section flag checks for non-empty data; a store with none of the five gets
				// the placeholder panel.
				boolean descricaoLoja = descricao != null && !descricao.isEmpty();
				boolean horario = estabelecimento.getHorariosAtendidos() != null
						&& !estabelecimento.getHorariosAtendidos().isEmpty();
				boolean tempo = estabelecimento.getTempoEntregaTexto() != null
						&& !estabelecimento.getTempoEntregaTexto().isEmpty();
				boolean pagamento = estabelecimento.getFormasPagamento() != null
						&& !estabelecimento.getFormasPagamento().isEmpty();
				boolean distancia = estabelecimento.getDistancia() != null
						&& !estabelecimento.getDistancia().isEmpty();
				// Placeholder panel has a fixed height of 510 units.
				if (!descricaoLoja && !horario && !tempo && !pagamento && !distancia) {
					TextView campoInfo = new TextView(getContext());
					campoInfo.setText("Sem informações no momento");
					campoInfo.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
					campoInfo.setTextSize(LayoutUtils.getFonteEscalada(24));
					campoInfo.setGravity(Gravity.CENTER_HORIZONTAL);
					campoInfo.setLayoutParams(LayoutUtils.getRelativeLayout(460, 255, 10, 10));

					containerConteudoDetalhes.addView(campoInfo);

					containerConteudoDetalhes.setGravity(RelativeLayout.CENTER_HORIZONTAL);
					containerConteudoDetalhes.setLayoutParams(LayoutUtils.getRelativeLayout(480, 510, 0,
							(marginTop + ((i_listEstabelecimentos + 1) * 192))));
					this.relativeLayout_listEstabelecimentos.addView(containerConteudoDetalhes);
				} else {
					position += 10;

					if (descricao == null) {
						descricao = "";
					}
					WebView webView = new WebView(getContext());
					if (descricao != null && !descricao.isEmpty()) {
						// WebView height allows 40 units per 20 characters: a 90-character
						// description gets (4 + 1) x 40 = 200.
						webView.setLayoutParams(
								LayoutUtils.getRelativeLayout(460, ((descricao.length() / 20) + 1) * 40, 10, position));
						webView.setBackgroundColor(Color.argb(0, 123, 123, 123));
						webView.getSettings().setDomStorageEnabled(true);
						webView.loadData(texto, "text/html", "utf-8");

						containerConteudoDetalhes.addView(webView);
					}

					// position then advances 35 for up to 30 characters, else one unit per
					// character: 90 characters add 90. The compound assignment narrows the double
					// back to int.
					position += (descricao.length() <= 30 ? 35.0 : ((1.0 * descricao.length() / 30) * 30));

					info = new TextView(getContext());
					info.setLayoutParams(LayoutUtils.getRelativeLayout(480, 96, 10, position));
					info.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
					info.setTextSize(LayoutUtils.getFonteEscalada(18));
					info.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					info.setText("Horários de Atendimento:");
					info.setGravity(Gravity.CENTER_HORIZONTAL);
					// Hours: a title, then one 30-unit line per non-empty line of the text.
					if (estabelecimento.getHorariosAtendidos() != null && !estabelecimento.getHorariosAtendidos().isEmpty()) {
						containerConteudoDetalhes.addView(info);

						position += 36;

						// Splitting on line breaks gives one label per non-empty line.
						for (String s : estabelecimento.getHorariosAtendidos().split("\n")) {
							if (s.isEmpty()) {
								continue;
							}
							info = new TextView(getContext());
							info.setLayoutParams(LayoutUtils.getRelativeLayout(480, 40, 10, position));
							info.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
							info.setGravity(Gravity.CENTER_HORIZONTAL);
							info.setTextSize(LayoutUtils.getFonteEscalada(14));
							info.setText(s);

							containerConteudoDetalhes.addView(info);

							position += 30;
						}
					}

					// Time and distance share two columns when both exist; with no distance the
					// time block is widened to the full width. Titles sit 30 above their values.
					TextView temposEDistancia = new TextView(getContext());
					position += 30;
					temposEDistancia.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
					temposEDistancia.setTextSize(LayoutUtils.getFonteEscalada(18));
					temposEDistancia.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

					temposEDistancia.setText("Tempo médio:");
					temposEDistancia.setGravity(Gravity.CENTER_HORIZONTAL);

					String valorDistancia = "";
					if (estabelecimento.getDistancia() != null && !estabelecimento.getDistancia().isEmpty()) {
						valorDistancia = estabelecimento.getDistancia().toString();
					}

					TextView tituloDistancia = new TextView(getContext());
					tituloDistancia.setLayoutParams(LayoutUtils.getRelativeLayout(240, 96, 240, position));
					tituloDistancia.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
					tituloDistancia.setTextSize(LayoutUtils.getFonteEscalada(18));
					tituloDistancia.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					tituloDistancia.setText("Distância:");
					tituloDistancia.setGravity(Gravity.CENTER_HORIZONTAL);

					position += 30;

					TextView textoTempo = new TextView(getContext());
					textoTempo.setLayoutParams(LayoutUtils.getRelativeLayout(240, 40, 0, position));
					textoTempo.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
					textoTempo.setTextSize(LayoutUtils.getFonteEscalada(14));
					textoTempo.setText(estabelecimento.getTempoEntregaTexto());
					textoTempo.setGravity(Gravity.CENTER_HORIZONTAL);

					// Time title and value are added only when a time text exists; the distance
					// column only when a distance exists.
					if (estabelecimento.getTempoEntregaTexto() != null && !estabelecimento.getTempoEntregaTexto().isEmpty()) {
						containerConteudoDetalhes.addView(temposEDistancia);
						containerConteudoDetalhes.addView(textoTempo);
					}

					TextView textoDistancia = new TextView(getContext());
					textoDistancia.setLayoutParams(LayoutUtils.getRelativeLayout(240, 40, 240, position));
					textoDistancia.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
					textoDistancia.setTextSize(LayoutUtils.getFonteEscalada(14));
					textoDistancia.setText(valorDistancia);
					textoDistancia.setGravity(Gravity.CENTER_HORIZONTAL);

					if (!valorDistancia.isEmpty()) {
						temposEDistancia.setLayoutParams(LayoutUtils.getRelativeLayout(240, 96, 10, position - 30));
						containerConteudoDetalhes.addView(tituloDistancia);
						containerConteudoDetalhes.addView(textoDistancia);
					} else {
						textoTempo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 40, 0, position));
						temposEDistancia.setLayoutParams(LayoutUtils.getRelativeLayout(480, 96, 0, position - 30));
					}

					// Leaves 60 units before the payment section.
					position += 60;

					List<FormaPagamento> formasPagamento = estabelecimento.getFormasPagamento();
					if (formasPagamento != null && !formasPagamento.isEmpty()) {
						TextView tituloFormasPagamento = new TextView(getContext());
						tituloFormasPagamento.setLayoutParams(LayoutUtils.getRelativeLayout(480, 96, 10, position));
						tituloFormasPagamento.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
						tituloFormasPagamento.setTextSize(LayoutUtils.getFonteEscalada(18));
						tituloFormasPagamento.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
						tituloFormasPagamento.setText("Formas de Pagamento: ");
						tituloFormasPagamento.setGravity(Gravity.CENTER_HORIZONTAL);
						containerConteudoDetalhes.addView(tituloFormasPagamento);

						position += 36;

						// Payment methods fill two columns: even indexes at x 10, odd at x 240,
						// with position moving down 30 after each odd index. Three methods take
						// rows at p, p and p+30, and the odd count adds 30 more afterwards so the
						// last row gets its space.
						for (int ci = 0; ci < formasPagamento.size(); ci++) {
							TextView fp = new TextView(getContext());
							int posicaoX = (ci % 2 == 0 ? 10 : 240);
							fp.setLayoutParams(LayoutUtils.getRelativeLayout(230, 40, posicaoX, position));
							fp.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
							fp.setTextSize(LayoutUtils.getFonteEscalada(14));
							fp.setText(formasPagamento.get(ci).getDescricao());
							fp.setGravity(Gravity.CENTER_HORIZONTAL);
							fp.setLines(1);

							containerConteudoDetalhes.addView(fp);

							position += (ci % 2 != 0 ? 30 : 0);

							// Each method and the store's delivery options join the global lists
							// offered by the filter panel.
							adicionarFormaPagamento(formasPagamento.get(ci));
						}

						adicionarOpcoesEntregaEstabelecimento(estabelecimento);
					}

					if (formasPagamento != null && formasPagamento.size() % 2 != 0) {
						position += 30;
					}

					containerConteudoDetalhes.setGravity(RelativeLayout.CENTER_HORIZONTAL);
					// Panel height is the final position.
					containerConteudoDetalhes.setLayoutParams(LayoutUtils.getRelativeLayout(480, position, 0,
							(marginTop + ((i_listEstabelecimentos + 1) * 192))));
					this.relativeLayout_listEstabelecimentos.addView(containerConteudoDetalhes);
				}

				// Contact rows start at 10 and each one except the phone adds 50, then 30 of
				// padding: Instagram and phone give rows at 10 and 60 and a height of 90.
				positionContato = 10;

				boolean instagram = estabelecimento.getUrlinstagram() != null && !estabelecimento.getUrlinstagram().isEmpty();
				boolean facebook = estabelecimento.getUrlfacebook() != null && !estabelecimento.getUrlfacebook().isEmpty();
				boolean site = estabelecimento.getUrlSite() != null && !estabelecimento.getUrlSite().isEmpty();
				boolean whatsApp = estabelecimento.getTelefone() != null && !estabelecimento.getTelefone().isEmpty();
				if (instagram) {
					// Links open with ACTION_VIEW; an exception, such as no app to handle the
					// link, shows a message instead.
					View.OnClickListener listener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(estabelecimento.getUrlinstagram()));
								ApplicationContext.getInstance().getActivityPrincipal().startActivity(browserIntent);
							} catch (Exception e) {
								PnlMensagem.getInstance().showMessage("Não foi possível abrir esta página.", PnlMensagem.TIPO_MENSAGEM, null);
							}
						}
					};

					FontFitTextView label = new FontFitTextView(getContext());
					label.setLayoutParams(LayoutUtils.getRelativeLayout(30, 30, 10, positionContato));
					label.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
					label.setTextSize(LayoutUtils.getFonteEscalada(14));
					label.setBackgroundResource(R.drawable.contato_insta);
					label.setOnClickListener(listener);
					containerConteudoContato.addView(label);

					FontFitTextView texto3 = new FontFitTextView(getContext());
					texto3.setLayoutParams(LayoutUtils.getRelativeLayout(430, 35, 45, positionContato));
					texto3.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
					texto3.setTextSize(LayoutUtils.getFonteEscalada(16));
					texto3.setText(estabelecimento.getUrlinstagram());
					texto3.setOnClickListener(listener);
					containerConteudoContato.addView(texto3);

					positionContato += 50;
				}

				if (facebook) {
					View.OnClickListener listener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(estabelecimento.getUrlfacebook()));
								ApplicationContext.getInstance().getActivityPrincipal().startActivity(browserIntent);
							} catch (Exception e) {
								PnlMensagem.getInstance().showMessage("Não foi possível abrir esta página.", PnlMensagem.TIPO_MENSAGEM, null);
							}
						}
					};

					FontFitTextView label = new FontFitTextView(getContext());
					label.setLayoutParams(LayoutUtils.getRelativeLayout(30, 30, 10, positionContato));
					label.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
					label.setTextSize(LayoutUtils.getFonteEscalada(16));
					label.setBackgroundResourceToChangeColor(R.drawable.contato_face);
					label.setOnClickListener(listener);
					containerConteudoContato.addView(label);

					FontFitTextView texto3 = new FontFitTextView(getContext());
					texto3.setLayoutParams(LayoutUtils.getRelativeLayout(430, 35, 45, positionContato));
					texto3.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
					texto3.setTextSize(LayoutUtils.getFonteEscalada(16));
					texto3.setText(estabelecimento.getUrlfacebook());
					texto3.setOnClickListener(listener);
					containerConteudoContato.addView(texto3);

					positionContato += 50;
				}

				if (site) {
					View.OnClickListener listener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(estabelecimento.getUrlSite()));
								ApplicationContext.getInstance().getActivityPrincipal().startActivity(browserIntent);
							} catch (Exception e) {
								PnlMensagem.getInstance().showMessage("Não foi possível abrir esta página.", PnlMensagem.TIPO_MENSAGEM, null);
							}
						}
					};

					FontFitTextView label = new FontFitTextView(getContext());
					label.setLayoutParams(LayoutUtils.getRelativeLayout(30, 30, 10, positionContato));
					label.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
					label.setTextSize(LayoutUtils.getFonteEscalada(16));
					label.setBackgroundResourceToChangeColor(R.drawable.home);
					label.setOnClickListener(listener);
					containerConteudoContato.addView(label);

					FontFitTextView texto3 = new FontFitTextView(getContext());
					texto3.setLayoutParams(LayoutUtils.getRelativeLayout(430, 35, 45, positionContato));
					texto3.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
					texto3.setTextSize(LayoutUtils.getFonteEscalada(16));
					texto3.setText(estabelecimento.getUrlSite());
					texto3.setOnClickListener(listener);
					containerConteudoContato.addView(texto3);

					positionContato += 50;
				}

				if (whatsApp) {
					View.OnClickListener listener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// ACTION_DIAL opens the dialer with the raw number filled in and
							// places no call; the label shows the number without parentheses or
							// hyphens.
							Uri number = Uri.parse("tel:" + estabelecimento.getTelefone());
							Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
							ApplicationContext.getInstance().getActivityPrincipal().startActivity(callIntent);
						}
					};

					FontFitTextView label = new FontFitTextView(getContext());
					label.setLayoutParams(LayoutUtils.getRelativeLayout(30, 30, 10, positionContato));
					label.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
					label.setTextSize(LayoutUtils.getFonteEscalada(14));
					label.setBackgroundResourceToChangeColor(R.drawable.contato_whats);
					label.setOnClickListener(listener);
					containerConteudoContato.addView(label);

					FontFitTextView texto3 = new FontFitTextView(getContext());
					texto3.setLayoutParams(LayoutUtils.getRelativeLayout(430, 35, 45, positionContato));
					texto3.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
					texto3.setTextSize(LayoutUtils.getFonteEscalada(16));
					texto3.setText(estabelecimento.getTelefone().replace("(", "").replace(")", "").replace("-", ""));
					texto3.setOnClickListener(listener);
					containerConteudoContato.addView(texto3);
				}

				positionContato += 30;

				containerConteudoContato.setLayoutParams(LayoutUtils.getRelativeLayout(480, positionContato, 0,
						(marginTop + ((i_listEstabelecimentos + 1) * 192))));
				this.relativeLayout_listEstabelecimentos.addView(containerConteudoContato);

				// Menu panel only holds a waiting text; it shows while the slide animations run
				// before the menu screen opens.
				TextView campoAguarde = new TextView(getContext());
				campoAguarde.setText("Abrindo Cardápio!\nUm momento por favor...");
				campoAguarde.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
				campoAguarde.setTextSize(LayoutUtils.getFonteEscalada(24));
				campoAguarde.setGravity(Gravity.CENTER_HORIZONTAL);
				campoAguarde.setLayoutParams(LayoutUtils.getRelativeLayout(460, 255, 10, 10));

				containerConteudoCardapio.addView(campoAguarde);
				// Menu panel is 425 units tall at the same y as the other panels.
				containerConteudoCardapio.setLayoutParams(LayoutUtils.getRelativeLayout(480, 425, 0,
						(marginTop + ((i_listEstabelecimentos + 1) * 192))));
				this.relativeLayout_listEstabelecimentos.addView(containerConteudoCardapio);

				// Two app names turn the store button into a route button, with menu type 7 set on
				// the store object, and attach none of the listeners below.
				if (ApplicationContext.getInstance().getAppNome().equals("come_lanches")
						|| ApplicationContext.getInstance().getAppNome().equals("guinness_pizza")) {
					estabelecimento.setTipoCardapio(7);

					definirIconeCardapio(estabelecimento, bt_estabelecimento_loja);
				} else {
					View.OnClickListener detalhesEstabelecimento = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Another row is open: close that one and stop, so opening this row
							// needs a second tap. The same row with details already open collapses
							// instead.
							if (FOCO_ATUAL != -1 && lastContainerItem != null && !lastContainerItem.equals(containerItem)) {
								normalizarEstabelecimentos(lastContainerConteudoDetalhes, lastContainerConteudoCardapio,
										lastContainerConteudoContato, lastContainerItem, containersItens);
								return;
							} else {
								if (FOCO_ATUAL == FOCO_DETALHE) {
									normalizarEstabelecimentos(containerConteudoDetalhes, containerConteudoCardapio, containerConteudoContato,
											containerItem, containersItens);
									return;
								}
							}

							// Records this row as open and hides the rows beneath on the first
							// open.
							FOCO_ATUAL = FOCO_DETALHE;
							lastContainerItem = containerItem;
							lastContainerConteudoDetalhes = containerConteudoDetalhes;
							lastContainerConteudoCardapio = containerConteudoCardapio;
							lastContainerConteudoContato = containerConteudoContato;
							if (camposInvisiveis) {
								hideEstabelecimentos(containersItens, containerItem);
							}
							camposInvisiveis = false;

							// Contact and menu panels are hidden while details show.
							containerConteudoDetalhes.setVisibility(View.VISIBLE);
							containerConteudoContato.setVisibility(View.INVISIBLE);
							containerConteudoCardapio.setVisibility(View.INVISIBLE);

							// Each shared animation's listener is cleared before use, since the
							// menu tap gives animation3 an end listener that would otherwise run
							// again. Details slide in from the left while contact slides out to
							// the right.
							animation1.setDuration(1000);
							animation1.setAnimationListener(null);
							containerConteudoDetalhes.startAnimation(animation1);
							containerConteudoDetalhes.setVisibility(View.VISIBLE);

							animation2.setDuration(1000);
							animation2.setAnimationListener(null);
							containerConteudoContato.startAnimation(animation2);
						}
					};

					View.OnClickListener contatoEstabelecimento = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (FOCO_ATUAL != -1 && lastContainerItem != null && !lastContainerItem.equals(containerItem)) {
								normalizarEstabelecimentos(lastContainerConteudoDetalhes, lastContainerConteudoCardapio,
										lastContainerConteudoContato, lastContainerItem, containersItens);
								return;
							} else {
								if (FOCO_ATUAL == FOCO_CONTATO) {
									normalizarEstabelecimentos(containerConteudoDetalhes, containerConteudoCardapio, containerConteudoContato,
											containerItem, containersItens);
									return;
								}
							}

							lastContainerItem = containerItem;
							lastContainerConteudoDetalhes = containerConteudoDetalhes;
							lastContainerConteudoCardapio = containerConteudoCardapio;
							lastContainerConteudoContato = containerConteudoContato;

							FOCO_ATUAL = FOCO_CONTATO;
							if (camposInvisiveis) {
								hideEstabelecimentos(containersItens, containerItem);
							}
							camposInvisiveis = false;

							// Details slide out to the left and contact in from the right;
							// afterwards only contact stays visible.
							animation3.setDuration(1000);
							animation3.setAnimationListener(null);
							containerConteudoDetalhes.startAnimation(animation3);

							animation4.setDuration(1000);
							animation4.setAnimationListener(null);
							containerConteudoContato.startAnimation(animation4);

							containerConteudoDetalhes.setVisibility(View.VISIBLE);
							containerConteudoContato.setVisibility(View.VISIBLE);

							containerConteudoDetalhes.setVisibility(View.INVISIBLE);
							containerConteudoCardapio.setVisibility(View.INVISIBLE);
						}
					};

					View.OnClickListener cardapioEstabelecimento = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A pending order from another store comes first: confirming opens the
							// market-place category screen with a reset, or in other designs
							// clears the order and opens the menu in browse mode.
							if (PnlCardapio.getInstance().estabelecimento != null
									&& !estabelecimento.getId().equals(PnlCardapio.getInstance().estabelecimento.getId())
									&& PnlTelaRealizarPedidoDelivery.getInstance().itens.size() > 0) {
								PnlMensagem.getInstance()
										.showMessage(
												"Já existe um pedido!\nJá existe um pedido em andamento de outro estabelecimento. Deseja limpar e começar um novo?",
												PnlMensagem.TIPO_CONFIRMACAO, new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												PnlMensagem.getInstance().close();
												if(design.equals(ActivityInicial.DESIGN_MARKET_PLACE)) {
													abrirCategoriaCardapio(estabelecimento, null, true);
												}else{
													PnlTelaRealizarPedidoDelivery.getInstance().limparDados();
													containerConteudoContato.setVisibility(View.INVISIBLE);
													PnlCardapio.getInstance().setFazendoPedido(false);
													PnlCardapio.getInstance().setEstabelecimento(estabelecimento);
													PnlCardapio.getInstance().atualizar(null, false);
													LayoutUtils.showScreen(PnlCardapio.getInstance());
												}
											}
										}, new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												PnlMensagem.getInstance().close();
												LayoutUtils.showScreen(PnlTelaRealizarPedidoDelivery.getInstance());
											}
										}, -1, true);
								PnlMensagem.getInstance().botaoOk.setText("Sim");
								PnlMensagem.getInstance().botaoCancelar.setText("Não");

								// Returning here leaves focus and the open row unchanged until the
								// dialog is answered.
								return;
							} else if (FOCO_ATUAL != -1 && lastContainerItem != null && !lastContainerItem.equals(containerItem)) {
								normalizarEstabelecimentos(lastContainerConteudoDetalhes, lastContainerConteudoCardapio,
										lastContainerConteudoContato, lastContainerItem, containersItens);
								return;
							} else {
								if (FOCO_ATUAL == FOCO_CARDAPIO) {
									normalizarEstabelecimentos(containerConteudoDetalhes, containerConteudoCardapio, containerConteudoContato,
											containerItem, containersItens);
									return;
								}
							}

							lastContainerItem = containerItem;
							lastContainerConteudoDetalhes = containerConteudoDetalhes;
							lastContainerConteudoCardapio = containerConteudoCardapio;
							lastContainerConteudoContato = containerConteudoContato;

							FOCO_ATUAL = FOCO_CARDAPIO;
							if (camposInvisiveis) {
								hideEstabelecimentos(containersItens, containerItem);
							}
							camposInvisiveis = false;

							containerItem.setVisibility(View.VISIBLE);
							containerConteudoDetalhes.setVisibility(View.INVISIBLE);
							containerConteudoContato.setVisibility(View.INVISIBLE);

							// One app name shows a promotion web page for stores with a promotion
							// image instead of the menu.
							if (ApplicationContext.getInstance().getAppNome().equals("grupo_bernal")) {
								if (estabelecimento.getImagemDescricaoPromocao() != null
										&& !estabelecimento.getImagemDescricaoPromocao().equals("")) {
									PnlWebView.getInstance().startWebView("http://sistema.lojas-app.example/web/imagempromocaofornecedor/"
											+ estabelecimento.getId());
									LayoutUtils.showScreen(PnlWebView.getInstance());
								} else {
									PnlMensagem.getInstance().showMessage("Sem informação no momento", PnlMensagem.TIPO_MENSAGEM, null);
								}
							} else {
								// Without a menu tab, contact slides out and the waiting panel in;
								// when that slide ends the menu opens and the row collapses. With
								// a menu tab the pager jumps to it.
								if (!PnlTelaMenuLateral.getInstance().isPossuiTelaCardapio()) {
									containerConteudoCardapio.setVisibility(View.VISIBLE);

									animation3.setDuration(1000);
									animation3.setAnimationListener(new Animation.AnimationListener() {
										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
											// Market-place design opens the category screen; other
											// designs open PnlCardapio in browse mode for this
											// store.
											if(design.equals(ActivityInicial.DESIGN_MARKET_PLACE)) {
												abrirCategoriaCardapio(estabelecimento, null, false);
											}else{
												containerConteudoContato.setVisibility(View.INVISIBLE);
												PnlCardapio.getInstance().setFazendoPedido(false);
												PnlCardapio.getInstance().setEstabelecimento(estabelecimento);
												PnlCardapio.getInstance().atualizar(null, false);
												LayoutUtils.showScreen(PnlCardapio.getInstance());
											}

											// After the menu opens, the panels and rows return to
											// the closed state through normalizarEstabelecimentos.
											containerConteudoCardapio.setVisibility(View.INVISIBLE);
											containerConteudoDetalhes.setVisibility(View.VISIBLE);

											normalizarEstabelecimentos(containerConteudoDetalhes, containerConteudoCardapio,
													containerConteudoContato, containerItem, containersItens);
										}
									});

									containerConteudoContato.startAnimation(animation3);

									animation4.setDuration(1000);
									animation4.setAnimationListener(null);
									containerConteudoCardapio.startAnimation(animation4);
								} else {
									viewPager.setCurrentItem(POS_LISTAR_CARDAPIO - 1);
								}
							}


						}
					};

					bt_estabelecimento_loja.setOnClickListener(detalhesEstabelecimento);
					bt_estabelecimento_contato.setOnClickListener(contatoEstabelecimento);
					bt_estabelecimento_cardapio.setOnClickListener(cardapioEstabelecimento);

					estabelecimentoTitulo.setOnClickListener(detalhesEstabelecimento);
					estabelecimentoEndereco.setOnClickListener(detalhesEstabelecimento);

					bt_estabelecimento_avaliar.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PnlPesquisaSatisfacao.getInstance().setEstabelecimento(estabelecimento);
							LayoutUtils.showScreen(PnlPesquisaSatisfacao.getInstance());
						}
					});
				}

				// Two specific store ids get an extra reservation button that opens a fixed page
				// for each.
				if (estabelecimento.getId() == 2249 || estabelecimento.getId() == 2250) {

					final FontFitTextView bt_estabelecimento_reserva = new FontFitTextView(getContext());
					bt_estabelecimento_reserva.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 16, 110));
					bt_estabelecimento_reserva.setBackgroundResourceToChangeColor(R.drawable.bt_reservar);
					bt_estabelecimento_reserva.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (estabelecimento.getId() == 2249) {
								Intent browserIntent = new Intent(Intent.ACTION_VIEW,
										Uri.parse("http://rede-hoteis.example/hotel/"));
								ApplicationContext.getInstance().getActivityPrincipal().startActivity(browserIntent);
							} else if (estabelecimento.getId() == 2250) {
								Intent browserIntent = new Intent(Intent.ACTION_VIEW,
										Uri.parse("http://rede-hoteis.example/economico/"));
								ApplicationContext.getInstance().getActivityPrincipal().startActivity(browserIntent);
							}

						}
					});
					containerItem.addView(bt_estabelecimento_reserva);
				}

				containerItem.addView(bt_estabelecimento_contato);
				containerItem.addView(bt_estabelecimento_cardapio);
				containerItem.addView(bt_estabelecimento_avaliar);

				estabelecimentoTitulo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 30, 0, 10));
				estabelecimentoEndereco.setLayoutParams(LayoutUtils.getRelativeLayout(480, 70, 0, 36));

				estabelecimentoTitulo.setGravity(Gravity.CENTER);
				estabelecimentoEndereco.setGravity(Gravity.CENTER);

				// Four 80-wide buttons, 92 apart from x 62, leave 62 units on each side of the
				// 480-wide row.
				bt_estabelecimento_loja.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 62, 95));
				bt_estabelecimento_contato.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 154, 95));
				bt_estabelecimento_cardapio.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 246, 95));
				bt_estabelecimento_avaliar.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 338, 95));

				bt_estabelecimento_loja.setGravity(Gravity.CENTER);
				bt_estabelecimento_cardapio.setGravity(Gravity.CENTER);
				bt_estabelecimento_contato.setGravity(Gravity.CENTER);
				bt_estabelecimento_avaliar.setGravity(Gravity.CENTER);

				// Button artwork is chosen with the app name passed to
				// setBackgroundResourceToChangeColor; the text colour is the main colour.
				bt_estabelecimento_loja.setBackgroundResourceToChangeColor(R.drawable.bt_store,
						ApplicationContext.getInstance().getAppNome());
				bt_estabelecimento_loja.setTextColor(ApplicationContext.getInstance().getCorPadrao());
				bt_estabelecimento_contato.setBackgroundResourceToChangeColor(R.drawable.bt_contato,
						ApplicationContext.getInstance().getAppNome());
				bt_estabelecimento_contato.setTextColor(ApplicationContext.getInstance().getCorPadrao());
				bt_estabelecimento_cardapio.setBackgroundResourceToChangeColor(R.drawable.bt_cardapio,
						ApplicationContext.getInstance().getAppNome());
				bt_estabelecimento_cardapio.setTextColor(ApplicationContext.getInstance().getCorPadrao());
				bt_estabelecimento_avaliar.setBackgroundResourceToChangeColor(R.drawable.bt_avaliar,
						ApplicationContext.getInstance().getAppNome());
				bt_estabelecimento_avaliar.setTextColor(ApplicationContext.getInstance().getCorPadrao());

				// Arrow bar is positioned but stays invisible.
				arrow_bar.setVisibility(View.INVISIBLE);
				arrow_bar.setRotation(180);
				arrow_bar.setLayoutParams(LayoutUtils.getRelativeLayout(480, 80, 57, 110));

				this.relativeLayout_listEstabelecimentos.addView(containerItem);

				// Counter advances only for rows actually added.
				i_listEstabelecimentos++;

				// Per-app variants: one app keeps only the contact button, moved right; three
				// others drop the menu button and spread the remaining three 122 apart.
				if (ApplicationContext.getInstance().getAppNome().equals("j_fine_burger")) {
					containerItem.removeView(bt_estabelecimento_cardapio);
					containerItem.removeView(bt_estabelecimento_avaliar);
					containerItem.removeView(bt_estabelecimento_loja);

					bt_estabelecimento_contato.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 356, 95));
				}

				if (ApplicationContext.getInstance().getAppNome().equals("acai_com")
						|| ApplicationContext.getInstance().getAppNome().equals("jah_do_acai")
						|| ApplicationContext.getInstance().getAppNome().equals("parada_do_acai")) {

					bt_estabelecimento_loja.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 112, 95));
					bt_estabelecimento_contato.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 234, 95));
					bt_estabelecimento_avaliar.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 356, 95));

					containerItem.removeView(bt_estabelecimento_cardapio);
				}
			}
		}

		RelativeLayout relativeLayoutMargemFinal = new RelativeLayout(getContext());
		relativeLayoutMargemFinal
				.setLayoutParams(LayoutUtils.getRelativeLayout(480, 100, 0, (marginTop + ((i_listEstabelecimentos + 1) * 192))));

		// Total height uses the size of estabelecimentos and the last row's detail position, plus
		// a row and the category header: 20 stores, marginTop 130 and position 300 give 130 + 21 x
		// 192 + 300 = 4462, plus 192 = 4654.
		int total = marginTop + (((estabelecimentos.size() + 1) * 192) + position);

		this.relativeLayout_listEstabelecimentos.setLayoutParams(LayoutUtils.getRelativeLayout(480,
				total + 192 + (pesquisaCategoriaEstabelecimento.isEmpty() ? 0 : 66), 0, 0));

		this.listViewEstabelecimentos.addView(relativeLayout_listEstabelecimentos);

		// Resets the paging guard and the one-shot category filter, and scrolls back to the top.
		onBottomReached = false;
		pesquisaCategoriaEstabelecimento = "";

		this.listViewEstabelecimentos.smoothScrollTo(0, 0);
	}

	/**
	 * Lays out delivery rows ordered as served-open, served-closed, unserved-open,
	 * unserved-closed. A store is served when there is no main address, when the main address is
	 * the pickup placeholder (id -1), or when its served-address ids contain the main id; main id
	 * 7 with ids [3, 7] is served.
	 */
	public void atualizarListViewDelivery(List<Estabelecimento> estabelecimentos) {
		
		// Each row is 92 units tall; rows start at 20 + 92, below the header.
		final int ALTURA_PEDIDO = 92;
		if(ApplicationContext.getInstance().getAplicativoDados().getUrlImagemDelivery() != null 
				&& !ApplicationContext.getInstance().getAplicativoDados().getUrlImagemDelivery().isEmpty()){
			LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().
					getAplicativoDados().getUrlImagemDelivery(), 
					listViewDelivery);
			
		}
		
		if(ApplicationContext.getInstance().getAppNome().equals("jin_lon")){
			Collections.reverse(estabelecimentos);
		}
		
		//Separa a lista de estabelecimentos entre atendidos e nao atendidos
		List<Estabelecimento> estabelecimentosAtendidosAbertos = new ArrayList<>();
		List<Estabelecimento> estabelecimentosAtendidosFechados = new ArrayList<>();
		List<Estabelecimento> estabelecimentosNaoAtendidosAbertos = new ArrayList<>();
		List<Estabelecimento> estabelecimentosNaoAtendidosFechados = new ArrayList<>();
		
		for (Estabelecimento estabelecimento : estabelecimentos) {
			
			if(ApplicationContext.getInstance().getEnderecoPrincipal() != null){
				
				if((estabelecimento.getIdsEnderecosAtendidos() == null 
						|| !estabelecimento.getIdsEnderecosAtendidos().contains(ApplicationContext.getInstance().getEnderecoPrincipal().getId()))
						&& ApplicationContext.getInstance().getEnderecoPrincipal().getId() != -1L){
					
					// naoAtendido is written onto the shared store objects, and the row code below
					// reads it to grey rows out.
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

		// Concatenating the four groups gives the display order; each group keeps the input order.
		List<Estabelecimento> estabelecimentosAux = new ArrayList<>();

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

			// Filter text applies to store names; only stores that deliver get a row.
			if(filtro != null && filtro.getTexto() != null && !filtro.getTexto().isEmpty()){

				if(!LayoutUtils.contemTexto(filtro.getTexto(), estabelecimento.getNome())){
					continue;
				}

			}
			
			if(estabelecimento.isPossuiEntrega()){

				// Served stores each count and unserved ones count once in total, so the 'not
				// delivered' message appears only when no delivering store is left after the
				// filter: no served stores and three unserved still count 1, and no message shows.
				if(!estabelecimento.isNaoAtendido()){
					qtdEstabelecimentosDelivery++;
				}
				
				//Os estabelecimentos nao atendidos pelo endereco contam uma unica vez
				if(!exibiuAviso && estabelecimento.isNaoAtendido()){
					qtdEstabelecimentosDelivery++;
					exibiuAviso = true;
				}
				
				// Search-box text further limits which counted stores get a row.
				boolean possuiFiltro = ApplicationContext.getInstance().getTxtPesquisa().getText().
						toString().toLowerCase().equals("")
						|| LayoutUtils.contemTexto(ApplicationContext.getInstance().getTxtPesquisa().getText().
								toString().toLowerCase(), estabelecimento.getNome());

				if(possuiFiltro){

					final RelativeLayout layoutPedido = new RelativeLayout(getContext());
					// Row i sits at 20 + 92 + 92 x i, where i counts only shown rows: the third
					// row starts at 296.
					layoutPedido.setLayoutParams(LayoutUtils.getRelativeLayout(480, ALTURA_PEDIDO, 
							0, 20 + ALTURA_PEDIDO + (ALTURA_PEDIDO * i)));
					altura+=ALTURA_PEDIDO;
					// Rows use the same background drawable as gift blocks.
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


					// One app name shows no logo or menu icon.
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
					// Status image comes from isOnline: the online or the offline drawable.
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
					// Time text falls back to '30-60 min' when missing.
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
					// Unserved or closed stores get a grey button but stay tappable.
					if(estabelecimento.isNaoAtendido() || !estabelecimento.isOnline()){
						btnPedir.setBackgroundResourceToChangeColor(R.drawable.bt_vazio_cinza);
					}else{
						btnPedir.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
					}

					btnPedir.setText("Pedir".toUpperCase());

					// Same listener on every part of the row. With a menu tab the pager jumps
					// there; otherwise a pending order from another store must be cleared first,
					// then the market-place design opens the category screen and the others
					// abrirEstabelecimentoDelivery.
					OnClickListener onClickListener = new OnClickListener() {

						@Override
						public void onClick(View v) {

							if(PnlTelaMenuLateral.getInstance().isPossuiTelaCardapio()){

								telaCardapio.scrollTo(0,0);
								viewPager.setCurrentItem(POS_LISTAR_CARDAPIO - 1);

							}else{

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
												PnlTelaRealizarPedidoDelivery.getInstance().limparDados();
												abrirEstabelecimentoDelivery(estabelecimento);
											}


										}
									}, new OnClickListener() {

										@Override
										public void onClick(View v) {
											PnlMensagem.getInstance().close();
											LayoutUtils.showScreen(PnlTelaRealizarPedidoDelivery.getInstance());

										}
									}, -1, true);
									// Relabels the dialog buttons; returning keeps the store
									// closed until the dialog is answered.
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


					// Unserved rows get a translucent overlay; tapping it still goes through
					// abrirEstabelecimentoDelivery, where validarObterCardapio explains that the
					// store does not deliver there. One app name skips the overlay.
					if(estabelecimento.isNaoAtendido()){

						RelativeLayout layoutNaoAtendido = new RelativeLayout(getContext());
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
			// Empty page: a message spanning alturaPaginaVazia, which also becomes the base
			// height.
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
		// Spacer 100 units tall below the last row, so the list can scroll past it.
		layoutUltimoElemento.setLayoutParams(LayoutUtils.getRelativeLayout(480, 100, 0, 
				20 + ALTURA_PEDIDO + (ALTURA_PEDIDO * (i + 1))));
		relativeLayout_Delivery.addView(layoutUltimoElemento);


		// Height is rows x 92 + 172: five rows end at 112 + 460 = 572 and give 632 in total. The
		// bottom guard is reset afterwards.
		altura += 172;

		relativeLayout_Delivery.setLayoutParams(LayoutUtils.getRelativeLayout(480, altura, 0, 0));
		listViewDelivery.addView(relativeLayout_Delivery);

		onBottomReached = false;


	}

	/**
	 * Returns the first card, in list order, with no more seals than required and at least one day
	 * left; null when none qualifies or the list is empty. With cards [expired, 3 of 10, 10 of 10]
	 * the second is chosen.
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
	 * Moves the pager, footers, tab buttons and stamp button to the end of the child list in this
	 * order, so each draws above the ones before it and the stamp button stays on top. Page
	 * rebuild methods such as atualizarCartelas call it before adding content.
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
	 * Hides every row listed after the given one, since the opened panel covers them; a row not in
	 * the list hides nothing. With five rows and the second opened, the last three are hidden. The
	 * changes are posted to the UI thread.
	 */
	public void hideEstabelecimentos(List<RelativeLayout> relativeLayouts, RelativeLayout layout){

		if(relativeLayouts.contains(layout)){

			// Search starts just after the opened row's index.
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

	/**
	 * The first three layouts are hidden directly on the calling thread. The list is made visible
	 * again only when containerItem is in it.
	 */
	public void normalizarEstabelecimentos(RelativeLayout conteudoDetalhes, RelativeLayout conteudoCardapio, RelativeLayout conteudoContato,RelativeLayout containerItem, List<RelativeLayout> relativeLayouts){

		// Clearing the focus and setting camposInvisiveis lets the next tap open a row and hide
		// the rows below again.
		FOCO_ATUAL = -1;
		camposInvisiveis = true;
		conteudoDetalhes.setVisibility(View.INVISIBLE);
		conteudoCardapio.setVisibility(View.INVISIBLE);
		conteudoContato.setVisibility(View.INVISIBLE);

		// Every row of the list is made visible, posted to the UI thread.
		if(relativeLayouts.contains(containerItem)){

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
	 * Picks the store button's icon from the menu type: null or unknown types use the menu icon,
	 * 2, 4, 5 and 6 their own icons, and 7 a route icon. One app name always gets the promotion
	 * icon.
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
				// Route button opens a maps directions URL with the encoded store address as
				// destination.
				botao.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://maps.google.com/maps?&daddr="+Uri.encode(estabelecimento.getEndereco())));
						ApplicationContext.getInstance().getActivityPrincipal().startActivity(intent);
					}
				});
			}else{
				botao.setBackgroundResourceToChangeColor(R.drawable.bt_cardapio, 
						ApplicationContext.getInstance().getAppNome());
			}
		}
		
	}

    /**
     * Market-place home: a 231-unit card summary with a stamp shortcut, then one 210-unit tile per
     * category. Tapping a tile filters the store page by that category and switches to it.
     */
    public void atualizarTelaInicialMarketPlace() {

        telaInicial.removeAllViews();
        atualizarComponentes();
        telaInicial.removeAllViews();
        atualizarComponentes();

        relativeLayoutTelaInicial.removeAllViews();
        int selos = 0;
        int totalSelos = 0;

        // Summary shows the active card's seal count and goal; with no active card the configured
        // seals phrase or a default string replaces it.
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
        // Round seal shows the active card's count, 0 when there is none.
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
        } else if (ApplicationContext.getInstance().getAplicativoDados().getFraseTelaSelos() != null && !ApplicationContext.getInstance().getAplicativoDados().getFraseTelaSelos().isEmpty()) {
            frase = ApplicationContext.getInstance().getAplicativoDados().getFraseTelaSelos().replace("\\n", "\n");
            infoCartela.setText(frase);
        } else {
            infoCartela.setText(R.string.subtitulo_ganhar_selos);
        }
        infoCartela.setTextSize(LayoutUtils.getFonteEscalada(12));
        infoCartela.setTextColor(ApplicationContext.getInstance().getCorBotoesRodape());
        infoCartela.setBold();
        infoCartela.setGravity(Gravity.START);
        // Text of 78 or more characters is moved 10 units down.
        if (infoCartela.getText().length() >= 78) {
            infoCartela.setLayoutParams(LayoutUtils.getRelativeLayout(200, 150, 244, 25));
        }

        RelativeLayout relCartela = new RelativeLayout(getContext());
        relCartela.setLayoutParams(LayoutUtils.getRelativeLayout(480, 231, 0, 0));
        relCartela.setBackgroundColor(ApplicationContext.getInstance().getCorPadrao());

        relCartela.addView(seloRedondo);
        relCartela.addView(infoCartela);

        // Stamp shortcut calls carimbar, which deals with permission and login first.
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

        // Tile n spans y 231 + 210n to 441 + 210n; its 46-unit label bar sits on the tile's bottom
        // edge, at 395 for the first tile.
        int posicao = 0;

        if (categorias != null) {
            // each entry has the form "name=imageUrl"
            for (final String categoria : categorias) {

                String nomeCategoria = "";
                String urlImagem = "";
                try {
                    // Entries lacking '=' are skipped; for 'a=b=c' the name is a and the URL b.
                    urlImagem = categoria.split("=")[1];
                    nomeCategoria = categoria.split("=")[0];
                } catch (ArrayIndexOutOfBoundsException ex) {
                    continue;
                }

                TextView lblCategoria = new TextView(getContext());
                lblCategoria.setBackgroundColor(ApplicationContext.getInstance().getTextPesquisaColor());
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

                        PnlAguarde.getInstance().show();
                        // Category filter is set before the rebuild, which consumes and clears it.
                        // selectedPage is set to the one-based slot, and onPageSelected overwrites
                        // it with the zero-based index when the page actually changes.
                        pesquisaCategoriaEstabelecimento = categoriaTemp;
                        atualizarEstabelecimentos();
                        // Three scroll calls bring the rebuilt list to its top.
                        listViewEstabelecimentos.scrollTo(0, 0);
                        listViewEstabelecimentos.pageScroll(View.FOCUS_UP);
                        listViewEstabelecimentos.smoothScrollTo(0, 0);
                        selectedPage = POS_LISTAR_ESTABELECIMENTOS;
                        viewPager.setCurrentItem(POS_LISTAR_ESTABELECIMENTOS - 1);
                        PnlAguarde.getInstance().close();
                    }
                });

                // Tile images go through the preference cache; a missing URL leaves a plain
                // main-colour tile.
                if (!urlImagem.isEmpty()) {
                    pegarImagemSessao(lblLogo, urlImagem, "");
                } else {
                    lblLogo.setBackgroundColor(ApplicationContext.getInstance().getCorPadrao());
                }

                relativeLayoutTelaInicial.addView(lblLogo);
                relativeLayoutTelaInicial.addView(lblCategoria);

                posicao++;
            }
        }

        // Height is 231 plus 210 per tile; three tiles give 861.
        relativeLayoutTelaInicial.setLayoutParams(LayoutUtils.getRelativeLayout(480, 231 + posicao * 210, 0, 0));

        telaInicial.addView(relativeLayoutTelaInicial);

    }

    /**
     * Design-three home: only category tiles, stacked from y 0 and 210 tall, each filtering the
     * store page by its category.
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
                    urlImagem = categoria.split("=")[1];
                } catch (ArrayIndexOutOfBoundsException ex) {
                    continue;
                }

                FontFitTextView lblLogo = new FontFitTextView(getContext());
                // Tile n starts at 210n, with no summary above it.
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

        // Height is 210 per parsed tile; skipped entries add nothing.
        relativeLayoutTelaInicial.setLayoutParams(LayoutUtils.getRelativeLayout(480, posicao * 210, 0, 0));

        telaInicial.addView(relativeLayoutTelaInicial);
    }

    /**
     * Second-design home: the card summary on the footer colour, then three fixed tiles for menu,
     * gifts and delivery at y 231, 370 and 509, each 139 tall.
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
        // Same summary as the market-place home, with the footer colour as background and the
        // button text from a string resource in capitals.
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
        // Fixed pictures sit under translucent coloured bars of the same size and position.
        relLogo.setBackgroundResource(R.drawable.prato_executivo);

        FontFitTextView lblLogo = new FontFitTextView(getContext());
        lblLogo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 139, 0, 231));
        lblLogo.setBackgroundColor(Color.YELLOW);
        lblLogo.setAlpha(0.8f);
        // With more than one store the store page opens; with exactly one shown store its menu
        // opens directly.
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

                redirecionarCardapioOrDelivery();
            }
        });

        RelativeLayout relBrindeLogo = new RelativeLayout(getContext());
        relBrindeLogo.setBackgroundResource(R.drawable.hamburger);

        FontFitTextView lblLogoBrinde = new FontFitTextView(getContext());
        lblLogoBrinde.setLayoutParams(LayoutUtils.getRelativeLayout(480, 139, 0, 370));
        lblLogoBrinde.setBackgroundColor(Color.rgb(25, 168, 195));
        lblLogoBrinde.setAlpha(0.8f);
        // Gifts tile and label both rebuild the gifts page before switching to it; the delivery
        // ones do the same for delivery.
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

        relLogo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 139, 0, 231));
        relBrindeLogo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 139, 0, 370));
        relDeliveryLogo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 139, 0, 509));
        lblNome.setLayoutParams(LayoutUtils.getRelativeLayout(284, 50, 98, 275));
        lblNomeBrinde.setLayoutParams(LayoutUtils.getRelativeLayout(284, 50, 98, 414));
        lblNomeDelivery.setLayoutParams(LayoutUtils.getRelativeLayout(284, 50, 98, 553));

        // Add order sets drawing order: each picture, then its translucent colour bar, then the
        // summary and labels on top, so the labels stay tappable above the bars.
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

	/**
	 * Embeds PnlCardapio's scroll view as this page, in browse mode for the first store of the
	 * full list, which therefore must not be empty.
	 */
	public void atualizarTelaCardapio(boolean campoCodigoPromocionalPreenchido, RelativeLayout layout) {
		atualizarComponentes();

		PnlCardapio.getInstance().setFazendoPedido(false);

		PnlCardapio.getInstance().setEstabelecimento(todosEstabelecimentos.get(0));
		PnlCardapio.getInstance().atualizar(null, true);
		telaCardapio.removeAllViews();
		telaCardapio.addView(PnlCardapio.getInstance().scrollView);

	}

	/**
	 * Share page: headline, configured referral text and a share button.
	 */
	public void atualizarCompartilhar() {
		telaCompartilhar.removeAllViews();

		atualizarComponentes();

		RelativeLayout layout = new RelativeLayout(getContext());
		layout.setLayoutParams(LayoutUtils.getRelativeLayout(480, alturaPaginaVazia, 0, 0));

		FontFitTextView lblMensagem1 = new FontFitTextView(getContext());
		lblMensagem1.setLayoutParams(LayoutUtils.getRelativeLayout(480, 85, 10, 210));
		lblMensagem1.setGravity(Gravity.CENTER);
		lblMensagem1.setTypeface(font);
		lblMensagem1.setText("Compartilhe com seus amigos");
		lblMensagem1.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
		lblMensagem1.setTextSize(LayoutUtils.getFonteEscalada(24));

		FontFitTextView lblMensagem2 = new FontFitTextView(getContext());
		lblMensagem2.setLayoutParams(LayoutUtils.getRelativeLayout(460, 160, 10, 280));
		lblMensagem2.setText(ApplicationContext.getInstance().getAplicativoDados().getTextoPromocaoIndicacao());

		FontFitTextView btnShareFace = new FontFitTextView(getContext());
		btnShareFace.setLayoutParams(LayoutUtils.getRelativeLayout(100, 100, 190, 60));
		btnShareFace.setBackgroundResourceToChangeColor(R.drawable.share);
		// Share button needs a registered user with an address before opening the invite screen.
		btnShareFace.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Verificacoes.verificarCadastrado(true) && Verificacoes.verificarEnderecoCadastrado(true))
					LayoutUtils.showScreen(PnlConvideAmigos.getInstance());
			}
		});

		lblMensagem2.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
		lblMensagem2.setTextSize(LayoutUtils.getFonteEscalada(18));
		lblMensagem2.setGravity(Gravity.CENTER);
		lblMensagem2.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
		layout.addView(lblMensagem1);
		layout.addView(lblMensagem2);
		layout.addView(btnShareFace);
		telaCompartilhar.addView(layout);
	}

	/**
	 * Rebuilds the gifts page. Without gifts a configured image blocks scrolling or a message
	 * block explains; otherwise each gift matching the search text gets a 248-unit block, 253
	 * apart from y 20, so the third starts at 526.
	 */
	public void atualizarBrindes() {
		listViewBrindes.removeAllViews();

		atualizarComponentes();

		relativeLayoutBrindes.removeAllViews();

		int quantidadeCartelas = 0;
		if (brindes.isEmpty()) {
			if ((ApplicationContext.getInstance().getAplicativoDados().getUrlImgTelaPromocao() != null) && (!ApplicationContext.getInstance().getAplicativoDados()
					.getUrlImgTelaPromocao().isEmpty())) {
				RelativeLayout layout = new RelativeLayout(getContext());
				if (design.equals(ActivityInicial.DESIGN_PADRAO)) {
					layout.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0, 0));
				} else {
					layout.setLayoutParams(LayoutUtils.getRelativeLayout(480, 710, 0, 0));
				}
				LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getAplicativoDados().getUrlImgTelaPromocao(), layout);
				relativeLayoutBrindes.addView(layout);
				// Scrolling is blocked while the single image fills the page.
				listViewBlock(listViewBrindes, true);

			} else {
				listViewBlock(listViewBrindes, false);

				RelativeLayout layout = new RelativeLayout(getContext());
				layout.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0, 0));

				FontFitTextView lblMensagem1 = new FontFitTextView(getContext());
				FontFitTextView imgSemPromocao = new FontFitTextView(getContext());

				if ((ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo() != null) && (!ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo().isEmpty())) {
					LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo(), imgSemPromocao);
				} else {
					imgSemPromocao.setBackgroundColor(Color.WHITE);
				}
				imgSemPromocao.setLayoutParams(LayoutUtils.getRelativeLayout(200, 200, 140, 10));

				lblMensagem1.setTypeface(font);
				lblMensagem1.setText(R.string.frase_sem_promocao);

				lblMensagem1.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
				lblMensagem1.setTextSize(LayoutUtils.getFonteEscalada(24));
				lblMensagem1.setGravity(Gravity.CENTER);
				lblMensagem1.setLayoutParams(LayoutUtils.getRelativeLayout(460, 85, 10, 210));

				FontFitTextView lblMensagem2 = new FontFitTextView(getContext());
				lblMensagem2.setLayoutParams(LayoutUtils.getRelativeLayout(460, 160, 10, 280));
				if (ApplicationContext.getInstance().getAppNome().equals("cliente_fiel")) {
					lblMensagem2
							.setText("Fique atento!\n" + "A qualquer momento você pode receber sua recompensa por ser um Cliente Fiel!");
				} else {
					if ((ApplicationContext.getInstance().getAplicativoDados().getFraseTelaPromocao() != null)
							&& (!ApplicationContext.getInstance().getAplicativoDados().getFraseTelaPromocao().isEmpty())) {
						lblMensagem2.setText(ApplicationContext.getInstance().getAplicativoDados().getFraseTelaPromocao().replace("\\n", "\n"));
					} else {
						lblMensagem2.setText(R.string.subtitulo_promocao);
					}
				}
				lblMensagem2.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
				lblMensagem2.setTextSize(LayoutUtils.getFonteEscalada(18));
				lblMensagem2.setGravity(Gravity.CENTER);
				lblMensagem2.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());

				layout.addView(imgSemPromocao);
				layout.addView(lblMensagem1);
				layout.addView(lblMensagem2);
				relativeLayoutBrindes.addView(layout);
			}
		} else {
			if ((ApplicationContext.getInstance().getAplicativoDados().getUrlImgTelaPromocao() != null) && (!ApplicationContext.getInstance().getAplicativoDados()
					.getUrlImgTelaPromocao().isEmpty())) {
				// With gifts and a configured image, the image becomes the list's background and
				// the content layout is made transparent so it shows through; without one the
				// background is cleared.
				relativeLayoutBrindes.setBackgroundColor(Color.argb(0, 0, 0, 0));
				LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getAplicativoDados().getUrlImgTelaPromocao(), listViewBrindes);
			} else {
				listViewBrindes.setBackground(null);
			}
			listViewBlock(listViewBrindes, false);

			for (final Brinde brinde : brindes) {
				String pesquisa = ApplicationContext.getInstance().getTxtPesquisa().getText().toString().toLowerCase();
				// Search matches store name, gift title or description.
				if (pesquisa.equals("") || LayoutUtils.contemTexto(pesquisa, brinde.getEstabelecimento().getNome()) || LayoutUtils.contemTexto(pesquisa, brinde.getTitulo())
						|| LayoutUtils.contemTexto(pesquisa, brinde.getDescricao())) {

					quantidadeCartelas += 1;

					RelativeLayout layout = new RelativeLayout(getContext());
					layout.setLayoutParams(LayoutUtils.getRelativeLayout(480, 248, 0, ((quantidadeCartelas - 1) * 253) + 20));

					final TextView lblImgPremio = new TextView(getContext());
					// five taps on the prize image ask to redeem the gift
					lblImgPremio.setOnClickListener(new View.OnClickListener() {
						// Each listener keeps its own count, which starts over when the page is
						// rebuilt.
						int quantidadeClique = 0;

						@Override
						public void onClick(View v) {
							quantidadeClique += 1;
							if (quantidadeClique == 5) {
								quantidadeClique = 0;
								PnlMensagem.getInstance()
										.showMessage("Deseja resgatar seu Brinde?\n" + "Atenção, essa operação deve ser acompanhada por um funcionário no momento do resgate e não poderá ser desfeita",
												PnlMensagem.TIPO_CONFIRMACAO, new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														// The redemption pairs the gift with the logged
														// client.
														PnlMensagem.getInstance().close();
														BrindeCliente brindeCliente = new BrindeCliente();
														brindeCliente.setBrinde(brinde);
														brindeCliente.setCliente(ApplicationContext.getInstance().getClienteLogado());
														resgatarBrinde(brindeCliente);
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
					layout.addView(lblImgPremio);

					// Prize image downloads in the background and is set when it arrives.
					AsyncImgPremioBrinde async = new AsyncImgPremioBrinde(brinde, lblImgPremio);
					async.execute();

					TextView lblTitulo = new TextView(getContext());
					lblTitulo.setTextSize(LayoutUtils.getFonteEscalada(20));
					lblTitulo.setGravity(Gravity.CENTER);
					lblTitulo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					lblTitulo.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
					// Title is the gift's own title when exactly one store is shown, otherwise the
					// store name.
					String nomeEstabelecimento = brinde.getTitulo();
					if (estabelecimentos.size() != 1) {
						nomeEstabelecimento = brinde.getEstabelecimento().getNome();
					}
					lblTitulo.setText(nomeEstabelecimento);
					lblTitulo.setLines(2);
					layout.addView(lblTitulo);

					TextView lblValidade = new TextView(getContext());
					lblValidade.setTextSize(LayoutUtils.getFonteEscalada(14));
					lblValidade.setGravity(Gravity.CENTER);
					lblValidade.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());

					String descricao = "";
					// Descriptions over 90 characters are cut to 90 and ended with '...'.
					if (brinde.getDescricao().length() > 90) {
						descricao = brinde.getDescricao().substring(0, 90) + "...";
					} else {
						descricao = brinde.getDescricao();
					}

					lblValidade.setText(descricao);
					layout.addView(lblValidade);

					final TextView lblLogo = new TextView(getContext());
					// Logo view repeats the five-tap gesture and is passed to the details screen,
					// not added to the block.
					lblLogo.setOnClickListener(new View.OnClickListener() {

						int quantidadeClique = 0;

						@Override
						public void onClick(View v) {
							quantidadeClique += 1;
							if (quantidadeClique == 5) {
								quantidadeClique = 0;
								PnlMensagem.getInstance()
										.showMessage("Deseja resgatar seu Brinde?\n" + "Atenção, essa operação deve ser acompanhada por um funcionário no momento do resgate e não poderá ser desfeita",
												PnlMensagem.TIPO_CONFIRMACAO, new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														PnlMensagem.getInstance().close();
														BrindeCliente brindeCliente = new BrindeCliente();
														brindeCliente.setBrinde(brinde);
														brindeCliente.setCliente(ApplicationContext.getInstance().getClienteLogado());
														resgatarBrinde(brindeCliente);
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

					lblLogo.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 110, 10));

					TextView lblDetalhar = new TextView(getContext());
					lblDetalhar.setText("+ detalhes");
					lblDetalhar.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					lblDetalhar.setTextSize(LayoutUtils.getFonteEscalada(14));
					lblDetalhar.setGravity(Gravity.END);
					lblDetalhar.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
					layout.addView(lblDetalhar);

					// Tapping elsewhere on the block opens the promotion details with the block's
					// logo and prize views.
					layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							LayoutUtils.showScreen(PnlTelaInformativoPromocao.getInstance());
							PnlTelaInformativoPromocao.getInstance().setDados(brinde, lblLogo, lblImgPremio);
						}
					});

					relativeLayoutBrindes.addView(layout);

					lblImgPremio.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 200, 10));
					lblTitulo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 52, 0, 100));
					lblValidade.setLayoutParams(LayoutUtils.getRelativeLayout(460, 52, 10, 145));
					lblDetalhar.setLayoutParams(LayoutUtils.getRelativeLayout(350, 80, 112, 208));

					layout.setBackgroundResource(R.drawable.quadrado_440x220);
				}
			}
		}
		// Content height is 253 per shown gift plus 20.
		relativeLayoutBrindes.setLayoutParams(LayoutUtils.getRelativeLayout(480, (quantidadeCartelas * 253) + 20, 0, 0));
		listViewBrindes.addView(relativeLayoutBrindes);
	}

	/**
	 * Registers a scanned seal code for the logged client. When the dialog closes, a returned card
	 * with an id moves to the front and is redrawn with fading seals, and a returned gift goes to
	 * the front of the gift list; when both come back, the gifts page, switched to last, is the
	 * one left open.
	 */
	public void carimbar(String result) {
		System.out.println("Print codigo: " + result);
		try {
			// Google Analytics
			EasyTracker easyTracker = EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal());
			// MapBuilder.createEvent().build() returns a Map of event fields and values
			// that are set and sent with the hit.
			easyTracker.send(MapBuilder.createEvent("&ec", // Event category (required)
					"Carimbar: Conseguiu ler o selo", // Event action (required)
					"Carimbar: Conseguiu ler o selo", // Event label
					1L) // Event value
					.build());
		} catch (Exception e) {
			e.printStackTrace();
		}// Google Analytics FIM

		// Request body: client id and scanned code.
		ClienteSelo selo = new ClienteSelo();
		selo.setIdCliente(ApplicationContext.getInstance().getClienteLogado().getId());
		selo.setCodigoSelo(result);

		final HttpRequestTask httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(CartelaCliente.class, Sistema.urlBaseWs + "clientefiel/RegistrarSeloSeguro2", selo,
				"Falha ao registrar selo!", true);
		httpRequestTask.onPostExecute(new Runnable() {
			@Override
			public void run() {
				final CartelaCliente cartela = (CartelaCliente) httpRequestTask.getRetorno();
				PnlMensagem.getInstance().showMessage(cartela.getMensagem(), PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PnlMensagem.getInstance().close();
						// Cards without an id leave the card list untouched.
						if (cartela.getId() != null) {
							cartelas.remove(cartela);
							cartelas.add(0, cartela);
							viewPager.setCurrentItem(POS_LISTAR_CARTELAS - 1);

							int quantidadeSelos = 0;
							if (cartela.getSelos() != null) {
								quantidadeSelos = cartela.getSelos().size();
							}
							int totalNecessario = 1;
							if (cartela.getPromocaoFidelidade() != null) {
								totalNecessario = cartela.getPromocaoFidelidade().getQuantidadeNecessaria().intValue();
							}

							atualizarCartelas(cartela);
						}
						if (cartela.getBrinde() != null) {
							brindes.add(0, cartela.getBrinde());
							viewPager.setCurrentItem(POS_LISTAR_BRINDES - 1);
							atualizarBrindes();
						}
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PnlMensagem.getInstance().close();
						ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});
					}
				}, -1, true);
			}
		});
		httpRequestTask.execute();
	}

	/**
	 * More than one store: rebuild and show the store list; exactly one shown store: open its
	 * menu. Otherwise nothing happens.
	 */
	public void redirecionarCardapioOrDelivery() {
		if (todosEstabelecimentos.size() > 1) {
			atualizarEstabelecimentos();
			viewPager.setCurrentItem(POS_LISTAR_ESTABELECIMENTOS - 1);
		} else if (estabelecimentos.size() == 1) {
			abrirCardapio(estabelecimentos.get(0).getId());
		}
	}

    /**
     * Redeems a gift on the server; either dialog button removes the returned gift from the list
     * by equals and rebuilds the gifts page through listar.
     */
    public void resgatarBrinde(final BrindeCliente cliente) {
       // Response is a BrindeCliente whose message is shown and whose gift is removed when the
       // dialog closes.
       final HttpRequestTask httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(BrindeCliente.class, Sistema.urlBaseWs + "sylalix/ResgatarBrinde", cliente, "Falha ao resgatar brinde!", true);
        httpRequestTask.onPostExecute(new Runnable() {
            public void run() {
                final BrindeCliente brindeCliente = (BrindeCliente) httpRequestTask.getRetorno();
                PnlMensagem.getInstance().showMessage(brindeCliente.getMensagem(), PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
                    public void onClick(View view) {
                        brindes.remove(brindeCliente.getBrinde());
                        listar(LISTAR_BRINDES);
                        PnlMensagem.getInstance().close();
                    }
                }, new View.OnClickListener() {
                    public void onClick(View view) {
                        brindes.remove(brindeCliente.getBrinde());
                        listar(LISTAR_BRINDES);
                        PnlMensagem.getInstance().close();
                    }
                }, -1, true);
            }
        });
        httpRequestTask.execute();
    }

    /**
     * Sets a view's background from the 'appdelivery' preference cache, keyed by image URL and
     * stored as a string; on a miss, LayoutUtils.setBackgroundResourceWebSession gets the URL, the
     * view, the name and an editor for the same preferences.
     */
    public void pegarImagemSessao(final TextView lblLogo, final String chave,final String nomeSession) {
        
        final SharedPreferences sharedPreferences = ApplicationContext.getInstance().getActivityPrincipal().getSharedPreferences("appdelivery", Context.MODE_PRIVATE);
        final String imagem = sharedPreferences.getString(chave, null);
        // A cached entry is decoded by LayoutUtils.StringToBitMap and applied on the UI thread;
        // nothing is downloaded.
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
            LayoutUtils.setBackgroundResourceWebSession(chave, lblLogo,nomeSession, sharedPreferences.edit());
        }
    }

    /**
     * Shows a store logo from the same preference cache, keyed by logo URL. A second key,
     * 'estabelecimentoURL' plus the id, holds which URL was cached; putString with null removes a
     * key, which clears a stale entry. A miss downloads through AsyncImgEstabelecimento, and a
     * discount tag is fetched when a tag view and promotion URL exist.
     */
    public void carregarImagemEstabelecimento(final TextView lblLogo, final Estabelecimento estabelecimento, final TextView lblTagDesconto) {
        final SharedPreferences sharedPreferences = ApplicationContext.getInstance().getActivityPrincipal().getSharedPreferences("appdelivery", Context.MODE_PRIVATE);
        
        // remove do cache a imagem da URL anterior quando a logo mudou
        String urlAnteriorCache = sharedPreferences.getString("estabelecimentoURL"+estabelecimento.getId(), null);
        if (urlAnteriorCache != null && !urlAnteriorCache.equals(estabelecimento.getUrlLogo())) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(urlAnteriorCache, null);
            editor.apply();
        }
        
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
        if (lblTagDesconto != null && estabelecimento.getUrlPromocao() != null) {
            new AsyncTagPromocao(estabelecimento, lblTagDesconto).execute();
        }
    }

    /**
     * Requires a prior delivery header build; ultimoCheckRetirarBalcao is null before that.
     */
    public void setCheckVisible() {
        ultimoCheckRetirarBalcao.setVisibility(View.VISIBLE);
    }

    /**
     * Builds demo cards for presentation mode from the first store of the full list: one promotion
     * needing 10 seals, a full card with 10 seals and one with 4, both 20 days from expiry.
     * cartelas is replaced by this new list object.
     */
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
        promocaoFidelidade.setQuantidadeNecessaria(10);
        promocaoFidelidade.setEstabelecimento(todosEstabelecimentos.get(0));
        
        SeloFidelidade seloFidelidade = new SeloFidelidade();
        seloFidelidade.setId(0l);
        seloFidelidade.setCodigo("APRESENTACA_TESTE_INVALIDO");
        
        
        // The same seal object is added repeatedly; drawing uses the list's size.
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
        // Twenty days to expiry keeps both demo cards eligible for getCartelaAtiva and free of the
        // expiry badge, which needs 5 or fewer.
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
        cartelasApresentacao.add(cartelaCliente2);
        cartelasApresentacao.add(cartelaCliente);
        cartelas = cartelasApresentacao;
    }

    /**
     * About page: the delivery image as background when set, a 200-unit picture and the configured
     * about text with literal backslash-n turned into line breaks.
     */
    public void atualizarTelaSobre() {
        telaSobre.removeAllViews();
        atualizarComponentes();
        if (ApplicationContext.getInstance().getAplicativoDados().getUrlImagemDelivery() != null && !ApplicationContext.getInstance().getAplicativoDados().getUrlImagemDelivery().isEmpty()) {
            LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getAplicativoDados().getUrlImagemDelivery(), telaSobre);
        }
        RelativeLayout layoutSobre = new RelativeLayout(getContext());
        layoutSobre.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0, 0));
        
        FontFitTextView lblCabecalho = new FontFitTextView(getContext());
        FontFitTextView lblFundo = new FontFitTextView(getContext());
        lblFundo.setLayoutParams(LayoutUtils.getRelativeLayout(200, 200, 140, 0));
        // Picture comes from the same 'no seal yet' URL as the empty cards page, otherwise a white
        // square.
        if (ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo() != null && !ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo().isEmpty()) {
            LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getUrlImgAindaNaoTemSelo(), lblFundo);
        } else {
            lblFundo.setBackgroundColor(Color.WHITE);
        }
        lblCabecalho.setLayoutParams(LayoutUtils.getRelativeLayout(460, 70, 10, 210));
        
        FontFitTextView lblTexto = new FontFitTextView(getContext());
        lblTexto.setLayoutParams(LayoutUtils.getRelativeLayout(460, 600, 10, 210));
        lblTexto.setText(ApplicationContext.getInstance().getAplicativoDados().getTextoSobre() != null && !ApplicationContext.getInstance().getAplicativoDados().getTextoSobre().isEmpty() ? ApplicationContext.getInstance().getAplicativoDados().getTextoSobre().replace("\\n", "\n") : "");
        lblTexto.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
        lblTexto.setTextSize(LayoutUtils.getFonteEscalada(18));
        lblTexto.setGravity(Gravity.CENTER_HORIZONTAL);
        if(ApplicationContext.getInstance().getAppNome().equals("acai_concept") || ApplicationContext.getInstance().getAppNome().equals("liquigas")){
            lblTexto.setTypeface(font);
        }
        
        layoutSobre.addView(lblFundo);
        layoutSobre.addView(lblCabecalho);
        layoutSobre.addView(lblTexto);
        
        telaSobre.addView(layoutSobre);
    }

    /**
     * When a past order awaits rating, asks to rate it; 'Avaliar' opens the rating screen for that
     * order, 'Depois' just closes.
     */
    public void exibirPopupAvaliar() {
        if (ApplicationContext.getInstance().getPedidoParaAvaliar() != null) {
            final Pedido pedido = ApplicationContext.getInstance().getPedidoParaAvaliar();
            // Message names the order id and its date formatted with Util.FORMATO_DATA.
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
            // Buttons are relabelled after the dialog is shown.
            PnlMensagem.getInstance().botaoOk.setText("Avaliar");
            PnlMensagem.getInstance().botaoCancelar.setText("Depois");
        }
    }

    /**
     * Opens the category menu screen for a store; reset clears the pending order first.
     */
    public void abrirCategoriaCardapio(Estabelecimento estabelecimento, Cardapio cardapio,boolean reset) {
        if(reset){
            PnlTelaRealizarPedidoDelivery.getInstance().limparDados();
        }
        PnlTelaCategoriaCardapio.getInstance().setEstabelecimento(estabelecimento);
        // telaAguarde shows the waiting state before requestCardapio(null) asks for the menu.
        PnlTelaCategoriaCardapio.getInstance().telaAguarde();
        PnlTelaCategoriaCardapio.getInstance().requestCardapio(null);
        LayoutUtils.showScreen(PnlTelaCategoriaCardapio.getInstance());
    }

    /**
     * Adds each of the store's delivery options not yet collected; duplicates are skipped by
     * equals.
     */
    public void adicionarOpcoesEntregaEstabelecimento(Estabelecimento estabelecimento) {
        if (estabelecimento.getOpcoesEntrega() != null && !estabelecimento.getOpcoesEntrega().isEmpty()) {
            for (String op : estabelecimento.getOpcoesEntrega()) {
                if (!this.todasOpcoesEntrega.contains(op)) {
                    this.todasOpcoesEntrega.add(op);
                }
            }
        }
    }

    /**
     * Adds a payment method once; contains relies on FormaPagamento.equals.
     */
    public void adicionarFormaPagamento(FormaPagamento formaPag) {
        if (!this.todasFormasPagamento.contains(formaPag)) {
            this.todasFormasPagamento.add(formaPag);
        }
    }

    /**
     * Re-runs the search for the current page; pages other than cards, stores, gifts and delivery
     * ignore it.
     */
    public void pesquisar(){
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
     * Downloads the custom red seal and writes imgSeloVermelho on the background thread; nothing
     * redraws, so pages built afterwards pick the bitmap up.
     */
    class AsyncImgSelo extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Runs on a background thread, so the network read does not block the UI.
                URL url = new URL(ApplicationContext.getInstance().getUrlSelo());
                // BitmapFactory.decodeStream returns null when the data cannot be decoded, and
                // scaling null throws. Any such error is logged, and the bundled red seal is used
                // instead, as when no seal URL is set.
                InputStream in = url.openConnection().getInputStream();
                imgSeloVermelho = BitmapFactory.decodeStream(in);
                in.close();
                imgSeloVermelho = Bitmap.createScaledBitmap(imgSeloVermelho, LayoutUtils.getLarguraEscalada(40),LayoutUtils.getAlturaEscalada(40), true);
            } catch (Exception ex) {
                Logger.getLogger(PnlTelaInicial.class.getName()).log(Level.SEVERE, null, ex);
                imgSeloVermelho = LayoutUtils.replaceBitmapColor(R.drawable.selo_vermelho, ApplicationContext.getInstance().getCorPadrao(), false);
                imgSeloVermelho = Bitmap.createScaledBitmap(imgSeloVermelho, LayoutUtils.getLarguraEscalada(40), LayoutUtils.getAlturaEscalada(40), true);
            }

            return null;
        }

    }

	/**
	 * Downloads a gift's prize image off the UI thread and sets it as the view's background on the
	 * UI thread; failures are printed and the view stays blank.
	 */
	class AsyncImgPremioBrinde extends AsyncTask<Void, Void, Void> {

		private Brinde brinde;
		private TextView lblImgPremio;

		private AsyncImgPremioBrinde(Brinde brinde, TextView lblImgPremioBrinde) {
			this.brinde = brinde;
			this.lblImgPremio = lblImgPremioBrinde;
		}

		@Override
		protected Void doInBackground(Void... parametros) {
			try {
				InputStream in = new URL(brinde.getUrlImagem()).openConnection().getInputStream();
				final Bitmap imagemPremio = BitmapFactory.decodeStream(in);
				in.close();
				ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
					@SuppressWarnings("deprecation")
					@Override
					public void run() {
						// setBackgroundDrawable is the older API, used with the deprecation
						// warning suppressed.
						lblImgPremio.setBackgroundDrawable(new BitmapDrawable(imagemPremio));
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

    /**
     * Downloads a store logo, caches it under its URL with that URL recorded under the store's id
     * key, then shows it on the UI thread.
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
                in.close();
                SharedPreferences sharedPreferences = ApplicationContext.getInstance().getActivityPrincipal().getSharedPreferences("appdelivery", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                String str = LayoutUtils.BitMapToString(imgLogo);
                editor.putString(this.estabelecimento.getUrlLogo(), str);
                editor.putString("estabelecimentoURL"+estabelecimento.getId(), estabelecimento.getUrlLogo());
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply();
                ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // Errors while setting the drawable are ignored.
                            lblLogo.setBackground(new BitmapDrawable(imgLogo));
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
     * Downloads a store's promotion tag image and sets it on the tag view on the UI thread;
     * failures are printed.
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
                final Bitmap imgTag = BitmapFactory.decodeStream(in);
                in.close();
                ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            lblTagDesconto.setBackgroundDrawable(new BitmapDrawable(imgTag));
                        } catch (Exception e) {}
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
