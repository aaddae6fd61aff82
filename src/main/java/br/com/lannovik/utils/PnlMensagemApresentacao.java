package br.com.lannovik.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import br.com.sylalix.R;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

/**
 * Singleton full-screen overlay that dims the screen and shows a box with a message, OK and Cancel
 * buttons, an optional text field and four "TELA" options. The same panel is reused for every
 * message, so layout, listeners and the chosen design carry over from one showMessage call to the
 * next.
 */
@SuppressLint("ClickableViewAccessibility")
public class PnlMensagemApresentacao extends PnlAbstractTela {
	
	/**
	 * Only TIPO_INPUT is checked in this class. Any other value keeps whatever layout the previous
	 * call or the constructor left in place.
	 */
	public static int TIPO_CONFIRMACAO = 1;
	public static int TIPO_MENSAGEM = 2;
	public static int TIPO_INPUT = 3;
	
	/**
	 * This field is replaced by a new view each time the inputType overload of showMessage runs. A
	 * reference kept from an earlier call may point to a view that is no longer in the panel.
	 */
	public FontFitEditText input = new FontFitEditText(getContext());
	
	/**
	 * Holds the preset text for the next field rebuild. It is filled only by the inputText
	 * overload, and is read and reset to "" when the field is rebuilt.
	 */
	private String cupomTexto = "";
	
	public FontFitTextView txtTexto;
	public FontFitTextView botaoOk;
	public FontFitTextView imgIcone;
	public FontFitTextView botaoCancelar;
	
	//Opcoes de design; o escolhido fica em design (null se nenhum foi escolhido).
	public FontFitTextView design0;
	public FontFitTextView design1;
	public FontFitTextView design2;
	public FontFitTextView design3;
	
	
	private int textColor = Color.BLACK;

	public boolean isShowing() {
		return showing;
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
	}

