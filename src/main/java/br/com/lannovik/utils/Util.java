/*
 * Shared helpers for the app's screens: unit and date formatting, colour choices from a hex
 * background, parsing of time-range text, checks for a CPF number, and rebuilding a past order
 * against the current menu. repetirPedido is the largest piece. It indexes the menu by id, copies
 * each old item whose product and options still exist, and submits the complete ones to the
 * order-confirmation screen. Items that break a group rule become pending adjustments, and the
 * first of these opens on the option screen. The other methods are stand-alone, pure or read only
 * the shared screen density in LayoutUtils.
 */
package br.com.lannovik.utils;

import android.content.res.ColorStateList;
import android.text.Html;

import br.com.lannovik.model.Cardapio;
import br.com.lannovik.model.CategoriaProduto;
import br.com.lannovik.model.GrupoOpcoes;
import br.com.lannovik.model.ItemOpcaoProduto;
import br.com.lannovik.model.ItemPedido;
import br.com.lannovik.model.ItemRepetido;
import br.com.lannovik.model.OpcaoProduto;
import br.com.lannovik.model.Pedido;
import br.com.lannovik.model.Produto;
import br.com.sylalix.view.PnlCardapio;
import br.com.sylalix.view.PnlTelaConfirmarPedido;
import br.com.sylalix.view.PnlTelaMenuLateral;
import br.com.sylalix.view.PnlTelaOpcaoProduto;
import br.com.sylalix.view.PnlTelaRealizarPedidoDelivery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class Util
{
    /**
     * Index into the pattern array of getDataString: 0 selects date with hours and minutes.
     */
    public static int FORMATO_DATA_HORA = 0;
    /**
     * Index 1 in getDataString selects the date-only pattern; any value other than 0 or 1 makes
     * that method throw ArrayIndexOutOfBoundsException.
     */
    public static int FORMATO_DATA = 1;

    public static float dpToPixel(float dp)
    {
        // Scales by the current density relative to 160 dpi, so at 320 dpi, 10 dp gives 10 * 2 =
        // 20 pixels.
        int DPI_PADRAO = 160;
        return (dp * ((float) LayoutUtils.dpiAtual / DPI_PADRAO));
    }

    public static String getDataString(Calendar data, int formato)
    {
        String[] formatos = new String[]
        {
            "dd/MM/yyyy HH:mm",
            "dd/MM/yyyy"
        };
        // A new SimpleDateFormat is built per call, using the default locale and the calendar's
        // current instant.
        return new SimpleDateFormat(formatos[formato]).format(data.getTime());
    }

    public static boolean isCorEscura(String corHex)
    {
        // Expects a "#RRGGBB" string: the hash is skipped and each pair is read as base-16; a
        // shorter string throws StringIndexOutOfBoundsException.
        int corR = Integer.valueOf(corHex.substring(1, 3), 16);
        int corG = Integer.valueOf(corHex.substring(3, 5), 16);
        int corB = Integer.valueOf(corHex.substring(5, 7), 16);
        // Weighted sum over 1000 compared with 128, e.g. #808080 gives 128 * (299 + 587 + 144) =
        // 131840, then 131, so it is not dark.
        return ((corR * 299) + (corG * 587) + (corB * 144)) / 1000 <= 128;
    }

    /**
     * Builds the check box tint for a given background so it stays visible, using the same
     * "#RRGGBB" parsing and weighting as isCorEscura.
     */
    public static ColorStateList getCorCheckBox(String corFundo)
    {
        int corR = Integer.valueOf(corFundo.substring(1, 3), 16);
        int corG = Integer.valueOf(corFundo.substring(3, 5), 16);
        int corB = Integer.valueOf(corFundo.substring(5, 7), 16);
        int luminancia = ((corR * 299) + (corG * 587) + (corB * 144)) / 1000;
        int colorDisabled;
        int colorChecked;
        int colorUnchecked;

        ColorStateList colorStates;

        // ColorStateList uses the first state set that matches, so disabled comes first and wins
        // even for a checked box; the empty set at the end matches any state and acts as the
        // fallback.
        int[][] states = new int[][]
        {
            new int[]
            {
                -android.R.attr.state_enabled
            }, // disabled
            new int[]
            {
                android.R.attr.state_checked
            }, // checked
            new int[]
            {
                -android.R.attr.state_checked
            }, // unchecked
            new int[]
            {}
        };
        // Above 128 the background counts as light, so dark tints are used; otherwise every state
        // is white.
        if (luminancia > 128)
        {
            colorDisabled = 0xFFCCCCCC;

            //Quando é claro
            int[] colors = new int[]
            {
                colorDisabled,
                0xFF000000,
                0xFF444444,
                0xFF444444
            };
            colorStates = new ColorStateList(states, colors);

        }
        else
        {
            colorDisabled = 0xFFFFFFFF;
            colorChecked = 0xFFFFFFFF;
            colorUnchecked = 0xFFFFFFFF;

            //Quando é escuro
            int[] colors = new int[]
            {
                colorDisabled,
                colorChecked,
                colorUnchecked,
                colorUnchecked
            };
            colorStates = new ColorStateList(states, colors);
        }

        return colorStates;
    }

    /**
     * Rebuilds each item of a past order from the current menu's objects and current prices, so
     * values stored in the old order are not reused.
     */
    public static void repetirPedido(Pedido pedido, Cardapio cardapio)
    {
        List<ItemPedido> itensPedidoAntigo = pedido.getItens();

        Map<Long, Produto> mapProdutoid = new HashMap<Long, Produto>();
        Map<Long, GrupoOpcoes> mapGrupoid = new HashMap<Long, GrupoOpcoes>();
        Map<Long, OpcaoProduto> mapOpcao = new HashMap<Long, OpcaoProduto>();
        Map<OpcaoProduto, Integer> mapOpcaoNivel = new HashMap<OpcaoProduto, Integer>();

        List<String> itensNaoEncontrados = new ArrayList<String>();
        Map<Produto, ItemRepetido> itensRepetidos = new HashMap<Produto, ItemRepetido>();

        // Builds lookup tables by id for products, groups and options, and records each option's
        // group position within its product as its level.
        for (CategoriaProduto categoria : cardapio.getCategorias())
        {
            for (Produto produto : categoria.getProdutos())
            {
                mapProdutoid.put(produto.getId(), produto);
                int nivel = 0;
                for (GrupoOpcoes gp : produto.getOpcoes())
                {
                    mapGrupoid.put(gp.getId(), gp);
                    for (OpcaoProduto opcao : gp.getOpcoes())
                    {
                        mapOpcao.put(opcao.getId(), opcao);
                        mapOpcaoNivel.put(opcao, nivel);
                    }
                    // The level counts groups per product and restarts at 0 for each product.
                    nivel++;
                }
            }
        }

        for (ItemPedido itemPedidoAntigo : itensPedidoAntigo)
        {
            ItemPedido novoItemPedido = new ItemPedido();
            Produto produtoAntigo = itemPedidoAntigo.getProduto();
            if (mapProdutoid.containsKey(produtoAntigo.getId()))
            {
                Produto produtoNovo = mapProdutoid.get(produtoAntigo.getId());
                novoItemPedido.setProduto(produtoNovo);
                // The historical price is taken from the current menu product, not from the old
                // item.
                novoItemPedido.setValorProdutoHistorico(produtoNovo.getValor());

                novoItemPedido.setQuantidade(itemPedidoAntigo.getQuantidade());

                List<ItemOpcaoProduto> novaListaItensOpcao = new ArrayList<ItemOpcaoProduto>();
                Map<OpcaoProduto, Integer> mapItensEscolhidos = new HashMap<OpcaoProduto, Integer>();
                boolean cancelado = false;

                for (ItemOpcaoProduto itemOpcaoAntigo : itemPedidoAntigo.getItensOpcaoProduto())
                {
                    // An option no longer in the menu cancels the whole item and stops copying its
                    // options; the group checks below still run for the item.
                    if (mapOpcao.containsKey(itemOpcaoAntigo.getOpcaoProduto().getId()))
                    {
                        ItemOpcaoProduto itemOpcaoNovo = new ItemOpcaoProduto();
                        itemOpcaoNovo.setOpcaoProduto(mapOpcao.get(itemOpcaoAntigo.getOpcaoProduto().getId()));
                        itemOpcaoNovo.setQuantidade(itemOpcaoAntigo.getQuantidade());
                        itemOpcaoNovo.setValorHistorico(itemOpcaoNovo.getOpcaoProduto().getValor());
                        // Hands the option's group level to the new item so it can be placed on
                        // the matching option screen.
                        itemOpcaoNovo.definirTela(mapOpcaoNivel.get(itemOpcaoNovo.getOpcaoProduto()));

                        // Inserting at index 0 leaves the new option list in the reverse of the
                        // old order.
                        novaListaItensOpcao.add(0, itemOpcaoNovo);
                        mapItensEscolhidos.put(itemOpcaoNovo.getOpcaoProduto(), itemOpcaoNovo.getQuantidade());
                    }
                    else
                    {
                        itensNaoEncontrados.add("Opção " + itemOpcaoAntigo.getOpcaoProduto().getNome() + " do produto " + itemPedidoAntigo.getProduto().getNome());
                        cancelado = true;
                        break;
                    }
                }

                int nivel = 0;

                for (GrupoOpcoes gpNovo : produtoNovo.getOpcoes())
                {
                    int quantidadeMinima = 0;
                    if (gpNovo.getQuantidadeMinima() != null)
                    {
                        quantidadeMinima = gpNovo.getQuantidadeMinima();
                    }

                    // The first option's adicional value decides how the group is checked, so
                    // every group needs at least one option or get(0) throws.
                    int adicional = gpNovo.getOpcoes().get(0).getAdicional();

                    int quantidadeEscolhida = 0;

                    // When adicional is 0 the group only needs one chosen option; otherwise, with
                    // a positive minimum, the chosen quantities are summed against it.
                    if (adicional == 0)
                    {
                        boolean alguemEscolhido = false;
                        for (OpcaoProduto opcao : gpNovo.getOpcoes())
                        {
                            if (mapItensEscolhidos.containsKey(opcao))
                            {
                                alguemEscolhido = true;
                                break;
                            }
                        }
                        if (!alguemEscolhido)
                        {
                            //ajustar na tela de opções
                            ItemRepetido itemRepetido = new ItemRepetido();
                            itemRepetido.setNivel(nivel);
                            itemRepetido.setGrupoOriginal(gpNovo);
                            itemRepetido.setNovoItemPedido(novoItemPedido);

                            itemRepetido.setNovoItemOpcaoProdutoList(novaListaItensOpcao);
                            itemRepetido.setMensagem(" - O Grupo " + gpNovo.getNome() + " exige que uma opção seja marcada.");
                            itemRepetido.setMeuProduto(produtoAntigo);

                            // Pending items are keyed by the old product object, so a later
                            // failing group for the same key only appends to the message and keeps
                            // the first group and level.
                            if (!itensRepetidos.containsKey(produtoAntigo))
                            {
                                itensRepetidos.put(produtoAntigo, itemRepetido);
                            }
                            else
                            {
                                ItemRepetido itemExistente = itensRepetidos.get(produtoAntigo);
                                String mensagem = itemExistente.getMensagem() + "<br/> - O Grupo " + gpNovo.getNome() + " exige quantidade mínima de " + quantidadeMinima + " opções";
                                itemExistente.setMensagem(mensagem);
                                itensRepetidos.put(produtoAntigo, itemExistente);
                            }

                            cancelado = true;
                        }
                    }
                    else if (quantidadeMinima > 0)
                    {
                        for (OpcaoProduto opcao : gpNovo.getOpcoes())
                        {
                            if (mapItensEscolhidos.containsKey(opcao))
                            {
                                quantidadeEscolhida += mapItensEscolhidos.get(opcao);
                            }
                        }

                        if (quantidadeEscolhida < quantidadeMinima)
                        {
                            //ajustar na tela de opções
                            ItemRepetido itemRepetido = new ItemRepetido();
                            itemRepetido.setNivel(nivel);
                            itemRepetido.setGrupoOriginal(gpNovo);
                            itemRepetido.setNovoItemPedido(novoItemPedido);

                            itemRepetido.setNovoItemOpcaoProdutoList(novaListaItensOpcao);
                            itemRepetido.setMensagem(" - O Grupo " + gpNovo.getNome() + " exige quantidade mínima de " + quantidadeMinima + " opções");
                            itemRepetido.setMeuProduto(produtoAntigo);

                            if (!itensRepetidos.containsKey(produtoAntigo))
                            {
                                itensRepetidos.put(produtoAntigo, itemRepetido);
                            }
                            else
                            {
                                ItemRepetido itemExistente = itensRepetidos.get(produtoAntigo);
                                String mensagem = itemExistente.getMensagem() + "<br/> - O Grupo " + gpNovo.getNome() + " exige quantidade mínima de " + quantidadeMinima + " opções";
                                itemExistente.setMensagem(mensagem);
                                itensRepetidos.put(produtoAntigo, itemExistente);
                            }

                            cancelado = true;
                        }
                    }
                    nivel++;
                }

                // Only an item with every option found and every group satisfied is sent on;
                // atualizadDados must run before submter so the confirmation screen submits this
                // item.
                if (!cancelado)
                {
                    novoItemPedido.setItensOpcaoProduto(novaListaItensOpcao);

                    PnlTelaConfirmarPedido.getInstance().atualizadDados(novoItemPedido);
                    PnlTelaConfirmarPedido.getInstance().submter();
                }
            }
            else
            {
                itensNaoEncontrados.add(itemPedidoAntigo.getProduto().getNome());
            }
        }

        // The pending list comes from the map's values, so its order is not defined; the first
        // entry is opened for adjustment and the rest are stored back as pending.
        if (itensRepetidos.size() > 0)
        {
            List<ItemRepetido> listaRepetidos = new ArrayList<ItemRepetido>(itensRepetidos.values());

            PnlTelaConfirmarPedido.getInstance().setItensPendentes(listaRepetidos);

            ItemRepetido aRemover = PnlTelaConfirmarPedido.getInstance().getItensPendentes().get(0);

            // The option screen is reset to depth 0 before loading the item, the group to fix and
            // its partly built option list.
            PnlTelaOpcaoProduto.getInstance().setNivelProfundidade(0);
            PnlTelaOpcaoProduto.getInstance().dadosRepetirPedido(aRemover.getNovoItemPedido(),
                    aRemover.getGrupoOriginal(), aRemover.getNovoItemOpcaoProdutoList());

            listaRepetidos.remove(0);

            PnlTelaConfirmarPedido.getInstance().setItensPendentes(listaRepetidos);

            // Without missing items the message just ends with blank lines; with them the block is
            // replaced by a heading and one line per missing name.
            StringBuilder stringBuilder = new StringBuilder("<br/><br/><br/>");
            if (itensNaoEncontrados.size() > 0)
            {
                stringBuilder = new StringBuilder("<h3>Os seguintes itens não foram encontrados: </h3>");
                for (String item : itensNaoEncontrados)
                {
                    stringBuilder.append(" - ");
                    stringBuilder.append(item);
                    stringBuilder.append("<br/>");
                }
            }

            PnlMensagemGrande.getInstance().showMessage(Html.fromHtml("<h3>Ajuste os itens do " + aRemover.getMeuProduto().getNome() + "  para prosseguir: </h3>" +
                    aRemover.getMensagem() + stringBuilder));
            LayoutUtils.showScreen(PnlTelaOpcaoProduto.getInstance());

        }
        else
        {
            // With no pending items the flow moves on to the delivery order screen.
            LayoutUtils.showScreen(PnlTelaRealizarPedidoDelivery.getInstance());
        }

        // Runs after the branch above has already shown the delivery screen, so when items are
        // missing and none are pending the menu becomes the final screen, reloaded and shown with
        // the list of missing names.
        if (itensNaoEncontrados.size() > 0 && itensRepetidos.size() == 0)
        {
            PnlCardapio.getInstance().atualizar(cardapio, PnlTelaMenuLateral.getInstance().isPossuiTelaCardapio());
            LayoutUtils.showScreen(PnlCardapio.getInstance());

            StringBuilder mensagem = new StringBuilder("<h3>Os seguintes itens não foram encontrados: </h3>");
            for (String item : itensNaoEncontrados)
            {
                mensagem.append(" - ");
                mensagem.append(item);
                mensagem.append("<br/>");
            }
            PnlMensagemGrande.getInstance().showMessage(Html.fromHtml(mensagem.toString()));
        }
    }

    /**
     * Turns delivery time text into one integer: letters and spaces are removed, then a single
     * number or a two-part "a-b" range is read; null, empty or unparsable text gives 0.
     */
    public static int getTempoInteiro(String stringTempo, int valorMinimo)
    {
        if((stringTempo != null) && (!stringTempo.isEmpty()))
        {
            // Besides letters, the A-z class also removes the few punctuation characters that lie
            // between 'Z' and 'a'.
            stringTempo = stringTempo.replaceAll("[A-z]", "");
            stringTempo = stringTempo.replace(" ", "");

            if(stringTempo.contains("-"))
            {
                // A value with more than one dash splits into more than two parts and falls
                // through to 0.
                String[] valores = stringTempo.split("-");

                if(valores.length == 2)
                {
                    // The lower bound is returned when it is at or below valorMinimo, else the
                    // upper one: "30-45 min" gives 30 for valorMinimo 40 and 45 for valorMinimo
                    // 20.
                    if((isNumeric(valores[0])) && (Integer.parseInt(valores[0]) <= valorMinimo))
                    {
                        return Integer.parseInt(valores[0]);
                    }
                    else if(isNumeric(valores[1]))
                    {
                        return Integer.parseInt(valores[1]);
                    }
                }
            }
            else if(isNumeric(stringTempo))
            {
                return Integer.parseInt(stringTempo);
            }
        }
        return 0;
    }

    /**
     * Accepts an optional minus sign, digits, and an optional decimal part.
     */
    private static boolean isNumeric(String str)
    {
        return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
    }

    /**
     * A single character can only match the pattern as one digit, so this is true only for '0' to
     * '9'.
     */
    public static boolean isNumeric(char c)
    {
        return Character.toString(c).matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
    }

    /**
     * True for any non-empty string, including one that holds only spaces.
     */
    public static boolean existeTexto(String texto)
    {
        return ((texto != null) && (!texto.isEmpty()));
    }

    /**
     * Returns the current moment in the device's default time zone.
     */
    public static Calendar getData()
    {
        Calendar data = Calendar.getInstance();
        data.setTimeZone(TimeZone.getDefault());
        return data;
    }

    /**
     * Checks the two CPF check digits after dots and dashes are removed; any other non-digit
     * character makes Integer.parseInt throw NumberFormatException.
     */
    public static boolean isCpfValido(String str_cpf)
    {

        String str_cpf_1 = str_cpf.replace(".", "");
        String str_cpf_2 = str_cpf_1.replace("-", "");

        // declaração de variaveis
        int i;
        int j;
        int digito1;
        int digito2;
        int calculo1 = 0;
        int calculo2 = 0;

        if (str_cpf_2.length() != 11)
        {
            return false;
        }
        else
        {
            // First check digit: the first nine digits are weighted 10 down to 2, and the sum
            // times 10 is taken mod 11, e.g. a sum of 162 gives 1620 % 11 = 3.
            for (i = 0, j = 10; i < 9; i++, j--)
            {
                calculo1 += Integer.parseInt(str_cpf_2.substring(i, i + 1)) * j;
            }
            calculo1 = (calculo1 * 10) % 11;

            // A remainder of 10 cannot be one digit, so it counts as 0; the same rule applies to
            // the second digit.
            if (calculo1 == 10)
            {
                calculo1 = 0;
            }
            // Second check digit: the first ten digits, including the first check digit, are
            // weighted 11 down to 2.
            for (i = 0, j = 11; i < 10; i++, j--)
            {
                calculo2 += Integer.parseInt(str_cpf_2.substring(i, i + 1)) * j;
            }
            calculo2 = (calculo2 * 10) % 11;
            if (calculo2 == 10)
            {
                calculo2 = 0;
            }
            // Valid only when both computed digits equal the tenth and eleventh digits of the
            // input.
            if (calculo1 == Integer.parseInt(str_cpf_2.substring(9, 10)))
            {
                if (calculo2 == Integer.parseInt(str_cpf_2.substring(10, 11)))
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }
    }
}
