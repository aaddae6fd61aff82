/*
 * Input masks for a card payment form, each a TextWatcher that rewrites its FontFitEditText after
 * every edit. Each afterTextChanged reads the field's whole text and builds a formatted string. It
 * then writes that string back with the watcher detached, so the setText call does not run the
 * watcher again. DataValidade checks the month digits and inserts a slash, and NumeroCartao groups
 * digits in fours while also driving the brand icons and the security-code field's length.
 * NomeTitular upper-cases the text, and Cpf lays digits into a fixed dotted pattern with the
 * cursor placed by digit count.
 */
package br.com.lannovik.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Only a container: the nested watchers are static and share no state with it, so each one is
 * built for its own field.
 */
public class CartaoOnlineFormatter {
	
	/**
	 * Formata a data de valiade do cartao de credito de acordo com o padrao mm/yy
	 */
	public static class DataValidade implements TextWatcher
	{	
		private static final String DIVIDER = "/";
		
		/**
		 * Field this watcher both reads and rewrites; it must be the view the watcher is
		 * registered on, since afterTextChanged removes and re-adds itself on it.
		 */
		FontFitEditText campoTexto;
        /**
         * Formatted text built in afterTextChanged just before it is written back to the field.
         */
        String textoPronto = "";
        /**
         * Current year, read once from Util.getData() when the watcher is built.
         */
        Integer ano = Util.getData().get(Calendar.YEAR);
        
	    public DataValidade(FontFitEditText campoTexto)
	    {
	        this.campoTexto = campoTexto;
	    }

        @Override
        public void afterTextChanged(Editable editable) { 
	        int caretPositionTmp;
	    	caretPositionTmp  = this.campoTexto.getText().length();
	    	
            // Slash removed so the month checks and the length count see only digits, e.g. '12/2'
            // becomes '122' with total 3.
            String string = this.campoTexto.getText().toString().replace(DIVIDER, "");
            
            int total = string.length();
            
            StringBuilder strbTemp = new StringBuilder(string);
            
            // Only the month is checked, one digit at a time as it is typed; lengths 5 and above
            // and the default case do nothing.
            switch (total) {
            case (1):
            	int month = Integer.parseInt(String.valueOf(string.charAt(0)));
            	// A first month digit other than 0 or 1 is deleted, e.g. typing '5' leaves the
            	// field empty. The delete edits the Editable while this watcher is still attached,
            	// so the watcher runs again on the shorter text before this call goes on.
            	if (month != 0 && month != 1) {
            		this.campoTexto.getText().delete(0, 1);
            	}
            	break;
			case (2):
				String sMonth = String.valueOf(string.charAt(0)) + String.valueOf(string.charAt(1));
				int monthI = Integer.parseInt(sMonth);
				// Months 00 and 13 to 99 lose their second digit: '13' becomes '1' and '00'
				// becomes '0'.
				if (monthI > 12 || monthI == 0) {
					this.campoTexto.getText().delete(1, 2);
				}
				break;				
			case (5):
				break;
			default:
				break;
			}
            
            // Past two digits the slash goes after the month, e.g. '1225' becomes '12/25'. With
            // two or fewer digits, the field's current text is kept, including any delete made
            // above.
            if(total > 2) {
            	strbTemp.insert(2, DIVIDER);
            	this.textoPronto = strbTemp.toString();
				
			} else {
				this.textoPronto = this.campoTexto.getText().toString();
			}
            
            // Detach so setText does not call this method again and loop; reattach right after so
            // the next keystroke is still formatted.
            this.campoTexto.removeTextChangedListener(this);
            this.campoTexto.setText(textoPronto);
            this.campoTexto.addTextChangedListener(this);
                                                      
            // Cursor goes after the last character; on empty text the only valid position is 0.
            if(this.campoTexto.getText().length() > 0) {
            	this.campoTexto.setSelection(this.campoTexto.getText().length());
            } else {
            	this.campoTexto.setSelection(0);
            }
        }

