/*
 * Holds app-wide state in one shared instance that is created on first use: theme colors, image
 * addresses, feature flags, the signed-in customer or supplier, the current establishment and
 * filter, and references to the main activity and its header and search views. Other code reaches
 * it through getInstance and reads or writes the fields through plain accessors. A few methods act
 * on that state. setAplicativoDados also loads the icon font, fecharPesquisa resets the search
 * views, exibirNotificacao posts a system notification that reopens the main activity, and
 * isNetworkAvailable queries the connectivity service. Each of these except isNetworkAvailable
 * needs the main activity or views registered first, because it dereferences them without a null
 * check.
 */
package br.com.lannovik.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RelativeLayout;

import br.com.lannovik.model.Cliente;
import br.com.lannovik.model.Endereco;
import br.com.lannovik.model.FiltroEstabelecimento;
import br.com.lannovik.model.Fornecedor;
import br.com.lannovik.model.Pedido;
import br.com.sylalix.model.AplicativoDados;
import br.com.sylalix.model.Estabelecimento;
import br.com.sylalix.model.Notificacao;
import br.com.sylalix.model.PromocaoFidelidade;
import br.com.sylalix.view.CustomButton;

import com.facebook.CallbackManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Callers share state only through the static instance field. The implicit public constructor
 * still allows separate objects, and setInstance can install one of those as the shared instance.
 */
public class ApplicationContext {

    /**
     * Shared instance. It is null until the first getInstance call, and null again after
     * setInstance(null).
     */
    private static ApplicationContext instance = null;
    private FiltroEstabelecimento filtro;
    private Typeface fontIcons;
    private Pedido pedidoParaAvaliar;
    /**
     * Unlike most color fields this one has no initializer, so it starts at 0. CorSubtitulos and
     * corPadraoSecundaria also start at 0.
     */
    private int corCategoriaCardapio;
    private CallbackManager callbackManager;
    /**
     * Boxed Integer with no initializer, so it reads null until setTotalNotifyNaoVistas runs.
     * Unboxing it before then throws NullPointerException.
     */
    private Integer totalNotifyNaoVistas;
    private List<Notificacao> notificacoes;
    private boolean notificacaoFirebase;
    /**
     * Raw package name. Read it through getPackg, which substitutes a fallback when this is null
     * or empty.
     */
    private String packg;
    private int CorSubtitulos;
    private AplicativoDados aplicativoDados;
    /**
     * The text fields start as empty strings rather than null, so string methods work on them
     * before any setter runs. The setters do not reject null.
     */
    private String plataforma = "";
    private String appNome = "";
    /**
     * Package-private, so classes in br.com.lannovik.utils can change it directly as well as
     * through setAguardando.
     */
    boolean aguardando = false;
    private Cliente clienteLogado;
    private Fornecedor fornecedorLogado;
    /**
     * Context for asset loading, notifications and connectivity checks. It stays referenced from
     * the shared instance until it is replaced.
     */
    private Activity activityPrincipal;
    private RelativeLayout containerFragment;
    private RelativeLayout containerPrincipal;
    private Estabelecimento estabelecimento;
    private PromocaoFidelidade promocaoFidelidade;
    /**
     * Views from the main screen. fecharPesquisa needs btnFecharPesquisa, btnPesquisar and
     * txtPesquisa all set before it runs.
     */
    private CustomButton topoCabecalho, btnFecharPesquisa, btnPesquisar, btnMenuPerfil;
    private FontFitEditText txtPesquisa;
    /**
     * Color fields given -1 here, like the others below, keep that value until their setter
     * assigns a theme color.
     */
    private int textPesquisaColor = -1;
    private int corTextoDestaque = Color.rgb(233, 57, 57);
    private int corBackground = -1;
    private int corBackgroundSplash = -1;
    private int corBackgroundPrimeiroAcesso = -1;
    /**
     * Labels default to opaque black text.
     */
    private int corTitulosLabelPadrao = Color.BLACK;
    private int corPadrao = -1;
    private int corPadraoSecundaria;
    private int corBotoesRodape = -1;
    private int corPreco = Color.rgb(48, 146, 57);
    private int corBotoesCabecalho = -1;
    private int corCabecalho = -1;
    private int corRodape = -1;
    private int corTextoPremio = Color.rgb(118, 175, 116);
    private int corFonteBotoes = -1;
    private int corBarraEndereco = -1;
    private int corFundoMenuSelecionado = -1;
    private int corFundoCardapio = -1;
    private String textoSobre = "";
    private String versaoApp = "";
    /**
     * Two independent flags: neither setter adjusts the other. For example, possuiDelivery false
     * together with apenasDelivery true can be stored.
     */
    private boolean possuiDelivery = true;
    private boolean apenasDelivery = false;
    private Endereco enderecoPrincipal;
    private String urlImagemCabecalho;
    private String urlSplash;
    private String urlSelo;
    private String urlBotaoCarimbar;
    private String urlImgAindaNaoTemSelo;
    private boolean splashImagemPersonalizada = false;
    private boolean exibirLogoNaSplash = true;
    private String telefoneContato = "";
    /**
     * Starts as an empty mutable list, so callers can add tasks without a null check. The getter
     * returns this same list, so changes made through it alter the shared state. The setter can
     * replace the list, including with null.
     */
    private List<HttpRequestTask> httpRequestTaskPending = new ArrayList<>();

