/*
 * Runs one JSON REST call through MyRestTemplate on an AsyncTask worker thread and reports the
 * outcome through Runnables the caller registers. A caller takes a new instance from getInstance,
 * configures it with a makeHttpRequestTask overload, registers onPostExecute and onError, and runs
 * it as an AsyncTask. A POST set up without forList goes through exchange with an HTTP Basic
 * Authorization header built from tokenCabecalhoIUGU and a CartaoOnline body, and a 422 reply gets
 * its own card-data message. executar fills retorno and allOk, sets semInternet, or shows a
 * PnlMensagem panel that runs onError when dismissed, retrying connection failures first.
 * onPostExecute closes PnlAguarde and runs the success callback only when allOk is set and no DTO
 * error code is found.
 */
package br.com.lannovik.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import br.com.lannovik.model.CartaoOnline;
import br.com.lannovik.model.DTO;
import br.com.sylalix.view.PnlTelaMenuLateral;
import br.com.sylalix.view.SplashScreen;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.ResourceAccessException;

/**
 * Each instance serves one request: semInternet, allOk and tentativas are never reset, and
 * AsyncTask allows one execute per instance.
 */
public class HttpRequestTaskIUGU extends AsyncTask<Object, Object, Object> {
	/**
	 * Holds the decoded body, a ResponseEntity when forList is set, or null after a 422 reply.
	 */
	Object retorno;
	/**
	 * onPostExecute runs this with no null check, so it must be registered whenever the request
	 * can succeed.
	 */
	Runnable onPostExecute;
	/**
	 * Runs on every failure path, including a 422 reply, each time after a null check.
	 */
	Runnable onError;
	/**
	 * Target type for the GET and forList calls; the authenticated POST ignores it and decodes
	 * into Object.
	 */
	Class classe;
	String urlPost;
	/**
	 * When urlGet is non-null the request is a GET and urlPost is ignored, in both the forList and
	 * plain branches.
	 */
	String urlGet;
	Object paramPost;
	String mensagemException;
	/**
	 * Set as the first step of onPostExecute and read through isExecutou, so it only turns true
	 * once the framework has delivered the result.
	 */
	boolean executou = false;
	boolean exibirAguarde; // mostra o painel bloqueando a tela para
							// espera
	boolean semInternet = false;
	/**
	 * Set only after a request returns without throwing; a 422 reply leaves it false, so
	 * onPostExecute runs no callback.
	 */
	boolean allOk = false;
	String tituloAguarde = "Aguarde...";
	boolean forList = false;
	/**
	 * Used only by the authenticated POST branch; GET and forList requests send no Authorization
	 * header.
	 */
	String tokenCabecalhoIUGU;
	/**
	 * Incremented on each connection failure; a retry happens while the new count is at most 3, so
	 * a request makes up to four attempts.
	 */
	int tentativas = 0;

	public Class getClasse() {
		return classe;
	}

	public void setClasse(Class classe) {
		this.classe = classe;
	}

	public Object getParamPost() {
		return paramPost;
	}

	public void setParamPost(Object paramPost) {
		this.paramPost = paramPost;
	}

	public String getMensagemException() {
		return mensagemException;
	}

	public void setMensagemException(String mensagemException) {
		this.mensagemException = mensagemException;
	}

	public String getUrlGet() {
		return urlGet;
	}

	public void setUrlGet(String urlGet) {
		this.urlGet = urlGet;
	}

	public String getUrlPost() {
		return urlPost;
	}

	public void setUrlPost(String urlPost) {
		this.urlPost = urlPost;
	}

	public boolean isExibirAguarde() {
		return exibirAguarde;
	}

	public void setExibirAguarde(boolean exibirAguarde) {
		this.exibirAguarde = exibirAguarde;
	}

	public int getTentativas() {
		return tentativas;
	}

	public void setTentativas(int tentativas) {
		this.tentativas = tentativas;
	}

