package br.com.valbedex.siscob.webservices;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Button;

import br.com.valbedex.siscob.R;
import br.com.valbedex.siscob.bean.BeanDependentes;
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
 * Busca os dependentes (array "Dependentes") na URL, ou no arquivo dependentes.txt, e os grava em
 * DEPENDENTES (o mesmo DTE_ID e substituido). Defina context e btn antes do execute().
 */
public class ConnectionMyRestDependentes extends AsyncTask<String, Void, List<BeanDependentes>> {

    public Context context;
    public Button btn;
    /**
     * Quando true, params e ignorado e o json vem de dependentes.txt, apagado depois da importacao.
     */
    public boolean OPTIONS_READ_FILE = false;

    ProgressDialog dialog;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = ProgressDialog.show(context, context.getString(R.string.app_name),
                "Buscando dados, aguarde...");
    }

    @Override
    protected List<BeanDependentes> doInBackground(String... params) {
        List<BeanDependentes> lista = null;

        if (OPTIONS_READ_FILE) {
            try {
                lista = getTrends(getFile());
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
                    lista = getTrends(json);
                }
            } catch (Exception e) {
                Log.e("ERRRO", e.toString());
            }
        }

        return lista;
    }

    public String getFile() {
        StringBuilder text = new StringBuilder();
        BufferedReader input = null;

        try {
            File file = new File(Environment.getExternalStorageDirectory(), "/Protec/sinc/dependentes.txt");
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
    private List<BeanDependentes> getTrends(String jsonString) {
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
                    File file = new File(Environment.getExternalStorageDirectory(), "/Protec/sinc/dependentes.txt");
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

    private String toString(InputStream is) throws IOException {
        byte[] bytes = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int lidos;
        while ((lidos = is.read(bytes)) > 0) {
            baos.write(bytes, 0, lidos);
        }
        return new String(baos.toByteArray());
    }

    public void disableEnableButton(Button btn, boolean status) {
        btn.setEnabled(status);
        if (!status) btn.setBackgroundResource(R.drawable.button_disable);
    }
}
