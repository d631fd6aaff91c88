/*
 * Downloads route assignments as JSON, from a URL or from rotas.txt on external storage, and
 * rebuilds the ROTAS and NOME_ROTAS tables from them. Each entry of the "Rotas" array is one
 * client on one route. getTrends turns each entry into a BeanRotas row plus a BeanNomeRotas pair
 * of route id and description, and both lists travel together in a BeanROTA. onPreExecute shows a
 * progress dialog, doInBackground reads and parses off the UI thread, and onPostExecute closes the
 * dialog and then writes or alerts. context and btn must be set before execute.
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
import br.com.valbedex.siscob.bean.BeanNomeRotas;
import br.com.valbedex.siscob.bean.BeanROTA;
import br.com.valbedex.siscob.bean.BeanRotas;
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

public class ConnectionMyRestRotas  extends AsyncTask<String, Void, BeanROTA> {

    /**
     * Needed from onPreExecute onward, so it must be assigned before execute.
     */
    public Context context;
    /**
     * Makes doInBackground read rotas.txt instead of the URL, and makes onPostExecute delete that
     * file after a successful write.
     */
    public boolean OPTIONS_READ_FILE = false;
    ProgressDialog dialog;
    /**
     * Disabled once routes have been stored.
     */
    public Button btn;
    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        dialog = ProgressDialog.show(context, context.getString(R.string.app_name),
                "Buscando dados, aguarde...");
    }

    @Override
    protected BeanROTA doInBackground(String... params) {

        String line = null;

        // Five minutes (300000 ms), applied to the connection and to each socket read.
        String time = "300000";
        // Stays null if the HTTP branch throws or gets no body.
        BeanROTA listSeries = null;

        if (OPTIONS_READ_FILE){

            try {
                listSeries = getTrends(getFile());
            } catch (Exception e) {
                Log.e("ERRRO", e.toString());
            }

        }else {

            // Sits before the try, so calling execute without a URL in this mode throws out of
            // doInBackground.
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

                // The body is parsed whatever its status; without a "Rotas" array both lists come
                // back empty.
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

        return listSeries;
    }

    /**
     * Joins the lines of rotas.txt with nothing between them; a missing file gives an empty
     * string, and so empty lists in getTrends.
     */
    public String getFile() {
        BufferedReader input = null;
        StringBuilder text = new StringBuilder();
        File file = null;


        try {

            File sdcard = Environment.getExternalStorageDirectory();
            file = new File(sdcard,"/Protec/sinc/rotas.txt");

            if (file.exists()){
                input = new BufferedReader(new FileReader(file));
                String line = null;

        /*
         * Loop through the lines while they are not NULL and
         * append the text into the StringBuilder
         */
                while ((line = input.readLine()) != null) {
                    text.append(line);
                    // Each pass logs all the text read so far.
                    Log.i("Test", "text : " + text + " : end");
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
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
     * Always returns a BeanROTA, possibly with empty lists. A JSON error empties both lists. Both
     * lists grow together and always have the same length.
     */
    private BeanROTA getTrends(String out) {
        String json_string = out;

        List<BeanRotas> trends = new ArrayList<BeanRotas>();
        List<BeanNomeRotas> nome_rotas = new ArrayList<BeanNomeRotas>();

        try {

            JSONObject get_string = new JSONObject(json_string);
            JSONArray jsonProduct_jsonarray = new JSONArray();

            jsonProduct_jsonarray = get_string.getJSONArray("Rotas");

            for (int i = 0; i < jsonProduct_jsonarray.length(); i++) {

                JSONObject c = jsonProduct_jsonarray.getJSONObject(i);

                int rtc_rot_id = c.getInt("RTC_ROT_ID");
                String rot_descricao = c.getString("ROT_DESCRICAO");
                // RTC_CLI_ID is kept as a string, while the route id and order are read as ints.
                String rtc_cli_id = c.getString("RTC_CLI_ID");
                int rtc_ordem = c.getInt("RTC_ORDEM");
                String cli_nome = c.getString("CLI_NOME");
                String cli_num_contrato = c.getString("CLI_NUM_CONTRATO");
                String cli_dia_pagamento = c.getString("CLI_DIA_PAGAMENTO");
                String cli_agendamento = c.getString("CLI_AGENDAMENTO");


                BeanRotas series = new BeanRotas(rtc_rot_id, rot_descricao, rtc_cli_id, rtc_ordem,
                        cli_nome, cli_num_contrato, cli_dia_pagamento, cli_agendamento );
                trends.add(series);

                // One pair is added per row, so a route with three clients adds three identical id
                // and description pairs to nome_rotas.
                BeanNomeRotas nomes =  new BeanNomeRotas(rtc_rot_id, rot_descricao);
                nome_rotas.add(nomes);

            }

        } catch (JSONException e) {
            // malformed data yields empty lists, not the entries parsed so far
            trends.clear();
            nome_rotas.clear();
        }

        return new BeanROTA(trends, nome_rotas);
    }

    @Override
    protected void onPostExecute(BeanROTA result) {
        super.onPostExecute(result);
        dialog.dismiss();

        try {

            // Checking only the rotas list is enough, because the two lists always have the same
            // length.
            if (result.getRotas().size() > 0){
                GerenciaConexao gerencia = new GerenciaConexao(context, "siscob", 1);
                // Both tables are emptied only when data arrived, so an empty download keeps the
                // old routes.
                gerencia.SQLPadrao("DELETE FROM ROTAS");
                gerencia.SQLPadrao("DELETE FROM NOME_ROTAS");
                // Rows go into ROTAS first, then the name list goes into NOME_ROTAS as built,
                // repeats included.
                gerencia.MultipleInsertRotas(result.getRotas());
                gerencia.MultipleInsertNomeRotas(result.getNome_rotas());
                disableEnableButton(btn, false);

                if (OPTIONS_READ_FILE) {
                    File sdcard = Environment.getExternalStorageDirectory();
                    File file = new File(sdcard,"/Protec/sinc/rotas.txt");
                    // Logged whenever file mode is on; the second log appears only after the
                    // delete call.
                    Log.e("ENTROU", "ENTROU");
                    if (file.exists()){
                        file.delete();
                        Log.e("ENTROU", "APAGOU");
                    }
                }

            }else {

                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.app_name))
                        .setMessage("Não foi possivel acessar as informações sobre Rotas...")
                        .setPositiveButton("OK", null);
                builder.create().show();

            }

        }catch (Exception ex){
            // Reached for a null result or for any exception from the database calls or the button
            // update.
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.app_name))
                    .setMessage("Não foi possivel realizar a conexão !")
                    .setPositiveButton("OK", null);
            builder.create().show();

        }


    }

    /**
     * Gathers the body in 1024-byte reads until the stream ends, then decodes it once with the
     * default charset, so a character split across reads stays whole.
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
     * Disabling sets the button_disable background; enabling does not restore any background.
     */
    public void disableEnableButton( Button btn, boolean status){

        btn.setEnabled(status);
        if (!status) btn.setBackgroundResource(R.drawable.button_disable);

    }


}