	/**
	 * Set to true only after the panel is added to the container, and set back to false by
	 * close().
	 */
	boolean showing = false;
	
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		txtTexto.setTextColor(textColor);
	}

	public int getTextColor() {
		return textColor;
	}

	/**
	 * Stays null until an option is tapped. Nothing here resets it, so a choice survives close()
	 * and later messages.
	 */
	Integer design = null;
	RelativeLayout quadrado;

	
    /**
     * close() and showMessage add and remove this shared instance, not `this`.
     */
    protected static PnlMensagemApresentacao instance;
    
    /**
     * Metodo Construtor da Classe
     */
    private PnlMensagemApresentacao(){
    	// An empty click listener makes the dim background clickable, so taps on it are consumed
    	// and do not reach the screen underneath.
    	this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
        //Define o Layout com Full Parametro
        this.setLayoutParams(LayoutUtils.getLayoutFullScreen());

        quadrado = new RelativeLayout(getContext());
        quadrado.setBackgroundResource(R.drawable.quadrado);

        // An alpha of 180 out of 255 gives a black veil of about 70%, with the screen behind it
        // still visible.
        this.setBackgroundColor(Color.argb(180, 0, 0, 0));
        
        //Instancia os componentes
        txtTexto = new FontFitTextView(getContext());
        botaoOk = new FontFitTextView(getContext());
        imgIcone = new FontFitTextView(getContext());
        botaoCancelar = new FontFitTextView(getContext());
        
        
        //CRIA DESIGNS PARA ESCOLHER//
        
      //Configura o botao Ok
        botaoOk.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
        botaoOk.setTextColor(Color.WHITE);
        botaoOk.setText("OK");
        botaoOk.setTextSize(LayoutUtils.getFonteEscalada(26));
        botaoOk.setGravity(Gravity.CENTER);
        
        design0 = new FontFitTextView(getContext());
        design0.setBackgroundColor(Color.GRAY);
        design0.setTextColor(Color.WHITE);
        design0.setText("TELA 0");
        design0.setTextSize(LayoutUtils.getFonteEscalada(20));
        design0.setGravity(Gravity.CENTER);
        
        design1 = new FontFitTextView(getContext());
        design1.setBackgroundColor(Color.GRAY);
        design1.setTextColor(Color.WHITE);
        design1.setText("TELA 1");
        design1.setTextSize(LayoutUtils.getFonteEscalada(20));
        design1.setGravity(Gravity.CENTER);
        
        design2 = new FontFitTextView(getContext());
        design2.setBackgroundColor(Color.GRAY);
        design2.setTextColor(Color.WHITE);
        design2.setText("TELA 2");
        design2.setTextSize(LayoutUtils.getFonteEscalada(20));
        design2.setGravity(Gravity.CENTER);
        
        design3 = new FontFitTextView(getContext());
        design3.setBackgroundColor(Color.GRAY);
        design3.setTextColor(Color.WHITE);
        design3.setText("TELA 3");
        design3.setTextSize(LayoutUtils.getFonteEscalada(20));
        design3.setGravity(Gravity.CENTER);
        
        
        // Each listener greys the other three, greens its own option and stores its index, so at
        // most one option is highlighted at a time.
        OnClickListener clickDesigns0 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				design1.setBackgroundColor(Color.GRAY);
				design2.setBackgroundColor(Color.GRAY);
				design3.setBackgroundColor(Color.GRAY);
				design0.setBackgroundColor(Color.GREEN);
				design = 0;
 			}
		};
		OnClickListener clickDesigns1 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				design0.setBackgroundColor(Color.GRAY);
				design2.setBackgroundColor(Color.GRAY);
				design3.setBackgroundColor(Color.GRAY);
				design1.setBackgroundColor(Color.GREEN);
				design = 1;
 			}
		};
		OnClickListener clickDesigns2 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				design0.setBackgroundColor(Color.GRAY);
				design1.setBackgroundColor(Color.GRAY);
				design3.setBackgroundColor(Color.GRAY);
				design2.setBackgroundColor(Color.GREEN);
				design = 2;
 			}
		};
		OnClickListener clickDesigns3 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				design0.setBackgroundColor(Color.GRAY);
				design1.setBackgroundColor(Color.GRAY);
				design2.setBackgroundColor(Color.GRAY);
				design3.setBackgroundColor(Color.GREEN);
				design = 3;
 			}
		};
		
		design0.setOnClickListener(clickDesigns0);
		design1.setOnClickListener(clickDesigns1);
		design2.setOnClickListener(clickDesigns2);
		design3.setOnClickListener(clickDesigns3);
		
		
        //Configura o botao Cancelar
        botaoCancelar.setBackgroundResource(R.drawable.bt_vazio_cinza);
        botaoCancelar.setTextColor(Color.WHITE);
        botaoCancelar.setText("Cancelar");
        botaoCancelar.setTextSize(LayoutUtils.getFonteEscalada(26));
        botaoCancelar.setGravity(Gravity.CENTER);

        //Configura a mensagem
        txtTexto.setTypeface(Typeface.DEFAULT_BOLD);
        txtTexto.setTextColor(Color.BLACK);
        txtTexto.setGravity(Gravity.CENTER);
        txtTexto.setTextSize(LayoutUtils.getFonteEscalada(16));

        
        //Configura o fundo
        quadrado.setLayoutParams(LayoutUtils.getRelativeLayout(440, 440, 20, 290));
        
        //configura a mensagem
        txtTexto.setLayoutParams(LayoutUtils.getRelativeLayout(420, 130, 30, 295));
        
        // OK and Cancel sit side by side, as the TIPO_INPUT layout places them further up.
        botaoOk.setLayoutParams(LayoutUtils.getRelativeLayout(205, 70, 245, 420));
        botaoCancelar.setLayoutParams(LayoutUtils.getRelativeLayout(205, 70, 30, 420));

        // Options 0/2 and 1/3 share positions until TIPO_INPUT spreads them into a 2x2 grid.
        design0.setLayoutParams(LayoutUtils.getRelativeLayout(280, 70, 100, 470));
        design1.setLayoutParams(LayoutUtils.getRelativeLayout(280, 70, 100, 550));
        design2.setLayoutParams(LayoutUtils.getRelativeLayout(280, 70, 100, 470));
        design3.setLayoutParams(LayoutUtils.getRelativeLayout(280, 70, 100, 550));
        
        //Adiciona os componentes
        addView(quadrado);
        addView(txtTexto);
        
        addView(botaoOk);
        addView(botaoCancelar);
        
        addView(design0);
        addView(design1);
        addView(design2);
        addView(design3);
        
        addView(imgIcone);
        
        // This is the default Cancel action. Overloads that take metodoBtCancelar replace it, and
        // nothing restores it afterwards.
        botaoCancelar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
    }

    /**
     * Only drops the reference, so the next getInstance() builds a new panel. It does not remove
     * the current view from the container.
     */
    public void setNull(){
    	instance = null;
    }
    
	/**
	 * Removes the shared instance and hides the keyboard. Any failure, such as no main activity,
	 * is printed and swallowed.
	 */
	public void close() {
		try{
			this.showing = false;
		    InputMethodManager imm = (InputMethodManager) ApplicationContext.getInstance().getActivityPrincipal().getSystemService(Activity.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
		    ApplicationContext.getInstance().getContainerPrincipal().removeView(instance);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
     * Metodo para mostrar a tela de aprovacao - EXIBE UM FUNDO ESCURO COM UM QUADRADO
     * @param texto : txto a ser aprsentando na tela
     * @param tipo : tipo da mensagem (TIPO_INPUT exibe o campo de entrada)
     * @param metodoBtAprovar : metotoo do onclick do botao aprovar
     */
	public PnlMensagemApresentacao showMessage(String texto, int tipo, OnClickListener metodoBtAprovar, int Inputtype, String textoConfirmar, String textoCancelar){
		
		// The OK background is reset on every call.
		botaoOk.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
		try{
			String idClienteLog = "";
			
			if(ApplicationContext.getInstance().getClienteLogado() != null)
				idClienteLog  = ApplicationContext.getInstance().getClienteLogado().getId()+"";
			Tracker easyTracker = EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal());
			// Sends one analytics event. The category is the literal "&ec", the action is the
			// message text, and the label is the text plus " : " and the logged client id (empty
			// when nobody is logged in). The value is 1.
			easyTracker.send(MapBuilder.createEvent("&ec",  texto,  texto + " : " + idClienteLog, 1L).build());

			//Configura a mensagem
			txtTexto.setText(texto);
			botaoOk.setText(textoConfirmar);
			botaoCancelar.setText(textoCancelar);
	
			//Verifica se a acao do botao nao foi enviada
			if(metodoBtAprovar == null)
				//CRIA A ACAO
				botaoOk.setOnClickListener(new OnClickListener() {
					// When no approve action is given, OK only closes the panel.
					@Override
					public void onClick(View v) {
						close();
					}
				});
			else
				botaoOk.setOnClickListener(metodoBtAprovar);

			// The input, visibility and positions set here are never undone, so a later call with
			// another tipo keeps this layout.
			if(tipo == TIPO_INPUT){
				input.setVisibility(View.VISIBLE);
				botaoCancelar.setVisibility(View.VISIBLE);
				
				botaoOk.setText("Confirmar");
				
				quadrado.setLayoutParams(LayoutUtils.getRelativeLayout(440, 440, 20, 180));
				
				//configura a mensagem
				txtTexto.setLayoutParams(LayoutUtils.getRelativeLayout(420, 60, 30, 225));
				
				input.setLayoutParams(LayoutUtils.getRelativeLayout(220, 58, 130, 280));
				botaoOk.setLayoutParams(LayoutUtils.getRelativeLayout(205, 70, 245, 380));
				botaoCancelar.setLayoutParams(LayoutUtils.getRelativeLayout(205, 70, 30, 380));
				
				// 2x2 grid: widths of 205 at x 30 and 245 cover 30–235 and 245–450, leaving a
				// 10-unit gap, inside the box spanning 20–460.
				design0.setLayoutParams(LayoutUtils.getRelativeLayout(205, 70, 30, 460));
		        design1.setLayoutParams(LayoutUtils.getRelativeLayout(205, 70, 245, 460));
		        design2.setLayoutParams(LayoutUtils.getRelativeLayout(205, 70, 30, 540));
		        design3.setLayoutParams(LayoutUtils.getRelativeLayout(205, 70, 245, 540));
			}
			
			// Detaches first, because addView throws if the view already has a parent. Showing a
			// message while one is already visible just replaces it.
			close();
			
			//Adiciona o componente no container principal
			ApplicationContext.getInstance().getContainerPrincipal().addView(instance);
			
			if(tipo == TIPO_INPUT){
				// Focus is requested after the panel is attached to the container.
				input.requestFocus();
			}
			this.showing = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return instance;
		
	}
	

	/**
     * Metodo para mostrar a tela de aprovacao com alguns valores default para os botoes
     * @param texto : txto a ser aprsentando na tela
     * @param metodoBtAprovar : metotoo do onclick do botao aprovar
     */
	public PnlMensagemApresentacao showMessage(String texto, int tipo, View.OnClickListener metodoBtAprovar){
		// This overload does not rebuild the input, so the current field and its text stay as they
		// are.
		cupomTexto = "";
		return showMessage(texto, tipo, metodoBtAprovar, -1, "Ok", "Cancelar");
	}
	
	/**
     * Metodo para mostrar a tela de aprovacao
     * @param texto : txto a ser aprsentando na tela
     * @param metodoBtAprovar : metotoo do onclick do botao aprovar
     * @param metodoBtCancelar : metodo do onclick do botao de cancelar
     */
	public PnlMensagemApresentacao showMessage(String texto, int tipo, OnClickListener metodoBtAprovar, OnClickListener metodoBtCancelar, int Inputtype, boolean nomeLista){
		cupomTexto = "";
		botaoCancelar.setOnClickListener(metodoBtCancelar);
        return showMessage(texto, tipo, metodoBtAprovar, Inputtype, "Confirmar", "Cancelar");
	}
	

	/**
     * Metodo para mostrar a tela de aprovacao
     * @param texto : txto a ser aprsentando na tela
     * @param metodoBtAprovar : metotoo do onclick do botao aprovar
     * @param metodoBtCancelar : metodo do onclick do botao de cancelar
     */
	public PnlMensagemApresentacao showMessage(String texto, int tipo, OnClickListener metodoBtAprovar, OnClickListener metodoBtCancelar, int Inputtype, boolean nomeLista, String textoAprovar, String textoCancelar){
		cupomTexto = "";
		botaoCancelar.setOnClickListener(metodoBtCancelar);
        return showMessage(texto, tipo, metodoBtAprovar, Inputtype, textoAprovar, textoCancelar);
	}
	
	
	/**
     * Metodo para mostrar a tela de aprovacao
     * @param texto : txto a ser aprsentando na tela
     * @param metodoBtAprovar : metotoo do onclick do botao aprovar
     * @param metodoBtCancelar : metodo do onclick do botao de cancelar
     */
	public PnlMensagemApresentacao showMessage(String texto, int tipo, OnClickListener metodoBtAprovar, OnClickListener metodoBtCancelar, String textoAprovar, String textoCancelar){
		cupomTexto = "";
		//Chama o metodo de mensagem completo
		return showMessage(texto, tipo, metodoBtAprovar, metodoBtCancelar, -1, false, textoAprovar, textoCancelar);
		
	}
	
	/**
     * Metodo para mostrar a tela de aprovacao
     * @param texto : txto a ser aprsentando na tela
     * @param metodoBtAprovar : metotoo do onclick do botao aprovar
     * @param metodoBtCancelar : metodo do onclick do botao de cancelar
     */
	public PnlMensagemApresentacao showMessage(String texto, int tipo, OnClickListener metodoBtAprovar, OnClickListener metodoBtCancelar){
		cupomTexto = "";
		//Chama o metodo de mensagem completo
		return showMessage(texto, tipo, metodoBtAprovar, metodoBtCancelar, -1, false);
		
	}

	/**
     * Metodo para mostrar a tela de aprovacao
     * @param texto : txto a ser aprsentando na tela
     * @param metodoBtAprovar : metotoo do onclick do botao aprovar
     * @param metodoBtCancelar : metodo do onclick do botao de cancelar
     * @param inputType : tipo do input no teclado.
     */
	public PnlMensagemApresentacao showMessage(String texto, int tipo, OnClickListener metodoBtAprovar, OnClickListener metodoBtCancelar, int inputType){
		cupomTexto = "";
		//Chama o metodo de mensagem completo
		return showMessage(texto, tipo, metodoBtAprovar, metodoBtCancelar, inputType, -1);
	}
	
	/**
     * Metodo para mostrar a tela de aprovacao
     * @param texto : txto a ser aprsentando na tela
     * @param metodoBtAprovar : metotoo do onclick do botao aprovar
     * @param metodoBtCancelar : metodo do onclick do botao de cancelar
     * @param inputType : tipo do input no teclado.
     * @param inputText : faz o input ter um valor especifico.
     */
	public PnlMensagemApresentacao showMessage(String texto, int tipo, OnClickListener metodoBtAprovar, OnClickListener metodoBtCancelar, int inputType, String inputText){
		
		// Stashed here so the field rebuild in the inputType overload shows this text.
		cupomTexto = inputText;
		//Chama o metodo de mensagem completo
		return showMessage(texto, tipo, metodoBtAprovar, metodoBtCancelar, inputType, -1);
	}
	
	public Integer getDesign() { 
		return design;
	}

    /**
     * Metodo para mostrar a mensagem solicitada
     */
	public PnlMensagemApresentacao showMessage(String texto, int tipo, OnClickListener metodoBtAprovar, OnClickListener metodoBtCancelar, int inputType, int nomeLista){
		
		
		//Cria o novo input
		removeView(input);
		// A fresh field each time drops the previous text and listeners. The old field is removed
		// first so only one is in the panel.
		input = new FontFitEditText(getContext());
		input.setBackgroundResource(R.drawable.text_view);
		input.setTextColor(Color.BLACK);
		input.setGravity(Gravity.CENTER);
		input.setTextSize(LayoutUtils.getFonteEscalada(14));
		input.setInputType(inputType);
		
	
		input.setText(cupomTexto);
		// Cleared after use so the next rebuild starts empty. The call then continues through the
		// 4-argument overload, which does not rebuild the field again.
		cupomTexto = "";
		
        //Adiciona os componentes
        addView(input);
        
        // Failures here are ignored.
        try{
        	input.refreshDrawableState();
        }catch(Exception e){
        	
        }
        
        /*esconde o teclado ao pressionar Enter no input*/
        input.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Fires on both key down and key up, because the action is not checked.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) ApplicationContext.getInstance().getActivityPrincipal().getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(PnlMensagemApresentacao.this.getWindowToken(), 0);
				   }
				 // Returning false lets the Enter key keep its normal handling after the keyboard
				 // is hidden.
				 return false;
			}
		});
        
		//Chama o metodo de mensagem completo
		return showMessage(texto, tipo, metodoBtAprovar, metodoBtCancelar);
		
		
	}
	
    /**
     * Lazy creation with no synchronization. Views must be used on the UI thread anyway.
     */
    public static PnlMensagemApresentacao getInstance(){
        if(instance == null){
        	instance = new PnlMensagemApresentacao();
        }

        return instance;
    }

	/**
	 * Returns the field currently in the panel. It changes on each rebuild.
	 */
	public FontFitEditText getInput() {
		return input;
	}

	
}