    public FiltroEstabelecimento getFiltro() {
        return filtro;
    }

    public void setFiltro(FiltroEstabelecimento filtro) {
        this.filtro = filtro;
    }

    public Pedido getPedidoParaAvaliar() {
        return pedidoParaAvaliar;
    }

    public void setPedidoParaAvaliar(Pedido pedidoParaAvaliar) {
        this.pedidoParaAvaliar = pedidoParaAvaliar;
    }

    public int getCorPreco() {
        return corPreco;
    }

    public void setCorPreco(int corPreco) {
        this.corPreco = corPreco;
    }

    public int getCorCategoriaCardapio() {
        return corCategoriaCardapio;
    }

    public void setCorCategoriaCardapio(int corCategoriaCardapio) {
        this.corCategoriaCardapio = corCategoriaCardapio;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public void setCallbackManager(CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }

    public Integer getTotalNotifyNaoVistas() {
        return totalNotifyNaoVistas;
    }

    public void setTotalNotifyNaoVistas(Integer totalNotifyNaoVistas) {
        this.totalNotifyNaoVistas = totalNotifyNaoVistas;
    }

    public List<Notificacao> getNotificacoes() {
        return notificacoes;
    }

    public void setNotificacoes(List<Notificacao> notificacoes) {
        this.notificacoes = notificacoes;
    }

    public boolean isNotificacaoFirebase() {
        return notificacaoFirebase;
    }

    public void setNotificacaoFirebase(boolean notificacaoFirebase) {
        this.notificacaoFirebase = notificacaoFirebase;
    }

    /**
     * Returns the stored package name, or the fixed fallback when it is null or empty.
     * exibirNotificacao appends ".MainActivity" to this result, so a package "a.b" targets the
     * class a.b.MainActivity.
     */
    public String getPackg() {
        if (packg != null && !packg.isEmpty()) {
            return packg;
        } else {
            return "br.com.pelvoria.pendente";
        }
    }

    public void setPackg(String packg) {
        this.packg = packg;
    }

    public int getCorSubtitulos() {
        return CorSubtitulos;
    }

    public void setCorSubtitulos(int corSubtitulos) {
        CorSubtitulos = corSubtitulos;
    }

    public AplicativoDados getAplicativoDados() {
        return aplicativoDados;
    }

    /**
     * Stores the data, then loads fonts/IconsAndroid.ttf from the main activity's assets into
     * fontIcons. It reads the activity from getInstance() rather than from this object, so
     * setActivityPrincipal must run on the shared instance first. Otherwise getAssets is called on
     * null and throws NullPointerException; aplicativoDados is already assigned at that point, but
     * fontIcons is left unchanged.
     */
    public void setAplicativoDados(AplicativoDados aplicativoDados) {
        this.aplicativoDados = aplicativoDados;
        this.setFontIcons(Typeface.createFromAsset(ApplicationContext.getInstance().getActivityPrincipal().getAssets(), "fonts/IconsAndroid.ttf"));
    }

    public void setFontIcons(Typeface fontIcons) {
        this.fontIcons = fontIcons;
    }

    /**
     * Null until setAplicativoDados or setFontIcons runs.
     */
    public Typeface getFontIcons() {
        return fontIcons;
    }

    public boolean isSplashImagemPersonalizada() {
        return splashImagemPersonalizada;
    }

    public void setSplashImagemPersonalizada(boolean splashImagemPersonalizada) {
        this.splashImagemPersonalizada = splashImagemPersonalizada;
    }

    public boolean isExibirLogoNaSplash() {
        return exibirLogoNaSplash;
    }

    public void setExibirLogoNaSplash(boolean exibirLogoNaSplash) {
        this.exibirLogoNaSplash = exibirLogoNaSplash;
    }

    public int getCorPadraoSecundaria() {
        return corPadraoSecundaria;
    }

    public void setCorPadraoSecundaria(int corPadraoSecundaria) {
        this.corPadraoSecundaria = corPadraoSecundaria;
    }

    public String getUrlBotaoCarimbar() {
        return urlBotaoCarimbar;
    }

    public void setUrlBotaoCarimbar(String urlBotaoCarimbar) {
        this.urlBotaoCarimbar = urlBotaoCarimbar;
    }

    public String getUrlSelo() {
        return urlSelo;
    }

    public void setUrlSelo(String urlSelo) {
        this.urlSelo = urlSelo;
    }

    public String getUrlSplash() {
        return urlSplash;
    }

    public void setUrlSplash(String urlSplash) {
        this.urlSplash = urlSplash;
    }

    public String getUrlImgAindaNaoTemSelo() {
        return urlImgAindaNaoTemSelo;
    }

    public void setUrlImgAindaNaoTemSelo(String urlImgAindaNaoTemSelo) {
        this.urlImgAindaNaoTemSelo = urlImgAindaNaoTemSelo;
    }

    public String getUrlImagemCabecalho() {
        return urlImagemCabecalho;
    }

    public void setUrlImagemCabecalho(String urlImagemCabecalho) {
        this.urlImagemCabecalho = urlImagemCabecalho;
    }

    public List<HttpRequestTask> getHttpRequestTaskPending() {
        return httpRequestTaskPending;
    }

    public void setHttpRequestTaskPending(List<HttpRequestTask> httpRequestTaskPending) {
        this.httpRequestTaskPending = httpRequestTaskPending;
    }

    public int getCorPadrao() {
        return corPadrao;
    }

    public void setCorPadrao(int corPadrao) {
        this.corPadrao = corPadrao;
    }

    public int getCorBotoesRodape() {
        return corBotoesRodape;
    }

    public void setCorBotoesRodape(int corBotoesRodape) {
        this.corBotoesRodape = corBotoesRodape;
    }

    public int getCorBotoesCabecalho() {
        return corBotoesCabecalho;
    }

    public void setCorBotoesCabecalho(int corBotoesCabecalho) {
        this.corBotoesCabecalho = corBotoesCabecalho;
    }

    public int getCorTitulosLabelPadrao() {
        return corTitulosLabelPadrao;
    }

    public void setCorTitulosLabelPadrao(int corTitulosLabelPadrao) {
        this.corTitulosLabelPadrao = corTitulosLabelPadrao;
    }

    public String getTelefoneContato() {
        return telefoneContato;
    }

    public void setTelefoneContato(String telefoneContato) {
        this.telefoneContato = telefoneContato;
    }

    public boolean isApenasDelivery() {
        return apenasDelivery;
    }

    public void setApenasDelivery(boolean apenasDelivery) {
        this.apenasDelivery = apenasDelivery;
    }

    public boolean isPossuiDelivery() {
        return possuiDelivery;
    }

    public void setPossuiDelivery(boolean possuiDelivery) {
        this.possuiDelivery = possuiDelivery;
    }

    public String getTextoSobre() {
        return textoSobre;
    }

    public void setTextoSobre(String textoSobre) {
        this.textoSobre = textoSobre;
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls. After
     * setInstance(null), the next call builds a fresh object with every field back at its initial
     * value.
     */
    public static ApplicationContext getInstance() {
        if (instance == null) {
            instance = new ApplicationContext();

        }
        return instance;
    }

    /**
     * Replaces the shared instance outright and returns the argument. State held in the previous
     * instance is no longer reachable through getInstance.
     */
    public static ApplicationContext setInstance(ApplicationContext inst) {
        instance = inst;
        return instance;
    }

    public int getCorCabecalho() {
        return corCabecalho;
    }

    public void setCorCabecalho(int corCabecalho) {
        this.corCabecalho = corCabecalho;
    }

    public int getCorRodape() {
        return corRodape;
    }

    public void setCorRodape(int corRodape) {
        this.corRodape = corRodape;
    }

    public int getCorBackgroundPrimeiroAcesso() {
        return corBackgroundPrimeiroAcesso;
    }

    public void setCorBackgroundPrimeiroAcesso(int corBackgroundPrimeiroAcesso) {
        this.corBackgroundPrimeiroAcesso = corBackgroundPrimeiroAcesso;
    }

    public int getCorBackgroundSplash() {
        return corBackgroundSplash;
    }

    public void setCorBackgroundSplash(int corBackgroundSplash) {
        this.corBackgroundSplash = corBackgroundSplash;
    }

    public int getCorTextoPremio() {
        return corTextoPremio;
    }

    public void setCorTextoPremio(int corTextoPremio) {
        this.corTextoPremio = corTextoPremio;
    }

    public int getCorBackground() {
        return corBackground;
    }

    public void setCorBackground(int corBackground) {
        this.corBackground = corBackground;
    }

    public int getCorTextoDestaque() {
        return corTextoDestaque;
    }

    public void setCorTextoDestaque(int corTextoDestaque) {
        this.corTextoDestaque = corTextoDestaque;
    }

    public int getTextPesquisaColor() {
        return textPesquisaColor;
    }

    public void setTextPesquisaColor(int textPesquisaColor) {
        this.textPesquisaColor = textPesquisaColor;
    }

    public CustomButton getTopoCabecalho() {
        return topoCabecalho;
    }

    public void setTopoCabecalho(CustomButton topoCabecalho) {
        this.topoCabecalho = topoCabecalho;
    }

    public CustomButton getBtnFecharPesquisa() {
        return btnFecharPesquisa;
    }

    public void setBtnFecharPesquisa(CustomButton btnFecharPesquisa) {
        this.btnFecharPesquisa = btnFecharPesquisa;
    }

    public CustomButton getBtnPesquisar() {
        return btnPesquisar;
    }

    public void setBtnPesquisar(CustomButton btnPesquisar) {
        this.btnPesquisar = btnPesquisar;
    }

    public FontFitEditText getTxtPesquisa() {
        return txtPesquisa;
    }

    public void setTxtPesquisa(FontFitEditText txtPesquisa) {
        this.txtPesquisa = txtPesquisa;
    }

    public String getVersaoApp() {
        return versaoApp;
    }

    public void setVersaoApp(String versaoApp) {
        this.versaoApp = versaoApp;
    }

    /**
     * Resets the search bar: clears the text, hides the field and the close button, and shows the
     * search button again. It acts on the views held by the shared instance, which is a different
     * object from this one if setInstance installed another.
     */
    public void fecharPesquisa() {
        this.getInstance().getTxtPesquisa().setText("");
        this.getInstance().getTxtPesquisa().setVisibility(View.INVISIBLE);
        this.getInstance().getBtnFecharPesquisa().setVisibility(View.INVISIBLE);
        this.getInstance().getBtnPesquisar().setVisibility(View.VISIBLE);
    }

    public Endereco getEnderecoPrincipal() {
        return enderecoPrincipal;
    }

    public void setEnderecoPrincipal(Endereco enderecoPrincipal) {
        this.enderecoPrincipal = enderecoPrincipal;
    }

    public CustomButton getBtnMenuPerfil() {
        return btnMenuPerfil;
    }

    public void setBtnMenuPerfil(CustomButton btnMenuPerfil) {
        this.btnMenuPerfil = btnMenuPerfil;
    }

    public String getPlataforma() {
        return plataforma;
    }

    public void setPlataforma(String plataforma) {
        this.plataforma = plataforma;
    }

    public boolean isAguardando() {
        return aguardando;
    }

    public void setAguardando(boolean aguardando) {
        this.aguardando = aguardando;
    }

    public String getAppNome() {
        return appNome;
    }

    public void setAppNome(String appNome) {
        this.appNome = appNome;
    }

    public Cliente getClienteLogado() {
        return clienteLogado;
    }

    public void setClienteLogado(Cliente clienteLogado) {
        this.clienteLogado = clienteLogado;
    }

    public Fornecedor getFornecedorLogado() {
        return fornecedorLogado;
    }

    public void setFornecedorLogado(Fornecedor fornecedorLogado) {
        this.fornecedorLogado = fornecedorLogado;
    }

    public Activity getActivityPrincipal() {
        return activityPrincipal;
    }

    public void setActivityPrincipal(Activity activityPrincipal) {
        this.activityPrincipal = activityPrincipal;
    }

    public RelativeLayout getContainerFragment() {
        return containerFragment;
    }

    public void setContainerFragment(RelativeLayout containerFragment) {
        this.containerFragment = containerFragment;
    }

    public RelativeLayout getContainerPrincipal() {
        return containerPrincipal;
    }

    public void setContainerPrincipal(RelativeLayout containerPrincipal) {
        this.containerPrincipal = containerPrincipal;
    }

    public Estabelecimento getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(Estabelecimento estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public PromocaoFidelidade getPromocaoFidelidade() {
        return promocaoFidelidade;
    }

    public void setPromocaoFidelidade(PromocaoFidelidade promocaoFidelidade) {
        this.promocaoFidelidade = promocaoFidelidade;
    }

    public boolean isPermiteRetiradaBalcao() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Posts a notification whose tap reopens the app's main activity, found by name through
     * getPackg. MensagemNoti fills both the collapsed text and the expanded big-text style. A null
     * or empty Titulo falls back to a fixed default title.
     */
    public void exibirNotificacao(String MensagemNoti, String Titulo) {
        Context context = ApplicationContext.getInstance().getActivityPrincipal();
        // Invoking the default notification service
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The class is resolved by reflection from the package name at run time. If no class with
        // that name exists, the exception is printed and classApp stays null.
        Class classApp = null;    
        try {
            classApp = Class.forName(getPackg() + ".MainActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(context, classApp);
        // CLEAR_TOP with SINGLE_TOP delivers the intent to a running MainActivity and closes the
        // activities above it, instead of starting another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any existing PendingIntent that matches
        // this intent and creates a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String tituloNoti = "Cliente Fiel";
        if (Titulo != null && !Titulo.isEmpty()) {
            tituloNoti = Titulo;
        }

        // The sound is the device's default notification tone. The lights blink blue, 3000 ms on
        // and 3000 ms off, where the hardware supports it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(tituloNoti)
                .setContentText(MensagemNoti)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(MensagemNoti))
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis())
                .setSound(notificationSound)
                .setVibrate(new long[]{1000})
                .setLights(Color.BLUE, 3000, 3000);
        Notification notification = builder.build();
        // AUTO_CANCEL removes the notification when the user taps it. ONLY_ALERT_ONCE stops sound
        // and vibration from repeating if a notification with the same id is posted again.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        // A random id per call posts each message as a new entry instead of replacing the last
        // one. Two calls that draw the same id would replace each other.
        mNotificationManager.notify(new Random().nextInt(), notification);
    }

    /**
     * Returns true only when the connectivity service reports an active network that is connected.
     * A missing main activity makes getSystemService throw inside the try, so that case also
     * yields true.
     */
    public boolean isNetworkAvailable() {
        boolean temConexao = true;
        try {
            Context context = ApplicationContext.getInstance().getActivityPrincipal();
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Both checks are needed. getActiveNetworkInfo returns null when no network is active,
            // and a network that is still connecting reports isConnected as false.
            temConexao = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception ex) {
            // on failure the connection is assumed to be available
        }
        return temConexao;
    }

    /**
     * Like the other color accessors below, these only read and write the field, with no check
     * that the value is a valid color.
     */
    public int getCorFonteBotoes() {
        return corFonteBotoes;
    }

    public void setCorFonteBotoes(int corFonteBotoes) {
        this.corFonteBotoes = corFonteBotoes;
    }

    public int getCorBarraEndereco() {
        return corBarraEndereco;
    }

    public void setCorBarraEndereco(int corBarraEndereco) {
        this.corBarraEndereco = corBarraEndereco;
    }

    public int getCorFundoMenuSelecionado() {
        return corFundoMenuSelecionado;
    }

    public void setCorFundoMenuSelecionado(int corFundoMenuSelecionado) {
        this.corFundoMenuSelecionado = corFundoMenuSelecionado;
    }

    public int getCorFundoCardapio() {
        return corFundoCardapio;
    }

    public void setCorFundoCardapio(int corFundoCardapio) {
        this.corFundoCardapio = corFundoCardapio;
    }
}
