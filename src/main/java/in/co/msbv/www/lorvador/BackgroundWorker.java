/*
 * Sends one request per instance to the school server in the background and acts on its answer on
 * the UI thread, choosing what to do by the action name. onPreExecute may open a modal wait
 * dialog, doInBackground posts a form body and returns the whole answer or an error text, and
 * onPostExecute closes the dialog and calls handle. JSON answers go through rows, which toasts
 * anything else. Lists appear either in a dialog or in the screen's reportListView. The state
 * shared with other screens lives in LorvaDor: the signed-in user and the one-shot waiting-window
 * flag.
 */
package in.co.msbv.www.lorvador;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lorvador.faculty.faculty_main_menu;
import lorvador.management.management_main_menu;

/**
 * Talks to the school's server: execute(action, args...) posts the action and its arguments, with the
 * signed-in user's id, to the server setting (R.string.server_url), then handle() acts on the answer.
 * The workers of the other screens extend it and handle their own actions.
 */
public class BackgroundWorker extends AsyncTask<String, Void, String> {

    /**
     * handle's default branch casts this to Activity, so any worker whose action ends up there
     * must be built with an Activity.
     */
    protected final Context context;
    protected final LorvaDor lorvaDor;
    /**
     * Set from params[0] in doInBackground and read later in handle, which AsyncTask runs after
     * doInBackground has returned.
     */
    protected String action;
    /**
     * Stays null when the waiting window was skipped, which is why onPostExecute checks it before
     * dismissing.
     */
    private AlertDialog waitingDialog;

    public BackgroundWorker(Context context) {
        this.context = context;
        // This cast throws ClassCastException unless the app's Application class is LorvaDor.
        lorvaDor = (LorvaDor) context.getApplicationContext();
    }

    @Override
    protected void onPreExecute() {
        // The waiting window is left out for one request only when a screen asks so.
        if (lorvaDor.getShowWaitingWindow()) {
            waitingDialog = new AlertDialog.Builder(context).setMessage("Please wait...").setCancelable(false).show();
        }
        // Resetting the flag here makes a false setting cover only this request, so a screen must
        // set it just before calling execute.
        lorvaDor.setShowWaitingWindow(true);
    }

    @Override
    protected String doInBackground(String... params) {
        // execute needs at least one argument, the action.
        action = params[0];
        try {
            // The action is added as is, so it must already be form-safe, while String.valueOf
            // sends a null id before sign-in as "null"; for example, execute("sendnotification",
            // "Hi", "Body") posts action=sendnotification&user_id=…&p1=Hi&p2=Body.
            String post = "action=" + action + "&user_id=" + URLEncoder.encode(String.valueOf(lorvaDor.getSignedInUserId()), "UTF-8");
            for (int i = 1; i < params.length; ++i) {
                post += "&p" + i + "=" + URLEncoder.encode(String.valueOf(params[i]), "UTF-8");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.server_url)).openConnection();
            // Turning on output makes HttpURLConnection send a POST.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(post.getBytes("UTF-8"));
            }
            // The \A delimiter makes next() return the whole body as one token, and an empty body
            // gives "".
            Scanner answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            return answer.hasNext() ? answer.next() : "";
        } catch (IOException e) {
            // The error text is returned as the answer, so handle shows it through rows or show
            // like any non-JSON reply.
            return "The server cannot be reached: " + e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
        handle(result);
    }

    protected void handle(String result) {
        final JSONArray rows;
        switch (action) {
            case "login":
                rows = rows(result);
                if (rows != null) {
                    JSONObject user = rows.optJSONObject(0);
                    // setUser also rebuilds the college-name map from FacultyCollegeDetails.
                    lorvaDor.setUser(user.optString("FirstName"), user.optString("UserId"), user.optString("FacultyCollegeDetails"));
                    // Any Role other than "management" opens the faculty menu.
                    context.startActivity(new Intent(context, user.optString("Role").equals("management") ? management_main_menu.class : faculty_main_menu.class));
                }
                break;
            case "fetchcollegedetails":
                rows = rows(result);
                if (rows != null) {
                    newUserRegistration(rows);
                }
                break;
            case "listofvideos":
                rows = rows(result);
                showList("Videos", rows, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's index, and it matches the row index because
                        // lines keeps the order of rows.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rows.optJSONObject(which).optString("Link"))));
                    }
                });
                break;
            default:
                // The list screens (attendance, time table, the bus) show their rows in their own list.
                ListView reportListView = ((Activity) context).findViewById(R.id.reportListView);
                // If the screen has no reportListView, the raw answer is shown in a toast.
                if (reportListView == null) {
                    show(result);
                } else if ((rows = rows(result)) != null) {
                    // The rows go in the tag so that an item click can map its position back to
                    // its row, as google_maps does with "Position".
                    reportListView.setTag(rows);
                    reportListView.setAdapter(new ArrayAdapter<String>(context, R.layout.spinner_customized, lines(rows)));
                }
        }
    }

    private void newUserRegistration(final JSONArray colleges) {
        final View view = LayoutInflater.from(context).inflate(R.layout.alertdialog_newuser, null);
        final Spinner roleSpinner = view.findViewById(R.id.roleSpinner);
        final Spinner collegeSpinner = view.findViewById(R.id.collegeSpinner);
        // The names keep the order of colleges, so the spinner position picks the matching college
        // id below.
        String[] names = new String[colleges.length()];
        for (int i = 0; i < names.length; ++i) {
            names[i] = colleges.optJSONObject(i).optString("Name");
        }
        collegeSpinner.setAdapter(new ArrayAdapter<String>(context, R.layout.spinner_customized, names));
        new AlertDialog.Builder(context).setTitle("New user registration").setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh worker is needed because an AsyncTask runs only once; the
                        // arguments reach the server as p1 to p6 in this order.
                        new BackgroundWorker(context).execute("registeruser", text(view, R.id.newUserIdEditText), text(view, R.id.firstNameEditText),
                                text(view, R.id.lastNameEditText), text(view, R.id.newPasswordEditText), roleSpinner.getSelectedItem().toString(),
                                colleges.optJSONObject(collegeSpinner.getSelectedItemPosition()).optString("Id"));
                    }
                }).show();
    }

    private static String text(View view, int id) {
        return ((EditText) view.findViewById(id)).getText().toString().trim();
    }

    /** The "server_response" rows of an answer; any other answer is the server's word, shown. */
    protected JSONArray rows(String result) {
        try {
            // getJSONArray also throws when the key is missing or is not an array, so those
            // answers are toasted too.
            return new JSONObject(result).getJSONArray("server_response");
        } catch (JSONException e) {
            show(result);
            return null;
        }
    }

    /** Shows rows in a dialog, one item a row; onPick, when given, acts on the picked one. */
    protected void showList(String title, JSONArray rows, DialogInterface.OnClickListener onPick) {
        if (rows != null) {
            new AlertDialog.Builder(context).setTitle(title).setItems(lines(rows), onPick).show();
        }
    }

    /** Each row as "Name: value" lines. */
    private static String[] lines(JSONArray rows) {
        String[] lines = new String[rows.length()];
        for (int i = 0; i < lines.length; ++i) {
            JSONObject row = rows.optJSONObject(i);
            String line = "";
            for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Key lines are joined by newlines with none at the end, so a row {"Link":"x"}
                // gives "Link: x".
                line += (line.isEmpty() ? "" : "\n") + key + ": " + row.optString(key);
            }
            lines[i] = line;
        }
        return lines;
    }

    protected void show(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
