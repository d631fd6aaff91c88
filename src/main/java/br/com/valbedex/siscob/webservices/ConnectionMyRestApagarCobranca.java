/*
 * Asks a server whether the local collection data must be erased and, if so, erases it. The caller
 * sets context and btn, then runs execute with the URL. doInBackground sends a POST with no body,
 * and getTrends reads the "Apagar" array into BeanApagar values. onPostExecute, on the UI thread,
 * runs DELETE statements through GerenciaConexao and disables the button; a progress dialog stays
 * up from onPreExecute until then.
 */
package br.com.valbedex.siscob.webservices;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Button;

import br.com.valbedex.siscob.R;
import br.com.valbedex.siscob.bean.BeanApagar;
import br.com.valbedex.siscob.db.GerenciaConexao;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * params[0] is the URL. The result is null when the request throws or has no body; otherwise it is
 * the parsed list, which may be empty.
 */
public class ConnectionMyRestApagarCobranca extends AsyncTask<String, Void, List<BeanApagar>> {

    /**
     * Must be set before execute, because the progress dialog and the alerts use it.
     */
    public Context context;
    public Button btn;

    ProgressDialog dialog;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = ProgressDialog.show(context, context.getString(R.string.app_name),
                "Buscando dados, aguarde...");
    }

    @Override
    protected List<BeanApagar> doInBackground(String... params) {
        List<BeanApagar> apagar = null;

        String urlString = params[0]; // URL to call

        try {

            // No timeouts are set here, unlike the other tasks, so the client's defaults apply.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urlString);

            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();

            if (entity != null) {

                InputStream instream = entity.getContent();
                String json = toString(instream);

                // Fecha o inputstream
                instream.close();
                Log.e("SISREQ",json);
                // Only reached when the body was read; any exception above leaves apagar null.
                apagar = getTrends(json);

            }

        } catch (Exception e) {
            Log.e("DEVMEDIA",e.toString());
        }

        return apagar;

    }

    /**
     * Funcao responsvel por interpretar o json retornado
     */
    private List<BeanApagar> getTrends(String jsonString) {
        // A JSON error is not logged here; it only yields an empty list, which onPostExecute
        // reports as missing data.
        List<BeanApagar> apagar = new ArrayList<BeanApagar>();

        try {

            Log.e("AKIIIII", jsonString);
            JSONObject get_string = new JSONObject(jsonString);
            JSONArray jsonProduct_jsonarray = new JSONArray();

            jsonProduct_jsonarray = get_string.getJSONArray("Apagar");

            for (int i = 0; i < jsonProduct_jsonarray.length(); i++) {
                JSONObject c = jsonProduct_jsonarray.getJSONObject(i);

                // getInt throws when STATUS is missing or not numeric, and the catch then empties
                // the whole list.
                int status          = c.getInt("STATUS");

                apagar.add(new BeanApagar(status));

            }

        } catch (JSONException e) {
            apagar.clear();
        }

        return apagar;
    }

    @Override
    protected void onPostExecute(List<BeanApagar> result) {
        super.onPostExecute(result);
        dialog.dismiss();

        try{

            // A null result throws here and is caught below, which shows the connection alert.
            if(result.size() >= 1){

                for(BeanApagar b : result){
                    // Only entries whose value is at least 1 trigger the wipe. If none qualifies,
                    // nothing is deleted and no alert appears; each qualifying entry repeats every
                    // delete.
                    if(b.getApagar()>=1){

                        GerenciaConexao gerencia = new GerenciaConexao(context, "siscob", 1);

                        gerencia.SQLPadrao("DELETE FROM EMPRESA");

                        gerencia.SQLPadrao("DELETE FROM CLIENTES");

                        gerencia.SQLPadrao("DELETE FROM DEPENDENTES");

                        gerencia.SQLPadrao("DELETE FROM PLANOS");

                        gerencia.SQLPadrao("DELETE FROM EMPRESA");

                        gerencia.SQLPadrao("DELETE FROM CONTAS_RECEBER");

                        gerencia.SQLPadrao("DELETE FROM BAIXAS");

                        gerencia.SQLPadrao("DELETE FROM BAIXAS_AVULSAS");

                        gerencia.SQLPadrao("DELETE FROM ROTAS");

                        gerencia.SQLPadrao("DELETE FROM IMPRESSO_BAIXAS");

                        gerencia.SQLPadrao("DELETE FROM NOME_ROTAS");

                        //bloqueando o botao
                        disableEnableButton(this.btn,false);

                    }
                }

            }else{

                System.out.println("Cobrança não retornou Resultados");

                AlertDialog.Builder builder = new AlertDialog.Builder(this.context)
                        .setTitle(this.context.getString(R.string.app_name))
                        .setMessage("Não foi possivel acessar as informações sobre Cobrança...")
                        .setPositiveButton("OK", null);

                builder.create().show();

            }

        }catch (Exception e){

            AlertDialog.Builder builder = new AlertDialog.Builder(this.context)
                    .setTitle(this.context.getString(R.string.app_name))
                    .setMessage("Não foi possivel realizar a conexão !")
                    .setPositiveButton("OK", null);

            builder.create().show();

        }

    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1 (or 0), then decodes with the
     * platform default charset.
     */
    private String toString(InputStream is) throws IOException {
        byte[] bytes = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int lidos;
        while ((lidos = is.read(bytes)) > 0) {
            baos.write(bytes, 0, lidos);
        }
        return new String(baos.toByteArray());
    }

    /**
     * Disabling also swaps the background; enabling leaves the background unchanged.
     */
    public void disableEnableButton(Button btn, boolean status){

        btn.setEnabled(status);
        if(status!=true){//só muda a imagem se o botão foi desativado
            btn.setBackgroundResource(R.drawable.button_disable);
        }
    }

}
