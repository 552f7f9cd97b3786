/*
 * Plain holder for one scheduled course, with every value kept as the string it arrived as.
 */
package y6b.externaldev.dalecarnegieapp.utils;

public class ScheduledCourse {

    public String id;
    public String name;
    public String startdate;
    public String enddate;
    public String days;
    public String fromtime;
    public String totime;
    public String link;
    /**
     * The single constructor always replaces this "0" default with its argument, even a null one.
     */
    public String isSubed = "0";

    /**
     * The parameter order puts fromtime and totime before days, unlike the field order.
     */
    public ScheduledCourse(String id, String name, String startdate, String enddate, String fromtime, String totime, String days, String link, String isSubed) {
        this.id = id;
        this.name = name;
        this.startdate = startdate;
        this.enddate = enddate;
        this.fromtime = fromtime;
        this.totime = totime;
        this.days = days;
        this.link = link;
        this.isSubed = isSubed;
    }

    @Override
    public String toString() {
        // Leaves out link and isSubed.
        return "ScheduledCourse{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", startdate='" + startdate + '\'' +
                ", enddate='" + enddate + '\'' +
                ", days='" + days + '\'' +
                ", fromtime='" + fromtime + '\'' +
                ", totime='" + totime + '\'' +
                '}';
    }
}