        /**
         * Returns true only for a five-character value whose first two characters are digits 0 to
         * 9. Any other length gives false, and a non-digit among those two characters returns
         * false at once. Example: '12/25' gives true, '1a/25' gives false and '1225' gives false.
         */
        private boolean validaData(Object input) {
			int posCount = 0;
			String data = input.toString();
			int tamData = data.length();

			if(tamData == 5) {
				String dia = data.substring(0,2);
				int tamDia = dia.length();

				for(int i = 0; i < tamDia; i++){
					String Dia = dia.toString();
					String subDia = Dia.substring(i,(i+1));
					posCount = 0;

					// posCount ends at 1 for a digit and 0 otherwise; it is reset for each
					// character.
					if(subDia.equals("0")) posCount++;
					if(subDia.equals("1")) posCount++;
					if(subDia.equals("2")) posCount++;
					if(subDia.equals("3")) posCount++;
					if(subDia.equals("4")) posCount++;
					if(subDia.equals("5")) posCount++;
					if(subDia.equals("6")) posCount++;
					if(subDia.equals("7")) posCount++;
					if(subDia.equals("8")) posCount++;
					if(subDia.equals("9")) posCount++;

					// posCount is 0 here, so this returns false.
					if(posCount == 0) {
						return(posCount != 0);
					}
				}

				String mes = data.substring(0,2);
				int tamMes = mes.length();

				for(int i = 0; i < tamMes; i++){
					String Mes = mes.toString();
					String subMes = Mes.substring(i,(i+1));
					posCount = 0;

					if(subMes.equals("0")) posCount++;
					if(subMes.equals("1")) posCount++;
					if(subMes.equals("2")) posCount++;
					if(subMes.equals("3")) posCount++;
					if(subMes.equals("4")) posCount++;
					if(subMes.equals("5")) posCount++;
					if(subMes.equals("6")) posCount++;
					if(subMes.equals("7")) posCount++;
					if(subMes.equals("8")) posCount++;
					if(subMes.equals("9")) posCount++;

					if(posCount == 0){
						return(posCount != 0);
					}
				}
			} else {
				return(false);
			}
			return(true);
		}

		/**
		 * Required by TextWatcher; all the work happens in afterTextChanged, once the edit is
		 * already in the text.
		 */
		@Override
        public void beforeTextChanged(CharSequence s, int start,
                int count, int after) {
                         
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                int before, int count) {
                        
        }
        
}
	
    /**
     * Formata o numero do cartao de acordo com as regras das diferentes bandeiras
     */
    public static class NumeroCartao implements TextWatcher
    {  
        /**
         * Usual digit count; the field's length cap adds three more characters for the spaces.
         */
        private static final int TOTAL_DIGITS = 16;
        /**
         * Default security-code length; it is raised by one for the bandeiraAmex prefixes.
         */
        private static final int TOTAL_DIGITS_VERIFICATOR = 3;
        private static final String DIVIDER = " ";

        String textoPronto = "";
        FontFitEditText campoTexto;
        /**
         * Security-code field whose maximum length, and in some cases text, this watcher changes.
         */
        FontFitEditText campoCodigoSeguranca;
        /**
         * Brand icons used by index 0 to 4, so the list needs at least five entries. Index 0 goes
         * with bandeiraVisa, 1 with bandeiraMastercard, 2 with bandeiraAmex, 3 with
         * bandeiraDinners and 4 with bandeiraElo; the other lists show no icon.
         */
        List<FontFitTextView> bandeiras;

        /**
         * Each prefix array is copied into an ArrayList in the constructor so matching can use
         * contains. A prefix matches only when the leading digits of the same length equal it
         * exactly.
         */
        ArrayList<Integer> bandeiraElo = new ArrayList<Integer>();
        Integer[] listaElo = {636368,
				438935,
				504175,
				451416,
				636297,
				5067,
				4576,
				4011,
				506699,
				509048,
				509067,
				509049,
				509069,
				509050,
				509074,
				509068,
				509040,
				509045,
				509051,
				509046,
				509066,
				509047,
				509042,
				509052,
				509043,
				509064,
				509040,
				36297
        };

