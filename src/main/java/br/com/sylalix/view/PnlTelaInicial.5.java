package br.com.sylalix.view;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.sylalix.ActivityInicial;

/**
 * Screen that builds the main pager from the ACAO1 to ACAO5 settings. The POS_LISTAR_* and
 * TEXT_LISTAR_* fields it sets describe the final layout.
 */
public class PnlTelaInicial extends PnlAbstractTela {

    /**
     * POS_LISTAR_* values are 1-based page numbers, one more than the 0-based index passed to
     * adapter.addView. A screen that definirPosicaoTelas never places keeps the default number
     * shown here.
     */
    public int POS_LISTAR_CARTELAS = 1;
    public int POS_LISTAR_ESTABELECIMENTOS = 2;
    public int POS_LISTAR_BRINDES = 3;
    public int POS_LISTAR_DELIVERY = 4;
    public int POS_LISTAR_COMPARTILHAR = 5;
    public int POS_LISTAR_INCIAL = 6;
    public int POS_LISTAR_CARIMBAR = 7;
    public int POS_LISTAR_CARDAPIO = 8;
    public int POS_LISTAR_SOBRE = 9;
    public int POS_LISTAR_WEBVIEW = 10;

    /**
     * The TEXT_LISTAR_* fields label button slots, not screens. TEXT_LISTAR_CARTELAS is always
     * slot 1's label, ESTABELECIMENTOS slot 2, BRINDES slots 3 and 4, and DELIVERY slot 5,
     * whatever screen sits there.
     */
    public String TEXT_LISTAR_ESTABELECIMENTOS = "Lojas";
    public String TEXT_LISTAR_CARTELAS = "Meus Selos";
    public String TEXT_LISTAR_BRINDES = "Promoções";
    public String TEXT_LISTAR_DELIVERY = "Delivery";

    FontFitTextView rodape;
    FontFitTextView rodapeSobreposto;

    /**
     * This is read once, when the panel is constructed. A later change to the design setting does
     * not affect posOffSet or slot 3 until a new panel is built.
     */
    Integer design = ApplicationContext.getInstance().getAplicativoDados().getDesign();

    ViewPager viewPager;
    FontFitTextView btnMeusSelos;
    FontFitTextView btnEstabelecimentos;
    FontFitTextView btnInicial;
    FontFitTextView btnBrindes;
    FontFitTextView btnDelivery;
    CustomButton btnCarimbar = new CustomButton();

    /**
     * Field initializers run after the superclass constructor, so getContext() must already return
     * a context at that point.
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
     * Requires viewPager, the buttons and both footers to be assigned first. Every branch
     * dereferences them, and none is assigned in this class.
     */
    public void definirPosicaoTelas() {
        MainPagerAdapter adapter = new MainPagerAdapter();
        // Delivery-only mode has exactly one page, at index 0. Every navigation button and both
        // footers are hidden, and the POS and TEXT fields keep their defaults. INVISIBLE keeps
        // their layout space, unlike GONE.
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
            // Only these designs give slot 3 a page when ACAO3 is null. The offset moves slots 4
            // and 5 up one index to make room. For example, with offset 1, slot 4 uses index 3 and
            // POS 4, and slot 5 uses index 4 and POS 5.
            int posOffSet = 0;
            if (design.equals(ActivityInicial.DESIGN_MARKET_PLACE) || design.equals(ActivityInicial.DESIGN_SEGUNDO) || design.equals(ActivityInicial.DESIGN_TERCEIRO)) {
                posOffSet = 1;
            }

            //POSICAO 1
            if(ApplicationContext.getInstance().getAplicativoDados().getACAO1() == null) {
                adapter.addView(listViewCartelas, 0);
                POS_LISTAR_CARTELAS = 1;
                TEXT_LISTAR_CARTELAS = "Meus Selos";
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO1().equals("CARIMBAR")) {
                adapter.addView(telaCarimbar, 0);
                POS_LISTAR_CARIMBAR = 1;
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO1().equals("MEUS_SELOS")) {
                adapter.addView(listViewCartelas, 0);
                POS_LISTAR_CARTELAS = 1;
                TEXT_LISTAR_CARTELAS = "Meus Selos";
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO1().equals("ONDE_USAR")) {
                adapter.addView(listViewEstabelecimentos, 0);
                POS_LISTAR_ESTABELECIMENTOS = 1;
                // The label goes to slot 1's field, TEXT_LISTAR_CARTELAS, even though the screen
                // is the store list.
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
                    POS_LISTAR_INCIAL = 1;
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
                    POS_LISTAR_INCIAL = 2;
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
                if (design.equals(ActivityInicial.DESIGN_MARKET_PLACE) || design.equals(ActivityInicial.DESIGN_SEGUNDO) || design.equals(ActivityInicial.DESIGN_TERCEIRO)) {
                    // This is the same design test as posOffSet. The page at index 2 is what slots
                    // 4 and 5 are shifted to make room for.
                    adapter.addView(telaInicial, 2);
                    POS_LISTAR_INCIAL = 3;
                }
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("CARIMBAR")) {
                // CARIMBAR adds no screen at this position
            } else if(ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("MEUS_SELOS")) {
                // Slot 3 always uses index 2, regardless of posOffSet. Its label goes to
                // TEXT_LISTAR_BRINDES, which slot 4 overwrites below.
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
                    POS_LISTAR_INCIAL = 3;
                    TEXT_LISTAR_BRINDES = "Home";
                } else if (ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("WEBVIEW")) {
                    adapter.addView(telaWebView, 2);
                    POS_LISTAR_WEBVIEW = 3;
                    TEXT_LISTAR_BRINDES = "Informações";
                }
            }

            //POSICAO 4
            if(ApplicationContext.getInstance().getAplicativoDados().getACAO4() == null) {
                adapter.addView(listViewBrindes, 2 + posOffSet);
                POS_LISTAR_BRINDES = 3 + posOffSet;
                // Slots 3 and 4 share TEXT_LISTAR_BRINDES, so the value written here replaces any
                // label set by slot 3.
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
                    POS_LISTAR_INCIAL = 3 + posOffSet;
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
                // For example, with the default layout and offset 1, the pages are indexes 0 to 4.
                // Delivery lands at index 4 with POS_LISTAR_DELIVERY 5.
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
                    // TELA_INICIAL in slot 5 sets only the page number. TEXT_LISTAR_DELIVERY keeps
                    // its previous value.
                    adapter.addView(telaInicial, 3 + posOffSet);
                    POS_LISTAR_INCIAL = 4 + posOffSet;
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
        // The adapter is attached only after every page has been added, so the pager sees the
        // final page list. In delivery-only mode that list holds one page.
        viewPager.setAdapter(adapter);
    }

}
