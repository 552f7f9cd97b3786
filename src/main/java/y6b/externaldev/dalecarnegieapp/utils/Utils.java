/*
 * Static helpers and app-wide state shared across the app. The helpers cover HTTP GET and POST
 * calls that read responses into strings, exception reports sent to a logging server in the
 * background, device lookups (account emails, region, phone number), date parsing, and turning a
 * notification's type string into an Intent for the matching screen. downloadUrl chains
 * openConnection and readIt, and LogExceptionToServer calls downloadUrl on an AsyncTask. That task
 * sets BlockLogging when the server asks it to stop, and after that no further reports are sent.
 * getEmails and createIntent report their own failures through LogExceptionToServer.
 */
package y6b.externaldev.dalecarnegieapp.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

import y6b.externaldev.dalecarnegieapp.BrowserActivity;
import y6b.externaldev.dalecarnegieapp.MainActivity;
import y6b.externaldev.dalecarnegieapp.ProgramsActivity;
import y6b.externaldev.dalecarnegieapp.R;
import y6b.externaldev.dalecarnegieapp.ScheduleActivity;

public class Utils {
    /**
     * One shared instance, created when Utils is first loaded.
     */
    public static ScheduleCoursesManager ScheduleManager= new ScheduleCoursesManager();
    /**
     * Sent as vername with every log report. It stays empty until something assigns it.
     */
    public static String Version_Name = "";
    public static int Version_Code = 0;
    public static String Emails = "";
    public static Bitmap Current_Trainer_Image=null;
    /**
     * Sent without encoding as device_id in log reports. While it is null, String.format writes
     * the text null.
     */
    public static String android_id=null;
    /**
     * Only the background logging task sets this to true, and nothing resets it, so logging stays
     * off for the rest of the process.
     */
    private static boolean BlockLogging=false;
    public static String phoneNumber=null;
    public static String name=null;
    public static ArrayList<String> RegisteredCourses=new ArrayList<String>();
    public static HashMap<String,Bitmap> downloadedImages=new HashMap<String, Bitmap>();

    public static final class Urls
    {
        public static final String COURSES_URL = "http://app-server.example/AndroidDev/AndroidAPP1/courses.php";
        public static final String SERVER_URL_REGISTER = "http://push-server.example/php-repo/GCM_SERVER/register.php";
        public static final String SERVER_URL_UNREGISTER = "http://push-server.example/php-repo/GCM_SERVER/unregister.php";

    }

