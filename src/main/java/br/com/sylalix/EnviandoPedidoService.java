/*
 * Runs as a started service that polls the web service for the status of a pending order and
 * reacts once the order reaches a final state. verificarPedido starts a thread that waits 3
 * seconds, takes the order from the sending screen (or from the id stored under "ultimoPedido"
 * when no main activity exists) and fires one HttpRequestTask. Its callbacks either poll again or
 * call processarPedido, which branches on the flags set from the status. Acceptance continues in
 * confirmarVisualizacao, which fetches the full order and stops the service, while cancellation,
 * payment failure and expiry stop it directly. Each final outcome resets the stored id to 0, and
 * appAberto decides whether dialogs, notifications or both are shown.
 */
package br.com.sylalix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import br.com.lannovik.model.ConstantesStatusPedido;
import br.com.lannovik.model.Pedido;
import br.com.lannovik.model.StatusPedido;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.Sistema;
import br.com.sylalix.view.PnlCardapio;
import br.com.sylalix.view.PnlTelaEnviandoPedido;
import br.com.sylalix.view.PnlTelaRealizarPedidoDelivery;

import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EnviandoPedidoService extends Service {

    /**
     * This holds the status request last fired; a new one is built only when it is null or has
     * finished, so slow responses don't stack requests.
     */
    HttpRequestTask httpRequestTask;
    /**
     * Records whether the main activity existed at the last poll. It starts true, so the first
     * start command of a new instance updates the sending screen before any poll has run.
     */
    boolean appAberto = true;
    /**
     * When the app is open, this is replaced by the sending screen's order; otherwise only its id
     * is set, from preferences.
     */
    Pedido pedido = new Pedido();
    /**
     * These final-state flags are set from the latest status response and cleared at the start of
     * each poll; processarPedido checks acceptance, then cancellation, then payment failure.
     */
    boolean pedidoAceito = false;
    boolean pedidoExpirado = false;
    boolean pedidoCancelado = false;
    boolean pedidoFalhaPagamento = false;
    /**
     * Static reference to the service, set again on each start command.
     */
    public static Context context;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        System.out.println("######################## Iniciou serviço ##################################");
        //Escutar respostas do distribuidor
        verificarPedido();

        //Notificar o usuário, caso o app esteja aberto
        if (appAberto) {
            try {
                // Tells the sending screen the search has begun; a failure here is only printed,
                // so the poll already started keeps running.
                PnlTelaEnviandoPedido.getInstance().localizandoDistribuidor();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // START_STICKY lets the system recreate the service after it is killed; a new instance
        // with no main activity registered reads the order id from preferences.
        return Service.START_STICKY;
    }

    public void exibirNotificacao(String title, String msg, int tipo) {
        // Vibrar
        try {
            // Vibration failures, such as a missing vibrator service, are swallowed so the
            // notification is still posted.
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(500);
        } catch (Exception e) {
        }

        // The main activity is preferred as context, and the service is used when the app is
        // closed.
        Context context = ApplicationContext.getInstance().getActivityPrincipal();
        if (context == null) {
            context = this;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Class<?> destino = null;
        try {
            // The target activity is looked up by class name under the package reported by
            // ApplicationContext.
            destino = Class.forName(ApplicationContext.getInstance().getPackg() + ".MainActivity");
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
        Intent intent = new Intent(context, destino);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_UPDATE_CURRENT keeps the earlier pending intent with request code 0, so tapping an
        // older notification still opens the activity.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri som = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String titulo = title;

        // A null or empty title falls back to a fixed app title.
        if (titulo == null || titulo.isEmpty()) {
            titulo = "Cliente Fiel";
        }
        
        // tipo indexes this array, so only 0 (used here for acceptance) and 1 (used for the other
        // outcomes) are valid; any other value throws ArrayIndexOutOfBoundsException.
        final int[] idsDrawables = {R.drawable.selo_verde,R.drawable.bell};
            
        Notification noti = new NotificationCompat.Builder(context).setContentTitle(titulo).setContentText(msg)
                .setContentIntent(pIntent)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(idsDrawables[tipo])
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), idsDrawables[tipo]))
                .setSound(som).setVibrate(new long[] {1000})
                .setLights(Color.BLUE, 3000, 3000).build();
        // Auto-cancel dismisses the notification when the user taps it.
        noti.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
        noti.defaults |= Notification.DEFAULT_SOUND;
        noti.defaults |= Notification.DEFAULT_VIBRATE;

        // Each call takes a random id, so a new notification is posted next to earlier ones rather
        // than replacing them.
        nm.notify(new Random().nextInt(), noti);
    }

    public void verificarPedido() {

        // Each call spawns a fresh thread, and further polls come from the request callbacks
        // calling this method again, so the 3-second sleep sets the polling interval.
        Thread th = new Thread() {

            @Override
            public void run() {
                try {
                    sleep(3000);
                } catch (InterruptedException ex) {
                    Logger.getLogger(PnlTelaEnviandoPedido.class.getName()).log(Level.SEVERE, null, ex);
                }

                System.out.println("######################## processar pedido service ##################################");
                // Clearing the flags before each request keeps a result from an earlier poll from
                // triggering processarPedido.
                pedidoAceito = false;
                pedidoExpirado = false;
                pedidoCancelado = false;
                pedidoFalhaPagamento = false;

                //Obter o último pedido registrado
                if (ApplicationContext.getInstance().getActivityPrincipal() == null) {
                    appAberto = false;
                    SharedPreferences settings;
                    // The "ultimoPedido" key holds the id of the order still awaiting an answer,
                    // or 0 when there is none.
                    settings = getSharedPreferences("appdelivery", Context.MODE_PRIVATE);
                    Long idUltimoPedido = settings.getLong("ultimoPedido", 0);
                    pedido.setId(idUltimoPedido);
                    if (idUltimoPedido == 0) {
                        // With no stored order the service stops itself; pedido then has id 0, so
                        // the check below also ends this poll.
                        stopSelf();
                    }
                } else {
                    // With the app open, or opened again, the order shown on the sending screen is
                    // the one polled.
                    appAberto = true;
                    pedido = PnlTelaEnviandoPedido.getInstance().pedido;
                }

                // Returning here ends polling, since no further call is scheduled.
                if (pedido == null || pedido.getId() == 0) {
                    return;
                }

                // This marks the sending screen as busy; the cancellation, payment-failure and
                // expiry branches set it back to false.
                PnlTelaEnviandoPedido.processando = true;
                System.out.println("######################## While pedido service ################################## " + pedido.getId());

                // If an earlier request is still running, this poll ends without scheduling
                // another, and that request's callbacks keep the loop going.
                if (httpRequestTask == null || httpRequestTask.isExecutou()) {
                    //Não chamar várias vezes caso o http seja lento
                    httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(StatusPedido.class,
                            Sistema.urlBaseWs + "cliente/ObterStatusPedido/" + pedido.getId(),
                            "Falha ao enviar pedido!", false);

                    httpRequestTask.onPostExecute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                StatusPedido sp = (StatusPedido) httpRequestTask.getRetorno();
                                if (sp.getStatus().equals(ConstantesStatusPedido.STATUS_EXPIRADO)) { //em expiração
                                }
                                // Accepted, confirmation-viewed and paid all count as acceptance;
                                // any status outside the four groups leads to another poll.
                                pedidoAceito = sp.getStatus().equals(ConstantesStatusPedido.STATUS_ACEITO) || sp.getStatus().equals(ConstantesStatusPedido.STATUS_CCONFIRMACAO_VISUALIZADA) || sp.getStatus().equals(ConstantesStatusPedido.STATUS_PAGO);
                                pedidoExpirado = sp.getStatus().equals(ConstantesStatusPedido.STATUS_EXPIRADO);
                                pedidoCancelado = sp.getStatus().equals(ConstantesStatusPedido.STATUS_CANCELADO_PELO_CLIENTE) || sp.getStatus().equals(ConstantesStatusPedido.STATUS_CANCELADO_PELO_DISTRIBUIDOR);
                                pedidoFalhaPagamento = sp.getStatus().equals(ConstantesStatusPedido.STATUS_FALHA_PAGAMENTO);
                                if (pedidoAceito || pedidoExpirado || pedidoCancelado || pedidoFalhaPagamento) {
                                    processarPedido();
                                } else {
                                    //Aguardar 3 segundos e enviar nova requisição
                                    verificarPedido();
                                }
                            } catch (Exception ex) {
                                // A null response or status lands here and is retried like a
                                // status that is not final.
                                ex.printStackTrace();
                                //Aguardar 3 segundos e enviar nova requisição
                                verificarPedido();
                            }
                        }
                    });

                    // Request errors also retry after the next 3-second wait, with no limit on
                    // attempts.
                    httpRequestTask.onError(new Runnable() {
                        @Override
                        public void run() {
                            //Aguardar 3 segundos e enviar nova requisição
                            verificarPedido();
                        }
                    });

                    //Disparar Http
                    httpRequestTask.execute();
                }

            }
        };
        th.start();
    }

    public void processarPedido() {

        // The statuses behind the flags exclude one another, so when this is reached from the
        // poll, the final else branch means the order expired.
        if (pedidoAceito) {
            if (appAberto) {
                ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The flag passed is true only when the payment method's description is
                        // exactly "Cartão".
                        PnlTelaEnviandoPedido.getInstance().distribuidorLocalizado(pedido.getFormaPagamento().getDescricao().equals("Cartão"));
                    }
                });
            }

            //Obter o pedido que o distribuidor aceitou
            confirmarVisualizacao(pedido);

            // Only the stored id is cleared here; the service keeps running until the success
            // callback of confirmarVisualizacao stops it.
            SharedPreferences settings;
            SharedPreferences.Editor editor;
            settings = getSharedPreferences("appdelivery", Context.MODE_PRIVATE);
            editor = settings.edit();
            // A zero id makes a recreated service find no order and stop.
            editor.putLong("ultimoPedido", 0L);
            editor.apply();
        } else if (pedidoCancelado) {
            if (appAberto) {
                ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PnlTelaEnviandoPedido.processando = false;
                        PnlTelaEnviandoPedido.acabouDePedir = false;
                        // An order with a named supplier gets only a dialog that returns to the
                        // menu. Otherwise a bell-icon notification is also posted, and the dialog
                        // shows the order's own message (leading to the delivery order screen)
                        // when there is one, or a default text leading to the menu.
                        if (pedido.getFornecedor() != null && pedido.getFornecedor().getNome() != null) {
                            PnlMensagem.getInstance().showMessage("Uma solicitação de cancelamento para o pedido foi registrada.", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
                                public void onClick(View e) {
                                    PnlMensagem.getInstance().close();
                                    LayoutUtils.showScreen(PnlCardapio.getInstance());
                                }
                            });
                        } else {
                            exibirNotificacao("Seu pedido foi cancelado!", "", 1);
                            if (pedido.getMensagem() != null && !pedido.getMensagem().isEmpty()) {
                                PnlMensagem.getInstance().showMessage(pedido.getMensagem(), PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
                                    public void onClick(View e) {
                                        PnlMensagem.getInstance().close();
                                        LayoutUtils.showScreen(PnlTelaRealizarPedidoDelivery.getInstance());
                                    }
                                });
                            } else {
                                PnlMensagem.getInstance().showMessage("Seu pedido foi cancelado!", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
                                  
                                    public void onClick(View e) {
                                        PnlMensagem.getInstance().close();
                                        LayoutUtils.showScreen(PnlCardapio.getInstance());
                                    }
                                });
                            }
                        }
                    }
                });
            }

            //Caso o pedido seja rejeitado, para o serviço
            SharedPreferences settings;
            SharedPreferences.Editor editor;
            settings = getSharedPreferences("appdelivery", Context.MODE_PRIVATE);
            editor = settings.edit();
            editor.putLong("ultimoPedido", 0L);
            editor.apply();

            PnlTelaEnviandoPedido.processando = false;
            // The service stops right here, and with the app closed this branch shows the user
            // nothing.
            stopSelf();
        } else if (pedidoFalhaPagamento) {
            if (appAberto) {
                ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PnlTelaEnviandoPedido.processando = false;
                        PnlTelaEnviandoPedido.acabouDePedir = false;
                        // This follows the cancellation branch, with payment-failure texts.
                        if (pedido.getFornecedor() != null && pedido.getFornecedor().getNome() != null) {
                            PnlMensagem.getInstance().showMessage("O pagamento com cartão de crédito não foi aprovado.", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
                                public void onClick(View e) {
                                    PnlMensagem.getInstance().close();
                                    LayoutUtils.showScreen(PnlCardapio.getInstance());
                                }
                            });
                        } else {
                            exibirNotificacao("Pagamento não aprovado", "", 1);
                            if (pedido.getMensagem() != null && !pedido.getMensagem().isEmpty()) {
                                PnlMensagem.getInstance().showMessage(pedido.getMensagem(), PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
                                    public void onClick(View e) {
                                        PnlMensagem.getInstance().close();
                                        LayoutUtils.showScreen(PnlTelaRealizarPedidoDelivery.getInstance());
                                    }
                                });
                            } else {
                                PnlMensagem.getInstance().showMessage("O pagamento do cartão de crédito não foi aprovado", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
                                    public void onClick(View e) {
                                        PnlMensagem.getInstance().close();
                                        LayoutUtils.showScreen(PnlCardapio.getInstance());
                                    }
                                });
                            }
                        }
                    }
                });
            }

            //Caso o pedido seja rejeitado, para o serviço
            SharedPreferences settings;
            SharedPreferences.Editor editor;
            settings = getSharedPreferences("appdelivery", Context.MODE_PRIVATE);
            editor = settings.edit();
            editor.putLong("ultimoPedido", 0L);
            editor.apply();

            PnlTelaEnviandoPedido.processando = false;
            stopSelf();
        } else {
            // Expiry posts its notification even with the app closed, and adds a dialog leading to
            // the delivery order screen when the app is open.
            exibirNotificacao("Nenhum Funcionário atendeu sua solicitação.", "Tente novamente mais tarde", 1);
            if (appAberto) {
                ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PnlMensagem.getInstance().showMessage("Nenhum Funcionário atendeu sua solicitação.\nEntre em contato com um responsável pelo estabelecimento.", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
                            public void onClick(View e) {
                                PnlMensagem.getInstance().close();
                                LayoutUtils.showScreen(PnlTelaRealizarPedidoDelivery.getInstance());
                            }
                        });
                    }
                });
            }

            //Caso o pedido seja rejeitado, para o serviço
            SharedPreferences settings;
            SharedPreferences.Editor editor;
            settings = getSharedPreferences("appdelivery", Context.MODE_PRIVATE);
            editor = settings.edit();
            editor.putLong("ultimoPedido", 0L);
            editor.apply();
            PnlTelaEnviandoPedido.processando = false;
            stopSelf();

        }
    }

    public void confirmarVisualizacao(final Pedido p) {
        // Fetches the full order by id; the task is local, so each retry builds a new one.
        final HttpRequestTask httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(Pedido.class,
                Sistema.urlBaseWs + "cliente/ObterPedido/" + p.getId(),
                "Falha ao enviar pedido!", false);
        httpRequestTask.onPostExecute(new Runnable() {
            @Override
            public void run() {
                // With the app open, the notification, the hand-off of the fetched order to the
                // sending screen and stopSelf run on the UI thread, while the stored id is cleared
                // below in both cases, possibly before that posted work runs.
                if (appAberto) {
                    ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            exibirNotificacao("Pedido aceito!", "Agora é so relaxar e aguardar", 0);
                            PnlTelaEnviandoPedido.getInstance().pedidoAceitoDistribuidor((Pedido) httpRequestTask.getRetorno());
                            stopSelf();
                        }
                    });
                } else {
                    exibirNotificacao("Pedido aceito!", "Agora é so relaxar e aguardar", 0);
                    PnlTelaEnviandoPedido.processando = false;
                    stopSelf();
                }
                SharedPreferences settings;
                SharedPreferences.Editor editor;
                settings = getSharedPreferences("appdelivery", Context.MODE_PRIVATE);
                editor = settings.edit();
                editor.putLong("ultimoPedido", 0L);
                editor.apply();
            }
        });

        httpRequestTask.onError(new Runnable() {
            @Override
            public void run() {
                try {
                    // The wait runs on whichever thread calls the error callback, and then a new
                    // request is made, with no limit on retries.
                    Thread.sleep(3000);
                } catch (InterruptedException ex) {
                    Logger.getLogger(PnlTelaEnviandoPedido.class.getName()).log(Level.SEVERE, null, ex);
                }
                confirmarVisualizacao(p);
            }
        });

        httpRequestTask.execute();
    }

}
