/*
 * Maps a fixed design grid (480x800 portrait, 800x480 landscape) onto the real display through
 * scale factors, and turns design rectangles into RelativeLayout params, scaled sizes and font
 * sizes. The static fields are filled from the main activity held by ApplicationContext when the
 * class is first used, so that activity must already exist by then. showScreen places a panel in
 * the shared fragment container and pushes it on pilhaTelas, which showPreviousScreen pops to
 * navigate back. The rest covers accent-insensitive matching, recoloring drawable pixels, Base64
 * bitmap conversion, and background image downloads that retry on connection failures.
 */
package br.com.lannovik.utils;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.sylalix.R;
import br.com.sylalix.view.PnlCardapio;
import br.com.sylalix.view.PnlTelaCategoriaCardapio;
import br.com.sylalix.view.PnlTelaInicial;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.io.ByteArrayOutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LayoutUtils {
    /**
     * Design-grid size in abstract units; both orientation setters overwrite these values, so
     * every later scaling call follows the current orientation.
     */
    public static double larguraFixa = 480;
    public static double alturaFixa = 800;
    
    
    /**
     * Raw display size in pixels, read once at class load and re-read only by
     * setOrientationLandscape or setOrientationPortrait.
     */
    private static double widthTela = ApplicationContext.getInstance().getActivityPrincipal().getWindowManager().getDefaultDisplay().getWidth();
    private static double heigthTela = ApplicationContext.getInstance().getActivityPrincipal().getWindowManager().getDefaultDisplay().getHeight();
    /**
     * Pixels per design unit on each axis, e.g. a 720x1280 display in portrait gives 720/480 = 1.5
     * and 1280/800 = 1.6.
     */
    public static double fatorEscalaLargura =  widthTela /larguraFixa;
    public static double fatorEscalaAltura = heigthTela / alturaFixa;
    public static int dpiAtual = ApplicationContext.getInstance().getActivityPrincipal().getResources().getDisplayMetrics().densityDpi;
    private static boolean landscape = false;
    
    /**
     * Navigation history: each showScreen call pushes its panel and showPreviousScreen pops from
     * it.
     */
    public static Stack<View> pilhaTelas = new Stack<>();
    	
    
    /**
     * Right and bottom margins are the gaps between the rectangle's far edges and the design-grid
     * edges, scaled like the other values. For example, with factors 1.5 and 1.6, width 140,
     * height 50, left 170 and top 400 give size 210x80 and margins 255, 640, 255 and 560. Every
     * value is truncated toward zero by intValue.
     */
    public static RelativeLayout.LayoutParams getRelativeLayout(int width, int height, int left, int top){
        int esquerda = Double.valueOf(fatorEscalaLargura* left).intValue();
        int topo = Double.valueOf(fatorEscalaAltura*top).intValue();
        int direita = Double.valueOf((larguraFixa - (left+width)) * fatorEscalaLargura).intValue();
        int fundo = Double.valueOf((alturaFixa-(top + height))*fatorEscalaAltura).intValue();
        int largura = Double.valueOf(width*fatorEscalaLargura).intValue();
        int altura = Double.valueOf(height*fatorEscalaAltura).intValue();
        RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(largura,altura);
        r.setMargins(esquerda, topo, direita, fundo);
        return r;
    }
    
    /**
     * Same layout as getRelativeLayout but in raw pixels. Right and bottom margins are measured
     * against the display size read at call time rather than the cached one.
     */
    private static RelativeLayout.LayoutParams getRelativeLayoutSemEscalar(int width, int height, int left, int top){
        int esquerda = Double.valueOf(left).intValue();
        int topo = Double.valueOf(top).intValue();
        int direita = Double.valueOf((ApplicationContext.getInstance().getActivityPrincipal().getWindowManager().getDefaultDisplay().getWidth() - (left+width)) * 1).intValue();
        int fundo = Double.valueOf((ApplicationContext.getInstance().getActivityPrincipal().getWindowManager().getDefaultDisplay().getHeight()-(top + height))*1).intValue();
        int largura = Double.valueOf(width).intValue();
        int altura = Double.valueOf(height).intValue();
        RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(largura,altura);
        r.setMargins(esquerda, topo, direita, fundo);
        return r;
    }
    
    /**
     * The cast truncates, so 3 units at factor 1.6 gives 4, not 4.8.
     */
    public static int getAlturaEscalada(int altura){
        return (int)(fatorEscalaAltura * altura);
    }
    
    public static int getLarguraEscalada(int largura){
        return (int)(fatorEscalaLargura * largura);
    }
    
    /**
     * Compares the cached raw display size, so the result follows the last orientation setter call
     * rather than the current rotation.
     */
    public static boolean is480x800(){
        return widthTela == 480 && heigthTela == 800;
    }
    
    public static boolean is480x854(){
        return widthTela == 480 && heigthTela == 854;
    }
    
    public static boolean is320x480(){
        return widthTela == 320 && heigthTela == 480;
    }
    
    // Metodo para escalar fonte dependendo da resolução do aparelho
    public static float getFonteEscalada(int tamanho){
        // Dividing by the user's fontScale cancels that system setting once the result is applied
        // as an sp size, so text keeps its designed proportion.
        float scale = ApplicationContext.getInstance().getActivityPrincipal().getResources().getConfiguration().fontScale;

        // 240/dpi scales relative to a 240 dpi baseline. For example, at 320 dpi on 720x1280 with
        // tamanho 22: 0.75 × 1.5 × 22 = 24.75 by width and 0.75 × 1.6 × 22 = 26.4 by height.
        float tamLargura = ((240f/dpiAtual)*((float)widthTela / (float) larguraFixa)) * tamanho;
        float tamAltura = ((240f/dpiAtual)*((float)heigthTela / (float) alturaFixa)) * tamanho;
        
        // The smaller candidate wins so text fits along both axes; in the example above 24.75 is
        // returned when fontScale is 1.
        if( tamLargura < tamAltura)
            return (tamLargura)/scale;
        else
            return (tamAltura)/scale;
    }
    
    /**
     * The display size is read at call time, so the new factors match landscape only if the
     * display already reports landscape dimensions.
     */
    public static void setOrientationLandscape(){
        landscape = true;
        larguraFixa = 800;
        alturaFixa = 480;
        
        widthTela = ApplicationContext.getInstance().getActivityPrincipal().getWindowManager().getDefaultDisplay().getWidth();
        heigthTela = ApplicationContext.getInstance().getActivityPrincipal().getWindowManager().getDefaultDisplay().getHeight();
        fatorEscalaLargura =  widthTela /larguraFixa;
        fatorEscalaAltura = heigthTela / alturaFixa;
        dpiAtual = ApplicationContext.getInstance().getActivityPrincipal().getResources().getDisplayMetrics().densityDpi;
    }
    
    public static void setOrientationPortrait(){
        landscape = false;
        larguraFixa = 480;
        alturaFixa = 800;
        widthTela = ApplicationContext.getInstance().getActivityPrincipal().getWindowManager().getDefaultDisplay().getWidth();
        heigthTela = ApplicationContext.getInstance().getActivityPrincipal().getWindowManager().getDefaultDisplay().getHeight();
        fatorEscalaLargura =  widthTela /larguraFixa;
        fatorEscalaAltura = heigthTela / alturaFixa;
        dpiAtual = ApplicationContext.getInstance().getActivityPrincipal().getResources().getDisplayMetrics().densityDpi;
    }
    
    /**
     * Target size is design size times factor, which equals the cached display size up to
     * truncation.
     */
    public static Bitmap setImagemFullScreen(Bitmap img){
        return Bitmap.createScaledBitmap(img, LayoutUtils.getLarguraEscalada((int) larguraFixa), LayoutUtils.getAlturaEscalada((int) alturaFixa), true);
    }
    
    /**
     * Zero margins on all sides, covering the whole design grid.
     */
    public static RelativeLayout.LayoutParams getLayoutFullScreen(){
        return LayoutUtils.getRelativeLayout((int)larguraFixa,(int) alturaFixa, 0, 0);
    }
    /**
     * Last panel given to showScreen, returned by getContentView.
     */
    private static View contentView;
    
    /**
     * Order matters: analytics event, search-button visibility, then stack push, container reset
     * and add. If addView throws IllegalStateException, an error panel with an exit button
     * replaces the content.
     */
    public static void showScreen(View pnl){
        try {
            // Analytics failures are only printed, so tracking never blocks navigation.
            Tracker tracker = EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal());
            tracker.send(MapBuilder.createEvent("&ec",
                "Abriu Tela " + pnl.getClass(),
                "Abriu Tela " + pnl.getClass(),
                1L).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ApplicationContext.getInstance().getAplicativoDados().isExibirLupa()) {
            try {
            // Panels are compared by identity with the singletons, so the search button stays
            // visible only on those three exact instances.
            if (pnl == PnlTelaInicial.getInstance(false) || pnl == PnlCardapio.getInstance() || pnl == PnlTelaCategoriaCardapio.getInstance()) {
                ApplicationContext.getInstance().getBtnPesquisar().setVisibility(View.VISIBLE);
            } else {
                ApplicationContext.getInstance().getBtnPesquisar().setVisibility(View.INVISIBLE);
            }
            } catch (Exception e) {
                System.out.print("Falha ao adicionar Item na Tela");
            }
        }
        contentView = pnl;
        // The push happens before the add, so a panel is on the stack even when adding it fails.
        pilhaTelas.push(pnl);
        // removeAllViews already detaches pnl if it was in this container, so the removeView call
        // after it changes nothing in that case.
        ApplicationContext.getInstance().getContainerFragment().removeAllViews();
        ApplicationContext.getInstance().getContainerFragment().removeView(pnl);
        // The panel starts 82 design units down while keeping a full 800-unit height. Its bottom
        // margin comes out negative: (800 − 882) × factor, e.g. −123 at factor 1.5.
        pnl.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0, 82));
        try {
            ApplicationContext.getInstance().getContainerFragment().addView(pnl);
        } catch (IllegalStateException erro) {
            try {
                RelativeLayout rl = new RelativeLayout(ApplicationContext.getInstance().getActivityPrincipal());
                rl.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0, 82));
                rl.setBackgroundColor(ApplicationContext.getInstance().getCorBackground());
                FontFitTextView tvErro = new FontFitTextView(ApplicationContext.getInstance().getActivityPrincipal());
                tvErro.setTextColor(ApplicationContext.getInstance().getCorTextoDestaque());
                tvErro.setTextSize(LayoutUtils.getFonteEscalada(22));
                tvErro.setGravity(Gravity.CENTER);
                tvErro.setLayoutParams(LayoutUtils.getRelativeLayout(460, 200, 10, 130));
                tvErro.setText("Ops! \nAlgo deu errado.\nClique no botão abaixo e abra o aplicativo novamente.");
                FontFitTextView btnSair = new FontFitTextView(ApplicationContext.getInstance().getActivityPrincipal());
                btnSair.setLayoutParams(LayoutUtils.getRelativeLayout(140, 50, 170, 400));
                btnSair.setTextColor(ApplicationContext.getInstance().getCorFonteBotoes());
                btnSair.setTextSize(LayoutUtils.getFonteEscalada(14));
                btnSair.setBold();
                btnSair.setText("Sair");
                btnSair.setGravity(Gravity.CENTER);

                btnSair.setBackgroundResourceToChangeColor(R.drawable.bt_vazio);
                btnSair.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Ends the whole process.
                        System.exit(0);
                    }
                });
                rl.addView(tvErro);
                rl.addView(btnSair);
                ApplicationContext.getInstance().getContainerFragment().addView(rl);
            } catch (IllegalStateException e) {
                System.out.println("Adicionar Item na tela - Falhou");
            }
            // Printed after either outcome of the fallback, including when the error panel was
            // added.
            System.out.println("Adicionar Item na tela - ShowScreen");
        }
    }
    
    
    
    
    /**
     * Removing before adding makes the panel the last child of the main container, so it is drawn
     * over its siblings; it is not pushed on pilhaTelas.
     */
    public static void showFullScreen(View pnl){
        pnl.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0, 0));
        ApplicationContext.getInstance().getContainerPrincipal().removeView(pnl);
        ApplicationContext.getInstance().getContainerPrincipal().addView(pnl);
    }
    
    /**
     * Restores the header to its non-search state. Only when the search field held text does it
     * clear the field and refresh the given screen, with the wait panel shown around the refresh.
     * Any exception is swallowed, including ones that would leave the wait panel open.
     */
    public static void fecharPesquisa(View screen) {
        try {
            ApplicationContext.getInstance().getBtnFecharPesquisa().setVisibility(View.INVISIBLE);
            ApplicationContext.getInstance().getBtnPesquisar().setVisibility(View.VISIBLE);
            ApplicationContext.getInstance().getTxtPesquisa().setVisibility(View.INVISIBLE);
            ApplicationContext.getInstance().getTopoCabecalho().setBackgroundResourceToChangeColor(R.drawable.topo_menu, ApplicationContext.getInstance().getCorCabecalho());
            if(ApplicationContext.getInstance().getTxtPesquisa().getText().toString().length() > 0){
                PnlAguarde.getInstance().show();
                ApplicationContext.getInstance().getTxtPesquisa().setText("");
                if (screen == PnlTelaInicial.getInstance(false)) {
                    PnlTelaInicial.getInstance(false).pesquisar();
                } else if(screen == PnlCardapio.getInstance()){
                    PnlCardapio.getInstance().atualizarCardapio();
                }
                PnlAguarde.getInstance().close();
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Both strings are upper-cased and the listed accented capitals become plain letters before a
     * substring test, e.g. termo "acai" and palavra "Açaí" both become "ACAI", giving true. An
     * empty termo always matches and a null argument throws.
     */
    public static boolean contemTexto(String termo, String palavra){
        return palavra.toUpperCase(Locale.ENGLISH).replaceAll("Ã", "A").replaceAll("Õ", "O").replaceAll("Á","A").replaceAll("É","E").replaceAll("Í","I").replaceAll("Ú","U").replaceAll("À","A").replaceAll("Â","A").replaceAll("Ê","E").replaceAll("È","E").replaceAll("Ô","O").replaceAll("Ü","U").replaceAll("Ç","C").replaceAll("Ó", "O").contains(termo.toUpperCase().replaceAll("Ã", "A").replaceAll("Õ", "O").replaceAll("Á","A").replaceAll("É","E").replaceAll("Í","I").replaceAll("Ú","U").replaceAll("À","A").replaceAll("Â","A").replaceAll("Ê","E").replaceAll("È","E").replaceAll("Ô","O").replaceAll("Ü","U").replaceAll("Ç","C").replaceAll("Ó", "O"));
    }
    
    /**
     * Only detaches the view from the main container; pilhaTelas is not changed.
     */
    public static void closeFullScreen(View layout) {
        ApplicationContext.getInstance().getContainerPrincipal().removeView(layout);
    }	
    
    /**
     * Clears the fragment container without touching pilhaTelas or contentView.
     */
    public static void closeAllScreen() {
        ApplicationContext.getInstance().getContainerFragment().removeAllViews();
        ApplicationContext.getInstance().getContainerFragment().removeAllViewsInLayout();
    }
    
    
    public static View getContentView(){
        return contentView;
    }

    public static boolean isLandscape() {
        return landscape;
    }
    
    /**
     * Pops the current screen and shows the previous one through showScreen, which pushes it back,
     * so the stack shrinks by one. If the stack is already empty, pop throws EmptyStackException.
     * If only one screen was left, the process exits.
     */
    public static void showPreviousScreen(){
        pilhaTelas.pop();
        if(pilhaTelas.empty()){
            System.exit(0);
        }
        else{
            showScreen(pilhaTelas.pop());
        }
    }
    
    /**
     * The PNG quality argument is ignored because PNG is lossless. Base64.DEFAULT inserts line
     * breaks, which StringToBitMap decodes with the same flag.
     */
    public static String BitMapToString(Bitmap bitmap){
        ByteArrayOutputStream baos = new  ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG,100, baos);
        byte [] b=baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }
    /**
     * Recolored bt_vazio bitmap, reused by replaceBitmapColor for every later bt_vazio request.
     */
    static Bitmap cacheImgBtnPadrao;
    
    /**
     * Replaces the RGB of chosen pixels with color while keeping each pixel's alpha. When solid is
     * true every pixel is recolored; otherwise pixels judged black, white or gray keep their
     * color. A cached bt_vazio result is returned regardless of the color and solid arguments.
     */
    public static Bitmap replaceBitmapColor(int resourceId, int color, boolean solid){
        if(resourceId == R.drawable.bt_vazio && cacheImgBtnPadrao != null)return cacheImgBtnPadrao; 
        // -1 is opaque white (0xFFFFFFFF), which is swapped for a light gray.
        color = color == -1 ? Color.parseColor("#c3c3c3") : color;//substitui a cor branca(padrão) para outra
        Bitmap org = FontFitEditText.getMutableBitmap(ApplicationContext.getInstance().getActivityPrincipal().getResources(), resourceId);//mutable bitmap

        // Pixels are read into one row-major array of width × height entries, edited in place and
        // written back in one step.
        int[] allpixels = new int[org.getHeight() * org.getWidth()];//complete pixels
        org.getPixels(allpixels, 0, org.getWidth(), 0, 0, org.getWidth(), org.getHeight());
        for (int i = 0; i < allpixels.length; i++) {
            int pixelColor = allpixels[i];
            int alpha = Color.alpha(pixelColor);
            int red = Color.red(pixelColor);
            int green = Color.green(pixelColor);
            int blue = Color.blue(pixelColor);
            boolean black = red < 30 && green < 30 && blue < 30;
            boolean white = red > 230 && green > 230 && blue > 230;
            // The expression reduces to 2 × (red − green) < 30, so blue cancels and a pixel counts
            // as gray whenever red is below green + 15; e.g. (200,100,50) gives 200, which is not
            // gray.
            boolean gray = red - green + (red - blue) +(blue - green) < 30;
            if (solid || (!black && !white && !gray)) {
                allpixels[i] = adjustColor(allpixels[i], color);
            }
        }

        org.setPixels(allpixels, 0, org.getWidth(), 0, 0, org.getWidth(), org.getHeight());
        // The result is cached only when the app's default color is not -1.
        if(resourceId == R.drawable.bt_vazio && ApplicationContext.getInstance().getCorPadrao() != -1)
           cacheImgBtnPadrao = org;
        return org;
    }

    /**
     * Alpha comes from inputColor and red, green and blue from newColor, so transparent areas stay
     * transparent.
     */
    public static int adjustColor(int inputColor, int newColor) {
        return Color.argb(Color.alpha(inputColor), Color.red(newColor), Color.green(newColor), Color.blue(newColor));
    }

    /**
     * Opaque black is returned when the string cannot be parsed.
     */
    public static int parseColor(String color){
        // Opaque black stays as the result when parseColor throws.
        int c = Color.BLACK;
        try{
            c = Color.parseColor(color);
        }catch(Exception e){}
        return c;
    }

    /**
     * Downloads and decodes the image on an AsyncTask, then sets it on the UI thread. Spaces
     * become '+' and the listed accented letters become percent-encoded UTF-8 before the URL is
     * built. Each connection-type failure waits 3 s and starts a new task, with no retry limit.
     */
    public static void  setImageBitmapWeb(final String url,final ImageView view){
        new AsyncTask<Void,Void,Void>() {
            protected Void doInBackground(Void... params){
                try {
                    final String str = url.replace(" ", "+").replace("Á", "%c3%81").replace("á", "%c3%a1").replace("ã", "%C3%A3").replace("Ã", "%c3%83").replace("é", "%c3%a9").replace("É", "%c3%89").replace("í", "%c3%ad").replace("Í", "%c3%8d").replace("ó", "%c3%b3").replace("Ó", "%c3%93").replace("ú", "%c3%ba").replace("ñ", "%c3%b1").replace("Ñ", "%c3%91").replace("ç", "%c3%a7").replace("Ç", "%c3%87");
                    // decodeStream returns null when the data is not an image, and that null is
                    // then set on the view.
                    final Bitmap bmpImage = BitmapFactory.decodeStream(new URL(str).openConnection().getInputStream());
                    ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                view.setImageBitmap(bmpImage);
                            }catch(Exception e){}
                        }
                    });
                } catch (Exception ex) {
                   ex.printStackTrace();
                    if (semConexao(ex)) {
                        try {
                            // The sleep runs on the task's background thread, not the UI thread.
                            Thread.sleep(3000);
                        } catch (InterruptedException ex1) {
                            Logger.getLogger(LayoutUtils.class.getName()).log(Level.SEVERE, null, ex1);
                        }
                        // Each retry is a fresh AsyncTask started from the background thread.
                        setImageBitmapWeb(url,view);
                    }
                }
                return null;
            }
            protected void onPostExecute(Void result) {}
        }.execute();
    }

    /**
     * Only a connection that could not be made is worth trying again: a missing file, a server
     * error or a bad address would fail the same way every time.
     */
    private static boolean semConexao(Exception ex) {
        return ex instanceof ConnectException || ex instanceof SocketTimeoutException || ex instanceof UnknownHostException;
    }

    /**
     * Same download, encoding and retry rules as setImageBitmapWeb, but the bitmap becomes the
     * view's background drawable.
     */
    public static void setBackgroundResourceWeb(final String url, final View view){
    new AsyncTask<Void,Void,Void>() {
        protected Void doInBackground(Void... params){
            try {
                final String str = url.replace(" ", "+").replace("Á", "%c3%81").replace("á", "%c3%a1").replace("ã", "%C3%A3").replace("Ã", "%c3%83").replace("é", "%c3%a9").replace("É", "%c3%89").replace("í", "%c3%ad").replace("Í", "%c3%8d").replace("ó", "%c3%b3").replace("Ó", "%c3%93").replace("ú", "%c3%ba").replace("ñ", "%c3%b1").replace("Ñ", "%c3%91").replace("ç", "%c3%a7").replace("Ç", "%c3%87");
                final Bitmap bmpImage = BitmapFactory.decodeStream(new URL(str).openConnection().getInputStream());
                ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                          view.setBackground(new BitmapDrawable(ApplicationContext.getInstance().getActivityPrincipal().getResources(),bmpImage));
                        }catch(Exception e){}
                    }
                });
            } catch (Exception ex) {
               ex.printStackTrace();
                if (semConexao(ex)) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException ex1) {
                        Logger.getLogger(LayoutUtils.class.getName()).log(Level.SEVERE, null, ex1);
                    }
                    setBackgroundResourceWeb(url,view);
                }
            }
            return null;
        }
        protected void onPostExecute(Void result) {}
    }.execute();
}

    /**
     * Same download as setBackgroundResourceWeb, and also stores the image as Base64 PNG in the
     * given editor. The retry at the end calls setBackgroundResourceWeb, so a retried download
     * does not store anything.
     */
    public static void setBackgroundResourceWebSession(final String url, final View view, final String nomeSessao, final  SharedPreferences.Editor editor){
        new AsyncTask<Void,Void,Void>() {
            protected Void doInBackground(Void... params){
                try {
                    final String str = url.replace(" ", "+").replace("Á", "%c3%81").replace("á", "%c3%a1").replace("ã", "%C3%A3").replace("Ã", "%c3%83").replace("é", "%c3%a9").replace("É", "%c3%89").replace("í", "%c3%ad").replace("Í", "%c3%8d").replace("ó", "%c3%b3").replace("Ó", "%c3%93").replace("ú", "%c3%ba").replace("ñ", "%c3%b1").replace("Ñ", "%c3%91").replace("ç", "%c3%a7").replace("Ç", "%c3%87");
                    final Bitmap bmpImage = BitmapFactory.decodeStream(new URL(str).openConnection().getInputStream());
                    ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                view.setBackground(new BitmapDrawable(ApplicationContext.getInstance().getActivityPrincipal().getResources(),bmpImage));
                            }catch(Exception e){}
                        }
                    });
                    // If decoding yielded null, this throws; that exception is not a connection
                    // error, so no retry follows.
                    String str64 = BitMapToString(bmpImage);
                    // The key is nomeSessao, or the URL when nomeSessao is empty.
                    editor.putString(nomeSessao.isEmpty() ? url :nomeSessao,str64);
                    // apply commits the editor without waiting for the write to disk.
                    editor.apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (semConexao(ex)) {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException ex1) {
                            Logger.getLogger(LayoutUtils.class.getName()).log(Level.SEVERE, null, ex1);
                        }
                        setBackgroundResourceWeb(url,view);
                    }
                }
                return null;
            }
            protected void onPostExecute(Void result) {}
        }.execute();
    }

    /**
     * Returns null for Base64 that cannot be decoded; decodeByteArray also returns null for bytes
     * that are not an image.
     */
    public static Bitmap StringToBitMap(String encodedString){
        try{
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        }catch(Exception e){
            e.getMessage();
            return null;
        }
    }
}
