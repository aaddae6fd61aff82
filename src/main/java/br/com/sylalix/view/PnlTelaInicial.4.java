package br.com.sylalix.view;

import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.sylalix.ActivityInicial;
import br.com.sylalix.R;

/**
 * Start-screen panel that lays out the footer, the menu buttons, the stamp button and the pager
 * according to the app's design code.
 */
public class PnlTelaInicial extends PnlAbstractTela {
	
	FontFitTextView rodape;
	FontFitTextView rodapeSobreposto;
	
	/**
	 * Read once when the instance is created, so a later design change is not picked up by this
	 * panel.
	 */
	Integer design = ApplicationContext.getInstance().getAplicativoDados().getDesign();
	//botões de menu
	FontFitTextView btnMeusSelos;
	FontFitTextView btnEstabelecimentos;
	FontFitTextView btnInicial;
	FontFitTextView btnBrindes;
	FontFitTextView btnDelivery;
	CustomButton btnCarimbar = new CustomButton();
	ViewPager viewPager;
	
	
	
	/**
	 * btnMeusSelos, btnEstabelecimentos, btnInicial, btnBrindes, btnDelivery and viewPager are
	 * dereferenced here and must already be assigned before this is called.
	 */
	public void definirRodape(){
		rodape = new FontFitTextView(getContext());
		// Coordinates sit on a 480-wide base. The 70-tall footer starts at y 648 and ends at 718.
		rodape.setLayoutParams(LayoutUtils.getRelativeLayout(480,70,0,648));
		rodape.setBackgroundColor(ApplicationContext.getInstance().getCorRodape());
		
		rodapeSobreposto = new FontFitTextView(getContext());
		if(design.equals(ActivityInicial.DESIGN_PRIMEIRO)){
			// Twice the footer height, starting 70 higher at 578, so it also ends at 718.
			rodapeSobreposto.setLayoutParams(LayoutUtils.getRelativeLayout(480,140,0,578));
		}else{
			rodapeSobreposto.setLayoutParams(LayoutUtils.getRelativeLayout(480,70,0,648));
			if(ApplicationContext.getInstance().getAplicativoDados().isPossuiDelivery()){
				// With an empty app name the overlay is removed and gets no background.
				if(ApplicationContext.getInstance().getAppNome().equals("")) {
					removeView(rodapeSobreposto);
				}else {
					// A valid footer URL takes precedence over the bundled drawables.
					if(isUrlValida(ApplicationContext.getInstance().getAplicativoDados().getUrlRodape())){
						LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getAplicativoDados().getUrlRodape(), rodapeSobreposto);
					}else{
						// With delivery, the third design has its own footer drawable. Without
						// delivery (below), it shares novo_rodape.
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
		// Must run before the visibility choice for btnCarimbar further down, since it sets that
		// button's layout and click handler.
		definirBotaoCarimbar();
		if(!design.equals(ActivityInicial.DESIGN_PRIMEIRO)){
			// In these designs the overlay is hidden and the menu buttons sit in the 70-tall
			// footer band.
			rodapeSobreposto.setVisibility(View.INVISIBLE);if(design.equals(ActivityInicial.DESIGN_MARKET_PLACE)
					|| design.equals(ActivityInicial.DESIGN_SEGUNDO)
					|| design.equals(ActivityInicial.DESIGN_TERCEIRO)){
						// Five 92-wide slots on a 96 step (x 0, 96, 192, 288, 384), leaving 4-unit
						// gaps. The last slot ends at 476.
						btnMeusSelos.setLayoutParams(LayoutUtils.getRelativeLayout(92,70,0,648));
						btnEstabelecimentos.setLayoutParams(LayoutUtils.getRelativeLayout(92,70,96,648));
						btnInicial.setLayoutParams(LayoutUtils.getRelativeLayout(92,70,192,648));
						btnBrindes.setLayoutParams(LayoutUtils.getRelativeLayout(92,70,288,648));
						btnDelivery.setLayoutParams(LayoutUtils.getRelativeLayout(92,70,384,648));
					}
					else {
						// Four buttons with a gap from 184 to 296 where the 96-wide stamp button
						// (192 to 288) sits. Labels are cleared, so only the backgrounds show.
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
			
			// 650 tall from y 0, so the pager overlaps the footer top at 648 by 2 units.
			viewPager.setLayoutParams(LayoutUtils.getRelativeLayout(480,650,0,0));
		}else{
			// The top menu takes the first 50 units, so the pager runs from 50 to 710.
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
		
		// Runs only after the pager's layout params are set on every branch.
		definirPosicaoTelas();
		// These two designs always hide the stamp button, whatever isExibirBotaoCarimbar says.
		if(design.equals(ActivityInicial.DESIGN_MARKET_PLACE)
		|| design.equals(ActivityInicial.DESIGN_SEGUNDO)){
			btnCarimbar.setVisibility(View.INVISIBLE);
		} else {
			if(ApplicationContext.getInstance().getAplicativoDados().isExibirBotaoCarimbar())
			btnCarimbar.setVisibility(View.VISIBLE);
			else
			btnCarimbar.setVisibility(View.INVISIBLE);
		}
		if(design.equals(ActivityInicial.DESIGN_PRIMEIRO) && ApplicationContext.getInstance().getAplicativoDados().isExibirMenuSuperior()){
			// A label falls back to its default text when it is null or empty.
			boolean txt1 = ApplicationContext.getInstance().getAplicativoDados().getMENU1()!=null && !ApplicationContext.getInstance().getAplicativoDados().getMENU1().isEmpty();
			boolean txt2 = ApplicationContext.getInstance().getAplicativoDados().getMENU2()!=null && !ApplicationContext.getInstance().getAplicativoDados().getMENU2().isEmpty();
			boolean txt3 = ApplicationContext.getInstance().getAplicativoDados().getMENU3()!=null && !ApplicationContext.getInstance().getAplicativoDados().getMENU3().isEmpty();
			boolean txt4 = ApplicationContext.getInstance().getAplicativoDados().getMENU4()!=null && !ApplicationContext.getInstance().getAplicativoDados().getMENU4().isEmpty();
			
			btnMeusSelos.setText(txt1 ? ApplicationContext.getInstance().getAplicativoDados().getMENU1() : TEXT_LISTAR_CARTELAS);
			btnEstabelecimentos.setText(txt2 ? ApplicationContext.getInstance().getAplicativoDados().getMENU2() : TEXT_LISTAR_ESTABELECIMENTOS);
			btnBrindes.setText(txt3 ? ApplicationContext.getInstance().getAplicativoDados().getMENU3() : TEXT_LISTAR_BRINDES);
			btnDelivery.setText(txt4 ? ApplicationContext.getInstance().getAplicativoDados().getMENU4() : TEXT_LISTAR_DELIVERY);	
		} else {
			// The third design draws labels at the bottom of each button in the highlight colour,
			// at scaled size 9.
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
				// Other designs show no menu text.
				btnMeusSelos.setText("");
				btnEstabelecimentos.setText("");
				btnBrindes.setText("");
				btnDelivery.setText("");
			}

		}
	}
	
	public void definirBotaoCarimbar(){
		// Both sizes are centred on x 240, the middle of 480: 192 + 48 and 185 + 55.
		btnCarimbar.setLayoutParams(LayoutUtils.getRelativeLayout(96,96,192,622));
		if (design.equals(ActivityInicial.DESIGN_PRIMEIRO))
			btnCarimbar.setLayoutParams(LayoutUtils.getRelativeLayout(110,110,185,602));
		
		// A null or empty URL falls back to the bundled stamp image tinted with the secondary
		// colour.
		if(ApplicationContext.getInstance().getUrlBotaoCarimbar()!=null && !ApplicationContext.getInstance().getUrlBotaoCarimbar().isEmpty())
			LayoutUtils.setBackgroundResourceWeb(ApplicationContext.getInstance().getUrlBotaoCarimbar(), btnCarimbar);
		else
			btnCarimbar.setBackgroundResourceToChangeColor(R.drawable.bt_carimbar, ApplicationContext.getInstance().getCorPadraoSecundaria(), false);
		
		btnCarimbar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
            	// A null ACAO3, "CARIMBAR" or any unrecognised value stamps. "VAZIO" does nothing.
            	if(ApplicationContext.getInstance().getAplicativoDados().getACAO3() == null){
            		carimbar();
            	} else if(ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("CARIMBAR")){
            		carimbar();
            	} else if(ApplicationContext.getInstance().getAplicativoDados().getACAO3().equals("MEUS_SELOS")){
            		// POS_* values are 1-based while pager items are 0-based, hence the - 1.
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
            		viewPager.setCurrentItem(POS_LISTAR_INCIAL - 1);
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
	 * 1-based page positions. Seven is not used. They are plain instance fields, so changing one
	 * shifts where the stamp button navigates.
	 */
	public int POS_LISTAR_CARTELAS = 1;
	public int POS_LISTAR_ESTABELECIMENTOS = 2;
	public int POS_LISTAR_BRINDES = 3;
	public int POS_LISTAR_DELIVERY = 4;
	public int POS_LISTAR_COMPARTILHAR = 5;
	public int POS_LISTAR_INCIAL = 6;
	public int POS_LISTAR_CARDAPIO = 8;
	public int POS_LISTAR_SOBRE = 9;
	public int POS_LISTAR_WEBVIEW = 10;
	/**
	 * Default menu labels, used when MENU1 to MENU4 are null or empty.
	 */
	public String TEXT_LISTAR_ESTABELECIMENTOS = "Lojas";
	public String TEXT_LISTAR_CARTELAS = "Meus Selos";
	/**
	 * Unicode escapes spell the accented characters.
	 */
	public String TEXT_LISTAR_BRINDES = "Promo\u00E7\u00F5es";
	public String TEXT_LISTAR_DELIVERY = "Delivery";
	
}