        ArrayList<Integer> bandeiraCabal = new ArrayList<Integer>();
        Integer[] listaCabal = {589657,
				604248,
				603522,
				604203,
				604237,
				604201,
				604202,
				604204,
				604205,
				604206,
				604207,
				604208,
				604209,
				604210,
				604211,
				604212,
				604213,
				604214,
				604215,
				604216,
				604217,
				604218,
				604219,
				604221,
				604222,
				604223,
				604224,
				604225,
				604226,
				604227,
				604228,
				604229,
				604230,
				604231,
				604232,
				604233,
				604234,
				604235,
				604236
        };

        ArrayList<Integer> bandeiraDinners = new ArrayList<Integer>();
        Integer[] listaDinners = {305,
				300,
				36,
				38,
				301,
				302,
				303,
				304,
				3095,
				39
        };

        ArrayList<Integer> bandeiraAmex = new ArrayList<Integer>();
        Integer[] listaAmex = {34,
				37
        };

        ArrayList<Integer> bandeiraHiperCard = new ArrayList<Integer>();
        Integer[] listaHiperCard = {38,
				60
        };

        ArrayList<Integer> bandeiraMastercard = new ArrayList<Integer>();
        Integer[] listaMastercard = {54,
				53,
				52,
				51,
				55,
				222100,
				272099
        };

        ArrayList<Integer> bandeiraVisa = new ArrayList<Integer>();
        Integer[] listaVisa = {4
        };

        public NumeroCartao(FontFitEditText campoTexto, List<FontFitTextView> bandeiras, FontFitEditText campoCodigoSeguranca)
        {
            this.campoTexto = campoTexto;
            this.campoCodigoSeguranca = campoCodigoSeguranca;
            this.bandeiras = bandeiras;

            bandeiraElo.addAll(Arrays.asList(listaElo));
            bandeiraCabal.addAll(Arrays.asList(listaCabal));
            bandeiraDinners.addAll(Arrays.asList(listaDinners));
            bandeiraAmex.addAll(Arrays.asList(listaAmex));
            bandeiraHiperCard.addAll(Arrays.asList(listaHiperCard));
            bandeiraMastercard.addAll(Arrays.asList(listaMastercard));
            bandeiraVisa.addAll(Arrays.asList(listaVisa));

        }

