/*
 * Handles the faculty actions and chains requests from list picks. An exam picked from the PU
 * marks list starts fetchtotalmarks, and a student picked from the progress list starts
 * fetchprogressreport. Replies the marks screens need are kept in the shared puMarks map of
 * LorvaDor, and other actions go to BackgroundWorker.handle.
 */
package lorvador.faculty;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import in.co.msbv.www.lorvador.BackgroundWorker;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The faculty's requests: profile, PU marks and marks entry, progress report.
 */
public class FacultyBackgroundWorker extends BackgroundWorker {

    public FacultyBackgroundWorker(Context context) {
        super(context);
    }

    @Override
    protected void handle(String result) {
        final JSONArray rows;
        final HashMap<String, String> puMarks = lorvaDor.getPUMarks();
        switch (action) {
            case "fetchstudentprofile":
                showList("My profile", rows(result), null);
                break;
            case "pumarks":
                rows = rows(result);
                // Stored whether or not the reply parsed.
                puMarks.put("ExistingExams", result);
                showList("PU marks", rows, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row index, as lines() keeps the rows in order.
                        JSONObject exam = rows.optJSONObject(which);
                        // The picked exam's id, type and class are stored for the marks screen,
                        // then read back and sent as p1 to p3.
                        puMarks.put("examId", exam.optString("ExamId"));
                        puMarks.put("examType", exam.optString("ExamType"));
                        puMarks.put("SelectedClass", exam.optString("Class"));
                        new FacultyBackgroundWorker(context).execute("fetchtotalmarks", puMarks.get("examId"), puMarks.get("examType"), puMarks.get("SelectedClass"));
                    }
                });
                break;
            case "fetchtotalmarks":
                try {
                    // The reply must be an object with a "Students" array; otherwise it is toasted
                    // and nothing is stored.
                    JSONArray students = new JSONObject(result).getJSONArray("Students");
                    puMarks.put("ExamwiseTotalMarks", result);
                    // Rewrapped so the students read like any other list reply: {"Students":[a,b]}
                    // is kept as {"server_response":[a,b]}.
                    puMarks.put("StudentsList", new JSONObject().put("server_response", students).toString());
                } catch (JSONException e) {
                    show(result);
                    break;
                }
                // The up arrow of faculty_insert_marks asked for the fresh marks: that screen closes.
                if (lorvaDor.getbrefreshMarksList()) {
                    // Cleared so only this one reply closes a screen; finish needs the context to
                    // be an Activity.
                    lorvaDor.setbrefreshMarksList(false);
                    ((Activity) context).finish();
                } else {
                    context.startActivity(new Intent(context, faculty_insert_marks.class));
                }
                break;
            case "fetchstudents":
                rows = rows(result);
                showList("Progress report", rows, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The picked student's UserName goes as p1.
                        new FacultyBackgroundWorker(context).execute("fetchprogressreport", rows.optJSONObject(which).optString("UserName"));
                    }
                });
                break;
            case "fetchprogressreport":
                showList("Progress report", rows(result), null);
                break;
            default:
                super.handle(result);
        }
    }
}