	/**
	 * Returns a new instance on every call; nothing is shared between requests.
	 */
	public static HttpRequestTaskIUGU getInstance() {
		return new HttpRequestTaskIUGU();
	}

	/**
	 * Sets up the authenticated POST. With exibirAguarde set and a main activity present, a helper
	 * thread posts the wait panel to the UI thread, so this method returns without waiting for the
	 * panel to appear.
	 */
	public HttpRequestTaskIUGU makeHttpRequestTask(Class classe, String urlPost, Object paramPost, String mensagemException, boolean exibirAguarde, String tokenCabecalhoIUGU) {
		
		this.tokenCabecalhoIUGU = tokenCabecalhoIUGU;
		this.classe = classe;
		this.paramPost = paramPost;
		this.mensagemException = mensagemException;
		this.urlPost = urlPost;
		this.exibirAguarde = exibirAguarde;
		
		if(exibirAguarde && ApplicationContext.getInstance().getActivityPrincipal() != null){
			Thread t = new Thread() {
				@Override
				public void run() {
					ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Checked again inside the posted Runnable because the activity may
							// have been cleared between posting and running.
							if (ApplicationContext.getInstance().getActivityPrincipal() != null){
								PnlAguarde.getInstance().show(tituloAguarde);
							}
						}
					});
					
				}
			};
			t.start();
		}
		
		return this;
	}

	public void setForList(boolean forList) {
		this.forList = forList;
	}

	/**
	 * Sets up a GET without a token. urlPost is left as it was, but the non-null urlGet makes
	 * executar choose the GET branch.
	 */
	public HttpRequestTaskIUGU makeHttpRequestTask(Class classe, String urlGet, String mensagemException, boolean exibirAguarde) {
		this.classe = classe;
		this.urlGet = urlGet;
		this.mensagemException = mensagemException;
		this.exibirAguarde = exibirAguarde;
		
		if(exibirAguarde && ApplicationContext.getInstance().getActivityPrincipal() != null){
		    
			Thread t = new Thread() {
				@Override
				public void run() {
					
					   ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
		                  @Override
		                  public void run() {
		                     if (ApplicationContext.getInstance().getActivityPrincipal() != null){
		                        PnlAguarde.getInstance().show(tituloAguarde);
		                     }
		                  }
		               });
				}
			};
			t.start();
		}
		
		return this;
	}

	/**
	 * Only registers the success callback. The parameter type differs from the AsyncTask hook, so
	 * this overload is never called by the framework.
	 */
	public void onPostExecute(Runnable onPostExecute) {
		this.onPostExecute = onPostExecute;
	}

	public void onError(Runnable onError) {
		this.onError = onError;
	}

	public Object getRetorno() {
		return retorno;
	}

	public void setTituloAguarde(String tituloAguarde) {
		this.tituloAguarde = tituloAguarde;
	}

	/**
	 * Runs on the worker thread; the returned placeholder is ignored, and results travel through
	 * retorno and the flags.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		executar();

		return new Object();
	}

	/**
	 * Performs the request synchronously on the calling thread and re-enters itself for retries.
	 * Called directly rather than through execute, it never reaches onPostExecute.
	 */
	public void executar() {
		// Also runs at the start of each retry, since retries re-enter this method from the top.
		if (exibirAguarde && ApplicationContext.getInstance().getActivityPrincipal() != null) {
			PnlAguarde.getInstance().show(tituloAguarde);
		}

		// Offline: the toast and onError are posted to the UI thread. semInternet then makes
		// onPostExecute do nothing beyond closing the wait panel.
		if (!isNetworkAvailable()) {
			ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ApplicationContext.getInstance().getActivityPrincipal(), "Sem conexão com a Internet", Toast.LENGTH_LONG).show();
					if (ApplicationContext.getInstance().getActivityPrincipal() != null && onError != null) {
						ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(onError);
					}
				}
			});
			semInternet = true;
		} else {
			try {
				MyRestTemplate restTemplate = new MyRestTemplate();
				// Adds the Jackson converter so JSON bodies can be decoded; the POST branch below
				// appends more converters to the same list.
				restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
				// forList POSTs use postForEntity with no custom headers, so the token is not sent
				// on that path.
				if (forList) {
					if (urlGet != null) {
						retorno = restTemplate.getForEntity(urlGet, classe);
						allOk = true;
					} else {
						retorno = restTemplate.postForEntity(urlPost, paramPost, classe);
						allOk = true;
					}
				} else {
					if (urlGet != null) {
						retorno = restTemplate.getForObject(urlGet, classe);
						allOk = true;
					} else {
						HttpHeaders headers = new HttpHeaders();
					    // HTTP Basic credentials: the token's bytes in the platform default
					    // charset, Base64-encoded with NO_WRAP so no line break ends up in the
					    // header. A null token throws here and reaches the generic error branch.
					    headers.add("Authorization", "Basic " + Base64.encodeToString((this.tokenCabecalhoIUGU).getBytes(), Base64.NO_WRAP));
					    headers.setContentType(new MediaType("application", "json"));

					    // paramPost must be a CartaoOnline on this path; any other type fails the
					    // cast and ends with the generic error message.
					    HttpEntity<CartaoOnline> request = new HttpEntity<CartaoOnline>((CartaoOnline)paramPost, headers);
					    
					    restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
					    // Converters are tried in list order, so the String converter comes after
					    // both Jackson converters already in the list.
					    restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
					    
					    try{
					    	// With Object.class, Jackson builds a Map or List rather than a DTO.
					    	// The DTO check in onPostExecute then finds no error code, and the
					    	// success callback runs.
					    	ResponseEntity<Object> response = restTemplate.exchange(urlPost, HttpMethod.POST, request, Object.class);
					    	retorno = response.getBody();
					    	
					    	allOk = true;
					    }catch(HttpClientErrorException e){
					    	// A 422 status gets a card-data message. retorno is cleared and allOk
					    	// stays false, so only onError runs, once the panel is dismissed.
					    	if(e.getStatusCode().value() == 422){
					    		retorno = null;
					    		ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										PnlMensagem.getInstance().showMessage("Verifique os dados referentes ao seu cartão de crédito e tente novamente.",
												PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														PnlMensagem.getInstance().close();
														System.out.println(e.getMessage());
														if (ApplicationContext.getInstance().getActivityPrincipal() != null && onError != null) {
															ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(onError);
														}
													}
												});
									}
					    		});
					    	}else{
					    		// Any other 4xx status becomes a plain Exception. In the generic
					    		// branch it is not an HttpClientErrorException, so no response
					    		// body is printed for it.
					    		throw new Exception();
					    	}
					    }
					}
				}
			} catch (HttpMessageNotReadableException e) {
				// The response arrived but could not be decoded. The caller's mensagemException is
				// shown, and onError runs directly in the click handler once it is dismissed.
				e.printStackTrace();
				if (ApplicationContext.getInstance().getActivityPrincipal() != null) {
					ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PnlMensagem.getInstance().showMessage(mensagemException, PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									PnlMensagem.getInstance().close();
									if (onError != null) {
										onError.run();
									}
								}
							});
						}
					});
				}
			} catch (Exception e) {
				// Network-level failures go to the retry path; every other exception gets the
				// generic message.
				if(e instanceof UnknownHostException || e instanceof ConnectException
						|| e instanceof SocketTimeoutException || e instanceof ResourceAccessException){
					
					
					// Without a main activity nothing is retried or shown, allOk stays false, and
					// onPostExecute runs neither callback.
					if (ApplicationContext.getInstance().getActivityPrincipal() != null) {
						tentativas++;
						if(tentativas<=3){
							// The retry reuses this instance and its token, so whichever attempt
							// succeeds sets retorno and allOk. Example: a fourth failure raises
							// tentativas to 4 and shows the message instead.
							executar();
						}else{
							ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									PnlMensagem.getInstance().showMessage("Não foi possível se conectar. Por favor, verifique sua conexão ou tente novamente em alguns minutos.",
											PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													PnlMensagem.getInstance().close();
													if (ApplicationContext.getInstance().getActivityPrincipal() != null && onError != null) {
														ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(onError);
													}
												}
											});
								}
							});
						}
					}
				}else{
					// Non-network failures, including the rethrown non-422 status, end with the
					// generic message; onError runs after it is dismissed.
					if (ApplicationContext.getInstance().getActivityPrincipal() != null) {
						ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								PnlMensagem.getInstance().showMessage("Ocorreu algum erro inesperado.\nTente novamente mais tarde", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										try{
											// Only an HttpClientErrorException from the GET or
											// forList calls reaches here with a body to print; the
											// POST branch handles its own first.
											if (e instanceof HttpClientErrorException){
												String corpoResposta = ((HttpClientErrorException)e).getResponseBodyAsString();
												String msg = ((HttpClientErrorException)e).getStatusText();
												System.out.println("###############################################&&&&&&&&&&&&&&&&&&&&&&&&&&&"+corpoResposta+msg);
											}
											e.printStackTrace();
										}catch (Exception e) {

										}
										PnlMensagem.getInstance().close();
										if (ApplicationContext.getInstance().getActivityPrincipal() != null && onError != null) {
											ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(onError);
										}
									}
								});
							}
						});
					}						
				}
				// Printed for every exception in this branch, including those that lead to a
				// retry.
				e.printStackTrace();
			}
		}
	};

	/**
	 * Runs on the UI thread after doInBackground returns. It closes the wait panel whatever the
	 * outcome, including after offline or failed runs.
	 */
	@Override
	protected void onPostExecute(Object result) {
		executou = true;
		if (ApplicationContext.getInstance().getActivityPrincipal() != null) {
			PnlAguarde.getInstance().close();
		}

		// Failed and offline runs have already scheduled onError from executar, so nothing more
		// happens here.
		if (!semInternet) {
			if (allOk) {
				boolean temErro = false;

				try {
					// A DTO whose codErro is non-null and non-zero, alone or as the body of a list
					// request's response, is shown as a message and blocks the success callback.
					// Any other result carries no error code, and the callback runs.
					Object corpo = retorno instanceof ResponseEntity ? ((ResponseEntity) retorno).getBody() : retorno;
					if (corpo instanceof DTO && ((DTO) corpo).getCodErro() != null && ((DTO) corpo).getCodErro() != 0) {
						PnlMensagem.getInstance().showMessage(((DTO) corpo).getMensagem(), PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Dismissing a server error while the splash screen is still
								// showing closes it, frees its images, clears its instance and
								// calls PnlTelaMenuLateral.sair.
								if (SplashScreen.getInstance().isShowing()) {
									SplashScreen.getInstance().close();
									SplashScreen.getInstance().limparImagensMemoria();
									SplashScreen.setNull();
									PnlTelaMenuLateral.getInstance().sair();
								}
								PnlMensagem.getInstance().close();
							}
						});
						temErro = true;
					}
					
				} catch (Exception e) {

				}

				// An exception inside the DTO check is swallowed and leaves temErro false, so the
				// success callback still runs.
				if (!temErro) {
					// With a result and an activity the callback is posted to the UI thread.
					// Otherwise it runs at once, which is also the UI thread here.
					if (retorno != null && ApplicationContext.getInstance().getActivityPrincipal() != null) {
						ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(onPostExecute);
					} else {
						onPostExecute.run();
					}
				}
			}
		}
	}

	/**
	 * Returns true when the check itself throws, for example when there is no main activity, so
	 * the request is still attempted.
	 */
	public boolean isNetworkAvailable() {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationContext.getInstance().getActivityPrincipal()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		} catch (Exception e) {

		}

		return true;
	}

	public boolean isExecutou() {
		return executou;
	}

}