        @Override
        public void afterTextChanged(Editable arg0) { 
        	int caretPositionTmp;
        	
            caretPositionTmp  = this.campoTexto.getText().length();
            // Digits only: the spaces inserted by an earlier pass are removed first.
            String string = this.campoTexto.getText().toString().replace(DIVIDER, "");
            int total = string.length();

            // Brand detection starts at seven digits, once the six-digit prefix exists; shorter
            // input is reset in the else branch.
            if (total > 6) {
                // Leading 1, 2, 3, 4 and 6 digits as numbers, compared against the prefix lists.
                Integer bins1 = Integer.parseInt(string.substring(0, 1));
                Integer bins2 = Integer.parseInt(string.substring(0, 2));
                Integer bins3 = Integer.parseInt(string.substring(0, 3));
                Integer bins4 = Integer.parseInt(string.substring(0, 4));
                Integer bins6 = Integer.parseInt(string.substring(0, 6));

                int tamanhoMaximo = TOTAL_DIGITS;
                int tamanhoVerificador = TOTAL_DIGITS_VERIFICATOR;
                // Branches are tried in this order and the first match wins, so a prefix found in
                // two lists takes the earlier branch. For example, '4011...' matches bandeiraElo
                // before the one-digit bandeiraVisa test, and 38 is in both bandeiraDinners and
                // bandeiraHiperCard, so it shows icon 3.
                if (bandeiraElo.contains(bins4) || bandeiraElo.contains(bins6)) {
                    this.bandeiras.get(4).setVisibility(View.VISIBLE);
                    this.bandeiras.get(3).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(2).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(1).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(0).setVisibility(View.INVISIBLE);

                } else if (bandeiraCabal.contains(bins6)) {
                    // A match here hides every icon but keeps the default lengths.
                    this.bandeiras.get(4).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(3).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(2).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(1).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(0).setVisibility(View.INVISIBLE);

                } else if (bandeiraDinners.contains(bins4) || bandeiraDinners.contains(bins3) || bandeiraDinners.contains(bins2)) {
                    this.bandeiras.get(4).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(3).setVisibility(View.VISIBLE);
                    this.bandeiras.get(2).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(1).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(0).setVisibility(View.INVISIBLE);

                } else if (bandeiraAmex.contains(bins2)) {
                    this.bandeiras.get(4).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(3).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(2).setVisibility(View.VISIBLE);
                    this.bandeiras.get(1).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(0).setVisibility(View.INVISIBLE);

                    // For this prefix the card has 15 digits and a four-character security code;
                    // the filter set here is replaced below with the same value.
                    tamanhoMaximo = TOTAL_DIGITS - 1;

                    this.campoCodigoSeguranca.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    tamanhoVerificador = TOTAL_DIGITS_VERIFICATOR + 1;
                } else if (bandeiraHiperCard.contains(bins2)) {
                    this.bandeiras.get(4).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(3).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(2).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(1).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(0).setVisibility(View.INVISIBLE);

                    // 19 digits allowed, with no icon shown.
                    tamanhoMaximo = TOTAL_DIGITS + 3;
                } else if (bandeiraVisa.contains(bins1)) {

                    this.bandeiras.get(4).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(3).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(2).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(1).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(0).setVisibility(View.VISIBLE);


                } else if (bandeiraMastercard.contains(bins2) || bandeiraMastercard.contains(bins6)) {

                    this.bandeiras.get(4).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(3).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(2).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(1).setVisibility(View.VISIBLE);
                    this.bandeiras.get(0).setVisibility(View.INVISIBLE);


                } else {
                    // No list matched: hide every icon and empty the security code.
                    this.bandeiras.get(4).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(3).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(2).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(1).setVisibility(View.INVISIBLE);
                    this.bandeiras.get(0).setVisibility(View.INVISIBLE);
                    //nao sabemos qual eh
                    this.campoCodigoSeguranca.setText("");
                }

                // The cap includes the three separators: 16 digits give 19 characters, 15 give 18
                // and 19 give 22.
                campoTexto.setFilters(new InputFilter[]{new InputFilter.LengthFilter(tamanhoMaximo+3)});
                this.campoCodigoSeguranca.setFilters(new InputFilter[]{new InputFilter.LengthFilter(tamanhoVerificador)});

	        }else{
                // Six digits or fewer: no brand is shown, and the security code goes back to three
                // characters and is emptied.
                this.bandeiras.get(4).setVisibility(View.INVISIBLE);
                this.bandeiras.get(3).setVisibility(View.INVISIBLE);
                this.bandeiras.get(2).setVisibility(View.INVISIBLE);
                this.bandeiras.get(1).setVisibility(View.INVISIBLE);
                this.bandeiras.get(0).setVisibility(View.INVISIBLE);

                campoCodigoSeguranca.setFilters(new InputFilter[]{new InputFilter.LengthFilter(TOTAL_DIGITS_VERIFICATOR)});
                this.campoCodigoSeguranca.setText("");
            }

            StringBuilder strbTemp = new StringBuilder(string);        

            // Insert positions account for spaces already added, so '1234567890123456' becomes
            // '1234 5678 9012 3456'. Digits past the twelfth all stay in the last group, e.g. 19
            // digits end with a group of seven.
            if(total > 12) {
                strbTemp.insert(4, DIVIDER);
                strbTemp.insert(9, DIVIDER);
                strbTemp.insert(14, DIVIDER);
                this.textoPronto = strbTemp.toString();
            } else if (total > 8) {
                    strbTemp.insert(4, DIVIDER);
                    strbTemp.insert(9, DIVIDER);
                    this.textoPronto = strbTemp.toString();
            } else if (total > 4) {
                strbTemp.insert(4, DIVIDER);
                this.textoPronto = strbTemp.toString();
            } else {
                // Four or fewer digits keep the field text as it is.
                this.textoPronto = this.campoTexto.getText().toString();
            }
            // Detached during setText so this method is not re-entered; the cursor then moves to
            // the end.
            this.campoTexto.removeTextChangedListener(this);
            this.campoTexto.setText(textoPronto);
            this.campoTexto.addTextChangedListener(this);

            if (this.campoTexto.getText().length() > 0) {
                this.campoTexto.setSelection(this.campoTexto.getText().length());
            } else {
                this.campoTexto.setSelection(0);
            }


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                int before, int count) {

        }

    }