    /**
     * Performs a GET and returns the whole body as one string with line breaks removed. The
     * finally block closes the stream even when readIt throws, and any IOException goes on to the
     * caller.
     */
    public static String downloadUrl(String myurl) throws IOException {
        InputStream is = null;

        try {
            is = openConnection(myurl);

            return readIt(is);

            // Makes sure that the InputStream is closed after the app is
            // finished using it.
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Form-encodes params as the POST body and returns the response body only for status 200. Any
     * other status returns an empty string after closing the content stream, so an empty 200 body
     * looks the same as a failure.
     */
    public static String doPostConnection(String url, List<NameValuePair> params) throws IOException
    {
        // A new client is built on every call, so no connection is reused between calls.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        httppost.setEntity(new UrlEncodedFormEntity(params));
        HttpResponse response = httpclient.execute(httppost);
        StatusLine statusLine = response.getStatusLine();
        String result="";
        if(statusLine.getStatusCode() == HttpStatus.SC_OK){
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            response.getEntity().writeTo(out);
            out.close();
            // The bytes are decoded with the platform default charset.
            result= out.toString();

        } else{
            //Closes the connection.
            response.getEntity().getContent().close();

        }
        return result;
    }
    /**
     * Sends the same form POST as doPostConnection but reports only whether the status was 200,
     * without reading the success body.
     */
    public static Boolean executePostConnection(String url, List<NameValuePair> params) throws IOException
    {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        httppost.setEntity(new UrlEncodedFormEntity(params));
        HttpResponse response = httpclient.execute(httppost);
        StatusLine statusLine = response.getStatusLine();
        Boolean flag=false;
        if(statusLine.getStatusCode() == HttpStatus.SC_OK){
            flag=true;
        } else{
            //Closes the connection.
            response.getEntity().getContent().close();

        }
        return flag;
    }

    /**
     * Opens a GET with a 15 s connect timeout and a 10 s read timeout and returns the body stream,
     * which the caller must close. For error statuses, getInputStream throws an IOException
     * instead of returning a stream.
     */
    public  static InputStream openConnection(String myurl) throws IOException
    {
                    URL url = new URL(myurl);
                    final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(10000 /* milliseconds */);
                    conn.setConnectTimeout(15000 /* milliseconds */);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);

                    conn.connect();

                    return conn.getInputStream();


    }

    /**
     * Same as openConnection but uses the POST method, and no request body is written.
     */
    public static InputStream openPostConnection(String myurl) throws IOException
    {
        URL url = new URL(myurl);
        final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(10000 /* milliseconds */);
        conn.setConnectTimeout(15000 /* milliseconds */);
        conn.setRequestMethod("POST");
        conn.setDoInput(true);

        conn.connect();
        return conn.getInputStream();


    }
    /**
     * Sends a GET only for its side effect. The status code is read and ignored, so an error
     * status does not throw. Only connection or I/O failures do.
     */
    public static void performRequest(String myurl) throws IOException
    {
        URL url = new URL(myurl);
        final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(10000 /* milliseconds */);
        conn.setConnectTimeout(15000 /* milliseconds */);
        conn.setRequestMethod("GET");

        conn.connect();
        // Waits for the answer, then frees the connection.
        conn.getResponseCode();
        conn.disconnect();
    }
    /** Reads an InputStream and converts it to a String, dropping line breaks.
     * @throws java.io.IOException
     */
    public static String readIt(InputStream stream)throws IOException{

        // readLine strips line terminators, so the input "a\nb" becomes "ab". Bytes are decoded
        // with the default charset.
        StringBuilder sb=new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        String line = br.readLine();
        while (line != null){
            sb.append(line);
            line = br.readLine();
        }
        // Closing the reader also closes the stream passed in, so downloadUrl's own close in its
        // finally block is a second close.
        br.close();
        return sb.toString();
    }


    /**
     * Builds a GET URL describing the exception and sends it on an AsyncTask, so this returns at
     * once and never throws from the network call.
     */
    public static void LogExceptionToServer(final String  cls,final String func,final Exception e)
    {
        if(!BlockLogging) {
            String baseUrl = "http://app-server.example/AndroidDev/AndroidAPP1/logging.php";
            // Every value except android_id is URI-encoded. The type comes from Class.toString, so
            // it reads like "class java.io.IOException".
            final String url = baseUrl + String.format("?device_id=%s&class=%s&function=%s&type=%s&message=%s&vername=%s", android_id, Uri.encode(cls), Uri.encode(func), Uri.encode(e.getClass().toString()), Uri.encode(e.getMessage()), Uri.encode(Version_Name));

            new AsyncTask<Void,Void,Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // the server answers "2" when it wants no more logs
                        if(downloadUrl(url).equals("2"))
                            BlockLogging=true;
                    } catch (Exception e) {

                    }
                    return null;
                }
            }.execute();


        }
    }

    /**
     * Returns the distinct, lowercased names of device accounts that match the Android email
     * pattern. If anything throws, the failure is logged and the one-element array holding null is
     * returned.
     */
    public static String[] getEmails(Context c) {
        String[] s=new String[1];
        try {
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Account[] accounts = AccountManager.get(c).getAccounts();
             ArrayList<String> emails = new ArrayList<String>();

            for (Account account : accounts) {

                    if(emailPattern.matcher(account.name).matches()) {
                        if(emails.indexOf(account.name.toLowerCase())==-1) {
                            emails.add(account.name.toLowerCase());
                        }
                    }
            }
            s = new String[emails.size()];
            emails.toArray(s);
        }
        catch (Exception e)

        {
            LogExceptionToServer("Utils", "GetEmails", e);

        }
        return s;
    }

    /**
     * Returns false for null or empty input, and otherwise tests the input against the Android
     * email pattern.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Returns the network country ISO code. If that code is shorter than two characters, or there
     * is no telephony service, it uses the locale's country instead, and "unknow" when the result
     * is null.
     */
    public static String getRegion(Context c)
    {
       String country= null;
        TelephonyManager teleMgr = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        if (teleMgr != null) {
            country= teleMgr.getNetworkCountryIso();
        } else {
            country= c.getResources().getConfiguration().locale.getCountry();
        }

        // An empty network code, which occurs for example with no network, falls back to the
        // locale country.
        if (country != null && country.length() < 2)
        {
            country= c.getResources().getConfiguration().locale.getCountry();
            if (country == null) {
                country = "unknow";
            }
        }
        else if (country == null) {
            country = "unknow";
        }
        return country;
    }

    public static String getPhoneNumber(Context c)
    {
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getLine1Number();
    }
    public static Date parseDate(String dateString)
    {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe. Text
        // after a valid yyyy-MM-dd prefix is ignored by parse.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Stays null when parsing fails, including for null input, because the exception is caught
        // below.
        Date d=null;
        try {
            d = sdf.parse(dateString);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return d;
    }
    /**
     * Chooses the target activity and extras from type. If type is null, the NullPointerException
     * is caught and logged and null is returned. A failed applink parse also returns null, but
     * without logging.
     */
    public static Intent createIntent(Context c, String title, String type, String data)
    {
        Intent i=null;
           try{


               // Only "schedule" passes data on, under the key "id". "program" ignores both title
               // and data.
               if(type.equals("schedule"))
               {
                i = new Intent(c, ScheduleActivity.class);
                i.putExtra("id",data);
               }
               else if (type.equals("program"))
               {
                i = new Intent(c, ProgramsActivity.class);
               }
               else if(type.equals("html"))
               {
                // The html, link and pdf cases all open BrowserActivity and put data under an
                // extra named after the type, along with the header color resource id.
                i=new Intent(c, BrowserActivity.class);
                i.putExtra("title",title);
                i.putExtra("html",data);
                i.putExtra("color", R.color.stander_activity_header_back_ground);
               }
               else if(type.equals("link"))
               {
                i=new Intent(c, BrowserActivity.class);
                i.putExtra("title",title);
                i.putExtra("link",data);
                i.putExtra("color", R.color.stander_activity_header_back_ground);
               }
               else if(type.equals("pdf"))
               {
                i=new Intent(c, BrowserActivity.class);
                i.putExtra("title",title);
                i.putExtra("pdf",data);
                i.putExtra("color", R.color.stander_activity_header_back_ground);
               }
               else if(type.equals("applink"))
               {
                try {
                    // data is turned into a target activity class and optional extras. Any failure
                    // here returns null directly, bypassing the outer catch.
                    AppLinksParser.LinkInfo info = AppLinksParser.parseString(data);

                    i = new Intent(c, info.activity);
                    if (info.extras != null)
                        i.putExtras(info.extras);

                } catch (Exception e) {
                    return null;
                }

               }
               else {

                // An unknown type opens MainActivity with no extras.
                i = new Intent(c, MainActivity.class);
               }
               // Intents with no "color" extra so far (schedule, program, main, and applinks whose
               // extras lack it) get the default header resource id.
               if (!i.hasExtra("color"))
                   i.putExtra("color",R.color.stander_activity_header_back_color);

    }catch (Exception e)
    {
        // The log context carries title, type and data so that the failing input can be seen on
        // the server.
        LogExceptionToServer("Utils", "Create Intent " + title + ";" + type + ";" + data, e);
    }

        return i;
    }


}
