package br.com.sylalix.view;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import br.com.lannovik.model.Cliente;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlAguarde;
import br.com.lannovik.utils.PnlMensagem;
import br.com.sylalix.ActivityInicial;
import br.com.sylalix.R;
import br.com.sylalix.model.CartelaCliente;
import br.com.sylalix.model.Estabelecimento;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import java.util.ArrayList;
import java.util.List;

import jim.h.common.android.lib.zxing.integrator.IntentIntegrator;

/**
 * Responsável pela manipulação da listViewCartelas.<br>
 * Home Screen
 */
public class PnlTelaInicial extends PnlAbstractTela {

    ScrollView listViewCartelas = new ScrollView(getContext());
    InteractiveScrollView listViewEstabelecimentos = new InteractiveScrollView(getContext());
    RelativeLayout telaCardapio = new RelativeLayout(getContext());
    InteractiveScrollView telaCompartilhar = new InteractiveScrollView(getContext());
    InteractiveScrollView telaSobre = new InteractiveScrollView(getContext());
    InteractiveScrollView telaWebView = new InteractiveScrollView(getContext());
    InteractiveScrollView telaCarimbar = new InteractiveScrollView(getContext());
    InteractiveScrollView telaInicial = new InteractiveScrollView(getContext());
    ScrollView listViewBrindes = new ScrollView(getContext());
    public List<Estabelecimento> todosEstabelecimentos = new ArrayList<Estabelecimento>();
    List<CartelaCliente> cartelas = new ArrayList<CartelaCliente>();
    List<Estabelecimento> estabelecimentos = new ArrayList<Estabelecimento>();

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
    Integer design = ApplicationContext.getInstance().getAplicativoDados().getDesign();
    ViewPager viewPager;

