package br.com.sylalix.view;

import android.view.View;

import br.com.lannovik.model.Cardapio;
import br.com.lannovik.model.ClienteEstabelecimento;
import br.com.lannovik.model.Endereco;
import br.com.lannovik.model.Produto;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.Sistema;
import br.com.sylalix.model.Estabelecimento;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PnlTelaInicial extends PnlAbstractTela {

    protected static PnlTelaInicial instance;
	
	public void setNull(){
		instance = null;
	}
	
	/**
	 * Each call clears the login, registration and first-access panel singletons, so those screens
	 * are rebuilt on their next use. The app exits when no platform name is configured.
	 */
	public static PnlTelaInicial getInstance(boolean cancelarDelivery) {
	    PnlLogin.setNull();
	    PnlTelaCadastro.setNull();
	    
	    PnlTelaPrimeiroAcesso.setNull();
		if(instance == null) {
		    instance = new PnlTelaInicial();
		} 
		if(ApplicationContext.getInstance().getPlataforma().equals("")){
		    System.out.println("############# Falta nome app");
		    System.exit(0);
		}
		return instance;
	}
	
	List<Estabelecimento> estabelecimentos = new ArrayList<Estabelecimento>();
	public void abrirEstabelecimentoDelivery(Estabelecimento estabelecimento){
		abrirEstabelecimentoDelivery(estabelecimento, null);
	}
	public void abrirEstabelecimentoDelivery(final Estabelecimento estabelecimento, final Produto produto){
		
		// Delivery needs a phone number. A null or empty phone sends the user to the profile
		// screen and stops here.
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
		// An address is required only for delivery-only establishments. Table ordering skips this
		// check.
		if(estabelecimento.isPossuiEntrega() && !estabelecimento.isPossuiPedidoMesa() && (enderecos == null || (enderecos!= null && enderecos.isEmpty()))){
			PnlMensagem.getInstance().showMessage("Você ainda não cadastrou um endereço!\nCadastre seu endereço para prosseguir.", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
				public void onClick(View v) {
					PnlMensagem.getInstance().close();
					LayoutUtils.showScreen(PnlTelaNovoEndereco.getInstance());
				}
			});
		}else if(PnlCardapio.getInstance().estabelecimento != null && !PnlCardapio.getInstance().estabelecimento.getId().equals(estabelecimento.getId()) && PnlTelaRealizarPedidoDelivery.getInstance().itens.size() > 0){
		
			// Switching establishments while the cart holds items needs confirmation. "Yes"
			// empties the cart and opens the new menu. "No" returns to the current order.
			PnlMensagem.getInstance().showMessage("Já existe um pedido!\nJá existe um pedido em andamento de outro estabelecimento. Deseja limpar e começar um novo?", PnlMensagem.TIPO_CONFIRMACAO, new View.OnClickListener() {
				public void onClick(View v) {
					PnlMensagem.getInstance().close();
					PnlTelaRealizarPedidoDelivery.getInstance().limparDados();
					PnlCardapio.getInstance().setFazendoPedido(true);
					LayoutUtils.showScreen(PnlCardapio.getInstance());
				}
			}, new View.OnClickListener() { public void onClick(View v) {	LayoutUtils.showScreen(PnlTelaRealizarPedidoDelivery.getInstance()); PnlMensagem.getInstance().close();}
			}, -1, true);
			// The labels are set after showMessage so they apply to this confirmation dialog.
			PnlMensagem.getInstance().botaoOk.setText("Sim");
			PnlMensagem.getInstance().botaoCancelar.setText("Não");
		}else {
		
			final ClienteEstabelecimento estabelecimento2 = new ClienteEstabelecimento();
			estabelecimento2.setIdCliente(ApplicationContext.getInstance().getClienteLogado().getId());
			estabelecimento2.setIdEstabelecimento(estabelecimento.getId());
			// Analytics failures are caught so they never block the menu request.
			try{
				EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal()).send(MapBuilder.createEvent("&ec", "Obter Cardápio", "Obter Cardápio :" + estabelecimento.getNome(), 1L).build());
			}catch(Exception e){
				e.printStackTrace();
			}
			final HttpRequestTask httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(Cardapio.class, Sistema.urlBaseWs+"clientefiel/ObterCardapioCompletoV1", estabelecimento2 , "Falha ao obter cardápio", true);
			
			httpRequestTask.onPostExecute(new Runnable() {
				public void run() {
					// The cart is emptied whenever a response arrives, before the menu is checked.
					PnlTelaRealizarPedidoDelivery.getInstance().limparDados();
					Cardapio retorno = (Cardapio) httpRequestTask.getRetorno();
					// A null menu, null categories or empty categories are all treated as "no menu
					// yet".
					if(retorno == null || retorno.getCategorias() == null || retorno.getCategorias().isEmpty()){
						PnlMensagem.getInstance().showMessage("Ainda não cadastramos cardápio.", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
							public void onClick(View v) {
								PnlMensagem.getInstance().close();
								LayoutUtils.showScreen(PnlTelaInicial.getInstance(false));
							}
						});
					}else{
						final List<Endereco> enderecos = retorno.getEnderecos();
						validarObterCardapio(retorno, produto, estabelecimento, enderecos);
					}
				}
			});
			httpRequestTask.onError(new Runnable() {
				public void run() {
					LayoutUtils.showScreen(PnlTelaRealizarPedidoDelivery.getInstance());
				}
			});
			httpRequestTask.execute();
		}
		
	}

	/**
	 * The menu opens only if the principal address is served. With no principal address set,
	 * entregaPrincipal stays false and the menu is not opened here.
	 */
	public void validarObterCardapio(Cardapio retorno, final Produto produto, final Estabelecimento estabelecimento, List<Endereco> enderecos) {
		boolean possuiEntrega = false;
		boolean entregaPrincipal = false;
		// A principal address whose id is -1 skips the check and counts as served.
		if(ApplicationContext.getInstance().getEnderecoPrincipal() == null || ApplicationContext.getInstance().getEnderecoPrincipal().getId() != -1) {
		
			for(Endereco endereco : enderecos){
				if(endereco.getTaxaEntrega() != -1){//Estabelecimento entrega neste endereço
					possuiEntrega = true;
					if(ApplicationContext.getInstance().getEnderecoPrincipal() != null){
						if(endereco.getId().equals(ApplicationContext.getInstance().getEnderecoPrincipal().getId())){
							entregaPrincipal = true;
						}
					}
					
					// On a match, the principal is replaced by the returned address, which carries
					// the delivery fee. The loop stops there.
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
		
		
		if(entregaPrincipal){
			PnlCardapio.getInstance().setFazendoPedido(true);
			PnlCardapio.getInstance().setEstabelecimento(estabelecimento);
			PnlCardapio.getInstance().atualizar(retorno, PnlTelaMenuLateral.getInstance().isPossuiTelaCardapio());
			if(!PnlTelaMenuLateral.getInstance().isPossuiTelaCardapio()){
				LayoutUtils.showScreen(PnlCardapio.getInstance());
			}
			// When a product was requested, the category filter is cleared before ordering it, so
			// the item is not hidden.
			if(produto != null){
				PnlCardapio.getInstance().setPorCategoria(null);
				PnlCardapio.getInstance().pedir(produto);
			}
		}
		// The principal-address message takes precedence over "no address served". Only one of the
		// two messages is shown.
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
	 * Returns the first loaded establishment with this id, or null if none matches.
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
	 * Opens the menu in browse-only mode. The search text is cleared and no menu data is passed
	 * in.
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
	
}
