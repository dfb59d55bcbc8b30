/*
 * Holds process-wide state in the Application object that every screen reaches through
 * getApplication or getApplicationContext. setUser stores the signed-in user and rebuilds the
 * college-name map, which screens such as the notification composer read. The getters return the
 * maps themselves, so a change made by one screen is seen by all of them. The values last only as
 * long as the process.
 */
package in.co.msbv.www.lorvador;

import android.app.Application;

import java.util.HashMap;

/**
 * The application: holds the signed-in user and what one screen hands to the next.
 */
public class LorvaDor extends Application {

    /**
     * The first name is empty and the id null until setUser runs.
     */
    private String userFirstName = "";
    private String userId;
    /** FacultyCollegeDetails: ";id@name@class@sections;..." of the user's colleges. */
    private final HashMap<String, String> faculty = new HashMap<String, String>();
    /** College name to college id, from FacultyCollegeDetails. */
    private final HashMap<String, String> college = new HashMap<String, String>();
    private final HashMap<String, String> notification = new HashMap<String, String>();
    /**
     * Unlike the final maps, this one is swapped out whole by setPUMarks.
     */
    private HashMap<String, String> puMarks = new HashMap<String, String>();
    private HashMap<String, String> studentDetails;
    /**
     * Starts true so that the waiting window shows unless a screen turns it off for one request.
     */
    private boolean showWaitingWindow = true;
    private boolean brefreshMarksList;
    private String selectedAcademicYear;
    private String selectedMenuOption;
    private String selectedCollegeId;
    private String selectedCollegeName;

    public void setUser(String firstName, String userId, String facultyCollegeDetails) {
        userFirstName = firstName;
        this.userId = userId;
        faculty.put("FacultyCollegeDetails", facultyCollegeDetails);
        // Clearing the map means a second sign-in drops the first user's colleges.
        college.clear();
        // The leading ";" is skipped, and Math.min keeps an empty string from throwing; for
        // example, ";7@North@10@A;9@South@12@B" gives North→7 and South→9, while "" gives one
        // empty entry and so no colleges.
        for (String entry : facultyCollegeDetails.substring(Math.min(1, facultyCollegeDetails.length())).split(";")) {
            String[] details = entry.split("@");
            // Entries without "@" are skipped, and when two entries share a name the later id
            // wins.
            if (details.length > 1) {
                college.put(details[1], details[0]);
            }
        }
    }

    public String getUserFirstName() { return userFirstName; }
    public String getSignedInUserId() { return userId; }
    public HashMap<String, String> getFaculty() { return faculty; }
    public HashMap<String, String> getCollege() { return college; }
    public HashMap<String, String> getNotification() { return notification; }
    public HashMap<String, String> getPUMarks() { return puMarks; }
    public void setPUMarks(HashMap<String, String> puMarks) { this.puMarks = puMarks; }
    public void setStudentDetails(HashMap<String, String> studentDetails) { this.studentDetails = studentDetails; }
    public boolean getShowWaitingWindow() { return showWaitingWindow; }
    public void setShowWaitingWindow(boolean showWaitingWindow) { this.showWaitingWindow = showWaitingWindow; }
    public boolean getbrefreshMarksList() { return brefreshMarksList; }
    public void setbrefreshMarksList(boolean brefreshMarksList) { this.brefreshMarksList = brefreshMarksList; }
    public String getSelectedAcademicYear() { return selectedAcademicYear; }
    public void setSelectedAcademicYear(String selectedAcademicYear) { this.selectedAcademicYear = selectedAcademicYear; }
    public void setSelectedMenuOption(String selectedMenuOption) { this.selectedMenuOption = selectedMenuOption; }
    public void setSelectedCollegeId(String selectedCollegeId) { this.selectedCollegeId = selectedCollegeId; }
    public String getSelectedCollegeName() { return selectedCollegeName; }
    public void setSelectedCollegeName(String selectedCollegeName) { this.selectedCollegeName = selectedCollegeName; }
}
