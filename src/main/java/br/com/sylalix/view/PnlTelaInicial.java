package br.com.sylalix.view;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import br.com.lannovik.model.FormaPagamento;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.sylalix.model.Brinde;
import br.com.sylalix.model.CartelaCliente;
import br.com.sylalix.model.Estabelecimento;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home screen panel. Holds the constants, fields and view references used to build
 * and switch between its tabs, lists and pages.
 */
public class PnlTelaInicial extends PnlAbstractTela {

	/**
	 * Screen ids run from 1 to 10 and are all distinct; no id uses 0.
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
	 * These are mutable instance copies that start equal to the LISTAR_ ids, so they can be
	 * reassigned per panel while the static ids stay fixed.
	 */
	public int POS_LISTAR_CARTELAS = LISTAR_CARTELAS;
	public int POS_LISTAR_ESTABELECIMENTOS = LISTAR_ESTABELECIMENTOS;
	public int POS_LISTAR_BRINDES = LISTAR_BRINDES;
	public int POS_LISTAR_DELIVERY = LISTAR_DELIVERY;
	public int POS_LISTAR_COMPARTILHAR = LISTAR_COMPARTILHAR;
	public int POS_LISTAR_INCIAL = LISTAR_INICIAL;
	public int POS_LISTAR_CARIMBAR = LISTAR_CARIMBAR;
	public int POS_LISTAR_CARDAPIO = LISTAR_CARDAPIO;
	public int POS_LISTAR_SOBRE = LISTAR_SOBRE;
	public int POS_LISTAR_WEBVIEW = LISTAR_WEBVIEW;

	public String TEXT_LISTAR_ESTABELECIMENTOS = "Lojas";
	public String TEXT_LISTAR_CARTELAS = "Meus Selos";
	public String TEXT_LISTAR_BRINDES = "Promoções";
	public String TEXT_LISTAR_DELIVERY = "Delivery";
	public String TEXT_LISTAR_COMPARTILHAR = "Compartilhar";
	public String TEXT_LISTAR_CARDAPIO = "Cardápio";
	public String TEXT_LISTAR_SOBRE = "Sobre";
	public String TEXT_LISTAR_WEBVIEW = "Informações";


	public int selectedPage = 0;

	CustomButton btnCarimbar = new CustomButton();

	/**
	 * Arrays.asList returns a fixed-size list, so adding or removing entries throws
	 * UnsupportedOperationException.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");

	boolean onBottomReached = false;

	/**
	 * Intent action used by the ZXing barcode scanner app.
	 */
	static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
	/**
	 * Readable names for the boolean flag, where true means block and false means unblock.
	 */
	static final boolean BLOQUEAR = true;
	static final boolean DESBLOQUEAR = false;

	public List<Estabelecimento> todosEstabelecimentos = new ArrayList<Estabelecimento>();
	public List<FormaPagamento> todasFormasPagamento = new ArrayList<FormaPagamento>();
	public List<String> todasOpcoesEntrega = new ArrayList<String>();

	CompoundButton cloneCheck;
	FontFitTextView rodape, rodapeSobreposto, seloRedondo, infoCartela;

	boolean camposInvisiveis = true;

	// Which detail section of a store item currently has focus (-1 = none)
	int FOCO_ATUAL = -1;
	int FOCO_DETALHE = 0;
	int FOCO_CONTATO = 1;
	int FOCO_CARDAPIO = 2;

	RelativeLayout lastContainerItem = null;
	RelativeLayout lastContainerConteudoDetalhes = null;
	RelativeLayout lastContainerConteudoCardapio = null;
	RelativeLayout lastContainerConteudoContato = null;

	String pesquisaCategoriaEstabelecimento = "";
	String link = "";

	/**
	 * Field initializers run only after the PnlAbstractTela constructor returns, so getContext()
	 * here gives whatever context that constructor set up. Each new panel builds its own fresh set
	 * of these views, in declaration order.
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

	List<CartelaCliente> cartelas = new ArrayList<CartelaCliente>();
	List<Estabelecimento> estabelecimentos = new ArrayList<Estabelecimento>();
	List<Brinde> brindes = new ArrayList<Brinde>();
	List<String> categorias = new ArrayList<String>();

	RelativeLayout relativeLayoutCartelas = new RelativeLayout(getContext());
	RelativeLayout relativeLayoutBrindes = new RelativeLayout(getContext());
	RelativeLayout relativeLayoutTelaInicial = new RelativeLayout(getContext());
	RelativeLayout relativeLayout_listEstabelecimentos = new RelativeLayout(getContext());
	RelativeLayout relativeLayout_Delivery = new RelativeLayout(getContext());
	int i_listEstabelecimentos = 0;

	int alturaPaginaVazia = 610;
	int position = 0;
	int positionContato = 0;
	int contagemCartelaApresentacao = 0;
	/**
	 * Static, so it is shared by every panel in the process and stays null until assigned.
	 */
	protected static PnlTelaInicial instance = null;
	Bitmap imgSeloVermelho,imgSeloVerde, imgSeloTrofeu;
	private static final int CONTENT_VIEW_ID = 10101010;

	TranslateAnimation animation1, animation2, animation3, animation4;

	public Typeface font;

	FontFitTextView btnMeusSelos, btnEstabelecimentos, btnInicial, btnBrindes, btnDelivery;

	ViewPager viewPager;

	/**
	 * Read once per instance at construction, so later changes to the application's design value
	 * are not seen by an existing panel.
	 */
	Integer design = ApplicationContext.getInstance().getAplicativoDados().getDesign();

}
