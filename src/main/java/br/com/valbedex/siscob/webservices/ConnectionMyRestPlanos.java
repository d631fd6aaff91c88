/*
 * Fetches plans as JSON, from a URL or from planos.txt on external storage, and rebuilds the
 * PLANOS table from them. The progress dialog opened in onPreExecute stays up while doInBackground
 * reads the text and parses it with getTrends. onPostExecute closes the dialog and then either
 * stores the rows or shows an alert. OPTIONS_READ_FILE selects the source and whether the file is
 * deleted after a successful import, and context and btn must be assigned before execute.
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
import br.com.valbedex.siscob.bean.BeanPlanos;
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

public class ConnectionMyRestPlanos extends AsyncTask<String, Void, List<BeanPlanos>> {
    /**
     * Must be set before execute, because onPreExecute builds the dialog with it.
     */
    public Context context;
    /**
     * Shown in onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog dialog;
    public Button btn;
    /**
     * When true, params are ignored and planos.txt is read instead.
     */
    public boolean OPTIONS_READ_FILE = false;
    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        dialog = ProgressDialog.show(context, context.getString(R.string.app_name),
                "Buscando dados, aguarde...");
    }

    @Override
    protected List<BeanPlanos> doInBackground(String... params) {

        String line = null;

        // 300000 ms, or five minutes, used for both the connect timeout and the socket read
        // timeout.
        String time = "300000";
        List<BeanPlanos> listSeries = null;

        if (OPTIONS_READ_FILE){

            try {
                listSeries = getTrends(getFile());
            } catch (Exception e) {
                Log.e("ERRRO", e.toString());
            }

        }else {

            // Only params[0] is read, and it sits before the try, so an empty params array throws
            // out of doInBackground rather than giving null.
            String urlString = params[0];

            HttpParams httpParameters = new BasicHttpParams();
            // Set the timeout in milliseconds until a connection is established.
            // The default value is zero, that means the timeout is not used.
            int timeoutConnection = Integer.parseInt(time);
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = Integer.parseInt(time);
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);


            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpGet httpget = new HttpGet(urlString);

            try {

                // Any body is parsed whatever its status; one without a "Planos" array becomes an
                // empty list.
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream instream = entity.getContent();
                    line = toString(instream);
                    instream.close();
                    listSeries = getTrends(line);
                }
            } catch (Exception e) {
                // failures leave the result null
            }

        }

        // A null result makes onPostExecute fall into its catch, which shows the connection alert.
        return listSeries;
    }


    /**
     * Concatenates the file lines without separators. A missing or unreadable file yields an empty
     * or partial string, which getTrends turns into an empty list.
     */
    public String getFile() {
        BufferedReader input = null;
        StringBuilder text = new StringBuilder();
        File file = null;


        try {

            File sdcard = Environment.getExternalStorageDirectory();
            file = new File(sdcard,"/Protec/sinc/planos.txt");

            if (file.exists()){
                input = new BufferedReader(new FileReader(file));
                String line = null;

        /*
         * Loop through the lines while they are not NULL and
         * append the text into the StringBuilder
         */
                while ((line = input.readLine()) != null) {
                    text.append(line);
                    // Each pass logs the whole text gathered so far.
                    Log.i("Test", "text : " + text + " : end");
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed only if the file existed and was opened.
            if (input != null) {
                try {
                    input.close();


                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }


        return text.toString();
    }

    /**
     * Always returns a list, never null. All seven keys are required per entry, so a bad entry
     * anywhere gives an empty list.
     */
    private List<BeanPlanos> getTrends(String out) {
        String json_string = out;

        List<BeanPlanos> trends = new ArrayList<BeanPlanos>();

        try {

            JSONObject get_string = new JSONObject(json_string);
            JSONArray jsonProduct_jsonarray = new JSONArray();

            // If the "Planos" key is missing, getJSONArray throws and the list comes back empty.
            jsonProduct_jsonarray = get_string.getJSONArray("Planos");

            for (int i = 0; i < jsonProduct_jsonarray.length(); i++) {

                JSONObject c = jsonProduct_jsonarray.getJSONObject(i);
                int pln_id = c.getInt("PLN_ID");
                String pln_desc = c.getString("PLN_DESC");
                // Decimal fields are narrowed from double to float, while getInt on the integer
                // keys truncates, so a sent 2.9 becomes 2.
                float pln_parcela = (float) c.getDouble("PLN_PARCELA_COB");
                float pln_valor = (float) c.getDouble("PLN_VALOR");
                int pln_volta_carencia = c.getInt("PLN_VOLTA_CARENCIA");
                int pln_tempo_carencia_financeira = c.getInt("PLN_TEMPO_CARENCIA_FINANCEIRA");
                float pln_perc_volta_carencia = (float) c.getDouble("PLN_PERC_VOLTA_CARENCIA");



                BeanPlanos series = new BeanPlanos(pln_id, pln_desc, pln_parcela, pln_valor, pln_volta_carencia,
                        pln_tempo_carencia_financeira, pln_perc_volta_carencia);
                trends.add(series);
            }

        } catch (JSONException e) {
            // malformed data yields an empty list, not the entries parsed so far
            trends.clear();
        }

        return trends;
    }

    @Override
    protected void onPostExecute(List<BeanPlanos> result) {
        super.onPostExecute(result);
        // Closed before anything else so it goes away on every outcome.
        dialog.dismiss();

        try {

            if (result.size() > 0){
                GerenciaConexao gerencia = new GerenciaConexao(context, "siscob", 1);
                // Old plans are deleted only when at least one plan arrived, so an empty download
                // leaves the stored plans untouched.
                gerencia.SQLPadrao("DELETE FROM PLANOS");
                gerencia.MultipleInsertPlanos(result);
                disableEnableButton(btn, false);

                // The file is removed only after the insert step, so an empty or failed import
                // keeps it for a retry.
                if (OPTIONS_READ_FILE) {
                    File sdcard = Environment.getExternalStorageDirectory();
                    File file = new File(sdcard,"/Protec/sinc/planos.txt");
                    if (file.exists()){
                        file.delete();
                    }
                }

            }else {
                System.out.println("Planos não retornou Resultados");


                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.app_name))
                        .setMessage("Não foi possivel acessar as informações sobre os Planos...")
                        .setPositiveButton("OK", null);
                builder.create().show();

            }

        }catch (Exception ex){

            // Covers a null result and any exception from the database calls or the button update.
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.app_name))
                    .setMessage("Não foi possivel realizar a conexão !")
                    .setPositiveButton("OK", null);
            builder.create().show();
        }


    }

    /**
     * Collects the stream in 1024-byte reads until it ends, then decodes all the bytes at once
     * with the default charset.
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
     * Enabling only changes the enabled state; disabling also applies the button_disable
     * background.
     */
    public void disableEnableButton( Button btn, boolean status){

        btn.setEnabled(status);
        if (!status) btn.setBackgroundResource(R.drawable.button_disable);

        }
}
