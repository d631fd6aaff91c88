/*
 * Replaces the rows of the local CLIENTES_CARENCIAS table with entries fetched on a background
 * thread. The entries come from an HTTP GET, or from a JSON text file on external storage when
 * OPTIONS_READ_FILE is true. The caller sets context and btn, then runs execute, and onPreExecute
 * shows a progress dialog. doInBackground gets the text and getTrends builds BeanClienteCarencia
 * objects from the "ClientesCarencias" array. onPostExecute clears the table, inserts the new
 * rows, disables the button and, in file mode, deletes the file.
 */
package br.com.valbedex.siscob.webservices;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Button;

import br.com.valbedex.siscob.R;
import br.com.valbedex.siscob.bean.BeanClienteCarencia;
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
 * params[0] is the URL, used only in HTTP mode. The result is null after any exception or a
 * bodyless response, and an empty list when parsing yields nothing.
 */
public class ConnectionMyRestClientesCarencia extends AsyncTask<String, Void, List<BeanClienteCarencia>> {

    public Context context;
    public Button btn;
    /**
     * When true, the task reads clientescarencias.txt instead of the URL and deletes that file
     * after a successful import.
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
    protected List<BeanClienteCarencia> doInBackground(String... params) {
        List<BeanClienteCarencia> carencias = null;

        // In file mode params is never read, so execute may be called without arguments here.
        if (OPTIONS_READ_FILE)
        {
            try {
                String jsonCarencias = getFile();
                carencias = getTrends(jsonCarencias);

            } catch (Exception ex) {
                // Any exception leaves carencias null, which onPostExecute shows as the connection
                // alert.
                Log.e("ERRRO",ex.toString());
            }
        }
        else
        {
            String urlString = params[0]; // URL to call
            Log.i(context.getResources().getString(R.string.debug_title_info),urlString);

            //Declarando tipos de conexão
            HttpParams httpParameters = new BasicHttpParams();
            // 300000 ms is 300 seconds, five minutes, once for connecting and again for each wait
            // between reads.
            int timeoutConnection = 300000;
            HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection);
            int timeoutSocket = 300000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpGet httpget = new HttpGet(urlString);

            try {

                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();

                // With no body, carencias stays null, which leads to the connection alert rather
                // than the no-data alert.
                if (entity != null) {

                    InputStream instream = entity.getContent();
                    String json = toString(instream);

                    // Fecha o inputstream
                    instream.close();
                    carencias = getTrends(json);

                }

            } catch (Exception ex) {
                Log.e("ERRRO",ex.toString());
            }
        }

        return carencias;

    }

    /**
     * Joins the file's lines with no separator and returns an empty string when the file is absent
     * or a read fails; getTrends turns that into an empty list.
     */
    public String getFile(){
        String text = "";

        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        String str;

        try
        {
            File sdcard = Environment.getExternalStorageDirectory();
            File file = new File(sdcard,"/Protec/sinc/clientescarencias.txt");

            if (file.exists()) {
                bufferedReader = new BufferedReader(new FileReader(file));

                while ((str = bufferedReader.readLine()) != null) {
                    stringBuilder.append(str);
                    text = stringBuilder.toString();
                    Log.i("Test", "text : " + text + " : end");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ERRRO",e.toString());
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("ERRRO",e.toString());
            }
        }

        return stringBuilder.toString();

    }

    /**
     * Funcao responsvel por interpretar o json retornado
     */
    private List<BeanClienteCarencia> getTrends(String jsonString) {
        List<BeanClienteCarencia> clienteCarencia = new ArrayList<BeanClienteCarencia>();

        try {

            JSONObject get_string = new JSONObject(jsonString);
            JSONArray jsonProduct_jsonarray = new JSONArray();

            jsonProduct_jsonarray = get_string.getJSONArray("ClientesCarencias");

            for (int i = 0; i < jsonProduct_jsonarray.length(); i++) {
                JSONObject c = jsonProduct_jsonarray.getJSONObject(i);

                // Each of the three keys is required; one bad entry throws, and the catch empties
                // the whole list.
                int clcId           = c.getInt("CLC_ID");
                String clcDataFim   = c.getString("CLC_DATA_FIM");
                String clcMotivo    = c.getString("CLC_MOTIVO");

                clienteCarencia.add(new BeanClienteCarencia(clcId, clcDataFim, clcMotivo));

            }

        } catch (JSONException e) {
            Log.e(context.getResources().getString(R.string.debug_title_error),e.getMessage());
            clienteCarencia.clear();
        }

        return clienteCarencia;
    }

    @Override
    protected void onPostExecute(List<BeanClienteCarencia> result) {
        super.onPostExecute(result);
        dialog.dismiss();

        try{

            // A null result throws here and reaches the catch below, which shows the connection
            // alert.
            if(result.size()>0){

                GerenciaConexao gerencia = new GerenciaConexao(this.context,"siscob",1);

                // Old rows are deleted just before the insert, so the table holds only this batch.
                // The delete runs only when at least one entry was parsed, so a failed fetch keeps
                // the old rows.
                gerencia.SQLPadrao("DELETE FROM CLIENTES_CARENCIAS");

                gerencia.MultipleInsertClientesCarencias(result);

                //bloqueando o botao
                disableEnableButton(this.btn,false);

                if (OPTIONS_READ_FILE)
                {
                    File sdcard = Environment.getExternalStorageDirectory();
                    File file = new File(sdcard,"/Protec/sinc/clientescarencias.txt");

                    // Deleted only after the delete and insert have returned, so a failed import
                    // leaves the file in place.
                    if(file.exists()) file.delete();
                }

            }else{

                System.out.println("Clientes Carencia não retornou Resultados");

                AlertDialog.Builder builder = new AlertDialog.Builder(this.context)
                        .setTitle(this.context.getString(R.string.app_name))
                        .setMessage("Não foi possivel acessar as informações sobre Clientes Carencia...")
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
     * Disabling also swaps the background; enabling leaves the background as it is.
     */
    public void disableEnableButton(Button btn, boolean status){

        btn.setEnabled(status);
        if(status!=true){//só muda a imagem se o botão foi desativado
            btn.setBackgroundResource(R.drawable.button_disable);
        }
    }

}
