/*
 * Downloads the company data from the "Empresa" JSON array and rewrites the EMPRESA table with it.
 * getTrends turns the JSON text into beans, and gravar writes them; both override hooks of
 * ConnectionMyRestBase.
 */
package br.com.valbedex.siscob.webservices;

import android.util.Log;

import br.com.valbedex.siscob.bean.Bean_Empresa;
import br.com.valbedex.siscob.db.GerenciaConexao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Busca os dados da empresa (array "Empresa") na URL, ou no arquivo empresa.txt, e substitui a
 * tabela EMPRESA. Defina context e btn antes do execute().
 */
public class ConnectionMyRestEmpresa extends ConnectionMyRestBase<Bean_Empresa> {

    public ConnectionMyRestEmpresa() {
        super("empresa.txt", "Buscando dados, aguarde...",
                "Não foi possivel acessar as informações da Empresa...");
    }

    /**
     * Funcao responsvel por interpretar o json retornado
     */
    @Override
    protected List<Bean_Empresa> getTrends(String jsonString) {
        List<Bean_Empresa> lista = new ArrayList<Bean_Empresa>();

        try {
            // A missing "Empresa" key throws JSONException, which lands in the catch below just as
            // a bad field would.
            JSONArray jsonProduct_jsonarray = new JSONObject(jsonString).getJSONArray("Empresa");

            for (int i = 0; i < jsonProduct_jsonarray.length(); i++) {
                JSONObject c = jsonProduct_jsonarray.getJSONObject(i);

                // Every field is read with getString, so a missing key aborts the whole parse
                // rather than leaving a null in the bean.
                lista.add(new Bean_Empresa(c.getString("PREF_REIMPRIME_BAIXA_ANDROID"),
                        c.getString("EMP_NOME_FANTASIA"), c.getString("EMP_CNPJ"),
                        c.getString("EMP_TELEFONE"), c.getString("EMP_MUN"), c.getString("MENS")));
            }
        } catch (JSONException e) {
            Log.e("ERRRO", e.toString());
            // Clearing discards the rows already parsed, so a partly bad response yields an empty
            // list, never a partial one.
            lista.clear();
        }

        return lista;
    }

    @Override
    protected void gravar(GerenciaConexao gerencia, List<Bean_Empresa> result) {
        // Deleting first makes the table hold exactly the rows of this response: with two objects
        // in the array, EMPRESA ends with two rows.
        gerencia.SQLPadrao("DELETE FROM EMPRESA");
        for (Bean_Empresa b : result) {
            // The column order here differs from the bean's constructor order, so values are
            // matched by getter, not by position.
            gerencia.SQLPadrao("INSERT INTO EMPRESA (EMP_NOME_FANTASIA, EMP_CNPJ, EMP_TELEFONE, EMP_MUN, "
                    + "MENS_BOLETO, PREF_REIMPRIME_BAIXA_ANDROID) VALUES (?, ?, ?, ?, ?, ?)",
                    new Object[]{b.getNome_empresa(), b.getCnpj(), b.getTelefone(), b.getMun(),
                            b.getMens_boleto(), b.getPREF_ANDROID()});
        }
    }
}
