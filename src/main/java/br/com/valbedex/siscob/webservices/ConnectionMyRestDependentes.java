package br.com.valbedex.siscob.webservices;

import android.util.Log;

import br.com.valbedex.siscob.bean.BeanDependentes;
import br.com.valbedex.siscob.db.GerenciaConexao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Busca os dependentes (array "Dependentes") na URL, ou no arquivo dependentes.txt, e os grava em
 * DEPENDENTES (o mesmo DTE_ID e substituido). Defina context e btn antes do execute().
 */
public class ConnectionMyRestDependentes extends ConnectionMyRestBase<BeanDependentes> {

    public ConnectionMyRestDependentes() {
        super("dependentes.txt", "Buscando dados, aguarde...",
                "Não foi possivel acessar as informações dos Dependentes...");
    }

    /**
     * Funcao responsvel por interpretar o json retornado
     */
    @Override
    protected List<BeanDependentes> getTrends(String jsonString) {
        List<BeanDependentes> lista = new ArrayList<BeanDependentes>();

        try {
            JSONArray jsonProduct_jsonarray = new JSONObject(jsonString).getJSONArray("Dependentes");

            for (int i = 0; i < jsonProduct_jsonarray.length(); i++) {
                JSONObject c = jsonProduct_jsonarray.getJSONObject(i);

                lista.add(new BeanDependentes(c.getInt("CLI_ID"), c.getInt("DTE_ID"),
                        c.getString("DTE_NOME"), c.getString("DTE_PAR_ID"),
                        c.getString("DTE_DATA_FALECIMENTO")));
            }
        } catch (JSONException e) {
            Log.e("ERRRO", e.toString());
            lista.clear();
        }

        return lista;
    }

    @Override
    protected void gravar(GerenciaConexao gerencia, List<BeanDependentes> result) {
        gerencia.MultipleInsertDependentes(result);
    }
}