    /***
     * verificar se a câmera está permitida
     */
    public void carimbar() {
	// Both request paths use the same request code, so the permission result is reported to the
	// main activity under that one code.
	if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
	    // When a rationale is due, the request is only made after the user dismisses the message.
	    if (ActivityCompat.shouldShowRequestPermissionRationale(ApplicationContext.getInstance().getActivityPrincipal(), Manifest.permission.CAMERA)) {
		final String message = "Precisamos do acesso a c\u00e2mera para a leitura do QRCode .";
		br.com.lannovik.utils.PnlMensagem.getInstance().showMessage(message, br.com.lannovik.utils.PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {

		    @Override
		    public void onClick(View arg0) {
			PnlMensagem.getInstance().close();
			ActivityCompat.requestPermissions(ApplicationContext.getInstance().getActivityPrincipal(), new String[] { Manifest.permission.CAMERA },
				49374);
		    }
		});

	    } else {
		ActivityCompat.requestPermissions(ApplicationContext.getInstance().getActivityPrincipal(), new String[] { Manifest.permission.CAMERA },
			49374);
	    }
	} else {
	    SharedPreferences prefs = ApplicationContext.getInstance().getActivityPrincipal()
		    .getSharedPreferences("appdelivery", ApplicationContext.getInstance().getActivityPrincipal().MODE_PRIVATE);
	    final Cliente ultimoAcesso = new Cliente();
	    ultimoAcesso.setEmail(prefs.getString("emailLogado", ""));
	    // Unlike email and password, which default to an empty string, a missing Facebook id stays
	    // null.
	    String facebookId = prefs.getString("facebookId", null);
	    ultimoAcesso.setHashSenha(prefs.getString("senhaLogada", ""));
	    ultimoAcesso.setFacebookId(facebookId);
	    // A saved email with no logged client triggers a resync instead of a scan. The camera is
	    // not opened in that case, so the user has to tap again.
	    if (ApplicationContext.getInstance().getClienteLogado() == null && ultimoAcesso.getEmail() != null && !ultimoAcesso.getEmail().isEmpty()) {
		ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {

		    @Override
		    public void run() {
			PnlAguarde.getInstance().show();
			PnlTelaMenuLateral.getInstance().sincronizarDados(ultimoAcesso);

		    }
		});
	    } else {
		// Scanning only starts after both registration and address checks pass.
		if (Verificacoes.verificarCadastrado(true) && Verificacoes.verificarEnderecoCadastrado(true)) {
		    // Analytics failures are caught so they never stop the scanner from opening. One event
		    // is sent before the scan starts and one after.
		    try {
			EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal())
				.send(MapBuilder.createEvent("&ec", "Carimbar: Clicou", "Carimbar: Clicou", (long) 1).build());
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		    IntentIntegrator.initiateScan(ApplicationContext.getInstance().getActivityPrincipal(), R.layout.capture, R.id.viewfinder_view, R.id.preview_view, true);
		    try {
			EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal())
				.send(MapBuilder.createEvent("&ec", "Carimbar: Abriu camera", "Carimbar: Abriu camera", (long) 1).build());

		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}
	    }
	}

    }

    /**
     * Only null and the empty string are rejected. A URL made only of spaces counts as valid.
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
	// With no logged client, every screen is emptied and the pager is left where it is, whatever
	// position was asked for.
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
	    if (posicao == 1) {
		// Pager pages are zero-based while the POS_ constants start at 1, so every branch
		// subtracts one. For example, POS_LISTAR_SOBRE (9) shows page 8.
		viewPager.setCurrentItem(POS_LISTAR_CARTELAS - 1);
		atualizarCartelas(null);
	    } else if (posicao == 2) {
		estabelecimentos.clear();
		List<Estabelecimento> auxiliar = new ArrayList<Estabelecimento>();
		// The list is cleared just above, so this always takes the first page from index 0. With
		// 35 establishments it copies items 0 to 19. With 12 or 20 it copies all of them.
		if (todosEstabelecimentos.size() - estabelecimentos.size() > 20)
		    auxiliar.addAll(todosEstabelecimentos.subList(estabelecimentos.size(), estabelecimentos.size() + 20));
		else
		    auxiliar.addAll(todosEstabelecimentos.subList(estabelecimentos.size(), todosEstabelecimentos.size()));
		estabelecimentos.addAll(auxiliar);
		viewPager.setCurrentItem(POS_LISTAR_ESTABELECIMENTOS - 1);
		atualizarEstabelecimentos();
	    } else if (posicao == 3) {
		viewPager.setCurrentItem(POS_LISTAR_BRINDES - 1);
		atualizarBrindes();
	    } else if (posicao == 4) {
		viewPager.setCurrentItem(POS_LISTAR_DELIVERY - 1);
		atualizarEstabelecimentosDelivery();
	    } else if (posicao == 8) {
		viewPager.setCurrentItem(POS_LISTAR_CARDAPIO - 1);
		atualizarTelaCardapio(true, null);
	    } else if (posicao == 5) {
		viewPager.setCurrentItem(POS_LISTAR_COMPARTILHAR - 1);
		atualizarCompartilhar();
	    } else if (posicao == 9) {
		viewPager.setCurrentItem(POS_LISTAR_SOBRE - 1);
		atualizarTelaSobre();
	    } else if (posicao == 10) {
		viewPager.setCurrentItem(POS_LISTAR_WEBVIEW - 1);
		atualizarWebView();
	    } else if (posicao == 6) {
		// Any design value other than the third or second falls through to the marketplace home
		// screen. The page is built before the pager moves to it.
		if (design.equals(ActivityInicial.DESIGN_TERCEIRO))
		    atualizarTelaInicialDesignTres();
		else if (design.equals(ActivityInicial.DESIGN_SEGUNDO))
		    atualizarTelaInicial();
		else
		    atualizarTelaInicialMarketPlace();

		viewPager.setCurrentItem(POS_LISTAR_INCIAL - 1);
	    } else if (posicao == 7) {
		viewPager.setCurrentItem(POS_LISTAR_CARIMBAR - 1);
	    }
	}
    }

    /**
     * Atualiza a WebView.
     */
    public void atualizarWebView() {
	// The previous WebView is removed first, so repeated calls do not stack views.
	telaWebView.removeAllViews();
	atualizarComponentes();
	WebView wv = new WebView(getContext());
	wv.setWebChromeClient(new WebChromeClient() {
	    @Override
	    public void onProgressChanged(WebView view, int progress) {
		System.out.println(progress * 1000);
	    }
	});
	// The error toast is attached only when the setting is off. Otherwise no WebViewClient is set,
	// and the platform's default handling applies.
	if (!ApplicationContext.getInstance().getAplicativoDados().isWebViewNavegador()) {
	    wv.setWebViewClient(new WebViewClient() {
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		    Toast.makeText(getContext(), "Oh não! Estamos com problemas para carregar!", Toast.LENGTH_LONG).show();
		}
	    });
	}
	wv.setLayoutParams(LayoutUtils.getRelativeLayout(480, 670, 0, 50));
	wv.loadUrl(ApplicationContext.getInstance().getAplicativoDados().getUrlwebView());
	telaWebView.addView(wv);
    }

}
