package br.com.valbedex.siscob.webservices;

import android.app.AlertDialog;
import android.util.Log;

import br.com.valbedex.siscob.R;
import br.com.valbedex.siscob.bean.BeanDependentes;
import br.com.valbedex.siscob.db.GerenciaConexao;

import java.io.File;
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
        super("dependentes.txt", "Buscando dados, aguarde...");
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
    protected void onPostExecute(List<BeanDependentes> result) {
        super.onPostExecute(result);
        dialog.dismiss();

        try {
            if (result.size() > 0) {
                GerenciaConexao gerencia = new GerenciaConexao(context, "siscob", 1);
                gerencia.MultipleInsertDependentes(result);
                //bloqueando o botao
                disableEnableButton(btn, false);

                if (OPTIONS_READ_FILE) {
                    File file = arquivo();
                    if (file.exists()) file.delete();
                }
            } else {
                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.app_name))
                        .setMessage("Não foi possivel acessar as informações dos Dependentes...")
                        .setPositiveButton("OK", null).create().show();
            }
        } catch (Exception e) {
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.app_name))
                    .setMessage("Não foi possivel realizar a conexão !")
                    .setPositiveButton("OK", null).create().show();
        }
    }
}
