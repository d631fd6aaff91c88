package br.com.valbedex.siscob.webservices;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Button;

import br.com.valbedex.siscob.R;
import br.com.valbedex.siscob.db.GerenciaConexao;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * What the downloads of the sync screen share: the json comes from the URL in params, or from
 * Protec/sinc/arquivo when OPTIONS_READ_FILE, and getTrends reads it; a list that is not empty is
 * stored by gravar, otherwise the alert falha shows. Set context (and btn) before execute().
 */
public abstract class ConnectionMyRestBase<T> extends AsyncTask<String, Void, List<T>> {

    public Context context;
    public Button btn;
    /**
     * Quando true, params e ignorado e o json vem do arquivo.
     */
    public boolean OPTIONS_READ_FILE = false;

    ProgressDialog dialog;
    private final String arquivo;
    private final String mensagem;
    private final String falha;

    protected ConnectionMyRestBase(String arquivo, String mensagem, String falha) {
        this.arquivo = arquivo;
        this.mensagem = mensagem;
        this.falha = falha;
    }

    protected abstract List<T> getTrends(String jsonString);

    /** Grava a lista baixada, que nunca chega vazia. */
    protected abstract void gravar(GerenciaConexao gerencia, List<T> result);

    /** Depois de gravar: bloqueia o botao e apaga o arquivo do sincronismo por cabo. */
    protected void concluido() {
        //bloqueando o botao
        disableEnableButton(btn, false);

        if (OPTIONS_READ_FILE) {
            File file = arquivo();
            if (file.exists()) file.delete();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = ProgressDialog.show(context, context.getString(R.string.app_name), mensagem);
    }

    @Override
    protected List<T> doInBackground(String... params) {
        List<T> lista = null;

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

    @Override
    protected void onPostExecute(List<T> result) {
        super.onPostExecute(result);
        dialog.dismiss();

        try {
            if (result.size() > 0) {
                gravar(new GerenciaConexao(context, "siscob", 1), result);
                concluido();
            } else {
                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.app_name))
                        .setMessage(falha)
                        .setPositiveButton("OK", null).create().show();
            }
        } catch (Exception e) {
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.app_name))
                    .setMessage("Não foi possivel realizar a conexão !")
                    .setPositiveButton("OK", null).create().show();
        }
    }

    /** The file of the cable sync, Protec/sinc/arquivo on external storage. */
    protected File arquivo() {
        return new File(Environment.getExternalStorageDirectory(), "/Protec/sinc/" + arquivo);
    }

    public String getFile() {
        StringBuilder text = new StringBuilder();
        BufferedReader input = null;

        try {
            File file = arquivo();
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

    static String toString(InputStream is) throws IOException {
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
