package br.com.valbedex.siscob.webservices;

import android.util.Log;

import br.com.valbedex.siscob.bean.BeanConfiguracoes;
import br.com.valbedex.siscob.db.GerenciaConexao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Valida o cobrador: busca o array "Configuracoes" na URL, ou no arquivo configuracoes.txt quando
 * OPTIONS_READ_FILE, e grava a linha de CONFIGURACOES com VALIDADO = '1'. Uma resposta vazia ou
 * com erro deixa CONFIGURACOES como estava. Defina context antes do execute().
 */
public class ConnectionMyRestConfiguracoes extends ConnectionMyRestBase<BeanConfiguracoes> {

    public ConnectionMyRestConfiguracoes() {
        super("configuracoes.txt", "Validando o Cobrador, aguarde...",
                "Não foi possivel acessar as informações do Cobrador...");
    }

    /**
     * Funcao responsvel por interpretar o json retornado
     */
    @Override
    protected List<BeanConfiguracoes> getTrends(String jsonString) {
        List<BeanConfiguracoes> configuracoes = new ArrayList<BeanConfiguracoes>();

        try {
            JSONArray jsonProduct_jsonarray = new JSONObject(jsonString).getJSONArray("Configuracoes");

            for (int i = 0; i < jsonProduct_jsonarray.length(); i++) {
                JSONObject c = jsonProduct_jsonarray.getJSONObject(i);

                configuracoes.add(new BeanConfiguracoes(c.getString("USER"), c.getString("PASSWORD"),
                        c.getInt("SEQUENCIAL"), c.getInt("SALDO"), c.getString("PREF_SENHA_BKP"),
                        c.getInt("FUN_BLOQUEADO")));
            }
        } catch (JSONException e) {
            Log.e("ERRRO", e.toString());
            configuracoes.clear();
        }

        return configuracoes;
    }

    @Override
    protected void gravar(GerenciaConexao gerencia, List<BeanConfiguracoes> result) {
        BeanConfiguracoes b = result.get(0);
        // USER vem de getString, nunca null; SYNC_COB nao e tocado.
        gerencia.SQLPadrao("UPDATE CONFIGURACOES SET USER = ?, PASSWORD = ?, SEQUENCIAL = ?, SALDO = ?, "
                + "PREF_SENHA_BKP = ?, FUN_BLOQUEADO = ?, VALIDADO = '1'",
                new Object[]{b.getUSER(), b.getPASSWORD(), b.getSEQUENCIAL(), b.getSALDO(),
                        b.getPREF_SENHA_BKP(), b.getFUN_BLOQUEADO()});
    }

    /** Sem botao, e configuracoes.txt fica: a validacao roda de novo a cada abertura do sincronismo. */
    @Override
    protected void concluido() {
    }
}
