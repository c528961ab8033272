/*
 * Fetches this app's settings from a web endpoint on startup and hands off to MainActivity once
 * they are saved. onCreate starts Execute_GetAppDetails, which shows a blocking progress dialog,
 * sends a GET with the package name off the main thread, then parses the reply in onPostExecute.
 * The parsed values go into fields, and the outcome is posted to handlerStatus_Check as a code.
 * The handler either saves rate_us and ads to the "AllDetails" preferences and opens MainActivity,
 * or shows an error toast.
 */
package com.drasavo.rednex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.drasavo.rednex.Server.PostDataFile;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Server_Home extends AppCompatActivity {
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs these in that order, so
     * the values are set before they are read.
     */
    private String URLResponseCode,urlResponse;
    ProgressDialog prgDialog;
    private String str_ID,str_PackageName,str_RateUs,str_Ads;
    private String GetPackageName;

    /**
     * Message codes: 0 means the reply could not be parsed, 1 means success, and 2 means no reply
     * or a status other than "200".
     */
    final Handler handlerStatus_Check = new Handler() {
        public void handleMessage(Message msg)
        {
            if (msg.what == 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.InternetError), Toast.LENGTH_LONG).show();
            }
            else if (msg.what == 1) {
                // WebView_All later reads "Ads" from this same "AllDetails" file to choose its ad
                // mode.
                SharedPreferences sharedPref = getSharedPreferences("AllDetails", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("RateUS", str_RateUs);
                editor.putString("Ads", str_Ads);
                // commit() writes synchronously, so the values are on disk before MainActivity
                // starts.
                editor.commit();

                Intent i = new Intent(Server_Home.this, MainActivity.class);
                startActivity(i);
                // Finishing removes this screen, so going back from MainActivity does not return
                // here.
                finish();
                Toast.makeText(getApplicationContext(), "Done", Toast.LENGTH_LONG).show();
            }
            else if (msg.what == 2) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.InternetError), Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.server_home);

        // The package name is the only query parameter, so it selects which app's row the server
        // returns.
        GetPackageName = getApplicationContext().getPackageName();
        new Execute_GetAppDetails().execute();
    }


    class Execute_GetAppDetails extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, which blocks the user until onPostExecute dismisses
            // it.
            prgDialog = new ProgressDialog(Server_Home.this);
            prgDialog.setMessage("Please wait...");
            prgDialog.show();
            prgDialog.setCanceledOnTouchOutside(false);
            prgDialog.setCancelable(false);


        }

        @Override
        protected String doInBackground(String... params) {

            // The name and value arrays are paired by index, so both must have the same length.
            String[] name = { "package_name"};
            String[] value = {GetPackageName};

            List<NameValuePair> list = new ArrayList<NameValuePair>();
            for (int i = 0; i < name.length; i++) {
                list.add(new BasicNameValuePair(name[i], value[i]));
            }

            // Produces "package_name=<encoded name>"; a name such as com.drasavo.rednex stays
            // unchanged because dots are not escaped.
            String paramString = URLEncodedUtils.format(list, "utf-8");
            String Final_URL = "http://apps.example/appsync/get_app_details.php?";
            Final_URL = Final_URL + paramString;


            Log.v("log_tag", "URL Group Get " + Final_URL);


            // It starts as an empty array, so if sendGet throws, the length check below selects
            // the fallback values.
            String[] res = new String[0];
            try {
                res = PostDataFile.sendGet(Final_URL);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Index 0 holds the body and index 1 holds the status code as a string. The fallback
            // code "100" fails the "200" test, which leads to message 2.
            if (res != null && res.length > 0) {
                urlResponse = res[0];
                URLResponseCode = res[1];
            } else {
                urlResponse = "No";
                URLResponseCode = "100";
            }


            return urlResponse;
        }

        protected void onPostExecute(String result) {

            prgDialog.dismiss();


            Log.v("log_tag", "Result Response " + URLResponseCode);

            if (URLResponseCode.equals("200")) {

                try {
                    // Expects an array whose first object has id, package_name, rate_us and ads. A
                    // non-array body, an empty array or a missing key throws JSONException, which
                    // sends message 0.
                    JSONArray jsonarray = new JSONArray(result);
                    JSONObject jsonobject = jsonarray.getJSONObject(0);

                    str_ID = jsonobject.getString("id");
                    str_PackageName = jsonobject.getString("package_name");
                    str_RateUs = jsonobject.getString("rate_us");
                    str_Ads = jsonobject.getString("ads");


                    // The fields are set before the message, so the handler reads the new values.
                    handlerStatus_Check.sendEmptyMessage(1);

                } catch (JSONException e) {
                    e.printStackTrace();
                    handlerStatus_Check.sendEmptyMessage(0);
                }
            }

            else {
                handlerStatus_Check.sendEmptyMessage(2);

            }


        }
    }

}
