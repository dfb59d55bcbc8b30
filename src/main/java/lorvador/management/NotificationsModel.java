/*
 * Holds one notification's eight text fields, set once by the constructor and read through
 * getters; the adapter reads the headline, date and sender.
 */
package lorvador.management;

/**
 * One notification as the server lists it.
 */
public class NotificationsModel {

    /**
     * All final, so an instance never changes after construction.
     */
    private final String sNo, date, headLine, sentBy, college, standard, section, body;

    public NotificationsModel(String sNo, String date, String headLine, String sentBy, String college, String standard, String section, String body) {
        this.sNo = sNo;
        this.date = date;
        this.headLine = headLine;
        this.sentBy = sentBy;
        this.college = college;
        this.standard = standard;
        this.section = section;
        this.body = body;
    }

    public String getDate() { return date; }
    public String getHeadLine() { return headLine; }
    public String getSentBy() { return sentBy; }
    public String getCollege() { return college; }
    public String getStandard() { return standard; }
    public String getBody() { return body; }
}