    /**
     * Formata o nome do cartao de acordo com o padrao em maiusculas
     */
    public static class NomeTitular implements TextWatcher {

        FontFitEditText campoTexto;
        String textoPronto = "";

        public NomeTitular(FontFitEditText campoTexto) {
            this.campoTexto = campoTexto;
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Upper-cases the whole text on every edit, using the default locale of
            // String.toUpperCase(), and writes it back with the watcher detached.
            this.textoPronto = this.campoTexto.getText().toString().toUpperCase();

            this.campoTexto.removeTextChangedListener(this);
            this.campoTexto.setText(textoPronto);
            this.campoTexto.addTextChangedListener(this);

            // The cursor is forced to the end, so an edit in the middle moves it there.
            if (this.campoTexto.getText().length() > 0) {
                this.campoTexto.setSelection(this.campoTexto.getText().length());
            } else {
                this.campoTexto.setSelection(0);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }

    }

    /**
     * Formata o cpf do titular de acordo com o padrao
     */
    public static class Cpf implements TextWatcher {

        private static final String DIVIDER = "-";
        /**
         * Number of digits the value holds.
         */
        private static final int TOTAL = 11;
        String textoPronto = "";
        FontFitEditText campoTexto;
        /**
         * Cursor index in the 14-character formatted text for each digit count from 0 to 11,
         * skipping the separators. For example, 4 digits put it at 5, just after '123.4', and 11
         * digits put it at 14, the end.
         */
        private int[] positioning = {0, 1, 2, 3, 5, 6, 7, 9, 10, 11, 13, 14};

        public Cpf(FontFitEditText campoTexto) {
            this.campoTexto = campoTexto;
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            String cpf = this.campoTexto.getText().toString();
            if (!cpf.isEmpty()) {
                // Keep digits only and cut to eleven, so pasted punctuation and extra digits are
                // dropped.
                String string = cpf.replaceAll("[^0-9]*", "");
                if (string.length() > TOTAL) {
                    string = string.substring(0, TOTAL);
                }

                // Counted before padding, so it is the real number of digits and a valid index
                // into positioning.
                int total = string.length();

                // Padding with spaces to eleven keeps the fixed substrings below in range: '1234'
                // becomes '123.4  .   -  '.
                string = padNumber(string, TOTAL);
                String formatedString = string.substring(0, 3) + "." + string.substring(3, 6) + "." + string.substring(6, 9) + "-" + string.substring(9, 11);

                this.campoTexto.removeTextChangedListener(this);
                this.campoTexto.setText(formatedString);
                this.campoTexto.addTextChangedListener(this);

                // Text with no digits is not empty here, so total is 0 and the cursor lands at 0
                // in '   .   .   -  '.
                campoTexto.setSelection(positioning[total]);
            } else {
                // Empty input stays empty instead of showing the bare mask.
                this.campoTexto.removeTextChangedListener(this);
                this.campoTexto.setText("");
                this.campoTexto.addTextChangedListener(this);
            }
            // The hint is reset in upper case on every edit.
            this.campoTexto.setHint("CPF do Titular".toUpperCase());
        }

        /**
         * Appends spaces until the result has length characters; a longer input comes back as it
         * is.
         */
        protected String padNumber(String digit, int length) {

            String pad = new String(digit);

            for (int i = 0; i < length - digit.length(); i++) {
                pad += " ";
            }

            return pad;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }

    }
}
