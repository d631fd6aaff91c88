package br.com.valbedex.siscob.webservices;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import br.com.valbedex.siscob.R;
import br.com.valbedex.siscob.bean.BeanConfiguracoes;
import br.com.valbedex.siscob.db.GerenciaConexao;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Valida o cobrador: busca o array "Configuracoes" na URL, ou no arquivo configuracoes.txt quando
 * OPTIONS_READ_FILE, e grava a linha de CONFIGURACOES com VALIDADO = '1'. Uma resposta vazia ou
 * com erro deixa CONFIGURACOES como estava. Defina context antes do execute().
 */
public class ConnectionMyRestConfiguracoes extends AsyncTask<String, Void, List<BeanConfiguracoes>> {

    public Context context;
    public boolean OPTIONS_READ_FILE = false;

    ProgressDialog dialog;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = ProgressDialog.show(context, context.getString(R.string.app_name),
                "Validando o Cobrador, aguarde...");
    }

    @Override
    protected List<BeanConfiguracoes> doInBackground(String... params) {
        List<BeanConfiguracoes> configuracoes = null;

        if (OPTIONS_READ_FILE) {
            try {
                configuracoes = getTrends(getFile());
            } catch (Exception e) {
                Log.e("ERRRO", e.toString());
            }
        } else {
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 300000);
            HttpConnectionParams.setSoTimeout(httpParameters, 300000);

            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpGet httpget = new HttpGet(params[0]);

            try {
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream instream = entity.getContent();
                    String json = toString(instream);
                    instream.close();
                    configuracoes = getTrends(json);
                }
            } catch (Exception e) {
                Log.e("ERRRO", e.toString());
            }
        }

        return configuracoes;
    }

    public String getFile() {
        StringBuilder text = new StringBuilder();
        BufferedReader input = null;

        try {
            File file = new File(Environment.getExternalStorageDirectory(), "/Protec/sinc/configuracoes.txt");
            if (file.exists()) {
                input = new BufferedReader(new FileReader(file));
                String line;
                while ((line = input.readLine()) != null) {
                    text.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null) input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return text.toString();
    }

    /**
     * Funcao responsvel por interpretar o json retornado
     */
    private List<BeanConfiguracoes> getTrends(String jsonString) {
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
        }

        return configuracoes;
    }

    @Override
    protected void onPostExecute(List<BeanConfiguracoes> result) {
        super.onPostExecute(result);
        dialog.dismiss();

        try {
            if (result.size() > 0) {
                BeanConfiguracoes b = result.get(0);
                GerenciaConexao gerencia = new GerenciaConexao(context, "siscob", 1);
                // USER vem de getString, nunca null; SYNC_COB nao e tocado.
                gerencia.SQLPadrao("UPDATE CONFIGURACOES SET USER = ?, PASSWORD = ?, SEQUENCIAL = ?, SALDO = ?, "
                        + "PREF_SENHA_BKP = ?, FUN_BLOQUEADO = ?, VALIDADO = '1'",
                        new Object[]{b.getUSER(), b.getPASSWORD(), b.getSEQUENCIAL(), b.getSALDO(),
                                b.getPREF_SENHA_BKP(), b.getFUN_BLOQUEADO()});
                // configuracoes.txt fica: a validacao roda de novo a cada abertura do sincronismo.
            } else {
                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.app_name))
                        .setMessage("Não foi possivel acessar as informações do Cobrador...")
                        .setPositiveButton("OK", null).create().show();
            }
        } catch (Exception e) {
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.app_name))
                    .setMessage("Não foi possivel realizar a conexão !")
                    .setPositiveButton("OK", null).create().show();
        }
    }

    private String toString(InputStream is) throws IOException {
        byte[] bytes = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int lidos;
        while ((lidos = is.read(bytes)) > 0) {
            baos.write(bytes, 0, lidos);
        }
        return new String(baos.toByteArray());
    }
}
