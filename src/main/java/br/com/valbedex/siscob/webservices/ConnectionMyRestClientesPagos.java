package br.com.valbedex.siscob.webservices;

import android.util.Log;

import br.com.valbedex.siscob.bean.Bean_ClientesPagos;
import br.com.valbedex.siscob.db.GerenciaConexao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Busca as parcelas pagas no escritorio (array "ClientesPagos") na URL, ou no arquivo
 * clientespagos.txt, e marca as parcelas (PAGO_ESCRITORIO) e os clientes (CLI_PAGO = '2').
 * Defina context e btn antes do execute().
 */
public class ConnectionMyRestClientesPagos extends ConnectionMyRestBase<Bean_ClientesPagos> {

    public ConnectionMyRestClientesPagos() {
        super("clientespagos.txt", "Buscando dados, aguarde...",
                "Não foi possivel acessar as informações dos Clientes Pagos...");
    }

    /**
     * Funcao responsvel por interpretar o json retornado
     */
    @Override
    protected List<Bean_ClientesPagos> getTrends(String jsonString) {
        List<Bean_ClientesPagos> lista = new ArrayList<Bean_ClientesPagos>();

        try {
            JSONArray jsonProduct_jsonarray = new JSONObject(jsonString).getJSONArray("ClientesPagos");

            for (int i = 0; i < jsonProduct_jsonarray.length(); i++) {
                JSONObject c = jsonProduct_jsonarray.getJSONObject(i);

                lista.add(new Bean_ClientesPagos(c.getInt("REC_ID"), c.getInt("REC_CLI_ID"),
                        c.getInt("CLI_SEQUENCIAL"), (float) c.getDouble("CLI_SALDO"),
                        c.getString("REF_ULT_TAXA")));
            }
        } catch (JSONException e) {
            Log.e("ERRRO", e.toString());
            lista.clear();
        }

        return lista;
    }

    @Override
    protected void gravar(GerenciaConexao gerencia, List<Bean_ClientesPagos> result) {
        gerencia.MultipleInsertClientesPagos_Contas_Receber(result);
        gerencia.MultipleInsertClientesPagos_Clientes(result);
    }
}
